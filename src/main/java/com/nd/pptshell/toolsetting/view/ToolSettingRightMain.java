/*
 * Shows the first level of a tool button's right-hand panel: up to three button slots stacked
 * above a close button, with taps reported to the inherited viewListener. getTopView builds the
 * three slots once and fills holders, so afterInit must have created that list first. initData
 * then stores the entries, and resetData maps entry i onto slot i and hides unused slots.
 * Air-mouse and touch-laser entries act like radio choices whose highlight is tracked by
 * selectedPos, while taps on other entries are simply forwarded.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.uitls.ViewUtils;
import com.nd.pptshell.toolsetting.view.setting.ToolSettingRightBase;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具栏二级界面 刚进去时（一级),自定义按键在底层主身
 *
 */
public class ToolSettingRightMain extends ToolSettingRightBase implements
        View.OnClickListener {
    /**
     * Entry i is shown in slot i; entries past the third have no slot.
     */
    private List<ButtonAttr> list;
    private List<ViewHolder> holders;
    private ImageView closeBtn;
    /**
     * Slot index of the highlighted mode entry, or -1 when there is none; it starts at 0, and
     * resetData sets it to -1 before rescanning.
     */
    private int selectedPos = 0;

    public ToolSettingRightMain(Context context) {
        super(context);
    }

    public ToolSettingRightMain(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void initData(List<ButtonAttr> list) {
        this.list = list;
        resetData();
    }

    public List<ButtonAttr> getList() {
        return list;
    }

    @Override
    protected void afterInit() {
        holders = new ArrayList<>();
    }

    @Override
    protected int getBottomHeight() {
        return context.getResources()
                .getDimensionPixelSize(R.dimen.pptshell_toolsetting_right_main_bottom_height);
    }

    @Override
    protected View getTopView(LinearLayout.LayoutParams lp) {
        LinearLayout container = new LinearLayout(context);
        // Adds 5 dp of top padding and 20 dp of bottom padding inside the slot column.
        container.setPadding(0, DensityUtil.dip2px(context, 5), 0,
                DensityUtil.dip2px(context, 20));
        container.setOrientation(LinearLayout.VERTICAL);
        // Always builds three slots whatever the list size; resetData hides the ones without an
        // entry.
        for (int i = 0; i < 3; i++) {
            final ViewHolder holder = new ViewHolder();
            View itemView = LayoutInflater.from(context).inflate(
                    R.layout.pptshell_toolsetting_right_main_item, null);
            holder.selectedBg = itemView.findViewById(R.id.selected_bg);
            holder.selectedBg.setVisibility(View.GONE);
            holder.imageView = (ImageView) itemView
                    .findViewById(R.id.item_img);
            holder.textView = (TextView) itemView
                    .findViewById(R.id.item_text);
            holder.itemView = itemView;
            LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // Equal weight with MATCH_PARENT height shares the column evenly among the three
            // slots.
            cLp.weight = 1;
            // The tag carries the slot index, which the click handler reads back as the list
            // position.
            itemView.setTag(i);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    if (viewListener != null) {
                        ButtonAttr info = null;
                        // A slot with no entry or with a disabled entry ignores the tap.
                        if (list != null && pos >= 0 && pos < list.size()) {
                            info = list.get(pos);
                        }
                        if (info != null && info.isEnable()) {
                            // Tapping the mode that is already selected returns without notifying;
                            // tapping another mode moves the highlight and then notifies.
                            if (info.getType() == ButtonType.BUTTON_AIR_MOUSE
                                    .getCode()
                                    || info.getType() == ButtonType.BUTTON_TOUCH_LASER
                                    .getCode()) {
                                if (selectedPos == pos) {
                                    return;
                                } else {
                                    // Guards against a selectedPos of -1, when no mode has been
                                    // selected yet.
                                    if (selectedPos >= 0 && selectedPos < holders.size()) {
                                        holders.get(selectedPos).selectedBg
                                                .setVisibility(View.GONE);
                                    }
                                    holders.get(pos).selectedBg
                                            .setVisibility(View.VISIBLE);

                                    selectedPos = pos;
                                }
                            }
                            // Non-mode entries reach this point without touching the highlight.
                            viewListener.onRightItemClick(info);
                        }
                    }
                }
            });
            container.addView(itemView, cLp);
            holders.add(holder);
        }
        return container;
    }
    // 更新按钮icon
    void updateButtonIcon(ButtonType buttonType, @DrawableRes int iconRes){
        // List index i maps to slot i; every entry of the given type that has a slot gets the new icon.
        if(list == null || list.size() == 0){
            return;
        }
        for (int i = 0; i < list.size() && i < holders.size(); i++) {
            ButtonAttr buttonAttr = list.get(i);
            if (buttonAttr.getType() ==  buttonType.getCode()){
                ViewHolder holder = holders.get(i);
                holder.imageView.setImageResource(iconRes);
            }
        }
    }
    @Override
    public void resetData() {
        // A null list counts as empty, so every slot is hidden. For example, two entries leave
        // slot 2 invisible.
        int count = (list == null ? 0 : list.size());
        selectedPos = -1;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            // INVISIBLE rather than GONE keeps the slot's space, so the remaining slots stay in
            // their positions.
            if (i + 1 > count) {
                holder.itemView.setVisibility(View.INVISIBLE);
            } else {
                ButtonAttr attr = list.get(i);
                if (attr.getType() == ButtonType.BUTTON_NONE.getCode()) {
                    holder.itemView.setVisibility(View.INVISIBLE);
                } else {
                    if (attr.getType() == ButtonType.BUTTON_TOUCH_LASER.getCode() ||
                            attr.getType() == ButtonType.BUTTON_AIR_MOUSE.getCode()) {
                        // selectedPos follows the last selected mode entry. If no entry is
                        // selected, it stays -1.
                        if (attr.isSelect()) {
                            selectedPos = i;
                            holder.selectedBg.setVisibility(View.VISIBLE);
                        } else {
                            holder.selectedBg.setVisibility(View.GONE);
                        }
                    } else {
                        holder.selectedBg.setVisibility(View.GONE);
                    }
                    holder.itemView.setVisibility(View.VISIBLE);
                    boolean isSetting = false;
                    // An entry with no action counts as not a setting; the flag goes to
                    // setButtonData together with the entry.
                    if (attr.getAction() != null
                            && attr.getAction().getType() == ActionType.ACTION_SETTING.getCode()) {
                        isSetting = true;
                    }
                    ViewUtils.setButtonData(holder.imageView,
                            holder.textView, list.get(i), isSetting);
                }
            }
        }
    }

    @Override
    protected View getBottomView(RelativeLayout.LayoutParams lp) {
        // Width and height are written into the lp supplied by the caller, which sizes the close
        // button at 30 dp square.
        closeBtn = new ImageView(context);
        closeBtn.setImageResource(R.drawable.pptshell_toolsetting_close_icon);
        lp.width = DensityUtil.dip2px(context, 30);
        lp.height = DensityUtil.dip2px(context, 30);
        closeBtn.setOnClickListener(this);
        return closeBtn;
    }

    @Override
    protected BACKGROUND_STYLE getBackgroundStyle() {
        return BACKGROUND_STYLE.MAIN_STYLE;
    }

    @Override
    protected float getSectionY() {
        return 0;
    }

    @Override
    public void onClick(View v) {
        // Only the close button is registered with this listener, and the tap is dropped when no
        // viewListener is set.
        if (v == closeBtn && viewListener != null) {
            viewListener.onCloseClick();
        }
    }

    /**
     * Holds the views of one slot, in the same order as the slots in the column.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        View selectedBg;
        View itemView;
    }

}
