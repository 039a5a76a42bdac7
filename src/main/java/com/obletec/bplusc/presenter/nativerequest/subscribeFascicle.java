/*
 * Builds a GET request whose query names a content and one of its fascicles, both read from the
 * caller's Bundle; no XML body is sent.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request buying one issue (fascicle) of a magazine.
 */
public class subscribeFascicle extends NativeRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Either id may be null when its Bundle key is missing; a null id is left out of the query.
	 */
	public String contentId;
	public String fascicleId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getString("contentId");
		fascicleId = bundleParam.getString("fascicleId");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		// The parameters keep a fixed order, so both ids give "?contentId=A&fascicleId=B", while
		// only a fascicle id gives "?fascicleId=B".
		StringBuilder url = new StringBuilder();
		if (contentId != null)
			url.append("&contentId=").append(contentId);
		if (fascicleId != null)
			url.append("&fascicleId=").append(fascicleId);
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
