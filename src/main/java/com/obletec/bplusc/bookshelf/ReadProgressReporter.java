package com.obletec.bplusc.bookshelf;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps how far each local file has been read: its chapter, position, page and percentage, by the
 * file's path.
 */
public class ReadProgressReporter {
	private final SharedPreferences prefs;

	private ReadProgressReporter(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("read_progress", Context.MODE_PRIVATE);
	}

	/** A reporter over the application's store (it holds no state of its own). */
	public static ReadProgressReporter getInstance(Context context) {
		return new ReadProgressReporter(context);
	}

	/**
	 * @param position the reader's position in the chapter (an Integer), or null where pages count
	 */
	public void saveProgress(String filePath, String chapter, Object position, String page, String percent) {
		// Keys are the path plus "|chapter", "|page", "|percent" and "|position".
		SharedPreferences.Editor editor = prefs.edit()
				.putString(filePath + "|chapter", chapter)
				.putString(filePath + "|page", page)
				.putString(filePath + "|percent", percent);
		// Without an Integer position, the position saved earlier is left in place.
		if (position instanceof Integer) {
			editor.putInt(filePath + "|position", (Integer) position);
		}
		// apply() writes in the background; reads made right after still see the new values.
		editor.apply();
	}

	public String getChapter(String filePath) {
		return prefs.getString(filePath + "|chapter", "");
	}

	public int getPosition(String filePath) {
		// 0 when nothing is saved for the path.
		return prefs.getInt(filePath + "|position", 0);
	}
}
