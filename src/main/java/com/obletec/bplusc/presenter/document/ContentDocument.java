package com.obletec.bplusc.presenter.document;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The parsed subscribeContent4 answer: its fields and the file it was read from.
 */
public class ContentDocument implements Serializable {
	private static final long serialVersionUID = 1L;

	public final String path;

	/**
	 * Held as given, not copied, so changes through either reference show in both.
	 */
	public final HashMap<String, String> fields;

	public ContentDocument(String path, HashMap<String, String> fields) {
		this.path = path;
		this.fields = fields;
	}
}
