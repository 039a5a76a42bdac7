/*
 * Builds a GET query from a DownloadTask taken from the Bundle under "downloadData". getRequestURL
 * reads the task's name and chapterId, and there is no XML body.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request downloading chapters of a content: the task's name is the content id and its
 * chapterId the chapter ids, comma-separated.
 */
public class batchDownloadChapter extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public DownloadTask mDownloadData;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		mDownloadData = (DownloadTask) bundleParam.getSerializable("downloadData");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		// Both values are appended exactly as they are. For example, name "100" and chapterId
		// "1,2" give "?contentId=100&chapterId=1,2", and a null task gives "".
		if (mDownloadData != null && mDownloadData.name != null)
			url.append("&contentId=").append(mDownloadData.name);
		if (mDownloadData != null && mDownloadData.chapterId != null)
			url.append("&chapterId=").append(mDownloadData.chapterId);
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
