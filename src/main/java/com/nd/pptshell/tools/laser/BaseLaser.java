/*
 * Base for a laser-pointer tool whose actual behaviour is left to subclasses through onOpenLaser
 * and onCloseLaser, which openLaser and closeLaser simply forward to. beforeOpen and beforeClose
 * are guarded by the global ConstantUtils.LASER_POINTER_STATUS flag. Opening posts EventBus events
 * to other parts of the UI, shows the light panel, reads the saved colour and sends colour and
 * width orders through TalkWithServer. Closing sends the end order, posts the reverse events and
 * hides the panel. The showHint methods pop up guide layouts anchored to the portrait or landscape
 * setting panel, picked by the current orientation.
 */
package com.nd.pptshell.tools.laser;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.nd.ppt.guide.PopupWindowGuideManager;
import com.nd.pptshell.R;
import com.nd.pptshell.command.Command;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.ExecuteCommandEvent;
import com.nd.pptshell.event.HideLandToolbarEvent;
import com.nd.pptshell.event.OnCloseToolInPortEvent;
import com.nd.pptshell.event.OnOpenToolInPortEvent;
import com.nd.pptshell.event.UpdateMenuStateEvent;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.toolsetting.view.BaseToolSettingView;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLaser {

    /**
     * Holds a ColorType code, not an ARGB value; beforeOpen converts it only when it sends the
     * colour order.
     */
    int laserColor;

    /**
     * beforeOpen overwrites this with the SIZE_LARGE width, so a value set earlier through
     * setLaserWidth does not survive opening.
     */
    int laserSize;

    Activity activity;
    private BaseToolSettingView toolSettingViewPort;
    private BaseToolSettingView toolSettingViewLand;
    View fragmentHostView;
    float startX;
    float startY;

    /**
     * Both setting panels are looked up once here; if the fragment layout lacks either id, that
     * field stays null.
     */
    public BaseLaser(Activity act, View fragmentView) {
        this.activity = act;
        this.fragmentHostView = fragmentView;
        this.toolSettingViewPort =
                (BaseToolSettingView) fragmentHostView.findViewById(R.id.tool_setting_port);
        this.toolSettingViewLand =
                (BaseToolSettingView) fragmentHostView.findViewById(R.id.tool_setting_land);
    }

    /**
     * Leaves both panels null, so getToolSettingView returns null and beforeOpen and beforeClose
     * skip the panel steps; the showHint methods dereference the panels and need the other
     * constructor.
     */
    public BaseLaser(Activity act) {
        this.activity = act;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    /**
     * Only forwards to the subclass hook; the shared setup in beforeOpen is a separate call.
     */
    public void openLaser() {
        onOpenLaser();
    }

    public void closeLaser() {
        onCloseLaser();
    }

    public abstract void onCloseLaser();

    public abstract void onOpenLaser();

    public void setLaserColor(int color) {
        this.laserColor = color;
    }

    public void setLaserWidth(int width) {
        this.laserSize = width;
    }

    /**
     * Portrait anchors the guide to the bottom tool container with offsets +70dp horizontal and
     * −50dp vertical; landscape anchors it to the right container with −190dp and +210dp.
     */
    public void showHint() {
        if (isPortOrientation()) {
            int hOffset = DensityUtil.dip2px(activity, 70);
            int vOffset = DensityUtil.dip2px(activity, 50);
            View anchor = toolSettingViewPort
                    .findViewById(R.id.toolsetting_bottom_tool_container);
            PopupWindowGuideManager.showPopupWindow(activity,
                    R.layout.layout_guide_popup_laser_port, 3000, anchor, hOffset, -vOffset);
        } else {
            int hOffset = DensityUtil.dip2px(activity, 190);
            int vOffset = DensityUtil.dip2px(activity, 210);
            View anchor = toolSettingViewLand.findViewById(R.id.right_container);
            PopupWindowGuideManager.showPopupWindow(activity,
                    R.layout.layout_guide_popup_laser_land, 3000, anchor, -hOffset, vOffset);
        }
    }

    /**
     * Uses the same layout in both orientations, but landscape passes 5000 where portrait passes
     * 3000, and the offsets are 33/55dp in portrait and 170/140dp in landscape.
     */
    public void showHintForShortcutLaser() {
        if (isPortOrientation()) {
            int hOffset = DensityUtil.dip2px(activity, 33);
            int vOffset = DensityUtil.dip2px(activity, 55);
            View anchor = toolSettingViewPort
                    .findViewById(R.id.toolsetting_bottom_tool_container);
            PopupWindowGuideManager.showPopupWindow(activity,
                    R.layout.layout_guide_popup_shortcut_laser, 3000, anchor, hOffset, -vOffset);
        } else {
            int hOffset = DensityUtil.dip2px(activity, 170);
            int vOffset = DensityUtil.dip2px(activity, 140);
            View anchor = toolSettingViewLand.findViewById(R.id.right_container);
            PopupWindowGuideManager.showPopupWindow(activity,
                    R.layout.layout_guide_popup_shortcut_laser, 5000, anchor, -hOffset, vOffset);
        }
    }

    public void showHintForShortcutLaserSecond() {
        if (isPortOrientation()) {
            int hOffset = DensityUtil.dip2px(activity, 175);
            int vOffset = DensityUtil.dip2px(activity, 60);
            View anchor = toolSettingViewPort.findViewById(R.id.sw_setting);
            PopupWindowGuideManager.showPopupWindow(activity,
                    R.layout.layout_guide_popup_shortcut_laser_second_tip, 3000, anchor, -hOffset,
                    -vOffset);
        } else {
            int hOffset = DensityUtil.dip2px(activity, 175);
            int vOffset = DensityUtil.dip2px(activity, 60);
            View anchor = toolSettingViewLand.findViewById(R.id.rl_switch);
            // The 60dp value is replaced by the anchor's measured height, so if the switch has not
            // been laid out yet its height is 0 and the popup gets no vertical shift.
            vOffset = anchor.getHeight();
            PopupWindowGuideManager.showPopupWindow(activity,
                    R.layout.layout_guide_popup_shortcut_laser_second_tip, 3000, anchor, -hOffset,
                    -vOffset);
        }
    }

    public void beforeOpen() {
        // The flag makes opening idempotent: a second call while the laser is marked open posts
        // nothing and sends no orders.
        if (!ConstantUtils.LASER_POINTER_STATUS) {
            EventBus.getDefault().post(new OnOpenToolInPortEvent());
            EventBus.getDefault().post(new HideLandToolbarEvent(true));
            ConstantUtils.isLaserSetting = true;
            // 激光笔状态设置为打开
            EventBus.getDefault().post(new CloseMutexToolsEvent(Command.LASER));
            ConstantUtils.LASER_POINTER_STATUS = true;
            // 显示工具设置面板
            if (getToolSettingView() != null) {
                getToolSettingView().clearData();
                // The panel is cleared and re-initialised as PANEL_LIGHT; beforeClose later relies
                // on this panel type to decide whether to dismiss it.
                getToolSettingView().initData(PanelType.PANEL_LIGHT, null);
                getToolSettingView().show();
            }
            // 打开激光笔命令
            laserSize = SizeType.SIZE_LARGE.getWidth();
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
            // 画笔颜色
            laserColor = sharedPreferencesUtil.getInt("last_color",
                    ColorType.COLOR_RED.getCode());
            // 颜色特殊处理
            if (laserColor == 6 || laserColor == 7) {
                // Codes 6 and 7 are sent as the small numbers 1 and 2 (for example 7 − 5 = 2);
                // every other code is looked up in ColorType and its colour string is parsed into
                // an ARGB int.
                TalkWithServer.getInstance().getSendControlLaserPointerOrder()
                        .sendColorOrder(laserColor - 5);
            } else {
                // 设置颜色
                TalkWithServer.getInstance().getSendControlLaserPointerOrder()
                        .sendColorOrder(
                                Color.parseColor(ColorType.getTypeByCode(laserColor).getValue()));
            }
            // 发送激光笔宽度
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendWidthOrder(laserSize);
            // 更新菜单状态
            int menuId = MenuOrder.MENU_LASER_POINTER.getValue();
            EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, true));
            // 隐藏手机工具栏
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_HIDE));
        }
    }

    public void beforeClose() {
        // Mirrors beforeOpen: it acts only while the flag is set, so closing a laser that is
        // already closed does nothing.
        if (ConstantUtils.LASER_POINTER_STATUS) {
            EventBus.getDefault().post(new OnCloseToolInPortEvent());
            ConstantUtils.LASER_POINTER_STATUS = false;
            EventBus.getDefault().post(new HideLandToolbarEvent(false));
            // 关闭激光笔
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
            // 菜单更新状态
            int menuId = MenuOrder.MENU_LASER_POINTER.getValue();
            EventBus.getDefault().post(new UpdateMenuStateEvent(menuId, false));
            // (当面板显示时)工具设置面板隐藏
            if (getToolSettingView() != null && getToolSettingView()
                    .getCurrentPanel() == PanelType.PANEL_LIGHT) {
                // Only a panel that still shows PANEL_LIGHT is dismissed, so a panel that another
                // tool has switched to is left alone.
                getToolSettingView().dismiss();
                getToolSettingView().clearData();
            }
            // 手机端可以看到
            EventBus.getDefault().post(new ExecuteCommandEvent(Command.TOOLBAR_LAND_SHOW));
        }
    }

    protected boolean isPortOrientation() {
        return ScreenUtils.isPortOrientation(activity);
    }

    protected boolean isLandOrientation() {
        return !ScreenUtils.isPortOrientation(activity);
    }

    protected BaseToolSettingView getToolSettingView() {
        // The panel is chosen by orientation at call time, so if the screen rotates between
        // beforeOpen and beforeClose, the panel checked on close is not the one shown on open.
        return isPortOrientation() ? toolSettingViewPort : toolSettingViewLand;
    }
}
