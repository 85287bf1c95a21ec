/*
 * Landscape settings panel for the magic pen: brush-mode buttons plus a colour palette and a size
 * row, all backed by the shared MagicCustomData from getCustomData(). afterInit fills the
 * colour-name arrays and creates the lists that getTopView later fills with drawable ids, so it
 * must run first. Mode-button clicks go through selectBrushMode, and palette or size clicks go
 * through onItemClick. Both write the new choice into the shared data, tag it with a changeType,
 * push it with sendCustomChange and open the brush preview. resetData and onRefreshCustomUI redraw
 * the selection state from that same data.
 */
package com.nd.pptshell.toolsetting.view.setting.land;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.view.LandMagicColorPanelView;
import com.nd.pptshell.toolsetting.view.MagicSizePanelView;
import com.nd.pptshell.toolsetting.view.PreviewBrushView;
import com.nd.pptshell.toolsetting.view.setting.ToolSettingRightBase;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 横版魔法笔参数调节
 */


public class SettingChildMagicLand extends ToolSettingRightBase implements SettingAttrClickListener, View.OnClickListener{

    private LandMagicColorPanelView landMagicColorPanelView;
    private MagicSizePanelView magicSizePanelView;
    private TextView titleText;
    private ImageView panelLine;
    private ImageView pencilView, handWritingView;
    private LinearLayout topLayoutContainer;
    private ImageView magicbrushView;
    /**
     * Suffixes for the magic palette's drawable names; the array order is the order of the
     * palette's positions.
     */
    private String[] magicColor;
    /**
     * Suffixes for the normal palette; getResId turns each one into a drawable id for
     * normalColorList.
     */
    private String[] normalColors;
    /**
     * Drawable ids resolved from magicColor, in the same order; filled in getTopView.
     */
    private List<Integer> magicColorList;
    private List<Integer> normalColorList;

    public SettingChildMagicLand(Context context) {
        super(context);


    }

