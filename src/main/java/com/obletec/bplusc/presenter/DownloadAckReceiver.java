package com.obletec.bplusc.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the *_ACK_ACTION broadcasts that the download presenters send for a failed download and
 * acknowledges the transaction to the platform (downloadContentAck).
 */
public class DownloadAckReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// There is no handler and uiCallback is false, so the reply is not handled. getExtras() is
		// null when the broadcast has no extras, and the request then gets an empty Bundle.
		new DownloadContentAckPresenter(context, null).sendRequest(intent.getExtras(), false);
	}
}
