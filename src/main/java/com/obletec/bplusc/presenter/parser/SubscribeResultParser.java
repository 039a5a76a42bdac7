package com.obletec.bplusc.presenter.parser;

/**
 * Parses the cached subscribeContent2 answer for the book reader into its fields.
 */
public class SubscribeResultParser {

	public static Object parse(String cacheFileName) {
		// A null name, a missing file or XML that doesn't parse gives null.
		return ResultParserJ.parse(cacheFileName);
	}
}
