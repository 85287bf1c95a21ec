/*
 * Builds a portrait row of color swatches on top of ColorPanelView. initView clears any earlier
 * children and the views list, then inflates one item for each entry of the inherited colors
 * array, and each item gets an equal share of the row. A tap reads the item's index back from its
 * tag, reports it to the listener as a color setting, and then marks that swatch selected.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.view.ColorPanelView;
import com.nd.sdp.android.toolsetting.R;

public class PortColorPanelView extends ColorPanelView {

    public PortColorPanelView(Context context) {
        super(context);
    }//end PortColorPanelView

    public PortColorPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }//end PortColorPanelView

    @Override
    protected void initView(Context context) {
        setOrientation(HORIZONTAL);
        // Children and views are cleared together so they stay index-aligned if initView runs
        // again, and views.get(pos) matches the tag set below.
        removeAllViews();
        views.clear();
        for (int i = 0; i < colors.length; i++) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.pptshell_toolsetting_color_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
            String color = colors[i];
            // True is passed only for index 0, so the first color is the initial selection.
            setImage(imageView, color, i == 0);
            views.add(imageView);
            // Width MATCH_PARENT with weight 1 splits the row evenly: with n colors, each swatch
            // gets 1/n of the width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setTag(i);
            addView(view, lp);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the loop index, so pos also indexes views and colors.
                    int pos = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_COLOR, pos);
                    }//end if
                    setImageSelect(views.get(pos), true);
                }//end onClick
            });
        }//end for
    }//end initView
}//end PortColorPanelView
