/*
 * Builds a POST listing fascicle ids for one DownloadTask. setRequestParams takes the task from
 * the Bundle, and getXMLParam writes its name as contentId, then walks its segments, emitting each
 * one's fascicleId inside FascicleIdList.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.database.model.DownloadRecord;
import com.obletec.bplusc.database.model.DownloadTask;
import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request downloading issues of a newspaper or magazine: the task's name is the content id
 * and each of its segments holds a fascicle id.
 */
public class batchDownloadFascicle extends NativeRequest {
	private static final long serialVersionUID = 1L;

	public DownloadTask mDownloadData;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		mDownloadData = (DownloadTask) bundleParam.getSerializable("downloadData");
	}

	@Override
	public String getXMLParam() {
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<BatchDownloadFascicleReq>");
		// A null task leaves only the empty BatchDownloadFascicleReq element. A present task
		// always gets contentId and FascicleIdList, even when name is null.
		if (mDownloadData != null) {
			sb.append("<contentId>").append(StringUtil.escapeXml(mDownloadData.name)).append("</contentId>");
			sb.append("<FascicleIdList>");
			// segments is iterated without a null check, so a task must carry a segments
			// collection. Every element is cast to DownloadRecord, and any other type throws
			// ClassCastException.
			for (Object segment : mDownloadData.segments) {
				sb.append("<fascicleId>").append(StringUtil.escapeXml(((DownloadRecord) segment).fascicleId)).append("</fascicleId>");
			}
			sb.append("</FascicleIdList>");
		}
		sb.append("</BatchDownloadFascicleReq>").append(REQUEST_COMMON_TAIL);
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
