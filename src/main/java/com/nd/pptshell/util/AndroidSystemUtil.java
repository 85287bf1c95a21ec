/*
 * Static helpers that read facts about the running app and device. They cover the package's
 * version name and label from PackageManager, and process names from ActivityManager's list of
 * running processes. They also check whether a named service class is running, read the status bar
 * height from the platform dimen resource, pick a local interface address, and fetch the public
 * address reported by a remote JSON service. The methods share no state; getCurrentProcessName
 * only feeds the current pid into getProcessName. Several of them return an empty string, null or
 * false instead of throwing when a lookup fails.
 */
package com.nd.pptshell.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AndroidSystemUtil {

    public static final String TAG = AndroidSystemUtil.class.getSimpleName();

    /**
     * Returns the versionName of this app's own package, or an empty string when the context is
     * null or the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            try {
                // Flag 0 requests no optional PackageInfo sections; only the version name is read
                // here.
                pi = pm.getPackageInfo(context.getPackageName(), 0);
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Returns the app label from its ApplicationInfo. An empty or null label falls through to the
     * empty-string return, the same result as a null context or a failed lookup.
     */
    public static String getAppName(Context context) {
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo applicationInfo;
            try {
                applicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
                CharSequence cs = context.getPackageManager().getApplicationLabel(applicationInfo);
                if (!TextUtils.isEmpty(cs)) {
                    return cs.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Scans the running app processes in order and stops at the first pid match. It returns null
     * when the context is null, the list is null, or no entry has that pid.
     */
    public static String getProcessName(Context cxt, int pid) {
        String processName = null;
        if (cxt != null) {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps != null) {
                for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                    if (procInfo.pid == pid) {
                        processName = procInfo.processName;
                        break;
                    }
                }
            }
        }

        return processName;
    }

    public static String getCurrentProcessName(Context cxt) {
        return getProcessName(cxt, android.os.Process.myPid());
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isRunning = false;
        // An empty or null serviceName returns false without querying the system. The match
        // compares the full class name of each running service component, so serviceName must be
        // fully qualified, e.g. "a.b.MyService".
        if (!TextUtils.isEmpty(serviceName)) {
            ActivityManager myManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 100 running services reported by the system are checked, so a match
            // beyond that count reads as not running.
            List<ActivityManager.RunningServiceInfo> runningService = myManager
                    .getRunningServices(100);
            if (runningService != null) {
                for (ActivityManager.RunningServiceInfo runningServiceInfo : runningService) {
                    if (serviceName.equals(runningServiceInfo.service.getClassName())) {
                        isRunning = true;
                        break;
                    }
                }
            }
        }

        return isRunning;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name at runtime and converts it
        // to whole pixels for the device density.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resId);
    }

	/**
     * 获取本地IP函数
     */
    public static String getLocalIp(boolean useIPv4) {
        // Walks every interface and address in enumeration order and returns the first
        // non-loopback address of the requested family. An empty string means nothing matched or
        // enumeration threw.
        String retVal = "";
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());

                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(':') < 0;

                        if (useIPv4) {
                            if (isIPv4) {
                                return sAddr;
                            }
                        } else {
                            if (!isIPv4) {
                                // Strips the scope suffix after '%' and upper-cases the rest, so
                                // "fe80::1%wlan0" becomes "FE80::1".
                                int delim = sAddr.indexOf('%');

                                if (delim < 0) {
                                    return sAddr.toUpperCase();
                                } else {
                                    return sAddr.substring(0, delim).toUpperCase();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return retVal;
    }
    /**
     * 网络上查询Ip
     */
    public static  String getNetIp(){
        // The endpoint is expected to answer with JSON shaped as {"code":0,"data":{"ip":...}}.
        String tjson = "http://ip.taobao.com/service/getIpInfo.php?ip=myip";
        String ip = "";
        HttpURLConnection connection = null;
        try {
            URL url = new URL(tjson);
            connection = (HttpURLConnection)url.openConnection();
            connection.setUseCaches(false);
            // Only an HTTP 200 response is parsed; any other status is logged and the method
            // returns an empty string.
            if(connection.getResponseCode() == 200)
            {
                InputStream in = connection.getInputStream();
                BufferedReader reader = null;
                reader = new BufferedReader(new InputStreamReader(in));
                String tmpString = "";
                StringBuilder retJSON = new StringBuilder();
                // Lines are joined without separators, which keeps the JSON parseable because line
                // breaks are insignificant there.
                while ((tmpString = reader.readLine()) != null)
                {
                    retJSON.append(tmpString);
                }
                reader.close();
                JSONObject jsonObject = new JSONObject(retJSON.toString());
                // optInt yields 0 when "code" is absent, so a body without that key takes the
                // success branch.
                int code = jsonObject.optInt("code");
                if(code == 0)
                {
                    JSONObject jsonData = jsonObject.optJSONObject("data");
                    ip = jsonData.optString("ip");
                    android.util.Log.i(TAG, "您的IP地址是：" + ip);
                }else
                {
                    android.util.Log.i(TAG, "IP接口异常，无法获取IP地址！");
                }
            }else
            {
                android.util.Log.i(TAG, "网络连接异常，无法获取IP地址！");
            }
        } catch (Exception e)
        {
            // Malformed URLs, I/O errors and JSON parse failures all end here and leave ip empty.
            android.util.Log.i(TAG, "获取IP地址时出现异常，异常信息是：" + e.toString());
        } finally {
            // Disconnect runs even after an exception, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return ip;
    }

}
