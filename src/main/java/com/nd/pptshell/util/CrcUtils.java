package com.nd.pptshell.util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;

/**
 * CRC32 checksums of files and buffers, as the PC program checks them.
 */
public class CrcUtils {

    private static final int BUFFER_SIZE = 8192;

    /** CRC32 of the whole file, read through a buffered stream. */
    public static long checksumBufferedInputStream(String filePath) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(filePath), BUFFER_SIZE)) {
            return checksum(in);
        }
    }

    /** CRC32 of the whole file, read straight from the file stream. */
    public static long checksumInputStream(String filePath) throws IOException {
        try (InputStream in = new FileInputStream(filePath)) {
            return checksum(in);
        }
    }

    /** CRC32 over the buffers one after the other, as if they were one. */
    public static long checksumbuf(byte[][] buffers) {
        CRC32 crc32 = new CRC32();
        for (byte[] buf : buffers) {
            crc32.update(buf, 0, buf.length);
        }
        return crc32.getValue();
    }

    private static long checksum(InputStream in) throws IOException {
        CRC32 crc32 = new CRC32();
        byte[] buf = new byte[BUFFER_SIZE];
        int n;
        while ((n = in.read(buf)) != -1) {
            crc32.update(buf, 0, n);
        }
        return crc32.getValue();
    }
}
