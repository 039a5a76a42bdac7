package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 终端网络及SIM卡信息
 */
public class NetworkInfoHolder
{
	private static final NetworkInfoHolder instance = new NetworkInfoHolder();

	private String phoneNumber;

	public static NetworkInfoHolder getInstance()
	{
		return instance;
	}

	/**
	 * The SIM's number, looked up once a context is given; null before that or without the
	 * phone-state permission.
	 */
	public String getPhoneNumber(Context context)
	{
		if (phoneNumber == null && context != null)
		{
			try
			{
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				phoneNumber = tm.getLine1Number();
			}
			catch (SecurityException e)
			{
			}
		}
		return phoneNumber;
	}
}
