package com.obletec.bplusc.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.obletec.bplusc.settings.AppSettings;
import com.obletec.bplusc.settings.SettingCustomer;

/**
 * Keeps the storage setting in step with card state: removal and sharing switch to phone, and
 * mounting switches to sdcard.
 */
final class MediaStateReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Logger.error("PhysicalStorage", "enter onReceive action=" + intent.getAction());
		String action = intent.getAction();
		// Loads the settings first, so the checks below read the stored location.
		if (AppSettings.getInstance() == null && StorageUtil.appContext != null)
		{
			AppSettings.init(StorageUtil.appContext);
		}
		// A bad removal goes to onSdcardEject, which switches the setting and closes an open
		// reader. A plain eject is registered in the filter but has no branch here.
		if (action.equals(Intent.ACTION_MEDIA_BAD_REMOVAL))
		{// sd卡非正常移除，自动切换到手机
			StorageUtil.onSdcardEject();
		}
		else if (action.equals(Intent.ACTION_MEDIA_MOUNTED))
		{// sd卡安装上，自动切换到sd卡
			if (AppSettings.getStorageLocation().equals("phone") && StorageUtil.appContext != null)
			{
				AppSettings.init(StorageUtil.appContext);
				AppSettings.setStorageLocation("sdcard");
				AppSettings.save();
			}
		}
		else if (action.equals(Intent.ACTION_MEDIA_SHARED))
		{// SD卡忙，自动切换到手机
			if (AppSettings.getStorageLocation().equals("sdcard") && StorageUtil.appContext != null)
			{
				AppSettings.init(StorageUtil.appContext);
				AppSettings.setStorageLocation("phone");
				AppSettings.save();
			}
			// The toast is shown only while the settings screen is open, and it is shown whether
			// or not the setting changed.
			if (SettingCustomer.getCurrent() != null)
			{
				Toast.makeText(SettingCustomer.getCurrent(), "存储卡忙，存储位置为手机", Toast.LENGTH_LONG).show();
			}
		}
	}

}
