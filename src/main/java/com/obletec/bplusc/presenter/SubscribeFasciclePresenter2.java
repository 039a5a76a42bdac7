/*
 * Forwards the "batchSubscribeFascicle" result to the handler as message what 82, with the code in
 * arg1 and the original pendingData attached as the message data. It does nothing when inactive or
 * given a null code.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * 订阅期刊期号Presenter。
 * 
 */
public class SubscribeFasciclePresenter2 extends AbsPresenter
{

	protected final String presenterName = "SubscribeFasciclePresenter";

	public SubscribeFasciclePresenter2(Context context, Handler handler)
	{
		super(context, handler);
	}

	@Override
	public String actionName()
	{
		return "batchSubscribeFascicle";
	}

	@Override
	public void handleRequest(String resultCode, Bundle pendingData)
	{
		if (!active)
		{
			handler = null;
		}
		if (handler == null || resultCode == null)
		{
			return;
		}
		Message msg = Message.obtain();
		msg.setData(pendingData);
		msg.arg1 = Integer.valueOf(resultCode);
		msg.what = 82;
		handler.sendMessage(msg);

	}
}
