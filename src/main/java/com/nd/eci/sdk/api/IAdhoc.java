package com.nd.eci.sdk.api;

import android.content.Context;

import java.util.List;

/**
 * The ad-hoc SDK's in-process API, as AdhocImplement implements it.
 */
public interface IAdhoc {
    void init(Context context);
    void setCallback(IAdhocCallback callback);
    void setMasterCallback(IAdhocMasterCallback callback);
    int setRecvFilePath(String recvPath);
    int setLogPathAndName(String path, String name);
    int startServant(String ip, int port);
    int startServant(String[] ip, int[] port);
    int restartServant(String[] ip, int[] port);
    int startMaster(String id, String ip, int port);
    boolean bindClient(String client_uuid, String client_id);
    int restartMaster(String id);
    int stopMaster();
    long setBroadcastData(long sessionId, int duration, int interval, byte[] data);
    int setBroadcastPort(int port);
    long createSessionId();
    long sendCmd(long sessionId, List<String> target, byte[] cmd, int timeOut);
    long sendCmd(long sessionId, String target, byte[] cmd, int timeOut);
    long sendCmdEx(long sessionId, List<String> target, byte[] cmd, int timeOut);
    long multiSendData(long sessionId, List<String> target, byte[] data, byte[] info, int timeOut);
    long sendData(long sessionId, String target, byte[] data, byte[] info, int timeOut);
    long multiSendFile(long sessionId, List<String> target, String path, byte[] info, int timeOut);
    long sendFile(long sessionId, String target, String path, byte[] info, int timeOut);
    long fastTransferFile(long sessionId, String target, String filePath, byte[] info, int timeOut);
    String getSessionInfo(long sessionId, String key);
    long getCurrentTimeStamp();
    int stop();
    int addMulticastReceiver(long sessionId, String receiver);
    int join();
    int disJoin();
    int cancel(long sessionId);
    int pauseSession(long sessionId);
    int resumeSession(long sessionId);
    int cancelReceive(long sessionId);
    int startReceiveScreenCast(byte[] target, long wndid, int width, int height, int framerate);
    int stopReceivingScreenCast(byte[] target);
    long startMulticastScreen(long sessionId, List<String> target, int srcLeft, int srcTop, int srcWidth, int srcHeight, int targetWidth, int targetHeight, int frameRate);
    int stopMulticastScreen();
    String getUserIpById(String uid);
    int setTurnId(String turnId);
    int setRegion(int regionId);
}
