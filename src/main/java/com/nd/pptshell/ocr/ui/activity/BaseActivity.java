/*
 * Common base for the OCR screens. It stores the activity as mContext, optionally makes the status
 * bar translucent, can swallow all touch input, and reaches the shared OcrDependency through the
 * DependencyMgr singleton for toasts and other host calls. Subclasses override
 * isStatusBarTranslucent to opt out of the translucent bar. They call setClickable(false) to block
 * touches while work is in progress.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;

import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;

/**
 * 基础Activity
 */
public class BaseActivity extends com.nd.pptshell.common.base.BaseActivity {

    protected Context mContext;

    /**
     * 点击有效性控制标识符
     */
    private boolean mIsClickable = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mContext is only set here, so showToast called before onCreate would pass a null
        // context.
        this.mContext = this;

        // This hook runs inside onCreate before subclass setup, so overrides must not rely on
        // fields a subclass sets afterwards.
        if (isStatusBarTranslucent()) {
            setStatusBarTranslucent();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When clicks are disabled, returning true marks every touch as consumed, so no view in
        // the window receives it.
        return mIsClickable ? super.dispatchTouchEvent(ev) : true;
    }

    protected void setClickable(boolean clickable) {
        mIsClickable = clickable;
    }

    protected boolean isStatusBarTranslucent() {
        return true;
    }

    /**
     * 设置状态栏颜色为透明
     */
    private void setStatusBarTranslucent() {
        // API 23 and above also get the light status bar flag, which draws dark icons; API 19 to
        // 22 get only translucency, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarCompat.translucentStatusBar(this, true);
            int lFlags = getWindow().getDecorView().getSystemUiVisibility();
            // ORing in the flag keeps any system UI flags already set on the decor view.
            getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= 19) {
            StatusBarCompat.translucentStatusBar(this);
        }
    }

    /**
     * 显示提示消息
     *
     * @param text 显示的消息内容
     */
    public void showToast(String text) {
        DependencyMgr.getInstance().getOcrDependency().showToast(mContext, text);
    }

    /**
     * 获取OCR依赖库
     *
     * @return OCR依赖库
     */
    protected OcrDependency getOcrDependency() {
        return DependencyMgr.getInstance().getOcrDependency();
    }
}
