/*
 * Formats byte arrays for log output. Padding fields are printed as 4-byte integers in decimal and
 * hex, and addresses as dotted unsigned octets.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

public class LogUtils {
	public LogUtils()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}
	
	public static String paddingLog(byte[] padding)
	{
		return paddingLog(padding, 6);
	}
	
	public static String paddingAllLog(byte[] padding)
	{
		return paddingLog(padding, padding.length / 4);
	}
	
	/**
	 * Walks 4-byte groups and prints each as " || value(hex)", dropping any trailing partial
	 * group. Printing stops once the offset passes whichOne*4, so at most whichOne+1 groups
	 * appear: the default of 6 prints up to seven. paddingAllLog passes length/4, which lets every
	 * whole group through.
	 */
	public static String paddingLog(byte[] padding,int whichOne)
	{
		if(padding == null)
		{
			return "";
		}
		
		StringBuilder logString = new StringBuilder();
		for(int i = 0; i < padding.length; i+=4)
		{
			if(i+4 > padding.length)
			{
				break;
			}
			if(i>whichOne*4) break;
			logString.append(" || ");
			
			int value = ByteUtil.byte2Int(padding, i);
			logString.append(value);
			logString.append("(");
			logString.append(Integer.toHexString(value));
			logString.append(")");
		}
		return logString.toString();
	}
	
	public static String ip2String(byte[] ip)
	{
		if(ip == null)
		{
			return "";
		}
		
		// Prints at most the first four bytes, each masked to 0..255.
		StringBuilder stringBuffer = new StringBuilder(4);
		for(int i =0; i < ip.length && i<4; ++i)
		{
			stringBuffer.append(ip[i]&0xFF);
			if(i != 3)
			{
				stringBuffer.append(".");
			}
		}
		return stringBuffer.toString();
	}
}
