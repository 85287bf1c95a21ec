/*
 * Holds the collected analytics in three static buckets: current (being recorded), pending
 * (waiting for upload) and sending (handed to the uploader). Each bucket is written back to
 * SharedPreferencePersist at the points below. init must run first. It loads all three buckets
 * plus the running environment and the server config, closes a last session left open by a crash,
 * folds sending and current into pending, and stores the result. After that, data moves
 * current→pending through mergeCurrentToPending and pending→sending through switchToSending.
 * Sending is then either cleared after a good upload or merged back into pending. Mutators hold
 * the class monitor, the reentrant write lock, or both, so locked methods can call each other.
 */
package com.nd.cloudatlas;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.RunningEnv;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.persist.IPersist;
import com.nd.cloudatlas.persist.SharedPreferencePersist;
import com.nd.cloudatlas.utils.VersionUpdater;
import com.nd.sdp.imapp.fix.Hack;

import java.util.LinkedList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据持久化
 *
 */
public final class CollectedDataPersister {
    private CollectedDataPersister() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * One shared, mutable instance. getCurrentEnv hands it out, and persistCurrentEnv serialises
     * its present state.
     */
    private static RunningEnv sCurrentEnv = new RunningEnv();
    /**
     * Records that accumulate for the running session. Created lazily by getCurrentData.
     */
    private static CollectedData sCurrentData;
    /**
     * Data waiting for the next upload. Null means nothing is queued, and its stored copy is then
     * deleted.
     */
    private static CollectedData sDataPending;
    /**
     * The batch currently being uploaded. It is the same object that switchToSending returns to
     * the uploader.
     */
    private static CollectedData sDataSending;
    private static IPersist sPersist;
    private static Handler sHandler;
    private static boolean sHasInit;
    /**
     * Reentrant, so a method already holding the write lock can call persistPending or
     * persistCurrentData, which take it again.
     */
    private static ReadWriteLock sLock = new ReentrantReadWriteLock(false);
    /**
     * Started once in init, and sHandler posts onto its looper. A HandlerThread can only be
     * started once, which is why the sHasInit guard comes first.
     */
    private static HandlerThread sHandlerThread = new HandlerThread("PersistThread");
    private static ServeConfig sServeConfig;

    /**
     * 初始化,将数据从本地持久化存储加载到内存
     */
    public static void init(Context context) {
        try {
            sLock.writeLock().lock();
            // A second init returns here, and the finally block still releases the lock.
            if (sHasInit) {
                return;
            }
            sPersist = new SharedPreferencePersist(context);
            sHandlerThread.start();
            sHandler = new Handler(sHandlerThread.getLooper());

            // Runs before any query, so the reads below see whatever VersionUpdater left in
            // storage.
            VersionUpdater.updateIfNeeded(sPersist);

            String currentEnvStr = sPersist.queryCurrentEnv();
            if (currentEnvStr != null && !currentEnvStr.isEmpty()) {
                // Malformed environment JSON is only logged, and sCurrentEnv keeps its default
                // state.
                try {
                    JSONObject currentEnvJson = new JSONObject(currentEnvStr);
                    sCurrentEnv.createFromJSONObject(currentEnvJson);
                } catch (JSONException e) {
                    LogProxy.e("Find invalid env data", e);
                }
            }

            // May yield null when nothing is stored. The log line below handles that case.
            sServeConfig = ServeConfig.createFromString(sPersist.queryServeConfig());
            LogProxy.d("ServeConfig inited from persist: available= " + (sServeConfig != null?sServeConfig.isAutoTrackEnable():"config not exist"));

            // 获取当前的session数据
            String currentDataStr = sPersist.queryCurrentData();
            // A null string means nothing was stored, and the bucket stays null.
            if (currentDataStr != null) {
                sCurrentData = CollectedData.createFromString(currentDataStr);
            }

            String pendingDataStr = sPersist.queryPendingData();
            if (pendingDataStr != null) {
                sDataPending = CollectedData.createFromString(pendingDataStr);
            }

            String sendingDataStr = sPersist.querySendingData();
            if (sendingDataStr != null) {
                sDataSending = CollectedData.createFromString(sendingDataStr);
            }

            if (sCurrentData != null) {
                LinkedList<Session> sessionList = sCurrentData.getSessionList();
                if (!sessionList.isEmpty()) {
                    Session lastSession = sessionList.getLast();
                    // A last session whose end differs from the last UI change time was not closed
                    // normally, so its end is moved to that time. For example, an end of 1000 with
                    // a last UI change of 1500 becomes an end of 1500.
                    if (lastSession.getEnd() != sCurrentData.getLastUiModifyTime()) {
                        lastSession.setEnd(sCurrentData.getLastUiModifyTime());
                        LogProxy.w("Find app may crash without being caught");
                    }
                }
            }

            // The batch that was mid-upload at the previous shutdown returns to pending first,
            // then the current data follows. After this, both current and sending are null and
            // everything waits in pending.
            if (null != sDataSending) {
                if (null != sDataPending) {
                    sDataPending.merge(sDataSending);
                } else {
                    sDataPending = new CollectedData();
                    sDataPending.merge(sDataSending);
                }
                sDataSending = null;
            }

            if (null != sCurrentData) {
                if (null != sDataPending) {
                    sDataPending.merge(sCurrentData);
                } else {
                    sDataPending = new CollectedData();
                    sDataPending.merge(sCurrentData);
                }
                sCurrentData = null;
            }
            persistPending();

            // Current and sending are both null here, so these two calls delete their stored
            // copies.
            persistCurrentData();
            persistSending();
            // Set last, so switchToSending, clearSendingData and mergeSendingToPending skip their
            // work until loading has finished.
            sHasInit = true;
        } finally {
            sLock.writeLock().unlock();
        }
    }

