package com.obletec.bplusc.bookshelf;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a time for the records the app sends.
 */
public class ShelfTimeFormat {

	/**
	 * @return the local time as yyyyMMddHHmmss
	 */
	public static String format(long millis) {
		// Fourteen digits, year first, in the device's time zone; Locale.US keeps them ASCII.
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(millis));
	}
}
