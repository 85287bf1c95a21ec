/*
 * Converts between Java numbers and fixed-width byte arrays, mostly in little-endian order where
 * index 0 holds the lowest byte; byte2IntBig is the one big-endian reader. Most readers check
 * isWithinBounds first to reject null arrays, negative offsets and short input, then either return
 * 0 or throw IllegalArgumentException, depending on the method.
 */
package com.nd.pptshell.socket.impl.googleprotobuf;

import com.nd.sdp.imapp.fix.Hack;

public class ByteUtil {
    public ByteUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static byte[] int2Byte(int intValue) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            // Byte i takes bits 8i to 8i+7, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
            b[i] = (byte) (intValue >> 8 * i & 0xFF);
        }
        return b;
    }

    public static int byte2Int(byte[] b) {
        return byte2Int(b, 0);
    }

    /**
     * Big-endian counterpart of byte2Int, where b[start] is the most significant byte. It reads
     * four bytes without checking bounds, so fewer than four bytes from start throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int byte2IntBig(byte[] b, int start) {
        int value = 0;
        value |= (b[start] & 0xFF) << 24;
        value |= (b[start + 1] & 0xFF) << 16;
        value |= (b[start + 2] & 0xFF) << 8;
        value |= b[start + 3] & 0xFF;
        return value;
    }

    public static int byte2Int(byte[] b, int start) throws IllegalArgumentException {
        int value = 0;
        if (!isWithinBounds(b, start, 4)) {
            // A null array, a negative start or fewer than four bytes gives 0 instead of an
            // exception.
            return value;
        }
        if (b != null) {
            for (int i = start; i < start + 4; i++) {
                value += (b[i] & 0xFF) << (i - start) * 8;
            }
        }
        return value;
    }

    public static long byteToLong(byte[] data) throws IllegalArgumentException {
        if (!isWithinBounds(data, 0, 8)) {
            throw new IllegalArgumentException("illegal byte[]");
        }

        long value = 0;
        if (data != null) {
            for (int i = 0; i < 8; i++) {
                value += ((long) (data[i] & 0xff) << (i * 8));
            }
        }
        return value;

    }

    public static byte[] longToByte(long value) {
        byte[] data = new byte[8];

        for (int i = 0; i < 8; i++) {
            int offset = 8 * i;
            data[i] = (byte) ((value >> offset) & 0xff);
        }
        return data;

    }

    public static byte[] float2Byte(float f) {
        int fbit = Float.floatToIntBits(f);
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = (byte) (fbit >> (24 - (i * 8)));
        }
        int len = b.length;
        byte[] dest = new byte[len];
        System.arraycopy(b, 0, dest, 0, len);
        byte temp;
        // The loop above writes the float bits high byte first, and this reversal puts them in
        // little-endian order: 1.0f (bits 0x3F800000) ends as {0x00, 0x00, 0x80, 0x3F}.
        for (int i = 0; i < len / 2; ++i) {
            temp = dest[i];
            dest[i] = dest[len - i - 1];
            dest[len - i - 1] = temp;
        }
        return dest;
    }

    public static float byte2Float(byte[] b, int index) throws IllegalArgumentException {
        if (!isWithinBounds(b, index, 4)) {
            throw new IllegalArgumentException("illegal byte[]");
        }

        int l;
        l = b[index];
        l &= 0xff;
        // Each mask after an OR clears the sign-extended high bits of the byte just added, so a
        // negative byte cannot corrupt the positions above it.
        l |= ((long) b[index + 1] << 8);
        l &= 0xffff;
        l |= ((long) b[index + 2] << 16);
        l &= 0xffffff;
        l |= ((long) b[index + 3] << 24);
        return Float.intBitsToFloat(l);
    }

    public static boolean isWithinBounds(byte[] b, int start, int length) {
        if (start < 0) {
            return false;
        }

        if (b == null) {
            return false;
        }

        if (start+length > b.length) {
            return false;
        }

        return true;
    }
}
