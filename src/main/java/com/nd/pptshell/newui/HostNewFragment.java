/*
 * Runs the main remote-control screen. One PlayView shows the current slide image, and it sits
 * either in a portrait layout (a thumbnail drawer with a title bar and a remark panel) or in a
 * landscape layout (a page control and a stripped title bar). Tool features are BaseCommand
 * objects kept in commandMap. They are built and created once the view exists, run through
 * executeCommand (directly or via ExecuteCommandEvent) and destroyed with the view. Slide data
 * arrives through EventBus events and the GlobalParams/ConstantUtils statics, and updatePPT plus
 * selectThumbList turn the shown page number into an image, a list selection and a page label.
 * Orientation changes move the same PlayView and floating palette between containers, while guide
 * overlays follow the states kept in GuideStateStorage.
 */
package com.nd.pptshell.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.ppt.guide.MoveingLightGuide;
import com.nd.ppt.guide.ViewGuide;
import com.nd.ppt.guide.WindowGuide;
import com.nd.ppt.guide.interfaces.GuideViewListener;
import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.command.ScreenLiveCommand;
import com.nd.pptshell.command.PutScreenCommand;
import com.nd.pptshell.command.AirMouseCommand;
import com.nd.pptshell.command.LocalPptCommand;
import com.nd.pptshell.command.NewMagnifyingCommand;
import com.nd.pptshell.command.NewSpotlightCommand;
import com.nd.pptshell.command.BlackboardCommand;
import com.nd.pptshell.command.BlackScreenCommand;
import com.nd.pptshell.command.EncourageNewCommand;
import com.nd.pptshell.command.EncourageCommand;
import com.nd.pptshell.command.CalculatorCommand;
import com.nd.pptshell.command.AiAssistantCommand;
import com.nd.pptshell.command.AnswerProgressCommand;
import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.command.ImageContractCommand;
import com.nd.pptshell.command.LandToolbarCommand;
import com.nd.pptshell.command.LaserCommand;
import com.nd.pptshell.command.MagicBrushCommand;
import com.nd.pptshell.command.MediaControlCommand;
import com.nd.pptshell.command.NewPptVideoCommand;
import com.nd.pptshell.command.PlayPptCommand;
import com.nd.pptshell.command.QuickTransferNewCommand;
import com.nd.pptshell.command.QuickTransferVideoCommand;
import com.nd.pptshell.command.RequestRemarkCommand;
import com.nd.pptshell.command.ShortcutLazerCommand;
import com.nd.pptshell.command.ToolBarCommand;
import com.nd.pptshell.command.WirelessMouseCommand;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.common.listener.OnTabListener;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.event.AiAssistantReConnectEvent;
import com.nd.pptshell.event.ChangeScreenOrientationEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.FeedbackMsgHintShowEvent;
import com.nd.pptshell.event.GestureOperatorEvent;
import com.nd.pptshell.event.HDSlideTransCompleteEvent;
import com.nd.pptshell.event.HideLandToolbarEvent;
import com.nd.pptshell.event.OnCloseToolInPortEvent;
import com.nd.pptshell.event.OnOpenToolInPortEvent;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.PPTChangeEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.PptInfoEvent;
import com.nd.pptshell.event.PptPageCountChangeEvent;
import com.nd.pptshell.event.PptSizeChangeEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.event.SlideTransCompleteEvent;
import com.nd.pptshell.event.SlideUpdatedEvent;
import com.nd.pptshell.event.UserOnlineEvent;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fileintertransmission.util.PopWindowUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.other.listener.MainActivityInteractionListener;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.playview.listener.OnGestureEventListener;
import com.nd.pptshell.playview.listener.OnPlayViewEventListener;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;
import com.nd.pptshell.remark.HorizontalRemarkView;
import com.nd.pptshell.remark.VerticalRemarkView;
import com.nd.pptshell.slidemenu.feedback.WebIMBubblePopupWindow;
import com.nd.pptshell.slidemenu.hd.EnumHdMode;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.thumb.ThumbnailView;
import com.nd.pptshell.thumblist.DrawerEventAdapter;
import com.nd.pptshell.thumblist.ThumbListAdapter;
import com.nd.pptshell.thumblist.ThumblistDrawerView;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.Page.PageTool;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.screenprojection.command.ScreenShotCommand;
import com.nd.pptshell.tools.screenprojection.service.FloatWindowsService;
import com.nd.pptshell.toolsetting.common.ToolAttrManager;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingPenStyle;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.pptshell.util.AndroidSystemUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.HDThumbHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ThumbHelper;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.HostFragmentDialog;
import com.nd.pptshell.widget.PageControlView;
import com.nd.pptshell.widget.PptFloatingPalettes;
import com.nd.smartcan.accountclient.UCManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面的片段
 */
