/*
 * Template base for image-editing screens. Its final onCreate checks and sets the subclass layout,
 * paints the status bar black, and reads the input and output paths from the launching Intent. It
 * then calls initView and after that initData. Subclasses report their outcome with setResultOK,
 * or with setResultError, which returns RESULT_ERROR and carries the Throwable under EXTRA_ERROR.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.pptshell.ocr.R;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;

/**
 * 与图片编辑相关的Activity的基类
 */
public abstract class BaseImageEditActivity extends BaseActivity {

    /**
     * 操作出错时对应的resultCode
     */
    public static final int RESULT_ERROR = 99;

    /**
     * 操作出错时对应的Intent Extra携带的错误信息对应的key
     */
    public static final String EXTRA_ERROR = "error";

    /**
     * Intent key for the path of the image to edit, read into mImagePath.
     */
    public static final String EXTRA_IMAGE_PATH = "image_path";

    /**
     * 图片编辑产生的图片文件存放路径
     */
    protected String mOutputPath;

    /**
     * 当前要编辑的图片路径
     */
    protected String mImagePath;

    /**
     * Shadows the field of the same name in BaseActivity; both end up pointing to this activity.
     */
    protected Context mContext;

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int layoutId = getLayoutResId();

        // Zero is never a valid resource id, so it is treated as an unimplemented layout.
        if (layoutId == 0) {
            throw new IllegalArgumentException("getLayoutResId method must return real content view id.");
        }

        mContext = this;

        setContentView(layoutId);

        // Runs after the base class may have made the bar translucent, and sets it to black for
        // the editing screens.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.black));

        mImagePath = getIntent().getStringExtra(EXTRA_IMAGE_PATH);

        // The output-path key has no constant, and both extras stay null if the launcher does not
        // supply them.
        mOutputPath = getIntent().getStringExtra("output_path");

        initView();

        initData();
    }

    /**
     * 操作成功结束
     */
    protected void setResultOK() {
        setResult(RESULT_OK);
    }

    /**
     * 错误操作结束
     *
     * @param throwable 异常信息
     */
    protected void setResultError(Throwable throwable) {
        // The Throwable travels as a Serializable extra, so the caller reads it back under
        // EXTRA_ERROR.
        setResult(RESULT_ERROR, new Intent().putExtra(EXTRA_ERROR, throwable));
    }

    /**
     * 获取内容布局文件id
     *
     * @return 内容布局文件id
     */
    protected abstract int getLayoutResId();

    /**
     * 初始化视图
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();
}
