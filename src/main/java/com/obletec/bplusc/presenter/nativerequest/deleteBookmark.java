/*
 * GET request whose only parameter, bookmarkId, comes from the Bundle and goes into the query
 * string.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request deleting one bookmark.
 */
public class deleteBookmark extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String bookmarkId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		bookmarkId = bundleParam.getString("bookmarkId");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		// The id is appended exactly as it is; for example, "42" gives "?bookmarkId=42".
		if (bookmarkId != null)
			url.append("&bookmarkId=").append(bookmarkId);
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
