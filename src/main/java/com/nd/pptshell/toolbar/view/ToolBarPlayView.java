/*
 * Implements the playback toolbar, which shows either a list of common tools or a grid of
 * professional tools inside one shared container (dataLayout). initData reads the orientation at
 * call time, so the orientation has to be set first. In vertical orientation it wires the tab
 * strip and force-selects tab 0. In horizontal orientation it hides the tab strip and the
 * container and turns the masker into a shadow beside the container. selectTab is the main path:
 * it sizes the container, fills the chosen child view from the cached map, sets visibilities and
 * notifies the tab-change listener. Selection updates from outside change flags on the ToolItem
 * objects in that map and redraw only when the affected key is the tab on screen.
 */
package com.nd.pptshell.toolbar.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolbar.R;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.pptshell.toolbar.bean.ToolViewStyle;
import com.nd.pptshell.toolbar.common.ToolKeyEnum;
import com.nd.pptshell.toolbar.inter.IToolItemUpdate;
import com.nd.pptshell.toolbar.inter.OnTabChangeListener;
import com.nd.pptshell.toolbar.inter.OnToolbarItemListener;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pptshell 播放状态时的工具栏 竖屏：以tab形式展示（常用工具和专业工具） 横屏：以list形式展示（只显示常用工具）
 *
 * 主要由三部分组成：ToolbarView（专业工具），ToolbarNewTab（Tab选择），CommonToolsView（常用工具）
 */

public class ToolBarPlayView extends LinearLayout implements OnToolbarItemListener, View.OnClickListener, IToolItemUpdate {

    /**
     * Stays true until the first selectTab finishes, so the first selection never animates.
     */
    private boolean isFirst;
    private ToolbarView toolbarView;
    private FrameLayout dataLayout;
    private CommonToolsView commonToolsView;
    /**
     * Index of the visible tab: selectTab and refreshTab handle 0 (common) and 1 (professional).
     * The initial -1 means no tab yet, so the first selectTab always passes the repeat check.
     */
    private int currentTab = -1;
    private ToolbarNewTab toolbarTab;
    private View maskerView;

    //====数据部分====
    //缓存传入的数据源
    private Map<String, List<ToolItem>> map;
    //是否启用动画
    private boolean canAnimation;
    //标签改变监听器，通知外部
    private OnTabChangeListener tabChangeListener;
    /**
     * Receives every item click forwarded from both toolbarView and commonToolsView.
     */
    private OnToolbarItemListener listener;
    private Context context;
    /**
     * Called only after a masker tap in vertical orientation, once the view has switched back to
     * the common tab.
     */
    private View.OnClickListener maskerClickListener;

    public ToolBarPlayView(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ToolBarPlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        isFirst = true;
        //透明背景
        setBackgroundColor(0x00000000);
        // Inflating with this as the root attaches the layout's children to this view, which the
        // findViewById calls below depend on.
        LayoutInflater.from(context).inflate(R.layout.pptshell_toolbar_play_ver, this);

        toolbarView = (ToolbarView) findViewById(R.id.toolbar_view);
        toolbarTab = (ToolbarNewTab) findViewById(R.id.toolbar_tab);
        maskerView = findViewById(R.id.masker_view);
        dataLayout = (FrameLayout) findViewById(R.id.data_layout);
        commonToolsView = (CommonToolsView) findViewById(R.id.common_tools_view);

        //设置点击事件监听
        toolbarView.setItemClickListener(this);
        maskerView.setOnClickListener(this);

        commonToolsView.setItemClickListener(this);

        //默认隐藏蒙板
        setMaskerVisibility(GONE);
    }

    /**
     * 由外部调用，初始化数据
     *
     * @param map
     * @param listener
     */
    public void initData(Map<String, List<ToolItem>> map, OnToolbarItemListener listener) {
        // The map is kept by reference: header removal and selection flags change the lists inside
        // the caller's map.
        this.map = map;
        this.listener = listener;

        if (getOrientation() == VERTICAL) {
            commonToolsView.setBackgroundResource(R.drawable.pptshell_toolbar_dark_bg);
            initTab();
            // Forcing the selection lets a repeated initData rebuild tab 0 even when it is already
            // current.
            selectTab(0, true);

        } else {
            changeHorLayout();
            commonToolsView.setBackgroundResource(R.drawable.pptshell_toolbar_common_bg);
        }
    }