public class HostNewFragment extends Fragment
        implements ThumbListAdapter.ThumbnailLoadingDelegate,
        TitleBar.OnTitleBarClickListener,
        VerticalRemarkView.ActionCallBack,
        View.OnClickListener,
        DrawerEventAdapter.DrawerStateListener,
        OnPlayViewEventListener,OnPptImageLoadedListener, PermissionUtils.OnPermissionRequestCallBack {

    private static final String Tag = "HostNewFragment";
    private TitleBar titleBarPort;
    private TitleBar titleBarLand;
    private ThumblistDrawerView thumblistViewPort;
    private BaseToolSettingView toolSettingViewPort;
    private BaseToolSettingView toolSettingViewLand;
    private ViewGroup floatingPalettesContainerPort;
    private PptFloatingPalettes floatingPalettes;
    private RelativeLayout titlebarToolbarLand;//横屏左上角控件容器
    private ViewGroup playViewLayerPort;
    private ViewGroup playViewContainerPort;
    private ViewGroup playViewContainerLand;
    private VerticalRemarkView remarkViewPort;
    private HorizontalRemarkView remarkViewLand;

    /**
     * Page size the thumbnail list was last loaded with. Both stay 0 until the first slide image
     * reports its size in onPptImageLoaded. A zero height is the signal that the list has never
     * been sized.
     */
    private int pptWidth;
    private int pptHeight;

    private PageControlView pageControlView;

    /**
     * Holds one command per Command key. Commands are added in initCommands and swapped in and out
     * in the UserOnlineEvent handler, so a lookup for a key with no entry returns null.
     */
    private final Map<Command, BaseCommand> commandMap = new HashMap<>();

    /**
     * Created in onCreateView. Every postDelayed in this class (guide delay, mutex-tool delay,
     * page-button fade, AI tip) depends on it existing first.
     */
    private Handler handler;
    /**
     * Fades the landscape page control to half opacity. animationOfPageBtn posts it 3 seconds
     * after the last page-button tap.
     */
    private Runnable animationRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // The check skips the fade when the control is already dimmed, so a second run
                // does not replay the animation.
                if (pageControlView.getAlpha() == 1.0f) {
                    Animation animation = new AlphaAnimation(1, 0.5f);
                    animation.setDuration(100);
                    pageControlView.startAnimation(animation);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // AlphaAnimation only changes how the view is drawn, and no fill-after
                            // is set here. Without this setAlpha the control would jump back to
                            // full opacity when the animation ends.
                            pageControlView.setAlpha(0.5f);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            }
        }
    };

    /**
     * A single PlayView instance. The orientation switch methods detach it and re-add it to the
     * portrait or landscape container instead of creating a second one.
     */
    private PlayView playView;
    private ViewGroup containerLand;
    private ViewGroup containerPort;
    private TextView toPortTextView;
    private TextView pptIndexTextViewLand;

    /**
     * 延迟处理教程
     */
    private static final long MAIN_GUIDE_DELAY_SHOW_TIME = 1000;

    /**
     * Creates the handler before the layout is inflated, so it is ready for the delayed posts made
     * during onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        return inflater.inflate(R.layout.fragment_host_new, container, false);
    }

    /**
     * Destroys every command and stops event delivery when the view goes away. The map entries
     * themselves are kept.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Iterates a HashMap, so commands are destroyed in no fixed order.
        for (BaseCommand command : commandMap.values()) {
            command.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The order of calls matters here. initView sets up the views that initThumblistView and
     * initTitleBar use. initCommands fills commandMap before registering with EventBus, because
     * sticky events are delivered right at register() and their handlers (UserOnlineEvent,
     * PPTPlayStatusEvent, HideLandToolbarEvent) touch commands, floatingPalettes and views.
     * initGuide runs last because it reads titleBarPort and floatingPalettes.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initThumblistView(view);
        initCommands(view);
        GlobalParams.UIInited();

        EventBus.getDefault().register(this);

        initGuide(view);

        dailyConnectionTaskSchedule();
    }

    /**
     * Builds every tool command against the host activity and the fragment's root view, then calls
     * create on each. Constructing all of them first means create() runs only once the whole map
     * is filled.
     */
    private void initCommands(View fragmentHostView) {
        Log.i(Tag, "All command create start");

        commandMap.put(Command.QUICK_TRANSFER, new QuickTransferNewCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.WIRELESS_MOUSE, new WirelessMouseCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.IMAGE_CONTRACT, new ImageContractCommand(getActivity()));
        commandMap.put(Command.BRUSH, new MagicBrushCommand(getActivity(), fragmentHostView));
        // Sets the magic pen style as the current pen style in ToolAttrManager, right after the
        // brush command is built.
        ToolAttrManager.getInstance(getActivity()).setPenStyle(SettingPenStyle.MAGIC_STYLE);
        commandMap.put(Command.LASER, new LaserCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.TOOL_BAR, new ToolBarCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.PLAY_PPT, new PlayPptCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.REMARK, new RequestRemarkCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.QUICK_TRANSFER_VEDIO, new QuickTransferVideoCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.TOOLBAR_LAND_SHOW, new LandToolbarCommand.ShowCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.TOOLBAR_LAND_HIDE, new LandToolbarCommand.HideCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.SHORTCUT_LASER, new ShortcutLazerCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.CALCULATOR, new CalculatorCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.ENCOURAGE, new EncourageCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.ENCOURAGE_NEW, new EncourageNewCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.BLACK_SCREEN, new BlackScreenCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.BLACKBOARD, new BlackboardCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.SPOTLIGHT, new NewSpotlightCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.MAGNIFYING_NEW, new NewMagnifyingCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.LOCAL_PPT, new LocalPptCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.AIRMOUSE, new AirMouseCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.PUT_SCREEN, new PutScreenCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.SCREEN_LIVE, new ScreenLiveCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.AI_ASSISTANT, new AiAssistantCommand(getActivity(), fragmentHostView));
        commandMap.put(Command.ANSWER_PROGRESS, new AnswerProgressCommand(getActivity(), fragmentHostView));

        // HashMap iteration order is not the insertion order, so create() is called in an
        // unspecified order.
        for (BaseCommand command : commandMap.values()) {
            command.create();
        }
        Log.i(Tag, "All command created");
    }

    /**
     * Fragments are re-instantiated by the framework through a public no-argument constructor, so
     * this must stay.
     */
    public HostNewFragment() {
    }

    /**
     * 初始化首页教程
     *
     * @param rootView
     */
    private void initGuide(View rootView) {
        // Resets guide states on each view creation. The play-PPT state goes back to NONE. Any
        // guide that onDetach or onConfigurationChanged marked CANCEL goes back to NONE so it can
        // be offered again.
        GuideStateStorage.savePlayPptState(getContext(), GuideStateStorage.NONE);
        if (GuideStateStorage.loadHideToolsBarState(getContext()) == GuideStateStorage.CANCEL) {
            GuideStateStorage.saveHideToolsBarState(getContext(), GuideStateStorage.NONE);
        }
        if (GuideStateStorage.loadSlidePageState(getContext()) == GuideStateStorage.CANCEL) {
            GuideStateStorage.saveSlidePageState(getContext(), GuideStateStorage.NONE);
        }
        //横屏时放大缩小操作教程
        if (GuideStateStorage.loadMagnifierOperateState(getContext()) == GuideStateStorage.CANCEL){
            GuideStateStorage.saveMagnifierOperateState(getContext(), GuideStateStorage.NONE);
        }
        // Registers what happens when the main-page guide is removed. It marks that guide DONE,
        // then shows the sync-PPT dialog that a PPTChangeEvent deferred while the guide was up,
        // then the account-sync dialog if a user is set. The getContext check covers removal after
        // the fragment has detached.
        WindowGuide.addMainPageGuide(getContext(), new GuideViewListener() {
            @Override
            public void onRemove() {
                if (getContext() != null) {
                    GuideStateStorage.saveMainPageState(getContext(), GuideStateStorage.DONE);
                    if (MainNewActivity.isAcceptSyncPpt) {
                        getDialogs().showSyncPPTDialog();
                        MainNewActivity.isAcceptSyncPpt = false;
                    }
                    if (MainNewActivity.currentUser != null && getActivity() != null && !getActivity().isFinishing()){
                        ((BaseActivity)getActivity()).showSyncAccountDialog(UCManager.getInstance().getCurrentUser());
                    }
                }
            }
        });
        // Waits MAIN_GUIDE_DELAY_SHOW_TIME (1000 ms) before showing guides. It re-checks context
        // and activity because the fragment may be gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("ViewGuide!!!", "First in: ");
                if (getContext() != null && getActivity() != null && !getActivity().isFinishing()) {
                    // Anchors the main-page guide on the portrait title bar's left button and the
                    // palette's orientation switch button. Both exist because initView has already
                    // run.
                    WindowGuide.showMainPageGuide(getContext(), titleBarPort.findViewById(R.id.titlebar_left_btn), floatingPalettes.getSwitchOrientButtion(), ConstantUtils.PPT_PLAY_STATUS);
                    // The play-button animation and tools-box guide apply only when nothing is
                    // playing and the screen is portrait. The tools-box guide is shown if the main
                    // guide is already DONE; otherwise the tools-box state is stored as DONE
                    // instead.
                    if (!ConstantUtils.PPT_PLAY_STATUS && ScreenUtils.isPortOrientation(getContext())) {
                        showPlayPptBtnAnim(getActivity().getWindow().getDecorView());
                        if (GuideStateStorage.loadMainPageState(getContext()) == GuideStateStorage.DONE) {
                            WindowGuide.showToolsBoxGuide(getContext());
                        } else {
                            GuideStateStorage.saveToolsBoxState(getContext(), GuideStateStorage.DONE);
                        }
                    }
                }
            }
        }, MAIN_GUIDE_DELAY_SHOW_TIME);
        //进入主页时隐藏扫光引导
        MoveingLightGuide.dismissScanBtnAnim(getActivity());
    }

    private HostFragmentDialog dialogs;

    /**
     * Lazily creates one HostFragmentDialog bound to the current activity and reuses it for the
     * sync-PPT dialogs.
     */
    private HostFragmentDialog getDialogs() {
        if (dialogs == null) {
            dialogs = new HostFragmentDialog(getActivity());
        }
        return dialogs;
    }

    /**
     * Looks up the portrait and landscape views and configures them. It also places the PlayView
     * with a fresh floating palette in portrait mode and builds both title bars.
     */
    private void initView(View rootView) {
        containerLand = (ViewGroup) rootView.findViewById(R.id.container_land);
        containerPort = (ViewGroup) rootView.findViewById(R.id.container_port);
        // Shows the container matching the current orientation. After this, onConfigurationChanged
        // flips the two visibilities.
        if (ScreenUtils.isLand(getContext())) {
            containerLand.setVisibility(View.VISIBLE);
            containerPort.setVisibility(View.GONE);
        } else {
            containerLand.setVisibility(View.GONE);
            containerPort.setVisibility(View.VISIBLE);
        }

        thumblistViewPort = (ThumblistDrawerView) rootView.findViewById(R.id.thumblist_view_port);
        thumblistViewPort.getThumblistView().setLoadingImageResource(R.drawable.ppt_default_small);
        toolSettingViewPort = (BaseToolSettingView) rootView.findViewById(R.id.tool_setting_port);
        toolSettingViewLand = (BaseToolSettingView) rootView.findViewById(R.id.tool_setting_land);

        toolSettingViewPort.initData(PanelType.PANEL_LIGHT, null);
        toolSettingViewLand.initData(PanelType.PANEL_LIGHT, null);

        ViewGroup.MarginLayoutParams tsvpLp = (ViewGroup.MarginLayoutParams)toolSettingViewPort.getLayoutParams();
        // The portrait tool-setting panel and the portrait palette container both get the same 193
        // dp top margin.
        tsvpLp.topMargin = DeviceUtil.dp2px(getContext(), 193);

        floatingPalettesContainerPort = (ViewGroup) rootView.findViewById(R.id.floating_palette_container_port);
        ViewGroup.MarginLayoutParams fpcpLp = (ViewGroup.MarginLayoutParams)floatingPalettesContainerPort.getLayoutParams();
        fpcpLp.topMargin = DeviceUtil.dp2px(getContext(), 193);

        playViewLayerPort = (ViewGroup) rootView.findViewById(R.id.playview_layer_port);
        playViewContainerPort = (ViewGroup) rootView.findViewById(R.id.playview_container_port);
        playViewContainerLand = (ViewGroup) rootView.findViewById(R.id.playview_container_land);

        remarkViewPort = (VerticalRemarkView) rootView.findViewById(R.id.vrv_vertical_remark_port);
        remarkViewPort.setCallBack(this);
        remarkViewPort.setCustomText(0, "");
        remarkViewLand = (HorizontalRemarkView) rootView.findViewById(R.id.rhv_remark_view_land);

        // The page control is looked up inside the landscape container, so it exists only in that
        // layout.
        pageControlView = (PageControlView) containerLand.findViewById(R.id.view_page_control);
        pageControlView.setSwitchPageButtonClickListener(this);

        playView = (PlayView) rootView.findViewById(R.id.playview);
        playView.setLoadingPlaceholderImage(R.drawable.ppt_default);
        playView.setEndOfPlayingImage(R.drawable.endplaying);
        playView.addOnPlayViewEventListener(this);
        playView.addOnPptImageLoadedListener(this);
        playView.setOnGestureEventListener(onGestureEventListener);
        // Zoom starts disabled and the view starts in portrait mode. Later mode changes happen in
        // switchPlayViewToPort/Land.
        playView.setEnableZoom(false);
        playView.setPortMode();
        // Passing true creates the first palette instance, so floatingPalettes is non-null from
        // here on.
        addFloatingPaletteToPlayView(true);

        toPortTextView = (TextView) rootView.findViewById(R.id.btn_to_port);
        Drawable toPortDrawable = getContext().getResources().getDrawable(R.drawable.btn_to_port);
        // setCompoundDrawables uses the drawable's own bounds, so the 15 dp square set here fixes
        // the icon size next to the text.
        toPortDrawable.setBounds(0, 0, DeviceUtil.dp2px(getContext(), 15), DeviceUtil.dp2px(getContext(), 15));
        toPortTextView.setCompoundDrawables(toPortDrawable, null, null, null);
        toPortTextView.setCompoundDrawablePadding(DeviceUtil.dp2px(getContext(), 4));
        toPortTextView.setOnClickListener(this);

        titlebarToolbarLand = (RelativeLayout) rootView.findViewById(R.id.titlebar_toolbar_container_land);

        pptIndexTextViewLand = (TextView) rootView.findViewById(R.id.ppt_index_land);
        pptIndexTextViewLand.setOnClickListener(this);
        // Must run after thumblistViewPort is assigned, because the portrait title bar comes from
        // the drawer view.
        initTitleBar(rootView);

        // Shows the file-receive bubble under the portrait left title button when FileTransferUtil
        // reports a positive bubble count.
        if (FileTransferUtil.getBubbleTipsNumber(getContext()) > 0) {
            PopWindowUtil.showFileReceiveTipPop(getContext(), titleBarPort.findViewById(R.id.titlebar_left_btn));
        }
    }

    /**
     * Turns PlayView gestures into page turns, toolbar toggling and zoom/move messages sent to the
     * PC through TalkWithServer.
     */
    private OnGestureEventListener onGestureEventListener = new OnGestureEventListener.ListenerAdapter() {
        // Scale at the end of the previous pinch. It starts at 0, so the first pinch always
        // compares against 0.
        private float lastScale;

        // A left swipe moves to the next page and marks the slide-page guide DONE. It logs
        // analytics with source 2, while the buttons in onSwitchToNextPage pass 1.
        @Override
        public void onSlidingLeft() {
            PageTool.toNextPage();
            GuideStateStorage.saveSlidePageState(getContext(), GuideStateStorage.DONE);

            DataAnalysisHelper.getInstance().eventNextPage(2, ConstantUtils.PPT_PLAY_STATUS);
        }

        @Override
        public void onSlidingRight() {
            PageTool.toPrePage();
            GuideStateStorage.saveSlidePageState(getContext(), GuideStateStorage.DONE);

            DataAnalysisHelper.getInstance().eventPreviousPage(2, ConstantUtils.PPT_PLAY_STATUS);
        }

        // Returning true consumes the tap. That happens only in landscape with the brush lock off,
        // where the tap toggles the landscape toolbar and marks the hide-toolbar guide DONE; any
        // other tap is left to the PlayView.
        @Override
        public boolean onTab(OnTabListener.TabEventInfo tabInfo) {
            boolean isLand = ScreenUtils.isLand(App.context());
            if(isLand && (!ConstantUtils.BRUSH_LOCK_STATUS)) {
                LandToolbarCommand.showOrHideBar();
                GuideStateStorage.saveHideToolsBarState(getContext(), GuideStateStorage.DONE);
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onViewScale(float scale, float originCenterX, float originCenterY) {
            TalkWithServer.getInstance().getSendControlPPTGestureHelper().SendPPTGestureZoom(scale, originCenterX, originCenterY);
        }

        @Override
        public void onViewScaleEnd(float scale) {
            super.onViewScaleEnd(scale);
            // Logs a zoom analytics event only when the scale changed, with true when it grew.
            // Example: lastScale 1.0 and scale 1.5 gives true, 1.5 then 1.2 gives false, and a
            // repeat of 1.2 logs nothing.
            if (scale != lastScale) {
                DataAnalysisHelper.getInstance().eventZoomOutOrIn(scale > lastScale);
            }
            lastScale = scale;
        }

        @Override
        public void onViewMove(float relativeMovementX, float relativeMovementY) {
            TalkWithServer.getInstance().getSendControlPPTGestureHelper().SendPPTGestureMove(relativeMovementX, relativeMovementY);
        }
    };



    /**
     * Wires the portrait thumbnail drawer: this fragment gets drawer-state callbacks, and clicks
     * and scroll idles drive page jumps and analytics.
     */
    private void initThumblistView(View rootView) {
        thumblistViewPort.setDrawerStateListener(this);
        thumblistViewPort.setOnItemClickListener(new ThumbListAdapter.OnItemClickListener() {
            @Override
            public void onClick(ThumbnailView thumbnailView, int position) {
            	// List positions are 0-based and page numbers 1-based. Example: tapping position 4
            	// asks the PC to jump to page 5.
            	GlobalParams.showingThumbPageNum = position + 1;
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTSkipOrder(GlobalParams.showingThumbPageNum);

                // Source is 1 for a tap in the collapsed list and 2 when the drawer was open; the
                // drawer is closed as part of the jump.
                int operateFrom = 1;
                if (thumblistViewPort.isDrawerOpened()) {
                    thumblistViewPort.closeDrawer();
                    operateFrom = 2;
                }
                DataAnalysisHelper.getInstance().eventGotoPage(operateFrom, ConstantUtils.PPT_PLAY_STATUS);
            }
        });

        thumblistViewPort.getThumblistView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Logs only when scrolling settles. Which preview event is logged depends on
                // whether the drawer is open.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (thumblistViewPort.isDrawerOpened()) {
                        DataAnalysisHelper.getInstance().eventPortraitFlipPreview(ConstantUtils.PPT_PLAY_STATUS);
                    }else{
                        DataAnalysisHelper.getInstance().eventPortraitNormalPreview(ConstantUtils.PPT_PLAY_STATUS);
                    }
                }
            }
        });
    }

    /**
     * The portrait title bar belongs to the drawer view. Its right button is set up as an end-play
     * button, then hidden when no PPT is playing. The landscape title bar has both buttons hidden
     * and a blank title.
     */
    private void initTitleBar(View rootView) {
        titleBarPort = thumblistViewPort.getTitleBar();
        titleBarPort.setOnTitleBarClickListener(this);
        titleBarPort.showRightButton(true);
        titleBarPort.setRightButtonLevel(TitleBar.ButtonType.High);
        titleBarPort.setRightButtonText(getString(R.string.dlg_end_player));
        titleBarPort.showInlineStatusBar(true);
        if (!ConstantUtils.PPT_PLAY_STATUS) {
            titleBarPort.showRightButton(false);
        }
        titleBarPort.showLogo(false);

        titleBarLand = (TitleBar) rootView.findViewById(R.id.title_bar_land);
        titleBarLand.showRightButton(false);
        titleBarLand.showLeftButton(false);
        titleBarLand.setTitle(" ");
        titleBarLand.showInlineStatusBar(false);
        titleBarLand.showLogo(false);
    }

    /**
     * 关闭指定的界面，并返回是否成功
     */
    public boolean close() {
        // Returns true if something was closed. An open thumbnail drawer wins; otherwise the
        // result is whatever the toolbar command's closeToolbar reports. This needs the TOOL_BAR
        // entry that initCommands adds.
        boolean isCloseSubFunction = false;

        if (thumblistViewPort != null && thumblistViewPort.isDrawerOpened()) {
            thumblistViewPort.closeDrawer();
            isCloseSubFunction = true;
        } else {
            ToolBarCommand toolBarCommand = (ToolBarCommand)commandMap.get(Command.TOOL_BAR);
            isCloseSubFunction = toolBarCommand.closeToolbar();
        }

        return isCloseSubFunction;
    }

    /**
     * Set in onAttach and cleared in onDetach. onLeftClick depends on it being set between those
     * two.
     */
    MainActivityInteractionListener mainActivityInteractionListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects any host that does not implement MainActivityInteractionListener, so a wrong
        // host fails at attach time instead of on the first title-bar click.
        if (!(context instanceof MainActivityInteractionListener)) {
            throw new IllegalArgumentException("activity must implements MainActivityInteractionListener");
        }
        mainActivityInteractionListener = (MainActivityInteractionListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mainActivityInteractionListener = null;
        // Removes the play-button light animation and the tools-bar guide on leaving. A
        // hide-toolbar guide still at NONE becomes CANCEL, which initGuide turns back into NONE
        // next time.
        MoveingLightGuide.dismissPlayPptBtnAnim(getActivity());
        if (GuideStateStorage.loadHideToolsBarState(getContext()) == GuideStateStorage.NONE) {
            GuideStateStorage.saveHideToolsBarState(getContext(), GuideStateStorage.CANCEL);
        }
        ViewGuide.dismissToolsBarGuide((ViewGroup) getActivity().getWindow().getDecorView());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = false;
        // Order per branch: hide the old container, move the PlayView and palette, sync the tool
        // panel, then show the new container. Both containers are never visible together.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerPort.setVisibility(View.GONE);
            switchPlayViewToLand();
            toolSettingViewLand.syncStateWhenOrientationChange();
            containerLand.setVisibility(View.VISIBLE);

            isLandscape = true;
            DataAnalysisHelper.getInstance().eventLandScapePreview(ConstantUtils.PPT_PLAY_STATUS);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            containerLand.setVisibility(View.GONE);
            switchPlayViewToPort();
            toolSettingViewPort.syncStateWhenOrientationChange();
            containerPort.setVisibility(View.VISIBLE);
            // Leaving landscape before the hide-toolbar guide finished marks it CANCEL and removes
            // its overlay.
            if (GuideStateStorage.loadHideToolsBarState(getContext()) == GuideStateStorage.NONE) {
                GuideStateStorage.saveHideToolsBarState(getContext(), GuideStateStorage.CANCEL);
                ViewGuide.dismissToolsBarGuide((ViewGroup) getActivity().getWindow().getDecorView());
            }
            // The tools-box guide is only requested while still attached, since it needs a
            // context.
            if (!isDetached()) {
                WindowGuide.showToolsBoxGuide(getContext());
            }

            DataAnalysisHelper.getInstance().eventPortraitPreview(ConstantUtils.PPT_PLAY_STATUS);
        }
        // Posted for every configuration change. Any orientation other than landscape or portrait
        // changes no layout and reports false.
        EventBus.getDefault().post(new OriChangeEvent(isLandscape));
    }

    /**
     * 切换放映界面为竖屏
     */
    private void switchPlayViewToPort() {
        // 把PlayView从原来的位置移除
        ((ViewGroup) playView.getParent()).removeView(playView);
        // 添加新的位置
        ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
        // Only width and height of these ViewPager params are used, both MATCH_PARENT, so the
        // PlayView fills the portrait container.
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        playViewContainerPort.addView(playView, lp);

        // While a brush, magnifier, spotlight or laser is active, the new palette goes into the
        // separate portrait container instead of the PlayView toolbar, matching the placement used
        // by OnOpenToolInPortEvent.
        if(ConstantUtils.BRUSH_STATUS || ConstantUtils.MAGNIFYING_GLASS_STATUS||ConstantUtils.SPOTLIGHT_STATUS ||ConstantUtils.LASER_POINTER_STATUS){
            addFloatingPaletteToMainFrame(true);
        }else{
            addFloatingPaletteToPlayView(true);
        }
        /* 更改PlayView属性 */
        playView.setPortMode();
        playView.setTopToolbarVisible(true);
        playView.setPageNavigateButtonsVisible(true);
        // Reloads the slide image so it is laid out again for the new mode.
        playView.reloadPptImage(true);
    }

    /**
     * 切换放映界面为横屏
     */
    private void switchPlayViewToLand() {
        // 把PlayView从原来的位置移除
        ((ViewGroup) playView.getParent()).removeView(playView);
        // 添加新的位置
        ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
        // Same fill-parent placement as the portrait switch, this time in the landscape container.
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        playViewContainerLand.addView(playView, lp);
        // In landscape the palette is always attached to the PlayView, whichever tool is active.
        addFloatingPaletteToPlayView(true);
        /* 更改PlayView属性 */
        playView.setLandMode();
        playView.setPageNavigateButtonsVisible(false);
        playView.reloadPptImage(true);
        // The page control is hidden on entering landscape. animationOfPageBtn changes its alpha
        // but not its visibility.
        pageControlView.setVisibility(View.GONE);
    }

    /**
     * 新建浮动画笔对象
     */
    private void createNewPptFloatingPalettes() {
        // Each new palette gets a fixed view id and this fragment as the click listener of its
        // orientation button, which onClick routes to switchOrientation.
        floatingPalettes = new PptFloatingPalettes(getContext());
        floatingPalettes.setId(R.id.playview_top_floating_palettes);
        floatingPalettes.getSwitchOrientButtion().setOnClickListener(this);
    }

    /**
     * 将浮动画笔添加到PlayView中
     *
     * @param createNewInstance 是否创建新实例
     */
    private void addFloatingPaletteToPlayView(boolean createNewInstance) {
        // A view can have only one parent, and adding one that still has a parent throws. So the
        // current palette is detached from wherever it sits before being placed again.
        if (floatingPalettes != null) {
            ViewGroup viewGroup = (ViewGroup) floatingPalettes.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(floatingPalettes);
            }
        }
        // A new palette is built when the caller asks for one or when none exists yet. false
        // reuses the current instance, which keeps its state across a tool opening and closing.
        boolean isAddNew = true;
        if (!createNewInstance && floatingPalettes != null) {
            isAddNew = false;
        }

        if (isAddNew) {
            createNewPptFloatingPalettes();
        }

        // Clears the PlayView's top toolbar first so only the current palette is shown there.
        playView.removeAllTopToolbarItem();
        playView.addTopToolbarItem(floatingPalettes);
    }

    /**
     * 将浮动画笔添加到MainFrame中
     *
     * @param createNewInstance 是否创建新实例
     */
    private void addFloatingPaletteToMainFrame(boolean createNewInstance) {
        // Same detach-and-maybe-recreate steps as addFloatingPaletteToPlayView. The target is the
        // portrait palette container instead.
        if (floatingPalettes != null) {
            ViewGroup viewGroup = (ViewGroup) floatingPalettes.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(floatingPalettes);
            }
        }
        boolean isAddNew = true;
        if (!createNewInstance && floatingPalettes != null) {
            isAddNew = false;
        }

        if (isAddNew) {
            createNewPptFloatingPalettes();
        }
        // Wrap-content, vertically centered FrameLayout params for the portrait palette container.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER_VERTICAL;
        floatingPalettesContainerPort.addView(floatingPalettes, lp);
    }

    /**
     * On reconnect the AI command is told not to send the open request to the PC, then run.
     * AI_ASSISTANT is not a mutex tool, so executeCommand runs it at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AiAssistantReConnectEvent event) {
        AiAssistantCommand cmd = (AiAssistantCommand) commandMap.get(Command.AI_ASSISTANT);
        cmd.setSendOpenToPc(false);
        executeCommand(Command.AI_ASSISTANT);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnOpenToolInPortEvent event) {
        // Opening a tool in portrait hides the drawer content and the remark panel. The same
        // palette instance moves to the portrait container, and the play toolbar slides out.
        thumblistViewPort.setDrawerContentVisibility(View.INVISIBLE, true);
        remarkViewPort.setVisibility(View.INVISIBLE);
        if (ScreenUtils.isPortOrientation(getContext())) {
            addFloatingPaletteToMainFrame(false);
        }
        final View toolbar = containerPort.findViewById(R.id.toolbar_play_view_port);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pptshell_toolsetting_bottom_out);
        animation.setAnimationListener(new ThumblistDrawerView.AnimListenerAdatper() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // GONE is set only after the slide-out ends, so the toolbar stays visible while it
                // animates away.
                toolbar.setVisibility(View.GONE);
            }
        });
        // Cancels any running slide-in so it cannot leave the toolbar visible after this
        // slide-out.
        toolbar.clearAnimation();
        toolbar.startAnimation(animation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnCloseToolInPortEvent event) {
        // Reverses OnOpenToolInPortEvent: drawer content and remark come back, and the same
        // palette returns to the PlayView toolbar.
        thumblistViewPort.setDrawerContentVisibility(View.VISIBLE, true);
        remarkViewPort.setVisibility(View.VISIBLE);
        if (ScreenUtils.isPortOrientation(getContext())) {
            addFloatingPaletteToPlayView(false);
        }
        // The play toolbar slides back only while a PPT is playing. The status is read again when
        // the animation ends, because play may stop during the animation.
        if (ConstantUtils.PPT_PLAY_STATUS) {
            final View toolbarPlayingPort = containerPort.findViewById(R.id.toolbar_play_view_port);
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pptshell_toolsetting_bottom_in);
            animation.setAnimationListener(new ThumblistDrawerView.AnimListenerAdatper() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    if (ConstantUtils.PPT_PLAY_STATUS) {
                        toolbarPlayingPort.setVisibility(View.VISIBLE);
                    }
                }
            });
            toolbarPlayingPort.clearAnimation();
            toolbarPlayingPort.startAnimation(animation);
        }
    }

    /**
     * Redraws the PlayView for a page, but only if that page is the one being shown, so updates
     * for other pages are ignored. Page 0 shows the loading image. A page past the total shows the
     * end image, but only while playing; otherwise it returns early and skips the remark request
     * and SlideUpdatedEvent. Example: with 10 pages, index 11 while playing shows the end image.
     */
    private void updatePPT(int index) {
        Log.d("######", "updatePPT index=" + index + ",current showingThumbPageNum=" + GlobalParams.showingThumbPageNum);
        if (index == GlobalParams.showingThumbPageNum) {

            if (index == 0) {
                getCurrentPlayView().showLoadingImage();
            } else if (index > GlobalParams.pptTotalPageNum) {
                if (!ConstantUtils.PPT_PLAY_STATUS) {
                    return;
                }
                getCurrentPlayView().showEndOfPlayingImage();
            } else {
                String path = ThumbHelper.sharedInstance().getThumbPath(index, true);
                // Also requests the next page's thumbnail path and discards it.
                ThumbHelper.sharedInstance().getThumbPath(index + 1, true);
                getCurrentPlayView().setPptImage(path);
                // HD handling runs only when a normal image path was found, so the HD image
                // replaces an image that is already shown.
                if (!TextUtils.isEmpty(path)) {
                    handleHdPPT(index);
                }
            }

            // 请求批注
            requestRemark();
            EventBus.getDefault().post(new SlideUpdatedEvent());
        }
    }

    private void handleHdPPT(int index) {
        // The HD mode preference holds an EnumHdMode ordinal. CLOSE does nothing. WIFI and
        // WIFI_AND_MOBILE both load the HD path when one exists, except that WIFI on a mobile
        // connection keeps the normal image.
        int hdMode = PreferenceUtil.getHdMode(getActivity());
        if (hdMode == EnumHdMode.CLOSE.ordinal()) {
            // 关闭高清模式不处理
        } else if (hdMode == EnumHdMode.WIFI.ordinal()) {//WIFI下才启用高清模式
            if (NetworkUtils.is3gConnected(getActivity())) {

                // On a mobile connection in WIFI mode, the HD-tip dialog appears only when the
                // stored "hd_mode_unwifi_tip" preference (default true) and the app-wide flag are
                // both true.
                boolean isTip = PreferenceUtil.getValue(getActivity(), "hd_mode_unwifi_tip", true);
                if (isTip && ConstantUtils.HD_MODE_UNWIFI_TIP_FOR_APPCATION) {
                    // 非WIFI连接且需要提示时才提示
                    HostFragmentDialog dialogs = new HostFragmentDialog(getActivity());
                    dialogs.showHdPPTTipDialog();
                }

            } else {
                final String HDpath = HDThumbHelper.sharedInstance().getThumbPath(index);
                if (!TextUtils.isEmpty(HDpath)) {
                    getCurrentPlayView().setPptImage(HDpath);
                }
            }

        } else if (hdMode == EnumHdMode.WIFI_AND_MOBILE.ordinal()) {
            // 无论有没有网络，都加载高清模式
            final String HDpath = HDThumbHelper.sharedInstance().getThumbPath(index);
            // An empty HD path leaves the normal image in place.
            if (!TextUtils.isEmpty(HDpath)) {
                getCurrentPlayView().setPptImage(HDpath);
            }
        }
    }

    private void initThumblistData() {
        // Rebuilds the drawer list for the current page count and size, then reselects the shown
        // page.
        thumblistViewPort.loadData(GlobalParams.pptTotalPageNum, pptWidth, pptHeight, this);

        selectThumbList();
    }

    private void selectThumbList() {
        // Clamps a page past the end to the last page. Example: 10 pages and page 12 showing
        // selects position 9 and shows "10/10".
        if (GlobalParams.showingThumbPageNum > GlobalParams.pptTotalPageNum) {
            thumblistViewPort.scrollToPosition(GlobalParams.pptTotalPageNum - 1);
            thumblistViewPort.selectItem(GlobalParams.pptTotalPageNum - 1);
            pptIndexTextViewLand.setText(GlobalParams.pptTotalPageNum + "/" + GlobalParams.pptTotalPageNum);
            pageControlView.setPage(GlobalParams.pptTotalPageNum, GlobalParams.pptTotalPageNum);
        } else {
            // Here only the label and page control are clamped to at least 1; the list calls use
            // the raw page number minus one. Example: page 3 of 10 selects position 2 and shows
            // "3/10".
            final int num = GlobalParams.showingThumbPageNum < 1 ? 1 : GlobalParams.showingThumbPageNum;
            final int i = GlobalParams.pptTotalPageNum < 1 ? 1 : GlobalParams.pptTotalPageNum;
            thumblistViewPort.scrollToPosition(GlobalParams.showingThumbPageNum - 1);
            thumblistViewPort.selectItem(GlobalParams.showingThumbPageNum - 1);
            pptIndexTextViewLand.setText(num + "/" + i);
            pageControlView.setPage(num, i);
        }
    }

    /**
     * Stores the loaded image size in the landscape or portrait globals according to the current
     * orientation. It does nothing once the fragment has no context.
     */
    private void saveWidthHeight(int imageWidth, int imageHeight) {
        if (getContext() != null) {
            if (ScreenUtils.isLand(getContext())) {
                ConstantUtils.LOCAL_PPT_WIDTH_LAND = imageWidth;
                ConstantUtils.LOCAL_PPT_HEIGHT_LAND = imageHeight;
            } else {
                ConstantUtils.LOCAL_PPT_WIDTH = imageWidth;
                ConstantUtils.LOCAL_PPT_HEIGHT = imageHeight;
            }
        }
    }

    private PlayView getCurrentPlayView() {
        return playView;
    }

    public void onNewTouchEvent() {
    }

    /**
     * Forwards the activity's permission result to PermissionUtils, which calls back
     * onPermissionsGranted or onPermissionsDenied here.
     */
    public void dealRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            // After request code 272 is granted, the quick-transfer video command starts
            // recording. The instanceof test also rejects a missing entry.
            case 272: {
                BaseCommand cmdVideo = commandMap.get(Command.QUICK_TRANSFER_VEDIO);
                if (cmdVideo != null && cmdVideo instanceof QuickTransferVideoCommand) {
                    QuickTransferVideoCommand command = (QuickTransferVideoCommand) cmdVideo;
                    command.takeVideo();
                }
                break;
            }
            // After request code 273 is granted, the AI assistant is opened.
            case 273: {
                BaseCommand cmdAI = commandMap.get(Command.AI_ASSISTANT);
                if (cmdAI != null && cmdAI instanceof AiAssistantCommand) {
                    AiAssistantCommand command = (AiAssistantCommand) cmdAI;
                    command.openAiAssistant();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        switch (requestCode) {
            // Request code 258 uses a literal message; the other codes use string resources, and
            // 262, 272 and 273 share the same audio-permission message.
            case 258:
                ToastHelper.showShortToast(getActivity(), "没有权限访问本地相册");
                break;
            case 261:
                ToastHelper.showShortToast(getActivity(), R.string.toast_no_photo_permission);
                break;
            case 262:
                ToastHelper.showShortToast(getActivity(), R.string.toast_no_audio_permission);
                break;
            case 272:
                ToastHelper.showShortToast(getActivity(), R.string.toast_no_audio_permission);
                break;
            case 273:
                ToastHelper.showShortToast(getActivity(), R.string.toast_no_audio_permission);
            default:
                break;
        }
    }

    /**
     * 请求批注
     */
    private void requestRemark() {
        // Runs the remark command so the PC sends the notes for the current page. This needs the
        // REMARK entry that initCommands adds.
        RequestRemarkCommand remarkCommand = (RequestRemarkCommand) commandMap.get(Command.REMARK);
        remarkCommand.execute();
    }


    @Override
    public void loadThumbnail(ThumbnailView thumbnailView, int position) {
        // 从文件中加载缩略图
        Log.i(Tag, "loadThumbnail " + position);
        // Adapter positions are 0-based, so position 0 loads page 1. A null path leaves the
        // thumbnail view as it was, and the file is decoded on the calling thread.
        String path = ThumbHelper.sharedInstance().getThumbPath(position + 1, true);
        if (path != null) {
            thumbnailView.setImageBitmap(BitmapFactory.decodeFile(path));
        }
    }

    @Override
    public void onLeftClick() {
        // The left title button is handled by the host activity through the listener captured in
        // onAttach.
        mainActivityInteractionListener.onTitleBarLeftClick();
    }

    @Override
    public void onRightClick() {
        // The right title button ends play by running the play command, and only while playing,
        // matching when initTitleBar shows it.
        if(ConstantUtils.PPT_PLAY_STATUS) {
            PlayPptCommand command = (PlayPptCommand) commandMap.get(Command.PLAY_PPT);
            command.execute();
        }
    }

    @Override
    public void fold(boolean isClick) {
        // After the list changes size, the portrait play layer is given top padding equal to the
        // drawer's revealed height, so the slide stays below the drawer. Analytics is logged only
        // for a click.
        thumblistViewPort.expandHorizontalList();
        playViewLayerPort.setPadding(0, thumblistViewPort.getCurrentDrawerRevealSize(), 0, 0);
        if (isClick) {
            DataAnalysisHelper.getInstance().eventRemark(false, ConstantUtils.PPT_PLAY_STATUS);
        }
    }

    @Override
    public void unfold() {
        // Mirror of fold with the list collapsed. This path always logs the remark analytics
        // event.
        thumblistViewPort.collapseHorizontalList();
        playViewLayerPort.setPadding(0, thumblistViewPort.getCurrentDrawerRevealSize(), 0, 0);
        DataAnalysisHelper.getInstance().eventRemark(true, ConstantUtils.PPT_PLAY_STATUS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideTransCompleteEvent event) {
        Log.i(Tag, "收到缩略图更新通知 " + event.pageNum);
        // A finished slide transfer updates that page's thumbnail at position pageNum - 1.
        // updatePPT then redraws the PlayView only if that page is the one being shown.
        String path = ThumbHelper.sharedInstance().getThumbPath(event.pageNum, false);
        thumblistViewPort.getThumblistView().setThumbnailByPosition(event.pageNum - 1, path);

        updatePPT(event.pageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HDSlideTransCompleteEvent event) {
        Log.i(Tag, "收到高清缩略图更新通知 " + event.pageNum);
        // Sets the PlayView image to the HD file for the event's page.
        final String path = HDThumbHelper.sharedInstance().getThumbPath(event.pageNum);
        getCurrentPlayView().setPptImage(path);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTChangeEvent event) {
        // The flag records a pending sync request. The dialog is shown now only if the main guide
        // is finished or the screen is not portrait, and then the sticky event and the flag are
        // cleared. Otherwise the guide's onRemove shows it later.
        MainNewActivity.isAcceptSyncPpt = true;
        if (GuideStateStorage.loadMainPageState(getContext()) == GuideStateStorage.DONE || !ScreenUtils.isPortOrientation(getContext())) {
            getDialogs().showSyncPPTDialog();
            EventBus.getDefault().removeStickyEvent(event);
            MainNewActivity.isAcceptSyncPpt = false;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideChangeEvent event) {
        // The sticky event is removed first, so re-registering after a view rebuild does not
        // replay it. The list and the image are then brought to the current page.
        EventBus.getDefault().removeStickyEvent(event);
        selectThumbList();
        updatePPT(GlobalParams.showingThumbPageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExecuteCommandEvent event) {
        // Lets other components run a tool by posting its Command key.
        executeCommand(event.command);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PptInfoEvent event) {
        // The sticky event is cleared, then page 1's thumbnail path is requested ahead of time.
        // Placeholder images switch to the ndpx variants when the file name ends in ".ndpx".
        EventBus.getDefault().removeStickyEvent(event);
        //先预加载文件夹下的第一张图，方便加载以加速
        ThumbHelper.sharedInstance().getThumbPath(1, true);

        if (!TextUtils.isEmpty(GlobalParams.pptFileName)) {
            if (playView != null) {
                int type = R.drawable.ppt_default;
                if(GlobalParams.pptFileName.endsWith(".ndpx")) {
                    type = R.drawable.ppt_default_ndpx;
                }
                playView.setLoadingPlaceholderImage(type);
            }
            if (thumblistViewPort != null && thumblistViewPort.getThumblistView() != null) {
                int type = R.drawable.ppt_default_small;
                if(GlobalParams.pptFileName.endsWith(".ndpx")) {
                    type = R.drawable.ppt_default_ndpx_small;
                }
                thumblistViewPort.getThumblistView().setLoadingImageResource(type);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PptPageCountChangeEvent event) {
        // A page-count change reloads the drawer list at the current size and redraws the shown
        // page.
        EventBus.getDefault().removeStickyEvent(event);
        initThumblistData();
        updatePPT(GlobalParams.showingThumbPageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(UserOnlineEvent event) {
        // Reconnection replaces the video-related command. Whichever of PPT_VIDEO and
        // MEDIA_CONTROL exists is destroyed and removed, then exactly one is created.
        // MediaControlCommand is used when the PC supports media control, NewPptVideoCommand
        // otherwise. Nothing is created while there is no view.
        EventBus.getDefault().removeStickyEvent(event);

        BaseCommand videoCommand = commandMap.get(Command.PPT_VIDEO);
        if (videoCommand != null) {
            videoCommand.destroy();
            commandMap.remove(Command.PPT_VIDEO);
        }

        BaseCommand ctrlCommand = commandMap.get(Command.MEDIA_CONTROL);
        if (ctrlCommand != null) {
            ctrlCommand.destroy();
            commandMap.remove(Command.MEDIA_CONTROL);
        }

        if(getView() != null) {
            boolean isSupportMediaControl = GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.MEDIA_CONTROL);
            if (isSupportMediaControl) {
                BaseCommand command = new MediaControlCommand(getActivity(), getView());
                commandMap.put(Command.MEDIA_CONTROL, command);
                command.create();
            } else {
                BaseCommand command = new NewPptVideoCommand(getActivity(), getView());
                commandMap.put(Command.PPT_VIDEO, command);
                command.create();
            }
        }
    }

    /**
     * 执行命令
     */
    private void executeCommand(Command command) {
        // Runs a command by key, and logs an error if the key has no entry. Magnifier, spotlight,
        // blackboard and brush first post CloseMutexToolsEvent so other exclusive tools can shut.
        // The command then runs 100 ms later, unless the activity is finishing by then.
        final BaseCommand baseCommand = commandMap.get(command);
        if(baseCommand != null) {
            //判断工具是否是互斥的，互斥工具需要先关闭
            if (command == Command.MAGNIFYING || command == Command.MAGNIFYING_NEW || command == Command.SPOTLIGHT
                    || command == Command.BLACKBOARD || command == Command.BRUSH) {
                EventBus.getDefault().post(new CloseMutexToolsEvent(command));
                //延时后再执行
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(getActivity() != null && !getActivity().isFinishing()) {
                            baseCommand.execute();
                        }
                    }
                }, 100);
            } else {
                baseCommand.execute();
            }
        } else {
            Log.e(Tag, "executeCommand() commandMap中没有这个Command");
        }
    }

    @Override
    public void onOpeningDrawer() {
        // Raises the drawer above its siblings while it opens, so it is drawn over the play area.
        thumblistViewPort.bringToFront();

        DataAnalysisHelper.getInstance().eventPortraitZoomPreview(ConstantUtils.PPT_PLAY_STATUS);
    }

    @Override
    public void onOpenedDrawer() {
    }

    @Override
    public void onClosingDrawer() {
    }

    @Override
    public void onClosedDrawer() {
    }

    @Override
    public void onSwitchToNextPage(PlayView playView) {
        // Shared by the PlayView's page buttons and the landscape next button. It turns the page,
        // shows the slide-page guide, and logs analytics with source 1.
        PageTool.toNextPage();
        WindowGuide.showSlidePageGuide(getContext(), playView);

        DataAnalysisHelper.getInstance().eventNextPage(1, ConstantUtils.PPT_PLAY_STATUS);
    }

    @Override
    public void onSwitchToPreviousPage(PlayView playView) {
        // Previous-page counterpart of onSwitchToNextPage, also logging source 1.
        PageTool.toPrePage();
        WindowGuide.showSlidePageGuide(getContext(), playView);

        DataAnalysisHelper.getInstance().eventPreviousPage(1, ConstantUtils.PPT_PLAY_STATUS);
    }

    @Override
    public void onPptImageLoaded(PlayView playView, Size pptSize) {
        // The size used is the PlayView's original image size, not the pptSize argument. A null
        // size does nothing.
        Size size = playView.getOriginalPptImageSize();
        if (size != null) {
            saveWidthHeight(size.getWidth(), size.getHeight());

            // Aspect ratios are compared as width×10/height in integers, and the list is reloaded
            // only when they differ. Example: 1920x1080 gives 17 and 1024x768 gives 13, so a
            // switch between them posts PptSizeChangeEvent and rebuilds the thumbnails. With no
            // earlier size (height 0) it always adopts the new one.
            if (pptHeight != 0) {
                int rat = pptWidth * 10 / pptHeight;
                int localRat = ConstantUtils.LOCAL_PPT_WIDTH * 10 / ConstantUtils.LOCAL_PPT_HEIGHT;
                if (rat != localRat) {
                    pptWidth = ConstantUtils.LOCAL_PPT_WIDTH;
                    pptHeight = ConstantUtils.LOCAL_PPT_HEIGHT;
                    EventBus.getDefault().post(new PptSizeChangeEvent());

                    initThumblistData();
                }
            } else {
                pptWidth = ConstantUtils.LOCAL_PPT_WIDTH;
                pptHeight = ConstantUtils.LOCAL_PPT_HEIGHT;
                EventBus.getDefault().post(new PptSizeChangeEvent());

                initThumblistData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the landscape "to portrait" button and the palette's orientation button flip
        // orientation. The index label opens the landscape thumbnail activity, and the landscape
        // page buttons turn pages and restart the page-control fade.
        if (v.getId() == R.id.btn_to_port || v.getId() == R.id.fl_switch_btn_container) {
            switchOrientation();
        } else if(v.getId() == R.id.ppt_index_land) {
            startActivity(new Intent(getContext(), ThumblistLandActivity.class));
            getActivity().overridePendingTransition(R.anim.thumblist_anim_slide_in_top, 0);

            DataAnalysisHelper.getInstance().eventLandscapeZoomPreview(ConstantUtils.PPT_PLAY_STATUS);
        } else if (v.getId() == R.id.img_last_page) {
            onSwitchToPreviousPage(playView);
            animationOfPageBtn();
        } else if (v.getId() == R.id.img_next_page) {
            onSwitchToNextPage(playView);
            animationOfPageBtn();
        }
    }

    public void animationOfPageBtn() {
        // Makes the page control fully opaque and restarts the 3-second fade timer. Example: taps
        // at 0 s and 2 s keep it opaque until 5 s.
        pageControlView.setAlpha(1f);
        handler.removeCallbacks(animationRunnable);
        handler.postDelayed(animationRunnable, 3000);
    }

    /**
     * 切换横竖屏
     */
    public void switchOrientation() {
        // Zoom is reset before the orientation request, so the new layout starts unzoomed. The
        // requested orientation is the opposite of the current one.
        playView.resetZoom();
        if (ScreenUtils.isLand(getContext())) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeScreenOrientationEvent event) {
        // Applies an orientation requested by another component through ScreenUtils.
        ScreenUtils.changeScreenOrientation(getActivity(), event.orientation);
    }

    /**
     * 发生界面交互时，需要重置放大状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GestureOperatorEvent event) {
        // Any interaction event clears the PlayView's local zoom.
        if (playView != null) {
            playView.resetZoomForLocal();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        // Laser, spotlight and both magnifiers reset local zoom and tell the PC to reset its
        // gesture state. This fragment also receives the events it posts itself from
        // executeCommand.
        if (event.command == Command.LASER || event.command == Command.SPOTLIGHT || event.command == Command.MAGNIFYING ||
                event.command == Command.MAGNIFYING_NEW) {

            if (playView != null) {
                playView.resetZoomForLocal();
            }
            TalkWithServer.getInstance().getSendControlPPTGestureHelper().SendPPTGestureReset();
        }

        // Magnifiers, spotlight, blackboard, quick answer and send task also close the thumbnail
        // drawer, or the landscape thumbnail activity. Brush matches neither group.
        if (event.command == Command.MAGNIFYING || event.command == Command.MAGNIFYING_NEW || event.command == Command.SPOTLIGHT
                || event.command == Command.BLACKBOARD || event.command == Command.QUICK_ANSWER || event.command == Command.SEND_TASK) {

            closeThumbDrawer();
        }
    }

    /**
     * 根据放映状态显示或隐藏引导
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTPlayStatusEvent event) {
        // Sticky, so it is replayed at registration. When not playing it shows the play-button
        // animation and the tools-box guide; when playing it hides them and closes the thumbnail
        // drawer.
        Log.i("ViewGuide!!!", "PPTPlayStatusEvent: " + event.getStatus());
        if (!event.getStatus()) {
            showPlayPptBtnAnim(getActivity().getWindow().getDecorView());
            WindowGuide.showToolsBoxGuide(getContext());
        } else {
            MoveingLightGuide.dismissPlayPptBtnAnim(getActivity());
            WindowGuide.dismissToolsBoxGuide(getContext());
            //关闭缩略图列表
            closeThumbDrawer();
        }

        // A main-page guide still on screen is dismissed and marked DONE whether play started or
        // stopped.
        if (WindowGuide.mainPageGuideView != null && WindowGuide.mainPageGuideView.isGuideShow()) {
            GuideStateStorage.saveMainPageState(getContext(), GuideStateStorage.DONE);
            WindowGuide.dismissMainPageGuide(getContext());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(HideLandToolbarEvent event) {
        // Sticky and replayed at registration, which happens after initView created
        // floatingPalettes. It shows or hides the palette's orientation button.
        floatingPalettes.getSwitchOrientButtion().setVisibility(event.isHide ? View.GONE : View.VISIBLE);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedbackMsgHintShowEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The unread-feedback bubble is anchored to the portrait title bar, and only when there
        // are unread messages and that bar is visible.
        if (FeedbackMsgHintShowEvent.sUnRead != 0 && titleBarPort != null && titleBarPort.getVisibility() == View.VISIBLE) {
            WebIMBubblePopupWindow.getInstance().showPop(getActivity(), titleBarPort, FeedbackMsgHintShowEvent.sUnRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        long beginTime = 0;
        // For request 228 both timestamps are taken during this callback and passed to the cancel
        // analytics event.
        if (requestCode == 228) {
            beginTime = System.currentTimeMillis();
        }

        // Runs only when screen projection is enabled. Given an OK result with data, it logs
        // analytics by play status and hands the data to ScreenShotCommand. It then starts
        // FloatWindowsService unless it is already running, in which case a toast says so. Any
        // other result shows a no-permission toast.
        if (requestCode == 4104) {  //抓屏截图请求
            if (ConstantUtils.hasScreenProjection) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (ConstantUtils.PPT_PLAY_STATUS) {
                        DataAnalysisHelper.getInstance().eventScreenSyncPlayPptProjectionConfirm();
                    } else {
                        DataAnalysisHelper.getInstance().eventScreenSyncProjectionConfirm();
                    }
                    ScreenShotCommand.setResultData(data);
                    if (!AndroidSystemUtil.isServiceRunning(App.context(), FloatWindowsService.class.getName())) {
                        ConstantUtils.isSetupScreenProjection = true;
                        getActivity().startService(new Intent(getActivity(), FloatWindowsService.class));
                    } else {
                        ToastHelper.showShortToast(App.context(), getString(R.string.put_screen_already_open));
                    }
                } else {
                    ToastHelper.showShortToast(App.context(), getString(R.string.put_screen_toast_not_permission));
                }
            }

        } else if ((requestCode == CroperHelper.REQUEST_CODE_CAPTURE_RECT || requestCode == CroperHelper.REQUEST_CODE_CAPTURE_CYCLE) && resultCode == Activity.RESULT_OK) {    //快传拍照，选取相册照片
            // Crop results from either capture mode go to the quick-transfer command, and only
            // when the result is OK.
            QuickTransferNewCommand quickTransferCmd = (QuickTransferNewCommand) commandMap.get(Command.QUICK_TRANSFER);
            quickTransferCmd.startImageOperateActivity(data);
        } else if (requestCode == 228) {
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventCancelImageQuick(ConstantUtils.PPT_PLAY_STATUS, beginTime, endTime);
        } else if (requestCode == 229) {    //人工智能返回
            //显示ai助手按钮气泡提示
            final AiAssistantCommand command = (AiAssistantCommand) commandMap.get(Command.AI_ASSISTANT);
            // The AI button tip is shown once. This needs the tip not yet shown, the assistant
            // enabled and an OK result. It appears after 500 ms, and then AI_ASSISTANT_TIP is set
            // so later returns skip it.
            if (!ConstantUtils.AI_ASSISTANT_TIP && ConstantUtils.AI_ASSISTANT_STATUS) {
                if (resultCode == Activity.RESULT_OK) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (command != null)  {
                                command.showTip();
                                ConstantUtils.AI_ASSISTANT_TIP = true;
                            }

                        }
                    }, 500);
                }
            }
        }
    }

    /**
     * 播放按钮开始动画的方法
     */
    private void showPlayPptBtnAnim(View view) {
        // Finds the play button inside the bt_right layout of the given root, usually the window's
        // decor view, and starts the moving-light animation on it.
        View llBtnRightLayout = view.findViewById(R.id.bt_right);
        MoveingLightGuide.showPlayPptBtnAnim(getActivity(), llBtnRightLayout.findViewById(R.id.btn_right));
    }

    /**
     * 连接移动端时触发每日连接的用户任务调度
     */
    private void dailyConnectionTaskSchedule() {
        // Posts the daily-connection user task once per view creation, with no extra data.
        UserTaskBusinessFactory.getInstance().getTaskScheduleBusiness()
        .postUserTaskSchedule("101ppt_linkMobile", null);

    }

    private void closeThumbDrawer() {
        // Uses the ConstantUtils.isLand flag to choose a target. In landscape it finishes the
        // thumbnail activity if that is the top activity; otherwise it closes the portrait drawer
        // if open.
        if (ConstantUtils.isLand) {
            WeakReference<Activity> act = App.getApp().getTopActivity();
            if (act != null && act.get() != null && act.get() instanceof ThumblistLandActivity) {
                act.get().finish();
            }
        } else {
            if (thumblistViewPort.isDrawerOpened()) {
                thumblistViewPort.closeDrawer();
            }
        }
    }
}
