/*
 * Reads a subscribeContent4 answer's fields with ResultParserJ and wraps them with their source
 * file path.
 */
package com.obletec.bplusc.presenter.document;

import com.obletec.bplusc.presenter.parser.ResultParserJ;

import java.io.InputStream;
import java.util.HashMap;

/**
 * Parses a subscribeContent4 answer.
 */
public class ContentDocumentParser {

	public ContentDocument parse(InputStream in, String path) throws Exception {
		return new ContentDocument(path, ResultParserJ.fieldsOf(in));
	}
}
