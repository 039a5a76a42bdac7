package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request for the bookshelf backed up on the platform.
 */
public class syncCloudBookShelf extends NativeRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * There are no parameters to read, so the bundle is ignored.
	 */
	@Override
	public void setRequestParams(Bundle bundleParam) {
	}

	@Override
	public String getXMLParam() {
		// A GET request carries no XML body.
		return null;
	}

	@Override
	public String getRequestURL() {
		// No parameters: the query is empty.
		return "";
	}

	@Override
	public RequestMethod getRequestType() {
		return RequestMethod.HTTP_GET;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}
}
