package com.obletec.bplusc.httpservice.service;

/**
 * Told the result of a content download.
 */
public interface DownloadContentCallback {
	/**
	 * Both values are passed as text; the result code is not turned into a number here.
	 */
	void onContentResult(String resultCode, String contentId);
}
