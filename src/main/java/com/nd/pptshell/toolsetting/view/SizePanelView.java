/*
 * A vertical strip of three equally weighted size choices (s, m, l) that shows one of them as
 * selected and reports clicks. Each choice is inflated from the eraser item layout or the size
 * item layout, depending on isEraser. Its icon and label come from the TextAttr at the same index
 * when one is given; otherwise they are looked up by resource name. A click first notifies the
 * listener and then moves the selection highlight. setEraser and initData both rebuild or repaint
 * the items and reset the selection to index 0.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.TextAttr;
import com.nd.pptshell.toolsetting.inter.SettingAttrClickListener;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class SizePanelView extends LinearLayout {

    private SettingAttrClickListener listener;
    private List<TextAttr> textAttrs;
    /**
     * Kept in the same order as sizes and the child views, so a position from a view tag indexes
     * both this list and textAttrs.
     */
    private List<ViewHolder> holders;
    private Context context;
    /**
     * Holder painted as selected last; used to repaint it as unselected when another item is
     * chosen.
     */
    private ViewHolder lastSelectedHolder;
    /**
     * Size keys built into drawable and string resource names; their count fixes how many items
     * are built.
     */
    private String[] sizes;
    private boolean isEraser = false;

    /**
     * Rebuilding is needed because the item layout depends on the flag; resetData then repaints
     * all items and selects the first one.
     */
    public void setEraser(boolean eraser) {
        isEraser = eraser;
        initView();
        resetData();
    }

    public SizePanelView(Context context) {
        super(context);
        init(context);
    }

    public SizePanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        sizes = new String[]{"s", "m", "l"};
        holders = new ArrayList<>();
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        isEraser = false;
        initView();
    }

    /**
     * Clears old children and holders first, so calling this again gives exactly sizes.length
     * items rather than adding more.
     */
    private void initView() {
        removeAllViews();
        holders.clear();

        Log.d("test2", "@@@ initView,isEraser=" + isEraser);

        for (int i = 0; i < sizes.length; i++) {
            ViewHolder holder = new ViewHolder();
            View view;
            if (isEraser) {
                view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_eraser_item, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_size_item, null);
            }
            holder.itemView = view.findViewById(R.id.item_view);
            holder.imageView = (ImageView) view.findViewById(R.id.item_img);
            holder.textView = (TextView) view.findViewById(R.id.item_text);
            // MATCH_PARENT with weight 1 in a vertical layout splits the height evenly among the
            // three items.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            // The tag holds the loop index so the shared click handler can recover the item's
            // position.
            view.setTag(i);
            addView(view, lp);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_SIZE, pos);
                    }
                    // The listener is called before the highlight moves, so during the callback
                    // the old item still looks selected.
                    setItemData(pos, true);
                }
            });
            holders.add(holder);
        }
    }

    /**
     * Selecting repaints the previous holder as unselected and records the new one; passing false
     * only repaints this item and leaves lastSelectedHolder as it is.
     */
    private void setItemData(int pos, boolean isSelected) {
        ViewHolder holder = holders.get(pos);
        if (lastSelectedHolder != null && lastSelectedHolder != holder && isSelected) {
            // Scans for the previous holder's index, because setItemText works by position and not
            // by holder.
            int position = 0;
            for (int i = 0; i < holders.size(); i++) {
                if (lastSelectedHolder == holders.get(i)) {
                    position = i;
                    break;
                }
            }
            setItemBg(lastSelectedHolder, false);
            setItemText(position, false);
        }
        setItemBg(holder, isSelected);
        setItemText(pos, isSelected);

        if (isSelected) {
            lastSelectedHolder = holder;
        }
    }

    /**
     * Only the vertical orientation set in init shows the selected background; any other
     * orientation gets a transparent background whatever the state.
     */
    private void setItemBg(ViewHolder holder, boolean isSelected) {
        if (getOrientation() == LinearLayout.VERTICAL) {
            int bgId = 0;
            if (isSelected) {
                bgId = R.drawable.pptshell_toolsetting_size_selected_bg;
            }
            // With resource id 0 the background is removed, which is how an unselected item is
            // cleared.
            holder.itemView.setBackgroundResource(bgId);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Supplied TextAttr values take priority; values that are missing or out of range fall back to
     * resources named after sizes[pos].
     */
    private void setItemText(int pos, boolean isSelected) {
        // A null list counts as empty, so every item uses the default icon and text.
        int count = textAttrs == null ? 0 : textAttrs.size();
        int icon = -1;
        String text = "";
        if (pos >= 0 && pos < count) {
            TextAttr textAttr = textAttrs.get(pos);
            if (isSelected) {
                icon = textAttr.getSelectedIcon();
            } else {
                icon = textAttr.getIcon();
            }
            text = textAttr.getName();
        }
        // Also catches a negative icon inside a TextAttr. For example, pos 1 selected in size mode
        // looks up pptshell_toolsetting_size_m_selected.
        if (icon < 0) {
            icon = getDefaultDrawable(sizes[pos], isSelected);
        }
        // getDefaultText returns 0 when no string has that name, and then the label stays empty.
        if (TextUtils.isEmpty(text)) {
            int textId = getDefaultText(sizes[pos]);
            text = textId <= 0 ? "" : context.getString(textId);
        }
        ViewHolder holder = holders.get(pos);
        // Padding is tuned only for size items whose label is exactly S, M or L; other labels keep
        // the layout's own padding.
        if (!isEraser) {
            switch (text) {
                case "S":
                    holder.imageView.setPadding(DensityUtil.dip2px(context, 3f), 0, DensityUtil.dip2px(context, 3f), 0);
                    break;
                case "M":
                    holder.imageView.setPadding(1 + DensityUtil.dip2px(context, 2f), 0, 1 + DensityUtil.dip2px(context, 2f), 0);
                    break;
                case "L":
                    holder.imageView.setPadding(1 + DensityUtil.dip2px(context, 2f), 0, 1 + DensityUtil.dip2px(context, 2f), 0);
                    break;
                default:
                    break;
            }
        }
        Log.d("test2", "@@@@ setItemText, text:" + text + ",icon=" + icon + ",i=" + pos);
        holder.imageView.setImageResource(icon);
        holder.textView.setText(text);
    }

    /**
     * Builds the name from mode, key and state: eraser mode with key l, unselected, gives
     * pptshell_toolsetting_eraser_l_normal.
     */
    private int getDefaultDrawable(String size, boolean isSelected) {
        String drawableStr = "pptshell_toolsetting_size_" + size;
        if (isEraser) {
            drawableStr = "pptshell_toolsetting_eraser_" + size;
        }
        if (isSelected) {
            drawableStr = drawableStr + "_selected";
        } else {
            drawableStr = drawableStr + "_normal";
        }
        // getIdentifier returns 0 when no drawable has that name.
        int drawableId = context.getResources().getIdentifier(drawableStr, "drawable"
                , context.getPackageName());

        return drawableId;
    }

    /**
     * For key s this looks up the string named pptshell_toolsetting_s; a thrown exception is
     * logged and gives 0.
     */
    private int getDefaultText(String size) {
        int identifier = 0;
        try {
            String textStr = "pptshell_toolsetting_" + size;
            identifier = context.getResources().getIdentifier(textStr, "string"
                    , context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return identifier;
    }

    /**
     * Index 0 is painted as selected first, so it becomes lastSelectedHolder before the others are
     * painted as unselected.
     */
    private void resetData() {
        for (int i = 0; i < holders.size(); i++) {
            boolean selected = i == 0;
            setItemData(i, selected);
        }
    }

    /**
     * Positions outside 0..2 are ignored, and the listener is not called, so this is for syncing
     * the UI with outside state.
     */
    public void setSizeSelected(int sizePos) {
        if (sizePos >= 0 && sizePos < sizes.length) {
            setItemData(sizePos, true);
        }
    }

    public void setItemClickListener(SettingAttrClickListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the icon and text source and resets the selection to the first item.
     */
    public void initData(List<TextAttr> textAttrs) {
        this.textAttrs = textAttrs;
        resetData();
    }


    class ViewHolder {
        View itemView;
        ImageView imageView;
        TextView textView;
    }
}
