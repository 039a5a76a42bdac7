/*
 * Builds a POST with one Bookmark element per entry of contentId. setRequestParams reads three
 * parallel string lists from the Bundle, and getXMLParam joins them by index inside BookmarkList
 * between the common header and tail.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

import java.util.ArrayList;

/**
 * POST request saving the system bookmarks of several contents: the lists contentId, chapterId
 * and position hold one entry per bookmark.
 */
public class batchAddSystemBookmark extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public ArrayList<String> contentId;
	public ArrayList<String> chapterId;
	public ArrayList<String> position;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getStringArrayList("contentId");
		chapterId = bundleParam.getStringArrayList("chapterId");
		position = bundleParam.getStringArrayList("position");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<BatchAddSystemBookmarkReq><BookmarkList>");
		// contentId alone sets the loop count, and a null contentId yields an empty BookmarkList.
		// chapterId and position are matched by index: for example, contentId [a, b] with
		// chapterId [c1] gives c1 to the first Bookmark and no chapterId to the second. Extra
		// entries in the shorter-looking lists are ignored.
		for (int i = 0; contentId != null && i < contentId.size(); i++) {
			sb.append("<Bookmark><contentId>").append(StringUtil.escapeXml(contentId.get(i))).append("</contentId>");
			if (chapterId != null && i < chapterId.size())
				sb.append("<chapterId>").append(StringUtil.escapeXml(chapterId.get(i))).append("</chapterId>");
			if (position != null && i < position.size())
				sb.append("<position>").append(StringUtil.escapeXml(position.get(i))).append("</position>");
			sb.append("</Bookmark>");
		}
		sb.append("</BookmarkList></BatchAddSystemBookmarkReq>").append(REQUEST_COMMON_TAIL);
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
