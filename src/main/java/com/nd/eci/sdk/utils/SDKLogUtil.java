/*
 * Thin facade that forwards each level call, with or without a tag, to the matching Log4jLogger
 * method, which catches its own exceptions.
 */
package com.nd.eci.sdk.utils;

import com.nd.eci.sdk.log.Log4jLogger;
import com.nd.sdp.imapp.fix.Hack;

public class SDKLogUtil {
	public SDKLogUtil()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Log4jLogger has no verbose level, so verbose messages are written at debug level.
	 */
	public static void v(String log)
	{
		Log4jLogger.d(log);
	}

	
	public static void v(String tag, String log)
	{
		Log4jLogger.d(tag, log);
	}
	public static void d(String log)
	{
		Log4jLogger.d(log);
	}
	
	public static void d(String tag, String log)
	{
		Log4jLogger.d(tag, log);
	}
	
	public static void i(String log)
	{
		Log4jLogger.i(log);
	}
	
	public static void i(String tag, String log)
	{
		Log4jLogger.i(tag, log);
	}
	
	public static void w(String log)
	{
		Log4jLogger.w(log);
	}
	
	public static void w(String tag, String log)
	{
		Log4jLogger.w(tag, log);
	}
	
	public static void e(String log)
	{
		Log4jLogger.e(log);
	}
	
	public static void e(String tag, String log)
	{
		Log4jLogger.e(tag, log);
	}
}
