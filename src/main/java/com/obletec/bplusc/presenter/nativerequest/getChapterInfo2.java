/*
 * Builds a GET query from a content id and a chapter id taken from the Bundle. There is no XML
 * body.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request for one chapter of a content, with its text; without a chapter id the platform
 * sends the first chapter.
 */
public class getChapterInfo2 extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String contentId;
	public String chapterId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getString("contentId");
		chapterId = bundleParam.getString("chapterId");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		// Either parameter may be absent. For example, only contentId "8" gives "?contentId=8",
		// and neither gives "".
		StringBuilder url = new StringBuilder();
		if (contentId != null)
			url.append("&contentId=").append(contentId);
		if (chapterId != null)
			url.append("&chapterId=").append(chapterId);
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
