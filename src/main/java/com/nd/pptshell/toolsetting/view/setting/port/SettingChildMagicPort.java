/*
 * A portrait settings panel for a pen and magic-brush tool: the bottom row holds brush-mode
 * buttons plus color and size toggles, and a top container shows one of three option panels
 * (color, size, magic type) at a time. Brush-mode clicks go through selectBrushMode, which sets
 * the selected button, the magic-brush animation and the top panel. Option picks from the panels
 * update the MagicCustomData from getCustomData, pass it to sendCustomChange and show a preview.
 * Updates from outside arrive in onRefreshCustomUI, which redraws the button icon and calls
 * resetData. While the view is attached, each global layout redraws the background with rounded
 * top corners and two notches at the divider's ends.
 */
package com.nd.pptshell.toolsetting.view.setting.port;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.uitls.ImageUtils;
import com.nd.pptshell.toolsetting.view.MagicSizePanelView;
import com.nd.pptshell.toolsetting.view.PreviewBrushView;
import com.nd.pptshell.toolsetting.view.portrait.PortColorPanelView;
import com.nd.pptshell.toolsetting.view.portrait.PortMagicTypeView;
import com.nd.pptshell.toolsetting.view.setting.SettingChildBase;
import com.nd.sdp.android.toolsetting.R;
import com.nd.sdp.imapp.fix.Hack;

