package com.obletec.bplusc.app;

import android.app.Application;

import com.obletec.bplusc.database.BaseDatabaseHelper;
import com.obletec.bplusc.httpservice.base.AppContext;
import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.util.StorageUtil;

/**
 * The app's start: loads the settings, follows the storage card and opens the database.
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
		CMActivity.register(this);
	}
}
