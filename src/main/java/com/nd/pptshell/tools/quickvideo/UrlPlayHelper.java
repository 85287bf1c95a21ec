/*
 * Serves a single local video file over HTTP on this device's Wi-Fi address at port 8675, so it
 * can be played by URL. A lazily created singleton holds at most one SimpleWebServer. start
 * replaces any running server and returns the file's URL, stop shuts the server down, and
 * isRunning checks it. start and stop are synchronized on the instance, so they never interleave.
 */
package com.nd.pptshell.tools.quickvideo;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.nd.pptshell.App;
import com.nd.sdp.imapp.fix.Hack;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.SimpleWebServer;

import java.io.File;

/**
 * 类说明:
 * 通过攥写原声Web Server，实现通过URL播放视频大的形式
 */
public class UrlPlayHelper {
    private static final int VIDEO_PORT = 8675;
    private static UrlPlayHelper sInstance;
    private SimpleWebServer mWebServer;

    private UrlPlayHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the instance on first use, checking again under the class lock before constructing.
     */
    public static UrlPlayHelper getInstance() {
        if (sInstance == null) {
            synchronized (UrlPlayHelper.class) {
                if (sInstance == null) {
                    sInstance = new UrlPlayHelper();
                }
            }
        }
        return sInstance;
    }


    private String getIp() {
        WifiManager wifiManager = (WifiManager) App.context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        // Turns the int address from WifiInfo into dotted text for the URL and the server's bind
        // host.
        return Formatter.formatIpAddress(ipAddress);
    }

    public synchronized String start(String filePath) {
        String url = "";
        // Returns an empty string for an empty path, a missing file, a file with no parent, or a
        // server that fails to start.
        if (TextUtils.isEmpty(filePath)) return url;
        File videoFile = new File(filePath);

        if (videoFile.exists() && videoFile.getParentFile() != null) {
            // Any earlier server is stopped first, since it holds the same port.
            stop();
            String ip = getIp();
            url = String.format("http://%s:%s/%s", ip, Integer.toString(VIDEO_PORT), Uri.encode(videoFile.getName()));
            final String servedPath = "/" + videoFile.getName();
            // Rooted at the file's parent directory, but serve() answers not found for every path
            // except "/" plus the file name, so sibling files get no content.
            mWebServer = new SimpleWebServer(ip, VIDEO_PORT, videoFile.getParentFile(), false, "*") {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
                    if (!servedPath.equals(session.getUri())) {
                        return getNotFoundResponse();
                    }
                    return super.serve(session);
                }
            };
            try {
                mWebServer.start();
            } catch (Exception e) {
                e.printStackTrace();
                // On failure, mWebServer keeps the unstarted server, and isRunning reports false
                // through isAlive.
                url = "";
            }
        }
        return url;
    }

    public synchronized void stop() {
        if (isRunning()) {
            mWebServer.stop();
            mWebServer = null;
        }
    }

    public boolean isRunning() {
        return mWebServer != null && mWebServer.isAlive();
    }
}
