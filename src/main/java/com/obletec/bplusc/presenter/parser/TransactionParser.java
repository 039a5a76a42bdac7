/*
 * Pulls the transactionId text out of an XML answer and wraps it in a TransactionResult, whose id
 * is null when none is found.
 */
package com.obletec.bplusc.presenter.parser;

import java.io.Serializable;

/**
 * Reads the transactionId field of an answer.
 */
public class TransactionParser {

	private final Serializable document;

	public TransactionParser(Serializable document) {
		this.document = document;
	}

	public TransactionResult parse() {
		String id = null;
		// Only a String is parsed; any other Serializable, a null, unparsable XML or a missing tag
		// all give a null id. When several transactionId elements exist, the first one in document
		// order wins.
		if (document instanceof String) {
			try {
				id = ResultParserJ.fields(ResultParserJ.root((String) document)).get("transactionId");
			} catch (Exception e) {
				id = null;
			}
		}
		return new TransactionResult(id);
	}
}
