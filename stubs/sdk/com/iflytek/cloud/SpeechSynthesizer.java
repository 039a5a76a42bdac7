package com.iflytek.cloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the iFlytek speech SDK's synthesizer (the SDK is not served). It makes no sound: it
 * "speaks" a text sentence by sentence on the main thread, taking a time that follows the text's
 * length and the "speed" parameter, and reports each sentence as progress and then the end.
 * The "cloud" engine (the default "engine_type") needs a connected network, else it ends with
 * error 20001; the "local" engine needs its voice file ("tts_res_path"), else it ends with 11202.
 * "tts_play_state" answers "0" when idle and "1" while speaking.
 */
public class SpeechSynthesizer {
	public static final int ERROR_NO_NETWORK = 20001;
	public static final int ERROR_NO_LOCAL_RESOURCE = 11202;

	private final Context context;
	private final Map<String, String> params = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean speaking;

	private SpeechSynthesizer(Context context) {
		this.context = context;
		params.put("engine_type", "cloud");
		params.put("speed", "50");
	}

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer(context);
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public String getParameter(String key) {
		if ("tts_play_state".equals(key)) {
			return speaking ? "1" : "0";
		}
		return params.get(key);
	}

	public boolean isSpeaking() {
		return speaking;
	}

	public int startSpeaking(final String text, final SynthesizerListener listener) {
		stopSpeaking();
		speaking = true;
		SpeechError error = null;
		if ("local".equals(params.get("engine_type"))) {
			String resource = params.get("tts_res_path");
			if (resource == null || !new File(resource).exists()) {
				error = new SpeechError(ERROR_NO_LOCAL_RESOURCE, "local voice resource missing");
			}
		} else {
			NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				error = new SpeechError(ERROR_NO_NETWORK, "no network");
			}
		}
		if (error != null) {
			final SpeechError failure = error;
			handler.post(new Runnable() {
				public void run() {
					speaking = false;
					listener.onCompleted(failure);
				}
			});
			return failure.getErrorCode();
		}
		int speed = 50;
		try {
			speed = Math.max(1, Integer.parseInt(params.get("speed")));
		} catch (NumberFormatException e) {
			speed = 50;
		}
		final String spoken = text == null ? "" : text;
		handler.post(new Runnable() {
			public void run() {
				listener.onSpeakBegin();
			}
		});
		long time = 0;
		int begin = 0;
		while (begin < spoken.length()) {
			int end = begin;
			while (end < spoken.length() && "。！？!?.;；\n".indexOf(spoken.charAt(end)) < 0) {
				end++;
			}
			end = Math.min(spoken.length(), end + 1);
			final int from = begin;
			final int to = end;
			handler.postDelayed(new Runnable() {
				public void run() {
					listener.onSpeakProgress(to * 100 / spoken.length(), from, to);
				}
			}, time);
			time += (end - begin) * 5000L / speed;
			begin = end;
		}
		handler.postDelayed(new Runnable() {
			public void run() {
				speaking = false;
				listener.onCompleted(null);
			}
		}, time + 1);
		return 0;
	}

	/** Stops at once: no more progress and no end is reported. */
	public void stopSpeaking() {
		handler.removeCallbacksAndMessages(null);
		speaking = false;
	}

	public boolean destroy() {
		stopSpeaking();
		return true;
	}
}