    /**
     * A null pending bucket deletes the stored copy. Any failure, for example during
     * serialisation, is only logged, so callers carry on.
     */
    private static void persistPending() {
        try {
            sLock.writeLock().lock();

            if (sDataPending != null) {
                sPersist.savePendingData(CollectedData.transformToString(sDataPending));
            } else {
                sPersist.deletePendingData();
            }
        } catch(Exception e) {
            LogProxy.e("persistPending error.", e);
        } finally {
            sLock.writeLock().unlock();
        }
    }

    /**
     * Takes no lock itself. Its callers here (init and persistPendingAndSending, reached from
     * switchToSending and mergeSendingToPending) already hold the write lock.
     */
    private static void persistSending() {
        if (sDataSending != null) {
            sPersist.saveSendingData(CollectedData.transformToString(sDataSending));
        } else {
            sPersist.deleteSendingData();
        }
    }

    private static void persistPendingAndSending() {
        persistPending();
        persistSending();
    }

    /**
     * 获取当前session的数据
     */
    public static synchronized CollectedData getCurrentData() {
        // Never returns null. Callers change the returned object directly, and those changes reach
        // storage only at the next persistCurrentData.
        if (sCurrentData == null) {
            sCurrentData = new CollectedData();
        }
        return sCurrentData;
    }

    /**
     * 添加设备信息到当前数据
     *
     * @param deviceInfo 设备信息
     */
    public static synchronized void addDeviceInfoToCurrentData(DeviceInfo deviceInfo) {
        try {
            sLock.writeLock().lock();
            // getCurrentData is also synchronized, which is allowed because the class monitor is
            // reentrant.
            getCurrentData().getDeviceList().add(deviceInfo);
        } finally {
            sLock.writeLock().unlock();
        }
    }

    /**
     * 持久化当前session的数据
     */
    public static synchronized void persistCurrentData() {
        try {
            sLock.writeLock().lock();
            if (sCurrentData != null) {
                sPersist.saveCurrentData(CollectedData.transformToString(sCurrentData));
            } else {
                sPersist.deleteCurrentData();
            }
        } finally {
            sLock.writeLock().unlock();
        }
    }

    /**
     * Writes pending and current. The sending bucket is left as it is.
     */
    public static synchronized void persistFinal() {
        persistPending();
        persistCurrentData();
    }

    /**
     * Delegates to the store with neither the read-write lock nor any null check on sPersist.
     */
    public static synchronized void forceSaveData() {
        sPersist.forceSave();
    }

