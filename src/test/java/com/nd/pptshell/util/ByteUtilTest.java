package com.nd.pptshell.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/** The socket protocol packs ints, longs and floats low byte first. */
public class ByteUtilTest {

    @Test
    public void intsAndLongsAreLittleEndian() {
        assertArrayEquals(new byte[]{0x04, 0x03, 0x02, 0x01}, ByteUtil.int2Byte(0x01020304));
        assertArrayEquals(new byte[]{0x08, 0x07, 0x06, 0x05, 0x04, 0x03, 0x02, 0x01},
                ByteUtil.long2Byte(0x0102030405060708L));
        // a padding with the value at an offset, as the orders read it
        byte[] padding = new byte[10];
        System.arraycopy(ByteUtil.int2Byte(-2), 0, padding, 4, 4);
        assertEquals(-2, ByteUtil.byte2Int(padding, 4));
        assertEquals(0x80000000, ByteUtil.byte2Int(new byte[]{0, 0, 0, (byte) 0x80}, 0));
        assertEquals(0xFF, ByteUtil.byte2Int(new byte[]{(byte) 0xFF, 0, 0, 0}, 0));
    }

    @Test
    public void floatsAreLittleEndian() {
        assertArrayEquals(new byte[]{0, 0, (byte) 0x80, 0x3F}, ByteUtil.float2Byte(1.0f));
        byte[] padding = new byte[8];
        System.arraycopy(ByteUtil.float2Byte(-1234.5f), 0, padding, 4, 4);
        assertEquals(-1234.5f, ByteUtil.byte2Float(padding, 4), 0f);
    }

    @Test
    public void readsPastTheEndAreRejected() {
        assertThrows(IllegalArgumentException.class, () -> ByteUtil.byte2Int(new byte[6], 3));
        assertThrows(IllegalArgumentException.class, () -> ByteUtil.byte2Float(new byte[4], -1));
    }
}
