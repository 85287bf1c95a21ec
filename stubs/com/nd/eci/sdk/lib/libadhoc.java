// Stands in for the maker's native ad-hoc network library (libadhoc.so, JNI class com.nd.eci.sdk.lib.libadhoc).
// A servant start opens the channel: a TCP connection on loopback to the PC's address the app passes. Records on it
// (big-endian): [int 1][int len][frame] for the screen stream; [int 2][int infoLen][info][long size][bytes] for a fast
// file transfer, whose progress and end go to AdhocImplement's callbacks as the native library reports them. The PC's
// asks on it, [int 3][int w][int h][int fps][int bitrate] and [int 4], start and stop the screencast module's capture. Master roles, joining and the other sends report
// the native failure codes (-1 / false); session ids and time stamps are real, and settings are kept.
package com.nd.eci.sdk.lib;

import com.nd.eci.sdk.api.AdhocImplement;
import com.nd.screen.nativesdk.NativeScreenCapture;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

public class libadhoc {
    private static final AtomicLong SESSION = new AtomicLong();
    private static String masterName;
    private static String recvPath;
    private static String turnId;
    private static int region;
    private static int broadcastPort;
    private static Socket channel;
    private static DataOutputStream channelOut;

    public static void initJNI() {
    }

    public static String getMasterName() {
        return masterName;
    }

    public static void setMasterName(String name) {
        masterName = name;
    }

    public static long native_createSessionID() {
        return SESSION.incrementAndGet();
    }

    public static long native_getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public static String native_GetSessionInfo(long sessionId, String key) {
        return null;
    }

    public static int native_setRecvFilePath(String path) {
        recvPath = path;
        return 0;
    }

    public static void native_setLogPathAndName(String path, String name) {
    }

    public static void native_setBroadcastPort(int port) {
        broadcastPort = port;
    }

    public static int native_setTurnId(String id) {
        turnId = id;
        return 0;
    }

    public static int native_setRegion(int regionId) {
        region = regionId;
        return 0;
    }

    /** Connects to the first address that answers; 0 when connected, -1 otherwise. */
    public static synchronized int native_startServantWithIpList(String[] ip, int[] port) {
        closeChannel();
        for (int i = 0; i < ip.length; i++) {
            if (ip[i] == null) {
                continue;
            }
            Socket s = new Socket();
            try {
                s.connect(new InetSocketAddress(ip[i], port[i]), 3000);
                s.setTcpNoDelay(true);
                channel = s;
                channelOut = new DataOutputStream(s.getOutputStream());
                Thread asks = new Thread(() -> hear(s), "adhoc-channel");
                asks.setDaemon(true);
                asks.start();
                return 0;
            } catch (IOException e) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
        return -1;
    }

    /** The PC's asks on the channel, handed to the screencast module as its native side calls it. */
    private static void hear(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                if (in.readInt() == 3) {
                    NativeScreenCapture.startScreenCast(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                } else {
                    NativeScreenCapture.stopScreenCast();
                }
            }
        } catch (IOException e) {
            // the channel closed
        }
    }

    public static int native_restartServantWithIpList(String[] ip, int[] port) {
        return native_startServantWithIpList(ip, port);
    }

    /** The screencast module's send: one frame on the channel; its length, or -1 with no channel. */
    public static synchronized long sendScreenStream(byte[] data, int len) {
        if (channelOut == null) {
            return -1;
        }
        try {
            channelOut.writeInt(1);
            channelOut.writeInt(len);
            channelOut.write(data, 0, len);
            channelOut.flush();
            return len;
        } catch (IOException e) {
            closeChannel();
            return -1;
        }
    }

    private static void closeChannel() {
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }
        channel = null;
        channelOut = null;
    }

    public static int native_startMaster(String id, String ip, int port) {
        return -1;
    }

    public static int native_restartMaster(String id) {
        return -1;
    }

    public static int native_stopMaster() {
        return 0;
    }

    public static boolean native_bindClient(String clientUuid, String clientId) {
        return false;
    }

    public static boolean native_join() {
        return false;
    }

    public static boolean native_disJoin() {
        return false;
    }

    public static synchronized int native_stop() {
        closeChannel();
        return 0;
    }

    public static long native_setBroadcastData(long sessionId, int duration, int interval, byte[] data, int len) {
        return -1;
    }

    public static int native_addMulticastReceiver(long sessionId, String receiver) {
        return -1;
    }

    public static long native_sendCmd(long sessionId, String[] target, byte[] cmd, int len, int timeOut) {
        return -1;
    }

    public static long native_sendCmdEx(long sessionId, String[] target, byte[] cmd, int len, int timeOut) {
        return -1;
    }

    public static long native_sendData(long sessionId, String[] target, byte[] data, int len, byte[] info, int infoLen, int timeOut) {
        return -1;
    }

    public static long native_sendFile(long sessionId, String[] target, String path, byte[] info, int infoLen, int timeOut) {
        return -1;
    }

    /** Sends the file on the channel on a thread of its own; the session id, or -1 with no channel or file. */
    public static long native_FastTransferFile(final long sessionId, final String target, String path, final byte[] info,
                                               final int infoLen, int timeOut) {
        final File file = new File(path);
        synchronized (libadhoc.class) {
            if (channelOut == null || !file.isFile()) {
                return -1;
            }
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String[] to = {target};
                try (FileInputStream in = new FileInputStream(file)) {
                    synchronized (libadhoc.class) {
                        if (channelOut == null) {
                            throw new java.io.IOException("channel closed");
                        }
                        channelOut.writeInt(2);
                        channelOut.writeInt(infoLen);
                        channelOut.write(info, 0, infoLen);
                        channelOut.writeLong(file.length());
                        byte[] buf = new byte[64 * 1024];
                        int sent = 0;
                        for (int n; (n = in.read(buf)) > 0; ) {
                            channelOut.write(buf, 0, n);
                            sent += n;
                            AdhocImplement.getInstance().onSendProgress(sessionId, to, new int[]{sent});
                        }
                        channelOut.flush();
                    }
                    AdhocImplement.getInstance().onSendComplete(sessionId, target);
                } catch (java.io.IOException e) {
                    AdhocImplement.getInstance().onSendException(sessionId, target, -1, String.valueOf(e.getMessage()));
                }
            }
        }, "libadhoc-fast-file");
        t.setDaemon(true);
        t.start();
        return sessionId;
    }

    public static void native_cancel(long sessionId) {
    }

    public static int native_pauseSession2(long sessionId) {
        return -1;
    }

    public static int native_resumeSession2(long sessionId) {
        return -1;
    }

    public static int native_cancelReceive(long sessionId) {
        return -1;
    }

    public static String native_getUserIpById(String uid) {
        return null;
    }

    public static int native_startReceiveScreenCast(byte[] target, int len, long wndid, int width, int height, int framerate) {
        return -1;
    }

    public static int native_stopReceivingScreenCast(byte[] target, int len) {
        return 0;
    }

    public static long native_startMulticastScreen(long sessionId, String[] target, int srcLeft, int srcTop, int srcWidth,
                                                   int srcHeight, int targetWidth, int targetHeight, int frameRate) {
        return -1;
    }

    public static int native_stopMulticastScreen() {
        return 0;
    }
}
