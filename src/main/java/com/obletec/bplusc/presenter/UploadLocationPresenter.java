package com.obletec.bplusc.presenter;

import android.os.Bundle;
import android.os.Message;

/**
 * 上报地理位置信息消息回调处理
 *
 */
public class UploadLocationPresenter extends AbsPresenter {
	/**
	 * Built with no context or handler, so handler must be set elsewhere before a response
	 * arrives.
	 */
	protected UploadLocationPresenter() {
		super(null, null);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		} else if (null != resultCode) {
			Message msg = new Message();
			msg.what = 112;
			msg.arg1 = Integer.valueOf(resultCode);

			// No null check on handler here, so a null handler throws.
			handler.sendMessage(msg);
		}
	}

	@Override
	public String actionName() {
		return "uploadLocation";
	}
}