public class SettingChildMagicPort extends SettingChildBase<MagicCustomData>
        implements SettingAttrClickListener, View.OnClickListener {

    private ViewGroup topContainer;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ViewGroup bottomContainer;
    private View divider;

    private ViewGroup sizeCompView, colorCompView;

    private PortColorPanelView colorPanel;
    private TextView colorName;

    private MagicSizePanelView sizePanel;

    private PortMagicTypeView magicPanel;

    private ImageView pencilView, magicbrushView, handWritingView;

    private ImageView colorSelectView, sizeSelectView;


    public SettingChildMagicPort(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SettingChildMagicPort(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Inflating with this as the root attaches the layout directly to this view, so the three
        // lookups below search this view's own children.
        View view = LayoutInflater.from(mContext).inflate(R.layout.toolsetting_bottom_child_magic_port, this);
        topContainer = (ViewGroup) view.findViewById(R.id.toolsetting_bottom_tool_container);
        bottomContainer = (ViewGroup) view.findViewById(R.id.toolsetting_bottom_tool_2nd_container);
        divider = view.findViewById(R.id.toolsetting_hori_devider);

        initPenView();

        // The listener is stored in a field so the detach callback can remove the same instance it
        // added.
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

    private void initPenView() {
        // Inflated with a null root, so the row is not attached here; it is added to
        // bottomContainer at the end of this method with explicit MATCH_PARENT params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pptshell_toolsetting_pen_port_panel, null);
        colorPanel = new PortColorPanelView(mContext);
        sizePanel = new MagicSizePanelView(mContext);
        magicPanel = new PortMagicTypeView(mContext);

        // This class receives onItemClick from all three panels, and the SettingType argument
        // tells them apart.
        colorPanel.setItemClickListener(this);
        sizePanel.setItemClickListener(this);
        magicPanel.setItemClickListener(this);

        colorName = (TextView) view.findViewById(R.id.color_name);
        sizePanel.setNameText(colorName);
        pencilView = (ImageView) view.findViewById(R.id.pen_mode_pencil);
        handWritingView = (ImageView) view.findViewById(R.id.pen_mode_handwriting);
        // The handwriting button is hidden but still gets a tag and a click listener, so
        // selectBrushMode can still select it by code.
        handWritingView.setVisibility(View.GONE);
        magicbrushView = (ImageView) view.findViewById(R.id
                .pen_mode_magicbrush);

        colorSelectView = (ImageView) view.findViewById(R.id.color_panel_select);
        sizeSelectView = (ImageView) view.findViewById(R.id.size_panel_select);

        colorCompView = (ViewGroup) view.findViewById(R.id.color_panel_comp);
        sizeCompView = (ViewGroup) view.findViewById(R.id.size_panel_comp);

        // Each mode button carries its BrushModeType code as its tag, and onClick reads it back
        // with an int cast, so only views tagged this way should use this click listener.
        pencilView.setTag(BrushModeType.BrushModeNormal.getCode());
        handWritingView.setTag(BrushModeType.BrushModeHandWriting.getCode());
        magicbrushView.setTag(BrushModeType.BrushModeMagic.getCode());

        pencilView.setOnClickListener(this);
        handWritingView.setOnClickListener(this);
        magicbrushView.setOnClickListener(this);

        // The color toggle opens the magic-type panel while magic mode is selected and the color
        // panel otherwise, so it always shows the choices that apply to the current mode.
        colorCompView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (magicbrushView.isSelected()) {
                    setHeadView(magicPanel);
                } else {
                    setHeadView(colorPanel);
                }
            }
        });

        sizeCompView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setHeadView(sizePanel);
            }
        });

        // The cast assumes this drawable is an animation list; playback starts at once so the idle
        // icon animates.
        magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
        AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
        animationDrawable.start();
        // Any touch event on the magic button switches it to the press animation. Returning false
        // leaves the event unconsumed, so the normal click still reaches onClick.
        magicbrushView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_press);
                AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
                animationDrawable.start();
                return false;
            }
        });
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomContainer.addView(view, clp);
    }

    @Override
    public void resetData(boolean isInit, MagicCustomData customData) {
        // On init the passed data is ignored and the stored data is used, and the brush mode is
        // always selected, whatever changeType says.
        if (isInit){
            customData = getCustomData();
            selectBrushMode(customData.brushModeType.getCode());
        }
        // Panels are synced only when data is present; a null customData on a non-init call leaves
        // the UI unchanged.
        if (customData != null) {

            colorPanel.setSelectedColor(ColorType.parsePos(customData.colorType));
            sizePanel.initData();

            sizePanel.setSizeSelected(customData.sizeType.getCode());
            magicPanel.setSelectedColor(customData.magicType.getCode());

            // The brush mode is reselected only for a mode change, so color or size updates leave
            // the current mode and top panel alone. A null mode falls back to normal.
            if (customData.changeType == MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE) {
                if (customData.brushModeType != null) {
                    selectBrushMode(customData.brushModeType.getCode());
                } else {
                    selectBrushMode(BrushModeType.BrushModeNormal.getCode());
                }
            }
        }
    }

    private void setHeadView(View view) {
        // Only one panel is shown at a time. A panel still attached to another parent is detached
        // first, because addView throws when the view already has a parent.
        topContainer.removeAllViews();
        if (view.getParent() != null) {
            ViewGroup vg = (ViewGroup) view.getParent();
            vg.removeView(view);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(44));
        topContainer.addView(view, lp);
    }

    private View getHeadView() {
        // Returns null when nothing is shown yet, for example before any brush mode has been
        // selected.
        return topContainer.getChildCount() > 0 ? topContainer.getChildAt(0) : null;
    }

    /**
     * 重设背景
     */
    private void setShapeBg() {
        // Called on every global layout, so it returns early while hidden or before measuring,
        // when the width or height is still 0.
        if (!isShown()) {
            return;
        }

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if ((width <= 0) || (height <= 0)) {
            return;
        }

        Drawable bgDrawable = getResources().getDrawable(R.drawable.pptshell_toolsetting_common_bg);

        int cornerRadius = dpToPx(6);               // 圆角的半径
        int lineWidth = dpToPx(1);                  // 外框的宽度
        int lineColor = Color.rgb(205, 199, 188);   // 外框的颜色

        // Hardware layer type is set before the background is built and applied.
        setLayerType(LAYER_TYPE_HARDWARE, null);

        // 给背景加圆角和描边
        Drawable drawable = ImageUtils.makeTopLeftRightRoundDrawable(
                mContext, width, height, cornerRadius, lineWidth, lineColor, bgDrawable);
        // 在分割线两端挖出半圆缺口
        if (divider.getVisibility() == VISIBLE) {
            // 上面有分割线
            int dotsCenterY = topContainer.getHeight() + divider.getHeight() / 2;
            drawable = MakeShapeUtils.pullOffCircle(
                    mContext, drawable, dpToPx(4), 0, dotsCenterY);
            drawable = MakeShapeUtils.pullOffCircle(
                    mContext, drawable, dpToPx(4), topContainer.getWidth(), dotsCenterY);
        }
        setBackground(drawable);
    }

    private int dpToPx(float size) {
        return DensityUtil.dip2px(mContext, size);
    }

    private void selectBrushMode(int pos) {
        // All three buttons are cleared first so at most one stays selected. A code matching no
        // branch leaves none selected and the top panel unchanged.
        pencilView.setSelected(false);
        handWritingView.setSelected(false);
        magicbrushView.setSelected(false);
        if (pos == BrushModeType.BrushModeNormal.getCode()) {
            pencilView.setSelected(true);
            setHeadView(colorPanel);
            magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
            AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
            animationDrawable.start();
        } else if (pos == BrushModeType.BrushModeHandWriting.getCode()) {
            handWritingView.setSelected(true);
            setHeadView(colorPanel);
            magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
            AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
            animationDrawable.start();
        } else if (pos == BrushModeType.BrushModeMagic.getCode()
                || pos == BrushModeType.BrushModeSmile.getCode()) {
            magicbrushView.setSelected(true);
            magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_press);
            AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
            animationDrawable.start();
            setHeadView(magicPanel);
        }
    }

    @Override
    public void onClick(View v) {
        int tag = (int) v.getTag();
        selectBrushMode(tag);
        // Magic mode swaps in the magic panel only when nothing or the color panel is shown, and
        // other modes swap in the color panel only when nothing or the magic panel is shown. An
        // open size panel is kept either way.
        if (tag == BrushModeType.BrushModeMagic.getCode()) {

            View old_headView = getHeadView();
            if (old_headView == null) {
                setHeadView(magicPanel);
            } else if (old_headView == colorPanel && old_headView != sizePanel) {
                setHeadView(magicPanel);
            }
        } else {
            View old_headView = getHeadView();
            if (old_headView == null) {
                setHeadView(colorPanel);
            } else if (old_headView == magicPanel && old_headView != sizePanel) {
                setHeadView(colorPanel);
            }
            // Leaving magic mode restores the idle animation that the touch listener replaced with
            // the press animation.
            magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
            AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
            animationDrawable.start();
        }

        MagicCustomData data = getCustomData();
        // A change is sent only when the mode actually differs from the stored one, but the
        // preview is shown on every click.
        if (data.brushModeType != BrushModeType.getTypeByCode(tag)) {
            data.brushModeType = BrushModeType.getTypeByCode(tag);
            data.changeType = MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE;
            sendCustomChange(data);
        }
        MagicCustomData customData = getCustomData();
        showPreviewDialog(customData);
    }

    @Override
    public void onItemClick(SettingType type, int pos) {
        MagicCustomData customData = getCustomData();
        if (customData != null) {
            switch (type) {
                case SETTING_COLOR:
                    // Each case compares the picked value with the stored one and sends a change
                    // only on a difference, so tapping the current choice does nothing.
                    if (customData.colorType != ColorType.parseColor(pos)) {
                        customData.colorType = ColorType.parseColor(pos);
                        customData.changeType = MagicCustomData.MagicChangeType.COLOR_CHANGE;
                        sendCustomChange(customData);

                        // Only a color change updates the tool button icon, using the drawable
                        // getResid picks for the new color.
                        if (viewListener != null) {
                            int resid = getResid(customData);
                            viewListener.onButtonChange(getButtonType(), resid);
                        }
                        showPreviewDialog(customData);
                    }
                    break;
                case SETTING_SIZE:
                    if (customData.sizeType.getCode() != pos) {
                        customData.sizeType = SizeType.getTypeByCode(pos);
                        customData.changeType = MagicCustomData.MagicChangeType.SIZE_CHANGE;
                        sendCustomChange(customData);
                        showPreviewDialog(customData);
                    }
                    break;
                case SETTING_MAGIC_BRUSH_MODE:
                    if (customData.brushModeType.getCode() != pos) {
                        customData.brushModeType = BrushModeType.getTypeByCode(pos);
                        customData.changeType = MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE;
                        sendCustomChange(customData);
                        showPreviewDialog(customData);
                    }
                    break;
                case SETTING_MAGIC_TYPE:
                    if (customData.magicType.getCode() != pos) {
                        customData.magicType = MagicType.getTypeByCode(pos);
                        // Picking a magic type also forces the brush mode to magic, and both are
                        // sent in one change.
                        customData.brushModeType = BrushModeType.BrushModeMagic;
                        customData.changeType = MagicCustomData.MagicChangeType.MAGIC_TYPE_CHANGE;
                        sendCustomChange(customData);
                        showPreviewDialog(customData);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private int getResid(MagicCustomData customData) {
        // Colors outside the six listed give 0, which is passed on as the button resource.
        int resid = 0;
        if (customData.colorType == ColorType.COLOR_RED) {
            resid = R.drawable.toolsetting_button_pen_enable_color_red;
        } else if (customData.colorType == ColorType.COLOR_BLACK) {
            resid = R.drawable.toolsetting_button_pen_enable_color_black;
        } else if (customData.colorType == ColorType.COLOR_BLUE) {
            resid = R.drawable.toolsetting_button_pen_enable_color_blue;
        } else if (customData.colorType == ColorType.COLOR_GREEN) {
            resid = R.drawable.toolsetting_button_pen_enable_color_green;
        } else if (customData.colorType == ColorType.COLOR_YELLOW) {
            resid = R.drawable.toolsetting_button_pen_enable_color_yellow;
        } else if (customData.colorType == ColorType.COLOR_WHITE) {
            resid = R.drawable.toolsetting_button_pen_enable_color_white;
        }
        return resid;
    }

    private void showPreviewDialog(MagicCustomData customData) {
        // The same SettingType is passed for every preview from this panel, whatever kind of value
        // changed.
        PreviewBrushView.showPreviewDialog(getContext(), SettingType.SETTING_MAGIC_BRUSH_MODE, customData, true);
    }

    @Override
    public void onRefreshCustomUI(MagicCustomData data) {
        // The icon is refreshed before resetData(false, data), so on refresh the brush mode is
        // reselected only when changeType marks a mode change.
        int resid = getResid(data);
        viewListener.onButtonChange(getButtonType(), resid);
        resetData(false, data);

        /**
         * 隐藏预览框
         */
        if (data.dismissPopupWindow) {
            // The flag is cleared before dismissing so the same data does not close the preview
            // again on a later refresh.
            data.dismissPopupWindow = false;
            PreviewBrushView.dismissPreviewDialog();
        }
        // The stored data is cleared too, since it may be a different object from the one passed
        // in.
        MagicCustomData data1 = getCustomData();
        if (data1 != null) {
            data1.dismissPopupWindow = false;
        }
    }
}
