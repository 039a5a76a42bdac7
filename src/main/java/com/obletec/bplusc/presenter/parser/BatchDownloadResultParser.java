package com.obletec.bplusc.presenter.parser;

import com.obletec.bplusc.httpservice.base.AppContext;

/**
 * Parses the answer of a batch download transaction into one field map per Download element.
 */
public class BatchDownloadResultParser {

	public static Object parse(String transactionId) {
		// A transaction with no cached answer, or one that fails to parse, gives null.
		String body = AppContext.getTransaction(transactionId);
		if (body == null) {
			return null;
		}
		try {
			// One map per Download element, in document order. With no Download element the result
			// is an empty list.
			return ResultParserJ.items(ResultParserJ.root(body), "Download");
		} catch (Exception e) {
			return null;
		}
	}
}
