/*
 * Deletes a bookmark and reports back as message what 38. Its obj is the bookmark id taken from
 * the request bundle, not the response document.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 删除书签Presenter。
 *
 */
public class DeleteBookmarkPresenter extends AbsPresenter {
	
	/**
	 * Set only in setRequestData. It stays null if that method is never called or the bundle has
	 * no "bookmarkId".
	 */
	private String bookmarkId;
	
	public DeleteBookmarkPresenter(Context context, Handler handler) {
		super(context,handler);
	}

	@Override
	protected String actionName() {
		return "deleteBookmark";
	}
	
	@Override
	public void handleRequest(String errorCode, Bundle pendingData) {
		if (!active) {
			handler = null;
		}
		
		if (handler == null || errorCode == null) {
			return;
		}
		
		Message msg = Message.obtain();
		msg.what = 38;
		msg.arg1 = Integer.valueOf(errorCode);
		msg.obj = bookmarkId;
		handler.sendMessage(msg);
	}
	
	@Override
	public void setRequestData(Bundle bundle) {
		super.setRequestData(bundle);
		
		bookmarkId = bundle.getString("bookmarkId");
	}
}
