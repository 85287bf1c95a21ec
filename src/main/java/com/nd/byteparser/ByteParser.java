/*
 * Turns any object into bytes with the serializer that SerializerMap gives for its runtime class.
 */
package com.nd.byteparser;

import com.nd.byteparser.serializer.SerializerMap;
import com.nd.sdp.imapp.fix.Hack;

public class ByteParser {
	public ByteParser() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * A null object throws NullPointerException at getClass.
	 */
	public static byte[] toByteArray(Object object) {
		return SerializerMap.get(object.getClass()).serialize(object);
	}

}
