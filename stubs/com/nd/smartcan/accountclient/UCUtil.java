// Stand-in for the maker's UC account client: helpers (installed-app check, salted password digest).
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.nd.smartcan.core.restful.ClientResource;

import java.security.MessageDigest;

public class UCUtil {
    private static final String SALT = "SALT_PLACEHOLDER";

    /** Adds the client description the account service collects with each request. */
    public static void addUcColl(ClientResource cr) {
        cr.addHeader("X-UC-Client", "android/" + Build.VERSION.RELEASE + "/" + Build.MODEL);
    }

    public static boolean isApkInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Hex MD5 of the password bytes, four fixed bytes and the salt (the same digest as the app's other UC clients,
     * e.g. statistics.UCUtils): the service never sees the plain password.
     */
    public static String encryptMD5WithSalt(String password) {
        byte[] pwd = password.getBytes();
        byte[] salt = SALT.getBytes();
        byte[] all = new byte[pwd.length + 4 + salt.length];
        System.arraycopy(pwd, 0, all, 0, pwd.length);
        all[pwd.length] = -93;
        all[pwd.length + 1] = -84;
        all[pwd.length + 2] = -95;
        all[pwd.length + 3] = -93;
        System.arraycopy(salt, 0, all, pwd.length + 4, salt.length);
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(all);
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
