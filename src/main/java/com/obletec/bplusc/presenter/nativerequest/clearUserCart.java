/*
 * Sends a GET request with no parameters, no URL query and no body. equals always returns false.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

public class clearUserCart extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public clearUserCart() {
	}

	@Override
	public void setRequestParams(Bundle bundleParam) {
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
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
		// No two instances ever compare equal, including an instance compared with itself.
		return false;
	}
}
