/*
 * Wraps a ToolbarView in a collapsible tool box with two buttons: one opens and closes the box,
 * the other closes it and forwards to a play listener. The open state lives in isOpen and is
 * applied by setBoxOpen. In vertical orientation that swaps the button text, icon and background;
 * in horizontal orientation it toggles a shadow. User clicks report the new state to the box
 * listener, but programmatic calls do not. initData must run first: it adjusts the horizontal
 * layout, closes the box silently and hands the items to the toolbar. The selection updates then
 * change those same items and send them again.
 */
package com.nd.pptshell.toolbar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.common.bean.MakeShape;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.common.util.MakeShapeUtils;
import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.pptshell.toolbar.bean.ToolViewStyle;
import com.nd.pptshell.toolbar.inter.IToolItemUpdate;
import com.nd.pptshell.toolbar.inter.OnBoxListener;
import com.nd.pptshell.toolbar.inter.OnToolbarItemListener;

import java.util.List;

/**
 * Registers itself as the toolbar's item listener and as the click listener for both buttons, so
 * every click in the box passes through this class first.
 */
public class ToolBarBoxView extends LinearLayout implements OnToolbarItemListener, View.OnClickListener, IToolItemUpdate {
    private ToolbarView toolbarView;
    private OnBoxListener boxListener;
    private OnToolbarItemListener itemListener;
    private View.OnClickListener playListener;
    /**
     * False until opened, and initData sets it back to false.
     */
    private boolean isOpen;
    private Context context;
    private ImageView boxImageView;
    private TextView boxTextView;
    private View btLayout;
    private View shadowView;
    private View btLeftLayout;
    /**
     * Same list reference given to initData. updateSelected and unSelectedAll change its items in
     * place, so the caller's objects change too.
     */
    private List<ToolItem> toolItems;

    public ToolBarBoxView(Context context) {
        super(context);
        init(context);
    }

