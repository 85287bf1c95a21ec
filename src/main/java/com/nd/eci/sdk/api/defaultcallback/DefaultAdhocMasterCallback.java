package com.nd.eci.sdk.api.defaultcallback;

import com.nd.eci.sdk.api.IAdhocMasterCallback;
import com.nd.eci.sdk.log.Log4jLogger;

import java.util.Map;

/**
 * Master callback used until the caller sets one: it logs each servant event.
 */
public class DefaultAdhocMasterCallback implements IAdhocMasterCallback {
    @Override
    public void onServantConnected(String uuid) {
        Log4jLogger.info("onServantConnected {}", String.valueOf(uuid));
    }

    @Override
    public void onServantDisconnected(String uid, int errCode) {
        Log4jLogger.info("onServantDisconnected {}", String.valueOf(uid + ", " + errCode));
    }

    @Override
    public void onMasterDuplicate(String ip, int port) {
        Log4jLogger.info("onMasterDuplicate {}", String.valueOf(ip + ", " + port));
    }

    @Override
    public void onServantCongestion(Map<String, Integer> congestion) {
        Log4jLogger.info("onServantCongestion {}", String.valueOf(congestion));
    }
}
