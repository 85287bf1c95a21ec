/*
 * A side panel inflated from a layout that holds an item container and a stop-play button.
 * initData rebuilds one row per ButtonAttr in the container and fills each row's icon and text
 * through ViewUtils. A click on a row reaches the listener as onLeftItemClick only when that
 * attribute is enabled. The stop button reports through onStopPlayClick, handled by this view's
 * own onClick.
 */
package com.nd.pptshell.toolsetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.inter.ToolSettingViewListener;
import com.nd.pptshell.toolsetting.uitls.ViewUtils;
import com.nd.sdp.android.toolsetting.R;

import java.util.ArrayList;
import java.util.List;

public class ToolSettingLeftView extends LinearLayout implements View.OnClickListener {

    protected Context context;
    /**
     * Holds only the generated item rows, so they can be cleared without removing the stop-play
     * button.
     */
    protected LinearLayout itemContainer;
    private List<ButtonAttr> attrs;
    /**
     * One holder per row, in the same order as attrs.
     */
    private List<ViewHolder> viewHolders = new ArrayList<>();
    private ToolSettingViewListener viewListener;
    private ImageView stopPlayBtn;

    public ToolSettingLeftView(Context context) {
        super(context);
        initView(context);
    }

    public ToolSettingLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this view before
     * their lookups.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_left_view, this);
        itemContainer = (LinearLayout) findViewById(R.id.item_container);
        stopPlayBtn = (ImageView) findViewById(R.id.stop_play_btn);
        stopPlayBtn.setOnClickListener(this);
    }

    /**
     * Old rows and holders are cleared first, so a null or empty list leaves the panel with no
     * items.
     */
    public void initData(List<ButtonAttr> data) {
        itemContainer.removeAllViews();
        viewHolders.clear();
        attrs = data;
        setDataToUI();
    }

    private void setDataToUI() {
        if (attrs == null || attrs.size() <= 0) {
            return;
        }
        for (int i = 0; i < attrs.size(); i++) {
            ViewHolder holder = new ViewHolder();
            ButtonAttr info = attrs.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.pptshell_toolsetting_left_item, null);
            holder.imageView = (ImageView) view.findViewById(R.id.item_img);
            holder.textView = (TextView) view.findViewById(R.id.item_text);
            holder.itemView = view;

            // Rows are always drawn with false for the last argument at build time.
            ViewUtils.setButtonData(holder.imageView, holder.textView, info, false);

            itemContainer.addView(view);
            viewHolders.add(holder);

            // Every row after the first gets 17 dp of top padding to space the items; the first
            // row keeps its layout padding.
            if (i > 0) {
                view.setPadding(0, DensityUtil.dip2px(context, 17), 0, 0);
            }

            // The tag stores the row index, so the shared click handler can find its ButtonAttr.
            view.setTag(i);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (Integer) v.getTag();
                    // Reads the attribute at click time, so changes to the enable state of objects
                    // in the list are seen without rebuilding.
                    ButtonAttr attr = attrs.get(pos);
                    if (attr.isEnable() && viewListener != null) {
                        viewListener.onLeftItemClick(attr);
                    }
                }
            });
        }
    }

    public void setViewListener(ToolSettingViewListener listener) {
        viewListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the stop-play button is routed here; item rows have their own listeners.
        if (v == stopPlayBtn) {
            if (viewListener != null) {
                viewListener.onStopPlayClick();
            }
        }
    }

    class ViewHolder {
        View itemView;
        ImageView imageView;
        TextView textView;
    }
}
