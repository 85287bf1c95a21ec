/*
 * Lays out a fixed row or column of five tool slots inside a frame and fills each slot from the
 * same position in a ToolItem list. Clicks on filled slots go to one listener. setOrientation maps
 * the screen orientation to the inner LinearLayout direction and picks the label margin, but it
 * does not rebuild existing slots, so it must be called before initData for the slot sizes to
 * match. initData stores the list and rebuilds every slot from scratch, which is also how changed
 * selections or names get shown.
 */
package com.nd.pptshell.toolbar.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.pptshell.toolbar.inter.OnToolbarItemListener;
import com.nd.pptshell.toolbar.utils.ToolbarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单横向或竖向布局呈现最常使用的工具 - 最多呈现五个
 */
public class CommonToolsView extends FrameLayout {

    /**
     * initItemView always creates exactly this many slots. A shorter list leaves the trailing
     * slots empty, and items past index 4 are never shown.
     */
    private static final int MAX_NUM = 5;
    private List<ToolItem> list;
    private List<ItemLayout> views = new ArrayList<>();

    private OnToolbarItemListener listener;
    private LinearLayout itemContainer;
    private Context context;
    /**
     * Holds a LinearLayout direction constant, not a Configuration value. 0 equals
     * LinearLayout.HORIZONTAL, so the default is a horizontal row.
     */
    private int orientation = 0;
    /**
     * Read only when slots are built, so changing it affects the next initData call.
     */
    private int textTopMargin;
    private View noDataView;

    public CommonToolsView(Context context) {
        super(context);
        init(context);
    }

    public CommonToolsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        noDataView = LayoutInflater.from(context).inflate(R.layout.pptshell_toolbar_item_nodata_view, null);
        noDataView.setVisibility(View.GONE);

        itemContainer = new LinearLayout(context);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams noDataLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(context, 50));
        noDataLp.topMargin = DensityUtil.dip2px(context, 15);
        addView(noDataView, noDataLp);
        LayoutParams containerLp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(itemContainer, containerLp);
    }

    /**
     * 设置数据
     *
     * @param list
     */
    public void initData(List<ToolItem> list) {
        // The list is kept by reference and read again on every rebuild. Later changes to its
        // items appear after the next initData call.
        this.list = list;
        initItemView();
    }

    /**
     * 设置工具样式
     *
     * @param orientation 屏幕方向
     */
    public void setOrientation(int orientation) {
        // Portrait gives a horizontal row. Every other value, landscape included, gives a vertical
        // column.
        this.orientation = (orientation == Configuration.ORIENTATION_PORTRAIT) ?
                LinearLayout.HORIZONTAL :
                LinearLayout.VERTICAL;
        itemContainer.setOrientation(this.orientation);
        // Keyed on the raw argument, not on the mapped direction: only an argument of 0 gives a
        // -4dp label top margin, and anything else gives 0.
        this.textTopMargin = (orientation == 0) ?
                DensityUtil.dip2px(context, -4) : 0;
    }

    /**
     * 设置Tab Item点击动作
     *
     * @param listener click listener
     */
    public void setItemClickListener(OnToolbarItemListener listener) {
        this.listener = listener;
    }

    public void startAnimation() {
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pptshell_toolbar_show_anim));
    }

    /**
     * 获取数据
     *
     * @param pos item index
     * @return tool item
     */
    private ToolItem getItem(int pos) {
        // Returns null for a missing or empty list or an out-of-range index, and createItemView
        // turns that into an empty slot.
        return (list != null && list.size() > 0 && pos >= 0 && pos < list.size()) ? list.get(pos)
                : null;
    }

    /**
     * 初始化item显示
     */
    private void initItemView() {
        // Clearing both the holder list and the container first stops slots from piling up across
        // repeated initData calls.
        views.clear();
        itemContainer.removeAllViews();

        for (int i = 0; i < MAX_NUM; i++) {
            ItemLayout itemLayout = createItemView(getItem(i));
            LinearLayout.LayoutParams lp = (orientation == LinearLayout.HORIZONTAL) ?
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT) :
                    new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            // Every slot gets weight 1, so the five share the container's length.
            lp.weight = 1;
            views.add(itemLayout);
            itemContainer.addView(itemLayout.rootView, lp);
        }

        if (orientation == LinearLayout.HORIZONTAL) {
            int padding = DensityUtil.dip2px(context, 10);
            itemContainer.setPadding(padding, 0, padding, 0);
        } else {
            itemContainer.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 创建item显示view
     *
     * @param info tool info
     * @return tool item管理对象
     */
    private ItemLayout createItemView(final ToolItem info) {
        final ItemLayout result = new ItemLayout();
        RelativeLayout rootLayout = new RelativeLayout(context);
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.pptshell_toolbar_common_tools_item, null);
        result.imageView = (ImageView) itemView.findViewById(R.id.iv_item_img);

        result.textView = (TextView) itemView.findViewById(R.id.tv_item_text);
        // Vertical slots get a single-line label fixed at 62dp and a 40dp icon, while horizontal
        // slots allow two lines and a 44dp icon. The casts require both views in the item layout
        // to sit directly in a LinearLayout.
        if (orientation == LinearLayout.VERTICAL) {
            result.textView.setMaxLines(1);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) result.textView
                    .getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 62);
            LinearLayout.LayoutParams imgLp = (LinearLayout.LayoutParams) result.imageView
                    .getLayoutParams();
            imgLp.width = DensityUtil.dip2px(context, 40);
            imgLp.height = DensityUtil.dip2px(context, 40);
        } else {
            result.textView.setMaxLines(2);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) result.imageView
                    .getLayoutParams();
            lp.width = DensityUtil.dip2px(context, 44);
            lp.height = DensityUtil.dip2px(context, 44);
        }
        LinearLayout.LayoutParams textLp = (LinearLayout.LayoutParams) result.textView
                .getLayoutParams();
        textLp.topMargin = textTopMargin;

        // A null item leaves the slot's icon and text as the item layout inflates them.
        if (info != null) {
            ToolbarUtils.setIconImage(result.imageView, info);

            // A selected item shows its selected name when that name is non-empty. Otherwise, and
            // for unselected items, the tool name is shown.
            String selectedName = info.isSelected() ? info.getSelectedName() : info.getToolName();
            String displayName = TextUtils.isEmpty(selectedName) ? info.getToolName() : selectedName;

            result.textView.setText(displayName);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info check makes empty slots ignore clicks. listener is read at click time,
                // so setting it after initData still takes effect.
                if (listener != null && info != null) {
                    listener.onItemClick(v, info);
                }
            }
        });
        // Each inflated item is centered in its own RelativeLayout wrapper, and that wrapper is
        // what goes into the container.
        RelativeLayout.LayoutParams lp = (orientation == LinearLayout.HORIZONTAL) ?
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT) :
                new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.addView(itemView, lp);
        result.rootView = rootLayout;

        return result;
    }

    /**
     * Per-slot holder: the wrapper added to the container, plus the icon and label inside it.
     */
    class ItemLayout {
        View rootView;
        ImageView imageView;
        TextView textView;
    }

}
