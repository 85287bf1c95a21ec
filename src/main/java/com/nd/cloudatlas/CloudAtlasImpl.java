package com.nd.cloudatlas;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nd.cloudatlas.data.CollectedData;
import com.nd.cloudatlas.data.Event;
import com.nd.cloudatlas.data.LoginHis;
import com.nd.cloudatlas.data.RunningEnv;
import com.nd.cloudatlas.data.Session;
import com.nd.cloudatlas.log.LogProxy;
import com.nd.cloudatlas.utils.DeviceInfoResolver;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK behind CloudAtlas: sessions from activity resumes and pauses, sign-ins, events and errors go into the
 * current data (CollectedDataPersister) and are uploaded by CollectedDataUploader.
 */
public final class CloudAtlasImpl {
    private static final long DEFAULT_SESSION_CONTINUE_MILLIS = 30000L;

    private static Context sContext;
    private static boolean sInited;
    private static boolean sLifecycleRegistered;
    private static boolean sTrackActivities = true;
    private static long sSessionContinueMillis = DEFAULT_SESSION_CONTINUE_MILLIS;
    private static UploadStrategy sStrategy = UploadStrategy.UPLOAD_ON_START;
    private static ENV_TYPE sEnv = ENV_TYPE.LOCAL;
    private static String sDeviceId;
    private static CloudAtlasErrorCallback sErrorCallback;
    private static final Map<String, Long> sPageStarts = new HashMap<String, Long>();

    private CloudAtlasImpl() {
    }

    public static synchronized void init(Context context, String appKey) {
        if (sInited) {
            return;
        }
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        CollectedDataPersister.init(sContext);
        CollectedDataUploader.init();
        RunningEnv env = CollectedDataPersister.getCurrentEnv();
        env.setAppKey(appKey != null ? appKey : sContext.getPackageName());
        if (AppContextUtils.getContext() == null) {
            AppContextUtils.init(sContext);
        }
        sDeviceId = DeviceInfoResolver.getDeviceId();
        CollectedDataPersister.addDeviceInfoToCurrentData(DeviceInfoResolver.resolve(sContext, env.getChannelId()));
        CollectedDataPersister.persistCurrentEnv();
        sInited = true;
        CollectedDataUploader.requestServeConfig();
    }

