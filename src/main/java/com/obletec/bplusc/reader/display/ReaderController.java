package com.obletec.bplusc.reader.display;

/**
 * Controls how the reading screens are shown. Night mode: the screens read isNightMode() when
 * they draw.
 */
public class ReaderController {

	private static ReaderController sInstance;
	private boolean mNightMode;

	public static synchronized ReaderController getInstance() {
		if (sInstance == null) {
			sInstance = new ReaderController();
		}
		return sInstance;
	}

	public void enableNightMode() {
		mNightMode = true;
	}

	public void disableNightMode() {
		mNightMode = false;
	}

	public boolean isNightMode() {
		return mNightMode;
	}
}
