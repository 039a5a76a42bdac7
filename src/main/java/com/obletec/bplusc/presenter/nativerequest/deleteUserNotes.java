package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request deleting one of the user's notes.
 */
public class deleteUserNotes extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public String noteId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		// Null when the bundle has no "noteId"; the URL then carries no parameter.
		noteId = bundleParam.getString("noteId");
	}

	@Override
	public String getXMLParam() {
		// GET request: no XML body.
		return null;
	}

	@Override
	public String getRequestURL() {
		StringBuilder url = new StringBuilder();
		if (noteId != null)
			url.append("&noteId=").append(noteId);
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
