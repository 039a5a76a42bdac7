/*
 * Forwards the "deleteAllSystemBookmark" reply to the handler as message what 39, with the
 * response document in obj and the result code in arg1.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 删除所有系统添加的书签
 * 
 */
public class DeleteAllSystemBookmarkPresenter extends AbsPresenter {
    public DeleteAllSystemBookmarkPresenter(Context cxt, Handler handler) {
        super(cxt, handler);
    }

    @Override
    protected String actionName() {
        return "deleteAllSystemBookmark";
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
        msg.obj = getResultDocument();
        msg.what = 39;
        // A non-numeric code throws NumberFormatException before sendMessage, so no message is
        // delivered.
        msg.arg1 = Integer.valueOf(errorCode);
        handler.sendMessage(msg);
    }
}
