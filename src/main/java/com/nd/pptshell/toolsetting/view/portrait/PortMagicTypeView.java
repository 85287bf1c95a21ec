/*
 * Shows the portrait row of magic-brush styles as four fixed swatches. Drawable names come from
 * colors and style codes from colorId, paired by index. initView builds one wrap-sized item per
 * entry, with a 7dp end margin on API 17 and later. It stores each ImageView in views and tags the
 * item with its style code. A tap reports that code to the listener as a magic-type setting, then
 * calls setImageSelect on views.get(code). Selection is drawn as a foreground image over the
 * swatch background, and lastSelectedView tracks the highlighted image so that highlight can be
 * cleared.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 笔刷样式
 */

public class PortMagicTypeView extends LinearLayout {
    protected Context context;
    protected SettingAttrClickListener listener;
    /**
     * These are suffixes of drawable names; setImage prefixes each with
     * pptshell_toolsetting_color_.
     */
    protected String[] colors = {"magic_red_port", "magic_green_port", "magic_yellow_port", "magic_smile_port"};
    /**
     * Style codes are in the same order as colors, and each becomes the tag of the item at that
     * index.
     */
    private int[] colorId = {MagicType.RED.getCode(), MagicType.GREEN.getCode(), MagicType.YELLOW.getCode(), MagicType.SMILE.getCode()};
    protected List<View> views = new ArrayList<>();
    /**
     * The image now showing the selected overlay, or null before the first selection.
     */
    protected View lastSelectedView;

    public PortMagicTypeView(Context context) {
        super(context);
        // Each constructor runs initView itself, so the row exists as soon as the view is
        // constructed.
        initView(context);
    }//end PortMagicTypeView

    public PortMagicTypeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }//end PortMagicTypeView

    public PortMagicTypeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }//end PortMagicTypeView

    protected void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        removeAllViews();
        views.clear();
        // The Christmas flag replaces the last swatch in place, so the change stays for any later
        // initView on this instance.
        if(GlobalData.isChristmas2018){
            colors[colors.length - 1] = "magic_christmas_port";
        }//end if
        for (int i = 0; i < colors.length; i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_color_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
            String color = colors[i];
            setImage(imageView, color, i == 0);
            views.add(imageView);
            // WRAP_CONTENT keeps each swatch at its drawable size instead of stretching it across
            // the row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // setMarginEnd exists from API 17, so on older systems the items sit with no gap.
            if (Build.VERSION.SDK_INT >= 17) {
                lp.setMarginEnd(dpToPx(7));
            }//end if
            // The tag is the style code, not the loop index, so the listener receives a MagicType
            // code.
            view.setTag(colorId[i]);
            addView(view, lp);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_MAGIC_TYPE, pos);
                    }//end if
                    setImageSelect(views.get(pos), true);
                }//end onClick
            });
        }//end for
    }//end initView

    /**
     * 设置图片
     *
     * @param isSelected 是否被选中
     */
    protected void setImage(ImageView imageView, String color, boolean isSelected) {
        // The drawable is looked up by name at run time: "magic_red_port" becomes
        // pptshell_toolsetting_color_magic_red_port. getIdentifier returns 0 when no drawable has
        // that name.
        String drawableStr = "pptshell_toolsetting_color_" + color;
        int id = context.getResources().getIdentifier(drawableStr, "drawable", context.getPackageName());
        imageView.setBackgroundResource(id);
        setImageSelect(imageView, isSelected);
    }//end setImage

    /**
     * 设置选中状态
     *
     * @param isSelected 是否选中
     */
    protected void setImageSelect(View imageView, boolean isSelected) {
        // The previous overlay is cleared only when a different image is chosen; the swatch
        // background set in setImage stays in place.
        if (lastSelectedView != null && lastSelectedView != imageView && isSelected) {// 前一次选中，并且不是当前选中
            ((ImageView) lastSelectedView).setImageResource(0);
        }
        if (isSelected) {
            ((ImageView) imageView).setImageResource(R.drawable.toolsetting_magic_brush_selected_bg);
        } else {
            ((ImageView) imageView).setImageBitmap(null);
        }
        if (isSelected) {// 当前是选中的就记录下来，为下一次准备
            lastSelectedView = imageView;
        }
    }//end setImageSelect

    /**
     * 设置选中的颜色
     */
    public void setSelectedColor(int pos) {
        // Out-of-range positions are ignored. A valid one reapplies that swatch's background and
        // selects it, which also clears the previous overlay.
        if (pos >= 0 && pos < colors.length) {
            String color = colors[pos];
            ImageView imageView = (ImageView) views.get(pos);
            setImage(imageView, color, true);
        }
    }//end setSelectedColor

    public void setItemClickListener(SettingAttrClickListener listener) {
        this.listener = listener;
    }//end setItemClickListener

    /**
     * 将dp转换成px
     */
    private int dpToPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }//end dpToPx
}//end PortMagicTypeView
