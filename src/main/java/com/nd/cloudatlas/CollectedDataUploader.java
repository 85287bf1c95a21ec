/*
 * Sends collected data to the server on one background HandlerThread that init creates. Until init
 * has run, requestServeConfig and triggerDataUpload do nothing. An upload takes the whole pending
 * batch through CollectedDataPersister.switchToSending and sends it over INetwork
 * (LegacyNetworkImpl unless setNetwork replaces it). It then clears the sending slot, or merges
 * unsent items back into pending. Batches of PAGE_SIZE items or more are cut into pages of
 * PAGE_SIZE, filled in the order sessions, events, errors, devices.
 */
package com.nd.cloudatlas;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.DeviceInfo;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.LoginHis;
import com.nd.cloudatlas.data.ServeConfig;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.debug.DebugHelper;
import com.nd.cloudatlas.network.INetwork;
import com.nd.cloudatlas.network.LegacyNetworkImpl;
import com.nd.cloudatlas.utils.ExceptionReporter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;

/**
 * 数据上传的入口
 *
 */
public final class CollectedDataUploader {
    private CollectedDataUploader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Handler on the ca_helper thread. Server-config requests and uploads run there one after
     * another.
     */
    private static Handler sUploadHelper;
    private static boolean sHasInit;
    /**
     * Kept when setUploadStrategy receives null.
     */
    private static UploadStrategy sCurrentUploadStrategy = UploadStrategy.UPLOAD_ON_START;
    private static final String TAG = "CollectedDataUploader";
    /**
     * The page limit counts sessions, events, errors and devices only. Login histories travel with
     * a page but are not counted.
     */
    private static final int PAGE_SIZE = 100;
    private static INetwork sNetwork;

    /**
     * 初始化，启动上传线程并创建网络实现
     */
    public static void init() {
        // Runs only once. A network set through setNetwork before this call is replaced here by
        // LegacyNetworkImpl.
        if (!sHasInit) {
            HandlerThread uploadThread = new HandlerThread("ca_helper");
            uploadThread.start();
            sUploadHelper = new Handler(uploadThread.getLooper());
            sNetwork = new LegacyNetworkImpl();
            sHasInit = true;
        }
    }

    /**
     * Affects tasks that run afterwards. A null value makes both request methods return without
     * posting.
     */
    public static void setNetwork(INetwork network) {
        sNetwork = network;
    }

    /**
     * 设置上传策略
     *
     * @param strategy
     */
    public static void setUploadStrategy(UploadStrategy strategy) {
        if (strategy != null) {
            sCurrentUploadStrategy = strategy;
        }
    }

