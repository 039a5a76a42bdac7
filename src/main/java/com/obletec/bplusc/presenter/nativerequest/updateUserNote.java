/*
 * Builds a POST request whose XML body names a note and its new text, both taken from the caller's
 * Bundle. getXMLParam wraps an UpdateUserNoteReq element in the shared header and tail, and
 * getRequestURL adds no query because the data travels in the body.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request changing the text of a note.
 */
public class updateUserNote extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String noteId;
	public String noteContent;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		noteId = bundleParam.getString("noteId");
		noteContent = bundleParam.getString("noteContent");
	}

	@Override
	public String getXMLParam() {
		// A null field is left out entirely, so with neither value set the body is the header,
		// "<UpdateUserNoteReq></UpdateUserNoteReq>" and the tail.
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<UpdateUserNoteReq>");
		if (noteId != null)
			sb.append("<noteId>").append(StringUtil.escapeXml(noteId)).append("</noteId>");
		if (noteContent != null)
			sb.append("<noteContent>").append(StringUtil.escapeXml(noteContent)).append("</noteContent>");
		sb.append("</UpdateUserNoteReq>").append(REQUEST_COMMON_TAIL);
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
