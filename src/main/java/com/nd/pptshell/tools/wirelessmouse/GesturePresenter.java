/*
 * Turns raw touches on the touch pad and taps on the left-button area into mouse commands sent
 * through an OnSendListener, and drives two Lottie ripple views that follow the fingers.
 * handleGestureOnPad is a small state machine over mStatus: one finger moves the pointer, a press
 * within 300 ms of the previous one drags, two or more fingers scroll, and a short tap goes to a
 * delayed single/double click check. Movement is sent as fractions of the screen size.
 * initWaterWave must run before the first pad event, because the pad handler uses the ripple views
 * it creates without checks.
 */
package com.nd.pptshell.tools.wirelessmouse;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.nd.pptshell.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势板和触控板事件逻辑处理类
 */

public class GesturePresenter implements IGestureContact.IPresenter {
    private static final String TAG = GesturePresenter.class.getSimpleName();
    /**
     * Milliseconds a first tap waits for a second one; a second tap inside this window becomes a
     * double click and the pending single click is dropped.
     */
    private static final int DoubleClickInterval = 250;

    /**
     * Where the current single-finger touch went down; on up it is compared with the release point
     * to tell a tap (under 10 px) from a slide.
     */
    private PointF lastDownPoint0 = new PointF();
    /**
     * Previous pointer position for single-finger moves and drags; each move sends the difference
     * from it and then overwrites it.
     */
    private PointF lastMovePoint = new PointF();
    /**
     * Previous two-finger reference point; only its y is used, because scrollOffset sets x to 0.
     */
    private PointF lastScrollPoint = new PointF();
    /**
     * Down time of the last first-finger press; a new press less than 300 ms after it becomes a
     * drag.
     */
    private long lastDownTime;
    /**
     * Fingers on the pad as counted here: set to 1 on first down, raised on pointer down, lowered
     * on pointer up, and 0 on the final up.
     */
    private int fingerCnt = 0;

    private static final int NONE = 0;
    private static final int DRAG = 1;      // 拖动
    private static final int DOUBLESLIDE = 2; // 双指滑动
    private static final int SINGLESLIDE = 3;// 单指滑动
    private int mStatus = NONE;     // 事件状态
    /**
     * One-shot flag armed on down and cleared after the first sendDragEvent, so a drag start is
     * reported once per drag.
     */
    private boolean isSendDragEvent = false;
    /**
     * Static, so these pending-double-click flags are shared by every presenter instance.
     */
    private static boolean leftDoubleClick = false;
    private static boolean padDoubleClick = false;
    /**
     * Tap counters for the left button and the pad: 1 starts the click timer and 2 means a double
     * click.
     */
    private int leftTap = 0;
    private int padTap = 0;

    /**
     * Vibration length in ms for performVibrate.
     */
    private long vibrateInterval = 200;
    private LottieAnimationView waterWave1;
    private LottieAnimationView waterWave2;
    /**
     * Pointer indices 0..n-1, rebuilt on each pointer down and up; the last entry picks the finger
     * the second ripple sits on.
     */
    private List<Integer> pointerList = new ArrayList<>();

    protected OnSendListener mOnSendListener;
    /**
     * Supplies the context, the button and vibration state, and the container that hosts the
     * ripples.
     */
    private IGestureContact.IView mView;

    public GesturePresenter(IGestureContact.IView view) {
        this.mView = view;
    }

    @Override
    public void wirelessMouseOpen() {
        //无线鼠标打开手势通知
        if (mOnSendListener != null) {
            mOnSendListener.sendTouchOpenEvent();
        }
        Log.i(TAG, "wirelessMouseOpen");
    }

    @Override
    public void wirelessMouseClose() {
        //无线鼠标关闭手势通知
        if (mOnSendListener != null) {
            mOnSendListener.sendTouchCloseEvent();
        }

        Log.i(TAG, "wirelessMouseClose");
    }

