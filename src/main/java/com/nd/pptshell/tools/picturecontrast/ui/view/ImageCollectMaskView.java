/*
 * Full-screen dark overlay that hosts laser-pointer and spotlight drawing and hands every touch to
 * an ImageOperatePresenter it builds for itself. Callers switch modes with openLaserMode or
 * openSpotlightMode, which set the presenter's draw mode and show a hint; the brightness and
 * spotlight-shape calls pass straight through to the presenter. During touches the view hides the
 * hint on press and restores it on release. It reports a usage event with the module index and
 * chosen images, and tells an optional listener when a spotlight press starts or ends. It redraws
 * while any mode other than the default is active.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.presenter.IImageOperatePresenter;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageOperatePresenter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 撑满全屏的绘带操作遮罩(激光笔,聚光等)
 */
public class ImageCollectMaskView extends RelativeLayout implements IImageOperatePresenter.IView {

    private Context mContext;
    /**
     * Operation hint, shown when a mode opens and hidden while a finger is down.
     */
    private TextView tvOperateHint;

    /**
     * Created in the constructor with this view as its IView; setPresenter ignores any presenter
     * passed in.
     */
    private IImageOperatePresenter.IPresenter mPresenter;

    private SpotlightTouchEventListener spotlightTouchEventListener;

    /**
     * Sent with each usage event; stays 0 until setFuncModuleIndex is called.
     */
    private int funcModuleIndex;

    public ImageCollectMaskView(Context context) {
        // Constructors chain down to the three-argument one, which inflates the layout; the later
        // mContext assignments repeat the one made there.
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ImageCollectMaskView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public ImageCollectMaskView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflates the hint layout into this view so tvOperateHint can be looked up right after.
        LayoutInflater.from(mContext).inflate(R.layout.view_image_collect_mask, this, true);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT);
        setLayoutParams(lParams);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.parseColor("#CC000000"));

        tvOperateHint = (TextView) findViewById(R.id.tv_image_collect_operate_hint);

        mPresenter = new ImageOperatePresenter(this);
    }

    @Override
    public void setPresenter(IImageOperatePresenter.IPresenter presenter) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void rankingResult(int prevPosition) {

    }

    /**
     * The size getters let the presenter work in this view's pixel space; both return 0 before
     * layout.
     */
    @Override
    public float getViewWidth() {
        return this.getWidth();
    }

    @Override
    public float getViewHeight() {
        return this.getHeight();
    }

    /**
     * 开启激光笔模式
     */
    public void openLaserMode() {
        // The draw mode is set first because onTouchEvent reads it to choose which hint, listener
        // call and usage event apply.
        mPresenter.setDrawMode(DrawMode.MODE_LASER_POINTER);
        // 显示操作提示
        tvOperateHint.setVisibility(VISIBLE);
        tvOperateHint.setText(R.string.image_collect_laser_operate_hint);
    }

    /**
     * 开启聚光灯模式
     */
    public void openSpotlightMode() {
        mPresenter.setDrawMode(DrawMode.MODE_SPOTLIGHT);
        // 显示操作提示
        tvOperateHint.setVisibility(VISIBLE);
        tvOperateHint.setText(R.string.image_collect_spotlight_operate_hint);
        // The spotlight is opened only after its mode is set; openLaserMode makes no matching
        // call.
        mPresenter.openSpotlight();
    }

    /**
     * 关闭聚光灯模式
     */
    public void closeSpotlight() {
        mPresenter.closeSpotlight();
    }

    /**
     * 整体亮度调亮
     */
    public void openLight() {
        mPresenter.openLight();
    }

    /**
     * 整体亮度调暗
     */
    public void closeLight() {
        mPresenter.closeLight();
    }

    /**
     * 切换聚光灯样式
     */
    public void changeSpotlightShape(int type) {
        mPresenter.changeSpotlightShape(type);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    /**
     * Called with true on a press and false on a release, and only while the draw mode is
     * spotlight.
     */
    public interface SpotlightTouchEventListener {
        void isTouchDown(boolean isDown);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Only single-pointer DOWN, MOVE and UP are matched here; secondary-pointer actions fall
        // to default but still reach the presenter below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (tvOperateHint.getVisibility() == VISIBLE) {
                    tvOperateHint.setVisibility(GONE);
                }

                if (mPresenter.getDrawMode() == DrawMode.MODE_SPOTLIGHT && spotlightTouchEventListener
                        != null) {
                    spotlightTouchEventListener.isTouchDown(true);
                }


                // A usage event is reported on every press in spotlight or laser mode; the
                // spotlight event also carries the presenter's light and shape types.
                if (mPresenter.getDrawMode() == DrawMode.MODE_SPOTLIGHT) {
                    DataAnalysisHelper.getInstance().eventImageTransferUseSpotlight(funcModuleIndex,
                            mPresenter.getLightType(), mPresenter.getShapeType(), Variable
                                    .choosedImageList);
                } else if (mPresenter.getDrawMode() == DrawMode.MODE_LASER_POINTER) {
                    DataAnalysisHelper.getInstance().eventImageTransferUseLaser(funcModuleIndex,
                            Variable
                                    .choosedImageList);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                if (mPresenter.getDrawMode() == DrawMode.MODE_SPOTLIGHT) {
                    // The text is set together with visibility because both modes share one
                    // TextView.
                    if (tvOperateHint.getVisibility() == GONE) {
                        tvOperateHint.setVisibility(VISIBLE);
                        tvOperateHint.setText(R.string.image_collect_spotlight_operate_hint);
                    }
                    if (spotlightTouchEventListener != null) {
                        spotlightTouchEventListener.isTouchDown(false);
                    }
                } else if (mPresenter.getDrawMode() == DrawMode.MODE_LASER_POINTER) {
                    if (tvOperateHint.getVisibility() == GONE) {
                        tvOperateHint.setVisibility(VISIBLE);
                        tvOperateHint.setText(R.string.image_collect_laser_operate_hint);
                    }
                }
                break;
            default:
                break;
        }

        // Every event, moves included, reaches the presenter after the hint and listener handling
        // above.
        mPresenter.doTouchEvent(event);
        if (mPresenter.getDrawMode() != DrawMode.MODE_DEFAULT) {
            invalidate();
        }
        // Consuming every event keeps the whole gesture, from DOWN to UP, coming to this view.
        return true;
    }

    public void setSpotlightTouchEventListener(SpotlightTouchEventListener touchEventListener) {
        spotlightTouchEventListener = touchEventListener;
    }

    public void setFuncModuleIndex(int funcModuleIndex) {
        this.funcModuleIndex = funcModuleIndex;
    }
}
