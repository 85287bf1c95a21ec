/*
 * Hosts a draggable speech button inside a RelativeLayout and keeps a talk view and a hint bubble
 * placed next to it. A ViewDragHelper callback keeps the button inside the layout, stores its
 * position as fractions of the layout size and reports moves to the TouchCallback. On later layout
 * passes relocate turns those fractions back into pixels. The talk and hint placement is then sent
 * as messages to FloatViewHandler, which reaches those views through the FloatOperationCallback.
 * setOperationCallback must run before the first layout, and setHintView before any vertical drag.
 */
package com.nd.pptshell.ai.aitalk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nd.pptshell.ai.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.UUID;

public class AIFloatButtonLayout extends RelativeLayout {

    private static final String TAG = "AIFloatButtonLayout";

    /**
     * Milliseconds a hint shown by showHintView stays visible before the delayed hide, unless a
     * later show or hide replaces its session first.
     */
    public static final int SHOW_DURATION = 5 * 1000;
    private Context context;
    private AISpeechButton aiSpeechButton;
    private boolean isDragging;
    private ViewDragHelper viewDragHelper;
    private int layoutWidth;
    private int layoutHeight;

    private boolean isTriggerButton = false;

    private FloatOperationCallback operationCallback;
    private FloatViewHandler handler;

    private TouchCallback touchCallback;

    private boolean isFirstInit = true;
    public boolean isSwitchScreen = false;
    public boolean isLand = false;

    /**
     * These sizes and the button position below are static, so all instances share them; each init
     * or layout pass overwrites them with values from its own context.
     */
    private static int hintTopMargin;  // hint 顶部外边距
    private static int hintDeviateMargin;  // hint 左右偏移量
    private static int minBtnWidth;  // 按钮最小宽度

    /**
     * Last button position in layout pixels, set by relocate, onLayout and vertical drags;
     * calcHintLeftMargin is static and reads it from here.
     */
    private static int buttonLeft;  //浮动按钮相对左边的位置
    private static int buttonTop; //浮动按钮相对顶部的位置
    private static int buttonHeight; //浮动按钮尺寸高度
    private int margin;
    private int talkViewHeight;
    private int btnBottomPading;
    private int dialogTop;

    /**
     * Button position as fractions of the layout width and height, with -1 meaning none recorded.
     * Fractions keep the button in the same relative place across size changes: left 540 in a
     * width of 1080 gives 0.5, which maps back to 960 in a width of 1920.
     */
    private float lastLeftPer = -1, lastTopPer = -1;

    /**
     * Set on each ACTION_MOVE and cleared by the first onViewPositionChanged that follows, so
     * position changes without a move event do not touch the fractions or the TouchCallback.
     */
    private boolean isTouchMove;

