/*
 * Builds the portrait settings panel for the current tool button and shows a color picker, a size
 * picker, both, or a laser color picker, depending on the button's setting attributes. init
 * inflates the layout and adds the color and size panels to their containers. resetData reads the
 * inherited buttonAttr, picks one of four layouts, and sets panel heights, visibility and current
 * selections. User picks come back through onItemClick, which stores the new position and notifies
 * viewListener. While the view is attached, a global layout listener redraws the rounded
 * background, cutting notches at both ends of the divider when it is visible.
 */
package com.nd.pptshell.toolsetting.view.setting.port;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.uitls.ImageUtils;
import com.nd.pptshell.toolsetting.view.ColorPanelView;
import com.nd.pptshell.toolsetting.view.LaserColorPanelView;
import com.nd.pptshell.toolsetting.view.SizePanelView;
import com.nd.pptshell.toolsetting.view.portrait.PortColorPanelView;
import com.nd.pptshell.toolsetting.view.portrait.PortLaserColorPanelView;
import com.nd.pptshell.toolsetting.view.setting.SettingChildBase;
import com.nd.sdp.android.toolsetting.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Locale;

/**
 * 应对不同的工具 设置类型 portrait
 */
public class SettingChildDefPort extends SettingChildBase implements SettingAttrClickListener {
    /**
     * Holds the horizontal SizePanelView; its measured height places the divider notches in
     * setShapeBg.
     */
    private ViewGroup sizePanelContainer;
    /**
     * Holds the color panel and, in the laser layout, the laser color panel as well.
     */
    private ViewGroup colorPanelContainer;
    private SizePanelView sizePanel;
    private ColorPanelView colorPanel;
    /**
     * Created by initLaserColor and stays null until the laser layout is first shown, so other
     * branches null-check it before hiding it.
     */
    private LaserColorPanelView laserColorPanel;
    private TextView titleText;
    private View devider;