    public ToolBarBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pptshell_toolbar_box_ver_view, this);

        toolbarView = (ToolbarView) findViewById(R.id.toolbar_view);
        btLeftLayout = findViewById(R.id.bt_left_layout);
        btLayout = findViewById(R.id.bt_layout);
        boxImageView = (ImageView) findViewById(R.id.box_icon);
        boxTextView = (TextView) findViewById(R.id.box_text);
        shadowView = findViewById(R.id.tool_shadow_view);

        toolbarView.setTopCorner(false);
        toolbarView.setItemClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // Backgrounds are built from a global-layout callback so measured sizes exist. Each
        // listener removes itself only after running in vertical orientation; in horizontal
        // orientation it stays registered and does nothing.
        btLeftLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    setLeftLayoutBg();
                    btLeftLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        btLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getOrientation() == LinearLayout.VERTICAL) {
                    setLayoutBg();
                    btLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 设置工具箱按钮背景
     */
    private void setLeftLayoutBg() {
        // Switches this view to a hardware layer before the shaped background is built and set.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        int btWidth = btLeftLayout.getMeasuredWidth();
        int btHeight = btLeftLayout.getMeasuredHeight();

        if (btWidth <= 0) {// 尚未测量时使用默认尺寸
            btWidth = DensityUtil.dip2px(context, 135);
        }
        if (btHeight <= 0) {
            btHeight = DensityUtil.dip2px(context, 60);
        }
        // Combines the background, border and mask drawables at the measured or fallback size,
        // passing PorterDuff DST_IN mode to MakeShapeUtils.
        MakeShape shape = new MakeShape(context);
        shape.setViewSize(new Size(btWidth, btHeight));
        shape.setBackgroundSize(new Size(btWidth, btHeight));
        shape.setImgSize(new Size(btWidth, btHeight));
        shape.setBgDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_tab_bg));
        shape.setBorderDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_box_border));
        shape.setMaskDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_box_mask));
        shape.setMode(PorterDuff.Mode.DST_IN);
        Drawable drawable = MakeShapeUtils.makeShape(shape);
        btLeftLayout.setBackground(drawable);
    }

    /**
     * 设置按钮区域背景
     */
    private void setLayoutBg() {
        // Same steps as setLeftLayoutBg, using the bottom button strip's drawables and a 300x45dp
        // fallback size.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        int btWidth = btLayout.getMeasuredWidth();
        int btHeight = btLayout.getMeasuredHeight();

        if (btWidth <= 0) {// 尚未测量时使用默认尺寸
            btWidth = DensityUtil.dip2px(context, 300);
        }
        if (btHeight <= 0) {
            btHeight = DensityUtil.dip2px(context, 45);
        }
        MakeShape shape = new MakeShape(context);
        shape.setViewSize(new Size(btWidth, btHeight));
        shape.setBackgroundSize(new Size(btWidth, btHeight));
        shape.setImgSize(new Size(btWidth, btHeight));
        shape.setBgDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_tab_bg));
        shape.setBorderDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_box_bg_border));
        shape.setMaskDrawable(context.getResources().getDrawable(R.drawable.pptshell_toolbar_bt_box_bg_mask));
        shape.setMode(PorterDuff.Mode.DST_IN);
        Drawable drawable = MakeShapeUtils.makeShape(shape);
        btLayout.setBackground(drawable);
    }

    /**
     * needCallBack separates user actions, which notify boxListener, from programmatic changes
     * through initData and showOrHideBox, which do not. isOpen is stored before any view changes,
     * so isBoxShow already returns the new state inside the callback.
     */
    private void setBoxOpen(boolean isOpen, boolean needCallBack) {
        this.isOpen = isOpen;
        if (getOrientation() == LinearLayout.VERTICAL) {
            int textId = isOpen ? R.string.tool_close : R.string.pptshell_toolbar_bt_toolbox;
            int imgId = isOpen ? R.drawable.pptshell_toolbar_box_ver_open : R.drawable.pptshell_toolbar_box_ver_close;
            boxTextView.setText(textId);
            boxImageView.setImageResource(imgId);
            if (isOpen) {
                setBackgroundResource(R.drawable.pptshell_toolbar_common_bg);
            } else {
                setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            shadowView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }

        // In both orientations, the toolbar itself is visible only while the box is open.
        toolbarView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        if (boxListener != null && needCallBack) {
            boxListener.onBoxShow(isOpen);
        }
    }

    /**
     * 横屏时候需要隐藏下面的按钮
     */
    private void changeHorLayout() {
        if (getOrientation() != LinearLayout.VERTICAL) {
            // 横屏隐藏底部按钮
            btLayout.setVisibility(View.GONE);
            // 修改toolbar位置
            int width = DensityUtil.dip2px(context, 310);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, LayoutParams
                    .MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            toolbarView.setLayoutParams(lp);
            // 增加阴影
            RelativeLayout.LayoutParams sLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px
                    (context, 20), LayoutParams.MATCH_PARENT);
            // The shadow is placed LEFT_OF the toolbar's id, so the toolbar needs an id from the
            // layout. The -10dp right margin makes 10 of the shadow's 20dp overlap the toolbar.
            sLp.addRule(RelativeLayout.LEFT_OF, toolbarView.getId());
            sLp.rightMargin = DensityUtil.dip2px(context, -10);
            shadowView.setLayoutParams(sLp);
        }
    }

    /**
     * 重新刷新ToolBarView
     *
     * @param list item info list
     */
    private void resetData(List<ToolItem> list) {
        this.toolItems = list;
        // Vertical boxes use the vertical box style and all others the horizontal one. Each
        // refresh sends the full list to the toolbar again.
        ToolViewStyle style = getOrientation() == LinearLayout.VERTICAL ? ToolViewStyle
                .TOOL_STYLE_BOX_VER : ToolViewStyle.TOOL_STYLE_BOX_HOR;
        toolbarView.setData(style, list);
    }

    /**
     * 初始化数据
     *
     * @param list       ToobBarView展示数据
     * @param listener   item click listener
     */
    public void initData(List<ToolItem> list,  OnToolbarItemListener listener) {
        // setBoxOpen is called with needCallBack false, so initData closes the box without
        // notifying boxListener even if it was open. changeHorLayout runs only here.
        this.itemListener = listener;
        changeHorLayout();
        setBoxOpen(false, false);
        resetData(list);
    }

    public void setPlayClickListener(View.OnClickListener playListener) {
        this.playListener = playListener;
    }

    /**
     * 设置展开收起监听
     *
     * @param listener box view listener
     */
    public void setBoxListener(OnBoxListener listener) {
        this.boxListener = listener;
    }

    /**
     * 控制展开收起
     *
     * @param isShow 是否展开
     */
    public void showOrHideBox(boolean isShow) {
        // Programmatic toggle: it updates the views but never calls boxListener.
        setBoxOpen(isShow, false);
    }

    /**
     * @return 是否展开
     */
    public boolean isBoxShow() {
        return isOpen;
    }

    @Override
    public void onClick(View v) {
        // The left button toggles the box. The right one always closes it, notifying boxListener,
        // before forwarding the click to playListener.
        if (v.getId() == R.id.btn_left) {// 打开或者关闭
            setBoxOpen(!isOpen, true);
        } else if (v.getId() == R.id.btn_right) {// 退出
            setBoxOpen(false, true);
            if (playListener != null) {
                playListener.onClick(v);
            }
        }

    }

    @Override
    public void onItemClick(View v, ToolItem data) {
        // Any item click closes the box and reports false to boxListener before the outer item
        // listener receives the click.
        setBoxOpen(false, true);
        if (itemListener != null) {
            itemListener.onItemClick(v, data);
        }
    }

    @Override
    public void updateSelected(int toolId, boolean isSelected) {
        // Only the first item with a matching id changes, and with no match the toolbar is left
        // untouched. Example: for ids 3, 7, 3 and toolId 3, only the first item is updated.
        if (toolItems == null || toolItems.size() <= 0) {
            return;
        }
        boolean isNeedRefresh = false;
        for (ToolItem item : toolItems) {
            if (item.getToolId() == toolId) {
                item.setSelected(isSelected);
                isNeedRefresh = true;
                break;
            }
        }
        if (isNeedRefresh) {
            resetData(toolItems);
        }
    }

    @Override
    public void unSelectedAll() {
        // There is no size check here; an empty list simply finds nothing to clear. The toolbar is
        // refreshed only if at least one item was selected.
        if (toolItems == null) {
            return;
        }
        boolean isNeedRefresh = false;
        for (ToolItem item : toolItems) {
            if (item.isSelected()) {
                item.setSelected(false);
                isNeedRefresh = true;
            }
        }
        if (isNeedRefresh) {
            resetData(toolItems);
        }
    }
}
