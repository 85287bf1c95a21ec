/*
 * Draws a floating button icon with a fading ripple ring and turns touches into click, long-press,
 * cancel and drag callbacks on an IFloatViewBaseListener. It works either as an overlay window
 * added through WindowManager, moved by updateViewPosition and snapped to a side edge by
 * wmRunnable, or as a ViewGroup child moved by the ViewDragHelper from initDragHelper. Each state
 * picks its icon from resMap and starts or stops a Handler timer that fades the icon after a quiet
 * period. The window path keeps mParam, mLeft/mTop and the stored screen size in step, including
 * across rotation in onLayout.
 */
package com.nd.pptshell.common.view.floatview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.ScreenUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class FloatView extends View {
    private static final int ANDROID_O_VERSION_CODE = 25;
    private ViewDragHelper mViewDragHelper;
    /**
     * mLeft and mTop hold the last known top-left position, written by dragging, snapping and
     * showWmView; onLayout rescales them when the orientation flips.
     */
    private int mLeft;

    public static enum ButtonState {
        Normal, Press, Translucent, Unable
    }

    private ViewGroup mParent;
    private Context context;
    private Bitmap bitmap;
    private IFloatViewBaseListener mListener;
    private Handler handler;
    private Paint paint;
    /**
     * Ripple ring geometry in pixels: circleRadius restarts at minRadius on each press and grows
     * by speedRadius per drawn frame.
     */
    private int maxRadius, minRadius, circleRadius;
    /**
     * circleAlpha is the ring's current opacity on the 0 to 255 scale, where 0 hides it; a press
     * sets it to maxAlpha and each frame lowers it by speedAlpha.
     */
    private int maxAlpha, circleAlpha;
    private int speedRadius = 0, speedAlpha = 0;
    /**
     * Status bar height, re-read on every touch event; touch y values and the vertical clamp when
     * snapping both subtract it.
     */
    private int statusTop;
    private int mTop;
    /**
     * Milliseconds a still finger must stay down before a long press fires; an unmoved touch
     * released sooner counts as a click.
     */
    public static final int DELAY_TIME = 800;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParam;
    private int mWidth, mHeight;
    private ButtonState currentState = ButtonState.Normal;
    /**
     * False from ACTION_DOWN until release, so a long-press runnable that runs after the finger
     * lifts does nothing.
     */
    private boolean isUp;
    private boolean isPort;
    private long downTime;
    private float downX, downY;
    /**
     * Turns true once the finger travels more than 50 px from the down point and stays true until
     * the next ACTION_DOWN, keeping the gesture in drag mode.
     */
    private boolean isMove;
    private float mLastMoveX;
    private float mLastMoveY;
    private boolean isSupportLongTouch = false;
    /**
     * Delay in ms from entering Normal to turning Translucent; set in seconds through
     * setTranslucentAfterStaticSec.
     */
    private long translucentAfterStatic = 5000;
    private HashMap<ButtonState, Integer> resMap = new HashMap<ButtonState, Integer>();  //记录各种状态的图标

    private int mRealScreenWidth;
    private int mRealScreenHeight;

    /**
     * 支持长按
     */
    public void setSupportLongTouch(boolean supportLongTouch) {
        isSupportLongTouch = supportLongTouch;
    }

    /**
     * 按钮事件至半透明转换时延
     *
     * @param translucentAfterStatic 秒
     */
    public void setTranslucentAfterStaticSec(int translucentAfterStatic) {
        // Seconds become milliseconds in long arithmetic; a value of 0 makes the button turn
        // translucent right after it returns to Normal.
        this.translucentAfterStatic = translucentAfterStatic * 1000L;
    }

    /**
     * Posted 800 ms after ACTION_DOWN; fires the long press only if the finger is still down, no
     * drag has started, long touch is enabled and a listener is set. Dragging, releasing or
     * cancelling removes it first.
     */
    private Runnable downRunnable = new Runnable() {
        @Override
        public void run() {
            if (isUp)
                return;
            if (mListener != null) {
                if (!isMove) {
                    if (isSupportLongTouch) {
                        setState(ButtonState.Press);
                        mListener.onLongTouchDown();
                    }
                }
            }
        }
    };


    public FloatView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public FloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }


    public FloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        this.handler = new Handler();
        this.setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        //点击时涟漪扩散效果
        minRadius = DensityUtil.dip2px(context, 37);
        maxRadius = DensityUtil.dip2px(context, 42);
        circleRadius = minRadius;
        // Ring growth per frame is a tenth of the radius span, at least 1 px; at density 3, 37 dp
        // and 42 dp give 111 and 126 px, so the step is 1.
        speedRadius = (maxRadius - minRadius) / 10;
        if (speedRadius < 1) {
            speedRadius = 1;
        }
        // 51 is about 20% of 255; speedAlpha is 5, so a ripple fades over 11 frames: 51, 46, down
        // to 1, then clamped to 0.
        maxAlpha = 51;
        circleAlpha = 0;
        speedAlpha = maxAlpha / 10;
        // The screen size is read once here; later rotations swap the stored values in onLayout
        // instead of reading them again.
        getRealScreenSize();
        isPort = ScreenUtils.getScreenOrientation(context);
    }

    /**
     * Reads the full physical screen size, system bars included, only while a stored dimension is
     * still non-positive; below API 17 the same getRealMetrics call is made by reflection, and a
     * failure is only printed.
     */
    private void getRealScreenSize() {
        if (mRealScreenWidth <= 0 || mRealScreenHeight <= 0) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 17) {
                manager.getDefaultDisplay().getRealMetrics(dm);
            } else {
                Display display = manager.getDefaultDisplay();
                try {
                    @SuppressWarnings("rawtypes")
                    Class c = Class.forName("android.view.Display");
                    @SuppressWarnings("unchecked")
                    Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                    method.invoke(display, dm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mRealScreenWidth = dm.widthPixels;
            mRealScreenHeight = dm.heightPixels;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null)
            return;

        // A size already set by showWmView is kept; otherwise the measured size is taken once it
        // is known.
        if (mWidth <= 0) {
            mWidth = getMeasuredWidth();
        }

        if (mHeight <= 0) {
            mHeight = getMeasuredHeight();
        }

        // The ring is drawn on every frame but stays invisible while circleAlpha is 0.
        paint.setAlpha(circleAlpha);
        canvas.drawCircle(mWidth / 2, mHeight / 2, circleRadius, paint);
        if (bitmap != null) {
            // The icon is centred; Translucent draws it at half opacity (127), every other state
            // fully opaque.
            if (currentState == ButtonState.Translucent)
                paint.setAlpha(127);
            else
                paint.setAlpha(255);
            canvas.drawBitmap(bitmap, getWidth() / 2 - bitmap.getWidth() / 2, getHeight() / 2 - bitmap.getHeight() / 2, paint);
        }
        // While the ring is visible each frame grows and fades it and requests another draw, so
        // the animation drives itself until alpha reaches 0.
        if (circleAlpha > 0) {
            circleRadius += speedRadius;
            circleAlpha -= speedAlpha;
            if (circleAlpha < 0)
                circleAlpha = 0;
            invalidate();
        }
    }

    /**
     * Swaps the icon for the state and runs its side effect: Normal restarts the translucent
     * timer, Unable stops it, Press starts the ripple, Translucent only changes the icon. The
     * state needs a resource registered through setImageResource first; FloatViewBuilder registers
     * all four.
     */
    public void setState(ButtonState state) {
        currentState = state;
        bitmap = BitmapFactory.decodeResource(getResources(), resMap.get(state));

        if (currentState == ButtonState.Normal) {
            afterReleaseButton();
        } else if (currentState == ButtonState.Unable) {
            useButton();
        } else if (currentState == ButtonState.Press) {
            startAnim();
        }
        invalidate();
    }

    /**
     * 开始水波纹动画
     */
    public void startAnim() {
        circleAlpha = maxAlpha;
        circleRadius = minRadius;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i("@@@@@", "event.getaction=" + event.getAction());
        statusTop = CommonUtils.getStatusBarHeight(context);
        float x = event.getRawX();
        // Raw screen coordinates keep positions meaningful while the window moves under the
        // finger; y is taken from below the status bar, matching the clamp in wmRunnable.
        float y = event.getRawY() - statusTop;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUp = false;
                isMove = false;
                downX = x;
                downY = y;
                mLastMoveX = x;
                mLastMoveY = y;
                downTime = SystemClock.elapsedRealtime();
                // Re-arms the long-press timer and drops any edge snap still pending from the
                // previous gesture.
                handler.removeCallbacks(downRunnable);
                handler.postDelayed(downRunnable, DELAY_TIME);

                handler.removeCallbacks(wmRunnable);
                break;
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_UP:
                isUp = true;
                if (mViewDragHelper != null) {
                    mViewDragHelper.cancel();
                }

                // Held time decides click versus long press: released unmoved after 300 ms is a
                // click, after 900 ms a long-press release.
                final long time = SystemClock.elapsedRealtime() - downTime;
                Log.i("@@@@@", "time:" + time);
                if (!isMove && time < DELAY_TIME) {
                    //未移动且未超过长按时延，等同于点击事件
                    Log.i("@@@@@", "enntry:");
                    if (mListener != null) {
                        setState(ButtonState.Press);
                        Log.i("@@@@@", "onViewClick");
                        mListener.onViewClick();
                    }
                } else {
                    // Covers drags and long presses: back to Normal, which restarts the
                    // translucent timer, onLongTouchUp only if the finger never dragged, then an
                    // edge snap 150 ms later.
                    setState(ButtonState.Normal);
                    if (mListener != null && !isMove) {
                        Log.i("@@@@@", "onLongTouchUp");
                        mListener.onLongTouchUp();
                        handler.removeCallbacks(downRunnable);
                    }
                    handler.removeCallbacks(wmRunnable);
                    handler.postDelayed(wmRunnable, 150);
                }

                downX = 0;
                downY = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch resets the button, tells the listener, and still snaps the
                // window to an edge after 150 ms.
                setState(ButtonState.Normal);

                if (mListener != null) {
                    handler.removeCallbacks(downRunnable);
                    mListener.onTouchCancel();
                }
                handler.removeCallbacks(downRunnable);
                handler.postDelayed(wmRunnable, 150);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: down at (100, 200); at (130, 240) the distance is exactly 50, not
                // enough; at (140, 240) it is about 56.6, so dragging starts.
                float moveX = x - downX;
                float moveY = y - downY;
                double moveDistance = Math.sqrt(Math.pow(moveX, 2) + Math.pow(moveY, 2));
                if (isMove || moveDistance > 50) {
                    isMove = true;
                    setState(ButtonState.Normal);
                    //移动后取消长按
                    handler.removeCallbacks(downRunnable);

                    // The window moves by the change since the last move event, not by the
                    // distance from the down point.
                    updateViewPosition(x, y);
                }

                break;
        }
        return true;
    }

    /**
     * Removing before posting keeps at most one pending countdown to Translucent.
     */
    public void afterReleaseButton() {
        //重置半透明效果
        handler.removeCallbacks(translucentRunnable);
        handler.postDelayed(translucentRunnable, translucentAfterStatic);
    }

    public void useButton() {
        //重置半透明效果
        handler.removeCallbacks(translucentRunnable);
    }

    /**
     * A later call for the same state replaces the earlier resource id.
     */
    public void setImageResource(ButtonState state, int resourceId) {
        resMap.put(state, resourceId);
    }


    /**
     * 触摸结束后进行贴边
     */
    private Runnable wmRunnable = new Runnable() {
        @Override
        public void run() {
            // Snaps to the side edge nearer the window's centre: on a 1080 px wide screen with a
            // 252 px window, x 300 gives centre 426 < 540 so x becomes 0, while x 500 gives 626 so
            // x becomes 828. y is clamped between 0 and screen height minus status bar minus
            // window height, and the result is saved for rotation and reopening.
            if (mWindowManager != null && mParam != null) {
                try {
                    int oX = mParam.x;
                    int oY = mParam.y;
                    int centerX = mRealScreenWidth / 2;
                    int currentCenterX = mParam.x + mWidth / 2;
                    //左右贴边
                    if (currentCenterX < centerX) {
                        //左贴边
                        oX = 0;
                    } else {
                        //右贴边
                        oX = mRealScreenWidth - mWidth;
                    }
                    if (oY < 0) {
                        oY = 0;
                    } else if (oY + mHeight > mRealScreenHeight - statusTop) {
                        oY = mRealScreenHeight - statusTop - mHeight;
                    }
                    mLeft = oX;
                    mTop = oY;
                    mParam.x = oX;
                    mParam.y = oY;
                    mLastParamX = mParam.x;
                    mLastParamY = mParam.y;
                    mWindowManager.updateViewLayout(FloatView.this, mParam);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * For a button inside viewGroup: the helper captures only this view and lets it move freely
     * while dragging; on release the position is pulled back inside the parent's left/top padding
     * and its width/height minus the view's size, the view settles there and the listener receives
     * the final bounds.
     */
    public void initDragHelper(ViewGroup viewGroup, float sensitivity) {
        mParent = viewGroup;
        mViewDragHelper = ViewDragHelper.create(viewGroup, sensitivity, new ViewDragHelper.Callback() {

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return (child == FloatView.this);
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                mLeft = left;
                return mLeft;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                mTop = top;
                return mTop;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                final int childWidth = mWidth;
                final int childHeight = mHeight;

                if (mParent.getPaddingLeft() > mLeft)
                    mLeft = mParent.getPaddingLeft();
                else if (mParent.getWidth() - childWidth < mLeft)
                    mLeft = mParent.getWidth() - childWidth;

                if (mParent.getPaddingTop() > mTop)
                    mTop = mParent.getPaddingTop();
                else if (mParent.getHeight() - childHeight < mTop)
                    mTop = mParent.getHeight() - childHeight;


                mViewDragHelper.settleCapturedViewAt(mLeft, mTop);

                if (mListener != null)
                    mListener.onDragRelease(new Rect(mLeft, mTop, mLeft + childWidth, mTop + childHeight));

                mViewDragHelper.cancel();

            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return mParent.getHeight();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return mParent.getWidth();
            }
        });
    }

    public void setListener(IFloatViewBaseListener listener) {
        mListener = listener;
    }

    /**
     * Delegates to ViewDragHelper.continueSettling; returns false when initDragHelper was never
     * called.
     */
    public boolean continueSetting(boolean deferCallbacks) {
        return mViewDragHelper != null ? mViewDragHelper.continueSettling(deferCallbacks) : false;
    }

    /**
     * Intercepts only touches that are not over the captured view; an UP or CANCEL away from it
     * cancels the helper's drag and returns false.
     */
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        if (mViewDragHelper != null) {
            final boolean isUnder = mViewDragHelper.isCapturedViewUnder((int) ev.getX(), (int) ev.getY());
            if (!isUnder && (MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_CANCEL || MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP)) {
                mViewDragHelper.cancel();
                return false;
            }
            return !isUnder && mViewDragHelper.shouldInterceptTouchEvent(ev);
        }
        return false;
    }

    public void processTouchEvent(MotionEvent event) {
        if (mViewDragHelper != null) {
            mViewDragHelper.processTouchEvent(event);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //临界状态  屏幕旋转
        if (isPort != ScreenUtils.getScreenOrientation(context)) {
            isPort = ScreenUtils.getScreenOrientation(context);

            mRealScreenWidth += mRealScreenHeight;
            if (!isPort) {
                mRealScreenHeight = mRealScreenWidth - mRealScreenHeight;
                mRealScreenWidth = mRealScreenWidth - mRealScreenHeight;
            } else {
                mRealScreenHeight = mRealScreenWidth - mRealScreenHeight;
                mRealScreenWidth = mRealScreenWidth - mRealScreenHeight;
            }

            // After the swap mRealScreenHeight holds the old width, so the position is kept as a
            // fraction of the old size: on a 1080 × 1920 screen, mLeft 540 gives 0.5, which maps
            // to 960 on the new 1920 wide screen before the edge snap.
            float xPer = (float) mLeft / (float) mRealScreenHeight;
            float yPer = (float) mTop / (float) mRealScreenWidth;

            int oX = (int) (xPer * mRealScreenWidth);
            int oY = (int) (yPer * mRealScreenHeight);

            int centerX = mRealScreenWidth / 2;
            int currentCenterX = oX + mWidth / 2;
            //左右贴边
            if (currentCenterX < centerX) {
                //左贴边
                oX = 0;
            } else {
                //右贴边
                oX = mRealScreenWidth - mWidth;
            }

            if (oY < 0) {
                oY = 0;
            } else if (oY + mHeight > mRealScreenHeight - statusTop) {
                oY = mRealScreenHeight - statusTop - mHeight;
            }

            mLeft = oX;
            mTop = oY;

            mParam.x = oX;
            mParam.y = oY;
            mLastParamX = mParam.x;
            mLastParamY = mParam.y;
            mWindowManager.updateViewLayout(FloatView.this, mParam);
        }
    }

    /**
     * Opens an 84 dp square window at the last saved position; before any window has been shown
     * both are -1, so it appears at the right edge, halfway down.
     */
    public void showWmView() {
        int width = DensityUtil.dip2px(context, 84);
        int height = DensityUtil.dip2px(context, 84);
        mWidth = width;
        mHeight = height;
        showWmView(mLastParamX, mLastParamY, width, height);
    }

    /**
     * Removes any existing window first so the view is never added twice; the layout params are
     * created once and reused. A negative left puts the window at the right edge, a negative top
     * at half the screen height. Ending in Normal starts the translucent timer.
     */
    public void showWmView(int left, int top, int width, int height) {
        try {
            removeWmView();

            if (mWindowManager == null) {
                mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }

            if (mParam == null) {
                mParam = new LayoutParams();
                mParam.type = FloatWindowUtils.getWindowType();
                mParam.format = PixelFormat.RGBA_8888;
                mParam.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
                mParam.flags |= LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                mParam.flags |= LayoutParams.FLAG_LAYOUT_IN_SCREEN;
                mParam.flags |= LayoutParams.FLAG_FULLSCREEN;
                mParam.flags |= LayoutParams.FLAG_NOT_TOUCH_MODAL;
                mParam.alpha = 1f;
                mParam.gravity = Gravity.LEFT | Gravity.TOP;
            }
            if (left < 0) {
                left = mRealScreenWidth - width;
            }
            mLeft = left;
            if (top < 0) {
                top = mRealScreenHeight / 2;
            }
            mTop = top;
            mParam.x = left;
            mParam.y = top;
            mLastParamX = mParam.x;
            mLastParamY = mParam.y;
            mParam.width = width;
            mParam.height = height;
            mWindowManager.addView(FloatView.this, mParam);
            setState(ButtonState.Normal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeWmView() {
        try {
            if (mWindowManager != null) {
                mWindowManager.removeView(this);
            }
            // Unable stops the translucent timer while the window is gone; it is skipped if
            // removeView throws.
            setState(ButtonState.Unable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last committed window position; -1 until a window is shown, which makes showWmView choose
     * its default spot.
     */
    private int mLastParamX = -1;
    private int mLastParamY = -1;

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 按钮事件至半透明转换时延
     */
    private Runnable translucentRunnable = new Runnable() {
        @Override
        public void run() {
            setState(ButtonState.Translucent);
        }
    };

    int speedTrans = 1;

    private void updateViewPosition(float x, float y) {
        // mLeft/mTop take the raw finger point here, while the window itself is moved by deltas
        // below.
        mLeft = (int) x;
        mTop = (int) y;
        if (mWindowManager != null && mParam != null) {
            try {
                if (mWidth <= 0) {
                    mWidth = getMeasuredWidth();
                }

                if (mHeight <= 0) {
                    mHeight = getMeasuredHeight();
                }

                int moveX = (int) (x - mLastMoveX);
                int moveY = (int) (y - mLastMoveY);
                mParam.x += moveX;
                mParam.y += moveY;
                mWindowManager.updateViewLayout(FloatView.this, mParam);
                mLastMoveX = x;
                mLastMoveY = y;
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("@@@", "move exception:" + e.getMessage());
            }
        }
    }
}
