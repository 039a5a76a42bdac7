/*
 * Builds a POST request that sends the device's facts, read from the caller's Bundle, as an XML
 * body. setRequestParams fills the fields that getXMLParam later reads; if it was never called,
 * every field is null and the body holds only the empty UploadTerminalInfoReq wrapper between the
 * shared header and tail. The URL part is null because nothing goes in a query.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;
import com.obletec.bplusc.util.StringUtil;

/**
 * POST request reporting the terminal's facts.
 */
public class uploadTerminalInfo extends NativeRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Each field is null when its Bundle key is missing, and a null field produces no element at
	 * all rather than an empty one.
	 */
	public String deviceId;
	public String model;
	public String osVersion;
	public String clientVersion;
	public String channel;
	public String networkType;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		deviceId = bundleParam.getString("deviceId");
		model = bundleParam.getString("model");
		osVersion = bundleParam.getString("osVersion");
		clientVersion = bundleParam.getString("clientVersion");
		channel = bundleParam.getString("channel");
		networkType = bundleParam.getString("networkType");
	}

	@Override
	public String getXMLParam() {
		// The child elements always come in the same order, deviceId, model, osVersion,
		// clientVersion, channel, networkType, whichever of them are present; a Bundle holding
		// only model "X1" gives <UploadTerminalInfoReq><model>X1</model></UploadTerminalInfoReq>
		// inside the header and tail.
		StringBuilder sb = new StringBuilder();
		sb.append(REQUEST_COMMON_HEADER).append("<UploadTerminalInfoReq>");
		if (deviceId != null)
			sb.append("<deviceId>").append(StringUtil.escapeXml(deviceId)).append("</deviceId>");
		if (model != null)
			sb.append("<model>").append(StringUtil.escapeXml(model)).append("</model>");
		if (osVersion != null)
			sb.append("<osVersion>").append(StringUtil.escapeXml(osVersion)).append("</osVersion>");
		if (clientVersion != null)
			sb.append("<clientVersion>").append(StringUtil.escapeXml(clientVersion)).append("</clientVersion>");
		if (channel != null)
			sb.append("<channel>").append(StringUtil.escapeXml(channel)).append("</channel>");
		if (networkType != null)
			sb.append("<networkType>").append(StringUtil.escapeXml(networkType)).append("</networkType>");
		sb.append("</UploadTerminalInfoReq>").append(REQUEST_COMMON_TAIL);
		return sb.toString();
	}

	@Override
	public String getRequestURL() {
		// Null, not an empty query: the data travels only in the POST body.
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
