/*
 * Reports the saveAOIToken result code to the handler as message 100, with no document. It does
 * not check the active flag, so it sends whenever both a handler and a code are present.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class SaveAoiTokenPresenter extends AbsPresenter {

	public SaveAoiTokenPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (null != handler && null != resultCode) {
			Message msg = Message.obtain();
			
			msg.what = 100;
			msg.arg1 = Integer.valueOf(resultCode);
			
			handler.sendMessage(msg);
		}

	}

	@Override
	protected String actionName() {
		return "saveAOIToken";
	}

}
