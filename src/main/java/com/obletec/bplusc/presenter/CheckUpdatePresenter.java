/*
 * Requests the latest version and passes the numeric result code and the response document back to
 * the handler.
 */
package com.obletec.bplusc.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.obletec.bplusc.settings.AppSettings;

/**
 * 清空上次请求时的标志位
 * 发起获取最新版本的请求
 * 
 */
public class CheckUpdatePresenter extends AbsPresenter
{
	public CheckUpdatePresenter(Context context, Handler handler)
	{
		// Each construction blanks the stored update version, URL and note. Values left from an
		// earlier check therefore cannot be read as this check's result.
		super(context, handler);
		
		// 设置标志位
        AppSettings.setUpdateVersion("");
        AppSettings.setUpdateUrl("");
        AppSettings.setUpdateNote("");

	}

	@Override
	protected String actionName()
	{
		return "checkUpdate";
	}

	@Override
	public void handleRequest(String errorCode, Bundle pendingData)
	{
		if (!active)
		{
			handler = null;
		}

		if (handler != null && errorCode != null)
		{
		
			Message msg = Message.obtain();
			msg.arg1 = Integer.valueOf(errorCode).intValue();
			msg.obj = getResultDocument();
			handler.sendMessage(msg);
		}
	}

}