    public static String getAppKey() {
        return CollectedDataPersister.getCurrentEnv().getAppKey();
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static ENV_TYPE getEnv() {
        return sEnv;
    }

    public static synchronized boolean registerLifecycleHelper() {
        if (!sInited || sLifecycleRegistered || !(sContext instanceof Application)) {
            return false;
        }
        ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        sLifecycleRegistered = true;
        return true;
    }

    /** A resume within the continue interval after the last pause keeps the session; later, a new one starts. */
    public static synchronized void onResume(Activity activity) {
        if (!sInited) {
            return;
        }
        long now = System.currentTimeMillis();
        RunningEnv env = CollectedDataPersister.getCurrentEnv();
        boolean newSession = env.getSessionId() == null || now - env.getLastPause() > sSessionContinueMillis;
        if (newSession) {
            env.setSessionId(UUID.randomUUID().toString());
            env.setSessionStart(now);
        }
        Session session = currentSession(env);
        session.setEnd(now);
        if (sTrackActivities && activity != null) {
            sPageStarts.put(activity.getClass().getName(), now);
        }
        touch(now);
        if (newSession && sStrategy == UploadStrategy.UPLOAD_ON_START) {
            upload();
        }
    }

    public static synchronized void onPause(Activity activity) {
        if (!sInited || CollectedDataPersister.getCurrentEnv().getSessionId() == null) {
            return;
        }
        long now = System.currentTimeMillis();
        RunningEnv env = CollectedDataPersister.getCurrentEnv();
        env.setLastPause(now);
        currentSession(env).setEnd(now);
        if (sTrackActivities && activity != null) {
            pageEnd(activity.getClass().getName(), now);
        }
        touch(now);
        CollectedDataPersister.persistCurrentEnv();
    }

    public static void setSessionContinueMillis(long millis) {
        if (millis > 0) {
            sSessionContinueMillis = millis;
        }
    }

    public static void onProfileSignIn(String id) {
        onProfileSignIn(null, id);
    }

    public static synchronized void onProfileSignIn(String accountType, String id) {
        if (!sInited) {
            return;
        }
        RunningEnv env = CollectedDataPersister.getCurrentEnv();
        env.setUserId(id);
        env.setAccountType(accountType);
        LoginHis his = new LoginHis();
        his.setSessionId(env.getSessionId());
        his.setUserId(id);
        his.setAccountType(accountType);
        his.setTime(System.currentTimeMillis());
        CollectedDataPersister.getCurrentData().getLoginHisList().add(his);
        if (env.getSessionId() != null) {
            currentSession(env).setUserId(id);
        }
        CollectedDataPersister.persistCurrentEnv();
        recorded();
    }

    public static synchronized void onProfileSignOff() {
        if (!sInited) {
            return;
        }
        RunningEnv env = CollectedDataPersister.getCurrentEnv();
        env.setUserId(null);
        env.setAccountType(null);
        CollectedDataPersister.persistCurrentEnv();
    }

    public static void openActivityDurationTrack(boolean isOpen) {
        sTrackActivities = isOpen;
    }

    public static synchronized void onPageStart(String page) {
        if (sInited && page != null) {
            sPageStarts.put(page, System.currentTimeMillis());
        }
    }

    public static synchronized void onPageEnd(String page) {
        if (sInited && page != null) {
            pageEnd(page, System.currentTimeMillis());
        }
    }

    private static void pageEnd(String page, long now) {
        Long start = sPageStarts.remove(page);
        if (start != null) {
            addEvent("$page", page, null, (int) (now - start));
        }
    }

    public static void setUploadStrategy(UploadStrategy strategy) {
        if (strategy != null) {
            sStrategy = strategy;
            CollectedDataUploader.setUploadStrategy(strategy);
        }
    }

    public static void onEvent(String id) {
        onEvent(id, null, 0);
    }

    public static synchronized void onEvent(String id, String info) {
        if (sInited && id != null) {
            addEvent(id, info, null, 0);
        }
    }

    public static void onEvent(String id, Map<String, String> map) {
        onEvent(id, map, 0);
    }

    public static synchronized void onEvent(String id, Map<String, String> map, int value) {
        if (sInited && id != null) {
            addEvent(id, null, map, value);
        }
    }

    private static void addEvent(String id, String info, Map<String, String> map, int value) {
        Event event = new Event();
        event.setId(id);
        event.setInfo(info);
        event.setAttributes(map == null ? null : new HashMap<String, String>(map));
        event.setValue(value);
        event.setTime(System.currentTimeMillis());
        event.setSessionId(CollectedDataPersister.getCurrentEnv().getSessionId());
        CollectedDataPersister.getCurrentData().getEventList().add(event);
        recorded();
    }

    public static synchronized void reportError(String type) {
        addError(1, type);
    }

    public static synchronized void reportError(int type, Throwable t) {
        if (t != null) {
            addError(type, CloudAtlasExceptionCatcher.CAPTURE_EXCEPTION_DETAIL ? Log.getStackTraceString(t) : String.valueOf(t));
        }
    }

    private static void addError(int type, String message) {
        if (!sInited) {
            return;
        }
        com.nd.cloudatlas.data.Error error = new com.nd.cloudatlas.data.Error();
        error.setType(type);
        error.setMessage(message);
        error.setTime(System.currentTimeMillis());
        error.setSessionId(CollectedDataPersister.getCurrentEnv().getSessionId());
        CollectedDataPersister.getCurrentData().getErrorList().add(error);
        if (sErrorCallback != null) {
            sErrorCallback.reportInnerError(type + ":" + message);
        }
        recorded();
    }

    public static void setErrorCallback(CloudAtlasErrorCallback callback) {
        sErrorCallback = callback;
    }

    public static void switchEnv(ENV_TYPE env) {
        if (env != null) {
            sEnv = env;
            CollectedDataUploader.requestServeConfig();
        }
    }

    public static synchronized void setChannelId(String channelId) {
        CollectedDataPersister.getCurrentEnv().setChannelId(channelId);
        if (sInited) {
            CollectedDataPersister.persistCurrentEnv();
        }
    }

    static synchronized void persistNow() {
        if (sInited) {
            CollectedDataPersister.persistFinal();
            CollectedDataPersister.forceSaveData();
        }
    }

    /** The session record of the current session in the current data (added when missing). */
    private static Session currentSession(RunningEnv env) {
        CollectedData data = CollectedDataPersister.getCurrentData();
        for (Session s : data.getSessionList()) {
            if (env.getSessionId().equals(s.getId())) {
                return s;
            }
        }
        Session s = new Session();
        s.setId(env.getSessionId());
        s.setStart(env.getSessionStart());
        s.setEnd(env.getSessionStart());
        s.setUserId(env.getUserId());
        s.setAppVer(appVersion());
        data.getSessionList().add(s);
        return s;
    }

    private static String appVersion() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    private static void touch(long now) {
        CollectedDataPersister.getCurrentData().setLastUiModifyTime(now);
        CollectedDataPersister.persistCurrentData();
    }

    private static void recorded() {
        CollectedDataPersister.persistCurrentData();
        if (sStrategy == UploadStrategy.UPLOAD_REALTIME) {
            upload();
        }
        LogProxy.d("recorded, current size " + CollectedDataPersister.getCurrentDataCount());
    }

    private static void upload() {
        CollectedDataPersister.mergeCurrentToPending();
        CollectedDataUploader.triggerDataUpload();
    }
}
