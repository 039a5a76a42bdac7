/*
 * Builds a POST carrying an account and password inside an AuthenticateReq element, framed by the
 * common header and tail. setRequestParams must be called first to fill both fields from the
 * Bundle.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request signing in on the platform with an account and password.
 */
public class authenticate4 extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String account;
	public String password;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		account = bundleParam.getString("account");
		password = bundleParam.getString("password");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<AuthenticateReq>");
		// Both credentials travel only in the escaped XML body; getRequestURL returns null, so
		// neither appears in a URL. A null field simply drops its element.
		if (account != null)
			sb.append("<account>").append(StringUtil.escapeXml(account)).append("</account>");
		if (password != null)
			sb.append("<password>").append(StringUtil.escapeXml(password)).append("</password>");
		sb.append("</AuthenticateReq>").append(REQUEST_COMMON_TAIL);
		return sb.toString();
	}

	@Override
	public String getRequestURL() {
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
		return RequestMethod.HTTP_POST;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}
}
