// Stands in for the maker's native ad-hoc network library (libadhoc.so, JNI class com.nd.eci.sdk.lib.libadhoc).
// No ad-hoc transport exists on this host: starting, joining and sending report the native failure codes
// (-1 / false), session ids and time stamps are real, and settings are kept.
package com.nd.eci.sdk.lib;

import java.util.concurrent.atomic.AtomicLong;

public class libadhoc {
    private static final AtomicLong SESSION = new AtomicLong();
    private static String masterName;
    private static String recvPath;
    private static String turnId;
    private static int region;
    private static int broadcastPort;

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

    public static int native_startServantWithIpList(String[] ip, int[] port) {
        return -1;
    }

    public static int native_restartServantWithIpList(String[] ip, int[] port) {
        return -1;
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

    public static int native_stop() {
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

    public static long native_FastTransferFile(long sessionId, String target, String path, byte[] info, int infoLen, int timeOut) {
        return -1;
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
