/*
 * Handler that runs the owner's checkUpdate for any message it receives, whatever its what value,
 * catching NullPointerException so a failure there is only printed.
 */
package com.obletec.bplusc.gexin;

import android.os.Handler;
import android.os.Message;

class UpdateCheckHandler extends Handler {
	final GexinUpdateChecker owner;

	UpdateCheckHandler(GexinUpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
		this.owner.checkUpdate();
		}catch (NullPointerException e){
			e.printStackTrace();
		}
	}
}
