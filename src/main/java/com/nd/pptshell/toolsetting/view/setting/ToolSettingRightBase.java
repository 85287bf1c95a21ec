/*
 * A base for right-side setting panels: a top container and a fixed-height bottom container,
 * filled through subclass hooks, under a background redrawn after layout. The constructor inflates
 * the base layout, calls afterInit and then initView, which asks getTopView and getBottomView for
 * content. The layout listener is added on attach and removed on detach. setShapeBg cuts a circle
 * at the top container's height and, in SECTION_STYLE, another at getSectionY. initData stores the
 * ButtonAttr and calls resetData, and sendCustomChange reports data with its button type to the
 * listener.
 */
package com.nd.pptshell.toolsetting.view.setting;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.inter.ToolSettingViewListener;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.sdp.android.toolsetting.R;

public abstract class ToolSettingRightBase extends LinearLayout {

    /**
     * MAIN_STYLE gets one circle cut in the background. SECTION_STYLE adds a second cut at
     * getSectionY.
     */
    public enum BACKGROUND_STYLE {
        MAIN_STYLE, SECTION_STYLE
    }

    protected Context                 context;
    protected ButtonAttr              buttonAttr;

    private LinearLayout topContainer;
    private RelativeLayout bottomContainer;
    protected ToolSettingViewListener viewListener;
    protected Object mCustomData;
    /**
     * Kept in a field so the same instance can be removed in onDetachedFromWindow.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ToolSettingRightBase(Context context) {
        super(context);
        init(context);
    }

    public ToolSettingRightBase(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void initData(ButtonAttr buttonAttr) {
        this.buttonAttr = buttonAttr;
        resetData();
    }

    private void init(Context context) {
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_right_base, this);
        topContainer = (LinearLayout) root.findViewById(R.id.top_layout);
        bottomContainer = (RelativeLayout) root.findViewById(R.id.bottom_layout);

        // afterInit runs inside the superclass constructor, before the subclass's field
        // initializers. Any state that getTopView or getBottomView needs must be set up here.
        afterInit();
        initView();
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setShapeBg();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    private void initView() {
        // Clears both containers, so only the views returned by the hooks remain.
        topContainer.removeAllViews();
        bottomContainer.removeAllViews();

        setBottomContainerHeight();
        LayoutParams topLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The layout params are passed to the hook, so a subclass can change them before the view
        // is added.
        View topView = getTopView(topLp);
        if (topView != null) {
            topContainer.addView(topView, topLp);
        }

        RelativeLayout.LayoutParams bottom = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        View bottomView = getBottomView(bottom);
        if (bottomView != null) {
            // -1 is RelativeLayout.TRUE, which centres the bottom view in its container.
            bottom.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            bottomContainer.addView(bottomView, bottom);
        }
    }

    private void setBottomContainerHeight() {
        ViewGroup.LayoutParams lp = bottomContainer.getLayoutParams();
        int height = getBottomHeight();
        if (height <= 0) {
            // Falls back to 50 dp when the subclass returns zero or a negative height.
            height = DensityUtil.dip2px(context, 50);
        }
        lp.height = height;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setShapeBg() {
        if (!isShown()) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (measuredWidth > 0 && measuredHeight > 0) {
            Drawable bg = getResources().getDrawable(R.drawable.pptshell_toolsetting_common_bg);
            int round = DensityUtil.dip2px(context, 6);
            int pullOff = DensityUtil.dip2px(context, 4);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            // makeRoundCorner gets half the measured width and the full height. mergeDrawable
            // below uses the full size and twice the radius.
            Drawable drawable = MakeShapeUtils.makeRoundCorner(context, bg, round, measuredWidth / 2, measuredHeight);
            // 内容区域
            float startY = topContainer.getHeight();
            drawable = MakeShapeUtils.pullOffCircle(context, drawable, pullOff, 0, startY);

            BACKGROUND_STYLE style = getBackgroundStyle();
            if (style == BACKGROUND_STYLE.SECTION_STYLE) {
                startY = getSectionY();
                // The section cut is skipped when getSectionY returns 0 or less.
                if (startY > 0) {
                    drawable = MakeShapeUtils.pullOffCircle(context, drawable, pullOff, 0, startY);
                }
            }
            // 整体
            drawable = MakeShapeUtils.mergeDrawable(context, drawable, bg, round * 2, measuredWidth, measuredHeight);

            setBackground(drawable);
        }
    }

    public void setBottomContainerShow(boolean isShow) {
        // The separator line and the bottom container are always shown or hidden together.
        if (isShow) {
            findViewById(R.id.img_line).setVisibility(VISIBLE);
            bottomContainer.setVisibility(VISIBLE);
        } else {
            findViewById(R.id.img_line).setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
        }
    }

    protected abstract BACKGROUND_STYLE getBackgroundStyle();

    /**
     * SECTION_STYLE 有效
     *
     * @return y in context
     */
    protected abstract float getSectionY();

    protected abstract void afterInit();

    protected abstract View getTopView(LayoutParams lp);

    protected abstract View getBottomView(RelativeLayout.LayoutParams lp);

    protected abstract int getBottomHeight();

    /**
     * 主动刷新数据
     */
    public abstract void resetData();

    public void setViewListener(ToolSettingViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * The cast is unchecked. A caller that assigns the result to the wrong type gets a
     * ClassCastException at that assignment, not here.
     */
    public <T> T getCustomData() {
        return mCustomData == null ? null : (T) mCustomData;
    }

    public void setCustomData(Object customData) {
        this.mCustomData = customData;
    }

    /**
     * 界面的UI发生改变时调用
     */
    public void onRefreshCustomUI() {
    }

    protected void sendCustomChange(Object data) {
        if (viewListener != null) {
            viewListener.onCustomDataChange(data, getButtonType());
        }
    }

    protected ButtonType getButtonType() {
        return buttonAttr == null ? null : ButtonType.getTypeByCode(buttonAttr.getType());
    }

    protected void sendCustomChange(Object data, ButtonType btnType) {
        if (viewListener != null) {
            viewListener.onCustomDataChange(data, btnType);
        }
    }

    /**
     * Converts dp to pixels with getContext(), not the stored context field.
     */
    protected int $px(float dp) {
        return DensityUtil.dip2px(getContext(), dp);
    }
}
