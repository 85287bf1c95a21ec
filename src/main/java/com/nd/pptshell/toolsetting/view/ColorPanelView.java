/*
 * Shows a fixed palette of six color swatches as a vertical stack of two-swatch rows and reports
 * which swatch the user taps. initView builds each swatch and loads its drawable by a name built
 * from the color string. It stores each swatch's ImageView in views at the same index as its tag,
 * so a click or setSelectedColor can find it by position. A single overlay image marks the
 * selection: setImageSelect puts the mark on one ImageView and clears it from lastSelectedView,
 * the only state that tracks the choice.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class ColorPanelView extends LinearLayout{
    protected String[] colorsOld = new String[]{"red", "blue", "yellow", "green", "black", "white"};
    /**
     * This index order is the position passed to the listener and to setSelectedColor; index 0
     * starts selected.
     */
    protected String[] colors = new String[]{"red", "black", "blue", "white", "yellow", "green"};
    protected List<View> views = new ArrayList<>();
    protected SettingAttrClickListener listener;
    protected View lastSelectedView;
    protected Context context;

    public ColorPanelView(Context context) {
        this(context, null);
    }

    public ColorPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    protected void initView(Context context) {
        setOrientation(VERTICAL);
        removeAllViews();
        views.clear();
        // A new horizontal row starts at each even index and is attached to this layout after the
        // next odd index, so six colors give three rows: 0-1, 2-3 and 4-5.
        LinearLayout ll = null;
        for (int i = 0; i < colors.length; i++) {
            if (i % 2 == 0) {
                ll = new LinearLayout(this.context);
                ll.setOrientation(HORIZONTAL);
            }

            View view = LayoutInflater.from(this.context).inflate(R.layout.pptshell_toolsetting_color_item, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_img);
            String color = colors[i];
            setImage(imageView, color, i == 0);
            views.add(imageView);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setTag(i);
            ll.addView(view, lp);

            if (i % 2 == 1) {
                addView(ll, lp);
            }

            // The listener gets the tag index before the mark moves, so it runs while the old
            // swatch is still marked.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_COLOR, pos);
                    }
                    setImageSelect(views.get(pos), true);
                }
            });
        }
    }

    protected void setImage(ImageView imageView, String color, boolean isSelected) {
        // For "red" this looks up the drawable pptshell_toolsetting_color_red_port; getIdentifier
        // returns 0 when no such drawable exists, and the swatch then gets no background.
        String drawableStr = "pptshell_toolsetting_color_" + color + "_port";
        int id = context.getResources().getIdentifier(drawableStr, "drawable", context.getPackageName());
        imageView.setBackgroundResource(id);
        setImageSelect(imageView, isSelected);
    }

    protected void setImageSelect(View imageView, boolean isSelected) {
        // The old mark is cleared only when a different view is being selected; a deselect call
        // leaves lastSelectedView unchanged.
        if (lastSelectedView != null && lastSelectedView != imageView && isSelected) {
            ((ImageView) lastSelectedView).setImageResource(0);
        }

        if (isSelected) {
            ((ImageView) imageView).setImageResource(R.drawable.pptshell_toolsetting_color_selected_port);
        } else {
            ((ImageView) imageView).setImageBitmap(null);
        }

        if (isSelected) {
            lastSelectedView = imageView;
        }
    }

    public void setSelectedColor(int pos) {
        // Positions outside the palette are ignored, so views.get is never reached with a bad
        // index.
        if (pos < 0 || pos >= colors.length) {
            return;
        }
        String color = colors[pos];
        ImageView imageView = (ImageView) views.get(pos);
        this.setImage(imageView, color, true);
    }

    public void setItemClickListener(SettingAttrClickListener listener) {
        this.listener = listener;
    }
}
