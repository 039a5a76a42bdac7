/*
 * Sends the "downloadContentAck" result code to the handler in arg1 and attaches the bundle kept
 * by setRequestData as the message's data.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.util.Logger;

/**
 * 下载内容确认(downloadContentAck)的Presenter
 * 
 */
public class DownloadContentAckPresenter extends AbsPresenter {
    /**
     * Holds the bundle from setRequestData. handleRequest reads this field through
     * this.pendingData and ignores its own argument of the same name.
     */
    Bundle pendingData;

    public DownloadContentAckPresenter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void handleRequest(String responseCode, Bundle pendingData) {
        Logger.error("DownloadContentAck", "DownloadContentAckPresenter's resultCode is " + responseCode);
        // There is no active check, so any set handler is notified.
        if (handler != null && responseCode != null) {
            Message msg = new Message();
            // A non-numeric responseCode throws here.
            msg.arg1 = Integer.valueOf(responseCode);
            if (this.pendingData != null) {
                msg.setData(this.pendingData);
            }
            handler.sendMessage(msg);
        }
    }

    @Override
    public void setRequestData(Bundle pendingData) {
        // The superclass setRequestData is not called, so the bundle only reaches this field.
        this.pendingData = pendingData;
    }

    @Override
    public String actionName() {
        return "downloadContentAck";
    }

}
