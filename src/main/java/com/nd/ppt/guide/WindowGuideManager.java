/*
 * Shows a guide view as a panel window over the app and takes it away on a tap, the back key, a
 * timed fade-out or an explicit dismiss call. Every addGuideViewToWindow overload inflates a
 * layout id where one is given and then calls the five-argument version. The defaults are no
 * timeout, tap-to-close on and no listener. That version fetches the window manager and
 * full-screen params from WindowManagerHelper, wires up the removal paths, then adds the view.
 * Each removal path except dismissGuideView reports to the GuideViewListener.
 */
package com.nd.ppt.guide;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;

import com.nd.ppt.guide.interfaces.GuideViewListener;

public class WindowGuideManager {

    private static String TAG = "WindowGuideManager";

    //默认不带关闭监听
    public static void addGuideViewToWindow(final Context context, final View guideView) {
        addGuideViewToWindow(context, guideView, 0, true, null);
    }

    public static void addGuideViewToWindow(final Context context, final View view, GuideViewListener listener) {
        addGuideViewToWindow(context, view, 0, true, listener);
    }

    public static void addGuideViewToWindow(final Context context, final View view, int displayTime) {
        addGuideViewToWindow(context, view, displayTime, true, null);
    }

    public static void addGuideViewToWindow(final Context context, final View view, boolean _insideTouchable) {
        addGuideViewToWindow(context, view, 0, _insideTouchable, null);
    }

    public static void addGuideViewToWindow(final Context context, final View view, int displayTime, boolean _insideTouchable) {
        addGuideViewToWindow(context, view, displayTime, _insideTouchable, null);
    }

    public static void addGuideViewToWindow(final Context context, int layoutId) {
        View view = View.inflate(context, layoutId, null);
        addGuideViewToWindow(context, view);
    }

    public static void addGuideViewToWindow(final Context context, int layoutId, GuideViewListener listener) {
        View view = View.inflate(context, layoutId, null);
        addGuideViewToWindow(context, view, listener);
    }

    public static void addGuideViewToWindow(final Context context, int layoutId, int displayTime) {
        addGuideViewToWindow(context, layoutId, displayTime, true);
    }

    public static void addGuideViewToWindow(final Context context, int layoutId, boolean _insideTouchable) {
        addGuideViewToWindow(context, layoutId, 0, _insideTouchable);
    }

    public static void addGuideViewToWindow(final Context context, int layoutId, int displayTime, boolean _insideTouchable) {
        View view = View.inflate(context, layoutId, null);
        addGuideViewToWindow(context, view, displayTime, _insideTouchable, null);
    }

    public static void addGuideViewToWindow(final Context context, int layoutId, int displayTime,
                                            boolean _insideTouchable, GuideViewListener listener) {
        View view = View.inflate(context, layoutId, null);
        addGuideViewToWindow(context, view, displayTime, _insideTouchable, listener);
    }

    /**
     * displayTime is a postDelayed delay in milliseconds; zero or less means the view stays until
     * it is tapped, back is pressed or dismissGuideView is called. The same wlp object is shared
     * with the fade handler, which edits its alpha in place.
     */
    public static void addGuideViewToWindow(final Context context, final View view, final int displayTime,
                                            final boolean _insideTouchable, final GuideViewListener guideViewListener) {

        final WindowManager wm = WindowManagerHelper.getWindowManager(context);
        final LayoutParams wlp = WindowManagerHelper.getWindowManagerParams(context);

        if (displayTime > 0) {
            // A Handler built without a Looper binds to the calling thread's looper, so this
            // method must run on a thread that has one, normally the UI thread. Each message
            // lowers the window alpha by 0.05 and reschedules itself 15 ms later. From the default
            // alpha of 1.0 that is about twenty steps, roughly 0.3 s, before the view is removed.
            final Handler animHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                        float alpha = wlp.alpha;
                        // updateViewLayout and removeView throw IllegalArgumentException when the
                        // view is no longer attached, for instance after a tap or back already
                        // removed it; the fade then stops without notice.
                        try {
                            // The view is removed once another step would reach zero or below, so
                            // the window is never updated with a non-positive alpha.
                            if (alpha - 0.05f > 0) {
                                wlp.alpha -= 0.05f;
                                wm.updateViewLayout(view, wlp);
                                sendEmptyMessageDelayed(0, 15);
                            } else {
                                this.removeMessages(0);
                                wm.removeView(view);

                                if (guideViewListener != null) {
                                    guideViewListener.onRemove();
                                }
                            }
                        } catch (IllegalArgumentException iaex) {

                        }
                    }
                }
            };

            // The fade starts displayTime ms after this call, not after the view appears.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        animHandler.sendEmptyMessageDelayed(0, 15);
                    } catch (IllegalArgumentException iaex) {
                        Log.e(TAG, "addGuideViewToWindow", iaex);
                    }
                }
            }, displayTime);
        }
        // With _insideTouchable, any click on the guide removes it; errors such as an already
        // removed view are logged instead of thrown.
        if (_insideTouchable) {//点击引导界面后移除
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        wm.removeView(view);
                        if (guideViewListener != null) {
                            guideViewListener.onRemove();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, e.getMessage());
                    }
                }
            });
        }
        //拦截back键，因为引导界面已经显示出来，所以不能派发back事件
        view.setOnKeyListener(new View.OnKeyListener() {
            // Every key event is consumed, so no key reaches the window underneath; the back key
            // also removes the guide and notifies the listener.
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    wm.removeView(view);
                    if (guideViewListener != null) {
                        guideViewListener.onRemove();
                    }
                }
                //直接拦截...
                return true;
            }
        });
        // Being focusable in touch mode lets the view take focus, so the key listener above
        // receives the back key.
        view.setFocusableInTouchMode(true);

        try {
            // The view is added last so that all listeners are in place before the window shows. A
            // BadTokenException, thrown when the context's window token is not valid, is
            // swallowed, so the guide does not appear and no callback fires.
            wm.addView(view, wlp);
        } catch (BadTokenException bex) {

        }
    }

    /**
     * Removes the view directly without calling any GuideViewListener; a null argument or a view
     * that is not attached is ignored.
     */
    public static void dismissGuideView(Context context, View view) {
        if (view != null && context != null) {
            try {
                WindowManager wm = WindowManagerHelper.getWindowManager(context);
                wm.removeView(view);
            } catch (BadTokenException be) {

            } catch (IllegalArgumentException iaex) {

            }
        }
    }
}