    public static synchronized void mergeCurrentToPending() {
        try {
            sLock.writeLock().lock();
            // Does nothing when there is no current data. Otherwise current is emptied, and both
            // stored copies are updated while the lock is held.
            if (sCurrentData != null) {
                if (null != sDataPending) {
                    sDataPending.merge(sCurrentData);
                } else {
                    sDataPending = new CollectedData();
                    sDataPending.merge(sCurrentData);
                }
                sCurrentData = null;
                persistPending();
                persistCurrentData();
            }
        } finally {
            sLock.writeLock().unlock();
        }
    }

    public static synchronized CollectedData switchToSending() {
        try {
            sLock.writeLock().lock();

            // Returns null before init and leaves pending untouched.
            if (!sHasInit) {
                return null;
            }
            // The pending object itself becomes the sending batch. The uploader's edits to the
            // returned object therefore change sDataSending. The result is null when nothing was
            // pending.
            sDataSending = sDataPending;
            sDataPending = null;

            // Deletes the stored pending copy and stores the whole batch as sending, so if the
            // process dies mid-upload the next init folds that batch back into pending.
            persistPendingAndSending();
            return sDataSending;
        } finally {
            sLock.writeLock().unlock();
        }
    }

    /**
     * Holds only the class monitor, not the read-write lock.
     */
    public static synchronized void clearSendingData() {
        if (sHasInit) {
            sDataSending = null;
            sPersist.deleteSendingData();
        }
    }

    public static synchronized void mergeSendingToPending() {
        try {
            sLock.writeLock().lock();

            // Before init nothing changes. After it, the sending batch is added to pending (which
            // is created if absent), sending becomes null, and both stores are rewritten.
            if (sHasInit) {
                if (null != sDataPending) {
                    if (null != sDataSending) {
                        sDataPending.merge(sDataSending);
                    }
                } else {
                    sDataPending = new CollectedData();
                    sDataPending.merge(sDataSending);
                }
                sDataSending = null;

                persistPendingAndSending();
            }
        } finally {
            sLock.writeLock().unlock();
        }
    }

    /**
     * Returns the shared instance, not a copy. Changes made through it are stored only when
     * persistCurrentEnv runs.
     */
    public static synchronized RunningEnv getCurrentEnv() {
        return sCurrentEnv;
    }

    public static synchronized void persistCurrentEnv() {
        // Saves the environment's JSON text, which init parses back through createFromJSONObject.
        sPersist.saveCurrentEnv(sCurrentEnv.transformToJSONObject().toString());
    }

    private static void persistServeConfig() {
        // A null config deletes the stored copy, so the next init restores null.
        if (sServeConfig != null) {
            sPersist.saveServeConfig(sServeConfig.transformToJSONObject().toString());
        } else {
            sPersist.deleteServeConfig();
        }
    }

    /**
     * Runs persistFinal and logs any exception with its stack trace instead of letting it reach
     * the handler thread.
     */
    private static final Runnable PERSIST_DATA_TASK = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            try {
                persistFinal();
            } catch (Exception ex) {
                LogProxy.e(Log.getStackTraceString(ex));
            }
        }
    };

    /**
     * Saves the environment. Unlike the data task, it has no catch.
     */
    private static final Runnable PERSIST_ENV_TASK = new Runnable() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {
            persistCurrentEnv();
        }
    };

    public static synchronized long getCurrentDataCount() {
        long totalSize = 0;

        if (null != sCurrentData) {
            // Counts sessions, events, errors and devices, but not login histories. For example, 2
            // sessions, 5 events, 0 errors and 1 device give 8. The result is 0 when there is no
            // current data.
            totalSize = sCurrentData.getSessionList().size() + sCurrentData.getEventList().size() + sCurrentData.getErrorList().size() + sCurrentData.getDeviceList().size();
            LogProxy.d("totalSize:" + totalSize);
        }
        return totalSize;
    }

    public static synchronized ServeConfig getServeConfig() {
        return sServeConfig;
    }

    /**
     * Not synchronized. The uploader thread calls it with the config fetched from the server.
     */
    public static void setServeConfig(ServeConfig serveConfig) {
        sServeConfig = serveConfig;
        LogProxy.d("ServeConfig update : available= " + (sServeConfig != null?sServeConfig.isAutoTrackEnable():"config not exist"));
        persistServeConfig();
    }
}
