/*
 * Lays out a portrait row of laser-pointer color items, one for each entry of
 * GlobalData.laserColorList. Each item shows a color image, a text label and a selection
 * background. The views list holds the selection backgrounds, not the images, so views.get(pos) is
 * the background of the item tagged pos. setImageSelect is overridden to show the tapped
 * background and hide the one kept in lastSelectedView, which leaves only the last tapped item
 * visible. initView leaves every background hidden. A tap marks the item first and then tells the
 * listener.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.view.LaserColorPanelView;
import com.nd.sdp.android.toolsetting.R;

public class PortLaserColorPanelView extends LaserColorPanelView {

    public PortLaserColorPanelView(Context context) {
        super(context);
    }//end PortLaserColorPanelView

    public PortLaserColorPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }//end PortLaserColorPanelView

    @Override
    protected void initView(Context context) {
        setOrientation(HORIZONTAL);
        removeAllViews();
        views.clear();
        for (int i = 0; i < GlobalData.laserColorList.size(); i++) {
            final View view = LayoutInflater.from(this.context).inflate(R.layout.pptshell_toolsetting_laser_color_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
            TextView textView = (TextView) view.findViewById(R.id.item_txt);
            // 选中背景
            View selectedBg = view.findViewById(R.id.selected_bg);
            // Every background starts hidden and becomes visible only through setImageSelect.
            selectedBg.setVisibility(View.INVISIBLE);
            views.add(selectedBg);
            // parseToString turns each list entry into the color string used for both the image
            // and the label.
            String color = GlobalData.laserColorList.get(i).parseToString();
            setImage(imageView, color);
            setText(textView, color);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setTag(i);
            addView(view, lp);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    setImageSelect(views.get(pos), true);
                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_LASER_COLOR, pos);
                    }// end if
                }// end onClick
            });
        }// end for
    }// end initView

    /**
     * 设置选中状态
     *
     * @param isSelected 是否选中
     */
    @Override
    protected void setImageSelect(View view, boolean isSelected) {
        // The previous background is hidden only when a different view is being selected, so
        // tapping the same item again keeps it visible.
        if (lastSelectedView != null && lastSelectedView != view && isSelected) {// 前一次选中，并且不是当前选中
            lastSelectedView.setVisibility(INVISIBLE);// 清除状态
        }
        if (isSelected) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(INVISIBLE);
        }
        // Deselecting leaves lastSelectedView unchanged, so the next selection still hides that
        // older view.
        if (isSelected) {// 当前是选中的就记录下来，为下一次准备
            lastSelectedView = view;
        }
    }
}
