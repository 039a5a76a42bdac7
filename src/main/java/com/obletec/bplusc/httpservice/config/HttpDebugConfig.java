/*
 * Holds one mutable HTTP debugging flag, off by default.
 */
package com.obletec.bplusc.httpservice.config;

/**
 * HTTP调试开关
 */
public class HttpDebugConfig
{
	public static Boolean debug = false;
}
