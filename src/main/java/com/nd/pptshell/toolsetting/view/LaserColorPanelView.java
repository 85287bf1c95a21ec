/*
 * Lists the laser colors held in GlobalData.laserColorList as a vertical column of rows, each with
 * an icon, a label and a highlight background, and reports the tapped index. The icon and the
 * label are both looked up by resource name from the color's parseToString text. The views list
 * keeps each row's highlight background, not its icon, at the row's index. Selection shows one of
 * these backgrounds and hides the one held in lastSelectedView.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class LaserColorPanelView extends LinearLayout {
    protected SettingAttrClickListener listener;
    protected List<View> views = new ArrayList<>();
    protected Context context;
    protected View lastSelectedView;

    public LaserColorPanelView(Context context) {
        this(context, null);
    }

    public LaserColorPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    protected void initView(Context context) {
        setOrientation(VERTICAL);
        removeAllViews();
        views.clear();
        for (int i = 0; i < GlobalData.laserColorList.size(); i++) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.pptshell_toolsetting_land_laser_color_item, null);
            View selectedBg = view.findViewById(R.id.selected_bg);
            // INVISIBLE keeps the highlight's space in the row while it is hidden.
            selectedBg.setVisibility(View.INVISIBLE);

            ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
            TextView textView = (TextView)view.findViewById(R.id.item_txt);

            String color = GlobalData.laserColorList.get(i).parseToString();
            setImage(imageView, color);
            setText(textView, color);

            views.add(selectedBg);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setTag(i);
            addView(view, lp);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // The highlight moves first; only then is the listener told the row index.
                    setImageSelect(views.get(pos), true);

                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_LASER_COLOR, pos);
                    }
                }
            });
        }
    }

    protected void setImage(ImageView imageView, String color) {
        try {
            // If the lookup raises Resources.NotFoundException, the row falls back to the default
            // icon; setText follows the same pattern and falls back to showing the raw color text.
            String drawableStr = "pptshell_toolsetting_laser_" + color;
            int id = context.getResources().getIdentifier(drawableStr, "drawable", context.getPackageName());
            imageView.setImageResource(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            imageView.setImageResource(R.drawable.pptshell_toolsetting_default_icon);
        }
    }

    protected void setText(TextView textView, String color) {
        try {
            // For a color text of red, the label comes from the string resource
            // pptshell_toolsetting_string_red.
            String textStr = "pptshell_toolsetting_string_" + color;
            int id = context.getResources().getIdentifier(textStr, "string", context.getPackageName());
            textView.setText(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            textView.setText(color);
        }
    }

    protected void setImageSelect(View bgView, boolean isSelected) {
        // The previous highlight is hidden with GONE only when a different row is being selected;
        // a deselect call keeps lastSelectedView.
        if (lastSelectedView != null && lastSelectedView != bgView && isSelected) {
            lastSelectedView.setVisibility(View.GONE);
        }

        if (isSelected) {
            bgView.setVisibility(View.VISIBLE);
        } else {
            bgView.setVisibility(View.GONE);
        }

        if (isSelected) {
            lastSelectedView = bgView;
        }
    }

    public void setSelectedColor(int pos) {
        // Any position outside 1 to size-1 becomes 0, so both 0 and out-of-range values select the
        // first row.
        if (pos <= 0|| pos >= GlobalData.laserColorList.size()) {
            pos = 0;
        } else {
            GlobalData.laserColorList.get(pos).parseToString();
        }

        // The previous highlight is made INVISIBLE, the new one is shown and stored as
        // lastSelectedView, and the listener is not called.
        if (lastSelectedView != null) {
            lastSelectedView.setVisibility(View.INVISIBLE);
        }
        views.get(pos).setVisibility(View.VISIBLE);
        lastSelectedView = views.get(pos);
    }

    public void setItemClickListener(SettingAttrClickListener listener) {
        this.listener = listener;
    }
}
