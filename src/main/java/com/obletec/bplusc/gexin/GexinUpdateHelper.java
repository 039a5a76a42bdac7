package com.obletec.bplusc.gexin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obletec.bplusc.presenter.SaveAoiTokenPresenter;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.StringUtil;

/**
 * Binds the push client id to the user on the platform (saveAOIToken) and tells the listener the
 * binding status with code 100.
 */
public class GexinUpdateHelper {
	private final Context context;
	private GexinStatusListener listener;

	/**
	 * Bound to the main looper, so the listener is only ever called on the main thread; messages
	 * other than 100 are dropped.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A listener replaced or cleared before the answer arrives means this answer goes to
			// the new one or nowhere.
			if (msg.what == 100 && listener != null) {
				listener.onResult(msg.arg1, 100);
			}
		}
	};

	public GexinUpdateHelper(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the listener and binds the saved client id, when there is one.
	 */
	public void register(GexinStatusListener listener) {
		this.listener = listener;
		String clientId = AppSettings.getClientId();
		// Without a saved client id nothing is sent; the listener is kept but is not told
		// anything.
		if (StringUtil.isNullOrEmpty(clientId)) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("token", clientId);
		new SaveAoiTokenPresenter(context, handler).sendRequest(data, true);
	}

	/**
	 * Takes the client id that the push SDK handed over and saves it.
	 */
	public void saveClientId(String clientId) {
		// Saved at once so that a later register() finds the id.
		AppSettings.setClientId(clientId);
		AppSettings.save();
	}
}
