/*
 * Diagnostic helpers for connection logging: numbered prefixes that tag connection log lines by
 * step, plus two checks that each run on a new thread and only log their outcome. printPulibcIp
 * asks a public web service for the caller's public address and pulls the first IPv4 address out
 * of the reply with a regex. ping tests whether a host is reachable.
 */
package com.nd.pptshell.util;

import java.io.IOException;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectLogUtils {
    public static final String LOG_TAG = "连接相关log";

    /**
     * The prefixes number the connection steps in sequence, from scanning at 1 to server
     * registration at 7. The dotted ones mark nested sub-steps of registration and going online.
     */
    public static final String LOG_SCAN = "1，";
    public static final String LOG_VERSION_SYNC = "2，";
    public static final String LOG_GET_TOKEN = "3，";
    public static final String LOG_GET_CONTROLLER_ID = "4，";
    public static final String LOG_GET_SERVER_INFO = "5，";
    public static final String LOG_CONNECT_SOCKET = "6，";
    public static final String LOG_SERVER_REG = "7，";

    public static final String LOG_SERVER_REG_RESULT = "7.3.1.1，";
    public static final String LOG_ONLINE = "7.3.1.1.1，";
    public static final String LOG_ONLINE_RESULT = "7.3.1.1.1.1.2.1，";

    /**
     * 打印公网IP
     */
    public static void printPulibcIp() {

        // The network work runs on a new thread so the caller is never blocked; nothing is
        // returned.
        new Thread() {
            @Override
            public void run() {

                //1.请求外网网址获取返回内容
                Request request = new Request.Builder().url("http://pv.sohu.com/cityjson?ie=utf-8")
                        .get()
                        .build();

                // A new client is built for each call, and execute() blocks this worker thread
                // until the reply arrives.
                OkHttpClient client = new OkHttpClient();
                try {
                    Response response = client.newCall(request).execute();
                    // The whole body is read as one string. The regex accepts dotted octets from 0
                    // to 255, and find() takes the first match, so any text before the address is
                    // skipped.
                    String responseString = response.body().string();
                    //"var returnCitySN = {"cip": "203.0.113.10", "cid": "310000", "cname": "上海市"};";

                    //2.使用正则表达式过滤内容,提取ip地址
                    String reg = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
                    //定义规则
                    Pattern pattern = Pattern.compile(reg);
                    //获取匹配正则的字符串
                    Matcher matcher = pattern.matcher(responseString);
                    //判断并打印
                    if (matcher.find()) {
                        Log.i(LOG_TAG, "公网IP：" + matcher.group());
                    } else {
                        // Reached when the body contains no dotted address in range.
                        Log.e(LOG_TAG, "获取公网IP失败");
                    }

                } catch (IOException e) {
                    // Network and read failures log the same message as a missing match.
                    Log.e(LOG_TAG, "获取公网IP失败");
                }
            }
        }.start();

    }

    /**
     * ping
     */
    public static void ping(final String ip) {
        new Thread() {
            @Override
            public void run() {

                try {
                    // getByName also resolves host names, so ip may be a name. The reachability
                    // probe waits up to 1000 ms and may use ICMP echo or a TCP connection,
                    // depending on privileges.
                    InetAddress address = InetAddress.getByName(ip);
                    boolean reachable = address.isReachable(1000);
                    if (reachable) {
                        Log.i(LOG_TAG, "ping " + ip + " 成功");
                    } else {
                        Log.i(LOG_TAG, "ping " + ip + " 失败");
                    }
                } catch (IOException e) {
                    // Resolution failures are IOExceptions too, so an unknown host is logged as a
                    // failed ping.
                    Log.i(LOG_TAG, "ping " + ip + " 失败");
                }
            }
        }.start();

    }

}
