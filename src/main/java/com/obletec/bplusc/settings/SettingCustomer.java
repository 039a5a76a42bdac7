package com.obletec.bplusc.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * 设置页面
 */
public class SettingCustomer extends Activity
{
	private static SettingCustomer current = null;

	/**
	 * The settings screen while it is open, else null.
	 */
	public static SettingCustomer getCurrent()
	{
		return current;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		current = this;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (current == this)
		{
			current = null;
		}
	}
}
