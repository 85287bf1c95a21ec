/*
 * Turns drawing with a brush on and off over the projected screen. The on/off state lives in the
 * global ConstantUtils.SPRO_BRUSH_STATUS, and the chosen colour and width are kept in fields. The
 * constructor finds the BrushDrawView inside the given view and keeps its drawing area matched to
 * the landscape image view's size. execute() toggles between open(), which enables the brush and
 * disables gestures, and close(), which restores gestures only when the other pointer tools are
 * off and then posts a menu-state event. Setters push colour and width straight to the draw view.
 */
package com.nd.pptshell.tools.screenprojection.command;

import android.content.Context;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.command.BaseCommand;
import com.nd.pptshell.event.SPMenuStateEvent;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.view.draw.BrushDrawView;
import com.nd.pptshell.tools.screenprojection.global.SPToolsEnum;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.HackImageView;
import com.nd.sdp.imapp.fix.Hack;

import org.greenrobot.eventbus.EventBus;

/**
 * 画笔功能
 * <p>
 */
public class SpBrushCommand extends BaseCommand {
    private static final String TAG = "SPBrushCommand";
    private Context context;

    /**
     * Looked up once in the constructor; every brush call below uses it without a null check,
     * except the size-change listener.
     */
    private BrushDrawView mBrushDrawView;

    /** 画笔颜色 */
    private int color;

    /** 画笔宽度 */
    private int width = 5;

    public SpBrushCommand(Context context, View brushView) {
        super(null, brushView);
        this.context = context;
        mBrushDrawView = (BrushDrawView) brushView.findViewById(R.id.dv_put_screen_show_view);
        HackImageView playView_land = (HackImageView) brushView.findViewById(R.id.playView_land);
        // Whenever the landscape image view changes size, its new width and height become the draw
        // view's drawing rectangle, so that rectangle follows the image's size.
        playView_land.setOnSizeChangeListener(new HackImageView.OnSizeChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSizeChange(int width, int height) {
                if (mBrushDrawView != null) {
                    mBrushDrawView.setDrawRect(width, height);
                }

            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void execute() {
        onHandleBrushFunction();
    }

    private void onHandleBrushFunction() {

        // The global flag decides the direction: true means the brush is on, so this call closes
        // it.
        if (ConstantUtils.SPRO_BRUSH_STATUS) {
            close();

        } else {
            open();
        }
    }

    /**
     * 打开画笔
     */
    private void openBrush() {
        // Mode, colour and width are set before open(), so the view opens with the current
        // settings; when reached from open() the colour is not 0, because open() fills in a
        // default first.
        mBrushDrawView.setBrushMode();
        mBrushDrawView.setBrushColor(getColor());
        mBrushDrawView.setBrushWidth(getWidth());
        mBrushDrawView.open();
    }

    /**
     * 关闭画笔
     */
    private void closeBrush() {
        mBrushDrawView.setNormalMode();
        mBrushDrawView.close();
    }

    @Override
    public void open() {
        // Acting only when the flag is off means a repeated open() shows no second toast and does
        // not reapply settings.
        if (!ConstantUtils.SPRO_BRUSH_STATUS) {
            ConstantUtils.SPRO_BRUSH_STATUS = true;
            // 设置画笔开关状态为开启
            ToastHelper.showShortToast(context, context.getString(R.string.toast_open_brush));
            // 0 means no colour was chosen yet, so the first open uses the first brush colour from
            // resources; a colour set through setColor() is kept across later opens.
            if (color == 0) {
                //设置默认颜色
                color = context.getResources().getColor(R.color.put_screen_brush_color1);
            }
            // 开启画笔功能，手势功能全部失效。
            ConstantUtils.GESTURE_STATUS = false;
            openBrush();
        }
    }

    @Override
    public void close() {
        if (ConstantUtils.SPRO_BRUSH_STATUS) {
            Log.i(TAG, "ScreenSync close() ");
            // 设置画笔开关状态为关闭
            ConstantUtils.SPRO_BRUSH_STATUS = false;
            ToastHelper.showShortToast(context, context.getString(R.string.toast_close_brush));
            closeBrush();
            // For example, with the laser pointer still on, GESTURE_STATUS stays false after the
            // brush closes.
            if (!ConstantUtils.BRUSH_STATUS && !ConstantUtils.LASER_POINTER_STATUS) {
                // 激光灯和画笔都没有打开的时，手势功能有效。
                // 手势生效，手指可以翻页
                ConstantUtils.GESTURE_STATUS = true;
            } else {
                ConstantUtils.GESTURE_STATUS = false;
            }
            // 发布菜单状态
            EventBus.getDefault().post(new SPMenuStateEvent(SPToolsEnum.NONE, false));
        }
    }

    public int getColor() {
        return color;
    }

    /**
     * Updates both the stored colour and the draw view, so the change takes effect while the brush
     * is open and is reused by the next open().
     */
    public void setColor(int color) {
        this.color = color;
        mBrushDrawView.setBrushColor(color);
    }

    public void setWidth(int width) {
        this.width = width;
        mBrushDrawView.setBrushWidth(width);
    }

    public int getWidth() {
        return width;
    }

    public void setOnLandTouchEventListenter(BrushDrawView.OnLandTouchEventListenter onLandTouchEventListenter) {
        mBrushDrawView.setOnLandTouchEventListenter(onLandTouchEventListenter);
    }

    public int getDrawLinesCount() {
        return mBrushDrawView.getDrawLinesCount();
    }

    public DrawMode getMode() {
        return mBrushDrawView.getMode();
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    public void destroy() {
        super.destroy();
        // close() only acts if the brush is on, so destroying with the brush off shows no toast
        // and posts no event.
        close();
    }
}
