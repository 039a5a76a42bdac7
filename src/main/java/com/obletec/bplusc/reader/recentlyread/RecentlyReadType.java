package com.obletec.bplusc.reader.recentlyread;

/**
 * Kinds of notification that the app posts.
 */
public enum RecentlyReadType {
	/**
	 * Its ordinal scales the notification id, so inserting a constant before it changes the ids.
	 */
	NOTIFICATION_DOWNLOAD_PLUGIN
}
