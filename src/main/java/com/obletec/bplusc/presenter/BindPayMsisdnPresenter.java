/*
 * Relays the "bindPayMsisdn" result to the handler as message what 34, with the numeric code in
 * arg1. The response document is not passed on.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class BindPayMsisdnPresenter extends AbsPresenter {
    
    protected final String presenterName = "BindPayMsisdnPresenter";
    
    public BindPayMsisdnPresenter(Context context, Handler handler) {
        super(context,handler);
    }
    
    @Override
    public String actionName() {
        return "bindPayMsisdn";
    }

    @Override
    public void handleRequest(String resultCode, Bundle pendingData) {
        // The field is cleared rather than just skipped, so later calls on this instance also send
        // nothing unless handler is assigned again.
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
        msg.arg1 = Integer.valueOf(resultCode);
        msg.what = 34;
        
        handler.sendMessage(msg);
    }
}
