/*
 * Process-wide singleton that reports a push message's recommend id to the platform and calls the
 * listener on the main thread when the reply arrives as message 101.
 */
package com.obletec.bplusc.gexin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.bplusc.presenter.RecommendMsgClickPresenter;

/**
 * Reports a received push message to the platform (recommendMsgClick) and tells the listener the
 * result with code 101.
 */
public class GexinPushReporter {
	/**
	 * Made by the first caller; contexts passed later are ignored.
	 */
	private static GexinPushReporter instance;
	private final Context context;

	private GexinPushReporter(Context context) {
		this.context = context;
	}

	public static synchronized GexinPushReporter getInstance(Context context) {
		if (instance == null) {
			instance = new GexinPushReporter(context);
		}
		return instance;
	}

	public void report(GexinMessage message, final GexinStatusListener listener) {
		// A new handler for each report, so each reply reaches only its own listener; other
		// message codes are ignored.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 101) {
					// arg1 is passed through as the result.
					listener.onResult(msg.arg1, 101);
				}
			}
		};
		Bundle data = new Bundle();
		data.putString("msgId", message.recommendId);
		new RecommendMsgClickPresenter(context, handler).sendRequest(data, true);
	}
}
