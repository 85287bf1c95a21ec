/*
 * Sits in front of an activity's touch dispatch to tell a long press from an ordinary touch. On
 * ACTION_DOWN it holds a copy of the event and posts mRunnable for DELAY_TIME ms. Before the long
 * press fires, moving more than 50 px, a second pointer, an up or a cancel replays the held events
 * through the activity instead. If mRunnable fires while connected and playing, the held events
 * are dropped, the callback hears of the long press, and later moves become laser points given as
 * fractions of the screen or frame. While no long press is active, touches on visible intercept
 * views pass straight to the activity's super dispatch.
 */
package com.nd.pptshell.tools.shortcutlaser;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public final class LongPressManager {

    /**
     * Hold time in milliseconds before mRunnable decides whether this is a long press.
     */
    public static final int DELAY_TIME = 1000;

    /**
     * Event time of the last laser point sent; calculatorLaserPoint subtracts it to get the gap
     * between points.
     */
    private long lastDelayMs;
    private final List<View> mViews = new ArrayList<>();
    /**
     * Main-looper handler that runs mRunnable; dispatch removes any pending post from it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Events held back since ACTION_DOWN. Each holds an obtained copy that dispatch() recycles
     * after replaying it, and recycleHeld() recycles when the held events are dropped.
     */
    private List<MyMotionEvent> list = new ArrayList<>();
    private boolean isLongClicked = false;
    private float myDownX;
    private float myDownY;

    /**
     * Application context, so the singleton keeps no activity alive; it is used only for the
     * orientation check.
     */
    private Context sContext;

    private static LongPressManager sLongPressManager;
    /**
     * True while dispatch replays held events, so any event reaching dispathTouchEvent then goes
     * straight to the activity's super dispatch instead of being held again.
     */
    private boolean isMyDispatch;
    /**
     * Vertical band used in portrait: laser y is clamped into frameTop..frameTop+frameHeight and
     * measured from frameTop.
     */
    private int frameTop;
    private int frameHeight;
    private Handler handler;

    private LongPressManager(@NonNull Context context) {
        this.sContext = context.getApplicationContext();
        handler = new Handler();
    }

    public int getFrameTop() {
        return frameTop;
    }

    public void setFrameTop(int frameTop) {
        this.frameTop = frameTop;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }


    private TouchCallBack callBack;

    public void setCallBack(TouchCallBack callBack) {
        this.callBack = callBack;

    }

    /**
     * 当前onTouch事件的坐标是否是长按获得的
     */
    public boolean isLongClicked() {
        return isLongClicked;
    }

    /**
     * 添加要拦截Touch事件的View
     */
    public void addInterceptView(View view) {
        if (!mViews.contains(view)) {
            mViews.add(view);
        }
    }

    /**
     * 移除要拦截Touch事件的View
     */
    public void removeInterceptView(View view) {
        mViews.remove(view);
    }

    public void destory() {
        mViews.clear();
    }

    /**
     * The context of the first call builds the instance; contexts passed later are ignored.
     */
    public static synchronized LongPressManager getInstance(Context context) {
        if (sLongPressManager == null) {
            synchronized (LongPressManager.class) {
                if (sLongPressManager == null) {
                    sLongPressManager = new LongPressManager(context);
                }
            }
        }
        return sLongPressManager;
    }

    /**
     * 返回true 事件将被消化
     * 返回false 事件将被继续传递至子控件
     */
    public boolean dispathTouchEvent(BaseActivity activity, MotionEvent event) {
        // While no long press is active this check runs first, so a touch inside any registered
        // view that is visible and found in this activity is passed on untouched and never held.
        if (!isLongClicked) {
            //判断按点击点是否在要拦截的View的区域内
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (View key : mViews) {
                Rect rect = new Rect();
                key.getGlobalVisibleRect(rect);
                View find = activity.findViewById(key.getId());
                if (rect.contains(x, y) && key.getVisibility() == View.VISIBLE && find != null) {
                    return activity.activitySuperDispatchTouchEvent(event);
                }
            }
        }


        if (isMyDispatch) {
            return activity.activitySuperDispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Drops copies left over from an earlier gesture before this one starts.
                recycleHeld();
                isLongClicked = false;
                mHandler.postDelayed(mRunnable, DELAY_TIME);
                // The down event is held, not delivered, until it is replayed or dropped.
                list.add(parseEvent(event));
                myDownX = event.getX();
                myDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Before a long press, an up replays the held down plus this up; after one, it
                // ends the long press and reports where the finger lifted.
                if (!isLongClicked) {
                    dispatch(activity, event);
                } else {
                    isLongClicked = false;
                    if (null != callBack) {
                        callBack.onLongClickUpListener(event.getX(), event.getY());
                    }
                }
                if (callBack != null) {
                    // Called on every up with isCancelLongPress false, whether or not a long press
                    // happened.
                    callBack.actionUpOrCancel(false, event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isLongClicked) {
                    float curX = event.getX();
                    float curY = event.getY();
                    // Straight-line distance from the down point: down at (100,100) and a move to
                    // (130,140) gives exactly 50 and stays held, while (130,141) gives about 50.8
                    // and triggers a replay.
                    double distance = Math.sqrt(Math.pow(curX - myDownX, 2) + Math.pow(curY - myDownY, 2));
                    if (distance > 50) {
                        handler.removeCallbacks(mRunnable);
                        dispatch(activity, event);
                    }
                    // Moves within 50 px are neither delivered nor held, so they are never
                    // replayed.
                    break;
                }
                // In long-press mode, moves feed the callback and the laser; with no callback they
                // are dropped.
                if (callBack != null) {
                    callBack.onTouchEvent(event);
                    calculatorLaserPoint(event.getX(), event.getY(), (int) event.getEventTime());
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                handler.removeCallbacks(mRunnable);
                if (!isLongClicked) {
                    dispatch(activity, event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (!isLongClicked) {
                    dispatch(activity, event);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isLongClicked) {
                    dispatch(activity, event);
                } else {
                    isLongClicked = false;
                    if (null != callBack) {
                        callBack.onLongClickUpListener(event.getX(), event.getY());
                    }
                }
                if (callBack != null) {
                    callBack.actionUpOrCancel(false, event.getX(), event.getY());
                }
                break;
            default:
                // Other actions go straight to the activity and are not held; the method still
                // returns true.
                activity.activitySuperDispatchTouchEvent(event);
                break;
        }
        return true;
    }

    /**
     * 负责分发保存的Touch事件
     */
    private boolean dispatch(BaseActivity activity, MotionEvent event) {
        mHandler.removeCallbacks(mRunnable);
        if (event != null) {
            list.add(parseEvent(event));
        }
        isMyDispatch = true;
        for (MyMotionEvent myMotionEvent : list) {
            try {
                activity.dispatchTouchEvent(myMotionEvent.oldEvent);
                myMotionEvent.oldEvent.recycle();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        list.clear();
        isMyDispatch = false;
        return false;
    }

    private void recycleHeld() {
        for (MyMotionEvent held : list) {
            held.oldEvent.recycle();
        }
        list.clear();
    }

    /**
     * Held event: an obtained copy of the MotionEvent plus its masked action and first-pointer
     * coordinates at capture time.
     */
    class MyMotionEvent {
        public float x;
        public float y;
        public int action;
        public MotionEvent oldEvent;
    }

    /**
     * Runs on the main looper after DELAY_TIME. Only when connected and playing does it switch to
     * long-press mode and drop the held events, so views below never see this gesture; otherwise
     * nothing changes, and a later up or move replays them.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // 判断是否已连接以及是否处于播放ppt状态
            if(GlobalParams.isConnected() && ConstantUtils.PPT_PLAY_STATUS){
                isLongClicked = true;
                recycleHeld();
                if (callBack != null) {
                    callBack.onLongClickListener(myDownX, myDownY);
                }
            }

        }

    };

    /**
     * Turns a touch into x and y ratios between 0 and 1. In portrait with SCREEN_WIDTH 1080,
     * frameTop 300 and frameHeight 600, a touch at (540, 1000) has y clamped to 900 and shifted to
     * 600, giving ratios 0.5 and 1.0. A point with a ratio outside 0..1 is dropped without
     * updating lastDelayMs.
     */
    private void calculatorLaserPoint(float x, float y, long delayMs) {
        float xRatio;
        float yRatio;
        int width = ConstantUtils.SCREEN_WIDTH;
        int height = ConstantUtils.SCREEN_HEIGHT;
        if (ScreenUtils.isPortOrientation(sContext)) {
            if (y < frameTop) {
                y = frameTop;
            } else if (y > frameTop + frameHeight) {
                y = frameTop + frameHeight;
            }
            y -= frameTop;
            height = frameHeight;
        }
        if (width > 0 && height > 0) {
            xRatio = (x / (float) width);
            yRatio = (y / (float) height);

            if (xRatio > 1 || xRatio < 0 || yRatio > 1 || yRatio < 0) {
                return;
            }
            // Gap in event time since the previous point sent, capped at 20.
            int delay = (int) (delayMs - lastDelayMs);
            if (delay > 20) delay = 20;
            lastDelayMs = delayMs;

            if (callBack != null) {
                callBack.onStartLaser(xRatio, yRatio, delay);
            }
        }
    }

    /**
     * Copies the event because the caller may recycle the original after dispatch. The copy in
     * oldEvent must be recycled by whoever replays or drops it.
     */
    public MyMotionEvent parseEvent(MotionEvent event) {
        MyMotionEvent myMotionEvent = new MyMotionEvent();
        myMotionEvent.oldEvent = MotionEvent.obtain(event);
        myMotionEvent.action = event.getActionMasked();
        myMotionEvent.x = event.getX();
        myMotionEvent.y = event.getY();
        return myMotionEvent;
    }
}
