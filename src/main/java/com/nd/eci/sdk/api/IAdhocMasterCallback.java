package com.nd.eci.sdk.api;

import java.util.Map;

/**
 * Events of the servants seen by an ad-hoc master.
 */
public interface IAdhocMasterCallback {
    void onServantConnected(String uuid);

    void onServantDisconnected(String uid, int errCode);

    void onMasterDuplicate(String ip, int port);

    void onServantCongestion(Map<String, Integer> congestion);
}
