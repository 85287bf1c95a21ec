/*
 * Loads brush assets and forwards sync calls to MagicBrush's static methods. Load reads the named
 * asset fully into memory with Okio and passes the bytes under the given key. If opening or
 * reading fails, the stack trace is printed and nothing is loaded.
 */
package com.nd.pptshell.magicbrush;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class MagicHelper {

    public MagicHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void Load(String key, String pichName, Context context) {
        try {
            InputStream inputStream = context.getAssets().open(pichName);
            Source source = Okio.source(inputStream);
            BufferedSource bufferedSource = Okio.buffer(source);
            byte[] bytes = bufferedSource.readByteArray();
            // The source is closed before the bytes are handed over, since they are already in
            // memory.
            bufferedSource.close();

            MagicBrush.Load(key, bytes, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public static void setSendChannel(MagicBrush.SendChannel sendChannel) {
        MagicBrush.setSendChannel(sendChannel);
    }

    public static void handleRemoteData(byte[] data, int offset, int length, String clientId) {
        MagicBrush.handleRemoteData(data, offset, length, clientId);
    }
}