    /**
     * 请求服务端配置，成功后保存
     *
     */
    public static void requestServeConfig() {
        if (sHasInit && sNetwork != null) {
            sUploadHelper.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Blocking network call, run on the upload thread. A null result keeps the
                    // config already held.
                    ServeConfig serveConfig = sNetwork.getServeConfig();
                    if (serveConfig != null) {
                        CollectedDataPersister.setServeConfig(serveConfig);
                    }
                }
            });
        }
    }

    /**
     * 触发数据上传，数据量较大时按页分批发送
     *
     */
    public static void triggerDataUpload() {
        if (sHasInit && sNetwork != null) {
            sUploadHelper.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    try {
                        synchronized (sUploadHelper) {
                            // Null before the persister is initialised or when nothing is pending,
                            // and then nothing is sent.
                            CollectedData dataToSend = CollectedDataPersister.switchToSending();
                            if (null != dataToSend && dataToSend.hasValidData()) {
                                CollectedData errorData = new CollectedData();
                                // Despite its name, this is the total number of items in the
                                // batch, used to choose between a single send and paging.
                                int pageSize = dataToSend.getSessionList().size()
                                        + dataToSend.getEventList().size()
                                        + dataToSend.getErrorList().size()
                                        + dataToSend.getDeviceList().size();
                                // For example, 30 sessions and 50 events (80 items) go in one
                                // request through the else branch, while 250 sessions go in pages.
                                if (pageSize >= PAGE_SIZE) {
                                    CollectedData fragment = new CollectedData();
                                    int index = 0;
                                    if (dataToSend.getSessionList().size() >= PAGE_SIZE) {
                                        Iterator<Session> itorSession = dataToSend.getSessionList().listIterator();
                                        while (itorSession.hasNext()) {
                                            Session session = itorSession.next();
                                            fragment.getSessionList().add(session);
                                            // Each session's login histories go into the same
                                            // page, so a page always carries the histories of its
                                            // sessions.
                                            List<LoginHis> loginHis = dataToSend.getLoginHisListBySessionId(session.getId());
                                            fragment.getLoginHisList().addAll(loginHis);

                                            // Removing each item from dataToSend leaves only the
                                            // items that have not been sent yet in it.
                                            itorSession.remove();
                                            dataToSend.getLoginHisList().removeAll(loginHis);
                                            index++;
                                            if (index >= PAGE_SIZE) {
                                                // A failed page is kept in errorData and is not
                                                // retried during this run.
                                                boolean isSuccess = sNetwork.sendCollectedData(fragment);
                                                if (!isSuccess) {
                                                    errorData.merge(fragment);
                                                }
                                                fragment = new CollectedData();
                                                index = 0;
                                            }
                                        }
                                    } else {
                                        // Fewer than PAGE_SIZE sessions all go into the first page
                                        // without a send, and all login histories go with them.
                                        // index counts the sessions already in the page.
                                        index = dataToSend.getSessionList().size();
                                        fragment.getSessionList().addAll(dataToSend.getSessionList());
                                        dataToSend.getSessionList().clear();
                                        fragment.getLoginHisList().addAll(dataToSend.getLoginHisList());
                                        dataToSend.getLoginHisList().clear();
                                    }

                                    // index carries the count already in the page, so events top
                                    // up that same page. With 40 sessions and 70 events, 60 events
                                    // fill the first page of 100, and the other 10 start the next
                                    // page.
                                    if ((index + dataToSend.getEventList().size()) >= PAGE_SIZE) {
                                        Iterator<Event> itorEvent = dataToSend.getEventList().listIterator();
                                        while (itorEvent.hasNext()) {
                                            Event event = itorEvent.next();
                                            fragment.getEventList().add(event);
                                            itorEvent.remove();
                                            index++;
                                            if (index >= PAGE_SIZE) {
                                                boolean isSuccess = sNetwork.sendCollectedData(fragment);
                                                if (!isSuccess) {
                                                    errorData.merge(fragment);
                                                }
                                                fragment = new CollectedData();
                                                index = 0;
                                            }
                                        }
                                    } else {
                                        index = index + dataToSend.getEventList().size();
                                        fragment.getEventList().addAll(dataToSend.getEventList());
                                        dataToSend.getEventList().clear();
                                    }

                                    // Errors continue filling the current page with the same rule
                                    // used for events.
                                    if ((index + dataToSend.getErrorList().size()) >= PAGE_SIZE) {
                                        Iterator<com.nd.cloudatlas.data.Error> itorError = dataToSend.getErrorList().listIterator();
                                        while (itorError.hasNext()) {
                                            com.nd.cloudatlas.data.Error error = itorError.next();
                                            fragment.getErrorList().add(error);
                                            itorError.remove();
                                            index++;
                                            if (index >= PAGE_SIZE) {
                                                boolean isSuccess = sNetwork.sendCollectedData(fragment);
                                                if (!isSuccess) {
                                                    errorData.merge(fragment);
                                                }
                                                fragment = new CollectedData();
                                                index = 0;
                                            }
                                        }
                                    } else {
                                        index = index + dataToSend.getErrorList().size();
                                        fragment.getErrorList().addAll(dataToSend.getErrorList());
                                        dataToSend.getErrorList().clear();
                                    }

                                    // Devices continue the same way and are the last list to fill
                                    // pages.
                                    if ((index + dataToSend.getDeviceList().size()) >= PAGE_SIZE) {
                                        Iterator<DeviceInfo> itorDevice = dataToSend.getDeviceList().listIterator();
                                        while (itorDevice.hasNext()) {
                                            DeviceInfo device = itorDevice.next();
                                            fragment.getDeviceList().add(device);
                                            itorDevice.remove();
                                            index++;
                                            if (index >= PAGE_SIZE) {
                                                boolean isSuccess = sNetwork.sendCollectedData(fragment);
                                                if (!isSuccess) {
                                                    errorData.merge(fragment);
                                                }
                                                fragment = new CollectedData();
                                                index = 0;
                                            }
                                        }
                                    } else {
                                        index = index + dataToSend.getDeviceList().size();
                                        fragment.getDeviceList().addAll(dataToSend.getDeviceList());
                                        dataToSend.getDeviceList().clear();
                                    }

                                    // Failed pages go back into dataToSend, which is the
                                    // persister's sending object, so mergeSendingToPending below
                                    // requeues them.
                                    dataToSend.merge(errorData);

                                    // index counts the items in the last page that has not been
                                    // sent yet. For example, 250 sessions send pages at 100 and
                                    // 200 and leave 50 here, while 0 means the last page was
                                    // already sent.
                                    if (index != 0) {
                                        boolean isSuccess = sNetwork.sendCollectedData(fragment);
                                        if (!isSuccess) {
                                            dataToSend.merge(fragment);
                                            CollectedDataPersister.mergeSendingToPending();
                                        }
                                    }

                                    // Moves whatever dataToSend still holds into pending, then
                                    // empties the sending slot and its stored copy.
                                    CollectedDataPersister.mergeSendingToPending();
                                    CollectedDataPersister.clearSendingData();
                                } else {
                                    // A batch below PAGE_SIZE goes in one request. On success it
                                    // is dropped, and on failure all of it returns to pending.
                                    boolean isSuccess = sNetwork.sendCollectedData(dataToSend);
                                    if (isSuccess) {
                                        CollectedDataPersister.clearSendingData();
                                    } else {
                                        CollectedDataPersister.mergeSendingToPending();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors are logged and reported with code 15. Only in debug mode does the
                        // exception leave run on the upload thread. In either case sending stays
                        // as switchToSending stored it, and the next init folds that stored copy
                        // back into pending.
                        Log.w(TAG, "数据上传失败,不影响应用运行，isDebugMode=" + DebugHelper.isDebugMode() + ",e=" + e.getMessage());
                        ExceptionReporter.onSdkException(15);
                        if (DebugHelper.isDebugMode()) {
                            throw e;
                        }
                    }
                }
            });
        }
    }

}
