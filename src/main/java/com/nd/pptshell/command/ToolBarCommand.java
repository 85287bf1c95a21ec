/*
 * Builds and drives four presentation toolbars: a portrait and a landscape variant, each in an
 * idle box form and a playing tabbed form. Item lists come from a ToolGroupCollection delivered as
 * a sticky EventBus event, and a fixed tool appears only when that collection marks its id
 * visible, so the lists built during construction hold only header rows. Play-status, orientation
 * and menu-state events decide which views are shown and which tab is selected. Item clicks either
 * post an ExecuteCommandEvent for menu-mapped tools or, during playback, send open orders to the
 * server for interactive and subject tools. Static icon and name tables keyed by tool id supply
 * the visuals, and create() must run before events arrive, with destroy() undoing its
 * registration.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.order.PPTShellControlSubjectToolOrder;
import com.nd.pptshell.order.PPTShellInteractClassTypeOrder;
import com.nd.pptshell.socket.SendInteractClassOrderHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.thumblist.ThumblistDrawerView;
import com.nd.pptshell.toolbar.bean.ToolItem;
import com.nd.pptshell.toolbar.common.ToolKeyEnum;
import com.nd.pptshell.toolbar.inter.OnBoxListener;
import com.nd.pptshell.toolbar.inter.OnTabChangeListener;
import com.nd.pptshell.toolbar.inter.OnToolbarItemListener;
import com.nd.pptshell.toolbar.view.ToolBarBoxView;
import com.nd.pptshell.toolbar.view.ToolBarPlayView;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.interactclass.PushScreenTool;
import com.nd.pptshell.tools.interactclass.QuickAnswerTool;
import com.nd.pptshell.tools.interactclass.SendRandomTool;
import com.nd.pptshell.tools.interactclass.SendTaskTool;
import com.nd.pptshell.toolsetting.view.ToolSettingMainView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.SwitchLanguageUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.Tool;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroup;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroupCollection;
import com.nd.screen.utils.ScreenUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_AI_ASSISTANT;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_BRUSH;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_GROUP;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_GROUP_INTERACT;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_IMAGE_CONTRACT;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_LASER_POINTER;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_QUICK_TRANSFER_VEDIO;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_SEND_IMAGE;
import static com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder.MENU_WIRELESS_MOUSE;
import static com.nd.pptshell.order.PPTShellControlSubjectToolOrder.*;
import static com.nd.pptshell.order.PPTShellInteractClassTypeOrder.INTERACTCLASS_ANSWER;
import static com.nd.pptshell.order.PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING;
import static com.nd.pptshell.order.PPTShellInteractClassTypeOrder.INTERACTCLASS_PUSHSCREEN;
import static com.nd.pptshell.order.PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT;
import static com.nd.pptshell.toolbar.common.ToolKeyEnum.COMMON_TOOLS;

/**
 * One instance serves as the listener for every control it builds: the portrait play click, tab
 * changes, box show and hide, item clicks, the landscape toggle button and the landscape radio
 * group, so each callback must check which view or state triggered it.
 */
