/*
 * Describes a GET download. setRequestParams takes a task, an optional full URL and optional extra
 * headers from a Bundle. getRequestURL prefers that URL and otherwise builds a query from the
 * task's name and chapterId. addCustomHeaders adds the stored headers to the outgoing map, and
 * setmDownloadType can replace the default message type.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

import java.util.HashMap;
import java.util.Map;

/**
 * GET download of a task: from the "url" given, else the platform's downloadContent action for the
 * task's content (name) and chapter (chapterId). The base of the other download requests.
 */
public class downloadContent extends NativeRequest {
	private static final long serialVersionUID = 1L;

	protected DownloadTask mDownloadData;

	protected HashMap mHeaders;

	private DownloadAction mDownloadType;

	private int mDownloadContentLength;

	private String mUrl;

	@Override
	public void setRequestParams(Bundle data) {
		mDownloadData = (DownloadTask) data.getSerializable("downloadData");
		mUrl = data.getString("url");
		// Headers are replaced only when the Bundle carries them, so headers set earlier through
		// setmHeaders survive a Bundle without "headers".
		HashMap hm = (HashMap) data.getSerializable("headers");
		if (hm != null) {
			setmHeaders(hm);
		}
	}

	@Override
	public String getRequestURL() {
		// An explicit URL wins and is returned verbatim. With neither a URL nor a task, the result
		// is null.
		if (mUrl != null || mDownloadData == null) {
			return mUrl;
		}
		StringBuilder url = new StringBuilder();
		if (mDownloadData.name != null)
			url.append("&contentId=").append(mDownloadData.name);
		if (mDownloadData.chapterId != null)
			url.append("&chapterId=").append(mDownloadData.chapterId);
		// For example, name "55" and chapterId "3" give "?contentId=55&chapterId=3".
		return url.toString().replaceFirst("&", "?");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
		return RequestMethod.HTTP_GET;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		// Without a type set through setmDownloadType, this falls back to GENERALIZATION_HTTP.
		return mDownloadType == null ? DownloadAction.GENERALIZATION_HTTP : mDownloadType;
	}

	@Override
	protected void addCustomHeaders(Map map) {
		if (mHeaders != null) {
			// putAll overwrites any entry already in map that has the same key.
			map.putAll(mHeaders);
		}
	}

	public HashMap getmHeaders() {
		return mHeaders;
	}

	public void setmHeaders(HashMap hm) {
		mHeaders = hm;
	}

	public int getmDownloadContentLength() {
		return mDownloadContentLength;
	}

	public void setmDownloadContentLength(int length) {
		mDownloadContentLength = length;
	}

	public DownloadTask getmDownloadData() {
		return mDownloadData;
	}

	public void setmDownloadData(DownloadTask task) {
		mDownloadData = task;
	}

	public void setmDownloadType(DownloadAction type) {
		mDownloadType = type;
	}
}
