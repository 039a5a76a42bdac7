package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request removing a content from the user's favourites.
 */
public class deleteFavorite extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String contentId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		// Null when the bundle lacks "contentId"; the URL then carries no parameter.
		contentId = bundleParam.getString("contentId");
	}

	@Override
	public String getXMLParam() {
		// GET request: the parameter travels in the query.
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		if (contentId != null)
			url.append("&contentId=").append(contentId);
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
