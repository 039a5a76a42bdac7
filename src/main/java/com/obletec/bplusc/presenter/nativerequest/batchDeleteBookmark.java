/*
 * Builds a POST naming bookmarks to delete. A string list read from the Bundle becomes escaped
 * bookmarkId elements inside BookmarkIdList, framed by the common header and tail.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

import java.util.ArrayList;

/**
 * POST request deleting several bookmarks.
 */
public class batchDeleteBookmark extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public ArrayList<String> bookmarkId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		bookmarkId = bundleParam.getStringArrayList("bookmarkId");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<BatchDeleteBookmarkReq>");
		sb.append("<BookmarkIdList>");
		// A null or empty list still sends the empty BookmarkIdList wrapper. Each id is written
		// once per occurrence, in list order.
		if (bookmarkId != null) {
			for (String value : bookmarkId) {
				sb.append("<bookmarkId>").append(StringUtil.escapeXml(value)).append("</bookmarkId>");
			}
		}
		sb.append("</BookmarkIdList>");
		sb.append("</BatchDeleteBookmarkReq>").append(REQUEST_COMMON_TAIL);
		return sb.toString();
	}

	@Override
	public String getRequestURL() {
		return null;
	}

	@Override
	public RequestMethod getRequestType() {
		return RequestMethod.HTTP_POST;
	}

	@Override
	public DownloadAction getRequestMsgType() {
		return DownloadAction.GENERALIZATION_HTTP;
	}
}
