// Stand-in for the maker's SmartCan network SDK class com.nd.android.smartcan.network.util.IpUtils (IPv4 text <-> bytes).
package com.nd.android.smartcan.network.util;

public class IpUtils {

    /** "192.168.1.2" to {192, 168, 1, 2} (network order); null when the text is no IPv4 address. */
    public static byte[] ipv4Address2BinaryArray(String ip) {
        if (ip == null) {
            return null;
        }
        String[] parts = ip.trim().split("\\.");
        if (parts.length != 4) {
            return null;
        }
        byte[] result = new byte[4];
        try {
            for (int i = 0; i < 4; i++) {
                int v = Integer.parseInt(parts[i]);
                if (v < 0 || v > 255) {
                    return null;
                }
                result[i] = (byte) v;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    /** {192, 168, 1, 2} to "192.168.1.2"; null unless there are 4 bytes. */
    public static String binaryArray2Ipv4Address(byte[] address) {
        if (address == null || address.length != 4) {
            return null;
        }
        return (address[0] & 0xFF) + "." + (address[1] & 0xFF) + "." + (address[2] & 0xFF) + "." + (address[3] & 0xFF);
    }
}
