package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Saves a user setting (the listen quality) on the platform; the result code goes to the handler
 * in arg1.
 */
public class SaveUserSettingPresenter extends AbsPresenter {

    public SaveUserSettingPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    protected String actionName() {
        return "saveUserSetting";
    }

    @Override
    public void handleRequest(String resultCode, Bundle pendingData) {
        // Nothing is posted once the caller is inactive or released, or when the code is null.
        if (!active || handler == null || resultCode == null) {
            return;
        }
        Message msg = Message.obtain();
        // Only arg1 is set and what stays 0, so the handler tells results apart by arg1 alone.
        msg.arg1 = Integer.parseInt(resultCode);
        handler.sendMessage(msg);
    }
}