    public AIFloatButtonLayout(Context context) {
        super(context);
        this.context = context;
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AIFloatButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AIFloatButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void setOperationCallback(FloatOperationCallback operationCallback) {
        this.operationCallback = operationCallback;
        // handler already exists here because every constructor runs init first.
        handler.setCallbackWeakReference(operationCallback);
    }

    public void setTouchCallback(TouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    private void init() {
        isFirstInit = true;
        margin = DensityUtil.dip2px(context, 15);
        // The button footprint is 84dp plus the 15dp margin. onLayout uses it for the first left
        // position, and setTalkViewPosition uses it to place the dialog below the button.
        buttonHeight = DensityUtil.dip2px(context, 84) + margin;
        // Dialog height plus margin; setTalkViewPosition uses it to decide whether the dialog fits
        // above the button.
        talkViewHeight = DensityUtil.dip2px(context, 160) + margin;
        hintDeviateMargin = DensityUtil.dip2px(context, 10);
        minBtnWidth = DensityUtil.dip2px(context, 73);
        handler = new FloatViewHandler(context);
        btnBottomPading = DensityUtil.dip2px(context, 15);
        initDragHelper();
    }

    /**
     * 获取拖拽辅助类
     *
     * @return ViewDragHelper 当前的拖拽辅助对象
     */
    public ViewDragHelper getViewDragHelper() {
        return viewDragHelper;
    }

    public static int getButtonTop() {
        return buttonTop;
    }

    public void setButtonTop(int buttonTop) {
        AIFloatButtonLayout.buttonTop = buttonTop;
    }

    public static int getButtonLeft() {
        return buttonLeft;
    }

    private void setButtonLeft(int buttonLeft) {
    }

    public void setHintView(AIHintView hintView) {
        this.hintView = hintView;
    }

    public void initDragHelper() {
        viewDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the speech button can be captured; drags on any other child are ignored.
                return child == aiSpeechButton;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the whole button inside the layout width: with a width of 1080 and a 252px
                // button, left is held to 0..828.
                if (left < 0) {
                    left = 0;
                } else if (left > getMeasuredWidth() - child.getMeasuredWidth()) {
                    left = getMeasuredWidth() - child.getMeasuredWidth();
                }
                return left;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMeasuredWidth() - child.getMeasuredWidth();
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Runs on every vertical drag step. It hides the hint while dragging and stores
                // the unclamped top into buttonTop, so hintView must already have been given
                // through setHintView.
                isTriggerButton = true;
                hintView.setVisibility(GONE);
                buttonTop = top;
                if (top < 0) {
                    top = 0;
                } else if (top > getMeasuredHeight() - btnBottomPading - child.getMeasuredHeight()) {
                    top = getMeasuredHeight() - btnBottomPading - child.getMeasuredHeight();
                }
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                Log.d("aimove", "onViewPositionChanged width:" + getWidth() + ",height:" + getHeight() + ",left:" + left + ",top:" + top + ",dx:" + dx + "dy:" + dy + ";aiSpeechButton " + aiSpeechButton.getLeft() + "," + aiSpeechButton.getTop());
                // Only the first position change after a move event updates the fractions and
                // calls the TouchCallback; the flag then waits for the next ACTION_MOVE.
                if(isTouchMove) {
                    lastLeftPer = left * 1.0f / getWidth();
                    lastTopPer = top * 1.0f / getHeight();
                    if (touchCallback != null) {
                        touchCallback.touchMoving(left, top, false);
                    }
                    isTouchMove = false;
                }
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                return getMeasuredHeight() - child.getMeasuredHeight();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Reports the final position with isReleased true, then stores it as fractions so
                // the next layout puts the button back in the same relative place.
                if (touchCallback != null) {
                    touchCallback.touchMoving(releasedChild.getLeft(), releasedChild.getTop(), true);
                }

                Log.d("aimove", "onViewReleased width:"+getWidth()+",height:"+getHeight());
                lastLeftPer = releasedChild.getLeft()*1.0f/getWidth();
                lastTopPer = releasedChild.getTop()*1.0f/getHeight();
                isTriggerButton = false;
            }
        });
    }

    // 根据按钮位置更新对话框和提示框的位置
    public void updateTalkHintLocation() {
        // Refreshes buttonLeft and buttonTop from the stored fractions, so the positions below
        // match the current layout size.
        relocate();
        // The talk and hint positions are computed on the calling thread and applied by the handler
        // on the thread that built this layout.
        setTalkViewPosition(buttonTop);
        //上下位置
        setHintViewPosition(buttonTop);
        // 左右位置
        int parentCenterX = getWidth() / 2;
        // Passes isLeft true when the button centre is left of the layout centre. For example, a
        // width of 1080 with a button centre at 300 gives true. calcHintLeftMargin then puts the
        // hint to the right of the button.
        int childCenterX = buttonLeft + aiSpeechButton.getWidth() / 2;
        if (childCenterX < parentCenterX) {
            setHintViewLeftOrRight(true, false);
        } else {
            setHintViewLeftOrRight(false, false);
        }
    }

    /**
     * Slides the button to a requested spot after clamping it as relocate does. When isLand is
     * true but the layout is still taller than wide, width and height are swapped, so the clamp
     * and the stored fractions use the landscape size.
     */
    public void move(int left, int top, boolean isLand) {
        int width = getWidth();
        int height = getHeight();
        Log.d("aimove", "move isLand:"+isLand+",width:"+getWidth()+",height:"+getHeight());
        if (isLand && width < height) {
            int tmp = height;
            height = width;
            width = tmp;
        }
        if(left < 0) {
            left = 0;
        }
        if(left > width-aiSpeechButton.getWidth()) {
            left = width-aiSpeechButton.getWidth();
        }
        if(top < 0) {
            top = 0;
        }
        if(top > height - btnBottomPading - aiSpeechButton.getHeight()) {
            top = height - btnBottomPading - aiSpeechButton.getHeight();
        }
        // Fractions are taken against the possibly swapped size, and relocate later maps them onto
        // the real one.
        lastLeftPer = left*1.0f/width;
        lastTopPer = top*1.0f/height;
        showHintView(false, null);
        // Only starts the slide; computeScroll advances it on each frame.
        viewDragHelper.smoothSlideViewTo(aiSpeechButton, left, top);
    }

    // 根据记录的百分比位置计算浮动按钮的位置
    private void relocate() {
        // -1 in either fraction means no recorded position, so the button's current placement is
        // used instead.
        if (lastLeftPer == -1 || lastTopPer == -1) {
            buttonLeft = aiSpeechButton.getLeft();
            buttonTop = aiSpeechButton.getTop();
        } else {
            buttonLeft = (int) (lastLeftPer * getWidth());
            buttonTop = (int) (lastTopPer * getHeight());
        }
        Log.d("aimove", "relocate buttonLeft:" + buttonLeft + ";buttonTop:" + buttonTop + ";lastLeftPer:"+lastLeftPer+",lastTopPer:"+lastTopPer);

        if (buttonLeft < 0) {
            buttonLeft = 0;
        }
        if (buttonLeft > getWidth() - aiSpeechButton.getWidth()) {
            buttonLeft = getWidth() - aiSpeechButton.getWidth();
        }
        if (buttonTop < 0) {
            buttonTop = 0;
        }
        if (buttonTop > getHeight() - btnBottomPading - aiSpeechButton.getHeight()) {
            buttonTop = getHeight() - btnBottomPading - aiSpeechButton.getHeight();
        }
    }

    /**
     * Called from layout when this view should assign a size and position to each of its children. Derived classes
     * with children should override this method and call layout on each of their children.
     *
     * @param changed This is a new size or position for this view
     * @param l       Left position, relative to parent
     * @param t       Top position, relative to parent
     * @param r       Right position, relative to parent
     * @param b       Bottom position, relative to parent
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        layoutWidth = getMeasuredWidth();
        layoutHeight = getMeasuredHeight();

        // The first child must be the AISpeechButton, and operationCallback must already be set,
        // because its touch listener is read here.
        aiSpeechButton = (AISpeechButton) getChildAt(0);
        aiSpeechButton.setOnButtonTouch(operationCallback.getButtonTouchListener());
        Log.d("aimove", "isFirstInit:"+isFirstInit+"; width:"+getWidth()+",height:"+getHeight()+",isLand:"+isLand);
        if (isFirstInit) {
            // 初始化状态
            buttonLeft = getWidth() - buttonHeight;
            buttonTop = getHeight() - DensityUtil.dip2px(context, 135) - buttonHeight + DensityUtil.dip2px(context, 11);
            lastLeftPer = buttonLeft * 1.0f / getWidth();
            lastTopPer = buttonTop * 1.0f / getHeight();
            isFirstInit = false;
        } else {
            // 非首次布局时根据上次的位置重新计算
            updateTalkHintLocation();
        }
        // The offsets add to the spot RelativeLayout just gave the child; smoothSlideViewTo then
        // animates toward buttonLeft and buttonTop.
        aiSpeechButton.offsetLeftAndRight(buttonLeft);
        aiSpeechButton.offsetTopAndBottom(buttonTop);
        viewDragHelper.smoothSlideViewTo(aiSpeechButton, buttonLeft, buttonTop);
        Log.d("aimove", "buttonLef:"+buttonLeft);
        Log.d("aimove", "buttonTop:"+buttonTop);
    }

    @Override
    public void computeScroll() {
        // Advances any running slide; the unconditional invalidate requests another frame, and so
        // another computeScroll call.
        viewDragHelper.continueSettling(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction() == MotionEvent.ACTION_MOVE) {
            isTouchMove = true;
        }
        // The helper decides whether to take over the gesture, and the answer is kept so
        // onTouchEvent returns the same value.
        isDragging = viewDragHelper.shouldInterceptTouchEvent(ev);
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 当手指有点移动时
        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            isTouchMove = true;
        }
        viewDragHelper.processTouchEvent(event);
        return isDragging;
    }

    public void afterShowTalkView() {
        this.setBackgroundResource(R.drawable.bg_talk_show);
        this.setAlpha(0.6f);
        // While the talk view is up, the layout gets a dimmed background and any hint is hidden.
        showHintView(false, null);
    }

    public void afterHideTalkView() {
        this.setBackgroundColor(Color.TRANSPARENT);
        this.setAlpha(1);
    }

    //设置对话框位置
    public void setTalkViewPosition(final int btnTop) {
        // The Runnable is run at once on the calling thread; only applying the margin is deferred,
        // through a what 1 message to the handler.
        new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // The dialog goes above the button when there is room, else below it, and is
                // capped so it ends inside the layout. For example, btnTop 800 with talkViewHeight
                // 525 gives 275, and btnTop 300 gives 300 plus buttonHeight.
                if (btnTop > talkViewHeight) {
                    dialogTop = btnTop - talkViewHeight;
                } else {
                    dialogTop = btnTop + buttonHeight;
                }
                if (dialogTop > getHeight() - talkViewHeight) {
                    dialogTop = getHeight() - talkViewHeight;
                }
                Log.i("setTalkViewPosition", "dialogTop" + dialogTop);
                Message msg = new Message();
                msg.what = 1;
                msg.arg1 = dialogTop;
                msg.arg2 = getHeight();
                // isLand lets the handler centre the dialog vertically using arg2, the layout
                // height, in place of arg1.
                msg.obj = isLand;
                handler.sendMessage(msg);
            }
        }.run();
    }


    // 提示框上下位置修改
    public void setHintViewPosition(final int btnTop) {
        new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 2;
                // what 2 carries the hint top margin as an Integer in obj.
                msg.obj = calcHintTopMargin(btnTop);
                handler.sendMessage(msg);
            }
        }.run();
    }

    public void setHintViewLeftOrRight(final boolean isLeft, final boolean isVisiable) {
        new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = isLeft;
                // arg1 encodes the visibility flag as 1 or 0, and obj carries isLeft.
                if (isVisiable) {
                    msg.arg1 = 1;
                } else {
                    msg.arg1 = 0;
                }
                handler.sendMessage(msg);
            }
        }.run();
    }

    public void showHintView(boolean isShow, String text) {
        Log.d(TAG, " showHintView isShow;" + isShow + "," + text);

        // The hint comes from the operation callback, not the hintView field, so operationCallback
        // must be set.
        AIHintView hintView = (AIHintView) operationCallback.getFloatHintView();
        if (hintView != null) {
            if (isShow) {
                hintView.setVisibility(VISIBLE);
                hintView.setText(text);
                hintView.setTopMargin(calcHintTopMargin(buttonTop));
                calcHintLeftMargin(hintView.isLeftOrRight(), hintView, true);
                // Each show makes a new session token. The delayed hide only acts if the token is
                // still the same, so an older timer cannot hide a newer hint.
                session = UUID.randomUUID().toString();
                final String lastSession = session;
                handler.postDelayed(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        Log.d(TAG, " last session: " + lastSession + " , current session:" + session);
                        if (session != null && session.equals(lastSession)) {
                            showHintView(false, null);
                        }
                    }
                }, SHOW_DURATION);
            } else {
                // Clearing the session makes any pending delayed hide a no-op.
                session = null;
                hintView.setVisibility(GONE);
            }
        }
    }

    private String session;
    private AIHintView hintView;

    private int calcHintTopMargin(int buttonTop) {
        // The hint sits 13dp below the button's top.
        int topMargin = buttonTop + DensityUtil.dip2px(context, 13);
        return topMargin;
    }

    public boolean isAtRight() {
        // 是否在屏幕右侧
        int parentCenterX = getWidth() / 2;
        // getX includes any translation, unlike buttonLeft, so this reads where the button is
        // drawn now.
        int curX = (int) aiSpeechButton.getX() + aiSpeechButton.getWidth() / 2;
        return curX >= parentCenterX;
    }

    /**
     * isLeft true starts the hint 63dp (73dp minus 10dp) right of the button's left edge at
     * wrap-content width. Otherwise the hint's natural width is capped at buttonLeft minus 10dp,
     * and it is placed to end 20dp past buttonLeft. For example, buttonLeft 800 with a 30px offset
     * and a natural width of 500 gives a margin of 360. isVisiable only shows the hint in that
     * second case.
     */
    private static void calcHintLeftMargin(boolean isLeft, AIHintView hintView, boolean isVisiable) {
        int marginLeft;
        hintView.setLeftOrRight(isLeft);
        if (isLeft) {
            marginLeft = buttonLeft + minBtnWidth - hintDeviateMargin;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hintView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            hintView.setLayoutParams(lp);
        } else {
            // 自适应大小
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            hintView.measure(spec, spec);
            Log.i("haman", "right-------------------------------:");
            Log.i("haman", "buttonLeft:" + buttonLeft);

            int maxWidth = buttonLeft - hintDeviateMargin;
            int curWidth = hintView.getMeasuredWidth();
            Log.i("haman", "curWidth:" + curWidth);

            if (curWidth > maxWidth) {
                curWidth = maxWidth;
                Log.i("haman", "isMax:" + curWidth);
            }
            hintView.setWidth(curWidth);

            marginLeft = buttonLeft - curWidth + hintDeviateMargin * 2;
            Log.i("haman", "marginLeft:" + marginLeft);
        }
        hintView.setLeftMargin(marginLeft);
        if (isVisiable && !isLeft) {
            hintView.setVisibility(VISIBLE);
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that ran init.
     * Messages are dropped once either weak reference is cleared, and setCallbackWeakReference
     * must run before any message is handled.
     */
    public static class FloatViewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (reference.get() == null || callbackWeakReference.get() == null) {
                return;
            }

            if (msg.what == 1) {
                if (callbackWeakReference.get().getFloatTalkView() != null) {
                    LayoutParams layoutParams = (LayoutParams) callbackWeakReference.get().getFloatTalkView().getLayoutParams();
                    boolean isLand = (Boolean) msg.obj;
                    if (isLand) {
                        // In landscape the talk view is centred vertically; otherwise it takes the
                        // top computed in setTalkViewPosition.
                        layoutParams.topMargin = msg.arg2 / 2 - layoutParams.height / 2;
                    } else {
                        layoutParams.topMargin = msg.arg1;
                    }
                    callbackWeakReference.get().getFloatTalkView().setLayoutParams(layoutParams);
                }
            } else if (msg.what == 2) {
                AIHintView hintView = (AIHintView) callbackWeakReference.get().getFloatHintView();
                if (hintView != null) {
                    hintView.setTopMargin((Integer) msg.obj);
                }
            } else if (msg.what == 3) {
                AIHintView hintView = (AIHintView) callbackWeakReference.get().getFloatHintView();
                if (hintView != null) {
                    // arg1 1 asks calcHintLeftMargin to also make a right-placed hint visible.
                    if (msg.arg1 == 1) {
                        calcHintLeftMargin((Boolean) msg.obj, hintView, true);
                    } else {
                        calcHintLeftMargin((Boolean) msg.obj, hintView, false);
                    }
                }
            }
        }

        private WeakReference<Context> reference;
        private WeakReference<AIFloatButtonLayout.FloatOperationCallback> callbackWeakReference;

        public WeakReference<AIFloatButtonLayout.FloatOperationCallback> getCallbackWeakReference() {
            return callbackWeakReference;
        }

        public FloatViewHandler(Context activity) {
            reference = new WeakReference<>(activity);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setCallbackWeakReference(AIFloatButtonLayout.FloatOperationCallback operationCallback) {
            callbackWeakReference = new WeakReference<>(operationCallback);
        }
    }

    public interface FloatOperationCallback {
        View getFloatTalkView();

        View getFloatHintView();

        AISpeechButton.OnButtonTouch getButtonTouchListener();
    }

    public interface TouchCallback {
        void touchMoving(float left, float top, boolean isReleased);
    }
}
