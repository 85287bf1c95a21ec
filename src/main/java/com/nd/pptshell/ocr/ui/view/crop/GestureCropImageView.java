package com.nd.pptshell.ocr.ui.view.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A CropImageView moved by drag, scaled by pinch and turned by a finger circling the crop centre;
 * each can be switched off. When the gesture ends the image is fitted to cover the crop rect.
 */
public class GestureCropImageView extends CropImageView {

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private SingleFingerRotationDetector mRotateDetector;
    private boolean mIsTranslateEnabled = true, mIsScaleEnabled = true, mIsRotateEnabled = true;

    public GestureCropImageView(Context context) {
        super(context);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                postScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
        mRotateDetector = new SingleFingerRotationDetector();
        mRotateDetector.setOnRotationListener(new RotationDetector.OnRotationListener() {
            @Override
            public boolean onRotation(float deltaAngle) {
                postRotate(deltaAngle, mRotateDetector.getAnchorX(), mRotateDetector.getAnchorY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getViewBitmap() == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (mCropRect.isEmpty()) {
                mRotateDetector.setAnchor(getPaddingLeft() + mThisWidth / 2f, getPaddingTop() + mThisHeight / 2f);
            } else {
                mRotateDetector.setAnchor(mCropRect.centerX(), mCropRect.centerY());
            }
        }
        if (mIsTranslateEnabled) {
            mGestureDetector.onTouchEvent(event);
        }
        if (mIsScaleEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        if (mIsRotateEnabled) {
            mRotateDetector.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setImageToWrapCropBounds(true, true);
        }
        return true;
    }

    public RotationDetector getRotateDetector() {
        return mRotateDetector;
    }

    public void setTranslateEnabled(boolean enabled) {
        mIsTranslateEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mIsScaleEnabled = enabled;
    }

    public void setRotateEnabled(boolean enabled) {
        mIsRotateEnabled = enabled;
    }

    public boolean isTranslateEnabled() {
        return mIsTranslateEnabled;
    }

    public boolean isScaleEnabled() {
        return mIsScaleEnabled;
    }

    public boolean isRotateEnabled() {
        return mIsRotateEnabled;
    }
}
