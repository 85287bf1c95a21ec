package com.nd.eci.sdk.api.defaultcallback;

import com.nd.eci.sdk.api.IAdhocCallback;
import com.nd.eci.sdk.log.Log4jLogger;

import java.util.List;
import java.util.Map;

/**
 * Callback used until the caller sets one: it logs each ad-hoc event.
 */
public class DefaultAdhocCallback implements IAdhocCallback {
    @Override
    public void onConnectionAvailable(int connectionType) {
        Log4jLogger.info("onConnectionAvailable {}", String.valueOf(connectionType));
    }

    @Override
    public void onConnectionChanged(int connectionType) {
        Log4jLogger.info("onConnectionChanged {}", String.valueOf(connectionType));
    }

    @Override
    public void onConnectionClosed(int errCode) {
        Log4jLogger.info("onConnectionClosed {}", String.valueOf(errCode));
    }

    @Override
    public void onNetworkAvaialble() {
        Log4jLogger.info("onNetworkAvaialble {}", "");
    }

    @Override
    public void onNetworkCongestion(int status) {
        Log4jLogger.info("onNetworkCongestion {}", String.valueOf(status));
    }

    @Override
    public void onServiceClosed(int errCode) {
        Log4jLogger.info("onServiceClosed {}", String.valueOf(errCode));
    }

    @Override
    public void onSendProgress(long sessionId, Map<String, Integer> progress) {
        Log4jLogger.info("onSendProgress {}", String.valueOf(sessionId + ", " + progress));
    }

    @Override
    public void onSendException(long sessionId, String userId, int errCode, String errMsg) {
        Log4jLogger.info("onSendException {}", String.valueOf(sessionId + ", " + userId + ", " + errCode + ", " + errMsg));
    }

    @Override
    public void onSendComplete(long sessionId, String userId) {
        Log4jLogger.info("onSendComplete {}", String.valueOf(sessionId + ", " + userId));
    }

    @Override
    public void onSendCompleteAll(long sessionId, List allTargets, List failedTargets, int errCode) {
        Log4jLogger.info("onSendCompleteAll {}", String.valueOf(sessionId + ", " + allTargets + ", " + failedTargets + ", " + errCode));
    }

    @Override
    public void onBroadcastArrive(long sessionId, byte[] data) {
        Log4jLogger.info("onBroadcastArrive {}", String.valueOf(sessionId + ", " + data));
    }

    @Override
    public void onCmdArrive(long sessionId, String from, byte[] data) {
        Log4jLogger.info("onCmdArrive {}", String.valueOf(sessionId + ", " + from + ", " + data));
    }

    @Override
    public void onCmdArriveEx(long sessionId, String from, byte[] data) {
        Log4jLogger.info("onCmdArriveEx {}", String.valueOf(sessionId + ", " + from + ", " + data));
    }

    @Override
    public int onDataArriveBegin(long sessionId, String from, byte[] info, int dataLen) {
        Log4jLogger.info("onDataArriveBegin {}", String.valueOf(sessionId + ", " + from + ", " + info + ", " + dataLen));
        return 0;
    }

    @Override
    public void onDataArriveProgress(long sessionId, int totalSize, int recvSize) {
        Log4jLogger.info("onDataArriveProgress {}", String.valueOf(sessionId + ", " + totalSize + ", " + recvSize));
    }

    @Override
    public void onDataArriveComplete(long sessionId, byte[] data) {
        Log4jLogger.info("onDataArriveComplete {}", String.valueOf(sessionId + ", " + data));
    }

    @Override
    public void onDataArriveException(long sessionId, int errCode, String errMsg) {
        Log4jLogger.info("onDataArriveException {}", String.valueOf(sessionId + ", " + errCode + ", " + errMsg));
    }

    @Override
    public int onFileArriveBegin(long sessionId, String from, String fileName, byte[] info, int totalSize) {
        Log4jLogger.info("onFileArriveBegin {}", String.valueOf(sessionId + ", " + from + ", " + fileName + ", " + info + ", " + totalSize));
        return 0;
    }

    @Override
    public void onFileArriveProgress(long sessionId, int totalSize, int recvSize) {
        Log4jLogger.info("onFileArriveProgress {}", String.valueOf(sessionId + ", " + totalSize + ", " + recvSize));
    }

    @Override
    public void onFileArriveComplete(long sessionId, String filePath) {
        Log4jLogger.info("onFileArriveComplete {}", String.valueOf(sessionId + ", " + filePath));
    }

    @Override
    public void onFileArriveException(long sessionId, int errCode, String errMsg) {
        Log4jLogger.info("onFileArriveException {}", String.valueOf(sessionId + ", " + errCode + ", " + errMsg));
    }

    @Override
    public void onTurnSuccess(String turnId) {
        Log4jLogger.info("onTurnSuccess {}", String.valueOf(turnId));
    }

    @Override
    public void onTurnException(String turnId, int errCode) {
        Log4jLogger.info("onTurnException {}", String.valueOf(turnId + ", " + errCode));
    }
}