    public SettingChildMagicLand(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void afterInit() {
        // The lists are created empty here, and getTopView fills them once the views exist.
        magicColor = new String[]{"magic_red_land", "magic_green_land", "magic_yellow_land", "magic_smile_land"};
        normalColors = new String[]{"red", "black", "blue", "white", "yellow", "green"};
        magicColorList = new ArrayList<>();
        normalColorList = new ArrayList<>();
        // When this GlobalData flag is set, only the last magic slot is swapped, so the palette
        // keeps four entries.
        if (GlobalData.isChristmas2018) {
            magicColor[magicColor.length - 1] = "magic_christmas_land";
        }
    }

    @Override
    protected int getBottomHeight() {
        return context.getResources().getDimensionPixelSize(R.dimen.pptshell_toolsetting_right_child_bottom_height);
    }

    /**
     * 设置父容器的宽
     *
     * @param width 宽
     */
    private void setRightWidth(int width) {
        // With no parent yet, the call does nothing. The parent is assumed to be a ViewGroup, and
        // no requestLayout is issued here, so the new width shows on the parent's next layout
        // pass.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            ViewGroup.LayoutParams parentLayout = parent.getLayoutParams();
            parentLayout.width = width;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected View getTopView(LinearLayout.LayoutParams lp) {
        topLayoutContainer = new LinearLayout(context);
        topLayoutContainer.setOrientation(LinearLayout.VERTICAL);

        // Inflating with a null root leaves the LayoutParams to the lp passed to addView further
        // down.
        View view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_pen_land_panel, null);
        pencilView = (ImageView) view.findViewById(R.id.pen_mode_pencil);
        handWritingView = (ImageView) view.findViewById(R.id.pen_mode_handwriting);
        // The handwriting button is hidden but still tagged and wired, so selectBrushMode can
        // still mark it selected.
        handWritingView.setVisibility(View.GONE);
        magicbrushView = (ImageView) view.findViewById(R.id.pen_mode_magicbrush);

        // Each tag holds a BrushModeType code, which onClick casts back to int and passes to
        // selectBrushMode.
        pencilView.setTag(BrushModeType.BrushModeNormal.getCode());
        handWritingView.setTag(BrushModeType.BrushModeHandWriting.getCode());
        magicbrushView.setTag(BrushModeType.BrushModeMagic.getCode());

        pencilView.setOnClickListener(this);
        handWritingView.setOnClickListener(this);
        magicbrushView.setOnClickListener(this);

        landMagicColorPanelView = (LandMagicColorPanelView) view.findViewById(R.id.magic_color_panel_view);
        magicSizePanelView = (MagicSizePanelView) view.findViewById(R.id.magic_size_panel_view);
        magicSizePanelView.setItemClickListener(this);
        landMagicColorPanelView.setItemClickListener(this);
        // Each name resolves through getResId; for example, "red" looks up the drawable
        // pptshell_toolsetting_color_red. A name with no matching drawable adds the id 0.
        int len = normalColors.length;
        normalColorList.clear();
        for (int i=0;i<len;i++) {
            normalColorList.add(getResId(normalColors[i]));
        }

        len = magicColor.length;
        magicColorList.clear();
        for (int i=0;i<len;i++) {
            magicColorList.add(getResId(magicColor[i]));
        }

        // The palette starts on the normal colours at position 0 until resetData applies the
        // stored mode and colour.
        landMagicColorPanelView.initColorData(normalColorList, 0);
        magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
        // The cast requires the magicbrush drawables to be animation resources; otherwise this
        // throws ClassCastException.
        AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
        animationDrawable.start();
        // Every touch event (down, move and up) restarts the press animation. Returning false
        // leaves the event unconsumed, so the click still reaches onClick.
        magicbrushView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_press);
                AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
                animationDrawable.start();
                return false;
            }
        });
        topLayoutContainer.addView(view,lp);

        return topLayoutContainer;
    }

    @Override
    public void resetData() {
        MagicCustomData customData = (MagicCustomData) getCustomData();
        if (customData != null) {
            // The container width is applied before the mode redraw; the value goes through $px.
            setRightWidth($px(139.0F));

            // A missing mode falls back to the normal pencil. isNotify is false, so only the views
            // are redrawn and no change is sent.
            if (customData.brushModeType == null) {
                selectBrushMode(BrushModeType.BrushModeNormal.getCode(), false);
            } else {
                selectBrushMode(customData.brushModeType.getCode(), false);
            }

        }
    }

    @Override
    protected View getBottomView(RelativeLayout.LayoutParams lp) {
        View view;

        String back = context.getString(R.string.pptshell_toolsetting_back);
        // A non-empty back label gets a text button with the back icon on its right; an empty
        // label gets an icon-only button with 9 dp padding. Both call onBackClick only when a
        // viewListener is set.
        if (!back.isEmpty()) {
            TextView tv = new TextView(context);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#6f6455"));
            tv.setText(R.string.pptshell_toolsetting_back);
            tv.setCompoundDrawablePadding(DensityUtil.dip2px(context, 16));
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.pptshell_toolsetting_back_icon, 0);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewListener != null) {
                        viewListener.onBackClick();
                    }
                }
            });

            view = tv;
        } else {
            ImageView mv = new ImageView(context);
            mv.setImageResource(R.drawable.btn_back_horizontal);
            int padding = DensityUtil.dip2px(context, 9);
            mv.setPadding(padding, padding, padding, padding);
            mv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewListener != null) {
                        viewListener.onBackClick();
                    }
                }
            });
            view=mv;
        }

        return view;
    }

    @Override
    protected BACKGROUND_STYLE getBackgroundStyle() {
        return BACKGROUND_STYLE.SECTION_STYLE;
    }

    @Override
    protected float getSectionY() {
        return 0;
    }

    @Override
    public void onItemClick(SettingType type, int pos) {
        // Each case first compares the stored value with the clicked position. Clicking the
        // current value sends no change and shows no preview.
        MagicCustomData data = (MagicCustomData) getCustomData();
        if (data != null) {
            switch (type) {
                case SETTING_COLOR:
                    // The position is mapped to a ColorType twice: once to compare and once to
                    // store.
                    if (data.colorType != ColorType.parseColor(pos)) {
                        data.colorType = ColorType.parseColor(pos);
                        data.changeType = MagicCustomData.MagicChangeType.COLOR_CHANGE;
                        sendCustomChange(data);
                        // Only a colour change also refreshes the toolbar button icon, because
                        // that icon depends on colorType alone.
                        if (viewListener != null) {
                            int resid = getPenEnableResid(data);
                            viewListener.onButtonChange(getButtonType(), resid);
                        }
                        showPreviewDialog(data);
                    }
                    break;
                case SETTING_SIZE:
                    // Sizes are matched by code, so pos must be a valid SizeType code.
                    if (data.sizeType.getCode() != pos) {
                        data.sizeType = SizeType.getTypeByCode(pos);
                        data.changeType = MagicCustomData.MagicChangeType.SIZE_CHANGE;
                        sendCustomChange(data);
                        showPreviewDialog(data);
                    }
                    break;
                case SETTING_MAGIC_BRUSH_MODE:
                    if (data.brushModeType.getCode() != pos) {
                        data.brushModeType = BrushModeType.getTypeByCode(pos);
                        data.changeType = MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE;
                        sendCustomChange(data);
                        showPreviewDialog(data);
                    }
                    break;
                case SETTING_MAGIC_TYPE:
                    if (data.magicType.getCode() != pos) {
                        data.magicType = MagicType.getTypeByCode(pos);
                        data.changeType = MagicCustomData.MagicChangeType.MAGIC_TYPE_CHANGE;
                        sendCustomChange(data);
                        showPreviewDialog(data);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The preview is always opened as SETTING_MAGIC_BRUSH_MODE, whichever setting changed.
     */
    private void showPreviewDialog(MagicCustomData customData) {
        PreviewBrushView.showPreviewDialog(getContext(), SettingType.SETTING_MAGIC_BRUSH_MODE, customData, false);
    }

    @Override
    public void onClick(View v) {
        // The tag set in getTopView must be an Integer, or this unboxing cast fails.
        int tag = (int) v.getTag();

        // Unlike onItemClick, this path sends a change even when the clicked mode is already the
        // current one.
        selectBrushMode(tag, true);

        MagicCustomData customData = (MagicCustomData) getCustomData();
        showPreviewDialog(customData);
    }

    private void selectBrushMode(int pos, boolean isNotify) {
        BrushModeType brushModeType = BrushModeType.getTypeByCode(pos);
        MagicCustomData customData = (MagicCustomData) getCustomData();

        // Without custom data, nothing changes, not even the button highlight.
        if (customData != null) {

            // All three buttons are cleared first, so exactly one ends up selected for a known
            // mode. The default case leaves none selected.
            pencilView.setSelected(false);
            handWritingView.setSelected(false);
            magicbrushView.setSelected(false);
            landMagicColorPanelView.setBrushModeType(brushModeType);
            switch (brushModeType) {
                case BrushModeNormal:
                    pencilView.setSelected(true);
                    // The pencil and handwriting modes show the normal palette, with the selection
                    // taken from the stored colorType's position.
                    landMagicColorPanelView.initColorData(normalColorList, ColorType.parsePos(customData.colorType));
                    magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
                    AnimationDrawable animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
                    animationDrawable.start();
                    break;
                case BrushModeHandWriting:
                    handWritingView.setSelected(true);
                    landMagicColorPanelView.initColorData(normalColorList, ColorType.parsePos(customData.colorType));
                    magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_normal);
                    animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
                    animationDrawable.start();
                    break;
                // BrushModeMagic and BrushModeSmile share the magic palette. The highlighted item
                // is magicType's code, so magic codes are expected to match positions in
                // magicColorList.
                case BrushModeMagic:
                case BrushModeSmile:
                    magicbrushView.setSelected(true);
                    landMagicColorPanelView.initColorData(magicColorList, customData.magicType.getCode());
                    magicbrushView.setImageResource(R.drawable.pptshell_toolsetting_magicbrush_press);
                    animationDrawable = (AnimationDrawable) magicbrushView.getDrawable();
                    animationDrawable.start();
                    break;
                default:
                    break;
            }

            // The size row is rebuilt and reselected on every mode switch, using the stored
            // sizeType.
            magicSizePanelView.setLand(true);
            magicSizePanelView.initData();
            magicSizePanelView.setSizeSelected(customData.sizeType.getCode());

            // Only user clicks (isNotify true) write the mode back and notify listeners; resetData
            // passes false to avoid a feedback loop.
            if (isNotify) {
                customData.brushModeType = brushModeType;
                customData.changeType = MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE;
                sendCustomChange(customData);
            }
        }
    }

    /**
     * Maps the six palette colours to the toolbar's enabled-pen icons. Any other colour, including
     * null, returns 0.
     */
    private int getPenEnableResid(MagicCustomData customData) {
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

    private int getResId(String name) {
        // Names are prefixed to build the drawable name. getIdentifier returns 0 when no drawable
        // of that name exists in this package.
        String drawableStr = "pptshell_toolsetting_color_" + name;
        int id = getContext().getResources().getIdentifier(drawableStr, "drawable", getContext().getPackageName());

        return id;
    }

    @Override
    public void onRefreshCustomUI() {
        // The toolbar icon is refreshed first, and then resetData redraws the panel from the same
        // data.
        super.onRefreshCustomUI();
        MagicCustomData data = (MagicCustomData) getCustomData();
        int resid = getPenEnableResid(data);
        viewListener.onButtonChange(getButtonType(), resid);
        resetData();
        // The flag is a one-shot request: it is cleared before the preview is dismissed, so a
        // later refresh does not dismiss it again.
        if (data.dismissPopupWindow) {
            data.dismissPopupWindow = false;
            PreviewBrushView.dismissPreviewDialog();
        }

    }
}
