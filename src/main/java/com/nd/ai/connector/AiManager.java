/*
 * Singleton manager that starts and stops an AI connector. init optionally asks for a runtime
 * permission through an activity, then doInit starts the push SDK and initBehaviours loads each
 * behaviour type by reflection and initializes it. Success is reported only once every loaded
 * behaviour has reported success. A random init session id ties the 10-second timeout to one init
 * attempt, so destroy or a later doInit makes a pending timeout a no-op. Push messages pass
 * through an optional listener that may replace or drop them, then reach every behaviour not
 * listed as intercepted, and registered callbacks receive inited, destroyed and error events.
 */
package com.nd.ai.connector;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.nd.adhoc.push.PushSdk;
import com.nd.ai.connector.api.TextApi;
import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.behaviour.IAiBehaviour;
import com.nd.ai.connector.service.ErrorMessage;
import com.nd.ai.connector.thirdpart.rxpermissions2.RxPermissions;
import com.nd.ai.connector.util.AiLog;
import com.nd.sdp.android.im.push.sdk.IMPushSdk;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AiManager implements IAiManager {
    private static final String Tag = "AiManager";
    /**
     * Created eagerly at class load, and getInstance hands out this one object, so every field
     * below is process-wide state.
     */
    private static IAiManager instance = new AiManager();
    private Context context;
    private AiInitParam aiInitParam;
    private List<Callback> callbacks = new ArrayList<>();
    private OnPushListener onPushCallback;
    /**
     * Becomes true only when every loaded behaviour has reported onInitSuccess while a session is
     * live; destroy resets it.
     */
    private boolean isInited = false;
    /**
     * Replaced on every doInit call and nulled by destroy; the completion check and the timeout
     * runnable both compare against it.
     */
    private String initSession;

    private AiManager() {
    }

    public static IAiManager getInstance() {
        return instance;
    }

    @Override
    public boolean isInited() {
        return isInited;
    }

    public AiInitParam getAiInitParam() {
        return aiInitParam;
    }

    @Override
    public void init(final Context context, AiInitParam aiInitParam) {
        // A null context returns at once, without storing the parameters or notifying any
        // callback.
        if (context == null) {
            return;
        }
        // A null parameter object is replaced by a default AiInitParam, so getAiInitParam is
        // non-null after any init with a context.
        if (aiInitParam == null) {
            this.aiInitParam = new AiInitParam();
        } else {
            this.aiInitParam = aiInitParam;
        }
        AiConst.initEnv();
        // Published to AiContext before the permission request, so it is visible even while init
        // is still pending.
        AiContext.aiInitParam = this.aiInitParam;
        if (context != null) {
            // Only the first context is kept, as its application context; later init calls do not
            // replace it.
            if (AiContext.context() == null) {
                AiContext.init(context.getApplicationContext());
            }
        }
        // Only a FragmentActivity triggers the permission request, since RxPermissions needs one;
        // any other context goes straight to doInit.
        if (context instanceof FragmentActivity) {
            RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context); // where this is an Activity instance
            rxPermissions
                    .request(permissions)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Handed to AiContext, whose dispose() is the last step of destroy.
                            AiContext.addDisposable(d);
                        }

                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Denial reports an unauthorized error, and no init is attempted.
                            if (aBoolean) {
                                doInit(context);
                            } else {
                                callbackOnError(ErrorMessage.parse(AiErrorType.AI_CONNECTOR_INIT_UNAUTHORIZED));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            doInit(context);
        }
    }


    final String[] permissions = new String[]{
            Manifest.permission.INTERNET
    };


    private void doInit(Context context) {
        // Uses the same monitor as the completion check and the timeout runnable, so the session
        // id and isInited change atomically for all three.
        synchronized (this) {
            // A fresh id is minted before the inited check, so even a repeated call on an
            // initialized manager invalidates any older pending timeout.
            initSession = UUID.randomUUID().toString();
            if (isInited()) {
                Log.e(Tag, "AiManager已经初始化过了");
                return;
            }
            this.context = context.getApplicationContext();
            // A failure to start push is only printed; behaviour init still runs.
            try {
                IMPushSdk.INSTANCE.start(context,
                        AiConst.PushInfo.getAppId(),
                        AiConst.PushInfo.getAppKey(),
                        AiConst.PushInfo.getServer(),
                        1730);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.d(Tag, "IMPushSdk");
            initBehaviours(context);
        }

    }

    public void delegateManage(String text) {
        TextApi.getInstance().invoke(text, null, null);
    }

    private void initBehaviours(Context context) {
        // Holds one false entry per resolvable behaviour, and all entries are filled before any
        // behaviour is initialized. Without this, a behaviour reporting success synchronously from
        // init would find a map holding only the types seen so far, and the check would pass
        // early.
        final Map<IAiBehaviour.TYPE, Boolean> behaviourInitMap = new LinkedHashMap<>();
        for (IAiBehaviour.TYPE type : IAiBehaviour.TYPE.values()) {
            IAiBehaviour aiBehaviour = getInstance().getAiBehaviour(type);
            if (aiBehaviour != null) {
                behaviourInitMap.put(type, false);
            }
        }
        for (final IAiBehaviour.TYPE type : IAiBehaviour.TYPE.values()) {
            IAiBehaviour aiBehaviour = getInstance().getAiBehaviour(type);
            if (aiBehaviour != null) {
                aiBehaviour.setStatusCallback(new IAiBehaviour.StatusCallback() {
                    @Override
                    public void onInitSuccess() {
                        onCompleted();
                    }

                    private void onCompleted() {
                        synchronized (AiManager.this) {
                            behaviourInitMap.put(type, true);
                            boolean pass = true;
                            for (Boolean inited : behaviourInitMap.values()) {
                                if (!inited) {
                                    pass = false;
                                    break;
                                }
                            }
                            // Suppose TTS and THREE_D both load. When TTS succeeds, the map is
                            // {TTS:true, THREE_D:false} and nothing fires; when THREE_D succeeds,
                            // all entries are true and onInited fires. A null session means
                            // destroy already ran, so a late success does not mark the manager
                            // inited.
                            if (pass && initSession != null) {
                                isInited = true;
                                callbackOnInited();
                            }
                        }
                    }

                    @Override
                    public void onInitFailure() {
                        callbackOnError(ErrorMessage.parse(AiErrorType.AI_CONNECTOR_INIT_ERROR));
                        destroy();
                    }
                });
                aiBehaviour.init(context);
            }
        }

        // Report a timeout if this init session has not completed within 10 seconds
        final String session = initSession;
        // new Handler() binds to the calling thread's Looper, so doInit must run on a thread that
        // has one. If no behaviour resolved, the map stays empty, nothing ever calls onCompleted,
        // and this timeout reports an error after 10000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AiManager.this) {
                    if (session != null && session.equals(initSession) && !isInited()) {
                        callbackOnError(ErrorMessage.parse(AiErrorType.AI_CONNECTOR_INIT_TIME_OUT));
                        destroy();
                    }
                }
            }
        }, 10000);
    }

    @Override
    public void destroy() {
        AiLog.d("AI connect destory");
        // The flags are cleared first, so late behaviour callbacks and a pending timeout see a
        // null session and do nothing.
        isInited = false;
        initSession = null;
        AiContext.aiInitParam = null;
        IMPushSdk.INSTANCE.stop();
        // setOnPushListener(null) sits inside this try, so the listener is cleared only if every
        // reflective step before it succeeds.
        try {
            // Unregister the push SDK's broadcast receiver through its private fields
            PushSdk pushInstance = PushSdk.getInstance();
            Field field = pushInstance.getClass().getDeclaredField("mReceiver");
            field.setAccessible(true);
            BroadcastReceiver broadcastReceiver = (BroadcastReceiver) field.get(pushInstance);
            field = pushInstance.getClass().getDeclaredField("context");
            field.setAccessible(true);
            Context context = (Context) field.get(pushInstance);
            context.unregisterReceiver(broadcastReceiver);
            setOnPushListener(null);
        } catch (Exception e) {
        }
        // Each teardown step has its own try, so a failure in one step does not skip the later
        // ones.
        try {
            destroyBehaviours();
        } catch (Exception e) {
        }
        try {
            callbackOnDestroyed();
        } catch (Exception e) {

        }
        AiContext.dispose();
    }

    @Override
    public void addCallback(Callback callback) {
        // Duplicates, by equals, are ignored, so a callback is notified at most once per event.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(Callback callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    public void removeAllCallback() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    private void destroyBehaviours() {
        for (IAiBehaviour.TYPE type : IAiBehaviour.TYPE.values()) {
            IAiBehaviour aiBehaviour = getInstance().getAiBehaviour(type);
            if (aiBehaviour != null) {
                aiBehaviour.destroy();
            }
        }
    }

    @Override
    public IAiBehaviour getAiBehaviour(IAiBehaviour.TYPE type) {
        IAiBehaviour aiBehaviour = null;
        // Only TTS and THREE_D are mapped; any other type yields null and is skipped by every
        // caller.
        switch (type) {
            case TTS:
                // The class is loaded by name, so a module missing from the classpath just yields
                // null.
                aiBehaviour = (IAiBehaviour) getAiApiInstance("com.nd.pptshell.ai.tts.connector.TtsBehaviour");
                break;
            case THREE_D:
                aiBehaviour = (IAiBehaviour) getAiApiInstance("com.nd.ai.connector.behaviour.threed.ThreeDBehaviour");
                break;
        }
        if (aiBehaviour != null) {
            // Each resolved behaviour gets a back-reference to this manager on every lookup.
            aiBehaviour.setAiManager(this);
        }
        return aiBehaviour;
    }


    /**
     * Finds a method annotated with AiApiInstance in the class or its superclasses and calls the
     * first one with no parameters. It calls it with a null receiver, so the method must be
     * static. Every handled failure is logged and returns null.
     */
    private Object getAiApiInstance(String className) {
        Class clazz = null;
        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            Log.w(Tag, className + "类不存在");
            return null;
        }
        List<Method> methods = getAnnotationMethod(clazz, AiApiInstance.class);
        if (methods.isEmpty()) {
            Log.e(Tag, clazz.getSimpleName() + "没有获取实例的方法");
        } else {
            Method method = getNotParamMethod(methods);
            if (method == null) {
                Log.e(Tag, clazz.getSimpleName() + "没有获取到无参数实例的方法");
            } else {
                try {
                    return method.invoke(null);
                } catch (IllegalAccessException e) {
                    Log.e(Tag, clazz.getSimpleName() + "获取实例方法调用失败", e);
                } catch (InvocationTargetException e) {
                    Log.e(Tag, clazz.getSimpleName() + "获取实例方法调用失败", e);
                }
            }
        }
        return null;
    }

    /**
     * List order follows getAnnotationMethod, so methods of the class itself win over inherited
     * ones.
     */
    private static Method getNotParamMethod(List<Method> methods) {
        for (Method method : methods) {
            if (method.getParameterTypes().length == 0) {
                return method;
            }
        }
        return null;
    }

    private static List<Method> getAnnotationMethod(Class clazz, Class annotationClazz) {
        List<Method> methods = new ArrayList<>();
        // Walks the chain up to and including Object; setAccessible lets private annotated methods
        // be invoked.
        while (clazz != null) {
            for (Method method : clazz.getDeclaredMethods()) {
                if (method.getAnnotation(annotationClazz) != null) {
                    method.setAccessible(true);
                    methods.add(method);
                }
            }
            clazz = clazz.getSuperclass();
        }
        return methods;
    }

    private void behave(AiApiResult result) {
        if (result == null) {
            return;
        }
        // A null intercept list means the result goes to every resolvable behaviour.
        List<IAiBehaviour.TYPE> types = result.getInterceptTypes();
        for (IAiBehaviour.TYPE type : IAiBehaviour.TYPE.values()) {
            if (types != null && types.contains(type)) {
                continue;
            }
            IAiBehaviour aiBehaviour = getInstance().getAiBehaviour(type);
            if (aiBehaviour != null) {
                aiBehaviour.behave(context, result);
            }
        }
    }

    @Override
    public void setOnPushListener(OnPushListener listener) {
        onPushCallback = listener;
    }

    @Override
    public void push(AiApiResult pushMessage) {
        if (onPushCallback != null) {
            // The listener may return a different result, or null to drop the message entirely.
            pushMessage = onPushCallback.onPush(pushMessage);
        }
        if (pushMessage != null) {
            behave(pushMessage);
        }
    }

    public void callbackOnInited() {
        // Callbacks are notified in registration order, on whichever thread raised the event.
        for (Callback callback : callbacks) {
            if (callbacks != null) {
                callback.onInited();
            }
        }
    }

    public void callbackOnDestroyed() {
        for (Callback callback : callbacks) {
            if (callbacks != null) {
                callback.onDestroyed();
            }
        }
    }

    @Override
    public void callbackOnError(ErrorMessage errorMessage) {
        for (Callback callback : callbacks) {
            if (callbacks != null) {
                callback.onError(errorMessage);
            }
        }
    }

    @Override
    public void onPushConnected(String deviceToken) {
        // The device token goes only to the push listener, not to the registered Callbacks.
        if (onPushCallback != null) {
            onPushCallback.onPushConnected(deviceToken);
        }
    }
}
