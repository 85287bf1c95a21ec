/*
 * Shows three size slots keyed s, m and l as a horizontal row of items and reports the tapped
 * index as a size setting. initView inflates the items and fills holders with one ViewHolder per
 * slot in sizes order. It sets no icon or text, so initData or setSizeSelected must follow any
 * rebuild from setLand or setEraser. setItemText uses the caller's TextAttr entry for a slot when
 * there is one. Otherwise it falls back to a drawable and a string looked up by name from the
 * slot's key. lastSelectedHolder tracks the current choice, and an optional label held through
 * nameText receives item names.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MagicSizePanelView extends LinearLayout {

    private Context context;
    private String[] sizes = new String[]{"s", "m", "l"};
    private List<ViewHolder> holders = new ArrayList<>();
    private SettingAttrClickListener listener;
    private ViewHolder lastSelectedHolder;
    private List<TextAttr> textAttrs;
    private boolean isEraser = false;
    private boolean isLand = false;

    /**
     * As a WeakReference, the outside label is not kept alive by this panel, so each read checks
     * for null.
     */
    private WeakReference<TextView> nameText;

    public MagicSizePanelView(Context context) {
        super(context);
        this.init(context);
    }

    public MagicSizePanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public void setLand(boolean land) {
        isLand = land;
        this.initView();
    }

    public void setNameText(TextView nameText) {
        this.nameText = new WeakReference<>(nameText);
    }

    public void setEraser(boolean eraser) {
        isEraser = eraser;
        this.initView();
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        isEraser = false;
        initView();
    }

    private void initView() {
        removeAllViews();
        holders.clear();
        for (int i = 0; i < sizes.length; i++) {
            ViewHolder holder = new ViewHolder();
            View view;
            // The eraser layout wins: isLand chooses between the two size layouts only when
            // isEraser is false.
            if (isEraser) {
                view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_eraser_item, null);
            } else {
                if (isLand) {
                    view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_size_land_item, null);
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_size_item, null);
                }
            }
            holder.itemView = view.findViewById(R.id.item_view);
            holder.imageView = view.findViewById(R.id.item_img);
            holder.textView = (TextView) view.findViewById(R.id.item_text);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.weight = 1;
            view.setTag(i);
            addView(view, lp);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (listener != null) {
                        listener.onItemClick(SettingType.SETTING_SIZE, pos);
                    }
                    setItemData(pos, true);
                }
            });
            holders.add(holder);
        }
    }

    private void setItemData(int position, boolean isSelected) {
        ViewHolder holder = holders.get(position);
        // The previous holder's index is found by identity; pos stays 0 when that holder is no
        // longer in holders, and slot 0 is then reset to unselected.
        if (lastSelectedHolder != null && lastSelectedHolder != holder && isSelected) {
            int pos = 0;
            for (int i = 0; i < holders.size(); i++) {
                if (lastSelectedHolder == holders.get(i)) {
                    pos = i;
                    break;
                }
            }
            // The previous slot is deselected before the new one is selected, so when both write
            // to nameText the selected item's name lands last.
            setItemBg(lastSelectedHolder, false);
            setItemText(pos, false);
        }
        setItemBg(holder, isSelected);
        setItemText(position, isSelected);

        if (isSelected) {
            lastSelectedHolder = holder;
        }
    }

    private void setItemBg(ViewHolder holder, boolean isSelected) {
        // Backgrounds change only in a vertical layout; with the HORIZONTAL orientation set in
        // init, nothing is drawn here unless the orientation is changed.
        if (getOrientation() == LinearLayout.VERTICAL) {
            int i = isSelected ? R.drawable.pptshell_toolsetting_size_selected_bg : 0;
            holder.itemView.setBackgroundResource(i);
        }
    }

    private void setItemText(int pos, boolean isSelected) {
        int count = textAttrs == null ? 0 : textAttrs.size();
        int icon = -1;
        String text = "";
        // Outside the caller's list, icon stays -1 and text stays empty, which triggers the
        // by-name defaults below. Inside it, every call, selected or not, also writes the entry's
        // name into nameText.
        if (pos >= 0 && pos < count) {
            TextAttr textAttr = textAttrs.get(pos);
            if (isSelected) {
                icon = textAttr.getSelectedIcon();
            } else {
                icon = textAttr.getIcon();
            }
            text = textAttr.getName();
            if (nameText != null && nameText.get() != null) {
                nameText.get().setText(text);
            }
        }

        if (icon < 0) {
            icon = getDefaultDrawable(sizes[pos], isSelected);
        }

        if (TextUtils.isEmpty(text)) {
            text = context.getString(getDefaultText(sizes[pos]));
        }

        ViewHolder holder = holders.get(pos);
        if (!isEraser) {
            // Padding follows the displayed text, not the slot: S gets 3dp per side, M and L get
            // 2dp plus one pixel, and any other name leaves the padding as it was. Eraser items
            // are never adjusted.
            switch (text) {
                case "S":
                    holder.imageView.setPadding(DensityUtil.dip2px(context, 3), 0, DensityUtil.dip2px(context, 3), 0);
                    break;
                case "M":
                    holder.imageView.setPadding(DensityUtil.dip2px(context, 2) + 1, 0, DensityUtil.dip2px(context, 2) + 1, 0);
                    break;
                case "L":
                    holder.imageView.setPadding(DensityUtil.dip2px(context, 2) + 1, 0, DensityUtil.dip2px(context, 2) + 1, 0);
                    break;
            }
        }

        ((ImageView) holder.imageView).setImageResource(icon);
        holder.textView.setText(text);
    }

    private int getDefaultDrawable(String size, boolean isSelected) {
        // For slot m with isEraser true and selected, the name is
        // pptshell_toolsetting_eraser_m_selected; otherwise the prefix is
        // pptshell_toolsetting_size_, and _normal ends an unselected name.
        String drawableStr = "pptshell_toolsetting_size_" + size;
        if (isEraser) {
            drawableStr = "pptshell_toolsetting_eraser_" + size;
        }
        if (isSelected) {
            drawableStr += "_selected";
        } else {
            drawableStr += "_normal";
        }

        int drawableId = context.getResources().getIdentifier(drawableStr, "drawable", context.getPackageName());
        return drawableId;
    }

    private int getDefaultText(String size) {
        String textStr = "pptshell_toolsetting_" + size;
        int strId = context.getResources().getIdentifier(textStr, "string", context.getPackageName());
        return strId;
    }

    private void resetData() {
        // Selects slot 0, then deselects the others in index order; each call writes to nameText,
        // so the label ends with the last covered slot's name.
        for (int i = 0; i < holders.size(); i++) {
            setItemData(i, i == 0);
        }
    }

    public void setSizeSelected(int pos) {
        // Bounds come from sizes, whose three entries match the holders built by initView.
        if (pos < 0 || pos >= sizes.length) {
            return;
        } else {
            this.setItemData(pos, true);
        }
    }

    public void setItemClickListener(SettingAttrClickListener listener) {
        this.listener = listener;
    }

    public void initData(List<TextAttr> values) {
        this.textAttrs = values;
        resetData();
    }

    public void initData() {
        // The default names S, M and L are the ones the padding rules in setItemText match.
        List<TextAttr> values = new ArrayList<>();
        values.add(new TextAttr(-1, "S"));
        values.add(new TextAttr(-1, "M"));
        values.add(new TextAttr(-1, "L"));
        this.initData(values);
    }

    class ViewHolder {
        View itemView;
        View imageView;
        TextView textView;
    }
}
