/*
 * Drives an on-screen magnifier lens over the slide shown in PlayView and mirrors its state to the
 * PC through TalkWithServer. Opening runs from execute or a MagnifyingGlassStatusEvent into
 * onStartMagnifying, then initMagnifyingGlass and initMagnifyingView. Closing runs through
 * onCloseMagnifying and closeMagnifying_glass. The global flag
 * ConstantUtils.MAGNIFYING_GLASS_STATUS is the shared state that guards both paths against
 * repeats. Lens moves and spotlight toggles flow out through the MagnifierView callbacks and flow
 * in through NewMagnifyRemoteEvent. create must run before events arrive, and destroy undoes its
 * registrations and cancels queued handler work.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.ppt.guide.ViewGuide;
import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.pptshell.R;
import com.nd.pptshell.common.bean.Size;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.MagnifyingGlassRectEvent;
import com.nd.pptshell.event.MagnifyingGlassStatusEvent;
import com.nd.pptshell.event.NewMagnifyRemoteEvent;
import com.nd.pptshell.event.OnCloseToolInPortEvent;
import com.nd.pptshell.event.OnOpenToolInPortEvent;
import com.nd.pptshell.event.OriChangeEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.magnifier.MagnifierView;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.playview.listener.OnPptImageLoadedListener;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description：放大镜
 */

public class NewMagnifyingCommand extends BaseCommand implements IToolMessageListener, MagnifierView.OnTalkWithPcCallBack, MagnifierView.OnVisibilityCallback {

    private static final String Tag = "NewMagnifyingCommand";
    private PlayView playView;
    /**
     * Reset when an open or close starts; onStartMagnifying and onCloseMagnifying pass it with the
     * current time to DataAnalysisHelper. A close triggered by CloseMutexToolsEvent keeps the
     * value from the last open, so that report spans the whole session.
     */
    private long beginTime;//开始时间(数据分析)
    private MagnifierView magnifierView;
    /**
     * Size of the slide image last applied to the lens; onPptImageLoaded compares new sizes
     * against it to skip reloads with the same size.
     */
    private Size pptSize;

    //保存上一次全屏轮播的数据
    private float lastX = 0;
    /**
     * lastX to lastH hold the previous MAGNIFIER_MOVE values; they are compared with the next
     * event to decide whether the remote side moved or resized the lens.
     */
    private float lastY = 0;
    private float lastW = 0;
    private float lastH = 0;

    /**
     * Keyed by Configuration.ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE; each entry holds the
     * last slide size seen in that orientation, so a later rotation can derive scale ratios.
     */
    private SparseArray<Size> orientationSize = new SparseArray<>();//保存分辨率大小

    private BaseToolSettingView toolSettingViewPort;
    private BaseToolSettingView toolSettingViewLand;

