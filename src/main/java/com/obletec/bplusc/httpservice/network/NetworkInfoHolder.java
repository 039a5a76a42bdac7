package com.obletec.bplusc.httpservice.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obletec.bplusc.httpservice.base.AppContext;

import java.security.MessageDigest;

/**
 * 终端网络及SIM卡信息: also the request counter, the SIM's IMSI and the stoken built from the seed
 * given at sign-in and the counter, sent with SIM-based logins.
 */
public class NetworkInfoHolder
{
	private static final NetworkInfoHolder instance = new NetworkInfoHolder();

	private String phoneNumber;

	private int counter;

	private String stokenSeed;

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
		// Looked up once and kept; a null answer is asked again on the next call.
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

	/**
	 * @return the next request counter; each call gives a new one
	 */
	public synchronized int getCounter()
	{
		// Starts at 0, so the first value is 1.
		return ++counter;
	}

	public String getSimsi()
	{
		Context context = AppContext.getContext();
		try
		{
			// Asked fresh on every call, never kept.
			return context == null ? null
					: ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
		}
		catch (SecurityException e)
		{
			return null;
		}
	}

	public String getNetType()
	{
		return HttpServiceManager.getNetState();
	}

	public String getStokenSeed()
	{
		return stokenSeed;
	}

	public void setStokenSeed(String seed)
	{
		stokenSeed = seed;
	}

	/**
	 * @return the hex MD5 of the seed followed by the counter, or null without a seed
	 */
	public String buildStoken(String seed, int counter)
	{
		if (seed == null)
		{
			return null;
		}
		try
		{
			// Example: seed "abc" with counter 5 hashes the UTF-8 text "abc5".
			byte[] digest = MessageDigest.getInstance("MD5").digest((seed + counter).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
			{
				// Two lowercase hex digits per byte, so a result is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
