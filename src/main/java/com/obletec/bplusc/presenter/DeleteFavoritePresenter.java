/*
 * Passes the "deleteFavorite" outcome to the handler as message what 83, with the numeric result
 * code in arg1 and the response document in obj. An inactive presenter, an unset handler or a null
 * code each ends the call without a message.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 删除收藏夹
 * 
 */
public class DeleteFavoritePresenter extends AbsPresenter {
    protected final String presenterName = "DeleteFavoritePresenter";
    
    public DeleteFavoritePresenter(Context context, Handler handler) {
        super(context,handler);
    }
    
    @Override
    public String actionName() {
        return "deleteFavorite";
    }

    @Override
    public void handleRequest(String resultCode, Bundle pendingData) {
        // Nulling the handler when inactive sends this call into the early return just below.
        if (!active) {
            handler = null;
        }
        if (handler == null) {
            return;
        }
        if (resultCode == null) {
            return;
        }
        Message msg = Message.obtain();
        // A non-numeric code throws NumberFormatException.
        msg.arg1 = Integer.parseInt(resultCode);
        msg.obj = getResultDocument();
        msg.what = 83;
        handler.sendMessage(msg);
    }
}
