package com.nd.byteparser;

import static org.junit.Assert.assertArrayEquals;

import com.nd.byteparser.annotation.ByteField;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class ByteParserTest {
    enum Mode { PEN, LASER }

    public static class Point {
        @ByteField(order = 1) public float x = 1.0f;
        @ByteField(order = 2) public int y = 0x01020304;
    }

    public static class Order {
        @ByteField(order = 3) public String name = "ab";
        @ByteField(order = 1) public int code = 7;
        @ByteField(order = 2) private boolean on = true;
        @ByteField(order = 4) public Mode mode = Mode.LASER;
        @ByteField(order = 5) public int[] values = {1, 2};
        @ByteField(order = 6) public Point point = new Point();

        public boolean isOn() {
            return on;
        }
    }

    @Test
    public void beanGivesLittleEndianBytesInFieldOrder() {
        byte[] name = "ab".getBytes(StandardCharsets.UTF_8);
        byte[] expected = {7, 0, 0, 0, 1, 0, 0, 0, name[0], name[1], 1, 0, 0, 0,
                1, 0, 0, 0, 2, 0, 0, 0, 0, 0, (byte) 0x80, 0x3F, 4, 3, 2, 1};
        assertArrayEquals(expected, ByteParser.toByteArray(new Order()));
    }
}
