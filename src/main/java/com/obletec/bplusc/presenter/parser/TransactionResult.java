package com.obletec.bplusc.presenter.parser;

/**
 * The transaction that an answer belongs to.
 */
public class TransactionResult {

	private final String transactionId;

	TransactionResult(String transactionId) {
		// This is null when the answer had no readable transactionId.
		this.transactionId = transactionId;
	}

	public String getTransactionId() {
		return transactionId;
	}
}