    /**
     * Bound to the main looper so delayed open and status work touches views on the UI thread;
     * destroy clears everything queued on it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Registered only while the lens is open, and called when PlayView loads a slide image, for
     * example after a rotation relayouts the view.
     */
    private OnPptImageLoadedListener pptImageLoadedListener = new OnPptImageLoadedListener() {
        @Override
        public void onPptImageLoaded(PlayView playView, Size newPptSize) {
            if (magnifierView != null) {
                // A same-size reload needs no lens update, so only a changed size is handled.
                if (newPptSize != null && !newPptSize.equals(pptSize)) {
                    if (isPortOrientation()) {
                        //如果为竖屏
                        magnifierView.setPortMode(true);
                    } else {
                        //如果为横屏
                        magnifierView.setPortMode(false);
                    }
                    int orientation = mContext.getResources().getConfiguration().orientation;
                    orientationSize.put(orientation, newPptSize);

                    // The orientation the screen has just left: in portrait it looks up the stored
                    // landscape size, and in landscape the stored portrait size.
                    int prevOrientation = isPortOrientation() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;

                    Size prevSize = orientationSize.get(prevOrientation);
                    // Ratios map lens geometry from the old size to the new one; for example,
                    // going from 1080x608 to 1920x1080 gives widthRatio 1920/1080 ≈ 1.78 and
                    // heightRatio 1080/608 ≈ 1.78. With no stored size for the other orientation,
                    // no rescale happens.
                    if (prevSize != null) { //做横竖屏转化矫正比例因子
                        float widthRatio = newPptSize.getWidth() * 1.0f / prevSize.getWidth();
                        float heightRatio = newPptSize.getHeight() * 1.0f / prevSize.getHeight();
                        magnifierView.setWidthRatio(widthRatio);
                        magnifierView.setHeightRatio(heightRatio);
                        magnifierView.screenChangeUpdateSize();
                    }

                    // Updated only after the ratio step, so the next call compares against this
                    // size.
                    pptSize = newPptSize;
                    ViewGroup.LayoutParams bvLp = magnifierView.getLayoutParams();
                    // If the lens has no layout params yet, a ViewPager.LayoutParams is created as
                    // a plain ViewGroup.LayoutParams holder for the width and height set below.
                    if (bvLp == null) {
                        bvLp = new ViewPager.LayoutParams();
                    }
                    Log.i("haman", "getWidth():" + newPptSize.getWidth());
                    Log.i("haman", "getHeight():" + newPptSize.getHeight());
                    bvLp.width = newPptSize.getWidth();
                    bvLp.height = newPptSize.getHeight();

                    magnifierView.setLayoutParams(bvLp);
                }
            }
        }
    };
    private Context mContext;


    /**
     * Both tool setting panels are looked up once here; getToolSettingView picks one of them by
     * the current orientation.
     */
    public NewMagnifyingCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        playView = (PlayView) fragmentHostView.findViewById(R.id.playview);

