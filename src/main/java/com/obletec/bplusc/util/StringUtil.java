package com.obletec.bplusc.util;

/**
 * 字符串工具
 */
public class StringUtil
{
	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * @return the decimal number in s, or -1 when s holds none
	 */
	public static int toInt(String s)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	/**
	 * @return s with the XML special characters written as entities ("" for null)
	 */
	public static String escapeXml(String s)
	{
		if (s == null)
		{
			return "";
		}
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * Whether the resource ends a page's load: the page's last script marks it with "loadfinish".
	 */
	public static boolean isFinishResource(String url)
	{
		return url != null && url.contains("loadfinish");
	}

	public static int parseInt(String s, int defaultValue)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}
}
