/*
 * Posts an XML body that lists phone numbers and asks the server to check them as reader users. It
 * has no URL parameters.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

import java.util.ArrayList;
import java.util.Iterator;

public class checkReaderUser extends NativeRequest
{
	private static final long serialVersionUID = 1L;

	private ArrayList         msisdnList;

	@Override
	public void setRequestParams(Bundle bundleParam)
	{
		// getStringArrayList returns null when the key is absent, and getXMLParam then writes an
		// empty msisdnList element.
		msisdnList = bundleParam.getStringArrayList("msisdnList");
	}

	@Override
	public String getXMLParam()
	{

		StringBuilder sb = new StringBuilder();

		sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sb.append("<Request>");
		sb.append("<CheckReaderUserReq>");

		sb.append("<msisdnList>");
		if (msisdnList != null && msisdnList.size() > 0)
		{
			for (Iterator iterator = msisdnList.iterator(); iterator.hasNext();)
			{
				String id = (String) iterator.next();
				// Each number is wrapped in its own string element inside msisdnList.
				sb.append("<string>");
				sb.append(id);
				sb.append("</string>");
			}
		}
		sb.append("</msisdnList>");

		sb.append("</CheckReaderUserReq>");
		sb.append("</Request>");
		return sb.toString();
	}

	@Override
	public String getRequestURL()
	{
		return null;
	}

	@Override
	public RequestMethod getRequestType()
	{
		return RequestMethod.HTTP_POST;
	}

	@Override
	public DownloadAction getRequestMsgType()
	{
		return DownloadAction.GENERALIZATION_HTTP;
	}

}
