/*
 * Turns a spotlight layer over the slide player on and off and keeps it in step with the PC. Local
 * toggles through execute, remote SpotlightRemoteEvent orders, mutex-close events and the panel's
 * close button all reach openOrCloseSpotlight, which compares the request with the static
 * ConstantUtils.SPOTLIGHT_STATUS flag before opening or closing. Opening builds a SpotLightView on
 * the PlayView, shows the spotlight panel for the current orientation and listens for slide-image
 * loads so the layer can be resized. EventBus and ToolMessageDispatch listening is bracketed by
 * create and destroy. SpotLightView callbacks forward the user's gestures to the PC through
 * TalkWithServer.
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
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.OnCloseToolInPortEvent;
import com.nd.pptshell.event.OnOpenToolInPortEvent;
import com.nd.pptshell.event.SpotlightRemoteEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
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
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;

import nd.pptshell.spotlight.SpotLightView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the panel listener for spotlight buttons, and as the SpotLightView callback target for
 * PC orders and for showing or hiding the panel.
 */
public class NewSpotlightCommand extends BaseCommand implements
        IToolMessageListener,SpotLightView.OnTalkWithPcCallBack, SpotLightView.OnVisibilityCallback {
    /**
     * Cleared to false whenever the PC turns the light on or off.
     */
    private boolean remoteNotice = true;//远控通知标记
    /**
     * Start time for the analytics event; it is reset in execute and again whenever
     * openOrCloseSpotlight actually changes state.
     */
    private long beginTime; //记录数据埋点开始时间

    //保存播放view,用于操作其中的聚光灯
    private PlayView playView;
    /**
     * Keyed by Configuration orientation constants, this holds the last slide size seen in each
     * orientation. The resize listener divides the current size by the other orientation's entry
     * to rescale the spotlight after a rotation.
     */
    private SparseArray<Size> orientationSize = new SparseArray<>();
    //聚光灯主view
    private SpotLightView spotLightView;

    /**
     * Portrait and landscape settings panels; getToolSettingView picks between them by the current
     * orientation.
     */
    private BaseToolSettingView toolSettingViewPort;
    private BaseToolSettingView toolSettingViewLand;

    /**
     * The slide size last applied to the layer; the image-loaded listener skips sizes equal to it.
     */
    private Size pptSize;
    private Context mContext;

    /**
     * The host view must contain the playview and both tool-setting ids; later methods dereference
     * these fields without null checks.
     */
    public NewSpotlightCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        //保存播放view,用于使用其中的聚光灯设置
        playView = (PlayView) fragmentHostView.findViewById(R.id.playview);
        toolSettingViewPort = (BaseToolSettingView) fragmentHostView
                .findViewById(R.id.tool_setting_port);
        toolSettingViewLand = (BaseToolSettingView) fragmentHostView
                .findViewById(R.id.tool_setting_land);
        mContext = activity;
    }

    /**
     * 初始化聚光灯层
     * @param pptSize 当前ppt页的大小
     */
    private void initSpotLightView(Size pptSize){
        // A new layer is built on every open, sized by the pptSize argument.
        spotLightView = new SpotLightView(activity);//初始化聚光灯层
        spotLightView.setParentLayout(playView.normalToolsContainer);

        spotLightView.setCallBack(this);//设置与PC端通信的回调
        if (isPortOrientation()) {
            spotLightView.setPortMode(true);
        } else {
            spotLightView.setPortMode(false);
        }

        spotLightView.setVisibilityCallback(this);//设置聚光灯可见性改变监听

        // The tool is added to the PlayView before the highlight region is sized and the light is
        // switched on.
        playView.addTool(spotLightView);//添加聚光灯工具
        spotLightView.displayHighlightRegion(pptSize);
        spotLightView.lightOpen();

        EventBus.getDefault().post(new OnOpenToolInPortEvent());//通知竖屏上面的toolView切换到jgd
        //初始化操作栏
        getToolSettingView().clearData();
        getToolSettingView().initData(PanelType.PANEL_SPORT_LIGHT, null);
        getToolSettingView().setVisibility(View.VISIBLE);
        getToolSettingView().show();

        // Tells the glass panel to show its light button as unselected.
        final ToolMessage toolMessage = ToolMessage
                .createToolMessage(DispatchType.UPDATE_STATUS);
        toolMessage.panelType = PanelType.PANEL_GLASS;
        toolMessage.addUnSelectedList(ButtonType.BUTTON_GLASS_LIGHT);//通知玻璃板设为默认
        ToolMessageDispatch.getInstance().sendMessage(toolMessage);
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_HIDE));//隐藏横屏上面的toolView
    }

    /**
     * Runs delayed work on the main thread; used to hold back a remote open order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void execute() {
        beginTime = System.currentTimeMillis();
        // Requests the opposite of the shared status, so repeated executes alternate between
        // opening and closing.
        openOrCloseSpotlight(!ConstantUtils.SPOTLIGHT_STATUS);
    }

    /**
     * 打开和关闭聚光灯
     * @param openOrclose 打开:true，关闭：false
     */
    private void openOrCloseSpotlight(boolean openOrclose) {
        // Requests that match the current status are ignored, so duplicate local or remote orders
        // do no harm.
        if (ConstantUtils.SPOTLIGHT_STATUS != openOrclose){
            beginTime = System.currentTimeMillis();
            if (openOrclose) {
                onStartSpotlight();
            } else {//关闭
                onCloseSpotlight();
            }
        }
    }

    /**
     * 开始显示聚光灯
     */
    private void onStartSpotlight() {
        if (!ConstantUtils.SPOTLIGHT_STATUS) {
            // With no slide image loaded the method shows a toast and returns, leaving the status
            // false.
            if (playView.getPptImageView().getDrawable() == null) {
                ToastHelper.showShortToast(activity,
                        R.string.toast_cant_use_magnify);
                return;
            }
            // Posted before the status flips. This class's own handler ignores it because the
            // command is SPOTLIGHT, while other tools close themselves.
            EventBus.getDefault().post(new CloseMutexToolsEvent(Command.SPOTLIGHT));//关掉同上级页面的其它（互斥）工具
            // The status becomes true even if pptSize below is null. In that case no layer is
            // built, and a later close skips the layer cleanup.
            ConstantUtils.SPOTLIGHT_STATUS = true;
            openSpotlight();


            pptSize = playView.getPptSize();

            if(pptSize!=null){
                initSpotLightView(pptSize);
                //界面设置结束后add entry
                int orientation = mContext.getResources().getConfiguration().orientation;
                // Seeds the per-orientation map with the starting size, so the first rotation has
                // a size to compare against.
                orientationSize.put(orientation, pptSize);

                // The listener is registered only when the layer exists; onCloseSpotlight and
                // destroy remove it under the same condition.
                playView.addOnPptImageLoadedListener(pptImageLoadedListener);
            }

            //显示用户引导（缩放/移动）
            int viewId = ScreenUtils.getScreenOrientation(activity) ? R.id.playview_container_port : R.id.playview_container_land;
            // The guide is attached to the portrait or landscape container, according to
            // ScreenUtils.
            ViewGuide.showZoomAndMoveGuide(activity, (ViewGroup) fragmentHostView.findViewById(viewId));


            long endTime = System.currentTimeMillis();
            // Records the open together with the time since beginTime.
            DataAnalysisHelper.getInstance().eventOpenOrCloseSpotLight(true,beginTime,endTime);
        }
    }
    /**
     * 关闭聚光灯
     */
    private void onCloseSpotlight() {
        if (ConstantUtils.SPOTLIGHT_STATUS) {
            // The flag is cleared first, so any nested open or close request made during cleanup
            // sees the spotlight as already closed.
            ConstantUtils.SPOTLIGHT_STATUS = false;
            closeSpotlight(); //关闭聚光灯
            // Null when the spotlight was opened while the slide size was unknown.
            if (spotLightView != null) {
                spotLightView.closeHighlightRegion();//关闭聚光灯层
                playView.removeOnPptImageLoadedListener(pptImageLoadedListener);
                // The panel is dismissed only if it still shows the spotlight panel, so another
                // tool's panel is left alone.
                if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_SPORT_LIGHT) {
                    getToolSettingView().dismiss();//切换工具栏（主工具栏）
                    getToolSettingView().clearData();//清楚工具栏数据
                }
            }
            //隐藏用户引导（缩放/移动）
            int viewId = ScreenUtils.getScreenOrientation(activity) ? R.id.playview_container_port : R.id.playview_container_land;
            // Hides the guide in the container matching the current orientation, as shown when
            // opening.
            ViewGuide.dismissTZoomAndMoveGuide((ViewGroup) fragmentHostView.findViewById(viewId));
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventOpenOrCloseSpotLight(false,beginTime,endTime);
        }
    }


    /**
     * 打开聚光灯时更新菜单状态并提示
     */
    private void openSpotlight() {
        // Marks the spotlight menu entry as active.
        int menuId = MenuOrder.MENU_SPOTLIGHT.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, true));
        ToastHelper.showShortToast(activity, R.string.toast_already_open_spotlight);
    }

    /**
     * 关闭聚光灯时更新菜单状态、恢复工具栏并提示
     */
    private void closeSpotlight() {
        int menuId = MenuOrder.MENU_SPOTLIGHT.getValue();
        EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, false));
        // Restores the landscape toolbar hidden in initSpotLightView and tells the portrait
        // toolbar that the tool is closed.
        EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_SHOW));//显示横屏上面的toolView
        EventBus.getDefault().post(new OnCloseToolInPortEvent());//通知竖屏上面的toolView关闭工具
        ToastHelper.showShortToast(activity, R.string.toast_already_close_spotlight);
    }

    /**
     * 关闭其它（互斥）工具之后，再次关闭聚光灯层和图层
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent event) {
        // When any other tool claims exclusivity, the PC is told to turn off the light and the
        // local spotlight is closed. The order is sent even if the spotlight is already closed.
        if (event.command != Command.SPOTLIGHT) { //如果互斥的工具不是聚光灯，再次关掉聚光灯层和图层
            TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightCloseLight();
            //如果聚光灯是打开的
            openOrCloseSpotlight(false);
        }
    }

    /**
     * 处理远端发来的聚光灯事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SpotlightRemoteEvent event) {
        switch (event.order) {
            case SPOTLIGHT_OPEN: {
                //如果开启聚光灯前有其它工具开启，那么进行冲突的其它工具关闭，然后开启聚光灯
                EventBus.getDefault().post(new CloseMutexToolsEvent(Command.SPOTLIGHT));//其它工具关闭
                // The 100 ms delay gives the mutex tools time to close before opening. Because
                // openOrCloseSpotlight re-checks the status, a repeated open order does nothing.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        //关闭相应工具后，再次判断是否开启聚光灯
                        openOrCloseSpotlight(true);
                    }
                }, 100);
                break;
            }
            case SPOTLIGHT_CLOSE: //聚光灯关闭
                openOrCloseSpotlight(false);
                break;
            case SPOTLIGHT_OPEN_LIGHT: { //手电开启
                // Light, shape, size and move orders are dropped until a layer has been built.
                if (spotLightView == null) break;
                spotLightView.lightOpen();
                // Light on is shown as the glass-light button unselected; onReceive maps
                // unselected to background 0.
                final ToolMessage toolMessage = ToolMessage
                        .createToolMessage(DispatchType.UPDATE_STATUS);
                toolMessage.panelType = PanelType.PANEL_SPORT_LIGHT;
                toolMessage.addUnSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
                ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                remoteNotice = false;
                break;
            }
            case SPOTLIGHT_CLOSE_LIGHT:
                if (spotLightView == null) break;
                spotLightView.lightClose();
                // Light off is shown as the button selected, which onReceive maps to background 1.
                final ToolMessage toolMessage = ToolMessage
                        .createToolMessage(DispatchType.UPDATE_STATUS);
                toolMessage.panelType = PanelType.PANEL_SPORT_LIGHT;
                toolMessage.addSelectedList(ButtonType.BUTTON_GLASS_LIGHT);
                ToolMessageDispatch.getInstance().sendMessage(toolMessage);
                remoteNotice = false;
                break;
            case SPOTLIGHT_SWITCH: {  //形状改变
                if (spotLightView == null) break;
                spotLightView.updateType(event.type);
                final ToolMessage message;
                // Type 1 unselects the shape button and any other type selects it, matching
                // onReceive, where selected means shape type 2 and unselected means type 1.
                if (event.type == 1) {
                    message = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
                    message.panelType = PanelType.PANEL_SPORT_LIGHT;
                    message.addUnSelectedList(ButtonType.BUTTON_SHAPE);
                } else {
                    message = ToolMessage.createToolMessage(DispatchType.UPDATE_STATUS);
                    message.panelType = PanelType.PANEL_SPORT_LIGHT;
                    message.addSelectedList(ButtonType.BUTTON_SHAPE);
                }
                ToolMessageDispatch.getInstance().sendMessage(message);
            }

            break;
            case SPOTLIGHT_CHANGE: {
                if (spotLightView == null) break;
                // A circular shape takes only a radius; otherwise x and y are used as width and
                // height.
                if (event.circle) {
                    spotLightView.updateRadius(event.radius); //更新半径
                } else {
                    spotLightView.updateWH(event.x, event.y); //更新宽度和高度
                }
            }
            break;
            case SPOTLIGHT_MOVE: { //中心点位置
                if (spotLightView == null) break;
                // Moves the centre of the highlight to the coordinates sent by the PC.
                spotLightView.updateCenterPoint(event.x, event.y);
            }
            break;

            default:
                break;
        }
    }

    /**
     * PPT页图片加载后，根据新的尺寸调整聚光灯层
     */
    private OnPptImageLoadedListener pptImageLoadedListener = new OnPptImageLoadedListener() {
        @Override
        public void onPptImageLoaded(PlayView playView, Size pptSize) {

            // The listener reacts only when a layer exists and the new size differs from the last
            // one applied, so reloading the same slide does nothing.
            if (spotLightView != null && pptSize != null && !pptSize.equals(NewSpotlightCommand.this.pptSize)) {
                if (isPortOrientation()) {
                    spotLightView.setPortMode(true);

                } else {
                    spotLightView.setPortMode(false);


                }
                int orientation = mContext.getResources().getConfiguration().orientation;
                orientationSize.put(orientation, pptSize);
                // Looks up the size last seen in the opposite orientation.
                int compareOrientation = isPortOrientation() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                final Size compareSize = orientationSize.get(compareOrientation);
                // Null until both orientations have been seen; then only the layout size below is
                // updated.
                if (compareSize != null) {
                    // Example: a portrait slide of 1080x608 against a landscape one of 1920x1080
                    // gives a width ratio of 1080/1920 = 0.5625 and a height ratio of 608/1080 ≈
                    // 0.563.
                    float widthRatio = (1.0f * pptSize.getWidth()) / compareSize.getWidth();
                    float heightRatio = (1.0f * pptSize.getHeight()) / compareSize.getHeight();

                    spotLightView.setWidthRatio(widthRatio);
                    spotLightView.setHeightRatio(heightRatio);
                    spotLightView.screenChangeUpdateSize();
                }
                // Stored so the same size is skipped next time.
                NewSpotlightCommand.this.pptSize = pptSize;


                //最后调整大小
                ViewGroup.LayoutParams bvLp = spotLightView.getLayoutParams();
                // A new LayoutParams object is used when the view has none yet.
                if (bvLp == null) {
                    bvLp = new ViewPager.LayoutParams();
                }
                // The layer is sized to exactly match the slide image.
                bvLp.width = pptSize.getWidth();
                bvLp.height = pptSize.getHeight();
                spotLightView.setLayoutParams(bvLp);
            }
        }
    };

    @Override
    public void create() {
        super.create();
        // From here until destroy, this object receives remote orders, mutex events and panel
        // messages.
        EventBus.getDefault().register(this);
        ToolMessageDispatch.getInstance().addListener(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        EventBus.getDefault().unregister(this);
        ToolMessageDispatch.getInstance().removeListener(this);
        // Listener and panel cleanup happen only if a layer was built. The shared status is reset
        // in every case, without posting the close events.
        if (spotLightView != null) {
            playView.removeOnPptImageLoadedListener(pptImageLoadedListener);
            if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_SPORT_LIGHT) {
                getToolSettingView().dismiss();//切换工具栏（主工具栏）
                getToolSettingView().clearData();//清除工具栏数据
            }
        }
        ConstantUtils.SPOTLIGHT_STATUS = false;
    }

    /**
     * Only button clicks and selections on the spotlight panel are delivered here.
     */
    @MsgType(msgTypes = {DispatchType.BUTTON_CLICK, DispatchType.BUTTON_SELECT}, panelTypes = PanelType.PANEL_SPORT_LIGHT)
    @Override
    public void onReceive(ToolMessage msg) {
        switch (msg.type) {
            case BUTTON_CLICK: { //工具栏上按钮点击
                // Of the click messages, only the close button is acted on.
                if (msg.btnType == ButtonType.BUTTON_CLOSE) { //关闭聚光灯
                    openOrCloseSpotlight(false);
                }
            }
            break;
            case BUTTON_SELECT: { //工具栏上按钮选择
                if (msg.btnType == ButtonType.BUTTON_SHAPE) { //形状选择
                    if (msg.isSelected) {
                        // No null check is made on the layer; the spotlight panel is shown only
                        // after initSpotLightView has built it.
                        spotLightView.setHighLightShapeType(2);
                    } else {
                        spotLightView.setHighLightShapeType(1);
                    }
                } else if (msg.btnType == ButtonType.BUTTON_GLASS_LIGHT) {
                    if (msg.isSelected) {
                        spotLightView.setHLBackground(1, true);
                    } else {
                        spotLightView.setHLBackground(0, true);
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Left empty; movement is forwarded only through sendMoveOrderV2.
     */
    @Override
    public void sendMoveOrder(float x, float y) {
    }

    @Override
    public void sendMoveOrderV2(float x, float y,int tag) {
        // Forwards the point and its tag to the PC, and marks the magnifier guide as completed.
        TalkWithServer.getInstance().getSendControlSpotLightHelper().addCoordinateV2(x, y, tag);
        GuideStateStorage.saveMagnifierOperateState(activity, GuideStateStorage.DONE);
    }

    @Override
    public void sendLightOrder(boolean isTurnOn) {
        // Forwards the user's light toggle to the PC.
        if (isTurnOn) {
            TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightOpenLight();
        } else {
            TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightCloseLight();
        }
    }

    @Override
    public void sendShapeOrder(int type) {
        // Forwards the user's shape choice to the PC.
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightSwitch(type);
    }

    @Override
    public void sendTurnOnOffOrder(boolean isTurnOn) {
        // Forwards a request to open or close the whole spotlight to the PC.
        if (isTurnOn) {
            TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightOpen();
        } else {
            TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightClose();
        }
    }


    @Override
    public void sendRadiusOrder(float radius) {
        // Forwards the user's new radius to the PC.
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightChangeRaidus(radius);
    }

    @Override
    public void sendWHOrder(float w, float h) {
        // Forwards the user's new width and height to the PC.
        TalkWithServer.getInstance().getSendControlSpotLightHelper().SendSpotlightChangeWH(w, h);
        //放大镜操作完成后存storage
        GuideStateStorage.saveMagnifierOperateState(activity, GuideStateStorage.DONE);
    }

    @Override
    public void showTool() { //显示工具栏的时候隐藏横屏上面的工具栏
        // Hides the other landscape toolbars before the panel is shown.
        LandToolbarCommand.showOrHideOther(false);
        if (getToolSettingView() != null) {
            getToolSettingView().show();
        }
    }

    @Override
    public void hideTool() { //隐藏工具栏的时候显示横屏上面的工具栏
        // Only the spotlight's own panel is dismissed before the landscape toolbars come back.
        if (getToolSettingView() != null && getToolSettingView().getCurrentPanel() == PanelType.PANEL_SPORT_LIGHT) {
            getToolSettingView().dismiss();
        }
        LandToolbarCommand.showOrHideOther(true);
    }

    private boolean isPortOrientation() {
        return ScreenUtils.isPortOrientation(activity);
    }

    private boolean isLandOrientation() {
        return !ScreenUtils.isPortOrientation(activity);
    }

    /**
     * Besides choosing a panel, this also resets the layer's portrait mode, so it throws if called
     * before a layer has been built.
     */
    private BaseToolSettingView getToolSettingView() {
        if (isPortOrientation()) {
            spotLightView.setPortMode(true);
            return toolSettingViewPort;
        } else {
            spotLightView.setPortMode(false);
            return toolSettingViewLand;
        }
    }


}
