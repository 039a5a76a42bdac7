/*
 * Builds the POST body for an AddUserBookmarkReq from four Bundle strings. setRequestParams fills
 * the fields, getXMLParam serialises them between the common header and tail, and getRequestURL
 * returns null since every value goes in the body.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request adding a bookmark of the user.
 */
public class addUserBookmark extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String contentId;
	public String chapterId;
	public String position;
	public String bookmarkName;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getString("contentId");
		chapterId = bundleParam.getString("chapterId");
		position = bundleParam.getString("position");
		bookmarkName = bundleParam.getString("bookmarkName");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<AddUserBookmarkReq>");
		// Elements appear in the order contentId, chapterId, position, bookmarkName, each escaped
		// and only when non-null. For example, contentId "7" and bookmarkName "Intro" give
		// <contentId>7</contentId><bookmarkName>Intro</bookmarkName>, with no chapterId or
		// position element.
		if (contentId != null)
			sb.append("<contentId>").append(StringUtil.escapeXml(contentId)).append("</contentId>");
		if (chapterId != null)
			sb.append("<chapterId>").append(StringUtil.escapeXml(chapterId)).append("</chapterId>");
		if (position != null)
			sb.append("<position>").append(StringUtil.escapeXml(position)).append("</position>");
		if (bookmarkName != null)
			sb.append("<bookmarkName>").append(StringUtil.escapeXml(bookmarkName)).append("</bookmarkName>");
		sb.append("</AddUserBookmarkReq>").append(REQUEST_COMMON_TAIL);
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
