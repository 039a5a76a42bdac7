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
}
