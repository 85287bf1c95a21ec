/*
 * Converts IPv4 addresses between packed numbers, byte arrays and dotted text, and tests whether
 * two addresses share a subnet by masking both and comparing the results. int2Ip, long2ipRev and
 * the two byte helpers take the lowest byte as the first octet, while long2ip prints the highest
 * byte first. ip2byte reverses that lowest-first packing, so its bytes come out in textual order.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

public class IpUtils {
	public IpUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * int to ip
	 * 
	 * @param intIp
	 * @return
	 */
	public static String int2Ip(int intIp) {
		byte[] byteIp = int2byte(intIp);

		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			builder.append((byteIp[i]) & 0xFF);
			if (i < 3) {
				builder.append(".");
			}
		}
		return builder.toString();
	}

	public static String long2ipRev(long ip) {
		long[] mask = new long[] { 0x000000FF, 0x0000FF00, 0x00FF0000,
				0xFF000000 };
		StringBuilder sb = new StringBuilder();
		String[] temp = new String[4];
		for (int i = 3; i >= 0; i--) {
			temp[i] = Long.toString((ip & mask[i]) >> (i * 8), 10);
		}
		sb.append(temp[0]).append(".");
		sb.append(temp[1]).append(".");
		sb.append(temp[2]).append(".");
		sb.append(temp[3]);

		return sb.toString();
	}
	
	public static String long2ip(long ip) {
		long[] mask = new long[] { 0x000000FF, 0x0000FF00, 0x00FF0000,
				0xFF000000 };
		StringBuilder sb = new StringBuilder();

		for (int i = 3; i >= 0; i--) {
			long temp = (ip & mask[i]) >> (i * 8);
			sb.append(Long.toString(temp, 10));
			if (i > 0) {
				sb.append(".");
			}
		}
		return sb.toString();
	}

	private static byte[] int2byte(int i) {
		byte result[] = new byte[4];
		// Lowest byte
		result[0] = (byte) (i & 0x000000ff);
		// Next byte
		result[1] = (byte) ((i & 0x0000ff00) >> 8);
		// Next byte
		result[2] = (byte) ((i & 0x00ff0000) >> 16);
		// Highest byte
		result[3] = (byte) ((i & 0xff000000) >> 24);

		return result;
	}

	/**
	 * Keeps only the low 32 bits of the value, with the lowest byte at index 0, the same layout as
	 * int2byte.
	 */
	public static byte[] long2byte(long i) {
		byte result[] = new byte[4];
		// Lowest byte
		result[0] = (byte) (i & 0x000000ff);
		// Next byte
		result[1] = (byte) ((i & 0x0000ff00) >> 8);
		// Next byte
		result[2] = (byte) ((i & 0x00ff0000) >> 16);
		// Highest byte
		result[3] = (byte) ((i & 0xff000000) >> 24);

		return result;
	}

	public static byte[] ip2byte(String ip) {
		byte[] result = null;

		String[] strIp = ip.split("\\.");

		if (strIp.length == 4) {
			try {
				long intIp = 0l;
				intIp += Long.parseLong(strIp[3]) << 24;
				intIp += Long.parseLong(strIp[2]) << 16;
				intIp += Long.parseLong(strIp[1]) << 8;
				intIp += Long.parseLong(strIp[0]);

				result = IpUtils.long2byte(intIp);
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}

		return result;
	}

	/**
	 * Determine if two IP in the same segment
	 * 
	 * @param ip1
	 * @param ip2
	 * @return
	 */
	public static boolean isIpInSameSegment(String ip1, String ip2, String mask) {
		byte[] ip1B = com.nd.android.smartcan.network.util.IpUtils
				.ipv4Address2BinaryArray(ip1);
		byte[] ip2B = com.nd.android.smartcan.network.util.IpUtils
				.ipv4Address2BinaryArray(ip2);

		return isIpInSameSegment(ip1B, ip2B, mask);
	}

	/**
	 * Determine if two IP in the same segment
	 * 
	 * @param ip1
	 * @param ip2
	 * @return
	 */
	public static boolean isIpInSameSegment(byte[] ip1, byte[] ip2, String mask) {
		byte[] maskB = com.nd.android.smartcan.network.util.IpUtils
				.ipv4Address2BinaryArray(mask);

		// Two ANDs ip
		byte[] ipA = and(ip1, maskB);
		byte[] ipB = and(ip2, maskB);

		return Arrays.equals(ipA, ipB);
	}

	/**
	 * The result takes b1's length and b2 is indexed alongside it, so b2 must be at least as long
	 * as b1.
	 */
	public static byte[] and(byte[] b1, byte[] b2) {
		byte[] b = new byte[b1.length];
		for (int i = 0; i < b1.length; i++) {
			b[i] = (byte) (b1[i] & b2[i]);
		}
		return b;
	}
}
