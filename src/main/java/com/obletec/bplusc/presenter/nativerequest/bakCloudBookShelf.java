/*
 * Builds a POST listing content ids inside BakCloudBookShelfReq. setRequestParams takes a string
 * list from the Bundle, and getXMLParam turns each entry into one escaped element between the
 * common header and tail.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

import java.util.ArrayList;

/**
 * POST request backing up the bookshelf (its content ids) on the platform.
 */
public class bakCloudBookShelf extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public ArrayList<String> contentId;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		contentId = bundleParam.getStringArrayList("contentId");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<BakCloudBookShelfReq>");
		// The ContentIdList wrapper is written even when the list is null or empty, giving
		// <ContentIdList></ContentIdList>. Ids are emitted in list order, and duplicates are kept.
		sb.append("<ContentIdList>");
		if (contentId != null) {
			for (String value : contentId) {
				sb.append("<contentId>").append(StringUtil.escapeXml(value)).append("</contentId>");
			}
		}
		sb.append("</ContentIdList>");
		sb.append("</BakCloudBookShelfReq>").append(REQUEST_COMMON_TAIL);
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
