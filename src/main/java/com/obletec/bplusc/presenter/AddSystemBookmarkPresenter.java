/*
 * Handles the addSystemBookmark reply and keys its request by the bookmarked content ID.
 * contentKey holds that ID only while the sendRequest call in computeBookmarkId runs, and
 * resolveContentId uses it in place of the inherited lookup whenever it is set. A reply code of
 * 7071 opens a login dialog whose callback later resends or fails the request. Any other non-zero
 * code fails the request, and code 0 sends message 5 with the result document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.app.CMActivity;
import com.obletec.bplusc.httpservice.network.HttpServiceManager;
import com.obletec.bplusc.layout.DialogHelper;
import com.obletec.bplusc.login.LoginManager;
import com.obletec.bplusc.util.StringUtil;

public class AddSystemBookmarkPresenter extends AbsPresenter {

	/**
	 * -1 means no content key is set, so resolveContentId falls back to the inherited lookup.
	 */
	int contentKey = -1;

	public AddSystemBookmarkPresenter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public void handleRequest(String resultCode, Bundle params) {
		if (!active) {
			handler = null;
		}

		if (null != resultCode) {
			Message msg = Message.obtain();
			msg.arg1 = Integer.valueOf(resultCode);
			// 7071 时弹出登录对话框，登录后重发请求
			if (7071 == msg.arg1
					&& HttpServiceManager.getInstance().isRequestRetryable()
					&& LoginManager.canPromptLogin() && null != CMActivity.getCurrentActivity()) {
				// A dialog is opened only if none is already showing on the current activity;
				// either way the reply is not passed on, because the callback decides between
				// resending and failing.
				if (!DialogHelper.isShowing(CMActivity.getCurrentActivity())) {
					DialogHelper dialogHelper = new DialogHelper(
							CMActivity.getCurrentActivity());
					dialogHelper.show(true, String.valueOf(msg.arg1),
							new AddSystemBookmarkCallback(this));
				}
				return;
			}
			// Any other non-zero code is treated as a failure, including 7071 when a login prompt
			// is not possible.
			if (0 != msg.arg1) {
				onRequestFailed();
				return;
			}
			if (null != handler) {
				msg.obj = getResultDocument();
				msg.what = 5;

				handler.sendMessage(msg);
			}
		}
	}

	@Override
	protected String actionName() {
		return "addSystemBookmark";
	}

	/**
	 * Example: a contentID of "123" sets contentKey to 123 for this one request, then resets it to
	 * -1 so later sends use the default lookup.
	 */
	public final long computeBookmarkId(Bundle params) {
		contentKey = StringUtil.toInt(params.getString("contentID"));
		long requestId = super.sendRequest(params, true);
		contentKey = -1;
		return requestId;
	}

	@Override
	protected void resolveContentId() {
		if(-1 != contentKey) {
			requestKey = contentKey;
		} else {
			super.resolveContentId();
		}
	}
}