    /**
     * Set by resetData from the button's action values and cleared each time a non-empty list
     * arrives; onItemClick updates their selected positions.
     */
    private SettingAttr colorAttr;
    private SettingAttr sizeAttr;
    private SettingAttr laserColorAttr;
    /**
     * Added in onAttachedToWindow and removed in onDetachedFromWindow, so it runs only while
     * attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SettingChildDefPort(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SettingChildDefPort(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Inflating with this as root attaches the layout to this view, so the lookups below
        // search this view's own children.
        View view = View.inflate(context, R.layout.toolsetting_bottom_child_def_port, this);

        titleText = (TextView) view.findViewById(R.id.toolsetting_title_view);

        sizePanelContainer = (ViewGroup) view.findViewById(R.id.toolsetting_bottom_tool_container);
        colorPanelContainer = (ViewGroup) view.findViewById(R.id.toolsetting_bottom_tool_2nd_container);
        devider = view.findViewById(R.id.toolsetting_hori_devider);

        // Fills its container; the size panel below is set up the same way but lays out its items
        // horizontally.
        colorPanel = new PortColorPanelView(context);
        colorPanel.setItemClickListener(this);
        LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        colorPanelContainer.addView(colorPanel, clp);

        sizePanel = new SizePanelView(context);
        sizePanel.setOrientation(LinearLayout.HORIZONTAL);
        sizePanel.setItemClickListener(this);
        LinearLayout.LayoutParams slp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        sizePanelContainer.addView(sizePanel, slp);

        // While attached, the background is rebuilt after every layout pass and follows height
        // and divider changes made in resetData.
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {
                setShapeBg();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration waits for attach because the listener redraws with measured sizes that
        // exist only once the view is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void resetData(boolean isInit, Object customData) {
        // Without a button attribute, an action, or a non-empty value list, nothing is changed and
        // the panels keep their previous state.
        if (super.buttonAttr != null && super.buttonAttr.getAction() != null) {

            List<SettingAttr> list = super.buttonAttr.getAction().getValues();
            if (list != null && list.size() > 0) {
                colorAttr = null;
                sizeAttr = null;
                laserColorAttr = null;
                // Only the first two values are read, so a list such as [size, color, laser]
                // ignores the laser entry; a later entry of the same type overwrites an earlier
                // one.
                for (int i = 0; i < list.size() && i < 2; i++) {
                    SettingAttr attr = list.get(i);
                    SettingType type = SettingType.getTypeByCode(attr.getType());
                    switch (type) {
                        case SETTING_COLOR:
                            colorAttr = attr;
                            break;
                        case SETTING_SIZE:
                            sizeAttr = attr;
                            break;
                        case SETTING_LASER_COLOR:
                            laserColorAttr = attr;
                            break;
                    }
                }

                //设置文字
                String name = "";
                // The button's own name prefixes the title only when the default language is "zh";
                // any other locale shows the localized "setting" string alone.
                if (getCurrentLauguage().equals("zh")) {
                    name = super.buttonAttr.getEnableText().getName();
                }
                name = name + this.mContext.getString(R.string.pptshell_toolsetting_setting);
                titleText.setText(name);

                // Eraser mode is cleared here so that only the size-only layout turns it on.
                sizePanel.setEraser(false);
                titleText.setVisibility(View.VISIBLE);
                // The branches cover color plus size, size only, and color only; the last branch
                // runs whenever both colorAttr and sizeAttr are null and expects laserColorAttr to
                // have been set.
                if (colorAttr != null && sizeAttr != null) {
                    if (laserColorPanel != null) {
                        laserColorPanel.setVisibility(View.GONE);
                    }
                    colorPanel.setVisibility(View.VISIBLE);
                    sizePanel.setVisibility(View.VISIBLE);
                    devider.setVisibility(View.VISIBLE);
                    colorPanelContainer.setVisibility(View.VISIBLE);
                    sizePanelContainer.setVisibility(View.VISIBLE);
                    // The whole panel is 114dp, the size row is 46dp, and the color container
                    // takes the remaining space.
                    setPanelHeight(this, toPx(114f));
                    setPanelHeight(sizePanelContainer, toPx(46f));
                    setPanelHeight(colorPanelContainer, ViewGroup.LayoutParams.MATCH_PARENT);
                    devider.setVisibility(View.VISIBLE);
                    //设置数据
                    colorPanel.setSelectedColor(colorAttr.getSelectedPos());
                    // Items are loaded before the selection is applied, so the selected position
                    // refers to the new item list.
                    sizePanel.initData(sizeAttr.getValues());
                    sizePanel.setSizeSelected(sizeAttr.getSelectedPos());
                } else if (colorAttr == null && sizeAttr != null) {
                    // The size-only layout is the eraser form: a single 68dp size row with no
                    // divider and no color panel.
                    sizePanel.setEraser(true);
                    if (laserColorPanel != null) {
                        laserColorPanel.setVisibility(View.GONE);
                    }
                    colorPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.VISIBLE);
                    devider.setVisibility(View.GONE);
                    sizePanelContainer.setVisibility(View.VISIBLE);
                    colorPanelContainer.setVisibility(View.GONE);
                    setPanelHeight(this, toPx(68f));
                    sizePanelContainer.setVisibility(View.VISIBLE);
                    setPanelHeight(sizePanelContainer, toPx(68f));
                    colorPanelContainer.setVisibility(View.GONE);
                    devider.setVisibility(View.GONE);
                    sizePanel.initData(sizeAttr.getValues());
                    sizePanel.setSizeSelected(sizeAttr.getSelectedPos());
                } else if (colorAttr != null && sizeAttr == null) {
                    if (laserColorPanel != null) {
                        laserColorPanel.setVisibility(View.GONE);
                    }
                    colorPanel.setVisibility(View.VISIBLE);
                    devider.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    sizePanelContainer.setVisibility(View.GONE);
                    colorPanelContainer.setVisibility(View.VISIBLE);
                    // The color-only layout matches the size-only one: 68dp for both the panel and
                    // the color container.
                    setPanelHeight(this, toPx(68f));
                    colorPanelContainer.setVisibility(View.VISIBLE);
                    setPanelHeight(colorPanelContainer, toPx(68f));
                    colorPanel.setSelectedColor(colorAttr.getSelectedPos());
                } else {
                    // The laser panel is rebuilt on every reset so its width follows the current
                    // number of laser colors.
                    initLaserColor();
                    laserColorPanel.setVisibility(View.VISIBLE);
                    devider.setVisibility(View.GONE);
                    colorPanel.setVisibility(View.GONE);
                    sizePanel.setVisibility(View.GONE);
                    sizePanelContainer.setVisibility(View.GONE);
                    colorPanelContainer.setVisibility(View.VISIBLE);
                    // Only the laser layout hides the title; the other branches rely on the
                    // VISIBLE set above.
                    titleText.setVisibility(View.GONE);
                    setPanelHeight(this, toPx(88f));
                    setPanelHeight(colorPanelContainer, toPx(88f));
                    laserColorPanel.setSelectedColor(laserColorAttr.getSelectedPos());
                }
            }
        }
    }

    /**
     * 获取当前的语言环境
     */
    private static String getCurrentLauguage() {
        // Returns just the language code, such as "zh" or "en", without the region.
        String mCurrentLanguage = Locale.getDefault().getLanguage();
        return mCurrentLanguage;
    }

