/*
 * Caches active adhoc transfers in a concurrent map keyed by task id, while adhoc callbacks find
 * them by session id by scanning every entry. Entries are added when a transfer starts. They are
 * removed by session when the transfer ends or fails, or all at once when everything is cancelled.
 */
package com.nd.pptshell.fileintertransmission.adhoc;

import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.util.FileTransferListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 传输cache
 */
public class AdhocTransData {
    private Map<Long, AdhocTransBean> sendFileMap = new ConcurrentHashMap<>();

    public AdhocTransData() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void put(long taskId, long session, TransferFileV2 transferFileV2, FileTransferListener listener) {
        // Removing before putting means a repeated task id replaces the old entry, so each task
        // keeps only its newest session.
        sendFileMap.remove(taskId);
        sendFileMap.put(taskId, new AdhocTransBean(session,transferFileV2,listener));
    }

    public long getSessionByTaskId(long taskId) {
        AdhocTransBean bean = sendFileMap.get(taskId);
        // Zero stands for "no entry". Callers treat any session at or below zero as missing.
        return bean == null ? 0 : bean.sessionId;
    }

    public AdhocTransBean getBySessionId(long sessionId) {
        // Each task is checked in turn. If two tasks share a session id, the first one found in
        // the map's iteration order wins.
        for (long taskId : sendFileMap.keySet()) {
            AdhocTransBean bean = sendFileMap.get(taskId);
            if (bean != null && sessionId == bean.sessionId) {
                return bean;
            }
        }
        return null;
    }

    public AdhocTransBean removeBySessionId(long sessionId) {
        for (Iterator<Long> iterator = sendFileMap.keySet().iterator(); iterator.hasNext(); ) {
            long taskId = iterator.next();
            AdhocTransBean bean = sendFileMap.get(taskId);
            if (bean != null && sessionId == bean.sessionId) {
                // Removing through the key-set iterator deletes the entry from the map itself.
                iterator.remove();
                return bean;
            }
        }
        return null;
    }

    public List<AdhocTransBean> removeAll() {
        Collection<AdhocTransBean> values = sendFileMap.values();
        // The values are copied before clear(), so the returned list stays filled after the map is
        // emptied.
        List<AdhocTransBean> transBeans = new ArrayList<>(values);
        sendFileMap.clear();
        return transBeans;
    }

}
