package com.obletec.bplusc.presenter.parser;

import com.obletec.bplusc.httpservice.base.AppContext;

/**
 * Parses the answer of a transaction that asks for a purchase (code 2016) into its fields
 * (product, price, ...).
 */
public class PurchasedResultParser {

	public static Object parse(String transactionId) {
		// A transaction with no cached answer, or one that fails to parse, gives null.
		String body = AppContext.getTransaction(transactionId);
		if (body == null) {
			return null;
		}
		try {
			// A repeated tag keeps only its first value.
			return ResultParserJ.fields(ResultParserJ.root(body));
		} catch (Exception e) {
			return null;
		}
	}
}
