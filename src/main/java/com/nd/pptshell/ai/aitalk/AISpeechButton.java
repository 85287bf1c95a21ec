package com.nd.pptshell.ai.aitalk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * The floating talk button: a tap is a click, holding it (300 ms) starts a long press that ends
 * when the finger is lifted (or the touch is taken away), and a touch that moved ends as a move.
 */
public class AISpeechButton extends ImageView {
    private static final long LONG_PRESS_MS = 300;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private OnButtonTouch mOnButtonTouch;
    private float mDownX, mDownY;
    private boolean mMoved, mLongPressed;
    private final Runnable mLongPress = new Runnable() {
        @Override
        public void run() {
            mLongPressed = true;
            if (mOnButtonTouch != null) {
                mOnButtonTouch.onLongClick();
            }
        }
    };

    public AISpeechButton(Context context) {
        this(context, null);
    }

    public AISpeechButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AISpeechButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnButtonTouch(OnButtonTouch onButtonTouch) {
        mOnButtonTouch = onButtonTouch;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mMoved = false;
                mLongPressed = false;
                if (mOnButtonTouch != null) {
                    mOnButtonTouch.touchDown();
                }
                mHandler.postDelayed(mLongPress, LONG_PRESS_MS);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mLongPressed && (Math.abs(event.getRawX() - mDownX) > mTouchSlop
                        || Math.abs(event.getRawY() - mDownY) > mTouchSlop)) {
                    mMoved = true;
                    mHandler.removeCallbacks(mLongPress);
                }
                return true;
            case MotionEvent.ACTION_UP:
                mHandler.removeCallbacks(mLongPress);
                if (mOnButtonTouch != null) {
                    if (mLongPressed) {
                        mOnButtonTouch.onLongClickUp();
                    } else if (mMoved) {
                        mOnButtonTouch.moveEnd();
                    } else {
                        mOnButtonTouch.onClick();
                    }
                }
                mLongPressed = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mLongPress);
                if (mOnButtonTouch != null) {
                    if (mLongPressed) {
                        mOnButtonTouch.touchCancel();
                    } else if (mMoved) {
                        mOnButtonTouch.moveEnd();
                    }
                }
                mLongPressed = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnButtonTouch {
        void onClick();

        void onLongClick();

        void onLongClickUp();

        void touchCancel();

        void moveEnd();

        void touchDown();
    }
}
