// Stand-in for the maker's UC account client: helpers (installed-app check, salted password digest).
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class UCUtil {
    private static final String SALT = "fdjf,jkgfkl";

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Hex MD5 of the password with the client salt: the service never sees the plain password. */
    public static String encryptMD5WithSalt(String password) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest((password + SALT).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
