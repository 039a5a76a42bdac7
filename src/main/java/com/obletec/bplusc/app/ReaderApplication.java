package com.obletec.bplusc.app;

import android.app.Application;

import com.igexin.c.a_2;
import com.obletec.bplusc.database.BaseDatabaseHelper;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.StorageUtil;

/**
 * The app's start: loads the settings, follows the storage card, opens the database and starts the
 * push SDK, which hands its client id to GexinSdkMsgReceiver.
 */
public class ReaderApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		AppSettings.init(this);
		StorageUtil.registerMediaReceiver(this);
		BaseDatabaseHelper.open(this);
		AppContext.setContext(this);
		// Registered in onCreate, before any activity is created, so the stack misses none.
		CMActivity.register(this);
		a_2.a().sendClientId(this);
	}
}
