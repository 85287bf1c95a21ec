/*
 * Delivers ToolMessage objects to registered IToolMessageListener instances. sendMessage queues
 * work on a one-thread executor, which checks each listener against the MsgType annotation on its
 * onReceive method and posts each match to a Handler, and the Handler then calls onReceive on its
 * own thread. Registration and the per-message snapshot of listeners use the same monitor, so a
 * listener added or removed during a dispatch only counts from the next message. Because the
 * executor has a single thread, messages are filtered and posted in the order sendMessage was
 * called, and for each message listeners are posted in registration order.
 */
package com.nd.pptshell.toolsetting.common;

import android.os.Handler;
import android.os.Message;

import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ToolMessageDispatch {

    /**
     * Value of Message.what that marks dispatch messages; handleMessage ignores every other value.
     */
    private final static int HANDLER_TAG = 100;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    private static volatile ToolMessageDispatch instance;
    private ExecutorService threadPool;
    private List<IToolMessageListener> listeners;
    private Handler handler;

    private ToolMessageDispatch() {
        threadPool = Executors.newFixedThreadPool(1);
        listeners = new ArrayList<>();
        // The no-argument Handler binds to the Looper of the thread that constructs it, which is
        // whichever thread first calls getInstance, so that thread needs a Looper and every
        // onReceive runs on it.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case HANDLER_TAG:
                        // Catching here keeps one failing listener from breaking delivery of later
                        // messages on the Handler's thread.
                        try {
                            HandlerObj obj = (HandlerObj) msg.obj;
                            ToolMessage toolMsg = obj.msg;
                            obj.listener.onReceive(toolMsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }

        };
    }

    public static ToolMessageDispatch getInstance() {
        if (instance == null) {
            synchronized (ToolMessageDispatch.class) {
                if (instance == null) {
                    instance = new ToolMessageDispatch();
                }
            }
        }
        return instance;
    }

    /**
     * Duplicates, judged by equals, are ignored, so a listener registered twice still gets one
     * delivery per message.
     */
    public synchronized void addListener(IToolMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(IToolMessageListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * Returns at once; filtering and posting happen later on the pool thread.
     */
    public void sendMessage(final ToolMessage msg) {
        threadPool.execute(new Runnable() {

            @Override
            public void run() {
                try {
                    List<IToolMessageListener> listenersCopy;
                    // The copy is taken under the same monitor as addListener and removeListener,
                    // so the loop below never sees the list change while iterating.
                    synchronized (ToolMessageDispatch.this) {
                        listenersCopy = new ArrayList<>(listeners);
                    }

                    for (IToolMessageListener listener : listenersCopy) {
                        if (listener != null) {
                            try {
                                // getMethod finds the public onReceive of the runtime class, and
                                // the annotation is read from that concrete method; if it has no
                                // MsgType, msgType is null, the next line throws, and the catch
                                // below skips this listener for this message.
                                Method method = listener.getClass().getMethod("onReceive", ToolMessage.class);
                                MsgType msgType = method.getAnnotation(MsgType.class);
                                PanelType[] panelTypes = msgType.panelTypes();
                                DispatchType[] types = msgType.msgTypes();
                                Class<?>[] customType = msgType.customType();
                                boolean canSend = false;
                                // A message passes the panel check if it has no panelType, the
                                // annotation lists no panels, or a listed panel is PANEL_DEFAULT
                                // or equal; for example a PANEL_PEN message passes {PANEL_ERASER,
                                // PANEL_PEN} and {PANEL_DEFAULT} but not {PANEL_ERASER}.
                                if (msg.panelType == null || (panelTypes == null || panelTypes.length <= 0)) {
                                    canSend = true;
                                } else {
                                    for (PanelType panelType : panelTypes) {
                                        if (panelType == PanelType.PANEL_DEFAULT || panelType == msg.panelType) {
                                            canSend = true;
                                            break;
                                        }
                                    }
                                }
                                if (canSend) {
                                    // An empty msgTypes accepts every type; otherwise only a
                                    // listed type equal to msg.type leads to delivery, and an
                                    // unlisted type delivers nothing.
                                    if (types != null && types.length > 0) {
                                        for (DispatchType dispatchType : types) {
                                            if (dispatchType == msg.type) {
                                                boolean isSend = false;
                                                // For CUSTOM_DATA_CHANGE with data, the data's exact
                                                // class is compared with each customType entry, so a
                                                // subclass does not match; isSend stops the check
                                                // below from posting a second copy.
                                                if (msg.data != null && dispatchType == DispatchType.CUSTOM_DATA_CHANGE) {
                                                    for (Class<?> c : customType) {
                                                        if (msg.data.getClass().equals(c)) {
                                                            sendMsg(msg, listener);
                                                            isSend = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (!isSend) {
                                                    sendMsg(msg, listener);
                                                }
                                                // Leaving after the first match means at most one
                                                // post per listener, even if msgTypes lists the same
                                                // type twice.
                                                break;
                                            }
                                        }
                                    } else {
                                        sendMsg(msg, listener);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Message.obtain takes a message from Android's pool; posting it moves the onReceive call from
     * the pool thread to the Handler's thread.
     */
    private void sendMsg(ToolMessage msg, IToolMessageListener listener) {
        Message handlerMsg = Message.obtain();
        handlerMsg.obj = new HandlerObj(msg, listener);
        handlerMsg.what = HANDLER_TAG;
        handler.sendMessage(handlerMsg);
    }

    /**
     * Pairs a message with its target listener, because Message.obj holds only one object.
     */
    class HandlerObj {
        ToolMessage msg;
        IToolMessageListener listener;

        HandlerObj(ToolMessage msg, IToolMessageListener listener) {
            this.msg = msg;
            this.listener = listener;
        }
    }
}
