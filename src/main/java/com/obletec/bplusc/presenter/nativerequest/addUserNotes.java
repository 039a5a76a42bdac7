/*
 * Builds the POST body for an AddUserNotesReq. setRequestParams copies five Bundle strings, then
 * getXMLParam writes each non-null one as an escaped element between REQUEST_COMMON_HEADER and
 * REQUEST_COMMON_TAIL. getRequestURL returns null, so the request carries no query.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request adding a note of the user.
 */
public class addUserNotes extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String contentId;
	public String chapterId;
	public String position;
	public String quote;
	public String noteContent;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getString("contentId");
		chapterId = bundleParam.getString("chapterId");
		position = bundleParam.getString("position");
		quote = bundleParam.getString("quote");
		noteContent = bundleParam.getString("noteContent");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<AddUserNotesReq>");
		// Elements follow a fixed order: contentId, chapterId, position, quote, noteContent. Each
		// is written only when its field is non-null.
		if (contentId != null)
			sb.append("<contentId>").append(StringUtil.escapeXml(contentId)).append("</contentId>");
		if (chapterId != null)
			sb.append("<chapterId>").append(StringUtil.escapeXml(chapterId)).append("</chapterId>");
		if (position != null)
			sb.append("<position>").append(StringUtil.escapeXml(position)).append("</position>");
		// quote and noteContent go through the same escaping as the ids, so free text containing
		// XML-special characters is passed to escapeXml rather than inserted raw.
		if (quote != null)
			sb.append("<quote>").append(StringUtil.escapeXml(quote)).append("</quote>");
		if (noteContent != null)
			sb.append("<noteContent>").append(StringUtil.escapeXml(noteContent)).append("</noteContent>");
		sb.append("</AddUserNotesReq>").append(REQUEST_COMMON_TAIL);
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
