package com.nd.pptshell.util;

/**
 * Array helpers for building and checking packets.
 */
public class ArrayUtils {

	/** The arrays joined in order into one new array. */
	public static byte[] concatenate(byte[]... arrays) {
		int length = 0;
		for (byte[] array : arrays) {
			length += array.length;
		}
		byte[] result = new byte[length];
		int offset = 0;
		for (byte[] array : arrays) {
			System.arraycopy(array, 0, result, offset, array.length);
			offset += array.length;
		}
		return result;
	}

	/** True when the array exists and no slot is null. */
	public static boolean isAllFilled(Object[] array) {
		if (array == null) {
			return false;
		}
		for (Object o : array) {
			if (o == null) {
				return false;
			}
		}
		return true;
	}
}
