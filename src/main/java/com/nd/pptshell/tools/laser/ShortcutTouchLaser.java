/*
 * Shortcut laser driven by touch. Opening loads the saved colour code and fixes the width at
 * SIZE_LARGE. Each touch point is sent with its interval, width and colour. Releasing the long
 * press sends a move order followed by an end order.
 */
package com.nd.pptshell.tools.laser;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

public class ShortcutTouchLaser extends BaseShortcutLaser {

    private FrameLayout frameLayout;

    public ShortcutTouchLaser(Activity act, FrameLayout frameLayout) {
        super(act);
        this.activity = act;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onOpenLaser() {
        // 设置空中鼠标默认大小
        laserSize = SizeType.SIZE_LARGE.getWidth();

        // 添加空中鼠标默认颜色红色
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
        // 画笔颜色
        laserColor = sharedPreferencesUtil.getInt("last_color",
                ColorType.COLOR_RED.getCode());

        DensityUtil.dip2px(activity, 15);


    }

    @Override
    public void onCloseLaser() {

    }

    @Override
    public void onLongClickListener() {

    }

    @Override
    public void onLongClickUpListener() {
        // 在长按移动的最后添加
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendMoveOrderV2();
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
    }

    @Override
    public void onLongClickMovingListener() {

    }

    /**
     * Colour is resolved for each point, so a setLaserColor call takes effect from the next point.
     * Codes 6 and 7 are sent as 1 and 2 (6 − 5 = 1); other codes are sent as parsed ARGB ints. The
     * interval is narrowed from long to int.
     */
    @Override
    public void onTouchModeStartLaser(float eventX, float eventY, long moveTimeInterval) {
        // 颜色特殊处理
        if (laserColor == 6 || laserColor == 7) {
            TalkWithServer.getInstance().getSendControlLaserPointerOrder()
                    .addCoordinateV2(eventX, eventY, (int) moveTimeInterval, laserSize,
                            laserColor - 5);
        } else {
            TalkWithServer.getInstance().getSendControlLaserPointerOrder()
                    .addCoordinateV2(eventX, eventY, (int) moveTimeInterval, laserSize,
                            Color.parseColor(ColorType.getTypeByCode(laserColor).getValue()));
        }
    }

    @Override
    public void setLaserColor(int color) {
        this.laserColor = color;
    }

    /**
     * Ignores its argument, so the width stays at the SIZE_LARGE value set in onOpenLaser.
     */
    @Override
    public void setLaserWidth(int laserSize) {

    }
}
