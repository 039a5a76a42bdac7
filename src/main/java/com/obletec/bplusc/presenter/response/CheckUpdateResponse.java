/*
 * Turns an XML update-check answer into a value object: the static parse fills its private fields
 * from the answer's text-only elements, and the getters expose them.
 */
package com.obletec.bplusc.presenter.response;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.HashMap;

import com.obletec.bplusc.presenter.parser.ResultParserJ;

/**
 * The answer to checkUpdate: the newest client version, where to get it, its note and whether the
 * update is forced.
 */
public class CheckUpdateResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private String version;
	private String updateUrl;
	private String updateNote;
	private boolean forced;

	public static CheckUpdateResponse parse(String xml) {
		CheckUpdateResponse response = new CheckUpdateResponse();
		try {
			// Each field takes the first element with that tag name anywhere below the root, so
			// nesting does not matter; a missing tag leaves its field null.
			HashMap<String, String> fields = ResultParserJ.fieldsOf(new ByteArrayInputStream(xml.getBytes("UTF-8")));
			response.version = fields.get("version");
			response.updateUrl = fields.get("updateUrl");
			response.updateNote = fields.get("updateNote");
			// Only the exact text "1" means forced; "true", "0", " 1" or a missing tag all give
			// false.
			response.forced = "1".equals(fields.get("forced"));
		} catch (Exception e) {
			// Malformed XML, or a null xml (getBytes throws), ends here, so callers get null
			// instead of a half-filled response.
			return null;
		}
		return response;
	}

	public String getVersion() {
		return version;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}

	public String getUpdateNote() {
		return updateNote;
	}

	public boolean isForced() {
		return forced;
	}
}
