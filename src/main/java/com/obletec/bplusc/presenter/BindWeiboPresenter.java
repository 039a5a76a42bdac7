/*
 * Delivers the "bindWeibo" outcome to the handler as message what 26. It carries the numeric
 * result code in arg1 and the response document from getResultDocument() in obj.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 绑定微博。
 * 
 */
public class BindWeiboPresenter extends AbsPresenter {
    protected final String presenterName = "BindWeiboPresenter";
    
    /**
     * Constructor
     */
    public BindWeiboPresenter(Context context, Handler handler) {
        super(context,handler);
    }
    
    @Override
    protected String actionName() {
        return "bindWeibo";
    }
    
    
    @Override
    public void handleRequest(String resultCode, Bundle pendingData) {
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
        // parseInt throws NumberFormatException for an empty or non-numeric code, so no message is
        // sent in that case.
        msg.arg1 =Integer.parseInt(resultCode);
        msg.obj = getResultDocument();
        msg.what = 26;
        handler.sendMessage(msg);
    }
}
