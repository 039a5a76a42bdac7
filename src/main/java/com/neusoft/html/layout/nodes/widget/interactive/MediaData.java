package com.neusoft.html.layout.nodes.widget.interactive;

import java.util.ArrayList;
import java.util.List;

/**
 * An audio or video element: its sources, one per quality, and its poster image (path, height,
 * width).
 */
public class MediaData {
	public String src;
	public String[] imageAttr = new String[3];
	public List<MediaUrl> urls = new ArrayList<MediaUrl>();

	public static class MediaUrl {
		/**
		 * A source built without a quality counts as MEDIUM.
		 */
		public MediaQuality mQuality = MediaQuality.MEDIUM;
		public String mUrl;

		public MediaUrl() {
		}

		public MediaUrl(MediaQuality quality, String url) {
			mQuality = quality;
			mUrl = url;
		}
	}

	/**
	 * The source whose url is src, or null.
	 */
	public static MediaUrl matchResource(MediaData data, String src) {
		if (data == null || src == null) {
			return null;
		}
		for (MediaUrl url : data.urls) {
			// Exact string match; when urls repeat, the first one wins.
			if (src.equals(url.mUrl)) {
				return url;
			}
		}
		return null;
	}

	/**
	 * The source of the given quality, or null.
	 */
	public MediaUrl findQualityResource(MediaQuality quality) {
		for (MediaUrl url : urls) {
			// The first source of that quality wins.
			if (url.mQuality == quality) {
				return url;
			}
		}
		return null;
	}
}
