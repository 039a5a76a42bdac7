/*
 * Posts an XML body that binds a payment phone number using a verification code. Any extra headers
 * taken from the Bundle are merged in by addCustomHeaders.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

import java.util.HashMap;
import java.util.Map;

public class bindPayMsisdn extends NativeRequest
{
	private static final long serialVersionUID = 1L;

	public String             payMsisdn;

	public String             verifyCode;

	/**
	 * This map is not part of equals or hashCode, so two requests that differ only in their
	 * headers compare equal.
	 */
	public HashMap            mHeaders;

	@Override
	public void setRequestParams(Bundle bundleParam)
	{
		payMsisdn = bundleParam.getString("payMsisdn");
		verifyCode = bundleParam.getString("verifyCode");
		// Headers use the key "headers", the same spelling the other requests read.
		mHeaders = (HashMap) bundleParam.getSerializable("headers");
	}

	@Override
	protected void addCustomHeaders(Map map) {
		if (mHeaders != null) {
			map.putAll(mHeaders);
        }
	}

	@Override
	public DownloadAction getRequestMsgType()
	{
		return DownloadAction.GENERALIZATION_HTTP;
	}

	@Override
	public String getXMLParam()
	{
		// Both values are always written; StringBuilder prints a null String as the text "null",
		// so a null payMsisdn gives "<payMsisdn>null</payMsisdn>".
		StringBuilder params = new StringBuilder();
		params.append("<Request>");
		params.append("<BindPayMsisdnReq>");
		params.append("<payMsisdn>").append(payMsisdn).append("</payMsisdn>");
		params.append("<verifyCode>").append(verifyCode).append("</verifyCode>");
		params.append("</BindPayMsisdnReq>");
		params.append("</Request>");
		return params.toString();
	}

	@Override
	public String getRequestURL()
	{
		// No query string is built; the parameters travel in the XML body.
		return null;
	}

	@Override
	public String getPostEntity()
	{
		return null;
	}

	@Override
	public RequestMethod getRequestType()
	{
		return RequestMethod.HTTP_POST;
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((payMsisdn == null) ? 0 : payMsisdn.hashCode());
		result = prime * result + ((verifyCode == null) ? 0 : verifyCode.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		bindPayMsisdn other = (bindPayMsisdn) obj;
		if (payMsisdn == null)
		{
			if (other.payMsisdn != null)
				return false;
		}
		else if (!payMsisdn.equals(other.payMsisdn))
			return false;
		if (verifyCode == null)
		{
			if (other.verifyCode != null)
				return false;
		}
		else if (!verifyCode.equals(other.verifyCode))
			return false;
		return true;
	}

}
