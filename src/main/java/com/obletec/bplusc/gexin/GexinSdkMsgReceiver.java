package com.obletec.bplusc.gexin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.c.a_2;
import com.obletec.bplusc.util.Logger;

import org.json.JSONException;

/**
 * Receives the push SDK's broadcasts: a client id is saved and bound to the user; a payload is
 * dispatched and each of its messages is reported to the platform.
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {
	/** Whether the SDK has handed a client id. */
	public static boolean connected;
	/** Whether a push arrived since the last binding status. */
	public static boolean messageReceived;

	@Override
	public void onReceive(Context context, Intent intent) {
		String clientId = intent.getStringExtra(a_2.EXTRA_CLIENT_ID);
		byte[] payload = intent.getByteArrayExtra(a_2.EXTRA_PAYLOAD);
		// Application context, since the singletons outlive this receiver's context.
		GexinUpdateChecker checker = GexinUpdateChecker.getInstance(context.getApplicationContext());
		// One broadcast may carry both extras; the client id is handled first.
		if (clientId != null) {
			Logger.info("GexinSdkMsgReceiver", "clientid = " + clientId);
			connected = true;
			checker.saveClientId(clientId);
			checker.start();
		}
		if (payload != null) {
			// Decoded with the platform default charset, which is UTF-8 on Android.
			String json = new String(payload);
			Logger.info("GexinSdkMsgReceiver", "payload = " + json);
			messageReceived = true;
			GexinDispatcher.getInstance(context.getApplicationContext()).dispatch(json);
			// Dispatch has already run, so a malformed payload only skips the notifications.
			try {
				for (Object message : new GexinMessageParser(json).getMessages()) {
					checker.showNotification((GexinMessage) message);
				}
			} catch (JSONException e) {
				Logger.error("GexinSdkMsgReceiver", "bad payload " + e);
			}
		}
	}
}