    private void initLaserColor() {
        // Removing the previous panel keeps a single laser panel in the container across repeated
        // resets.
        if (laserColorPanel != null) {
            colorPanelContainer.removeView(laserColorPanel);
        }
        laserColorPanel = new PortLaserColorPanelView(mContext);
        laserColorPanel.setItemClickListener(this);
        LinearLayout.LayoutParams lclp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // With fewer than four colors, each color gets a quarter of the screen width: at 1080px
        // and 3 colors, 1080 / 4 = 270 and 270 * 3 = 810px. The division happens first, so any
        // remainder is dropped; four or more colors fill the container.
        if (GlobalData.laserColorList.size() < 4) {
            lclp.width = dm.widthPixels / 4 * GlobalData.laserColorList.size();
        } else {
            lclp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        colorPanelContainer.addView(laserColorPanel, lclp);
    }

    @Override
    public void onItemClick(SettingType type, int pos) {
        switch (type) {
            case SETTING_COLOR:
                if (this.colorAttr != null && this.colorAttr.getSelectedPos() != pos) {
                    this.colorAttr.setSelectedPos(pos);
                    if (this.viewListener != null) {
                        viewListener.onColorChange(
                                ColorType.parseColor(pos),
                                ButtonType.getTypeByCode(super.buttonAttr.getType()));
                    }
                }
                break;
            case SETTING_SIZE:
                if (this.sizeAttr != null && this.sizeAttr.getSelectedPos() != pos) {
                    this.sizeAttr.setSelectedPos(pos);
                    if (this.viewListener != null) {
                        viewListener.onSizeChange(
                                SizeType.getTypeByCode(pos),
                                ButtonType.getTypeByCode(super.buttonAttr.getType()));
                    }
                }
                break;
            case SETTING_LASER_COLOR:
                if (this.laserColorAttr != null && this.laserColorAttr.getSelectedPos() != pos) {
                    this.laserColorAttr.setSelectedPos(pos);
                    if (this.viewListener != null) {
                        ColorType colorType;
                        // Laser positions map to 0 red, 1 green, 2 meteor and 3 flower fire; any
                        // other position falls back to red.
                        switch (pos) {
                            case 0:
                                colorType = ColorType.COLOR_RED;
                                break;
                            case 1:
                                colorType = ColorType.COLOR_GREEN;
                                break;
                            case 2:
                                colorType = ColorType.COLOR_METEOR;
                                break;
                            case 3:
                                colorType = ColorType.COLOR_FLOWER_FIRE;
                                break;
                            default:
                                colorType = ColorType.COLOR_RED;
                                break;
                        }
                        viewListener.onColorChange(
                                colorType,
                                ButtonType.getTypeByCode(super.buttonAttr.getType()));
                    }
                }
                break;
        }
    }

    /**
     * Requires the view to already have layout params; reassigning them after setting the height
     * makes the view lay out again.
     */
    private void setPanelHeight(View view, int height) {
        ViewGroup.LayoutParams clp = view.getLayoutParams();
        clp.height = height;
        view.setLayoutParams(clp);
    }

    //背景设置圆角矩形
    private void setShapeBg() {
        // Skips drawing while the view is hidden or not yet measured, as on a layout pass before
        // measurement where width or height is 0.
        if (this.isShown()) {
            int width = this.getMeasuredWidth();
            int height = this.getMeasuredHeight();
            if (width > 0 && height > 0) {
                Drawable bgDrawable = getResources().getDrawable(R.drawable.pptshell_toolsetting_common_bg);
                int conorRadius = toPx(6f);
                int strokeWidth = toPx(1f);
                int strokeColor = Color.rgb(205, 199, 188);
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                // Only the top-left and top-right corners are rounded, using a 6dp radius over the
                // common background drawable.
                Drawable drawable = ImageUtils.makeTopLeftRightRoundDrawable(mContext, width, height, conorRadius, 0, strokeColor, bgDrawable);
                // The notches are cut where the divider meets each edge. For example, if the size
                // row is 92px tall and the divider is 2px, both half-circles of radius 4dp are
                // centered at y = 93, at x = 0 and at the size row's width.
                if (devider.getVisibility() == View.VISIBLE) {
                    int y = sizePanelContainer.getHeight() + devider.getHeight() / 2;
                    drawable = MakeShapeUtils.pullOffCircle(mContext, drawable, toPx(4f), 0, y);
                    int x = sizePanelContainer.getWidth();
                    drawable = MakeShapeUtils.pullOffCircle(mContext, drawable, toPx(4f), x, y);
                }
                setBackground(drawable);
            }
        }
    }

    /**
     * Converts density-independent pixels to device pixels, so every size in this class scales
     * with screen density.
     */
    private int toPx(float dp) {
        return DensityUtil.dip2px(mContext, dp);
    }

}
