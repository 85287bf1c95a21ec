/*
 * Builds a portrait bottom bar with three equal-width item slots and a close button, and draws its
 * own rounded background after layout. The constructor inflates the layout, creates the slots
 * through initView and registers a global-layout listener that rebuilds the background. initData
 * copies the button list and pads it at the front to three entries; resetData then binds each
 * slot, hiding placeholders and highlighting a selected air-mouse or touch-laser item. Clicks on
 * enabled items go to the ToolSettingViewListener. Air-mouse and touch-laser clicks also move the
 * highlight. holders and mList are matched by index.
 */
package com.nd.pptshell.toolsetting.view.portrait;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.inter.ToolSettingViewListener;
import com.nd.pptshell.toolsetting.type.ActionType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.uitls.ImageUtils;
import com.nd.pptshell.toolsetting.uitls.ViewUtils;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class ToolSettingBottomView extends LinearLayout implements View.OnClickListener {
    protected Context         context;
    private LinearLayout      toolContainer;
    protected ToolSettingViewListener viewListener;
    private View              btnClose;
    private View              devider;

    private List<ButtonAttr> mList;

    private List<ViewHolder>  holders;
    /**
     * Index of the highlighted slot. It starts at 0, and resetData sets it to -1 when no air-mouse
     * or touch-laser item is marked selected.
     */
    private int selectedPos = 0;

    /**
     * Returns the padded copy stored by initData, not the caller's list, or null before initData
     * has run.
     */
    public List<ButtonAttr> getmList() {
        return mList;
    }

    public ToolSettingBottomView(Context context) {
        this(context, null);
    }

    public ToolSettingBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolSettingBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View root = View.inflate(context, R.layout.toolsetting_bottom_view, this);
        toolContainer = (LinearLayout) root.findViewById(R.id.toolsetting_bottom_tool_container);
        devider = root.findViewById(R.id.devider);

        btnClose = findViewById(R.id.toolsetting_btn_close);
        btnClose.setOnClickListener(this);

        this.holders = new ArrayList<>();
        initView(context);

        // Runs on every global layout pass, so the background is rebuilt whenever the bar is laid
        // out again, for example after a size change.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setShapeBg();
            }
        });
    }

    /**
     * Creates exactly three slots. The count must stay equal to the padding target in initData,
     * because resetData calls list.get(i) for every holder.
     */
    protected void initView(Context context) {
        for (int i = 0; i < 3; i++) {
            ViewHolder holder = new ViewHolder();

            View item = View.inflate(context, R.layout.pptshell_toolsetting_bottom_main_item, null);
            holder.selectedBgView = item.findViewById(R.id.selected_bg);
            holder.imageView = (ImageView) item.findViewById(R.id.item_img);
            holder.textView = (TextView) item.findViewById(R.id.item_text);
            holder.itemView = item;
            LayoutParams cLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cLp.weight = 1;
            // The tag holds the slot index, which the click handler reads back to find the
            // matching ButtonAttr in mList.
            item.setTag(i);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    if (viewListener != null) {
                        ButtonAttr info = null;
                        // The bounds check also covers clicks that arrive before initData, while
                        // mList is still null; such clicks do nothing.
                        if (mList != null && pos >= 0 && pos < mList.size()) {
                            info = mList.get(pos);
                        }
                        if (info != null && info.isEnable()) {

                            // 点击的时候，切换背景颜色
                            if (info.getType() == ButtonType.BUTTON_AIR_MOUSE.getCode()
                                    || info.getType() == ButtonType.BUTTON_TOUCH_LASER.getCode()) {
                                // Clicking the item that is already highlighted returns before the
                                // listener is called, so it fires no repeated event. Other button
                                // types always reach the listener.
                                if (selectedPos == pos) {
                                    return;
                                }
                                // Guarded because selectedPos can be -1 after resetData.
                                if (selectedPos >= 0 && selectedPos < holders.size()) {
                                    holders.get(selectedPos).selectedBgView.setVisibility(View.GONE);
                                }
                                holders.get(pos).selectedBgView.setVisibility(View.VISIBLE);
                                selectedPos = pos;
                            }
                            viewListener.onRightItemClick(info);
                        }
                    }
                }
            });
            toolContainer.addView(item, cLp);
            holders.add(holder);
        }
    }

    public void setViewListener(ToolSettingViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * Works on a copy, so the padding never changes the caller's list. Example: two buttons give
     * fillBlankCount 1, so one placeholder goes to index 0 and the real buttons fill slots 1 and
     * 2. With more than three buttons the count is negative, nothing is added, and entries past
     * the third are never shown.
     */
    public void initData(List<ButtonAttr> dataList) {

        if (dataList == null) {
            dataList = new ArrayList<>();
        } else {
            dataList = new ArrayList<>(dataList);
        }

        int fillBlankCount = 3 - dataList.size();
        for (int i = 0; i < fillBlankCount; i++) {
            if (dataList == null) {
                dataList = new ArrayList<>(3);
            }
            dataList.add(0, ButtonAttr.placeHolderButton());
        }
        this.mList = dataList;
        resetData(mList);

    }

    private void resetData(List<ButtonAttr> list) {
        // Resetting to -1 matters. If it stayed 0 while nothing was selected, the first air-mouse
        // click on slot 0 would hit the early return in the click handler.
        selectedPos = -1;
        for (int i = 0; i < holders.size(); i++) {
            ViewHolder holder = holders.get(i);
            ButtonAttr info = list.get(i);
            // Placeholders are made INVISIBLE rather than GONE, so they keep their weighted space
            // and the real items stay in their slots.
            if (info.getType() == ButtonType.BUTTON_NONE.getCode()) {
                holder.itemView.setVisibility(INVISIBLE);
            } else {

                // 初始化默认选中的项
                if (info.getType() == ButtonType.BUTTON_AIR_MOUSE.getCode()
                        || info.getType() == ButtonType.BUTTON_TOUCH_LASER.getCode()) {
                    // If several items are marked selected, each shows its highlight, and
                    // selectedPos keeps the last index.
                    if (info.isSelect()) {
                        selectedPos = i;
                        holder.selectedBgView.setVisibility(VISIBLE);
                    } else {
                        holder.selectedBgView.setVisibility(GONE);
                    }
                } else {
                    holder.selectedBgView.setVisibility(GONE);
                }

                holder.itemView.setVisibility(VISIBLE);
                // True only when the button's action is the settings action. It is passed on to
                // ViewUtils.setButtonData.
                boolean isSetting = false;
                if (info.getAction() != null && info.getAction().getType() == ActionType.ACTION_SETTING.getCode()) {
                    isSetting = true;
                }
                ViewUtils.setButtonData(holder.imageView, holder.textView, list.get(i), isSetting);
            }
        }
    }

    /**
     * Updates every item of this type that has a slot. The icon is stored on the enable text as
     * well as set on the ImageView, so a later resetData shows the same icon. Index i is also used
     * for holders.
     */
    void updateButtonIcon(ButtonType buttonType, int resIcon) {
        if (mList == null || mList.size() == 0) {
            return;
        }

        // The loop is bounded by both sizes, so entries past the three slots are skipped even
        // though mList can be longer.
        for (int i = 0; i < mList.size() && i < holders.size(); i++) {
            ButtonAttr attr = mList.get(i);
            if (attr.getType() == buttonType.getCode()) {
                if (attr.getEnableText() != null) {
                    attr.getEnableText().setIcon(resIcon);
                }
                ViewHolder holder = holders.get(i);
                holder.imageView.setImageResource(resIcon);
            }
        }
    }

    /**
     * Only the close button registers this view as its click listener. Item slots use their own
     * listeners.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolsetting_btn_close) {
            if (viewListener != null) {
                viewListener.onCloseClick();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setShapeBg() {
        // Skips work while the view is not shown. The size check below covers the case where it
        // has not yet been measured.
        if (!isShown()) {
            return;
        }
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (measuredWidth > 0 && measuredHeight > 0) {
            Drawable bg = getResources().getDrawable(R.drawable.pptshell_toolsetting_common_bg);
            int round = toPx(6);
            int pullOff = toPx(1);
            int endColor = Color.rgb(205, 199, 188);
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            Drawable drawable = ImageUtils.makeTopLeftRightRoundDrawable(context, measuredWidth, measuredHeight, round, pullOff, endColor, bg);
            // Horizontal centre of the 4 dp circle cut on the top edge (y 0): the close button
            // width plus half the divider width. For example, 40 px + 2 / 2 = 41 px.
            int x = btnClose.getWidth() + devider.getWidth() / 2;
            drawable = MakeShapeUtils.pullOffCircle(context, drawable, DensityUtil.dip2px(context, 4), x, 0);

            setBackground(drawable);
        }
    }

    /**
     * Converts dp to pixels with the stored context.
     */
    private int toPx(float dp) {
        return DensityUtil.dip2px(context, dp);
    }

    /**
     * Caches each slot's views, so clicks and resetData can reach them without looking them up
     * again.
     */
    class ViewHolder {
        ImageView imageView;
        TextView textView;
        View     itemView;
        View selectedBgView;
    }
}
