/*
 * Shows a touch-driven laser pointer over the slide play view and mirrors each touch to the
 * server. The constructor builds a hidden LaserPointView with this object as its listener.
 * onOpenLaser attaches it to the PlayView with the saved colour, and onCloseLaser detaches it.
 * While it is open, the view calls onStartLaser, which sends coordinates and hides page controls,
 * and onStopLaser, which sends the move and end orders and shows the tool settings again.
 */
package com.nd.pptshell.tools.laser;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.command.LandToolbarCommand;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.laser.inter.OnLaserPointListener;
import com.nd.pptshell.laser.view.LaserPointView;
import com.nd.pptshell.playview.PlayView;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

/**
 * <p>
 * 触摸屏显示的激光
 */
public class TouchLaser extends BaseLaser implements OnLaserPointListener {

    private LaserPointView laserPointView;
    private PlayView playView;
    private View pageControl;

    public TouchLaser(Activity activity, View fragment) {
        super(activity, fragment);
        laserPointView = new LaserPointView(activity);
        laserPointView.setVisibility(View.GONE);
        laserPointView.setLaserPointListener(this);
        pageControl = fragment.findViewById(R.id.view_page_control);
        playView = (PlayView) fragment.findViewById(R.id.playview);
    }

    @Override
    public void onOpenLaser() {
        playView.addTool(laserPointView);
        laserPointView.setVisibility(View.VISIBLE);

        // laserSize is the large SizeType width and is what goes to the server; the on-screen dot
        // gets a fixed 15 dp radius below instead.
        laserSize = SizeType.SIZE_LARGE.getWidth();
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
        // The colour is kept as a ColorType code, not an ARGB value; with no saved entry, red's
        // code is used and then resolved to its colour string for the view.
        laserColor = sharedPreferencesUtil.getInt("last_color", ColorType.COLOR_RED.getCode());
        laserPointView.setLaserColor(Color.parseColor(ColorType.getTypeByCode(laserColor).getValue()));
        int radius = DensityUtil.dip2px(activity, 15);
        laserPointView.setLaserWidth(radius);
    }

    @Override
    public void onCloseLaser() {
        playView.removeTool(laserPointView);
        laserPointView.setVisibility(View.GONE);
        playView.setPageNavigateButtonsVisible(true);
        // The page control comes back only in landscape; in portrait it stays hidden as
        // onStartLaser left it.
        if (isLandOrientation()) {
            pageControl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLaserColor(int color) {
        // color is a ColorType code: the base class keeps the code, while the view gets the parsed
        // ARGB value.
        super.setLaserColor(color);
        laserPointView.setLaserColor(Color.parseColor(ColorType.getTypeByCode(color).getValue()));
    }

    @Override
    public void setLaserWidth(int width) {
        super.setLaserWidth(width);
        laserPointView.setLaserWidth(width);
    }

    @Override
    public void onStartLaser(float x, float y, long time) {
        //关闭二级面板
        if (getToolSettingView().getCurrentPanel()
                == PanelType.PANEL_LIGHT) {
            getToolSettingView().dismiss();
        }
        LandToolbarCommand.showOrHideOther(true);
        // 颜色代码 6 和 7 以 1、2 的类型值发送，其余颜色发送实际色值
        if (laserColor == 6 || laserColor == 7) {
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().addCoordinateV2(x, y, (int) time, laserSize, laserColor - 5);
        } else {
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().addCoordinateV2(x, y, (int) time, laserSize, Color.parseColor(ColorType.getTypeByCode(laserColor).getValue()));
        }
        // In portrait, a touch also backs out of an open secondary settings panel.
        if (getToolSettingView().isInSecondarySettingPanel() && isPortOrientation()) {
            getToolSettingView().goBack();
        }
        pageControl.setVisibility(View.GONE);
        if (!isPortOrientation()) {
            playView.setPageNavigateButtonsVisible(false);
        }
    }

    @Override
    public void onStopLaser() {
        LandToolbarCommand.showOrHideOther(false);
        getToolSettingView().show();

        // The move order is sent before the end order on each release.
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendMoveOrderV2();

        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
        if (!isPortOrientation()) {
            playView.setPageNavigateButtonsVisible(false);
            pageControl.setVisibility(View.VISIBLE);
        }
    }
}
