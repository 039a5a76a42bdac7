/*
 * Parameterless GET: the Bundle is ignored, no XML body is built and the query string is empty.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request for the plugins the platform offers (id, version, size and download address).
 */
public class getPluginList extends NativeRequest {
	private static final long serialVersionUID = 1L;

	@Override
	public void setRequestParams(Bundle data) {
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		// Returns an empty string rather than null, unlike the POST requests.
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
