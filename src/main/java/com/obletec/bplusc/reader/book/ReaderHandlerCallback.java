package com.obletec.bplusc.reader.book;

import com.obletec.bplusc.login.LoginCallback;

/**
 * Sends the reader's last request again once the user has signed in.
 */
class ReaderHandlerCallback implements LoginCallback
{
    final ReaderMessageHandler handler;

    ReaderHandlerCallback(ReaderMessageHandler handler)
    {
        this.handler = handler;
    }

    @Override
    public void resendRequest(boolean success)
    {
        // Nothing is resent after a failed sign-in or once the reader is destroyed.
        if (success && !handler.reader.destroyed)
        {
            handler.reader.resendRequest();
        }
    }
}
