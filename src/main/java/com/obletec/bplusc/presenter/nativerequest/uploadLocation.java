/*
 * Builds a GET request whose query carries a longitude and a latitude, read as strings from the
 * caller's Bundle; no XML body is sent.
 */
package com.obletec.bplusc.presenter.nativerequest;

import android.os.Bundle;

import com.obletec.bplusc.httpservice.base.request.RequestMethod;
import com.obletec.bplusc.httpservice.download.DownloadAction;

/**
 * GET request reporting the terminal's location.
 */
public class uploadLocation extends NativeRequest {
	private static final long serialVersionUID = 1L;

	/**
	 * Both values are kept as the strings the caller supplied; nothing here parses or checks them
	 * as numbers.
	 */
	public String longitude;
	public String latitude;

	@Override
	public void setRequestParams(Bundle bundleParam) {
		longitude = bundleParam.getString("longitude");
		latitude = bundleParam.getString("latitude");
	}

	@Override
	public String getXMLParam() {
		return null;
	}

	@Override
	public String getRequestURL() {
		// For example, longitude "116.3" and latitude "39.9" give
		// "?longitude=116.3&latitude=39.9", and a missing latitude gives just "?longitude=116.3".
		StringBuilder url = new StringBuilder();
		if (longitude != null)
			url.append("&longitude=").append(longitude);
		if (latitude != null)
			url.append("&latitude=").append(latitude);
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
