package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request reporting a click on a recommended push message.
 */
public class recommendMsgClick extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String msgId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		// A missing "msgId" key leaves the field null, and then no parameter is added.
		msgId = bundleParam.getString("msgId");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		// The id is appended as passed. For example "42" gives "&msgId=42", which is returned as
		// "?msgId=42".
		if (msgId != null)
			url.append("&msgId=").append(msgId);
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
