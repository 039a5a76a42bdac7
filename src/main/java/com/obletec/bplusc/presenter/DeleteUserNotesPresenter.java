/*
 * Reports the "deleteUserNotes" result as message what 90, with the parsed code in arg1 and the
 * response document in obj. It sends only while active and with a non-null code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 删除书评笔记presenter
 * 
 *
 */
public class DeleteUserNotesPresenter extends AbsPresenter
{
	public DeleteUserNotesPresenter(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	protected String actionName()
	{
		return "deleteUserNotes";
	}

	@Override
	public void handleRequest(String errorCode, Bundle pendingData)
	{
		if (!active)
		{
			handler = null;
		}
		if (null == handler || null == errorCode)
		{
			return;
		}

		Message msg = Message.obtain();
		msg.arg1 = Integer.parseInt(errorCode);
		msg.obj = getResultDocument();
		msg.what = 90;
		handler.sendMessage(msg);
	}
}