        toolSettingViewPort = (BaseToolSettingView) fragmentHostView.findViewById(R.id.tool_setting_port);//竖屏
        toolSettingViewLand = (BaseToolSettingView) fragmentHostView.findViewById(R.id.tool_setting_land);//横屏
        mContext = activity;
    }

    @Override
    public void execute() {
        // Start of the analytics interval, read when onStartMagnifying reports the open.
        beginTime = System.currentTimeMillis();
        onHandleMagnifyingGlassFunction();
    }

    /**
     * 打开或者关闭放大镜
     *
     * @param openOrclose
     */
    private void openOrcloseMagnifyingGlass(boolean openOrclose) {
        // Acts only when the requested state differs from the global flag, so a repeated close
        // does not send a second SendMagnifierClose. An open request while no slide is playing
        // shows a toast and changes nothing.
        if (ConstantUtils.MAGNIFYING_GLASS_STATUS != openOrclose) { //防止重复发送关闭指令
            beginTime = System.currentTimeMillis();
            if (openOrclose) {
                //当ppt为播放状态时
                if (ConstantUtils.PPT_PLAY_STATUS) {
                    onStartMagnifying();
                } else {
                    ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
                }
            } else {
                TalkWithServer.getInstance().getSendControlNewMagnifier().SendMagnifierClose();
                onCloseMagnifying();

            }
        }
    }

    /**
     * Entry from execute; unlike openOrcloseMagnifyingGlass it does not compare states, and
     * onStartMagnifying itself ignores the call when the lens is already open.
     */
    private void onHandleMagnifyingGlassFunction() {
        //如果为播放状态，判断放大镜状态.
        if (!ConstantUtils.PPT_PLAY_STATUS) {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        } else {
            onStartMagnifying();
        }

    }

    /**
     * 开始使用放大镜
     */
    private void onStartMagnifying() {
        // Does nothing if the lens is already open, so the flag is set only once per session.
        if (!ConstantUtils.MAGNIFYING_GLASS_STATUS) {
            int dependViewId;
            if (ScreenUtils.getScreenOrientation(activity)) {//竖屏
                dependViewId = R.id.playview_container_port;
            } else {
                dependViewId = R.id.playview_container_land;
            }
            // The zoom-and-move guide is shown in the play container that matches the orientation
            // before the slide check, so it appears even when the toast below is shown instead.
            ViewGroup guideContainerView = (ViewGroup) fragmentHostView.findViewById(dependViewId);
            ViewGuide.showZoomAndMoveGuide(activity, guideContainerView);

            // The lens needs both a loaded slide drawable and a known slide size; without them the
            // flag stays false and only a toast is shown.
            if (playView.getPptImageView().getDrawable() != null && playView.getPptSize() != null) {
                //关闭所有的互斥类的工具
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.MAGNIFYING_NEW));
                // Black screen on the PC is cancelled because the lens opens over the slide.
                if (ConstantUtils.BLACK_SCERRN_STATUS) {
                    //关闭黑屏
                    TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlPPTOrder(PPTShellControlPPTOrder.PPTSC_CANCEL_BLACK_SCREEN);
                }
                //标记放大镜为使用中
                ConstantUtils.MAGNIFYING_GLASS_STATUS = true;
                //初始化放大镜镜片
                initMagnifyingGlass();

                //数据分析事件收集
                long endTime = System.currentTimeMillis();
                DataAnalysisHelper.getInstance().eventOpenOrCloseMagnifier(true, beginTime, endTime);
            } else {
                ToastHelper.showShortToast(activity, R.string.toast_cant_use_magnify);
            }
        }
    }

    /**
     * 显示放大镜
     */
    private void initMagnifyingGlass() {
        // pptSize is non-null here when reached from onStartMagnifying, which already checked
        // playView.getPptSize().
        pptSize = playView.getPptSize();
        if (pptSize != null) {
            initMagnifyingView(pptSize);

            // Seeds orientationSize with the opening orientation so the first rotation while open
            // can compute ratios in onPptImageLoaded.
            int orientation = mContext.getResources().getConfiguration().orientation;
            orientationSize.put(orientation, pptSize);

            // Paired with the removal in onCloseMagnifying and destroy, so size updates reach the
            // lens only while it is open.
            playView.addOnPptImageLoadedListener(pptImageLoadedListener);
        }

        //关闭其他全屏轮播的二级工具条
        EventBus.getDefault().post(new OnOpenToolInPortEvent());
        //打开放大镜面板

        getToolSettingView().clearData();
        // The panel is cleared and then filled with PANEL_GLASS each time the lens opens, so no
        // data from another tool's panel is left.
        getToolSettingView().initData(PanelType.PANEL_GLASS, null);
        getToolSettingView().setVisibility(View.VISIBLE);
        getToolSettingView().show();

        //更新状态位
        ToolMessage msg = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
        // The light button is sent as unselected because initMagnifyingView has just called
        // lightOpen; in this class, unselected pairs with light on and selected with light off.
        msg.panelType = PanelType.PANEL_GLASS;
        msg.addUnSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
        ToolMessageDispatch.getInstance().sendMessage(msg);
    }

    /**
     * 显示放大镜镜片
     *
     * @param pptsize
     */
    private void initMagnifyingView(Size pptsize) {

        // The MagnifierView is created and added to PlayView once and reused on later opens; it is
        // sized from the remote slide dimensions in ConstantUtils.
        if (magnifierView == null) {
            magnifierView = new MagnifierView(activity, ConstantUtils.REMOTE_PPT_WIDTH, ConstantUtils.REMOTE_PPT_HEIGHT);
            magnifierView.setParentLayout(playView.normalToolsContainer);
            magnifierView.setCallBack(this);
            magnifierView.setVisibilityCallback(this);
            playView.addTool(magnifierView);
        }
        if (isPortOrientation()) {
            //如果为竖屏
            magnifierView.setPortMode(true);
        } else {
            //如果为横屏
            magnifierView.setPortMode(false);
        }
        // The lens takes the current slide bitmap each time it opens, then its highlight region is
        // laid out for the given slide size.
        magnifierView.setShowingBitmap(playView.getPptImageView().getImageBitmap());
        Log.i("haman", "W:" + pptsize.getWidth());
        Log.i("haman", "H:" + pptsize.getHeight());
        magnifierView.displayHighlightRegion(pptsize);
        magnifierView.lightOpen();

        //关闭横屏工具条
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_HIDE));

        //向服务器发送当前可显示的放大镜效果
        TalkWithServer.getInstance().getSendControlNewMagnifier().SendMagnifierOpen();
    }

    /**
     * 关闭放大镜
     */
    private void onCloseMagnifying() {
        // The flag is cleared first, so any later close call in the same session returns at this
        // check.
        if (ConstantUtils.MAGNIFYING_GLASS_STATUS) {
            //标记放大镜为关闭状态
            ConstantUtils.MAGNIFYING_GLASS_STATUS = false;
            //打开全屏轮播的二级工具条
            EventBus.getDefault().post(new OnCloseToolInPortEvent());
            // Hides the lens and restores the toolbars before the image listener is removed and
            // the panel dismissed.
            closeMagnifying_glass();
            playView.removeOnPptImageLoadedListener(pptImageLoadedListener);
            if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_GLASS) {
                getToolSettingView().dismiss();
            }
            ToastHelper.showShortToast(activity, R.string.toast_close_magnify_area);
            /*****数据分析**********/
            int i;
            // The guide is dismissed from the container of the current orientation, the same
            // choice onStartMagnifying made when showing it.
            if (ScreenUtils.getScreenOrientation(activity)) {//竖屏
                i = R.id.playview_container_port;
            } else {
                i = R.id.playview_container_land;
            }
            ViewGuide.dismissTZoomAndMoveGuide((ViewGroup) fragmentHostView.findViewById(i));
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventOpenOrCloseMagnifier(false, beginTime, endTime);
        }
    }

    /**
     * 关闭放大镜
     */
    private void closeMagnifying_glass() {
        //标记为放大镜按钮为不可用，并且退出放大镜
        int menuId = MenuOrder.MENU_MAGNIFYING_GLASS_NEW.getValue();
        // Turns off the new-magnifier menu entry's state in the host menu.
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, false));

        //开启横屏工具条
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_SHOW));
        // Without a lens nothing was shown, so only the menu and toolbar updates above happen.
        if (magnifierView != null) {
            //关闭放大镜
            magnifierView.closeHighlightRegion();
            if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_GLASS) {
                getToolSettingView().dismiss();
                getToolSettingView().clearData();
            }
        }
    }

    /**
     * Every tool that posts CloseMutexToolsEvent closes the lens except this command itself. The
     * close order goes to the PC before onCloseMagnifying checks the flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        //互斥工具的打开，关闭放大镜
        if (event.command != Command.MAGNIFYING_NEW) {
            //关闭放大镜，
            TalkWithServer.getInstance().getSendControlNewMagnifier().SendMagnifierClose();
            //关闭放大镜
            onCloseMagnifying();
        }
    }

    /**
     * The sticky copy is removed so a later subscriber does not replay the same open or close.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagnifyingGlassStatusEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (event.open) {
            EventBus.getDefault().post(new CloseMutexToolsEvent(Command.MAGNIFYING_NEW));
            // Mutex tools are told to close first, and the open is queued 100 ms later on the main
            // looper; destroy cancels it if it has not run yet.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    openOrcloseMagnifyingGlass(true);
                }
            }, 100);
        } else {
            // A close request goes straight through, and openOrcloseMagnifyingGlass ignores it
            // when the lens is already closed.
            openOrcloseMagnifyingGlass(false);
        }

    }
    /**
     * 当放大镜的图标位置产生变化时
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MagnifyingGlassRectEvent event) {
    }


    /**
     * 接收远程控制放大镜消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMagnifyRemoteEvent event) {
        // Remote orders are consumed once by removing the sticky event before handling.
        EventBus.getDefault().removeStickyEvent(event);
        switch (event.order) {
            case MAGNIFIER_SPOTLIGHT:
                com.nd.pptshell.util.Log.i(Tag, "MAGNIFIER_SPOTLIGHT");
                boolean isOpen = event.isOpen;
                // Spotlight orders arriving before any lens exists are dropped.
                if (magnifierView == null) {
                    break;
                }
                // Mirrors the remote light state on the lens and sets the panel's light button to
                // match: on is unselected, off is selected.
                if (isOpen) {
                    magnifierView.lightOpen();
                    //更新状态位
                    ToolMessage msg = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
                    msg.panelType = PanelType.PANEL_GLASS;
                    msg.addUnSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
                    ToolMessageDispatch.getInstance().sendMessage(msg);
                } else {
                    magnifierView.lightClose();
                    //更新状态位
                    ToolMessage msg = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
                    msg.panelType = PanelType.PANEL_GLASS;
                    msg.addSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
                    ToolMessageDispatch.getInstance().sendMessage(msg);
                }
                break;
            case MAGNIFIER_MOVE:
                com.nd.pptshell.util.Log.i(Tag, "x:" + event.x + " y=" + event.y + " w=" + event.w + " h=" + event.h);

                // Remote moves are applied only when the user is not touching the lens, so a local
                // drag is not overridden.
                if (magnifierView != null && !magnifierView.isTouch()) {

                    // isMove becomes true only when both x and y changed; for example, from (0.5,
                    // 0.5, 0.2, 0.2) to (0.6, 0.4, 0.2, 0.2) it is true.
                    if (lastX != event.x && lastY != event.y) {
                        magnifierView.isMove = true;
                    }

                    // A change in both width and height sets isMove back to false after the move
                    // check, so an event that changes all four values counts as a resize.
                    if (lastW != event.w && lastH != event.h) {
                        magnifierView.isMove = false;
                    }

                    magnifierView.updateCenterPoint(event.x, event.y);
                    magnifierView.updateWH(event.w, event.h);
                    magnifierView.invalidate();

                }
                // The last values are stored even when the event was not applied, so the next
                // comparison is against what the PC last sent.
                lastX = event.x;
                lastY = event.y;
                lastW = event.w;
                lastH = event.h;
                break;
            case MAGNIFIER_CUR_STATUS://放大镜当前状态 延迟
                // mHandler runs it on the main looper; destroy drops it. Unlike MAGNIFIER_MOVE, this
                // delayed status is applied without checking isTouch.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs, a second after posting, so a lens closed in
                        // the meantime is left alone.
                        if (magnifierView == null || !ConstantUtils.MAGNIFYING_GLASS_STATUS) {
                            return;
                        }
                        if (event.isOpen) {
                            magnifierView.lightOpen();
                            //更新状态位
                            ToolMessage msg = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
                            msg.panelType = PanelType.PANEL_GLASS;
                            msg.addUnSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
                            ToolMessageDispatch.getInstance().sendMessage(msg);
                        } else {
                            magnifierView.lightClose();
                            //更新状态位
                            ToolMessage msg = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
                            msg.panelType = PanelType.PANEL_GLASS;
                            msg.addSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
                            ToolMessageDispatch.getInstance().sendMessage(msg);
                        }
                        magnifierView.updateCenterPoint(event.x, event.y);
                        magnifierView.updateWH(event.w, event.h);
                        magnifierView.invalidate();
                    }
                }, 1000);
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OriChangeEvent event) {
    }

    /**
     * Subscribes to EventBus and ToolMessageDispatch; no event handler or onReceive runs before
     * this.
     */
    @Override
    public void create() {
        super.create();
        EventBus.getDefault().register(this);
        ToolMessageDispatch.getInstance().addListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        // Drops a pending delayed open or a delayed status update so neither runs after teardown.
        mHandler.removeCallbacksAndMessages(null);
        // The PC is told to close only if the lens is open at teardown.
        if (ConstantUtils.MAGNIFYING_GLASS_STATUS) {
            TalkWithServer.getInstance().getSendControlNewMagnifier().SendMagnifierClose();
        }
        playView.removeOnPptImageLoadedListener(pptImageLoadedListener);
        // The global flag is reset unconditionally so the next command instance starts closed.
        ConstantUtils.MAGNIFYING_GLASS_STATUS = false;
        // magnifierView is tested first because getToolSettingView calls
        // magnifierView.setPortMode.
        if (magnifierView != null && getToolSettingView().getCurrentPanel() == PanelType.PANEL_GLASS) {
            getToolSettingView().dismiss();
            getToolSettingView().clearData();
        }
        ToolMessageDispatch.getInstance().removeListener(this);
    }

    /**
     * Called by MagnifierView when the user moves or resizes the lens; each float is converted to
     * bytes with ByteUtil.float2Byte and sent as one move order.
     */
    @Override
    public void sendMoveOrder(float x, float y, float width, float height) {
        byte[] cx = ByteUtil.float2Byte(x);
        byte[] cy = ByteUtil.float2Byte(y);
        byte[] w = ByteUtil.float2Byte(width);
        byte[] h = ByteUtil.float2Byte(height);
        TalkWithServer.getInstance().getSendControlNewMagnifier().SendMagnifierMoveOrder(cx, cy, w, h);

        // A user move marks the magnifier operation guide state as DONE.
        GuideStateStorage.saveMagnifierOperateState(activity, GuideStateStorage.DONE);

    }

    /**
     * Forwards a local spotlight toggle from MagnifierView to the PC.
     */
    @Override
    public void sendLightOrder(boolean isTurnOn) {
        TalkWithServer.getInstance().getSendControlNewMagnifier().SendMagnifierSpotLight(isTurnOn);
    }


    /**
     * Only button click and select messages for the glass panel are delivered here.
     */
    @MsgType(msgTypes = {DispatchType.BUTTON_CLICK, DispatchType.BUTTON_SELECT},
            panelTypes = PanelType.PANEL_GLASS)
    @Override
    public void onReceive(ToolMessage msg) {
        switch (msg.type) {
            case BUTTON_CLICK:
                //关闭
                if (msg.btnType == ButtonType.BUTTON_CLOSE) {
                    // Goes through openOrcloseMagnifyingGlass so the PC gets the close order and
                    // the state guard applies.
                    openOrcloseMagnifyingGlass(false);
                }
                break;
            case BUTTON_SELECT:
                // A selected light button maps to setHLBackground(1, true) and an unselected one
                // to 0, matching the selected-means-off pairing used elsewhere.
                if (msg.isSelected) {
                    magnifierView.setHLBackground(1, true);
                } else {
                    magnifierView.setHLBackground(0, true);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Other landscape toolbars are hidden before the panel is shown again.
     */
    @Override
    public void showTool() {
        //隐藏其他横屏工具条
        LandToolbarCommand.showOrHideOther(false);
        if (getToolSettingView() != null) {
            getToolSettingView().show();
        }
    }

    /**
     * The panel is dismissed only if it is showing the glass panel, so another tool's panel stays
     * up; the other landscape toolbars come back either way.
     */
    @Override
    public void hideTool() {
        if (getToolSettingView() != null && getToolSettingView().getCurrentPanel() == PanelType.PANEL_GLASS) {
            getToolSettingView().dismiss();
        }
        //显示其他横屏工具条
        LandToolbarCommand.showOrHideOther(true);
    }

    private boolean isPortOrientation() {
        return ScreenUtils.isPortOrientation(activity);
    }

    private boolean isLandOrientation() {
        return !ScreenUtils.isPortOrientation(activity);
    }

    /**
     * 根据屏幕方向取toolsettingview
     *
     * @return
     */
    private BaseToolSettingView getToolSettingView() {
        // Picks the panel for the current orientation and pushes that orientation to the lens, so
        // the lens must already exist when this is called.
        BaseToolSettingView toolSettingView;
        if (isPortOrientation()) {
            //如果为竖屏
            magnifierView.setPortMode(true);
            toolSettingView = toolSettingViewPort;
        } else {
            //如果为横屏
            magnifierView.setPortMode(false);
            toolSettingView = toolSettingViewLand;
        }

        return toolSettingView;
    }
}
