/*
 * Handles batchDeleteBookmark: setRequestData keeps the list of bookmark IDs from the request, and
 * handleRequest sends that list back with the result code in message 97, so the receiver knows
 * which bookmarks the reply covers.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class BatchDeleteBookmarkPresenter extends AbsPresenter
{
    /**
     * Set by setRequestData; it stays null until then, or when the bundle has no bookmarkId list,
     * and the message then carries null.
     */
    ArrayList bookmarkIds;
    
    public BatchDeleteBookmarkPresenter(Context context, Handler handler)
    {
        super(context, handler);
    }
    
    @Override
    public void handleRequest(String resultCode, Bundle params)
    {
        if(!active)
        {
            handler = null;
        }
        
        if(null != handler && null != resultCode)
        {
            Message msg = Message.obtain();
            msg.what = 97;
            msg.arg1 = Integer.valueOf(resultCode);
            msg.obj = bookmarkIds;
            
            handler.sendMessage(msg);
        }
    }
    
    @Override
    protected String actionName()
    {
        return "batchDeleteBookmark";
    }
    
    @Override
    public void setRequestData(Bundle params)
    {
        super.setRequestData(params);
        bookmarkIds = params.getStringArrayList("bookmarkId");
    }
}
