/*
 * Runs the magic-brush drawing overlay that sits on top of the slide play view and mirrors its
 * strokes to the connected PC. execute toggles a session: openBrush adds a lazily built
 * MagicTextureView to the play view, shows the pen settings panel and sends a begin order.
 * closeBrush reverses those steps, sends an end order and drops the view, so the next open builds
 * a fresh one. Panel messages arrive through onReceive, EventBus events through the subscriber
 * methods, and state reported by the view through IBrushStateCallback; all of them funnel into the
 * inner BrushHelper, which converts between panel enums and the view's integer handles. Session
 * state is shared through the static flags ConstantUtils.BRUSH_STATUS and BRUSH_LOCK_STATUS, and
 * create must run before events or panel messages can reach this object.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nd.ppt.guide.PopupWindowGuideManager;
import com.nd.pptshell.R;
import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.brush.event.LandOnTouchEvent;
import com.nd.pptshell.brush.view.NewBrushView;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.event.BrushEvent;
import com.nd.pptshell.event.ChangeScreenOrientationEvent;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.HideLandToolbarEvent;
import com.nd.pptshell.event.OnCloseToolInPortEvent;
import com.nd.pptshell.event.OnOpenToolInPortEvent;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.SlideChangeEvent;
import com.nd.pptshell.event.SlideUpdatedEvent;
import com.nd.pptshell.event.SubjectToolDrawLine;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.magicbrush.BrushFacade;
import com.nd.pptshell.magicbrush.IBrushStateCallback;
import com.nd.pptshell.magicbrush.IMagicView;
import com.nd.pptshell.magicbrush.ITouchEvent;
import com.nd.pptshell.magicbrush.MagicBrush;
import com.nd.pptshell.magicbrush.MagicHelper;
import com.nd.pptshell.magicbrush.MagicTextureView;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.BrushDataHelper;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.common.ToolAttrManager;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.BrushModeType;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.MagicType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SettingType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.uitls.ResourceUtil;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.PptFloatingPalettes;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MagicBrushCommand extends BaseCommand implements IToolMessageListener,
        NewBrushView.OnLandTouchEventListenter {
    private static final String Tag = "MagicBrushCommand";


    /**
     * Created together with the overlay view in getBrushView, so it is null until the first open;
     * the panel and event handlers that use it assume a session has been opened at least once.
     */
    private BrushHelper mBrushHelper;


    /**
     * Last page number forwarded to the overlay. It is compared with GlobalParams.pptCurPageNum so
     * that a repeated update for the same page does not call goPage again.
     */
    private int mPageIndex;

    /**
     * Looked up again on each initLockBrushButton call, so after an orientation change it refers
     * to the button in the current layout.
     */
    private View lockBrushButton;

    /**
     * Non-null while a session exists. onCloseBrush sets it to null after destroy, and
     * getBrushView then builds a new view with a new BrushHelper on the next open.
     */
    private MagicTextureView newBrushView;

    /**
     * Start time of the latest open or close call; it is passed with the end time to the enter and
     * exit analytics events.
     */
    private long beginTime;



    /**
     * Holds the flag that records whether the first-use guide popup has already been shown.
     */
    private SharedPreferencesUtil mSharedPreferencesUtil;


    /**
     * Slide size captured in onOpenBrush; pptImageLoadedListener compares newly loaded sizes
     * against it.
     */
    private Size pptSize;

    /**
     * True until the first finished stroke after opening, after a settings change or after a
     * switch back to pen mode. ACTION_UP reports the usage analytics event only while it is true,
     * then clears it.
     */
    private boolean isFisrtTouch = true;

    /**
     * Delay passed to the handler for clean-button state changes and the post-clean reset, so
     * rapid changes settle before the panel is updated.
     */
    private static final int MAGIC_CLEAN_TIME = 700;

    /**
     * Last clean availability reported by the view. It is copied into switch-UI messages as
     * isEraserEnable and decides how a remote eraser size change is shown.
     */
    private boolean btnEraserEnable;

    private PlayView playView;

    /**
     * Portrait settings panel; getToolSettingView picks between this and the landscape panel at
     * each call.
     */
    private BaseToolSettingView toolSettingViewPort;

    private BaseToolSettingView toolSettingViewLand;

    /**
     * Root view of the host fragment, kept so the floating palettes can be looked up again when
     * the lock button is rebuilt.
     */
    private View fragmentHostView;

    /**
     * Looks up the play view and both settings panels, registers the brush textures with
     * MagicHelper under fixed keys, and routes outgoing brush packets to the server connection.
     */
    public MagicBrushCommand(Activity activity, View view) {
        super(activity, view);
        this.fragmentHostView = view;

        playView = (PlayView) view.findViewById(R.id.playview);
        toolSettingViewPort = (BaseToolSettingView) view.findViewById(R.id.tool_setting_port);
        toolSettingViewLand = (BaseToolSettingView) view.findViewById(R.id.tool_setting_land);

        // When DateUtil.isEffectiveDate accepts this date with the two numeric arguments, the
        // "Smile" key gets the alternative image and GlobalData.isChristmas2018 records the
        // choice. Both branches register the same key, so the smile brush has a texture either
        // way.
        final String christmasDate = "2018-12-25";
        boolean isChristmas = DateUtil.isEffectiveDate(christmasDate, 8, 4);
        if (isChristmas) {
            MagicHelper.Load("Smile", "christmas.png", activity);
            GlobalData.isChristmas2018=true;
        } else {
            GlobalData.isChristmas2018=false;
            MagicHelper.Load("Smile", "smile.png", activity);
        }

        MagicHelper.Load("particle_texture", "particle_texture.png", activity);
        MagicHelper.Load("shadow-red", "shadow-red.png", activity);
        MagicHelper.Load("shadow-green", "shadow-green.png", activity);
        MagicHelper.Load("shadow-yellow", "shadow-yellow.png", activity);

        // Outgoing brush data ignores clientId and is sent as raw bytes over the single
        // magic-brush order channel of TalkWithServer.
        MagicHelper.setSendChannel(new MagicBrush.SendChannel() {
            @Override
            public void send(String clientId, byte[] bytes) {
                TalkWithServer.getInstance().getMagicBrushOrder().SendRawData(bytes);
            }
        });

        mSharedPreferencesUtil = new SharedPreferencesUtil(activity);
    }


    /**
     * Creates the overlay view and its BrushHelper together, so mBrushHelper matches the current
     * view. The view starts hidden; onOpenBrush makes it visible after it has been added to the
     * play view.
     */
    private MagicTextureView getBrushView() {
        if (newBrushView == null) {
            newBrushView = new MagicTextureView(activity, 1);
            newBrushView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            mBrushHelper = new BrushHelper(newBrushView);
            newBrushView.setVisibility(View.GONE);
            newBrushView.use();
            // Raw touches on the overlay are routed to landOnTouchEvent, which hides and restores
            // the panels and schedules button updates around each stroke.
            newBrushView.setOnTouchEvent(new ITouchEvent() { //将原始陆上事件，传递到命令
                @Override
                public boolean onTouchEvent(MotionEvent event) {
                    landOnTouchEvent(event);//需要将原始事件重新路由到外部
                    return false;
                }
            });
            // The brush engine reports state changes as integer handles. BrushHelper translates
            // each one into panel messages, so the settings UI follows changes made on the other
            // side.
            newBrushView.setBrushStateCallback(new IBrushStateCallback() {
                @Override
                public void onBrushModeFromRemote(int mode) {
                    mBrushHelper.onBrushModeChange(mode);
                }

                @Override
                public void onColorChangeFromRemote(int mode, int handle) {
                    mBrushHelper.onBrushColorChange(mode, handle);
                }

                @Override
                public void onWidthChangeFromRemote(int mode, int handle) {
                    mBrushHelper.onBrushSizeChange(mode, handle);
                }

                @Override
                public void onCanUndoChangeFromRemote(boolean can) {
                    // The undo flag also drives the eraser button on the pen panel; see
                    // enableUndoButton.
                    if (can) {
                        mBrushHelper.enableUndoButton();//启用橡皮与撤销
                    } else {
                        mBrushHelper.disableUndoButton();
                    }
                }

                @Override
                public void onCanCleanChangeFromRemote(boolean can) {
                    // Stored first so that later switch-UI messages and onBrushSizeChange can read
                    // it. The visible button change is applied only after MAGIC_CLEAN_TIME through
                    // the handler.
                    btnEraserEnable = can;
                    if (btnEraserEnable) {
                        mBrushHelper.enableCleanButton();
                    } else {
                        mBrushHelper.disableCleanButton();
                    }
                }
            });
        }
        return newBrushView;
    }

    /**
     * Fetches the lock button from the palettes again and syncs its selected state with
     * BRUSH_LOCK_STATUS. The click handler toggles between drawing (zoom off, panel shown) and
     * locked (zoom on, panel hidden). It uses playView.isEnableZoom as the current state rather
     * than the static flag.
     */
    private void initLockBrushButton() {
        PptFloatingPalettes floatingPalettes = (PptFloatingPalettes) fragmentHostView.findViewById(
                R.id.playview_top_floating_palettes);
        lockBrushButton = floatingPalettes.getLockButton();
        lockBrushButton.setVisibility(View.VISIBLE);
        lockBrushButton.setSelected(ConstantUtils.BRUSH_LOCK_STATUS);
        lockBrushButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zoom enabled means the brush is locked, so a click here unlocks drawing and
                // brings back the settings panel.
                if (playView.isEnableZoom()) {
                    // 开锁
                    ConstantUtils.BRUSH_LOCK_STATUS = false;
                    playView.setEnableZoom(false);
                    lockBrushButton.setSelected(false);

                    getToolSettingView().show();

                    Toast.makeText(activity, R.string.brushview_release_brush_lock, Toast.LENGTH_SHORT).show();

                    // Both size arguments come from the same sizeType width. Analytics is skipped
                    // when there is no pen custom data.
                    MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager.getInstance(
                            activity).getCurrentCustomSettingData(ButtonType.BUTTON_PEN);
                    if (magicCustomData != null) {
                        DataAnalysisHelper.getInstance()
                                .eventCloseLock(BrushDataHelper.sizeToAnalysisStr(magicCustomData.sizeType.getWidth())
                                        , BrushDataHelper.sizeToAnalysisStr(magicCustomData.sizeType.getWidth()),
                                        magicCustomData.colorType.getDesc());
                    }

                } else {
                    // 上锁
                    ConstantUtils.BRUSH_LOCK_STATUS = true;
                    playView.setEnableZoom(true);
                    lockBrushButton.setSelected(true);

                    // Locking hides the panel, because the play view takes gestures for zooming
                    // while locked.
                    getToolSettingView().dismiss();

                    Toast.makeText(activity, R.string.brushview_enable_brush_lock, Toast.LENGTH_SHORT).show();

                    MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager.getInstance(
                            activity).getCurrentCustomSettingData(ButtonType.BUTTON_PEN);
                    if (magicCustomData != null) {
                        DataAnalysisHelper.getInstance()
                                .eventOpenLock(BrushDataHelper.sizeToAnalysisStr(magicCustomData.sizeType.getWidth()),
                                        BrushDataHelper.sizeToAnalysisStr(magicCustomData.sizeType.getWidth()),
                                        magicCustomData.colorType.getDesc());
                    }
                }
            }
        });
    }

    /**
     * Toggles the session. With a session open it closes it; otherwise it opens one only while
     * PPT_PLAY_STATUS reports a slideshow playing, and else asks the user to start playback.
     */
    @Override
    public void execute() {
        if (ConstantUtils.BRUSH_STATUS) {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_brush));
            closeBrush();
        } else {
            if (ConstantUtils.PPT_PLAY_STATUS) {
                openBrush();
            } else {
                ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
            }
        }
    }

    /**
     * Opens a session in response to a POSITIVE_OPEN event. It posts
     * ChangeScreenOrientationEvent(0) first and asks the landscape toolbar to hide afterwards;
     * unlike execute, it does not check PPT_PLAY_STATUS.
     */
    private void positiveOpen() {
        EventBus.getDefault().post(new ChangeScreenOrientationEvent(0));
        ToastHelper.showShortToast(activity, activity.getString(R.string.toast_open_brush));
        openBrush();
        EventBus.getDefault().post(new HideLandToolbarEvent(true));
    }

    /**
     * The BRUSH_STATUS guard turns a second call into a no-op, although beginTime is still
     * overwritten. The panel is cleared before initData so the pen panel starts from fresh state.
     */
    private void openBrush() {
        beginTime = System.currentTimeMillis();
        if (!ConstantUtils.BRUSH_STATUS) {
            playView.addOnPptImageLoadedListener(pptImageLoadedListener);
            EventBus.getDefault().post(new OnOpenToolInPortEvent());
            getToolSettingView().clearData();
            getToolSettingView().initData(PanelType.PANEL_PEN, null);
            getToolSettingView().show();
            // Must come before the uses of newBrushView and mBrushHelper below, because
            // getBrushView inside onOpenBrush is what creates them on a fresh session.
            onOpenBrush();
            // Posted through the view, so the begin order is sent once the newly added view runs
            // its queue, not synchronously during setup.
            newBrushView.post(new Runnable() {
                @Override
                public void run() {
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendBeginOrder();
                }
            });
            // 初始化底部橡皮区块状态
            mBrushHelper.disableCleanButton();
            // A new session has nothing to undo or clean. Undo is disabled immediately, and the
            // clean disable lands after MAGIC_CLEAN_TIME.
            mBrushHelper.disableUndoButton();
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventGotoBrush(beginTime, endTime);
        }
    }


    /**
     * When a slide image loads while the overlay is visible and its size differs from the one
     * stored at open, the overlay's layout params are set to match parent again. pptSize is
     * assigned only in onOpenBrush, so any later image whose size differs from it re-applies the
     * params.
     */
    private OnPptImageLoadedListener pptImageLoadedListener = new OnPptImageLoadedListener() {
        @Override
        public void onPptImageLoaded(PlayView playView, Size size) {
            if (newBrushView != null && newBrushView.getVisibility() == View.VISIBLE && size != null) {
                if (!size.equals(pptSize)) {
                    ViewGroup.LayoutParams lp = newBrushView.getLayoutParams();
                    if (lp == null) {
                        // A view that has no params yet gets a fresh ViewPager.LayoutParams before
                        // the sizes are set.
                        lp = new ViewPager.LayoutParams();
                    }
                    lp.width = ViewPager.LayoutParams.MATCH_PARENT;
                    lp.height = ViewPager.LayoutParams.MATCH_PARENT;
                    newBrushView.setLayoutParams(lp);
                }
            }
        }
    };


    /**
     * Adds the overlay to the play view at full size and starts the session unlocked with zoom
     * disabled. Other tools are told to close through CloseMutexToolsEvent(BRUSH); this class's
     * own handler ignores that command. The menu is marked active and the landscape toolbar
     * hidden.
     */
    private void onOpenBrush() {
        ViewGroup.LayoutParams lp = new ViewPager.LayoutParams();
        lp.width = ViewPager.LayoutParams.MATCH_PARENT;
        lp.height = ViewPager.LayoutParams.MATCH_PARENT;
        playView.addToolScale(getBrushView(), lp);
        initLockBrushButton();
        playView.setEnableZoom(false);
        lockBrushButton.setSelected(false);
        lockBrushButton.setVisibility(View.VISIBLE);

        EventBus.getDefault().post(new CloseMutexToolsEvent(Command.BRUSH));
        ConstantUtils.BRUSH_STATUS = true;
        newBrushView.setVisibility(View.VISIBLE);
        // Stored for pptImageLoadedListener, which re-lays out the overlay when a later image has
        // a different size.
        pptSize = playView.getPptSize();
        int value = MenuOrder.MENU_BRUSH.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(value, true));
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_HIDE));
        mBrushHelper.initBrushState();
    }

    /**
     * Reverses openBrush. The BRUSH_STATUS guard means repeated closes, such as a delayed
     * BrushEvent followed by a mutex event, do nothing after the first one, although beginTime is
     * still overwritten.
     */
    private void closeBrush() {
        Log.d(Tag, "######closeBrush BRUSH_STATUS:" + ConstantUtils.BRUSH_STATUS);
        beginTime = System.currentTimeMillis();
        if (ConstantUtils.BRUSH_STATUS) {
            playView.removeOnPptImageLoadedListener(pptImageLoadedListener);
            getToolSettingView().dismiss();
            getToolSettingView().clearData();
            EventBus.getDefault().post(new OnCloseToolInPortEvent());
            // onCloseBrush clears BRUSH_STATUS, so it runs before the end order is sent and before
            // isFisrtTouch is reset for the next session.
            onCloseBrush();
            TalkWithServer.getInstance().getSendControlBrushOrder().sendEndOrder();
            isFisrtTouch = true;
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventExitBrush(beginTime, endTime);
        }
    }

    /**
     * Tears down the overlay. newBrushView is set to null only at the end, so getBrushView in
     * removeToolScale still returns the view being removed instead of creating a new one.
     */
    private void onCloseBrush() {
        if (ConstantUtils.BRUSH_STATUS) {
            ConstantUtils.BRUSH_STATUS = false;
            int value = MenuOrder.MENU_BRUSH.getValue();
            EventBus.getDefault().post(new UpdateMenuStateEvent(value, false));
            // Strokes are cleared before the view is destroyed. Pending delayed button and
            // clean messages are dropped so they don't act on the closed session.
            mBrushHelper.mHandler.removeCallbacksAndMessages(null);
            newBrushView.asyncClean();
            newBrushView.destroy();
            lockBrushButton.setSelected(true);
            lockBrushButton.setVisibility(View.GONE);
            playView.removeToolScale(getBrushView());
            playView.setEnableZoom(true);
            // Cleared so the next session starts unlocked, which matches the zoom-off state set in
            // onOpenBrush.
            ConstantUtils.BRUSH_LOCK_STATUS = false;
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_SHOW));
            EventBus.getDefault().post(new HideLandToolbarEvent(false));
            newBrushView = null;
        }
    }

    /**
     * Runs on the main thread. CLOSE delays closeBrush by 500 ms through a new Handler;
     * POSITIVE_OPEN opens right away. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrushEvent event) {
        switch (event.type) {
            case CLOSE:
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeBrush();
                    }
                }, 500);

                break;
            case POSITIVE_OPEN:
                positiveOpen();
                break;
            default:
                break;
        }
    }

    /**
     * Another tool opening closes the brush. An end order is sent here unconditionally, and
     * closeBrush sends another one only if a session was still open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        if (event.command != Command.BRUSH) {
            TalkWithServer.getInstance().getSendControlBrushOrder().sendEndOrder();
            closeBrush();
        }
    }

    /**
     * Only removes the event from EventBus's sticky cache, so it is not delivered again to sticky
     * subscribers that register later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SubjectToolDrawLine event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Being sticky, the last orientation change is delivered as soon as this object registers. The
     * lock button is rebuilt only during a session, because it belongs to the layout of the new
     * orientation.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OriChangeEvent orientationChangeEvent) {
        // 屏幕方向变化后重新初始化锁定按钮
        if (ConstantUtils.BRUSH_STATUS) {
            initLockBrushButton();
        }
    }

    /**
     * Ppt翻页成功
     * 通知MagicBrush，页面位置
     *
     * @param event 翻页事件，页码取自GlobalParams.pptCurPageNum
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SlideUpdatedEvent event) { //切页
        // Outside a session mPageIndex is left unchanged, so only page changes while the brush is
        // open are forwarded to the overlay.
        if (mPageIndex != GlobalParams.pptCurPageNum) {
            if (ConstantUtils.BRUSH_STATUS) {
                mPageIndex = GlobalParams.pptCurPageNum;
                newBrushView.goPage(mPageIndex);
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(SlideChangeEvent event) {
        if (newBrushView != null) {

        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BrushRecvPcDataEvent event) {
        //接收完PC端消息置空
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * A stopped slideshow (status false) resets the pen custom data through initData. Being
     * sticky, the last known status is also applied when this object registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTPlayStatusEvent event) {
        if (event.getStatus() == false) {
            MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager.getInstance(activity)
                    .getCustomSettingData(PanelType.PANEL_PEN, ButtonType.BUTTON_PEN);
            magicCustomData.initData();
        }
    }

    /**
     * Registration order: EventBus first, then the tool message listener. destroy undoes both.
     */
    @Override
    public void create() {
        super.create();
        EventBus.getDefault().register(this);
        //添加工具栏数据监听
        ToolMessageDispatch.getInstance().addListener(this);
    }

    /**
     * Resets only the flag and the panels. closeBrush is not called here, so no end order is sent
     * and the overlay is not removed by this method.
     */
    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        ToolMessageDispatch.getInstance().removeListener(this);
        ConstantUtils.BRUSH_STATUS = false;
        getToolSettingView().dismiss();
        getToolSettingView().clearData();
    }

    /**
     * The annotation lists the dispatch types, panels and custom data class this listener handles.
     */
    @MsgType(customType = MagicCustomData.class,
            msgTypes = {DispatchType.PANEL_SWITCH,
                    DispatchType.SIZE_CHANGE,
                    DispatchType.COLOR_CHANGE,
                    DispatchType.BUTTON_CLICK,
                    DispatchType.MODE_CHANGE,
                    DispatchType.MAGIC_TYPE,
                    DispatchType.CUSTOM_DATA_CHANGE},
            panelTypes = {PanelType.PANEL_PEN, PanelType.PANEL_ERASER})
    @Override
    public void onReceive(ToolMessage msg) {
        switch (msg.type) {
            case PANEL_SWITCH:
                // Choosing the eraser panel switches the view to eraser mode with the stored
                // eraser size. Choosing pen restores the last non-eraser mode through
                // switchToBrushMode.
                if (msg.btnType == ButtonType.BUTTON_ERASER) {
                    //restore last size
                    mBrushHelper.switchToEraserMode();
                    MagicCustomData magicCustomData = (MagicCustomData) msg.getCustomData();
                    DataAnalysisHelper.getInstance().eventEraserSelect(BrushDataHelper.sizeToAnalysisStr(magicCustomData.sizeType.getWidth()));
                } else if (msg.btnType == ButtonType.BUTTON_PEN) {
                    //restore brush paint
                    mBrushHelper.switchToBrushMode();
                }
                break;
            case SIZE_CHANGE:
                //绘制笔画大小发生变化
                if (msg.btnType == ButtonType.BUTTON_ERASER) {
                    SizeType sizeType = msg.sizeType;
                    // The eraser width handles 9, 10 and 11 are the small, middle and large values
                    // of the eraser block in sizeTypeToHandle.
                    newBrushView.setMode(3); // 橡皮擦模式
                    if (sizeType == SizeType.SIZE_SMALL) {
                        newBrushView.setEraserWidth(9);
                    } else if (sizeType == SizeType.SIZE_MIDDLE) {
                        newBrushView.setEraserWidth(10);
                    } else if (sizeType == SizeType.SIZE_LARGE) {
                        newBrushView.setEraserWidth(11);
                    }
                }
                break;
            case COLOR_CHANGE:
                break;
            case BUTTON_CLICK:
                if (msg.btnType == ButtonType.BUTTON_CLOSE) {
                    closeBrush();
                } else if (msg.btnType == ButtonType.BUTTON_CLEAR) {
                    mBrushHelper.clickCleanButton();
                    DataAnalysisHelper.getInstance().eventBrushClean();
                } else if (msg.btnType == ButtonType.BUTTON_UNDO) {
                    // Undo is attempted only when the view reports something to undo; otherwise
                    // the user gets a toast and no analytics event is sent.
                    if (!newBrushView.canUndo()) {
                        ToastHelper.showShortToast(activity, activity.getString(R.string.brush_eraser_not_cancel));
                    } else {
                        mBrushHelper.clickUndoButton();
                        MagicCustomData customData = (MagicCustomData) msg.getCustomData();
                        DataAnalysisHelper.getInstance().eventBrushUndo(BrushDataHelper.sizeToAnalysisStr(customData.sizeType.getWidth()));
                    }
                } else if (msg.btnType == ButtonType.BUTTON_REDO) {
                } else if (msg.btnType == ButtonType.BUTTON_SETTING) { //点击齿轮
                    showGuide(); //首次引导气泡
                }
                break;
            case MODE_CHANGE:
                break;
            case MAGIC_TYPE:
                break;
            case CUSTOM_DATA_CHANGE:
                // Applies the new settings to the view and resets the first-touch flag so the next
                // stroke is reported with them. The case then runs into default, which only
                // breaks.
                MagicCustomData magicCustomData =
                        (MagicCustomData) msg.getCustomData();
                magicDataChange(magicCustomData);
                isFisrtTouch = true;
                changeDataCollect(magicCustomData.changeType, magicCustomData);
            default:
                break;
        }
    }

    /**
     * Sends a size or color selection analytics event based on the change type. Brush-mode and
     * other changes send nothing.
     */
    private void changeDataCollect(MagicCustomData.MagicChangeType changeType, MagicCustomData magicCustomData1) {
        if (changeType == MagicCustomData.MagicChangeType.SIZE_CHANGE) {
            DataAnalysisHelper.getInstance().eventBrushSizeSelect(BrushDataHelper.sizeToAnalysisStr(magicCustomData1.sizeType.getWidth()));
        } else if (changeType == MagicCustomData.MagicChangeType.COLOR_CHANGE) {
            DataAnalysisHelper.getInstance().eventBrushColorSelect(magicCustomData1.colorType.getDesc());
        } else if (changeType == MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE) {

        }


    }

    /**
     * 首次点击魔法笔的引导
     */
    private void showGuide() {
        // Shows the hint popup once, on the first gear click, because the preference flag is
        // written false after showing. The hint text width is measured at 14sp to position the
        // popup beside the pen-mode button.
        Boolean isFirstBlood = mSharedPreferencesUtil.getBoolean("MAGIC_BRUSH_FIRST_BLOOD", true);
        if (isFirstBlood) {
            TextPaint paint = new TextPaint();
            float density = activity.getResources().getDisplayMetrics().scaledDensity;
            paint.setTextSize(14 * density); // 14 为magic_brush_have_a_try字号
            int width = (int) paint.measureText(activity.getResources().getString(R.string.magic_brush_have_a_try));
            // A negative y offset of 30dp places the popup above the anchor.
            int yOffY = -1 * DensityUtil.dip2px(activity, 30);

            View anchorView;
            int xOffY;
            int layoutId;
            if (isPortOrientation()) {
                anchorView = toolSettingViewPort.findViewById(com.nd.sdp.android.toolsetting.R.id.pen_mode_magicbrush);
                // Portrait x offset is -(width/2 + 20dp - anchorWidth/2). For example, text 200px
                // wide, 20dp = 40px and an anchor 80px wide give -(100 + 40 - 40) = -100px.
                xOffY = -1 * (int) (width * 0.5f + DensityUtil.dip2px(activity, 20) - anchorView.getWidth() * 0.5f);
                layoutId = R.layout.layout_guide_popup_magic_bursh_port;
            }else {
                anchorView = toolSettingViewLand.findViewById(com.nd.sdp.android.toolsetting.R.id.pen_mode_magicbrush);
                // Landscape uses -(14dp + width - anchorWidth/2), shifting the popup further left
                // by the whole text width.
                xOffY = -1 * (int) (DensityUtil.dip2px(activity, 14) + width - anchorView.getWidth() * 0.5f);
                layoutId = R.layout.layout_guide_popup_magic_bursh_land;
            }

            PopupWindowGuideManager.showPopupWindow(activity,
                    layoutId
                    , 3000, anchorView,xOffY,yOffY);
            mSharedPreferencesUtil.putBoolean("MAGIC_BRUSH_FIRST_BLOOD", false);
        }
    }

    /**
     * The four listed change types all rebuild the full brush state from the stored pen data; any
     * other change type does nothing here.
     */
    private void magicDataChange(MagicCustomData magicCustomData) {
        switch (magicCustomData.changeType) {
            case SIZE_CHANGE:
                mBrushHelper.updateBrushState();
                break;
            case COLOR_CHANGE:
                mBrushHelper.updateBrushState();
                break;
            case BRUSH_MODE_CHANGE:

                mBrushHelper.updateBrushState();

                break;
            case MAGIC_TYPE_CHANGE:

                mBrushHelper.updateBrushState();

                break;
        }
    }

    /**
     * Handles raw overlay touches. ACTION_DOWN hides the pen or eraser panel so it does not cover
     * the stroke. ACTION_UP restores the panel, schedules button enablement and reports first-use
     * analytics. Other actions are ignored, and magicCustomData may be null.
     */
    @Override
    public void landOnTouchEvent(MotionEvent motionEvent) {
        MagicCustomData magicCustomData = ((MagicCustomData) ToolAttrManager.getInstance(
                activity).getCurrentCustomSettingData(ButtonType.BUTTON_PEN));
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                EventBus.getDefault().post(new LandOnTouchEvent(true));
                // 设置面板隐藏
                if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_PEN
                        || getToolSettingView().getCurrentPanel() == PanelType.PANEL_ERASER) {
                    getToolSettingView().dismiss();
                }

                LandToolbarCommand.showOrHideOther(true);

                PanelType panelType = getToolSettingView().getCurrentPanel();
                // The refresh is sent with dismissPopupWindow set and a clone of the data, so open
                // popups close without the panel sharing the stored object.
                if (magicCustomData != null) {
                    magicCustomData.dismissPopupWindow = true;
                    ToolMessage toolMessage = ToolMessage.createRefreshCustomUI(panelType, magicCustomData.clone());
                    ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                }
                break;
            case MotionEvent.ACTION_UP:
                // 竖屏时从二级设置面板返回
                if (isPortOrientation() && getToolSettingView().isInSecondarySettingPanel()) {
                    getToolSettingView().goBack();
                }

                EventBus.getDefault().post(new LandOnTouchEvent(false));
                getToolSettingView().show();
                LandToolbarCommand.showOrHideOther(false);

                // After an eraser stroke, undo and the pen panel's eraser button are enabled at
                // once. After a pen stroke, the clean buttons are enabled after MAGIC_CLEAN_TIME.
                if (newBrushView.getMode() == 3) { // 橡皮擦模式
                    mBrushHelper.enableUndoButton();//启用橡皮与撤销
                } else {
                    mBrushHelper.enableCleanButton();
                }
                if (isFisrtTouch) {
                    // Without pen data this returns before clearing isFisrtTouch, so the next
                    // stroke tries to report again.
                    if (magicCustomData == null) {
                        return;
                    }
                    if (magicCustomData.brushModeType == BrushModeType.BrushModelEraser) {
                        DataAnalysisHelper.getInstance().eventDeleteEraser(BrushDataHelper.sizeToAnalysisStr(magicCustomData.sizeType.getWidth()));
                    } else {
                        DataAnalysisHelper.getInstance().eventBrushUse(magicCustomData);
                    }
                }
                isFisrtTouch = false;
                break;
        }
    }

    private boolean isPortOrientation() {
        return ScreenUtils.isPortOrientation(activity);
    }

    /**
     * Chosen at each call, so two calls on either side of an orientation change can return
     * different panels.
     */
    private BaseToolSettingView getToolSettingView() {
        return isPortOrientation() ? toolSettingViewPort : toolSettingViewLand;
    }

    /**
     * Converts between panel enums and the view's integer handles in both directions.
     * lastSetBrushMode remembers the last non-eraser mode so that leaving the eraser restores it.
     * mHandler delays clean-button updates.
     */
    class BrushHelper {
        private IMagicView magicView;
        private BrushFacade brushFacade;
        private BrushModeType lastSetBrushMode;
        private MyHandler mHandler;

        BrushHelper(IMagicView brushView) {
            magicView = brushView;
            brushFacade = new BrushFacade(brushView);
            mHandler = new MyHandler(this);
        }

        void initBrushState() {
        }

        /**
         * Undoes, refreshes and disables eraser-panel undo once the view reports nothing left to
         * undo. The pen panel's undo is left to the remote canUndo callback.
         */
        void clickUndoButton() {
            MagicBrushCommand.this.newBrushView.asyncUndo();
            MagicBrushCommand.this.newBrushView.asyncRefresh();
            if (!MagicBrushCommand.this.newBrushView.canUndo()) {
                disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
            }
        }

        /**
         * Clears and refreshes the overlay, then reschedules CLEAN_BY_USER. Removing the pending
         * message first collapses quick repeated clicks into one reset, MAGIC_CLEAN_TIME after the
         * last click.
         */
        void clickCleanButton() {
            MagicBrushCommand.this.newBrushView.asyncClean();
            MagicBrushCommand.this.newBrushView.asyncRefresh();
            mHandler.removeMessages(MyHandler.CLEAN_BY_USER);
            mHandler.sendEmptyMessageDelayed(MyHandler.CLEAN_BY_USER, MAGIC_CLEAN_TIME);
        }

        /**
         * Both pending enable and disable messages are cancelled, so only the last request within
         * the delay takes effect. For example, disable at 0 ms and enable at 300 ms apply only the
         * enable, at 1000 ms.
         */
        void enableCleanButton() {
            mHandler.removeMessages(MyHandler.CLEAR_BTN_ENABLE);
            mHandler.removeMessages(MyHandler.CLEAR_BTN_DISABLE);
            mHandler.sendEmptyMessageDelayed(MyHandler.CLEAR_BTN_ENABLE, MAGIC_CLEAN_TIME);
        }

        void disableCleanButton() {
            mHandler.removeMessages(MyHandler.CLEAR_BTN_ENABLE);
            mHandler.removeMessages(MyHandler.CLEAR_BTN_DISABLE);
            mHandler.sendEmptyMessageDelayed(MyHandler.CLEAR_BTN_DISABLE, MAGIC_CLEAN_TIME);
        }

        /**
         * Applied immediately, without the handler. The pen panel's eraser button is toggled
         * together with undo.
         */
        void enableUndoButton() {
            enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
            enableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_UNDO, ButtonType.BUTTON_ERASER);
        }

        void disableUndoButton() {
            disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
            disableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_UNDO, ButtonType.BUTTON_ERASER);
        }

        /**
         * Marks the stored pen data as eraser mode, switches the view to mode 3 and sets the
         * eraser-panel undo state from canUndo. The width comes from the current eraser size
         * setting, not from the pen size.
         */
        void switchToEraserMode() { //切换为橡皮模式
            MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager
                    .getInstance(activity).getCustomSettingData(PanelType.PANEL_PEN,
                            ButtonType.BUTTON_PEN);
            if (magicCustomData != null) {
                magicCustomData.brushModeType = BrushModeType.BrushModelEraser;
                newBrushView.setMode(3); // 橡皮擦模式

                SizeType sizeType = ToolAttrManager.getInstance(activity).getCurrentSettingSize(ButtonType.BUTTON_ERASER);//用于还原选择
                if (newBrushView.canUndo()) {
                    enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO); //启用撤销
                } else {
                    disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
                }

                // For example, SIZE_LARGE gives handle 11 from the eraser block.
                int size = sizeTypeToHandle(BrushModeType.BrushModelEraser, null, sizeType);
                newBrushView.setEraserWidth(size);
            }
        }

        /**
         * Restores lastSetBrushMode, or BrushModeNormal if no non-eraser mode has been set since
         * this helper was created, then applies it through updateBrushState. isFisrtTouch is reset
         * so the next stroke is reported.
         */
        void switchToBrushMode() {
            MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager
                    .getInstance(activity).getCustomSettingData(PanelType.PANEL_PEN,
                            ButtonType.BUTTON_PEN);
            if (magicCustomData != null) {
                if (lastSetBrushMode == null) {
                    magicCustomData.brushModeType = BrushModeType.BrushModeNormal;
                } else {
                    magicCustomData.brushModeType = lastSetBrushMode;
                }
                isFisrtTouch = true;
                updateBrushState();
            }
        }

        /**
         * Rebuilds the view state from the stored pen data. Normal mode gets size handles 0-2 and
         * color handles 0-5; smile goes through brushFacade.setFace with 6-8; other magic types
         * use setMagicMode with color 7, 9 or 11 and size 3-5; eraser uses mode 3 with widths
         * 9-11. For example, Magic, YELLOW and SIZE_MIDDLE give setMagicMode(11, 4).
         */
        void updateBrushState() { //切换不同魔法笔 or 设置不同颜色
            MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager
                    .getInstance(activity).getCustomSettingData(PanelType.PANEL_PEN,
                            ButtonType.BUTTON_PEN);
            if (magicCustomData != null) {
                BrushModeType brushModeType = magicCustomData.brushModeType;
                MagicType magicType = magicCustomData.magicType;
                ColorType colorType = magicCustomData.colorType;
                SizeType sizeNormalType = magicCustomData.sizeType;
                SizeType sizeMagicType = magicCustomData.sizeType;
                SizeType sizeFaceType = magicCustomData.sizeType;
                SizeType sizeEraserType = magicCustomData.sizeType;
                // The eraser is excluded so switchToBrushMode can return to the pen mode used
                // before it.
                if (brushModeType != BrushModeType.BrushModelEraser) {
                    lastSetBrushMode = brushModeType;
                }
                switch (brushModeType) {
                    case BrushModeNormal:
                        magicView.setMode(0); // 普通笔模式
                        int size = sizeTypeToHandle(brushModeType, null, sizeNormalType);
                        magicView.setStrokeWidth(size);
                        int handle = normalColorTypeToHandle(colorType);
                        magicView.setStrokeColor(handle);
                        break;
                    // Smile and magic modes share this branch. magicType alone decides whether the
                    // face or the particle magic path is used.
                    case BrushModeSmile:
                    case BrushModeMagic:
                        if (magicType == MagicType.SMILE) {
                            magicView.setMode(2); // 笑脸模式
                            int size1 = sizeTypeToHandle(brushModeType, magicType, sizeFaceType);
                            brushFacade.setFace(size1);
                        } else {
                            int magicHandle = magicTypeToHandle(magicType);
                            int size2 = sizeTypeToHandle(brushModeType, magicType, sizeMagicType);
                            brushFacade.setMagicMode(magicHandle, size2);
                        }
                        break;
                    case BrushModelEraser:
                        magicView.setMode(3); // 橡皮擦模式
                        int size3 = sizeTypeToHandle(brushModeType, null, sizeEraserType);
                        magicView.setEraserWidth(size3);
                        break;
                }
            }
        }

        /**
         * Handles a mode reported by the brush engine, for example 2, which becomes
         * BrushModeSmile. Eraser mode switches the UI to the eraser panel. For other modes, with
         * no current pen data the stored pen data is updated and, if the current panel is none,
         * pen or eraser, a pen switch-UI message is sent; otherwise the current data is refreshed
         * as a BRUSH_MODE_CHANGE.
         */
        void onBrushModeChange(int mode) {
            String tip = String.format(Locale.getDefault(), "mode:%d\n",
                    mode);
            Log.d(Tag, tip);
            BrushModeType brushModeType = handleToBrushMode(mode);
            if (brushModeType != BrushModeType.BrushModelEraser) {
                lastSetBrushMode = brushModeType;
            }
            if (brushModeType != BrushModeType.BrushModelEraser) {//非橡皮擦状态下触发
                MagicCustomData cusData = (MagicCustomData) ToolAttrManager
                        .getInstance(activity).getCurrentCustomSettingData(ButtonType.BUTTON_PEN);
                if (cusData == null) {
                    MagicCustomData magicCustomData = (MagicCustomData) ToolAttrManager
                            .getInstance(activity).getCustomSettingData(PanelType.PANEL_PEN,
                                    ButtonType.BUTTON_PEN);
                    if (magicCustomData != null) {
                        magicCustomData.brushModeType = brushModeType;
                    }
                    if (GlobalData.currentPanelType == null
                            || GlobalData.currentPanelType == PanelType.PANEL_PEN
                            || GlobalData.currentPanelType == PanelType.PANEL_ERASER) {
                        ToolMessage toolMessage = ToolMessage.createRefreshSwitchUI(PanelType.PANEL_PEN,
                                ButtonType.BUTTON_PEN);
                        toolMessage.isEraserEnable = btnEraserEnable;
                        ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                    }
                } else {
                    // Smile mode forces magicType SMILE so updateBrushState takes the face path
                    // for this data.
                    if (brushModeType == BrushModeType.BrushModeSmile) {
                        cusData.magicType = MagicType.SMILE;
                    }
                    cusData.brushModeType = brushModeType;
                    cusData.changeType = MagicCustomData.MagicChangeType.BRUSH_MODE_CHANGE;
                    cusData.dismissPopupWindow = false;
                    ToolMessage toolMessage = ToolMessage.createRefreshCustomUI(
                            getToolSettingView().getCurrentPanel(), cusData.clone());
                    ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                }
            } else { //橡皮擦状态
                ToolMessage toolMessage = ToolMessage.createRefreshSwitchUI(PanelType.PANEL_ERASER,
                        ButtonType.BUTTON_ERASER);
                toolMessage.isEraserEnable = btnEraserEnable;
                ToolMessageDispatch.getInstance().sendMessage(toolMessage);
            }
        }

        /**
         * Applies a color reported by the engine only when its mode matches the stored brush mode.
         * Handles 0-5 map back to pen colors, the inverse of normalColorTypeToHandle, and 7, 9 and
         * 11 map to magic types, the inverse of magicTypeToHandle. Any other handle changes no
         * color, but the refresh is still sent.
         */
        void onBrushColorChange(int mode, int colorHandle) {
            MagicCustomData cusData = (MagicCustomData) ToolAttrManager
                    .getInstance(activity).getCurrentCustomSettingData(ButtonType.BUTTON_PEN);
            if (cusData == null) {
                return;
            }
            BrushModeType brushModeType = handleToBrushMode(mode);
            if (cusData.brushModeType == brushModeType) {
                cusData.changeType = MagicCustomData.MagicChangeType.COLOR_CHANGE;
                if (colorHandle == 0) {
                    cusData.colorType = ColorType.COLOR_RED;
                } else if (4 == colorHandle) {
                    cusData.colorType = ColorType.COLOR_BLACK;
                } else if (1 == colorHandle) {
                    cusData.colorType = ColorType.COLOR_BLUE;
                } else if (5 == colorHandle) {
                    cusData.colorType = ColorType.COLOR_WHITE;
                } else if (2 == colorHandle) {
                    cusData.colorType = ColorType.COLOR_YELLOW;
                } else if (3 == colorHandle) {
                    cusData.colorType = ColorType.COLOR_GREEN;
                } else if (7 == colorHandle) { //魔法笔红色句柄为7
                    cusData.magicType = MagicType.RED;
                } else if (11 == colorHandle) {
                    cusData.magicType = MagicType.YELLOW;
                } else if (9 == colorHandle) {
                    cusData.magicType = MagicType.GREEN;
                }
                ToolMessage toolMessage = ToolMessage.createRefreshCustomUI(getToolSettingView().getCurrentPanel(),
                        cusData.clone());
                ToolMessageDispatch.getInstance().sendMessage(toolMessage);
            }
        }

        /**
         * For the eraser, the handle is parsed into a size. If clean is disabled, only the eraser
         * button icon is changed; otherwise a size refresh goes to the eraser panel. Pen sizes are
         * applied only when the reported mode matches the stored mode.
         */
        void onBrushSizeChange(int mode, int sizeHandle) {
            BrushModeType brushModeType = handleToBrushMode(mode);
            if (brushModeType == BrushModeType.BrushModelEraser) {//橡皮擦大小
                SizeType sizeType = parseSizeType(sizeHandle);//获取原始设置按钮状态
                if (!btnEraserEnable) {//如果橡皮未启用，直接更新橡皮状态
                    int drawable = findButtonIconResource(sizeType, ButtonType.BUTTON_ERASER);
                    ToolAttrManager.getInstance(activity).changeButtonIcon(ButtonType.BUTTON_ERASER, drawable);
                } else { //橡皮启用阶段
                    ToolMessage toolMessage = ToolMessage.createRefreshSizeUI(
                            PanelType.PANEL_ERASER, ButtonType.BUTTON_ERASER,
                            SettingType.SETTING_SIZE, sizeType);
                    ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                }
            } else {
                MagicCustomData cusData = (MagicCustomData) ToolAttrManager
                        .getInstance(activity).getCurrentCustomSettingData(ButtonType.BUTTON_PEN);
                if (cusData == null) {
                    return;
                }
                if (cusData.brushModeType == brushModeType) {
                    cusData.changeType = MagicCustomData.MagicChangeType.SIZE_CHANGE;
                    // Size handles come in blocks of three (normal 0-2, magic 3-5, smile 6-8,
                    // eraser 9-11), so the position inside a block gives the size. For example, 7
                    // is the second of the smile block and maps to SIZE_MIDDLE. A handle outside
                    // 0-11 leaves sizeType as it was, but the refresh is still sent.
                    // sizeHandle is the width handle from
                    // onWidthChangeFromRemote.
                    switch (sizeHandle) {
                        case 0:
                        case 3:
                        case 6:
                        case 9:
                            cusData.sizeType = SizeType.SIZE_SMALL;
                            break;
                        case 1:
                        case 4:
                        case 7:
                        case 10:
                            cusData.sizeType = SizeType.SIZE_MIDDLE;
                            break;
                        case 2:
                        case 5:
                        case 8:
                        case 11:
                            cusData.sizeType = SizeType.SIZE_LARGE;
                            break;
                    }
                    ToolMessage toolMessage = ToolMessage.createRefreshCustomUI(
                            getToolSettingView().getCurrentPanel(),
                            cusData.clone());
                    ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                }
            }
        }

        /**
         * Builds the lower-case drawable name "toolsetting_<button>_enable_<size>" from the enums'
         * toString values and resolves it through ResourceUtil.
         */
        private int findButtonIconResource(SizeType sizeType, ButtonType buttonType) {
            StringBuffer stringBuffer = new StringBuffer("toolsetting")
                    .append("_")
                    .append(buttonType.toString())
                    .append("_")
                    .append("enable")
                    .append("_")
                    .append(sizeType.toString());
            String identifier = stringBuffer.toString().toLowerCase();
            return ResourceUtil.getDrawableId(activity, identifier);
        }

        /**
         * Handles 9-11 map to small, middle and large; any other handle falls back to SIZE_MIDDLE.
         */
        private SizeType parseSizeType(int handle) {
            SizeType sizeType;
            switch (handle) {
                case 9:
                    sizeType = SizeType.SIZE_SMALL;
                    break;
                case 10:
                    sizeType = SizeType.SIZE_MIDDLE;
                    break;
                case 11:
                    sizeType = SizeType.SIZE_LARGE;
                    break;
                default:
                    sizeType = SizeType.SIZE_MIDDLE;
                    break;
            }
            return sizeType;
        }


        /**
         * 笔类型转换
         */
        private BrushModeType handleToBrushMode(int mode) {
            BrushModeType brushModeType;
            switch (mode) {
                case 0:
                    brushModeType = BrushModeType.BrushModeNormal;
                    break;
                case 1:
                    brushModeType = BrushModeType.BrushModeMagic;
                    break;
                case 2:
                    brushModeType = BrushModeType.BrushModeSmile;
                    break;
                case 3:
                    brushModeType = BrushModeType.BrushModelEraser;
                    break;
                default:
                    brushModeType = BrushModeType.BrushModeNormal;
                    break;
            }
            return brushModeType;
        }

        /**
         * Red and any unlisted type, SMILE included, give 7; yellow gives 11 and green gives 9.
         * updateBrushState does not call this for SMILE.
         */
        private int magicTypeToHandle(MagicType magicType) {
            int magicHandle = 7;
            switch (magicType) {
                case YELLOW:
                    magicHandle = 11;
                    break;
                case GREEN:
                    magicHandle = 9;
                    break;
            }
            return magicHandle;
        }

        /**
         * Red and any unlisted color give 0; blue through white give 1 to 5, matching the decoding
         * in onBrushColorChange.
         */
        private int normalColorTypeToHandle(ColorType colorType) {
            int normalHandle = 0;
            switch (colorType) {
                case COLOR_BLUE:
                    normalHandle = 1;
                    break;
                case COLOR_YELLOW:
                    normalHandle = 2;
                    break;
                case COLOR_GREEN:
                    normalHandle = 3;
                    break;
                case COLOR_BLACK:
                    normalHandle = 4;
                    break;
                case COLOR_WHITE:
                    normalHandle = 5;
                    break;
            }
            return normalHandle;
        }

        /**
         * Returns the size handle from the mode's block of three: normal 0-2, magic 3-5, smile 6-8
         * and eraser 9-11. magicType matters only for BrushModeMagic, where SMILE uses the smile
         * block. A size with no matching case gives 0.
         */
        private int sizeTypeToHandle(BrushModeType brushModeType, MagicType magicType, SizeType sizeType) {
            int size = 0;
            switch (brushModeType) {
                case BrushModeNormal:
                    switch (sizeType) {
                        case SIZE_SMALL:
                            break;
                        case SIZE_MIDDLE:
                            size = 1;
                            break;
                        case SIZE_LARGE:
                            size = 2;
                            break;
                    }
                    break;
                case BrushModeSmile:
                    switch (sizeType) {
                        case SIZE_SMALL:
                            size = 6;
                            break;
                        case SIZE_MIDDLE:
                            size = 7;
                            break;
                        case SIZE_LARGE:
                            size = 8;
                            break;
                    }
                    break;
                case BrushModeMagic:
                    if (magicType == MagicType.SMILE) {
                        switch (sizeType) {
                            case SIZE_SMALL:
                                size = 6;
                                break;
                            case SIZE_MIDDLE:
                                size = 7;
                                break;
                            case SIZE_LARGE:
                                size = 8;
                                break;
                        }
                    } else {
                        switch (sizeType) {
                            case SIZE_SMALL:
                                size = 3;
                                break;
                            case SIZE_MIDDLE:
                                size = 4;
                                break;
                            case SIZE_LARGE:
                                size = 5;
                                break;
                        }
                    }
                    break;
                case BrushModelEraser:
                    switch (sizeType) {
                        case SIZE_SMALL:
                            size = 9;
                            break;
                        case SIZE_MIDDLE:
                            size = 10;
                            break;
                        case SIZE_LARGE:
                            size = 11;
                            break;
                    }
                    break;
            }
            return size;
        }

        /**
         * Maps modes to view codes: normal 0, magic 1, smile 2 and eraser 3, the inverse of
         * handleToBrushMode.
         */
        private void setBrushMode(BrushModeType brushMode) {
            switch (brushMode) {
                case BrushModeNormal:
                    newBrushView.setMode(0);
                    break;
                case BrushModelEraser:
                    newBrushView.setMode(3);
                    break;
                case BrushModeSmile:
                    newBrushView.setMode(2);
                    break;
                case BrushModeMagic:
                    newBrushView.setMode(1);
                    break;
            }
        }

        /**
         * Sends one UPDATE_STATUS message naming the panel and the buttons to enable;
         * disableButton below does the same with a disable list.
         */
        private void enableButton(PanelType panelType, ButtonType... buttonTypes) {
            ToolMessage toolMessage = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
            toolMessage.panelType = (panelType);
            toolMessage.addEnableList(buttonTypes);
            ToolMessageDispatch.getInstance().sendMessage(toolMessage);
        }

        private void disableButton(PanelType panelType, ButtonType... buttonTypes) {
            ToolMessage toolMessage = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
            toolMessage.panelType = (panelType);
            toolMessage.addDisableList(buttonTypes);
            ToolMessageDispatch.getInstance().sendMessage(toolMessage);
        }

        /**
         * Applies delayed clean-button changes. It holds BrushHelper through a WeakReference, so
         * queued messages do not keep the helper alive and are ignored once it has been collected.
         */
        class MyHandler extends Handler {
            public static final int CLEAR_BTN_ENABLE = 1;
            public static final int CLEAR_BTN_DISABLE = 2;
            public static final int CLEAN_BY_USER = 3;
            private WeakReference<BrushHelper> brushHelperWeak;

            MyHandler(BrushHelper brushHelper) {
                brushHelperWeak = new WeakReference<>(brushHelper);
            }

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (brushHelperWeak != null && brushHelperWeak.get() != null) {
                    BrushHelper brushHelper = brushHelperWeak.get();
                    switch (msg.what) {
                        case CLEAR_BTN_ENABLE:
                            brushHelper.enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_CLEAR);
                            brushHelper.enableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_CLEAR, ButtonType.BUTTON_ERASER);
                            break;
                        case CLEAR_BTN_DISABLE:
                            brushHelper.disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_CLEAR);
                            brushHelper.disableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_CLEAR, ButtonType.BUTTON_ERASER);
                            break;
                        // After a user clean, the clean buttons are disabled, eraser-panel undo is
                        // enabled, the panel switches back to pen and the last pen mode is
                        // restored.
                        case CLEAN_BY_USER:
                            brushHelper.disableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_CLEAR);
                            brushHelper.disableButton(PanelType.PANEL_PEN, ButtonType.BUTTON_CLEAR, ButtonType.BUTTON_ERASER);
                            brushHelper.enableButton(PanelType.PANEL_ERASER, ButtonType.BUTTON_UNDO);
                            ToolMessageDispatch.getInstance().sendMessage(
                                    ToolMessage.createSwitchPanelMsg(PanelType.PANEL_PEN));
                            brushHelper.switchToBrushMode();//切换笔模式
                            break;
                    }
                }
            }
        }
    }
}
