/*
 * Sends the "checkReaderUser" result to the handler as message what 110, with the response
 * document in obj and the code in arg1. It stays silent when the presenter is inactive, the
 * handler is unset or the code is null.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 检查阅读用户Presenter
 */
public class CheckReaderUserPresenter extends AbsPresenter
{
    /**
     * Constructor
     * @param context
     * @param handler
     */
    public CheckReaderUserPresenter(Context context, Handler handler)
    {
        super(context, handler);
    }

    @Override
    public void handleRequest(String resultCode, Bundle pendingData)
    {
        // Nulling the handler sends the inactive case into the handler == null return just below.
        if (!active)
        {
            handler = null;
        }
        
        if (handler == null)
        {
            return;
        }
        if (resultCode == null)
        {
            return;
        }
        
        Message msg = Message.obtain();
        msg.obj = getResultDocument();
        // A non-numeric code throws NumberFormatException.
        msg.arg1 = Integer.valueOf(resultCode);
        msg.what = 110;
        handler.sendMessage(msg);
    }

    @Override
    protected String actionName()
    {
        return "checkReaderUser";
    }
}