    @Override
    public void rightBtnSingleClick() {
        //右键单击手势通知
        if (mOnSendListener != null) {
            mOnSendListener.sendRightClickEvent();
        }

        Log.i(TAG, "rightBtnSingleClick");
    }

    @Override
    public void scrollUpSingleClick() {
        //网页向上滚动手势通知
        if (mOnSendListener != null) {
            mOnSendListener.sendScrollUpData();
        }

        Log.i(TAG, "scrollUpSingleClick");
    }

    @Override
    public void scrollDownSingleClick() {
        //网页向下滚动手势通知
        if (mOnSendListener != null) {
            mOnSendListener.sendScrollDownData();
        }

        Log.i(TAG, "scrollDownSingleClick");
    }

    @Override
    public void performVibrate() {
        // Vibrates only when the view reports vibration enabled.
        if(mView.getVibrateStatus()) {
            Vibrator vibrator = (Vibrator) mView.getLocalContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(vibrateInterval);
        }
    }

    @Override
    public boolean handleGestureOnPad(MotionEvent event) {
        PointF thisDownPoint = new PointF();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // With the left button held, a pad press only arms the drag start and records the
                // position; the motion itself is sent from ACTION_MOVE.
                if(mView.getLeftBtnStatus()){
                    //点击左键按下处理
                    if(mStatus != DRAG) {
                        isSendDragEvent = true;
                    }
                    lastMovePoint.set(event.getX(), event.getY());
                }else{
                    //触控板2指或3指不发送鼠标单左击事件
                    fingerCnt = 1;
                    lastDownPoint0.set(event.getX(), event.getY());
                    lastMovePoint.set(event.getX(), event.getY());
                    // Example: previous down at 1000 ms and this one at 1200 ms gives 200 < 300,
                    // so this press starts a drag instead of a slide.
                    if (event.getEventTime() - lastDownTime < 300) {
                        //此时为拖拽
                        mStatus = DRAG;
                        isSendDragEvent = true;
                        Log.i("handleGestureOnPad", "ACTION_DOWN: status " + mStatus);
                    } else {
                        mStatus = SINGLESLIDE;
                    }
                    lastDownTime = event.getDownTime();
                    Log.i("handleGestureOnPad", "#pointerList Add: " + event.findPointerIndex(event.getActionIndex()));
                    pointerList.add(event.getPointerId(0));

                    //显示单指水波动效
                    waterWave1.layout((int) (event.getX(0) - waterWave1.getMeasuredWidth() / 2),
                            (int) (event.getY(0) - waterWave1.getMeasuredHeight() / 2),
                            (int) (event.getX(0) + waterWave1.getMeasuredWidth() / 2),
                            (int) (event.getY(0) + waterWave1.getMeasuredHeight() / 2));
                    // The ripple was laid out centered on the finger: a 200 px wide view at x =
                    // 300 spans 200 to 400. It loops at normal speed while the finger stays down.
                    waterWave1.playAnimation();
                    waterWave1.loop(true);
                    waterWave1.setSpeed(1.0f);
                }
                break;

            case MotionEvent.ACTION_UP:
                // Lifting the last finger stops both ripples from looping and raises their speed
                // to 1.2, so each ends its current cycle quickly.
                if(!mView.getLeftBtnStatus()){
                    //关闭所有波纹动效
                    waterWave1.loop(false);
                    waterWave1.setSpeed(1.2f);
                    waterWave2.loop(false);
                    waterWave2.setSpeed(1.2f);

                    //重置手指计数器和手势点集合
                    pointerList.clear();
                    // Counter and list are reset before the tap check. The release point must lie
                    // within 10 px of lastDownPoint0 to count as a tap.
                    fingerCnt = 0;
                    //判断当前状态,发送单击事件
                    if(distance(lastDownPoint0, new PointF(event.getX(), event.getY())) < 10) {
                        //判断为单击or双击事件并发送对应事件
                        checkClickOrDoubleClick();
                    }else{
                        //拖拽事件则发送左键up事件
                        if(mStatus == DRAG && mOnSendListener != null){
                            // A drag that moved 10 px or more ends with a left-button up; a plain
                            // slide sends nothing here.
                            mOnSendListener.sendLeftUpEvent();
                            Log.i("handleGestureOnPad", "LeftUp Event: status " + mStatus);
                        }
                    }
                    //重置mStatus
                    mStatus = NONE;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                if(!mView.getLeftBtnStatus()){
                    Log.i("handleGestureOnPad", "#pointerList Add: " + event.findPointerIndex(event.getActionIndex()));
                    // pointerList is rebuilt as indices 0..fingerCnt, which includes the new
                    // finger.
                    pointerList.clear();
                    // Example: with one finger down (fingerCnt 1) this builds [0, 1], so the
                    // second ripple goes to pointer index 1; fingerCnt becomes 2 only afterwards.
                    for(int i = 0; i <= fingerCnt; i++){
                        pointerList.add(i);
                    }

                    //显示双指水波动画
                    waterWave2.layout((int) (event.getX(getLastPoint(pointerList)) - waterWave2.getMeasuredWidth() / 2),
                            (int) (event.getY(getLastPoint(pointerList)) - waterWave2.getMeasuredHeight() / 2),
                            (int) (event.getX(getLastPoint(pointerList)) + waterWave2.getMeasuredWidth() / 2),
                            (int) (event.getY(getLastPoint(pointerList)) + waterWave2.getMeasuredHeight() / 2));
                    waterWave2.playAnimation();

                    // The count and mode are updated only after the wave has been placed.
                    fingerCnt += 1;
                    mStatus = DOUBLESLIDE;
                    // Averaging a coordinate with itself leaves x from pointer 0 and y from
                    // pointer 1; only the y feeds the scroll offset.
                    lastScrollPoint.set((event.getX(0) + event.getX(0)) / 2,
                            (event.getY(1) + event.getY(1)) / 2);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                if(!mView.getLeftBtnStatus()){
                    // Example: going from three fingers to two leaves fingerCnt 2 and the list [0,
                    // 1], so the second ripple moves to index 1. Going from two to one leaves [0],
                    // which stops the second ripple and moves the first to index 0.
                    fingerCnt -= 1;
                    Log.i("handleGestureOnPad", "#pointerList Remove: " + event.findPointerIndex(event.getActionIndex()));
                    pointerList.clear();
                    for(int i = 0; i < fingerCnt; i++){
                        pointerList.add(i);
                    }
                    //显示双指水波动画
                    if(pointerList.size() >= 2) {
                        waterWave2.layout((int) (event.getX(getLastPoint(pointerList)) - waterWave2.getMeasuredWidth() / 2),
                                (int) (event.getY(getLastPoint(pointerList)) - waterWave2.getMeasuredHeight() / 2),
                                (int) (event.getX(getLastPoint(pointerList)) + waterWave2.getMeasuredWidth() / 2),
                                (int) (event.getY(getLastPoint(pointerList)) + waterWave2.getMeasuredHeight() / 2));
                        waterWave2.playAnimation();
                    }else{
                        //关闭双指波纹动效并显示单指动效
                        waterWave2.loop(false);
                        waterWave2.setSpeed(1.2f);

                        waterWave1.layout((int) (event.getX(getLastPoint(pointerList)) - waterWave2.getMeasuredWidth() / 2),
                                (int) (event.getY(getLastPoint(pointerList)) - waterWave2.getMeasuredHeight() / 2),
                                (int) (event.getX(getLastPoint(pointerList)) + waterWave2.getMeasuredWidth() / 2),
                                (int) (event.getY(getLastPoint(pointerList)) + waterWave2.getMeasuredHeight() / 2));
                        waterWave1.playAnimation();
                    }

                    // The status follows the remaining count, so lifting one of two fingers
                    // returns the pad to pointer moves.
                    if (fingerCnt >= 2) {
                        mStatus = DOUBLESLIDE;
                    } else {
                        mStatus = SINGLESLIDE;
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(mView.getLeftBtnStatus()) {
                    // With the left button held, any movement is a drag: the first move after
                    // arming sends sendDragEvent, and every move sends the offset.
                    mStatus = DRAG;
                    if(isSendDragEvent && mOnSendListener != null) {
                        mOnSendListener.sendDragEvent();
                        isSendDragEvent = false;
                        Log.i("handleGestureOnPad", "Drag Event: status " + mStatus);
                    }
                    Log.i("handleGestureOnPad", "pointerList size: " + pointerList.size());
                    // A zero-duration animate() moves the ripple to the finger at once, keeping it
                    // centered under the finger.
                    waterWave1.animate()
                            .x((int) (event.getX(0) - waterWave1.getMeasuredWidth() / 2))
                            .y((int)(event.getY(0) - waterWave1.getMeasuredHeight() / 2))
                            .setDuration(0)
                            .start();

                    thisDownPoint.set(event.getX(0), event.getY(0));
                    // Offsets are divided by screen size, so 108 px to the right on a 1080 px wide
                    // screen sends x = 0.1.
                    PointF offset = singleMoveOffset(lastMovePoint, thisDownPoint);
                    mOnSendListener.sendMoveData(offset.x, offset.y);
                    lastMovePoint.set(thisDownPoint);
                    Log.i("handleGestureOnPad", "DRAG X: " + offset.x + "Y: " + offset.y);
                }else {
                    Log.i("handleGestureOnPad", "ACTION_MOVE: status " + mStatus);
                    // A single finger that did not press within 300 ms of the previous press moves
                    // the pointer.
                    if (mStatus == SINGLESLIDE && mOnSendListener != null) {
                        Log.i("handleGestureOnPad", "pointerList size: " + pointerList.size());
                        waterWave1.animate()
                                .x((int) (event.getX(0) - waterWave1.getMeasuredWidth() / 2))
                                .y((int) (event.getY(0) - waterWave1.getMeasuredHeight() / 2))
                                .setDuration(0)
                                .start();

                        thisDownPoint.set(event.getX(0), event.getY(0));
                        PointF offset = singleMoveOffset(lastMovePoint, thisDownPoint);
                        mOnSendListener.sendMoveData(offset.x, offset.y);
                        lastMovePoint.set(thisDownPoint);
                        Log.i("handleGestureOnPad", "SINGLESLIDE X: " + offset.x + "Y: " + offset.y);
                    }

                    // A press within 300 ms of the previous one sends the same pointer motion as a
                    // slide, but sends the drag start once first.
                    if (mStatus == DRAG && mOnSendListener != null){
                        if(isSendDragEvent && mOnSendListener != null) {
                            mOnSendListener.sendDragEvent();
                            isSendDragEvent = false;
                            Log.i("handleGestureOnPad", "Drag Event: status " + mStatus);
                        }
                        Log.i("handleGestureOnPad", "pointerList size: " + pointerList.size());
                        waterWave1.animate()
                                .x((int) (event.getX(0) - waterWave1.getMeasuredWidth() / 2))
                                .y((int) (event.getY(0) - waterWave1.getMeasuredHeight() / 2))
                                .setDuration(0)
                                .start();

                        thisDownPoint.set(event.getX(0),event.getY(0));
                        PointF offset = singleMoveOffset(lastMovePoint,thisDownPoint);
                        mOnSendListener.sendMoveData(offset.x, offset.y);
                        lastMovePoint.set(thisDownPoint);
                        Log.i("handleGestureOnPad", "DRAG X: " + offset.x + "Y: " + offset.y);
                    }

                    // With two or more fingers, the second ripple loops and follows pointer index
                    // fingerCnt - 1, the last finger, and only vertical motion is sent as a
                    // scroll.
                    if (mStatus == DOUBLESLIDE && mOnSendListener != null) {
                        waterWave2.loop(true);
                        waterWave2.setSpeed(1.0f);
                        waterWave1.animate()
                                .x((int) (event.getX(0) - waterWave1.getMeasuredWidth() / 2))
                                .y((int)(event.getY(0) - waterWave1.getMeasuredHeight() / 2))
                                .setDuration(0)
                                .start();
                        Log.i("handleGestureOnPad", "pointerList size: " + pointerList.size());
                        waterWave2.animate()
                                .x((int) (event.getX(fingerCnt - 1) - waterWave1.getMeasuredWidth() / 2))
                                .y((int)(event.getY(fingerCnt - 1) - waterWave1.getMeasuredHeight() / 2))
                                .setDuration(0)
                                .start();
                        thisDownPoint.set((event.getX(0) + event.getX(0)) / 2,
                                (event.getY(1) + event.getY(1)) / 2);
                        PointF offset = scrollOffset(lastScrollPoint, thisDownPoint);
                        // Example: a y of 500 moving to 692 on a 1920 px tall screen gives an
                        // offset of 0.1, sent as scroll down. A negative offset goes to scroll up
                        // with the same signed value.
                        if(offset != null && offset.y >= 0){
                            mOnSendListener.sendScrollDownData(0,offset.y);
                        }else{
                            mOnSendListener.sendScrollUpData(0, offset.y);
                        }
                        // The reference moves on every event, so each scroll message carries only
                        // the change since the previous move.
                        lastScrollPoint.set(thisDownPoint);
                        Log.i("handleGestureOnPad", "DOUBLESLIDE X: " + event.getX(0) + "Y: " + event.getY(0) + "offset " + offset);
                    }
                }
                break;
            default:
                break;
        }
        // Every event is reported as handled.
        return true;
    }

    /**
     * Example: taps at 0 and 180 ms. The first tap posts a 250 ms check; the second sends the
     * double click at once and sets padDoubleClick, and the check at 250 ms then only clears the
     * flag. A lone tap lets the check send a left click unless the pad is in DRAG, and the check
     * resets the counter.
     */
    private void checkClickOrDoubleClick() {
        //判断为单击or双击事件并发送对应事件
        padTap++;
        Log.i("handleGestureOnPad","ACTION_UP: " + padTap + "status " + mStatus);
        // Created on the calling thread, so this must run on a thread with a Looper, such as the
        // UI thread that delivers touches.
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if(padDoubleClick) {
                    padDoubleClick = false;
                    //延时结束，防止误响应
                    handler.removeCallbacks(this);
                }else{
                    if(mOnSendListener != null && mStatus != DRAG) {
                        mOnSendListener.sendLeftClickEvent();
                        Log.i("handleGestureOnPad", "ACTION_UP SingleClick time: " + padTap + "status " + mStatus);
                    }
                    padTap = 0;
                }
            }
        };

        if (padTap == 1) {
            handler.postDelayed(r, DoubleClickInterval);
        }else if (padTap == 2) {
            padDoubleClick = true;
            if(mOnSendListener != null) {
                mOnSendListener.sendLeftDoubleClickEvent();
            }
            Log.i("handleGestureOnPad","ACTION_UP leftDoubleClick time: " + padTap + " status " + mStatus);
            padTap = 0;
        }
    }

    /**
     * Divides by the screen's pixel size, not the view's, so a swipe across the full screen width
     * gives about 1.0.
     */
    private PointF singleMoveOffset(PointF point0,PointF point1){
        PointF point = new PointF();
        point.x = (point1.x - point0.x) / getScreenWidth(mView.getLocalContext());
        point.y = (point1.y - point0.y) / getScreenHeight(mView.getLocalContext());
        return point;
    }

    /**
     * Uses the same single/double scheme as the pad click check, but without the DRAG test; the
     * counter resets before the single click is sent.
     */
    @Override
    public void handleGestureOnLeftBtn() {
        //左键单击，双击事件处理
        leftTap++;
        final Handler handler = new Handler();
        final Runnable r = new Runnable() {
            @Override
            public void run() {
                if(leftDoubleClick) {
                    leftDoubleClick = false;
                    //延时结束，防止误响应
                    handler.removeCallbacks(this);
                }else{
                    leftTap = 0;
                    if(mOnSendListener != null) {
                        mOnSendListener.sendLeftClickEvent();
                    }
                    Log.i("handleGestureOnLeftBtn","ACTION_UP SingleClick time: " + leftTap);
                }
            }
        };

        if (leftTap == 1) {
            handler.postDelayed(r, DoubleClickInterval);
        }else if (leftTap == 2) {
            leftTap = 0;
            leftDoubleClick = true;
            if(mOnSendListener != null) {
                mOnSendListener.sendLeftDoubleClickEvent();
            }
            Log.i("handleGestureOnLeftBtn","ACTION_UP leftDoubleClick time: " + leftTap);
        }
    }

    //绑定事件发送Listener
    @Override
    public void setSendListener(OnSendListener listener) {
        mOnSendListener = listener;
    }

    //初始化水波纹动画
    @Override
    public void initWaterWave() {
        waterWave();
    }

    @Override
    public void setIsDragEvent() {
        // Re-arms the one-shot drag start, so the next left-button move sends sendDragEvent again.
        isSendDragEvent = true;
    }

    @Override
    public int getPadStatus() {
        return mStatus;
    }

    @Override
    public void resetPadStatus() {
        // Resets only the status; the finger count, ripple state and pending clicks are left as
        // they are.
        mStatus = NONE;
    }

    // 计算两点间的距离
    private double distance(PointF point0, PointF point1) {
        // Example: (0,0) to (6,8) is 10 px, just too far to count as a tap.
        return Math.sqrt(
                (point0.x - point1.x) * (point0.x - point1.x) +
                        (point0.y - point1.y) * (point0.y - point1.y));
    }

    /**
     * Vertical offset as a fraction of screen height; x is always 0, so scrolling is vertical
     * only.
     */
    private PointF scrollOffset(PointF point0,PointF point1){
        PointF point = new PointF();
        point.x = 0;
        point.y = (point1.y - point0.y) / getScreenHeight(mView.getLocalContext());
        return point;
    }

    //获取屏幕宽度
    public static int getScreenWidth(Context context) {
        // Full default-display size in pixels, the divisor for every offset sent.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    //获取屏幕高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * The two ripple views exist as soon as this returns, but the animation loads asynchronously
     * from the water-wave.json asset. Only when it arrives are the views sized to 164 dp square,
     * set to 1.2 speed and added to the effect container.
     */
    private void waterWave(){
        waterWave1 = new LottieAnimationView(mView.getLocalContext());
        waterWave2 = new LottieAnimationView(mView.getLocalContext());
        LottieComposition.Factory.fromAssetFileName(mView.getLocalContext(), "water-wave.json", new OnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(@Nullable LottieComposition composition) {
                waterWave1.setComposition(composition);
                waterWave2.setComposition(composition);
                waterWave1.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dp2px(mView.getLocalContext(),
                        164), DeviceUtil.dp2px(mView.getLocalContext(), 164)));
                waterWave2.setLayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dp2px(mView.getLocalContext(),
                        164), DeviceUtil.dp2px(mView.getLocalContext(), 164)));
                waterWave1.setSpeed(1.2f);
                waterWave2.setSpeed(1.2f);
                mView.getEffectContainer().addView(waterWave1);
                mView.getEffectContainer().addView(waterWave2);
            }
        });
    }

    /**
     * Returns the last entry, or 0 for a null or empty list, so pointer index 0 is used when no
     * list exists; for example [0, 1, 2] gives 2.
     */
    private Integer getLastPoint(List<Integer> list){
        if(list != null && list.size()>0){
            return list.get(list.size()-1);
        }
        return 0;
    }
}
