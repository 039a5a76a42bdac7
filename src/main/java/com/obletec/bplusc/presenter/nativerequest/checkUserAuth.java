/*
 * Sends a GET request whose one parameter, cpId, is read from the Bundle and placed in the query
 * string.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

public class checkUserAuth extends NativeRequest
{
	private static final long serialVersionUID = 1L;
	public String             cpId;

	@Override
	public void setRequestParams(Bundle bundleParam)
	{
		cpId = bundleParam.getString("cpId");
	}

	@Override
	public String getXMLParam()
	{
		return null;
	}

	@Override
	public String getRequestURL()
	{

		// A cpId of "7" gives "?cpId=7"; a null cpId gives the empty string.
		String url = new String("");
		if (cpId != null)
			url += "&cpId=" + cpId;


		return url.replaceFirst("&", "?");
	}

	@Override
	public RequestMethod getRequestType()
	{
		return RequestMethod.HTTP_GET;
	}

	@Override
	public DownloadAction getRequestMsgType()
	{
		return DownloadAction.GENERALIZATION_HTTP;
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
		// cpId is the only field compared.
		checkUserAuth other = (checkUserAuth) obj;
		if (cpId == null)
		{
			if (other.cpId != null)
				return false;
		}
		else if (!cpId.equals(other.cpId))
			return false;
		return true;
	}

}
