// Stand-in for the ad-hoc network SDK's native bridge libadhoc (com.nd.eci.sdk.lib, native libadhoc): there is
// no ad-hoc (P2P) network here, so calls are accepted (0) with no peer, sessions get increasing ids, and the
// settings (turn id, region, paths, master name) are kept.
package com.nd.eci.sdk.lib;

import java.util.concurrent.atomic.AtomicLong;

public class libadhoc {
    private static final AtomicLong sSession = new AtomicLong();
    private static volatile boolean sInited;
    private static volatile boolean sJoined;
    private static String sMasterName;
    private static String sTurnId = "";
    private static int sRegion;
    private static String sRecvPath;
    private static String sLogPath;

    public static synchronized void initJNI() {
        sInited = true;
    }

    public static boolean isInited() {
        return sInited;
    }

    public static String getMasterName() {
        return sMasterName;
    }

    public static void setMasterName(String name) {
        sMasterName = name;
    }

    public static String getTurnId() {
        return sTurnId;
    }

    public static int native_setRecvFilePath(String path) {
        sRecvPath = path;
        return 0;
    }

    public static void native_setLogPathAndName(String path, String name) {
        sLogPath = path + "/" + name;
    }

    public static int native_startServantWithIpList(String[] ip, int[] port) {
        return 0;
    }

    public static int native_restartServantWithIpList(String[] ip, int[] port) {
        return 0;
    }

    public static int native_startMaster(String id, String ip, int port) {
        sMasterName = id;
        return 0;
    }

    public static boolean native_bindClient(String clientUuid, String clientId) {
        return true;
    }

    public static int native_restartMaster(String id) {
        sMasterName = id;
        return 0;
    }

    public static int native_stopMaster() {
        return 0;
    }

    public static long native_setBroadcastData(long sessionId, int duration, int interval, byte[] data, int len) {
        return sessionId;
    }

    public static void native_setBroadcastPort(int port) {
    }

    public static long native_createSessionID() {
        return sSession.incrementAndGet();
    }

    public static long native_sendCmd(long sessionId, String[] targets, byte[] cmd, int len, int timeOut) {
        return sessionId;
    }

    public static long native_sendCmdEx(long sessionId, String[] targets, byte[] cmd, int len, int timeOut) {
        return sessionId;
    }

    public static long native_sendData(long sessionId, String[] targets, byte[] data, int len, byte[] info, int infoLen, int timeOut) {
        return sessionId;
    }

    public static long native_sendFile(long sessionId, String[] targets, String path, byte[] info, int infoLen, int timeOut) {
        return sessionId;
    }

    public static long native_FastTransferFile(long sessionId, String target, String path, byte[] info, int infoLen, int timeOut) {
        return sessionId;
    }

    public static String native_GetSessionInfo(long sessionId, String key) {
        return "";
    }

    public static long native_getCurrentTimeStamp() {
        return System.currentTimeMillis();
    }

    public static int native_addMulticastReceiver(long sessionId, String receiver) {
        return 0;
    }

    public static boolean native_join() {
        sJoined = true;
        return true;
    }

    public static boolean native_disJoin() {
        sJoined = false;
        return true;
    }

    public static int native_cancel(long sessionId) {
        return 0;
    }

    public static int native_pauseSession2(long sessionId) {
        return 0;
    }

    public static int native_resumeSession2(long sessionId) {
        return 0;
    }

    public static int native_cancelReceive(long sessionId) {
        return 0;
    }

    public static int native_stop() {
        sJoined = false;
        return 0;
    }

    public static int native_startReceiveScreenCast(byte[] target, int len, long wndid, int width, int height, int framerate) {
        return 0;
    }

    public static int native_stopReceivingScreenCast(byte[] target, int len) {
        return 0;
    }

    public static long native_startMulticastScreen(long sessionId, String[] targets, int srcLeft, int srcTop, int srcWidth,
                                                   int srcHeight, int targetWidth, int targetHeight, int frameRate) {
        return sessionId;
    }

    public static int native_stopMulticastScreen() {
        return 0;
    }

    public static String native_getUserIpById(String uid) {
        return "127.0.0.1";
    }

    public static int native_setTurnId(String turnId) {
        sTurnId = turnId;
        return 0;
    }

    public static int native_setRegion(int regionId) {
        sRegion = regionId;
        return 0;
    }
}
