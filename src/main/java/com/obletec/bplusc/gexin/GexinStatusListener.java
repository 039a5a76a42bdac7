package com.obletec.bplusc.gexin;

/**
 * Told the result of a push request: code 100 carries the binding status, code 101 the result of
 * a push report.
 */
public interface GexinStatusListener {
	/**
	 * code tells which of the two results this is; status is read by that kind.
	 */
	void onResult(int status, int code);
}
