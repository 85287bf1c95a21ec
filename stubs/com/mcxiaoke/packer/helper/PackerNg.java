// Stand-in for com.mcxiaoke.packer-ng:helper PackerNg (not served by Maven Central): reads the market (channel) written into the APK's zip comment.
package com.mcxiaoke.packer.helper;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

public final class PackerNg {

    /** The comment ends with [market bytes][2-byte little-endian length][magic]. */
    private static final byte[] MAGIC = "!ZXK!".getBytes(Charset.forName("UTF-8"));

    private PackerNg() {
    }

    /** The market written into this app's APK, or null when it holds none. */
    public static String getMarket(Context context) {
        try {
            return readMarket(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    static String readMarket(File apk) throws Exception {
        if (apk == null || !apk.isFile()) {
            return null;
        }
        RandomAccessFile raf = new RandomAccessFile(apk, "r");
        try {
            long length = raf.length();
            if (length < MAGIC.length + 2) {
                return null;
            }
            byte[] magic = new byte[MAGIC.length];
            raf.seek(length - MAGIC.length);
            raf.readFully(magic);
            for (int i = 0; i < MAGIC.length; i++) {
                if (magic[i] != MAGIC[i]) {
                    return null;
                }
            }
            byte[] len = new byte[2];
            raf.seek(length - MAGIC.length - 2);
            raf.readFully(len);
            int size = (len[0] & 0xFF) | ((len[1] & 0xFF) << 8);
            if (size <= 0 || size > length - MAGIC.length - 2) {
                return null;
            }
            byte[] market = new byte[size];
            raf.seek(length - MAGIC.length - 2 - size);
            raf.readFully(market);
            return new String(market, "UTF-8");
        } finally {
            raf.close();
        }
    }
}
