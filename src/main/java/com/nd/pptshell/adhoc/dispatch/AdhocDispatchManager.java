/*
 * Routes queued messages to registered listener objects by reflection. queueMsg adds a message,
 * and start launches one background loop. That loop takes each message, copies the listener list
 * and calls every public method whose AdhocMsgType type equals the message type. Each call runs on
 * the main looper, inline on the loop thread, or on a second single-thread pool, as the
 * annotation's thread value chooses. The listener list is guarded by the instance lock. Messages
 * queued before start stay in the queue until the loop takes them.
 */
package com.nd.pptshell.adhoc.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdhocDispatchManager {

    private static final String TAG = "AdhocDispatchManager";

    /**
     * stopQueue sets this to end the loop, and startQueue clears it before submitting a new loop.
     */
    private AtomicBoolean isStop = new AtomicBoolean(false);
    private List<Object> listeners = new ArrayList<Object>();

    private ExecutorService threadPool = Executors.newFixedThreadPool(1);
    /**
     * ASYN handlers run here one at a time in submission order, off both the main thread and the
     * dispatch thread.
     */
    private ExecutorService sendPool = Executors.newFixedThreadPool(1);
    private LinkedBlockingQueue<AdhocMsg> eventQueue = new LinkedBlockingQueue<AdhocMsg>();
    private Handler handler = new Handler(Looper.getMainLooper());

    private Future mFuture;
    private static volatile AdhocDispatchManager instance;

    /**
     * Double-checked locking: volatile on instance lets the unlocked first check see a fully built
     * object, and the locked second check stops two threads from each creating one.
     */
    public static AdhocDispatchManager getInstance() {
        if (instance == null) {
            synchronized (AdhocDispatchManager.class) {
                if (instance == null) {
                    instance = new AdhocDispatchManager();
                }
            }
        }
        return instance;
    }

    private AdhocDispatchManager() {

    }

    public void start() {
        startQueue();
    }

    public void stop() {
        stopQueue();
    }

    /**
     * 将Msg添加到队列中
     *
     * @param msg
     */
    public void queueMsg(AdhocMsg msg) {
        eventQueue.add(msg);
    }

    /**
     * 注册Listener
     *
     * @param listener
     */
    public synchronized void register(Object listener) {
        if (listener != null) {

            // Listeners are compared with equals, so registering one again moves it to the end
            // rather than adding it twice.
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }

            listeners.add(listener);
        }
    }

    /**
     * 反注册Listener
     *
     * @param listener
     */
    public synchronized void unRegister(Object listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 分发线程
     */
    private void startQueue() {
        // Cancels any loop already submitted, interrupting its thread, before a new loop is
        // queued.
        stopQueue();

        isStop.set(false);

        mFuture = threadPool.submit(new Runnable() {
            @Override
            public void run() {
                while (!isStop.get()) {
                    AdhocMsg adhocMsg;
                    Method[] methods;
                    List<Object> copyListeners;

                    try {
                        // Blocks until a message arrives; an interrupt from stopQueue ends the
                        // wait with an exception that the catch below logs.
                        adhocMsg = eventQueue.take();

                        synchronized (AdhocDispatchManager.this) {
                            // Iterate over a copy taken under the lock, so handlers and other
                            // threads can register or unRegister during delivery without breaking
                            // the loop.
                            copyListeners = new ArrayList<>(listeners);
                        }

                        for (Object listener : copyListeners) {
                            // getMethods returns public methods, inherited ones included, so only
                            // public annotated methods can receive messages; two matching methods
                            // on one listener are both called.
                            methods = listener.getClass().getMethods();

                            if (methods == null || methods.length <= 0) {
                                continue;
                            }

                            for (Method methodInvoke : methods) {
                                AdhocMsgType msgType;

                                msgType = methodInvoke.getAnnotation(AdhocMsgType.class);
                                if (msgType == null) {
                                    continue;
                                }

                                if (msgType.type() == adhocMsg.type) {
                                    invokeMethod(listener, methodInvoke, adhocMsg, msgType.thread());
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception here drops the rest of the current message's delivery, and
                        // the loop goes on to the next message.
                        Log.e(TAG, "@@@@@ AdhocDispatch Message Error:" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 停止分发线程
     */
    private void stopQueue() {
        isStop.set(true);
        if (mFuture != null) {
            Log.i(TAG, "@@@@@ AdhocDispatch Stop!!!!!");
            // true interrupts the loop thread if it is blocked in take.
            mFuture.cancel(true);
        }
    }

    /**
     * 调用反射
     *
     * @param receiver
     * @param method
     */
    private void invokeMethod(final Object receiver, final Method method, final AdhocMsg event, final AdhocThread thread) {
        if (method != null) {
            // A null thread value is treated like the annotation default, MAIN_THREAD.
            AdhocThread newThread = thread == null ? AdhocThread.MAIN_THREAD : thread;
            switch (newThread) {
                case MAIN_THREAD:
                    // Posted calls run later on the main looper; the loop does not wait for them
                    // and goes on with the next match.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sendData(receiver, method, event);
                        }
                    });
                    break;
                case CURRENT_THREAD:
                    sendData(receiver, method, event);
                    break;
                case ASYN:
                    sendPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            sendData(receiver, method, event);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    private void sendData(Object receiver, Method method, AdhocMsg event) {
        try {
            // Passes the message as the only argument; only access errors and exceptions thrown
            // inside the handler are caught, while a handler whose parameters don't take one
            // AdhocMsg raises an IllegalArgumentException that leaves this method.
            method.invoke(receiver, event);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "@@@@@ AdhocDispatch Message Invoke1 Error:" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Log.e(TAG, "@@@@@ AdhocDispatch Message Invoke2 Error:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
