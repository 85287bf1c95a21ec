/*
 * Converts ints and floats to and from four-byte arrays with the lowest byte first, so int2Byte
 * pairs with byte2Int and float2Byte pairs with byte2Float. Both readers check the span with
 * isWithinBounds and throw IllegalArgumentException when four bytes do not fit.
 */
package com.nd.byteparser.util;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @Description:字节工具类
 */

public class ByteUtil {

    public ByteUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * int整数转换为4字节的byte数组
     *
     * @param intValue 整数值
     */
    public static byte[] int2Byte(int intValue) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Byte i holds bits 8*i to 8*i+7, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
            b[i] = (byte) (intValue >> (8 * i) & 0xFF);
        }
        return b;
    }

    /**
     * 从byte数组中取int数值，本方法适用于(低位在前，高位在后)的顺序，和int2Byte()配套使用
     */
    public static int byte2Int(byte[] b) throws IllegalAccessException {
        return byte2Int(b, 0);
    }

    /**
     * 从byte数组中取int数值，本方法适用于(低位在前，高位在后)的顺序，和int2Byte()配套使用
     *
     * @param position 从第几个元素开始取，从0开始
     * @throws java.lang.IllegalArgumentException
     */
    public static int byte2Int(byte[] b, int position) throws IllegalArgumentException {
        // isWithinBounds returns true only when all 4 bytes from position lie inside a non-null
        // array, so a false result is rejected here.
        if (!ByteUtil.isWithinBounds(b, position, 4)) {
            throw new IllegalArgumentException("illegal byte[]");
        }
        int value = 0;
        if (b != null) {
            for (int i = position; i < position + 4; i++) {
                int shift = (i - position) * 8;
                // Masking with 0xFF stops sign extension; {0x01, 0x02, 0x00, 0x00} at position 0
                // sums to 1 + (2 << 8) = 513.
                value += (b[i] & 0xFF) << shift;
            }
        }
        return value;
    }

    /**
     * 将float转为低字节在前，高字节在后的byte数组
     */
    public static byte[] float2Byte(float value) {
        int fbit = Float.floatToIntBits(value);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // The bytes are filled highest first and then reversed below, so 1.0f (bits
            // 0x3F800000) ends as {0x00, 0x00, 0x80, 0x3F}.
            b[i] = (byte) (fbit >> (24 - i * 8));
        }
        int len = b.length;
        byte[] dest = new byte[len];
        System.arraycopy(b, 0, dest, 0, len);
        for (int i = 0; i < len / 2; ++i) {
            byte temp = dest[i];
            dest[i] = dest[len - i - 1];
            dest[len - i - 1] = temp;
        }
        return dest;
    }


    /**
     * 从byte数组中取float数值，本方法适用于(低位在前，高位在后)的顺序，和float2Byte()配套使用
     *
     * @param index 从第几个元素开始取，从0开始
     * @throws java.lang.IllegalArgumentException
     */
    public static float byte2Float(byte[] b, int index) throws IllegalArgumentException {
        if (!ByteUtil.isWithinBounds(b, index, 4)) {
            throw new IllegalArgumentException("illegal byte[]");
        }
        int l;
        l = b[index];
        // Each mask clears the sign-extended high bits of the previous byte before the next byte
        // is ORed in; the top byte needs no mask, because narrowing the long back to int drops
        // those bits.
        l &= 0xff;
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;

        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }


    /**
     * 检查数组越界
     */
    public static boolean isWithinBounds(byte[] array, int startIndex, int len) {
        // Returns false for a negative start, a null array or too few remaining bytes, e.g. start
        // 6 with len 4 on an 8-byte array.
        return (startIndex >= 0) && array != null && (startIndex + len <= array.length);
    }
}
