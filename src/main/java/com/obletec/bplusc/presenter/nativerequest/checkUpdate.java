/*
 * Sends a GET request with no URL or body parameters. It adds the login-type header, taken from
 * the Bundle's header map, to the base class headers.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

import java.util.HashMap;
import java.util.Map;

public class checkUpdate extends NativeRequest {
	private static final long serialVersionUID = 1L;
	private HashMap mHeaders;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		// A null bundle or a missing "headers" entry leaves mHeaders as it was, so an earlier
		// value is kept.
		if(bundleParam != null) {
			HashMap map = (HashMap)bundleParam.getSerializable("headers");
			if(map != null) {
				mHeaders = map;
			}
		}
	}

	@Override
	public String getXMLParam() {
		return null;
	}
	@Override
	public String getRequestURL()
	{
		return null;
	}

	@Override
	public RequestMethod getRequestType()
	{
		return RequestMethod.HTTP_GET;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}
	
	@Override
	public boolean equals(Object o)
	{
		// Always false, so no two instances ever compare equal, and an instance does not equal
		// itself.
		return false;
	}
	
	@Override
    protected void addCustomHeaders(Map map) {
        // The base headers go in first, so the login-type value put afterwards replaces any base
        // entry with the same key.
        super.addCustomHeaders(map);

        if (mHeaders != null) {
            if(mHeaders.containsKey("x-obletec-login-type")) {
                map.put("x-obletec-login-type", mHeaders.get("x-obletec-login-type"));
            }
        }
    }
}
