/*
 * Drives the presentation laser pointer on the phone. execute toggles the pointer on or off from
 * the global pointer and playback flags, and EventBus events and tool-panel messages open, close,
 * recolor or switch it. The active pointer is a single BaseLaser, either an AirMouseLaser or a
 * TouchLaser, rebuilt by setButton whenever the mode changes. The chosen mode and color are saved
 * in shared preferences and restored in the constructor. create must run before events are
 * handled, since it looks up the landscape and portrait setting views the handlers use, and every
 * tool-panel message ends by sending the current color to the server.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.LaserColorListEvent;
import com.nd.pptshell.event.LaserOpenOrCloseEvent;
import com.nd.pptshell.event.PPTPlayRecordExitEvent;
import com.nd.pptshell.event.SettingShortcutLaserStatueEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.laser.AirMouseLaser;
import com.nd.pptshell.tools.laser.BaseLaser;
import com.nd.pptshell.tools.laser.TouchLaser;
import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.bean.ButtonAttr;
import com.nd.pptshell.toolsetting.bean.SettingAttr;
import com.nd.pptshell.toolsetting.common.GlobalData;
import com.nd.pptshell.toolsetting.common.ToolAttrManager;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.ButtonType;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.pptshell.toolsetting.view.ToolSettingMainView;
import com.nd.pptshell.toolsetting.view.portrait.PortToolSettingMainView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LaserCommand extends BaseCommand implements IToolMessageListener {

    private final static String Tag = LaserCommand.class.getSimpleName();
    private ToolSettingMainView toolSettingMainViewLand;
    private PortToolSettingMainView toolSettingMainViewPort;
    /**
     * Current pointer implementation; setButton replaces it with a new instance on every call
     * instead of reconfiguring the existing one.
     */
    private BaseLaser laser;
    /**
     * Stays true until a color is changed or the one-time hint has been shown; it gates the hint
     * on the second open.
     */
    private boolean isNotSettingYet = true;
    /**
     * Number of opens through execute or LaserOpenOrCloseEvent; the hint fires only when it equals
     * exactly 2, so later opens never show it again.
     */
    private int count = 0;
    /**
     * Start timestamp for open/close analytics; set by execute and by the close button, then
     * paired with the current time in openLaser and closeLaser.
     */
    private long beginTime;
    private Activity activity;
    private View fragmentHostView;

    public final static String SHARE_LAST_COLOR = "last_color";
    public final static String SHARE_LAST_MODE = "last_mode";
    private SharedPreferencesUtil sharedPreferencesUtil;
    /**
     * Color code of the pointer, restored from preferences with red as the default and overwritten
     * on every COLOR_CHANGE message.
     */
    private int laserColor;

    public LaserCommand(Activity activity, View fragmentHostView) {
        super(activity, fragmentHostView);
        count = 0;
        this.activity = activity;
        this.fragmentHostView = fragmentHostView;
        sharedPreferencesUtil = new SharedPreferencesUtil(activity);
        laserColor = sharedPreferencesUtil.getInt(SHARE_LAST_COLOR, ColorType.COLOR_RED.getCode());
        int last = sharedPreferencesUtil.getInt(SHARE_LAST_MODE, ButtonType.BUTTON_AIR_MOUSE.getCode());
        // With nothing stored the default is air mouse; any stored value other than the air-mouse
        // code, including an unknown one, falls back to touch mode.
        if (last == ButtonType.BUTTON_AIR_MOUSE.getCode()) {
            setButton(ButtonType.BUTTON_AIR_MOUSE);
        } else {
            setButton(ButtonType.BUTTON_TOUCH_LASER);
        }

        // Default selectable colors; a sticky LaserColorListEvent delivered when create registers
        // with EventBus may replace this list.
        ArrayList<ColorType> arr=new ArrayList<>();
        arr.add(ColorType.COLOR_RED);
        arr.add(ColorType.COLOR_GREEN);
        GlobalData.setLaserColorList(arr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        // Recorded before the toggle so the open or close analytics measure from this call.
        beginTime = System.currentTimeMillis();
        onHandleLaserPointerFunction();
        sendStatisticalData();
    }

    /**
     * Chooses the statistic by the concrete class of laser; any pointer that is not an
     * AirMouseLaser, including a null one, is counted with the second code.
     */
    public void sendStatisticalData() {
        if (laser instanceof AirMouseLaser) {
            StatisticalUtil.getInstance().add(new StatisticaInfo(9021));
        } else {
            StatisticalUtil.getInstance().add(new StatisticaInfo(9022));
        }
    }

    /**
     * Acts as a toggle: an active pointer is closed; otherwise the pointer opens only while a
     * presentation is playing, and if none is playing the user is asked to start one.
     */
    private void onHandleLaserPointerFunction() {
        if (ConstantUtils.LASER_POINTER_STATUS) {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_laser_pen));
            closeLaser();
        } else if (ConstantUtils.PPT_PLAY_STATUS) {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_open_laser_pen));
            count++;
            // Example: first open gives count 1 and no hint; second open gives count 2 and shows
            // the hint unless a color was already picked; opens from the third on never match.
            if (count == 2 && isNotSettingYet) {
                laser.showHint();
                isNotSettingYet = false;
            }
            openLaser();
        } else {
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_please_play_ppt));
        }
    }


    /**
     * Checks no playback or pointer state itself; callers decide whether opening is allowed. The
     * shortcut tip is considered after the pointer is opened.
     */
    private void openLaser() {
        Log.d("######", "打开激光笔");
        laser.beforeOpen();
        laser.openLaser();
        showShortcutLaserTip();
        long endTime = System.currentTimeMillis();
        DataAnalysisHelper.getInstance().eventOpenOrCloseLaser(true, beginTime, endTime);
    }

    /**
     * Does nothing unless the pointer is flagged active, so the event handlers can call it freely;
     * the visible setting view is sent back with goBack before the pointer shuts down.
     */
    private void closeLaser() {
        if (ConstantUtils.LASER_POINTER_STATUS) {
            getToolSettingMain().goBack();
            laser.beforeClose();
            laser.closeLaser();
            long endTime = System.currentTimeMillis();
            DataAnalysisHelper.getInstance().eventOpenOrCloseLaser(false, beginTime, endTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseMutexToolsEvent closeToolsEvent) {
        // A request to close mutually exclusive tools shuts the laser down, unless the request
        // came from the laser command itself.
        if (closeToolsEvent.command != Command.LASER) {
            closeLaser();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LaserColorListEvent event) {
        int[] data=event.padding;
        ArrayList<ColorType> list=new ArrayList<>();
        for (int i=0;i<data.length;i++){
            list.add(ColorType.getTypeByCode(data[i]));
        }
        GlobalData.setLaserColorList(list);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LaserOpenOrCloseEvent event) {
        if (event.isOpen) {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_open_laser_pen));
            count++;
            if (count == 2 && isNotSettingYet) {
                laser.showHint();
                isNotSettingYet = false;
            }
            openLaser();
        } else {
            ToastHelper.showShortToast(activity, activity.getString(R.string.toast_close_laser_pen));
            closeLaser();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingShortcutLaserStatueEvent event) {
        setBtnSwitchStatue(event.isOpen);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PPTPlayRecordExitEvent event) {
        closeLaser();
    }

    @Override
    public void create() {
        super.create();
        toolSettingMainViewLand = (ToolSettingMainView) fragmentHostView.findViewById(R.id.tool_setting_land);
        toolSettingMainViewPort = (PortToolSettingMainView) fragmentHostView.findViewById(R.id.tool_setting_port);
        // Sticky events are delivered during this call, so the two views above are assigned first.
        EventBus.getDefault().register(this);
        ToolMessageDispatch.getInstance().addListener(this);
    }

    @Override
    public void destroy() {
        // Unregisters both listeners so a destroyed command receives no further events or panel
        // messages.
        super.destroy();
        EventBus.getDefault().unregister(this);
        ToolMessageDispatch.getInstance().removeListener(this);
    }

    @Override
    @MsgType(msgTypes = {DispatchType.COLOR_CHANGE, DispatchType.BUTTON_CLICK, DispatchType.BUTTON_SELECT,DispatchType.BUTTON_CHECK}, panelTypes = {PanelType.PANEL_LIGHT})
    public void onReceive(ToolMessage msg) {
        switch (msg.type) {
            case COLOR_CHANGE:
                isNotSettingYet = false;
                laserColor=msg.colorType.getCode();
                laser.setLaserColor(laserColor);
                sharedPreferencesUtil.putInt(SHARE_LAST_COLOR, laserColor);
                String shape=msg.colorType.getDesc();
                DataAnalysisHelper.getInstance().eventLaserSelectShape(shape);
                break;
            case BUTTON_CLICK:
                if (msg.btnType == ButtonType.BUTTON_CLOSE) {
                    // Restarts the timer so the close duration is measured from this click.
                    beginTime = System.currentTimeMillis();
                    closeLaser();
                }
                else if(msg.btnType== ButtonType.BUTTON_SETTING){
                    // Shows the second shortcut hint at most once, then syncs the switch with the
                    // saved option, which defaults to on.
                    showShortcutLaserSecondTip();
                    boolean isOpen= PreferenceUtil.getValue(activity, "enableLaserOptions", true);
                    setBtnSwitchStatue(isOpen);
                    DataAnalysisHelper.getInstance().eventLaserSetting();
                }
                break;
            case BUTTON_CHECK:
                boolean isOpen=msg.isCheck;
                // Analytics code passed below: 1 when the switch is turned on, 2 when it is turned
                // off.
                int state;
                if (isOpen) {
                    state = 1;
                } else {
                    state = 2;
                }
                if(isOpen){
                    ToastHelper.showLongToast(activity, activity.getString(R.string.shortcut_laser_open_tip));
                }else {
                    ToastHelper.showShortToast(activity, activity.getString(R.string.shortcut_laser_close_tip));
                }
                setBtnSwitchStatue(isOpen);
                // Saved under the same key the setting button reads, so the switch state survives
                // restarts.
                PreferenceUtil.setValue(activity, "enableLaserOptions", isOpen);
                GlobalParams.isSupportShortcutLaser=isOpen;
                DataAnalysisHelper.getInstance().eventLaserSwtichSetting(state);
                break;
            case BUTTON_SELECT:
                ButtonType type=msg.btnType;
                switchButton(type);
                break;
        }
        // Codes 6 and 7 are sent as code minus 5, giving 1 and 2; every other code is sent as the
        // color integer parsed from its ColorType value string.
        if (laserColor==6||laserColor==7){
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(laserColor - 5);
        }
        else {
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(Color.parseColor(ColorType.getTypeByCode(laserColor).getValue()));
        }
        ConstantUtils.isLaserSetting=true;
    }

    private void setBtnSwitchStatue(boolean isOpen){
        if (isPortOrientation()) {
            toolSettingMainViewPort.setBottomChildSwitchViewCheck(isOpen);
        }
        else {
            toolSettingMainViewLand.setRightChildSwitchViewCheck(isOpen);
        }
    }

    /**
     * Closes the old pointer before building the new one, so the two pointers are not open
     * together; the new pointer is opened even if the pointer was off before the switch.
     */
    public void switchButton(ButtonType type){
        if(laser!=null){
            laser.closeLaser();
        }
        setButton(type);
        laser.openLaser();
        getToolSettingMain().refreshUI();
        sendStatisticalData();
    }

    /**
     * Persists the mode, marks the chosen button selected and disabled and the other one
     * selectable and enabled, builds the matching pointer and applies the current color. Relies on
     * the light panel's right column holding the air-mouse, touch and setting buttons at positions
     * 0, 1 and 2. Any type other than these two modes leaves laser unchanged.
     */
    public void setButton(ButtonType type){
        ButtonAttr airMouseButton = ToolAttrManager.getInstance(activity).getPanelData(PanelType.PANEL_LIGHT).getRight().get(0);
        ButtonAttr touchButton = ToolAttrManager.getInstance(activity).getPanelData(PanelType.PANEL_LIGHT).getRight().get(1);
        ButtonAttr settingButton = ToolAttrManager.getInstance(activity).getPanelData(PanelType.PANEL_LIGHT).getRight().get(2);
        SettingAttr colors = settingButton.getAction().getValues().get(0);
        String mode = airMouseButton.getEnableText().getName();
        if(type==ButtonType.BUTTON_AIR_MOUSE){
            sharedPreferencesUtil.putInt(SHARE_LAST_MODE, ButtonType.BUTTON_AIR_MOUSE.getCode());
            touchButton.setSelect(false);
            touchButton.setEnable(true);
            airMouseButton.setEnable(false);
            airMouseButton.setSelect(true);
            laser = new AirMouseLaser(activity, fragmentHostView);
            mode = airMouseButton.getEnableText().getName();
        }
        else if(type== ButtonType.BUTTON_TOUCH_LASER){
            sharedPreferencesUtil.putInt(SHARE_LAST_MODE, ButtonType.BUTTON_TOUCH_LASER.getCode());
            airMouseButton.setSelect(false);
            airMouseButton.setEnable(true);
            touchButton.setEnable(false);
            touchButton.setSelect(true);
            laser = new TouchLaser(activity, fragmentHostView);
            mode = touchButton.getEnableText().getName();
        }
        // Selects the position of the current color in the setting's color list; with no match the
        // previous selection stays. Example: with [red, green] and laserColor equal to green's
        // code, position 1 is selected.
        for(int i=0;i<GlobalData.laserColorList.size();i++){
            if(laserColor== GlobalData.laserColorList.get(i).getCode()){
                colors.setSelectedPos(i);
            }
        }
        laser.setLaserColor(laserColor);
        DataAnalysisHelper.getInstance().eventLaserSelectMode(mode);
    }

    /**
     * The first-tip flag is cleared only in showShortcutLaserSecondTip, so this hint repeats on
     * every open until the setting button is pressed.
     */
    private void showShortcutLaserTip() {
        Boolean isFirst = sharedPreferencesUtil.getBoolean("SHORTCUT_LASER_FIRST_TIP", true);
        if (isFirst) {
            laser.showHintForShortcutLaser();
        }
    }

    private void showShortcutLaserSecondTip() {
        Boolean isFirst = sharedPreferencesUtil.getBoolean("SHORTCUT_LASER_FIRST_TIP", true);
        if (isFirst) {
            laser.showHintForShortcutLaserSecond();
        }
        // Cleared even when the hint was not shown, so the second hint appears at most once.
        sharedPreferencesUtil.putBoolean("SHORTCUT_LASER_FIRST_TIP", false);
    }

    private boolean isPortOrientation(){
        return ScreenUtils.isPortOrientation(activity);
    }

    /**
     * Picks the portrait view when getScreenOrientation returns true, otherwise the landscape one;
     * both fields are null until create has run.
     */
    private BaseToolSettingView getToolSettingMain(){
        return ScreenUtils.getScreenOrientation(activity)?toolSettingMainViewPort:toolSettingMainViewLand;
    }

}
