/*
 * Converts ints, longs, floats and strings to and from byte arrays. Every numeric conversion here
 * uses little-endian order, so int2Byte with byte2Int, and float2Byte with byte2Float, round-trip.
 */
package com.nd.pptshell.util;

public class ByteUtil {
    /**
     * Least significant byte first: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] int2Byte(int intValue) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (intValue >> i * 8 & 0xff);
        }
        return b;
    }

    /**
     * Little-endian, eight bytes: the low 32 bits come first, so callers that send four bytes send
     * the low int.
     */
    public static byte[] long2Byte(long value) {
        byte[] b = new byte[8];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (value >> i * 8 & 0xff);
        }
        return b;
    }

    public static int byte2Int(byte[] b) throws IllegalAccessException {
        return byte2Int(b, 0);
    }

    /**
     * String.getBytes() with no argument uses the platform default charset.
     */
    public static byte[] string2Byte(String s) {
        byte[] b = s.getBytes();
        return b;
    }

    /**
     * Reads four bytes starting at index, least significant first, and throws when fewer than four
     * remain. Masking with 0xff stops negative bytes from sign-extending, so {0xFF, 0, 0, 0} gives
     * 255 rather than -1.
     */
    public static int byte2Int(byte[] b, int index) throws IllegalArgumentException {
        int ret = 0;
        if (!isWithinBounds(b, index, 4)) {
            throw new IllegalArgumentException("illegal byte[]");
        }
        if (b != null) {
            for (int i = index; i < index + 4; i++) {
                ret += (b[i] & 0xff) << (i - index) * 8;
            }
        }
        return ret;
    }

    public static byte[] float2Byte(float num) {
        int i = Float.floatToIntBits(num);
        byte[] b = new byte[4];
        // Builds big-endian bytes first, and the reversal below makes them little-endian. For
        // example, 1.0f (bits 0x3F800000) becomes {0x3F, 0x80, 0, 0} and then {0, 0, 0x80, 0x3F}.
        for(int x=0; x<4; x++)
        {
            b[x] = (byte)(i>>(24-x*8));

        }

        int len = b.length;
        byte[] dest = new byte[len];
        System.arraycopy(b, 0, dest, 0, len);
        byte temp;
        for (int j = 0; j < len / 2; ++j) {
            temp = dest[j];
            dest[j] = dest[len - j - 1];
            dest[len - j - 1] = temp;
        }
        return dest;
    }

    public static float byte2Float(byte b[], int index) throws IllegalArgumentException {
        if (!isWithinBounds(b, index, 4)) {
            throw new IllegalArgumentException("illegal byte[]");
        }
        int l;
        // Each mask after an OR clears the sign-extension bits the previous byte brought in, and
        // the compound assignment narrows the long back to int, dropping the last byte's bits
        // above 31. For example, {0, 0, 0x80, 0x3F} gives bits 0x3F800000, which is 1.0f.
        l = b[index + 0];
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    /**
     * Both readers call this first, so a null array, a negative index or too few remaining bytes
     * fails before any byte is read.
     */
    public static boolean isWithinBounds(byte[] b, int index, int length) {
        return index >= 0 && b != null && index + length <= b.length;
    }
}
