/*
 * Derives a device identifier. It builds a 15-digit string from the lengths of Build fields,
 * appends ANDROID_ID and Build.SERIAL, and hashes the result with MD5 into 32 uppercase hex
 * characters. The same device gives the same value as long as those inputs do not change.
 */
package com.nd.pptshell.statistics;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取设备的唯一标识
 */

public class DeviceIdUtils {

    public static String calculateUniqueDeviceId(Context context) {
        String uniqueId;
        // Pseudo-Unique ID
        // 用类似规则生成的一个ID
        String deviceInfoId = calculateDeviceInfoId();
        // 加ANDROID ID
        String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // 加硬件串号
        String serialId = Build.SERIAL;
        // String concatenation turns a null ANDROID_ID or serial into the text "null" rather than
        // failing.
        String mixId = deviceInfoId + androidId + serialId;
        uniqueId = toMd5(mixId);
        return uniqueId;
    }

    private static String toMd5(String mixId) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            m.update(mixId.getBytes(), 0, mixId.length());
            byte p_md5Data[] = m.digest();

            StringBuilder uniqueId = new StringBuilder();
            for (int i = 0; i < p_md5Data.length; i++) {
                // Masking turns a signed byte into 0–255; for example, byte -1 becomes 255 and
                // prints "ff", and 10 is padded to "0a".
                int b = (0xFF & p_md5Data[i]);
                // if it is a single digit, make sure it have 0 in front (proper padding)
                if (b <= 0xF)
                    uniqueId.append("0");
                // add number to string
                uniqueId.append(Integer.toHexString(b));
            }

            // A 16-byte digest gives 32 hex characters, upper-cased here.
            mixId = uniqueId.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
        }
        // If MD5 is unavailable, the unhashed mixed string is returned instead of a hash.
        return mixId;
    }

    /**
     * 根据设备信息，计算设备唯一标识。
     * <p>
     * 在物理设备不变的情况下，标识是固定的。
     *
     * @return 设备执唯一标识字符串
     */
    private static String calculateDeviceInfoId() {
        // 初始化，长度 = 15
        StringBuilder m_szDevIDShort = new StringBuilder("35");

        // Each of the 13 fields adds one digit after the leading "35".
        appendDeviceInfo(m_szDevIDShort, Build.BOARD);
        appendDeviceInfo(m_szDevIDShort, Build.BRAND);
        appendDeviceInfo(m_szDevIDShort, Build.CPU_ABI);
        appendDeviceInfo(m_szDevIDShort, Build.DEVICE);
        appendDeviceInfo(m_szDevIDShort, Build.DISPLAY);
        appendDeviceInfo(m_szDevIDShort, Build.HOST);
        appendDeviceInfo(m_szDevIDShort, Build.ID);
        appendDeviceInfo(m_szDevIDShort, Build.MANUFACTURER);
        appendDeviceInfo(m_szDevIDShort, Build.MODEL);
        appendDeviceInfo(m_szDevIDShort, Build.PRODUCT);
        appendDeviceInfo(m_szDevIDShort, Build.TAGS);
        appendDeviceInfo(m_szDevIDShort, Build.TYPE);
        appendDeviceInfo(m_szDevIDShort, Build.USER);
        return m_szDevIDShort.toString();
    }

    private static void appendDeviceInfo(StringBuilder sb, String s) {
        if (s != null) {
            // Only the last digit of the length is kept; for example, a 7-character brand adds
            // '7', and a 12-character board adds '2'.
            sb.append(s.length() % 10);
        } else {
            // A null field adds '0', the same digit a field of length 0 or 10 would add.
            sb.append("0");
        }
    }
}