    /**
     * 初始化tab
     */
    private void initTab() {
        // Tab clicks use the non-forced selectTab, so clicking the active tab again changes
        // nothing here.
        toolbarTab.setTabClickListener(new ToolbarNewTab.OnTabClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onTabClick(int pos) {
                selectTab(pos);
            }
        });
    }

    /**
     * 设置常用工具
     */
    private void setCommonTools() {
        int margin = 0;
        if (getOrientation() == VERTICAL) {
            //竖屏铺满屏幕
            setToolbarWidth(LayoutParams.MATCH_PARENT);
            // -2 is LayoutParams.WRAP_CONTENT.
            setToolbarHeight(-2);

            margin = DensityUtil.dip2px(context, 6);
            //竖屏上下留标准间距
            commonToolsView.setPadding(0, margin, 0, margin);
        } else {
            //横屏填充至工具栏宽度 76
            setToolbarWidth(DensityUtil.dip2px(context, 76));
            setToolbarHeight(LayoutParams.MATCH_PARENT);
            //横屏去掉边距
            commonToolsView.setPadding(0, 0, 0, 0);
        }

        //数据处理，去掉header
        List<ToolItem> list = map.get(ToolKeyEnum.COMMON_TOOLS.getValue());
        if (list != null && list.size() > 0) {
            ToolItem item = list.get(0);
            if (item.isHeader()) {
                list.remove(0);
            }
        }

        //设置数据
        commonToolsView.setOrientation(getOrientation());
        // The list may be null when the map has no common-tools key; it is passed through
        // unchanged.
        commonToolsView.initData(list);
    }

    private void setClassTools() {
        ToolViewStyle toolViewStyle;
        if (getOrientation() == VERTICAL) {
            setToolbarWidth(LayoutParams.MATCH_PARENT);
            setToolbarHeight(LayoutParams.WRAP_CONTENT);
            toolViewStyle = ToolViewStyle.TOOL_STYLE_CLASS_VER;
        } else {
            setToolbarWidth(DensityUtil.dip2px(context, 300));
            setToolbarHeight(LayoutParams.MATCH_PARENT);
            toolViewStyle = ToolViewStyle.TOOL_STYLE_CLASS_HOR;
        }
        //未能定位到显示的tab,显示空
        if (map == null) {
            toolbarView.setData(toolViewStyle, null);
            return;
        }


    }

    /**
     * 设置专业工具
     */
    private void setItTools() {
        ToolViewStyle toolViewStyle;
        if (getOrientation() == VERTICAL) {
            setToolbarWidth(LayoutParams.MATCH_PARENT);
            setToolbarHeight(LayoutParams.WRAP_CONTENT);
            toolViewStyle = ToolViewStyle.TOOL_STYLE_CLASS_VER;
        } else {
            setToolbarWidth(DensityUtil.dip2px(context, 300));
            setToolbarHeight(LayoutParams.MATCH_PARENT);
            toolViewStyle = ToolViewStyle.TOOL_STYLE_CLASS_HOR;
        }
        //未能定位到显示的tab,显示空
        if (map == null) {
            toolbarView.setData(toolViewStyle, null);
            return;
        }


        // The list is null when the map lacks the professional-tools key.
        List<ToolItem> list = map.get(ToolKeyEnum.IT_TOOLS.getValue());
        toolbarView.setData(toolViewStyle, list);

    }


    private void setToolbarHeight(int height) {
        // The casts assume dataLayout sits in a RelativeLayout and toolbarView in a FrameLayout;
        // any other parent throws ClassCastException.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
        lp.height = height;

        FrameLayout.LayoutParams tLp = (FrameLayout.LayoutParams) toolbarView.getLayoutParams();
        tLp.height = height;

        // Keeps the recycler's height equal to the container's height.
        toolbarView.setRecyclerHeight(height);
    }

    private void setToolbarWidth(int width) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
        lp.width = width;

        FrameLayout.LayoutParams tLp = (FrameLayout.LayoutParams) toolbarView.getLayoutParams();
        tLp.width = width;
    }

    /**
     * 设置蒙板的可见性
     *
     * @param visibility
     */
    private void setMaskerVisibility(int visibility) {
        maskerView.setVisibility(visibility);
    }

    /**
     * 适应横屏
     */
    private void changeHorLayout() {
        //隐藏标签
        toolbarTab.setVisibility(GONE);

        //隐藏工具栏背景盒子
        dataLayout.setVisibility(GONE);

        // In horizontal orientation the container fills its parent and is pinned top-right; -1 is
        // RelativeLayout.TRUE for these rules.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        dataLayout.setLayoutParams(lp);

        //设置蒙板背景
        maskerView.setBackgroundResource(R.drawable.pptshell_toolbar_shadow);
        RelativeLayout.LayoutParams mLp = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 20), LayoutParams.MATCH_PARENT);
        // The shadow is 20dp wide and sits left of the container. The -10dp right margin pulls
        // half of it under the container's edge.
        mLp.addRule(RelativeLayout.LEFT_OF, dataLayout.getId());
        mLp.setMargins(0, 0, DensityUtil.dip2px(context, -10), 0);
        maskerView.setLayoutParams(mLp);
    }

    /**
     * 更新页面
     */
    private void refreshTab() {
        // Rebuilds only the content of the current tab, without changing visibility or calling
        // listeners; -1 does nothing.
        switch (currentTab) {
            case 0:
                setCommonTools();
                break;
            case 1:
                setItTools();
                break;
            default:
                break;
        }
    }


    public void setTopMargin(int top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
        lp.topMargin = top;
    }

    /**
     * 显示对应类型
     *
     * @param pos
     */
    private void selectTab(int pos) {
        selectTab(pos, false);
    }

    private void selectTab(int pos, boolean isForce) {
        //非强制刷新，重复点击不做任何响应
        if (!isForce && currentTab == pos) {
            return;
        }

        boolean isTopCorner = false;
        int margin = 0;
        int visibility = GONE;
        int visibilityCommon = GONE;

        //显示容器
        if (!dataLayout.isShown()) {
            dataLayout.setVisibility(VISIBLE);
        }

        //整体隐藏
        commonToolsView.setVisibility(GONE);
        toolbarView.setVisibility(GONE);


        switch (pos) {
            case 0:
                isTopCorner = false;
                margin = 0;
                // On the common tab the masker is hidden vertically and shown horizontally, where
                // it serves as the side shadow.
                if (getOrientation() == VERTICAL) {
                    visibility = GONE;
                } else {
                    visibility = VISIBLE;
                }
                visibilityCommon = VISIBLE;
                setCommonTools();
                break;
            case 1:
                // Vertically the professional grid gets rounded top corners and a 15dp bottom
                // margin.
                if (getOrientation() == VERTICAL) {
                    isTopCorner = true;
                } else {
                    isTopCorner = false;
                }
                if (getOrientation() == VERTICAL) {
                    margin = DensityUtil.dip2px(context, 15);
                } else {
                    margin = 0;
                }
                visibility = VISIBLE;
                visibilityCommon = GONE;
                setItTools();
                break;
        }


        toolbarView.setTopCorner(isTopCorner);
        toolbarView.setRecyclerMargin(0, 0, 0, margin);
        // Horizontally the masker is always shown, overriding the per-tab choice above.
        if (getOrientation() == HORIZONTAL) {
            visibility = VISIBLE;
        }
        setMaskerVisibility(visibility);
        commonToolsView.setVisibility(visibilityCommon);
        // toolbarView is visible exactly when commonToolsView is not.
        toolbarView.setVisibility(visibilityCommon == VISIBLE ? GONE : VISIBLE);
        // Checked before currentTab is updated, so the listener fires only on a real change.
        if (tabChangeListener != null && currentTab != pos) {
            tabChangeListener.onTabChange(ToolKeyEnum.parse(pos));
        }
        // Animates only in vertical orientation, after the first selection, and only when
        // setCanAnimation(true) was called.
        if (getOrientation() == VERTICAL && !isFirst && canAnimation) {
            if (pos == 0) {
                commonToolsView.startAnimation();
            } else {
                toolbarView.startAnimation();
            }
        }
        if (isFirst) {
            isFirst = false;
        }
        // Updated last, because the checks above compare against the previous tab.
        currentTab = pos;
    }

    public void setCanAnimation(boolean canAnimation) {
        this.canAnimation = canAnimation;
    }

    public void setTabChangeListener(OnTabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public void setMaskerClickListener(View.OnClickListener listener) {
        maskerClickListener = listener;
    }

    public ToolKeyEnum getCurrentTab() {
        // Before any selection this parses -1.
        ToolKeyEnum type = ToolKeyEnum.parse(currentTab);
        return type;
    }

    /**
     * 定位指定菜单显示(竖屏切标签)
     *
     * @param type
     */
    public void selectTab(ToolKeyEnum type) {
        selectTab(type, false);
    }

    public void selectTab(ToolKeyEnum type, boolean isForce) {
        //当为非显示类型的时候，不响应
        if (type == null || type == ToolKeyEnum.NONE_TOOLS) {
            return;
        }

        // The enum's code is used directly as the tab index.
        selectTab(type.getCode(), isForce);

        //横屏模式下没有标签
        if (getOrientation() == VERTICAL) {
            // The strip is synced only in vertical orientation. ToolbarNewTab.selectTab does not
            // call its click listener, so this cannot loop back here.
            toolbarTab.selectTab(type.getCode());
        }

    }

    @Override
    public void onItemClick(View v, ToolItem data) {
        //回调父类点击事件
        if (listener != null) {
            // The outside listener is called before the view switches tabs.
            listener.onItemClick(v, data);
        }
        //回到常用选项卡
        if (getOrientation() == VERTICAL) {
            // In vertical orientation any item click returns to the common tab. The listener is
            // then notified with the current tab even when that tab was already shown.
            selectTab(ToolKeyEnum.COMMON_TOOLS);
            if (tabChangeListener != null) {
                tabChangeListener.onTabChange(ToolKeyEnum.parse(currentTab));
            }
        }
    }

    @Override
    public void onClick(View v) {
        //点击蒙板，回到常用选项卡
        if (v == maskerView && getOrientation() == VERTICAL) {
            selectTab(ToolKeyEnum.COMMON_TOOLS);
            if (tabChangeListener != null) {
                tabChangeListener.onTabChange(ToolKeyEnum.parse(currentTab));
            }
            if (maskerClickListener != null) {
                maskerClickListener.onClick(v);
            }
        }

    }


    @Override
    public void updateSelected(int itemId, boolean isSelected) {
        // Finds the first item in any list whose tool id matches, sets its flag, and remembers
        // which key held it.
        if (map == null || map.size() <= 0) {
            return;
        }
        Iterator iterator = map.keySet().iterator();
        ToolItem itemInfo = null;
        ToolKeyEnum shortId = ToolKeyEnum.NONE_TOOLS;
        while (iterator.hasNext()) {
            //key
            String key = (String) iterator.next();
            //获取map值
            List<ToolItem> list = map.get(key);
            //更新data，定位shortId
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ToolItem vo = list.get(i);
                    if (vo.getToolId() == itemId) {
                        itemInfo = vo;
                        shortId = ToolKeyEnum.parse(key);
                        break;
                    }
                }
                if (itemInfo != null) {
                    break;
                }
            }
        }
        if (itemInfo != null) {
            itemInfo.setSelected(isSelected);
        } else {
            return;
        }
        //当前界面为shortId，则刷新
        if (ToolKeyEnum.parse(currentTab) == shortId) {
            refreshTab();
        }

    }

    @Override
    public void unSelectedAll() {
        if (map == null || map.size() <= 0) {
            return;
        }
        Iterator iterator = map.keySet().iterator();
        boolean isNeedRefresh = false;
        while (iterator.hasNext()) {
            //key
            String key = (String) iterator.next();
            //获取map值
            List<ToolItem> list = map.get(key);
            //取消选中，判断当前界面是否需要刷新
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ToolItem vo = list.get(i);
                    if (vo.isSelected()) {
                        vo.setSelected(false);
                        if (!isNeedRefresh) {
                            // Once true it stays true. It compares the visible tab with the code
                            // of the key that held a selected item.
                            isNeedRefresh = (currentTab == ToolKeyEnum.parse(key).getCode());
                        }
                    }
                }
            }
        }
        if (isNeedRefresh) {
            refreshTab();
        }

    }
}
