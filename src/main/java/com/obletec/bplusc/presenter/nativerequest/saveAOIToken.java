package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request saving the push token of this terminal.
 */
public class saveAOIToken extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String token;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		// A missing "token" key leaves the field null, and then no parameter is added.
		token = bundleParam.getString("token");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		// The token is appended as passed. For example "ab" gives "&token=ab", which is returned
		// as "?token=ab".
		if (token != null)
			url.append("&token=").append(token);
		// Only the first "&" becomes "?"; with no parameters the URL stays empty.
		return url.toString().replaceFirst("&", "?");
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