public class ToolBarCommand extends BaseCommand implements View.OnClickListener, OnTabChangeListener
        , OnBoxListener, OnToolbarItemListener, CompoundButton.OnCheckedChangeListener
        , RadioGroup.OnCheckedChangeListener {
    private Activity mActivity;
    /**
     * The playing views take the tab-keyed map, while the unplay (idle) views take a flat list
     * from initUnplayItemData. The portrait pair lives in container_port and the landscape pair in
     * ll_toolbar_container_land, and updateUI keeps exactly one form of each orientation visible.
     */
    private ToolBarPlayView toolBarPlayingPort;
    private ToolBarBoxView toolBarUnplayPort;
    private ToolBarPlayView toolBarPlayingLand;
    private ToolBarBoxView toolBarUnplayLand;
    /**
     * Read only in onBoxShow, where its title bar background follows the portrait box's open
     * state.
     */
    private ThumblistDrawerView thumblistViewPort;
    /**
     * Read only in updateLandData, so the landscape playing bar is not forced visible while this
     * settings view is showing.
     */
    private ToolSettingMainView toolSettingMainView;

    /**
     * Checking this toggle opens the landscape idle box through onCheckedChanged(CompoundButton,
     * boolean), and several paths uncheck it to close that box again.
     */
    private ToggleButton toolbarBoxToggle;
    /**
     * Selects the landscape playing tab; a change of its checked radio runs
     * onCheckedChanged(RadioGroup, int), which also replays the slide-in animation.
     */
    private RadioGroup toolbarRadioGroup;
    /**
     * Maps a tab key value to its item list. initPlayingItemData replaces it on every call, and
     * the LinkedHashMap keeps insertion order, so common tools always come before IT tools.
     */
    private Map<String, List<ToolItem>> map;
    /**
     * getCommonTools resets this to a new list, and getItTools reads it afterwards, so the two
     * must run in that order, as initPlayingItemData does.
     */
    private List<ToolItem> candidateTools;
    /**
     * Tool id to statistics id, filled by initStatisticalInfo during initToolbar and read by
     * sendStatisticalInfo when a subject tool opens.
     */
    private HashMap<Integer, Integer> toolStatisticalInfo = new HashMap<>();


    /**
     * All views are built and attached here, so fragmentHostView must already contain the
     * containers, toggle and radio group that initToolbar looks up, or those lookups return null
     * and the setup calls throw.
     */
    public ToolBarCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        mActivity = activity;
        // The cast requires the host view to be a ViewGroup; a plain View would throw
        // ClassCastException here.
        initToolbar((ViewGroup) fragmentHostView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The order of steps matters: the statistics table is filled first, map is built before either
     * playing view receives it, and updateUI runs last because it touches all six views and
     * controls and would throw if any were still null.
     */
    private void initToolbar(ViewGroup rootView) {
        initStatisticalInfo();
        toolSettingMainView = (ToolSettingMainView) fragmentHostView.findViewById(R.id.tool_setting_land);
        // Portrait thumbnail drawer, used only for its title bar in onBoxShow.
        thumblistViewPort = (ThumblistDrawerView) rootView.findViewById(R.id.thumblist_view_port);

        // Built from a null collection, so the portrait idle list holds only the disabled-color
        // header until a ToolGroupCollection event rebuilds it.
        toolBarUnplayPort = new ToolBarBoxView(rootView.getContext());
        toolBarUnplayPort.setOrientation(LinearLayout.VERTICAL);
        toolBarUnplayPort.setId(R.id.toolbar_unplay_view_port);
        // Only the portrait idle view gets the play-click listener; the landscape idle view is
        // given null, so onClick can be reached from the portrait idle view alone.
        toolBarUnplayPort.setPlayClickListener(this);
        toolBarUnplayPort.setBoxListener(this);
        toolBarUnplayPort.initData(initUnplayItemData(null), this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pushes the portrait box 62dp below the top of container_port; the portrait playing bar
        // later gets a 66dp top margin through setTopMargin instead of layout params.
        lp.setMargins(0, ScreenUtil.dip2px(activity, 62), 0, 0);
        ViewGroup viewGroupPort = (ViewGroup) rootView.findViewById(R.id.container_port);
        // viewGroupPort is reused below, so both portrait views share this container and their
        // z-order is changed later with bringToFront.
        viewGroupPort.addView(toolBarUnplayPort, lp);

        toolBarUnplayLand = new ToolBarBoxView(rootView.getContext());
        toolBarUnplayLand.setOrientation(LinearLayout.HORIZONTAL);
        toolBarUnplayLand.setBackgroundColor(Color.TRANSPARENT);
        toolBarUnplayLand.setId(R.id.toolbar_unplay_view_land);
        // No play click in landscape; only the box listener is attached.
        toolBarUnplayLand.setPlayClickListener(null);
        toolBarUnplayLand.setBoxListener(this);
        toolBarUnplayLand.initData(initUnplayItemData(null), this);
        RelativeLayout.LayoutParams unplayLandLP =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // These alignment rules pin the box to the top-right corner and take effect only if
        // ll_toolbar_container_land is a RelativeLayout.
        unplayLandLP.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        unplayLandLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        ViewGroup viewGroupLand = (ViewGroup) rootView.findViewById(R.id.ll_toolbar_container_land);
        viewGroupLand.addView(toolBarUnplayLand, unplayLandLP);

        // 初始化工具栏
        initPlayingItemData(null);
        // The portrait playing bar reads map, which the initPlayingItemData call just above has
        // already filled from a null collection.
        toolBarPlayingPort = new ToolBarPlayView(rootView.getContext());
        toolBarPlayingPort.setOrientation(LinearLayout.VERTICAL);
        toolBarPlayingPort.setId(R.id.toolbar_play_view_port);
        toolBarPlayingPort.initData(map, this);

        // Tab changes from the portrait playing bar go to onTabChange, which raises this bar above
        // the portrait box when the IT tab is chosen.
        toolBarPlayingPort.setTabChangeListener(this);

        // port layout
        toolBarPlayingPort.setTopMargin(DeviceUtil.dp2px(activity, 66));
        // Animation is switched on only for the portrait playing bar; the landscape one is
        // animated by showToolbarVisibleHorAnim instead.
        toolBarPlayingPort.setCanAnimation(true);
        viewGroupPort.addView(toolBarPlayingPort);

        // The landscape playing bar gets the same map instance as the portrait one, and its tab is
        // driven by the radio group rather than by its own tab change callback.
        toolBarPlayingLand = new ToolBarPlayView(rootView.getContext());
        toolBarPlayingLand.setOrientation(LinearLayout.HORIZONTAL);
        toolBarPlayingLand.setId(R.id.toolbar_play_view_land);
        toolBarPlayingLand.initData(map, this);
        toolBarPlayingLand.setTabChangeListener(this);

        // land layout
        FrameLayout.LayoutParams langLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Added with FrameLayout params and no alignment rules, so it fills the landscape
        // container alongside the idle box.
        viewGroupLand.addView(toolBarPlayingLand, langLp);

        toolbarBoxToggle = (ToggleButton) rootView.findViewById(R.id.toggle_toolbar_open_land);
        // Both listener registrations route to the two onCheckedChanged overloads, which tell the
        // controls apart by view id.
        toolbarBoxToggle.setOnCheckedChangeListener(this);
        toolbarRadioGroup = (RadioGroup) rootView.findViewById(R.id.radiogroup_toggle_toolbar_land);
        toolbarRadioGroup.setOnCheckedChangeListener(this);
        // Sets the initial visibility from the global PPT_PLAY_STATUS flag before any play-status
        // event has arrived.
        updateUI();
    }

    /**
     * Executing this command only re-syncs which toolbars are visible with the current play
     * status.
     */
    @Override
    public void execute() {

        updateUI();
    }

    private void updateUI() {
        // While playing, both playing bars and the radio group show and both idle boxes are GONE;
        // the toggle becomes INVISIBLE, so it keeps its layout space.
        if (ConstantUtils.PPT_PLAY_STATUS) { // 播放时
            toolBarPlayingPort.setVisibility(View.VISIBLE);
            toolBarUnplayPort.setVisibility(View.GONE);
            toolbarBoxToggle.setVisibility(View.INVISIBLE);
            toolbarRadioGroup.setVisibility(View.VISIBLE);
            toolBarUnplayLand.setVisibility(View.GONE);
            toolBarPlayingLand.setVisibility(View.VISIBLE);
        } else {
            // The portrait playing bar is made INVISIBLE rather than GONE, so it stays in layout
            // while hidden, whereas the landscape playing bar is removed from layout with GONE.
            toolBarPlayingPort.setVisibility(View.INVISIBLE);
            toolBarUnplayPort.setVisibility(View.VISIBLE);
            toolbarBoxToggle.setVisibility(View.VISIBLE);
            toolbarRadioGroup.setVisibility(View.INVISIBLE);
            toolBarUnplayLand.setVisibility(View.VISIBLE);
            toolBarPlayingLand.setVisibility(View.GONE);

            // reset
            toolBarPlayingPort.selectTab(ToolKeyEnum.COMMON_TOOLS);
            // Leaving playback resets the portrait playing tab to common tools, and unchecking the
            // toggle closes the landscape box through onCheckedChanged when it was checked. If it
            // was already unchecked, no callback fires.
            toolbarBoxToggle.setChecked(false);
        }
    }

    /**
     * Selects the common tab on the landscape playing bar and makes sure that bar is shown. The
     * work is posted through the bar with a 10 ms delay, so it runs on the UI thread after the
     * current callback returns rather than inside it.
     */
    private void updateLandData() {
        toolBarPlayingLand.postDelayed(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // Both conditions must hold: the bar is only forced visible when it is hidden and
                // the tool-setting view is not covering the screen.
                if (toolBarPlayingLand.getVisibility() != View.VISIBLE && toolSettingMainView.getVisibility() != View.VISIBLE) {
                    toolBarPlayingLand.setVisibility(View.VISIBLE);
                }
                // RadioGroup.check fires the group listener only when the checked id actually
                // changes, which then clears the selection, animates and selects a tab. The
                // explicit selectTab that follows makes sure the common tab is selected even when
                // no callback fired.
                toolbarRadioGroup.check(R.id.radio_toolbar_common);
                toolBarPlayingLand.selectTab(ToolKeyEnum.COMMON_TOOLS, true);
            }
        }, 10);
    }

    /**
     * Returns true when it closed something: an open portrait box is hidden, or, failing that, a
     * portrait playing tab other than common is switched back to common. It returns false when the
     * box is closed and common is already selected. For example, with the box hidden and IT_TOOLS
     * current, it selects COMMON_TOOLS and returns true. Only the portrait views are consulted.
     */
    public boolean closeToolbar(){
        boolean closed = true;
        if (toolBarUnplayPort.isBoxShow()) {
            toolBarUnplayPort.showOrHideBox(false);
            toolBarPlayingPort.selectTab(ToolKeyEnum.COMMON_TOOLS);
        } else {
            if (toolBarPlayingPort.getCurrentTab() != ToolKeyEnum.COMMON_TOOLS) {
                toolBarPlayingPort.selectTab(ToolKeyEnum.COMMON_TOOLS);
            } else {
                // Nothing was open, so the caller gets false and can handle the close request
                // itself.
                closed = false;
            }
        }
        return closed;
    }

    @Override
    public void create() {
        super.create();
        // Because three subscribers are sticky, registering delivers the latest posted
        // ToolGroupCollection, PPTPlayStatusEvent and OriChangeEvent at once, so the toolbars
        // catch up with state posted before create().
        EventBus.getDefault().register(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Must pair with the register call in create(); without it the bus keeps a reference to
        // this command and keeps delivering events to its views.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds the flat idle list in a fixed order: video transfer, one picture entry, wireless
     * mouse, the disabled-color header, brush and laser. Each fixed tool is kept only when the
     * collection marks it visible, so a null collection yields the header alone.
     */
    private List<ToolItem> initUnplayItemData(ToolGroupCollection toolGroup) {
        List<ToolItem> list = new ArrayList<>();
        ToolItem videoItem = getToolItem(MENU_QUICK_TRANSFER_VEDIO.getValue(), MENU_GROUP.getValue(), R.string.tool_quick_transfer_video,
                0, R.drawable.ic_quick_transfer_video, 0, true, false, 0);
        // Writes a global flag as a side effect on every call, including the construction-time
        // call with null, which sets it to false until a collection arrives.
        ConstantUtils.IS_TRANSFER_VIDEO_ENABLE = canToolVisible(toolGroup, videoItem);
        addTool2List(toolGroup, list, videoItem);

        // The send-image entry is tried only when image-contract is not visible. Both entries
        // share a label and icon, so at most one picture entry appears, and none if both are
        // hidden.
        boolean result = addTool2List(toolGroup, list, getToolItem(MENU_IMAGE_CONTRACT.getValue(), MENU_GROUP.getValue(),
                R.string.tool_tv_quick_transfer_pic, 0, R.drawable.control_image_contract, 0, true, false, 0));
        if (!result) {
            addTool2List(toolGroup, list, getToolItem(MENU_SEND_IMAGE.getValue(), MENU_GROUP.getValue(),
                    R.string.tool_tv_quick_transfer_pic, 0, R.drawable.control_image_contract, 0, true, false, 0));
        }
        // The wireless mouse is filtered with the same visibility rule as addTool2List, only
        // written inline.
        ToolItem wirelessItem = getToolItem(MENU_WIRELESS_MOUSE.getValue(), MENU_GROUP.getValue(), R.string.tool_wirelessmouse,
                0, R.drawable.control_airmouse, 0,
                true, false, 0);

        if (canToolVisible(toolGroup, wirelessItem)) {
            list.add(wirelessItem);
        }

        // 禁用色
        list.add(getToolItem(-100, MENU_GROUP.getValue(), com.nd.pptshell.toolbar.R.string.pptshell_toolbar_disable_tab_title, 0, 0, 0, false, true, 0));
        // Brush and laser follow the header row with id -100 and are created with isEnable false
        // and a disable icon. Tapping them while idle therefore takes the disabled branch of
        // onItemClick, unlike the enabled copies built in getCommonTools.
        ToolItem brushItem = getToolItem(MENU_BRUSH.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_brush, 0,
                R.drawable.control_pen_new, R.drawable.control_pen_new, false, false, R.drawable.control_pen_new_disable);
        if (canToolVisible(toolGroup, brushItem)) {
            list.add(brushItem);
        }
        ToolItem laserItem = getToolItem(MENU_LASER_POINTER.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_laser_pen,
                0, R.drawable.control_laser_new, 0, false, false, R.drawable.control_laser_new_disable);
        if (canToolVisible(toolGroup, laserItem)) {
            list.add(laserItem);
        }

        return list;
    }

    /**
     * AI助手的功能只限中文环境(简体中文，繁体中文)
     */
    private boolean isSupportAi() {
        // Uses the saved language when there is one; otherwise it refreshes the system language
        // through SwitchLanguageUtil and reads the result from
        // ConstantUtils.DEVICE_SYSTEM_LANGUAGE.
        String language = PreferenceCache.getLanguageType(activity);
        if (language == null) {
            SwitchLanguageUtil.currentSysLanguage(activity);
            language = ConstantUtils.DEVICE_SYSTEM_LANGUAGE;
        }
        boolean isLocaleSupport = LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.AI_ASSISTANT); // 语言包是否支持
        // Both checks must pass: the locale configuration must enable the AI assistant switch and
        // the language code must be "zh", "hk" or "tw". For example, "en" fails even when the
        // switch is on.
        return isLocaleSupport && ("zh".equals(language) || language.equals("hk") || language.equals("tw")); // 简体，繁体
    }

    private ToolItem getToolItem(int toolId, int groupId,
                                 @StringRes int name, @StringRes int selectName,
                                 @DrawableRes int icon, @DrawableRes int selectIcon, boolean isEnable,
                                 boolean isHeader, @DrawableRes int disableIcon) {
        // Resolves the two string resource ids first. Callers pass 0 for the selected name
        // throughout, which becomes a null selected name.
        return getToolItem(toolId, groupId, getString(name), getString(selectName), icon, selectIcon, isEnable, isHeader, disableIcon);
    }

    private String getString(@StringRes int id) {
        // An id of 0 means no text and gives null; any other id goes to Resources.getString, which
        // throws NotFoundException for an id with no resource.
        return id != 0 ? activity.getResources().getString(id) : null;
    }

    private ToolItem getToolItem(int toolId, int groupId,
                                 String name, String selectName,
                                 @DrawableRes int icon, @DrawableRes int selectIcon, boolean isEnable,
                                 boolean isHeader, @DrawableRes int disableIcon) {
        // The header flag marks a group title row rather than a tool, and the enable flag decides
        // whether onItemClick runs the tool or shows the disabled toast.
        ToolItem item = new ToolItem();
        item.setToolId(toolId);
        item.setGroupId(groupId);
        item.setToolName(name);
        item.setIcon(icon);
        item.setEnable(isEnable);
        item.setHeader(isHeader);
        item.setSelectedName(selectName);
        item.setSelectedIcon(selectIcon);
        item.setDisableIcon(disableIcon);
        return item;
    }

    private void initPlayingItemData(ToolGroupCollection toolGroupCollection) {
        // A new map is created each time, so the field now points at different lists, and the
        // collection event handler passes it to both playing views again.
        map = new LinkedHashMap<>();
        // getCommonTools runs before getItTools because it resets candidateTools, which getItTools
        // then reads.
        map.put(COMMON_TOOLS.getValue(), getCommonTools(toolGroupCollection));
        map.put(ToolKeyEnum.IT_TOOLS.getValue(), getItTools(toolGroupCollection));
    }

    private List<ToolItem> getCommonTools(ToolGroupCollection toolGroups) {
        List<ToolItem> commonTools = new ArrayList<>();
        // Laser and brush are enabled here, whereas the idle list builds disabled copies of the
        // same ids.
        ToolItem laserItem = getToolItem(MENU_LASER_POINTER.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_laser_pen, 0,
                R.drawable.control_laser_new, 0, true, false, 0);
        if (canToolVisible(toolGroups, laserItem)) {
            commonTools.add(laserItem);
        }

        ToolItem brushItem = getToolItem(MENU_BRUSH.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_brush, 0, R.drawable.control_pen_new,
                0, true, false, 0);

        if (canToolVisible(toolGroups, brushItem)) {
            commonTools.add(brushItem);
        }

        candidateTools = new ArrayList<>();
        // The AI item goes through both the collection check and the language check, but neither
        // branch adds it to commonTools or candidateTools, so candidateTools is still empty when
        // this method returns.
        ToolItem aiItem = getToolItem(MENU_AI_ASSISTANT.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_ai,
                0, R.drawable.ai_assistant_off, R.drawable.ai_assistant_on, true, false, 0);
        if (canToolVisible(toolGroups, aiItem)) {// 工具组禁用配置
            if (isSupportAi()) {// 语言包禁用配置
                // AI助手不加入备选工具
            }
        }
        return commonTools;
    }

    /**
     * Emits, for each server group other than MENU_GROUP that has tools, a disabled header row
     * whose tool id is the group id, followed by one enabled row per tool. A group with two tools
     * thus yields three items. A null collection yields an empty list, and tools here are added
     * without checking their visible flag.
     */
    private List<ToolItem> getClassTools(ToolGroupCollection toolGroups) {
        List<ToolItem> list = new ArrayList<>();
        if (toolGroups != null) {
            for (ToolGroup group : toolGroups.getGroup()) {
                // MENU_GROUP is skipped because getItTools builds its tools by hand, and empty
                // groups are skipped so that no header appears without tools under it.
                if ((group.groupID == MENU_GROUP.getValue()) || group.items.isEmpty()) {
                    continue;
                }

                // The header name comes from nameMap when the group id is mapped, otherwise from
                // the group's own name.
                list.add(getToolItem(group.groupID, group.groupID, getNameById(group.groupID, group.groupName), null, 0, 0, false, true, 0));
                for (Tool tool : group.items) {
                    // getIconById returns 0 for any id missing from iconMap, giving a row without
                    // an icon.
                    list.add(getToolItem(tool.toolID, group.groupID, getNameById(tool.toolID, tool.toolName), null, getIconById(tool.toolID), 0, true, false, 0));
                }
            }
        }
        return list;
    }

    /**
     * Adds the item only when visible and returns that result, so a caller can try a fallback item
     * when the first one is hidden.
     */
    private boolean addTool2List(ToolGroupCollection toolGroups, List<ToolItem> list, ToolItem toolItem) {
        boolean visible = canToolVisible(toolGroups, toolItem);
        if (visible) {
            list.add(toolItem);
        }
        return visible;
    }

    /**
     * True only when the collection is non-null, contains a tool with this id, and that tool's
     * visible flag is set. A null collection, an unknown id or a hidden tool all give false.
     */
    private boolean canToolVisible(ToolGroupCollection toolGroups, ToolItem toolItem) {
        boolean visible = false;
        if (toolGroups != null) {
            Tool tool = toolGroups.getTool(toolItem.getToolId());
            if (tool != null && tool.visible) {
                visible = true;
            }
        }
        return visible;
    }

    private List<ToolItem> getItTools(ToolGroupCollection toolGroup) {
        List<ToolItem> list = new ArrayList<>();
        // The IT tab opens with a disabled header row whose tool id is MENU_GROUP itself.
        list.add(getToolItem(MENU_GROUP.getValue(), MENU_GROUP.getValue(), R.string.interactive_tools, 0, 0, 0, false, true, 0));
        addTool2List(toolGroup, list, getToolItem(MENU_QUICK_TRANSFER_VEDIO.getValue(), MENU_GROUP.getValue(), R.string.tool_quick_transfer_video,
                0, R.drawable.ic_quick_transfer_video, 0, true, false, 0));
        // Same picture fallback as the idle list: send-image is tried only when image-contract is
        // hidden.
        boolean result = addTool2List(toolGroup, list, getToolItem(MENU_IMAGE_CONTRACT.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_quick_transfer_pic,
                0, R.drawable.control_image_contract, 0, true, false, 0));
        if (!result) {
            addTool2List(toolGroup, list, getToolItem(MENU_SEND_IMAGE.getValue(), MENU_GROUP.getValue(), R.string.tool_tv_quick_transfer_pic,
                    0, R.drawable.control_image_contract, 0, true, false, 0));
        }
        addTool2List(toolGroup, list,
                getToolItem(MENU_WIRELESS_MOUSE.getValue(), MENU_GROUP.getValue(), R.string.tool_wirelessmouse,
                        0, R.drawable.control_airmouse, 0, true, false, 0));
        // Candidate tools are filtered by visibility like the fixed items before the server groups
        // are appended.
        if (candidateTools != null && candidateTools.size() > 0) {
            for (int i = 1; i < candidateTools.size(); i++) {
                addTool2List(toolGroup, list, candidateTools.get(i));
            }
        }
        // Server-defined groups follow all the fixed MENU_GROUP entries.
        list.addAll(getClassTools(toolGroup));
        return list;
    }

    /**
     * Static and filled once when the class loads, so every instance shares it. It maps a tool id
     * to a drawable id, and a miss reads as 0.
     */
    private static SparseIntArray iconMap = new SparseIntArray();

    /**
     * SparseIntArray.get returns 0 when the key is missing, which the row builder treats as no
     * icon.
     */
    private int getIconById(int id) {
        return iconMap.get(id);
    }

    static {
        // Keys are the getValue() ids of the order enums, matched against the tool ids from the
        // collection in getClassTools. If two enums share a value, the later put replaces the
        // earlier one.
        iconMap.put(PPTShellInteractClassTypeOrder.INTERACTCLASS_PUSHSCREEN.getValue(), R.drawable.ic_push_screen);
        iconMap.put(PPTShellInteractClassTypeOrder.INTERACTCLASS_COURSE_TRAINING.getValue(), R.drawable.ic_send);
        iconMap.put(PPTShellInteractClassTypeOrder.INTERACTCLASS_ANSWER.getValue(), R.drawable.ic_answer_new);
        iconMap.put(PPTShellInteractClassTypeOrder.INTERACTCLASS_RANDOM_SELECT.getValue(), R.drawable.ic_random_new);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LIBRA.getValue(), R.drawable.quick_balance);//天平
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_BALL.getValue(), R.drawable.quick_driving_ball);//激励球
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DICE.getValue(), R.drawable.quick_dice);//骰子
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PLANT.getValue(), R.drawable.quick_plant_trees);//种树
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_GRAPHCUT.getValue(), R.drawable.quick_split_polygon);//切图形
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ANALOGCLOCK.getValue(), R.drawable.quick_simulation_clock);//模拟钟表

        // The ruler shares this table with the geometry tools that follow, each keyed by its own
        // order value.
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_RULER.getValue(), R.drawable.othertool_ruler);

        // 几何部件
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_RIGHTANGLE_BOARD.getValue(), R.drawable.othertool_right_angled);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ISOSCELES_RIGHTANGLE_BOARD.getValue(), R.drawable.othertool_right_angled_isosceles);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PROTRACTOR.getValue(), R.drawable.othertool_protractor);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_AXIS.getValue(), R.drawable.othertool_axis);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DIVIDER.getValue(), R.drawable.othertool_compass);

        // 平面图形
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_POINT.getValue(), R.drawable.othertool_point);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LINE.getValue(), R.drawable.othertool_line);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ANGLE.getValue(), R.drawable.othertool_degree);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_EQUILATERAL_TRIANGLE.getValue(), R.drawable.othertool_equilateral_triangle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ISOSCELES_ANGLE.getValue(), R.drawable.othertool_isosceles_triangle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ISOSCELES_TRAPEZOID.getValue(), R.drawable.othertool_isosceles_trapezoid);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_OBTUSE_TRIANGLE.getValue(), R.drawable.othertool_obtuse_triangle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DIAMOND.getValue(), R.drawable.othertool_rhombus);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PARALLELOGRAM.getValue(), R.drawable.othertool_rhomboid);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ACUTE_TRIANGLE.getValue(), R.drawable.othertool_acute_triangle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SECTOR.getValue(), R.drawable.othertool_sector);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_OVAL.getValue(), R.drawable.othertool_oval);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_FIVEPOINTED_STAR.getValue(), R.drawable.othertool_five_star);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ROUND.getValue(), R.drawable.othertool_circle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_RECTANGLE.getValue(), R.drawable.othertool_rectangle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SQUARE.getValue(), R.drawable.othertool_square);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_HEXAGON.getValue(), R.drawable.othertool_regular_hexagon);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PENTAGON.getValue(), R.drawable.othertool_regular_pentagon);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_RIGHTANGLE.getValue(), R.drawable.othertool_right_triangle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_RIGHTANGLE_TRAPEZOID.getValue(), R.drawable.othertool_right_trapezoid);

        // 立体图形
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_HEMISPHERE.getValue(), R.drawable.othertool_hemispheroid);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DIHEDRAL.getValue(), R.drawable.othertool_dihedron);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SPHERE.getValue(), R.drawable.othertool_sphere);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_THREE_PYRAMID.getValue(), R.drawable.othertool_triangular_pyramid);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PYRAMID.getValue(), R.drawable.othertool_rectangular_pyramid);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ROUND_TABLE.getValue(), R.drawable.othertool_circular_truncated_cone);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CYLINDER.getValue(), R.drawable.othertool_cylinder);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_TAPERED.getValue(), R.drawable.othertool_tapered);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CUBOID.getValue(), R.drawable.othertool_cuboid);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CUBE.getValue(), R.drawable.othertool_cube);

        // 通用工具-函数曲线
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_FUNCTION_CURVE.getValue(), R.drawable.common_tool_function_curve);

        // 课时工具
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_MINDMAP.getValue(), R.drawable.class_tool_mindmap);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_WORD_CARD.getValue(), R.drawable.class_tool_word_cards);

        // 物理工具-力学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ACCELERATE.getValue(), R.drawable.class_tool_accelerate);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LEVER_BALANCE_RULE.getValue(), R.drawable.class_tool_lever_balance_rule);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_FLOTAGE_TOOL.getValue(), R.drawable.class_tool_flotage_tool);

        // 物理工具-电磁学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CHARGED_PARTICLE_MOVEMENT.getValue(), R.drawable.class_tool_charged_particle_movement);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DRAW_CIRCUITS.getValue(), R.drawable.class_tool_draw_circuits);

        // 物理工具
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_COLLISION_TOOL.getValue(), R.drawable.class_tool_collision_tool);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ECHO.getValue(), R.drawable.class_tool_echo);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ELASTIC_POTENTIAL_ENERGY.getValue(), R.drawable.class_tool_potential_energy);

        // 物理工具-力学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SLIDING_FRICTION_FORCE.getValue(), R.drawable.class_tool_sliding_friction_force);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_GALILEAN_OBLIQUITY.getValue(), R.drawable.class_tool_galilean_obliquity);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_KINETIC_ENERGY.getValue(), R.drawable.class_tool_kinetic_energy);

        // 物理工具-光学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LIGHT_POLARIZATION.getValue(), R.drawable.class_tool_light_polarization);

        // 物理工具-电磁学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_MAGNETIC_SENSOR_LINE.getValue(), R.drawable.class_tool_magnetic_sersor_line);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_MAGNETIC_AMPERE_FORCE.getValue(), R.drawable.class_tool_magnetic_ampere_force);

        // 物理工具-力学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SUSPENDING_METHOD.getValue(), R.drawable.class_tool_suspending_method);

        // 物理工具-声学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_FORMATION_WAVES.getValue(), R.drawable.class_tool_formation_waves);

        // 物理工具-力学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_MICROMETER_CALIPER.getValue(), R.drawable.class_tool_micrometer_caliper);

        // 物理工具-力学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_MOMENTUM_CONSERVATION_LAW.getValue(), R.drawable.class_tool_momentum_conservation_law);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_RESULTANT_FORCE.getValue(), R.drawable.class_tool_resultant_force);

        // 物理工具-电磁学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ELECTROSTATIC_FORCE.getValue(), R.drawable.class_tool_electrostatic_force);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SUPERPOSITION_PRINCIPLE.getValue(), R.drawable.class_tool_superposition_principle);

        // 物理工具-光学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LIGHT_REFLECTION.getValue(), R.drawable.class_tool_light_reflection);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LIGHT_REFRACTION.getValue(), R.drawable.class_tool_light_refraction);

        // 物理工具-力学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DISPLACEMENT_TOOL.getValue(), R.drawable.class_tool_displacement_tool);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_STRING_OSCILLATOR.getValue(), R.drawable.class_tool_string_oscillator);

        // 物理工具-光学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_TOTAL_REFLECTION.getValue(), R.drawable.class_tool_total_reflection);

        // 物理工具-光学
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_TWO_SLIT_INTERFERENCE.getValue(), R.drawable.class_tool_two_slit_interference);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_WAVE_DIFFRACTION.getValue(), R.drawable.class_tool_wave_diffraction);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_WAVE_SUPERPOSITION.getValue(), R.drawable.class_tool_wave_superposition);

        // 数学工具-算术
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ABACUS.getValue(), R.drawable.class_tool_abacus);

        // 数学工具-平面几何
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_AREA_COMPARISON.getValue(), R.drawable.class_tool_area_comparsion);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CENTRAL_ANGLE.getValue(), R.drawable.class_tool_central_angle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CENTRAL_SYMMETRY.getValue(), R.drawable.class_tool_central_symmetry);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CIRCLE_AREA.getValue(), R.drawable.class_tool_circle_area);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CIRCLE_RADIUS.getValue(), R.drawable.class_tool_circle_radius);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CIRCUMFERENCE_ANGLE.getValue(), R.drawable.class_tool_circumference_angle);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_COUNTER.getValue(), R.drawable.class_tool_counter);

        // 数学工具
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CIRCULAR_CYLINDER_VOLUME.getValue(), R.drawable.class_tool_circular_cylinder_volume);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_DRAINAGE.getValue(), R.drawable.class_tool_drainage);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_MEETING_PROBLEM.getValue(), R.drawable.class_tool_meeting_problem);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_REC_AREA.getValue(), R.drawable.class_tool_rec_area);

        // 数学工具
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_AXIAL_SYMMETRY.getValue(), R.drawable.class_tool_axial_symmetry);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CIRCLE_ROTATE.getValue(), R.drawable.class_tool_circle_rotate);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_CIRCLE_TRANSLATION.getValue(), R.drawable.class_tool_circle_translation);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_HOMOTHETIC_TOOL.getValue(), R.drawable.class_tool_homothetic_tool);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LEVER_BALANCE.getValue(), R.drawable.class_tool_lever_balance);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LINE_CIRCLE_POSITION.getValue(), R.drawable.class_tool_line_circle_position);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_LINEAR_PROGRAMMING.getValue(), R.drawable.class_tool_linear_programming);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_NUMBER_AXIS_TOOL.getValue(), R.drawable.class_tool_number_axis_tool);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_NUMBER_PAIRS_TOOL.getValue(), R.drawable.class_tool_number_pairs_tool);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PARABOLA_TOOL.getValue(), R.drawable.class_tool_parabola);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PARALLEL_LINE_SEGMENT.getValue(), R.drawable.class_tool_parallel_line_segment);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_POINT_CIRCLE_POSITION.getValue(), R.drawable.class_tool_point_circle_position);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_POLAR_COORDINATE.getValue(), R.drawable.class_tool_polar_coordinate);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PICK_CARDS.getValue(), R.drawable.class_tool_pick_cards);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PARALLEL_LINES.getValue(), R.drawable.class_tool_parallel_lines);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_PALINDROME.getValue(), R.drawable.class_tool_palindrome);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_ROTATION_INDEX.getValue(), R.drawable.class_tool_rotation_index);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SHORTEST_PATH.getValue(), R.drawable.class_tool_shortest_path);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_STATISTICAL_CHART.getValue(), R.drawable.class_tool_statistical_chart);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_GRAPHIC_STABILITY.getValue(), R.drawable.class_tool_graphic_stability);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_FRACTION.getValue(), R.drawable.class_tool_fraction);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_SOLID_RESTORE.getValue(), R.drawable.class_tool_solid_restore);
        iconMap.put(PPTShellControlSubjectToolOrder.CONTROL_M2P_TOWERBLOCK.getValue(),R.drawable.class_tool_towerblock);

        // Registered through the static import rather than the qualified enum name; it is keyed
        // the same way as the entries above.
        iconMap.put(CONTROL_M2P_PINYIN_SPELLING.getValue(),R.drawable.class_tools_pinyin_spelling);

    }

    /**
     * Static table from tool or group id to a string resource id; unmapped ids fall back to the
     * name from the collection in getNameById.
     */
    private static SparseIntArray nameMap = new SparseIntArray();

    private String getNameById(int id, String name) {
        // A result of 0 means the id is unmapped, so the collection's own name is used; otherwise
        // the mapped resource string replaces it, localising the server name.
        int result = nameMap.get(id);
        return result != 0 ? getString(result) : name;
    }

    static {
        nameMap.put(CONTROL_M2P_MINDMAP.getValue(), R.string.tool_mindMap);
        nameMap.put(CONTROL_M2P_WORD_CARD.getValue(), R.string.tool_word_card);
        nameMap.put(CONTROL_M2P_ACCELERATE.getValue(), R.string.tool_accelerate);
        nameMap.put(CONTROL_M2P_LEVER_BALANCE_RULE.getValue(), R.string.tool_lever_balance_rule);
        nameMap.put(CONTROL_M2P_FLOTAGE_TOOL.getValue(), R.string.tool_flotage_tool);
        nameMap.put(CONTROL_M2P_CHARGED_PARTICLE_MOVEMENT.getValue(), R.string.tool_charged_particle_movement);
        nameMap.put(CONTROL_M2P_DRAW_CIRCUITS.getValue(), R.string.tool_draw_circuits);
        nameMap.put(CONTROL_M2P_COLLISION_TOOL.getValue(), R.string.tool_collision_tool);
        nameMap.put(CONTROL_M2P_ECHO.getValue(), R.string.tool_echo);
        nameMap.put(CONTROL_M2P_ELASTIC_POTENTIAL_ENERGY.getValue(), R.string.tool_elastic_potential_energy);
        nameMap.put(CONTROL_M2P_SLIDING_FRICTION_FORCE.getValue(), R.string.tool_sliding_friction_force);
        nameMap.put(CONTROL_M2P_GALILEAN_OBLIQUITY.getValue(), R.string.tool_galilean_obliquity);
        nameMap.put(CONTROL_M2P_KINETIC_ENERGY.getValue(), R.string.tool_kinetic_energy);
        nameMap.put(CONTROL_M2P_LIGHT_POLARIZATION.getValue(), R.string.tool_light_polarization);
        nameMap.put(CONTROL_M2P_MAGNETIC_SENSOR_LINE.getValue(), R.string.tool_magnetic_sensor_line);
        nameMap.put(CONTROL_M2P_MAGNETIC_AMPERE_FORCE.getValue(), R.string.tool_magnetic_ampere_force);
        nameMap.put(CONTROL_M2P_SUSPENDING_METHOD.getValue(), R.string.tool_suspending_method);
        nameMap.put(CONTROL_M2P_FORMATION_WAVES.getValue(), R.string.tool_formation_waves);
        nameMap.put(CONTROL_M2P_MICROMETER_CALIPER.getValue(), R.string.tool_micrometer_caliper);
        nameMap.put(CONTROL_M2P_MOMENTUM_CONSERVATION_LAW.getValue(), R.string.tool_momentum_conservation_law);
        nameMap.put(CONTROL_M2P_RESULTANT_FORCE.getValue(), R.string.tool_resultant_force);
        nameMap.put(CONTROL_M2P_ELECTROSTATIC_FORCE.getValue(), R.string.tool_electrostatic_force);
        nameMap.put(CONTROL_M2P_SUPERPOSITION_PRINCIPLE.getValue(), R.string.tool_superposition_principle);
        nameMap.put(CONTROL_M2P_LIGHT_REFLECTION.getValue(), R.string.tool_light_reflection);
        nameMap.put(CONTROL_M2P_LIGHT_REFRACTION.getValue(), R.string.tool_light_refraction);
        nameMap.put(CONTROL_M2P_DISPLACEMENT_TOOL.getValue(), R.string.tool_displacement_tool);
        nameMap.put(CONTROL_M2P_STRING_OSCILLATOR.getValue(), R.string.tool_string_oscillator);
        nameMap.put(CONTROL_M2P_TOTAL_REFLECTION.getValue(), R.string.tool_total_reflection);
        nameMap.put(CONTROL_M2P_TWO_SLIT_INTERFERENCE.getValue(), R.string.tool_two_slit_interference);
        nameMap.put(CONTROL_M2P_WAVE_DIFFRACTION.getValue(), R.string.tool_wave_diffraction);
        nameMap.put(CONTROL_M2P_WAVE_SUPERPOSITION.getValue(), R.string.tool_wave_superposition);
        nameMap.put(CONTROL_M2P_ABACUS.getValue(), R.string.tool_abacus);
        nameMap.put(CONTROL_M2P_AREA_COMPARISON.getValue(), R.string.tool_area_comparison);
        nameMap.put(CONTROL_M2P_CENTRAL_ANGLE.getValue(), R.string.tool_central_angle);
        nameMap.put(CONTROL_M2P_CENTRAL_SYMMETRY.getValue(), R.string.tool_central_symmetry);
        nameMap.put(CONTROL_M2P_CIRCLE_AREA.getValue(), R.string.tool_circle_area);
        nameMap.put(CONTROL_M2P_CIRCLE_RADIUS.getValue(), R.string.tool_circle_radius);
        nameMap.put(CONTROL_M2P_CIRCUMFERENCE_ANGLE.getValue(), R.string.tool_circumference_angle);
        nameMap.put(CONTROL_M2P_COUNTER.getValue(), R.string.tool_counter);
        nameMap.put(CONTROL_M2P_CIRCULAR_CYLINDER_VOLUME.getValue(), R.string.tool_circular_cylinder_volume);
        nameMap.put(CONTROL_M2P_DRAINAGE.getValue(), R.string.tool_drainage);
        nameMap.put(CONTROL_M2P_MEETING_PROBLEM.getValue(), R.string.tool_meeting_problem);
        nameMap.put(CONTROL_M2P_REC_AREA.getValue(), R.string.tool_rec_area);
        nameMap.put(CONTROL_M2P_AXIAL_SYMMETRY.getValue(), R.string.tool_axial_symmetry);
        nameMap.put(CONTROL_M2P_CIRCLE_ROTATE.getValue(), R.string.tool_circle_rotate);
        nameMap.put(CONTROL_M2P_CIRCLE_TRANSLATION.getValue(), R.string.tool_circle_translation);
        nameMap.put(CONTROL_M2P_HOMOTHETIC_TOOL.getValue(), R.string.tool_homothetic_tool);
        nameMap.put(CONTROL_M2P_LEVER_BALANCE.getValue(), R.string.tool_lever_balance);
        nameMap.put(CONTROL_M2P_LINE_CIRCLE_POSITION.getValue(), R.string.tool_line_circle_position);
        nameMap.put(CONTROL_M2P_LINEAR_PROGRAMMING.getValue(), R.string.tool_linear_programming);
        nameMap.put(CONTROL_M2P_NUMBER_AXIS_TOOL.getValue(), R.string.tool_number_axis_tool);
        nameMap.put(CONTROL_M2P_NUMBER_PAIRS_TOOL.getValue(), R.string.tool_number_pairs_tool);
        nameMap.put(CONTROL_M2P_PARABOLA_TOOL.getValue(), R.string.tool_parabola_tool);
        nameMap.put(CONTROL_M2P_PARALLEL_LINE_SEGMENT.getValue(), R.string.tool_parallel_line_segment);
        nameMap.put(CONTROL_M2P_POINT_CIRCLE_POSITION.getValue(), R.string.tool_point_circle_position);
        nameMap.put(CONTROL_M2P_POLAR_COORDINATE.getValue(), R.string.tool_polar_coordinate);
        nameMap.put(CONTROL_M2P_PICK_CARDS.getValue(), R.string.tool_pick_cards);
        nameMap.put(CONTROL_M2P_PARALLEL_LINES.getValue(), R.string.tool_parallel_lines);
        nameMap.put(CONTROL_M2P_PALINDROME.getValue(), R.string.tool_palindrome);
        nameMap.put(CONTROL_M2P_ROTATION_INDEX.getValue(), R.string.tool_rotation_index);
        nameMap.put(CONTROL_M2P_SHORTEST_PATH.getValue(), R.string.tool_shortest_path);
        nameMap.put(CONTROL_M2P_STATISTICAL_CHART.getValue(), R.string.tool_statistical_chart);
        nameMap.put(CONTROL_M2P_GRAPHIC_STABILITY.getValue(), R.string.tool_graphic_stability);
        nameMap.put(CONTROL_M2P_FRACTION.getValue(), R.string.tool_fraction);
        nameMap.put(CONTROL_M2P_SOLID_RESTORE.getValue(), R.string.tool_solid_restore);
        nameMap.put(CONTROL_M2P_TOWERBLOCK.getValue(), R.string.tool_tower_block);


        // 互动课堂
        nameMap.put(INTERACTCLASS_PUSHSCREEN.getValue(), R.string.push_screen);
        // The four interactive-class order ids get local names here; getItTools shows them under
        // their server group header.
        nameMap.put(INTERACTCLASS_COURSE_TRAINING.getValue(), R.string.send_task);
        nameMap.put(INTERACTCLASS_ANSWER.getValue(), R.string.race_answer);
        nameMap.put(INTERACTCLASS_RANDOM_SELECT.getValue(), R.string.random_people);

        // Both iconMap and nameMap carry these ids, so such a tool gets a local icon and a local
        // name.
        nameMap.put(CONTROL_M2P_LIBRA.getValue(), R.string.balance);
        nameMap.put(CONTROL_M2P_BALL.getValue(), R.string.driving_ball);
        nameMap.put(CONTROL_M2P_DICE.getValue(), R.string.dice);
        nameMap.put(CONTROL_M2P_PLANT.getValue(), R.string.plant_tree_tools);
        nameMap.put(CONTROL_M2P_GRAPHCUT.getValue(), R.string.graphics_division);
        nameMap.put(CONTROL_M2P_ANALOGCLOCK.getValue(), R.string.simulation_clock);
        nameMap.put(CONTROL_M2P_RULER.getValue(), R.string.ruler);

        // 几何部件
        nameMap.put(CONTROL_M2P_RIGHTANGLE_BOARD.getValue(), R.string.right_angled_triangle);
        nameMap.put(CONTROL_M2P_ISOSCELES_RIGHTANGLE_BOARD.getValue(), R.string.right_angled_isosceles_triangle);
        nameMap.put(CONTROL_M2P_PROTRACTOR.getValue(), R.string.protractor);
        nameMap.put(CONTROL_M2P_AXIS.getValue(), R.string.number_axis);
        nameMap.put(CONTROL_M2P_DIVIDER.getValue(), R.string.compasses);

        // 平面图形
        nameMap.put(CONTROL_M2P_POINT.getValue(), R.string.dot);
        nameMap.put(CONTROL_M2P_LINE.getValue(), R.string.line);
        nameMap.put(CONTROL_M2P_ANGLE.getValue(), R.string.angle);
        nameMap.put(CONTROL_M2P_EQUILATERAL_TRIANGLE.getValue(), R.string.equilateral_triangle);
        nameMap.put(CONTROL_M2P_ISOSCELES_ANGLE.getValue(), R.string.isosceles_triangle);
        nameMap.put(CONTROL_M2P_ISOSCELES_TRAPEZOID.getValue(), R.string.isosceles_trapezoid);
        nameMap.put(CONTROL_M2P_OBTUSE_TRIANGLE.getValue(), R.string.obtuse_triangle);
        nameMap.put(CONTROL_M2P_DIAMOND.getValue(), R.string.rhombus);
        nameMap.put(CONTROL_M2P_PARALLELOGRAM.getValue(), R.string.parallelogram);
        nameMap.put(CONTROL_M2P_ACUTE_TRIANGLE.getValue(), R.string.acute_triangle);
        nameMap.put(CONTROL_M2P_SECTOR.getValue(), R.string.sector);
        nameMap.put(CONTROL_M2P_OVAL.getValue(), R.string.oval);
        nameMap.put(CONTROL_M2P_FIVEPOINTED_STAR.getValue(), R.string.five_pointed_star);
        nameMap.put(CONTROL_M2P_ROUND.getValue(), R.string.round);
        nameMap.put(CONTROL_M2P_RECTANGLE.getValue(), R.string.rectangle);
        nameMap.put(CONTROL_M2P_SQUARE.getValue(), R.string.square);
        nameMap.put(CONTROL_M2P_HEXAGON.getValue(), R.string.regular_hexagon);
        nameMap.put(CONTROL_M2P_PENTAGON.getValue(), R.string.regular_pentagon);
        nameMap.put(CONTROL_M2P_RIGHTANGLE.getValue(), R.string.right_triangle);
        nameMap.put(CONTROL_M2P_RIGHTANGLE_TRAPEZOID.getValue(), R.string.right_trapezoid);

        // 立体图形
        nameMap.put(CONTROL_M2P_HEMISPHERE.getValue(), R.string.hemispheroid);
        nameMap.put(CONTROL_M2P_DIHEDRAL.getValue(), R.string.dihedron);
        nameMap.put(CONTROL_M2P_SPHERE.getValue(), R.string.sphere);
        nameMap.put(CONTROL_M2P_THREE_PYRAMID.getValue(), R.string.triangular_pyramid);
        nameMap.put(CONTROL_M2P_PYRAMID.getValue(), R.string.rectangular_pyramid);
        nameMap.put(CONTROL_M2P_ROUND_TABLE.getValue(), R.string.circular_truncated_cone);
        nameMap.put(CONTROL_M2P_CYLINDER.getValue(), R.string.cylinder);
        nameMap.put(CONTROL_M2P_TAPERED.getValue(), R.string.tapered);
        nameMap.put(CONTROL_M2P_CUBOID.getValue(), R.string.cuboid);
        nameMap.put(CONTROL_M2P_CUBE.getValue(), R.string.cube);

        // 通用工具-函数曲线
        nameMap.put(CONTROL_M2P_FUNCTION_CURVE.getValue(), R.string.common_tool_function_curve);

        // Group ids are mapped as well, so the header rows built in getClassTools show local group
        // titles.
        nameMap.put(SUBJECTTOOL_GROUP_CLASS.getValue(), R.string.class_hour_tools);
        nameMap.put(SUBJECTTOOL_GROUP_COMMON.getValue(), R.string.common_tool);
        nameMap.put(SUBJECTTOOL_GROUP_PLANE.getValue(), R.string.plane_geometry);
        nameMap.put(SUBJECTTOOL_GROUP_SOLID.getValue(), R.string.three_dimensional_geometry);
        nameMap.put(CONTROL_M2P_PINYIN_SPELLING.getValue(), R.string.tool_pinyin_spelling);

    }

    /**
     * Only reachable from the portrait idle view. It asks for playback when not already playing
     * and does nothing while playing.
     */
    @Override
    public void onClick(View v) {
        if (!ConstantUtils.PPT_PLAY_STATUS) {
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.PLAY_PPT));
        }
    }

    @Override
    public void onTabChange(ToolKeyEnum tab) {
        // Only the IT tab raises the portrait playing bar above the portrait box that shares its
        // container; other tabs leave the z-order unchanged.
        switch (tab) {
            case IT_TOOLS:
                toolBarPlayingPort.bringToFront();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBoxShow(boolean isShow) {
        // Raises the box above the playing bar in the shared portrait container, then shows the
        // thumbnail title background while the box is open and hides it when closed.
        toolBarUnplayPort.bringToFront();
        thumblistViewPort.getTitleBar().showBackground(isShow);
    }

    /**
     * 更新工具栏数据
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolGroupCollection event) {
        // Rebuilds every list from the new collection. The two idle views get separate lists from
        // two calls, while the playing views share one map.
        toolBarUnplayPort.initData(initUnplayItemData(event), this);
        toolBarUnplayLand.initData(initUnplayItemData(event), this);
        // The map must be rebuilt before both playing views receive it, and each view is reset to
        // the common tab after its data changes.
        initPlayingItemData(event);
        toolBarPlayingPort.initData(map, this);
        toolBarPlayingPort.selectTab(COMMON_TOOLS);
        toolBarPlayingLand.initData(map, this);
        toolBarPlayingLand.selectTab(ToolKeyEnum.COMMON_TOOLS);
        // The landscape bar is reselected again through the delayed runnable, which also syncs the
        // radio group with the common tab.
        updateLandData();
        // Re-applies the AI assistant's on state to all four views by calling onEvent directly
        // instead of posting, when the global AI flag is set.
        if (ConstantUtils.AI_ASSISTANT_STATUS) { // 恢复AI助手的选中状态
            onEvent(new UpdateMenuStateEvent(MENU_AI_ASSISTANT.getValue(), true));
        }
    }

    /**
     * 显示PPT播放状态
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTPlayStatusEvent event) {
        // Visibility follows the new status first. When playback starts and getScreenOrientation
        // returns false, which onItemClick treats as landscape, the landscape bar is also reset to
        // the common tab.
        updateUI();
        if (event.getStatus() && !ScreenUtils.getScreenOrientation(activity)) {
            updateLandData();
        }
    }

    /**
     * 显示横竖屏幕变化
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OriChangeEvent event) {
        // Resets the landscape bar only when turning to landscape during playback, and skips it
        // when both the brush flag and the brush-lock flag are set.
        if((event.isLandscape) && (ConstantUtils.PPT_PLAY_STATUS) &&
                !(ConstantUtils.BRUSH_STATUS && ConstantUtils.BRUSH_LOCK_STATUS)) {
            updateLandData();
        }
    }

    /**
     * 更新按钮状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateMenuStateEvent event) {
        // The same id and state go to all four views, so a tool's selected look matches whichever
        // toolbar is visible.
        toolBarUnplayLand.updateSelected(event.id, event.isOpen);
        toolBarPlayingLand.updateSelected(event.id, event.isOpen);
        toolBarUnplayPort.updateSelected(event.id, event.isOpen);
        toolBarPlayingPort.updateSelected(event.id, event.isOpen);
    }

    /**
     * 工具栏item点击事件
     */
    @Override
    public void onItemClick(View v, ToolItem data) {

        // The start time is taken before any work, so the subject-tool analytics event covers the
        // time spent handling the click.
        long beginTime = System.currentTimeMillis();

        // Every click first unchecks the toggle, which closes the landscape idle box through its
        // listener when it was open.
        toolbarBoxToggle.setChecked(false);
        // 不可操作
        if (!data.isEnable()) {
            // Disabled items, such as brush and laser in the idle list, only show a toast and
            // record the attempt, then stop.
            ToastHelper.showShortToast(activity, R.string.dlg_play_status_use);
            DataAnalysisHelper.getInstance().eventDisableToolSelect(data.getToolId(), data.getToolName());
            return;
        }

        // When getScreenOrientation returns false, the landscape bar is forced back to the common
        // tab and the radio group is kept in sync with it.
        if (!ScreenUtils.getScreenOrientation(activity)) {// 横屏状态下，自动切换到工具视图
            toolBarPlayingLand.selectTab(COMMON_TOOLS);
            toolbarRadioGroup.check(R.id.radio_toolbar_common);
        }
        // Converts the tool id to a menu order and then to a command; NO_COMMAND means the id is
        // not a menu tool, so it is treated as a class or subject tool.
        Command command = Command.getCommandByMenuOrder(MenuOrder.parseInt(data.getToolId()));
        // Class and subject tools work only during playback; otherwise a toast asks the user to
        // start playing.
        if (command == Command.NO_COMMAND) {// 课堂工具
            if (!ConstantUtils.PPT_PLAY_STATUS) {
                ToastHelper.showLongToast(activity, getString(R.string.toast_please_play_ppt));
            } else {
                // Items of the interactive group go to handle_interact_class_order; every other
                // group sends an open order for the tool id to the server.
                if (data.getGroupId() == MENU_GROUP_INTERACT.getValue()) {
                    PPTShellInteractClassTypeOrder order = PPTShellInteractClassTypeOrder.parse(data.getToolId());
                    handle_interact_class_order(order);
                } else {
                    ToastHelper.showShortToast(activity, getString(R.string.toast_tool_open));
                    TalkWithServer.getInstance().getSendControlSubjectToolOrder().sendOpen(data.getToolId());
                    // 学科&通用工具采集信息
                    sendStatisticalInfo(data.getToolId());
                    // PC 工具栏埋点
                    long endTime = System.currentTimeMillis();
                    // After the open order, the statistics table is consulted for this id, and the
                    // tab analytics event records both timestamps.
                    DataAnalysisHelper.getInstance().eventSubjectToolOnTab(data.getToolId(), data.getToolName(), beginTime, endTime);
                }
            }
        } else {
            // Menu-mapped tools are run by posting the command to the bus, and every such click is
            // recorded under its raw tool id.
            EventBus.getDefault().post(new ExecuteCommandEvent(command));

            // 采集信息
            StatisticalUtil.getInstance().add(new StatisticaInfo(data.getToolId()));
        }

    }

    /**
     * 互动课堂动作处理
     *
     * @param order 互动课堂动作
     */

    private void handle_interact_class_order(PPTShellInteractClassTypeOrder order) {
        // This method checks the play status itself, so it shows the same toast if called when not
        // playing.
        if (!ConstantUtils.PPT_PLAY_STATUS) {
            ToastHelper.showLongToast(activity, getString(R.string.toast_please_play_ppt));
        } else {
            // The helper is fetched once and shared by all the cases below.
            SendInteractClassOrderHelper helper = TalkWithServer.getInstance().getSendInteractClassOrder();
            switch (order) {
                case INTERACTCLASS_PUSHSCREEN:
                    // Push screen proceeds only when the button state is 3 or 1; it then sends the
                    // order, shows the in-progress dialog and records a fixed statistics id. Any
                    // other state shows a fixed text toast.
                    if (ConstantUtils.INTERACTCLASS_PUSH_SCREEN_BTN_STATE == 3 || ConstantUtils.INTERACTCLASS_PUSH_SCREEN_BTN_STATE == 1) {
                        helper.SendInteractPushScreen(true);
                        PushScreenTool pushScreenTool = new PushScreenTool();
                        pushScreenTool.showPushScreenDoingDialog(activity);

                        // 采集信息
                        StatisticalUtil.getInstance().add(new StatisticaInfo(907));
                    } else {
                        ToastHelper.showLongToast(activity, "请检查是否在合适的页面");
                    }
                    break;

                case INTERACTCLASS_COURSE_TRAINING://发任务
                    if (ConstantUtils.INTERACTCLASS_SEND_TASK_BTN_STATE == 3 || ConstantUtils.INTERACTCLASS_SEND_TASK_BTN_STATE == 1) {
                        // Same pattern as push screen: state 3 or 1 is required, and any other
                        // state shows the no-training toast.
                        helper.SendInteractCourseTraining(true);
                        SendTaskTool sendTaskTool = new SendTaskTool();
                        sendTaskTool.showSendTaskDoingDialog(activity);

                        // 采集信息
                        StatisticalUtil.getInstance().add(new StatisticaInfo(217));
                    } else {
                        ToastHelper.showLongToast(activity, getString(R.string.toast_no_training));
                    }
                    break;

                case INTERACTCLASS_ANSWER:// 抢答
                    // Quick answer has no state check: it always sends the open order, shows the
                    // answering screen and records its statistics id.
                    helper.SendInteractAnswerOpen();
                    QuickAnswerTool.showQuickAnswering(activity);// 显示抢答后的界面

                    // 采集信息
                    StatisticalUtil.getInstance().add(new StatisticaInfo(222));
                    break;

                case INTERACTCLASS_RANDOM_SELECT://随机选人
                    // Random selection also runs without a state check, sending the order and then
                    // showing its dialog.
                    helper.SendInteractRandom(true);
                    SendRandomTool sendRandomTool = new SendRandomTool();
                    sendRandomTool.showSendRondomDialog(activity);

                    // 采集信息
                    StatisticalUtil.getInstance().add(new StatisticaInfo(223));
                    break;

                // Any other interactive order is ignored without feedback.
                default:
                    break;
            }

        }
    }

    /**
     * 工具采集信息与id的映射初始化
     */
    private void initStatisticalInfo() {
        // Clearing first makes the table exactly the set of entries below, even if this runs
        // again.
        toolStatisticalInfo.clear();
        // 通用工具
        toolStatisticalInfo.put(1006, 214);
        // Each key is a subject tool id and each value the statistics id recorded when that tool
        // opens.
        toolStatisticalInfo.put(1005, 213);
        toolStatisticalInfo.put(1004, 221);
        toolStatisticalInfo.put(1003, 216);
        toolStatisticalInfo.put(1002, 220);
        toolStatisticalInfo.put(1001, 211);
        // 课时工具
        toolStatisticalInfo.put(2002, 302);
        toolStatisticalInfo.put(2003, 303);
        toolStatisticalInfo.put(2005, 304);
        toolStatisticalInfo.put(2006, 305);
        toolStatisticalInfo.put(2007, 307);
        toolStatisticalInfo.put(2008, 308);
        toolStatisticalInfo.put(2009, 309);
        toolStatisticalInfo.put(2010, 310);

        toolStatisticalInfo.put(3001, 410);
        toolStatisticalInfo.put(3002, 409);
        toolStatisticalInfo.put(3003, 417);
        toolStatisticalInfo.put(3004, 412);
        toolStatisticalInfo.put(3005, 411);
        toolStatisticalInfo.put(3006, 418);
        // Several tool ids share one statistics value: 3005 and 3007 both record 411, and 4001 and
        // 4004 both record 1103.
        toolStatisticalInfo.put(3007, 411);
        toolStatisticalInfo.put(3008, 403);
        toolStatisticalInfo.put(3009, 404);
        toolStatisticalInfo.put(3010, 401);
        toolStatisticalInfo.put(3011, 402);
        toolStatisticalInfo.put(3012, 414);  //抛体运动
        toolStatisticalInfo.put(3013, 415);  //简谐振动
        toolStatisticalInfo.put(3014, 406);
        toolStatisticalInfo.put(3015, 405);
        toolStatisticalInfo.put(3016, 407);
        toolStatisticalInfo.put(3017, 416);
        toolStatisticalInfo.put(4001, 1103);
        toolStatisticalInfo.put(4002, 1102);
        toolStatisticalInfo.put(4003, 1109);
        toolStatisticalInfo.put(4004, 1103);
        toolStatisticalInfo.put(4005, 1104);
        toolStatisticalInfo.put(4006, 1105);
        toolStatisticalInfo.put(4007, 1106);
        toolStatisticalInfo.put(4008, 1107);
        toolStatisticalInfo.put(4009, 1110);  //磁通量
        toolStatisticalInfo.put(4010, 1111);
    }

    /**
     * 发送采集信息
     *
     * @param typeId 工具类型
     */
    private void sendStatisticalInfo(int typeId) {
        // Only ids present in the table are recorded; for example, 1001 records 211, while an id
        // absent from the table is skipped without notice.
        if (toolStatisticalInfo != null && toolStatisticalInfo.containsKey(typeId)) {
            StatisticalUtil.getInstance().add(new StatisticaInfo(toolStatisticalInfo.get(typeId)));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the landscape toggle is handled; its checked state opens or closes the landscape
        // idle box directly.
        if (buttonView.getId() == R.id.toggle_toolbar_open_land) {
            toolBarUnplayLand.showOrHideBox(isChecked);
        }
    }

    // radioGroup选中事件
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Only the landscape radio group is handled here; any other group's change is ignored.
        if (group.getId() == R.id.radiogroup_toggle_toolbar_land) {
            // Clears the selected look on all three radios before marking the newly checked one,
            // so exactly one appears selected.
            clearView();
            group.findViewById(checkedId).setSelected(true);
            // The landscape playing bar is shown and animated on every tab change, even when it
            // was already visible.
            showToolbarVisibleHorAnim();
            // radio_toolbar_it selects IT_TOOLS and radio_toolbar_common selects COMMON_TOOLS; any
            // other id, such as radio_toolbar_class, selects NONE_TOOLS.
            ToolKeyEnum tke = checkedId == R.id.radio_toolbar_it ? ToolKeyEnum.IT_TOOLS :
                    checkedId == R.id.radio_toolbar_common ? COMMON_TOOLS : ToolKeyEnum.NONE_TOOLS;
            toolBarPlayingLand.selectTab(tke);
        }
    }

    // 清空toolbar选中状态
    private void clearView() {
        // The guard checks that the IT radio exists and then assumes the class and common radios
        // exist in the same activity.
        if(activity != null && activity.findViewById(R.id.radio_toolbar_it) != null) {
            activity.findViewById(R.id.radio_toolbar_it).setSelected(false);
            activity.findViewById(R.id.radio_toolbar_class).setSelected(false);
            activity.findViewById(R.id.radio_toolbar_common).setSelected(false);
        }
    }

    // 横屏工具栏动画
    private void showToolbarVisibleHorAnim() {
        // The bar is made visible before the slide animation starts, so the animation runs on a
        // shown view rather than a hidden one.
        toolBarPlayingLand.setVisibility(View.VISIBLE);
        // The animation is loaded fresh for each tab change and started on the landscape playing
        // bar only.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.toolbar_slide_out);
        toolBarPlayingLand.startAnimation(animation);
    }
}
