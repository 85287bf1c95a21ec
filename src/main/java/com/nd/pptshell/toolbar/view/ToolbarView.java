/*
 * Shows a grid of tool items inside a layout with a main background, an optional corner layer and
 * a "more" indicator. The public setData(style, data) first stores the style's span count,
 * orientation, height and padding, then builds a new GridLayoutManager from those values and hands
 * the list to ToolbarAdapter. The indicator's visibility is recomputed after every global layout,
 * on every scroll and 10 ms after new data is set. On every global layout the corner layer's
 * background is also rebuilt with rounded corners. Item clicks from the adapter are forwarded to
 * the registered OnToolbarItemListener.
 */
package com.nd.pptshell.toolbar.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.adapter.ToolbarAdapter;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.pptshell.toolbar.bean.ToolViewStyle;
import com.nd.pptshell.toolbar.inter.OnToolbarItemListener;
import com.nd.pptshell.toolbar.utils.ToolbarUtils;

import java.util.List;

/**
 * Toolbar view
 *
 */
public class ToolbarView extends LinearLayout implements ToolbarAdapter
        .OnToolItemClickListener {

    private RecyclerView mRecyclerView;
    private ToolbarAdapter mAdapter;
    private ImageView mainBgView;// 主背景图
    private ImageView cornerBgView;// 对话弹层
    private ImageView dismissMasker;// 更多内容提示

    /**
     * Written by setViewStyle and read by setData; the defaults match TOOL_STYLE_BOX_VER, which
     * initView also sets as currentStyle.
     */
    private int spanCount = 4;
    private int orientation = GridLayoutManager.VERTICAL;

    private OnToolbarItemListener listener;

    private PopupWindow popupWindow;

    private ToolViewStyle currentStyle;

    /**
     * Read by resetCornerBg, so the corner layer's visibility after each layout matches the last
     * setTopCorner call.
     */
    private boolean isNeedCorner;

    public ToolbarView(Context context) {
        super(context);
        initView(context);
    }

    public ToolbarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        currentStyle = ToolViewStyle.TOOL_STYLE_BOX_VER;
        LayoutInflater.from(context).inflate(R.layout.pptshell_toolbar_list_view, this);
        mainBgView = (ImageView) findViewById(R.id.main_bg_view);
        cornerBgView = (ImageView) findViewById(R.id.corner_bg_view);
        dismissMasker = (ImageView) findViewById(R.id.dismiss_masker);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Placeholder manager so the list can lay out before data arrives; setData always replaces
        // it.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1,
                GridLayoutManager.HORIZONTAL, false));
        mAdapter = new ToolbarAdapter(getContext());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnToolItemClickListener(this);
        final ViewTreeObserver vto = this.getViewTreeObserver();
        // The listener is never removed, so resetCornerBg and showDismissMask run after every
        // layout pass of this view.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resetCornerBg();
                showDismissMask();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                showDismissMask();
            }
        });
    }

    /**
     * 设置数据
     *
     * @param data
     */
    private void setData(List<ToolItem> data) {
        // Null or empty data ignores the style and uses one vertical column with 12dp top padding.
        boolean noData = data == null || data.size() <= 0;// 检查是否有数据
        int toOrientation = orientation;// 定义方向
        int toSpanCount = spanCount;// 定义列数
        if (noData) {
            toOrientation = GridLayoutManager.VERTICAL;// 无数据默认垂直方向
            toSpanCount = 1;
        }
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(),
                toSpanCount, toOrientation, false);
        // Header rows fill a whole row and other items take one cell; with a span count of 4, a
        // header takes 4 spans.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return mAdapter.isHeader(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        // A new manager is built on each call so changes to span count and orientation take
        // effect.
        mRecyclerView.setLayoutManager(layoutManager);
        if (noData) {
            this.setRecyclerPadding(0, DensityUtil.dip2px(getContext(), 12), 0, 0);
        }
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        // 绘制箭头
        postDelayed(new Runnable() {
            @Override
            public void run() {
                showDismissMask();
            }
        }, 10);
    }

    /**
     * 设置排列风格
     *
     * @param style
     */
    private void setViewStyle(ToolViewStyle style) {
        currentStyle = style;
        // Height is reset first so a style with no height of its own does not keep MATCH_PARENT
        // from the previous style; only BOX_VER, BOX_HOR and CLASS_HOR fill the parent.
        mRecyclerView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        switch (style) {
            case TOOL_STYLE_BOX_VER:
                spanCount = 4;
                orientation = GridLayoutManager.VERTICAL;
                mRecyclerView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                setRecyclerPadding(0, 0, 0, 0);
                break;
            case TOOL_STYLE_BOX_HOR:
                spanCount = 3;
                orientation = GridLayoutManager.VERTICAL;
                mRecyclerView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                setRecyclerPadding(0, 0, 0, 0);
                break;
            case TOOL_STYLE_COMMON_VER:
                spanCount = 1;
                // This is the only style that scrolls horizontally: one row with 12dp top padding.
                orientation = GridLayoutManager.HORIZONTAL;
                setRecyclerPadding(0, DensityUtil.dip2px(getContext(),12), 0, 0);
                break;
            case TOOL_STYLE_COMMON_HOR:
                spanCount = 1;
                orientation = GridLayoutManager.VERTICAL;
                setRecyclerPadding(0, 0, 0, 0);
                break;
            case TOOL_STYLE_CLASS_VER:
                spanCount = 4;
                orientation = GridLayoutManager.VERTICAL;
                setRecyclerPadding(0, 0, 0, 0);
                break;
            case TOOL_STYLE_CLASS_HOR:
                spanCount = 3;
                orientation = GridLayoutManager.VERTICAL;
                setRecyclerPadding(0, 0, 0, 0);
                mRecyclerView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
                break;
            default:
                break;
        }
    }

    /**
     * 角标
     *
     * @param isCorner
     */
    public void setTopCorner(boolean isCorner) {
        // The adapter gets the same flag so its items can also adjust to the corner layer.
        isNeedCorner = isCorner;
        mAdapter.setNeedCorner(isCorner);// 列表也要处理
        int top = 0;
        if (isCorner) {
            cornerBgView.setVisibility(VISIBLE);
            top = DensityUtil.dip2px(getContext(), 20);
        } else {
            cornerBgView.setVisibility(GONE);
        }
        // The cast requires mainBgView's layout params to be FrameLayout params. A 20dp top margin
        // moves the main background below the corner layer.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainBgView.getLayoutParams();
        lp.topMargin = top;
    }

    public void setRecyclerPadding(int left, int top, int right, int bottom) {
        mRecyclerView.setPadding(left, top, right, bottom);
    }

    public void setRecyclerMargin(int left, int top, int right, int bottom) {
        // The cast requires the RecyclerView's parent to be a RelativeLayout. Here and in
        // setRecyclerHeight, the new values are used at the next layout pass.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
    }

    public void setRecyclerHeight(int height) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        lp.height = height;
    }

    public void setData(ToolViewStyle style, List<ToolItem> data) {
        // Style must come first because setData(List) reads the spanCount and orientation that
        // setViewStyle writes.
        this.setViewStyle(style);
        this.setData(data);
    }

    public void startAnimation() {
        // Attaches the loaded animation with setAnimation instead of calling View.startAnimation.
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pptshell_toolbar_show_anim));
    }

    /**
     * 工具栏点击事件
     *
     * @param listener
     */
    public void setItemClickListener(OnToolbarItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(View v, ToolItem data) {
        // Clicks are dropped while no listener is set. Long clicks are ignored.
        if (listener != null) {
            listener.onItemClick(v, data);
        }
    }

    @Override
    public void onItemLongClick(View v, ToolItem data) {
    }

    /**
     * 显示工具栏名称提示框
     *
     * @param v
     * @param data
     */
    private void showPopWindow(View v, ToolItem data) {
        // 加载布局文件
        View layout = LayoutInflater.from(getContext())
                .inflate(R.layout.pptshell_toolbar_popwin, null);
        // 得到加载的layout中的id对应的控件
        ImageView imageView = (ImageView) layout.findViewById(R.id.iv_item_img);
        TextView textView = (TextView) layout.findViewById(R.id.tv_item_text);
        ToolbarUtils.setIconImage(imageView, data);
        textView.setText(data.getToolName());
        // The popup is 129dp by 137dp, and its 4dp corner radius is used as overlap.
        int height = DensityUtil.dip2px(getContext(), 137);
        int width = DensityUtil.dip2px(getContext(), 129);
        int round = DensityUtil.dip2px(getContext(), 4);
        popupWindow = new PopupWindow(layout, width, height, true);
        popupWindow.setContentView(layout);
        popupWindow.setOutsideTouchable(true);// 点击外部可关闭
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.pptshell_toolbar_popwin_bg));
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The popup is centred above v and overlaps its top by the radius; at density 1, with v at
        // x 100 and 60 px wide, left = 100 + 30 - 64 = 66 and top = y - 137 + 4.
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - width / 2,
                location[1] - height + round);
    }

    // 重绘角标
    private void resetCornerBg() {
        // Rounds the corner layer's current background with a 6dp radius. A null result leaves
        // both the drawable and the visibility unchanged until a later layout.
        Drawable cornerNew = toRoundCorner(cornerBgView.getBackground(), DensityUtil.dip2px(getContext(),6));
        if (cornerNew != null) {
            cornerBgView.setBackground(cornerNew);
            cornerBgView.setVisibility(isNeedCorner ? VISIBLE : GONE);
        }
    }

    /**
     * 列表框绘制边框
     *
     * @param drawable
     * @param pixels
     * @return
     */
    private Drawable toRoundCorner(Drawable drawable, int pixels) {
        Drawable bgDrawable = null;
        // Falls back to this view's width and a 30dp height when the corner layer is not measured
        // yet. It returns null while no width is known.
        int w = cornerBgView.getMeasuredWidth();
        int h = cornerBgView.getMeasuredHeight();
        w = w <= 0 ? getMeasuredWidth() : w;
        h = h <= 0 ? DensityUtil.dip2px(getContext(), 30) : h;
        if (w > 0) {
            // A hardware layer is set on this view before the rounded drawable is built.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
            bgDrawable = MakeShapeUtils.makeRoundCorner(getContext(), drawable, pixels, w, h);
        }
        return bgDrawable;
    }


    /**
     * 绘制箭头向下
     */
    private void showDismissMask() {
        // 计算指示器位置
        GridLayoutManager lm = (GridLayoutManager) mRecyclerView.getLayoutManager();
        int count = lm.getItemCount();// 数据总量
        int fir = lm.findFirstVisibleItemPosition();// 当前显示的第一个
        int las = lm.findLastCompletelyVisibleItemPosition();// 当前完整显示的最后一个
        // The arrow is hidden while nothing is laid out or when the last item is fully visible.
        // Example: 10 items with position 7 the last fully visible, so the arrow is shown.
        int screen = las - fir + 1;// 可视的个数
        // A child count of 0 covers an empty list or one not yet laid out. Comparing with count -
        // 1 means a last item that is only partly visible still shows the arrow.
        if (lm.getChildCount() == 0 || las == count - 1) {// 如果所有的都已经显示出来了，不需要显示箭头了
            dismissMasker.setVisibility(GONE);
        } else {
            dismissMasker.setVisibility(VISIBLE);
        }
    }

}
