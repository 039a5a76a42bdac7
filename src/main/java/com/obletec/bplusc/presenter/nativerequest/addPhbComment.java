/*
 * Builds a POST whose whole payload is an AddPhbCommentReq XML element placed between
 * REQUEST_COMMON_HEADER and REQUEST_COMMON_TAIL. setRequestParams must run first to copy contentId
 * and comment from the Bundle, and getRequestURL returns null because nothing travels in a query
 * string.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request posting a comment on a ranking.
 */
public class addPhbComment extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String contentId;
	public String comment;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getString("contentId");
		comment = bundleParam.getString("comment");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<AddPhbCommentReq>");
		// Each child is escaped and written only when its field is non-null, so an empty Bundle
		// yields just <AddPhbCommentReq></AddPhbCommentReq> between the header and the tail.
		if (contentId != null)
			sb.append("<contentId>").append(StringUtil.escapeXml(contentId)).append("</contentId>");
		if (comment != null)
			sb.append("<comment>").append(StringUtil.escapeXml(comment)).append("</comment>");
		sb.append("</AddPhbCommentReq>").append(REQUEST_COMMON_TAIL);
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
