package com.obletec.bplusc.web;

import android.content.Context;
import android.net.Uri;

/**
 * The JS-bridge web view of the main screen's pages, with the filter that tells an address it may
 * keep and open (http or https with a host) from one it must not.
 */
public class FilterWebView extends JSWebView {

	public FilterWebView(Context context) {
		super(context);
	}

	public static boolean isUrlValide(String url) {
		if (url == null) {
			return false;
		}
		Uri uri = Uri.parse(url.trim());
		String scheme = uri.getScheme();
		return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& uri.getHost() != null && uri.getHost().length() > 0;
	}
}
