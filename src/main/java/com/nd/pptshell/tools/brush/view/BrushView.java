/*
 * Hosts the brush overlay: a settings panel, a clear button, a tool-bar toggle and a gesture
 * button, all driving a BrushDrawView handed in through setDrawView. Panel callbacks and the
 * open/close methods apply each setting to the local draw view and send the matching order to the
 * PC through TalkWithServer. They also cache the last brush, laser and eraser values so that
 * reopening a tool restores them. The static flags in ConstantUtils (BRUSH_STATUS,
 * LASER_POINTER_STATUS, GESTURE_STATUS) decide which buttons show and whether a touch hides the
 * panel. mDrawView is only assigned in setDrawView, so that call must come before any method that
 * uses it. Strokes received from the PC enter through addLine and are shifted from screen
 * coordinates into the board's own coordinates.
 */
package com.nd.pptshell.tools.brush.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.nd.pptshell.R;
import com.nd.pptshell.brush.event.BrushRecvPcDataEvent;
import com.nd.pptshell.event.LandOnTouchEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.mvpcontract.HostFragmentContract;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.brush.model.DrawMode;
import com.nd.pptshell.tools.brush.view.draw.BrushDrawView;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.PPTBrushSettingView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/***
 * 画笔布局
 */
public class BrushView extends FrameLayout implements View.OnClickListener, BrushDrawView.OnLandTouchEventListenter {

    /**
     * Last values chosen per tool, restored when a tool is reopened; widths are kept in the
     * panel's own scale and only converted (getWidthByRatio, changeOldWidth) when applied.
     */
    private int laserColor;
    private int laserPointerRadius;
    private int brushColor;
    private int brushWidth;
    private int eraserWidth;

    /**
     * -1 means no page seen yet; openBrush resets it so the next setCurPptPageNum always counts as
     * a page change.
     */
    private int mPageIndex = -1;

    private Context mContext;

    ImageButton mBtnBrushClear;
    ImageButton mBtnControlBrushBar;
    PPTBrushSettingView mBrushSettingView;
    BrushDrawView mDrawView;//绘笔工具布局

    private final ImageView btnGesture;

    private int controlBarVisibility = View.VISIBLE;

    private HostFragmentContract.Presenter mPresenter;

    /**
     * For THICKNESS the int argument carries a width, not a color; every other branch ignores it
     * except COLOR.
     */
    private PPTBrushSettingView.OnBrushSettingClickListener mOnBrushSettingClickListener = new PPTBrushSettingView.OnBrushSettingClickListener() {

        @Override
        public void OnBrushClickListener(PPTBrushSettingView.BrushSettingType type, int color) {
            // The target is picked by panel kind first and draw mode second: brush panel sets the
            // brush; laser mode sets the laser and hides the eraser button; a laser panel outside
            // eraser mode also sets the laser. In eraser mode with a laser panel nothing changes.
            switch (type) {
            case COLOR:
                if (mBrushSettingView.getShowKind() == PPTBrushSettingView.BRUSH_SHOW) {
                    mDrawView.setBrushColor(color);
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendColorOrder(color);
                    brushColor = color;

                } else if (mDrawView.getMode() == DrawMode.MODE_LASER_POINTER) {
                    mBrushSettingView.setEraseVisibility(View.INVISIBLE);
                    mDrawView.setLaserColor(color);
                    TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(color);
                    laserColor = color;
                } else if (mDrawView.getMode() != DrawMode.MODE_ERASER && mBrushSettingView.getShowKind() == PPTBrushSettingView.LASER_SHOW) {
                    mDrawView.setLaserColor(color);
                    TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(color);
                    laserColor = color;
                }
                break;
            case THICKNESS:
                // Brush width is scaled to local size for drawing but sent to the PC unscaled.
                if (mBrushSettingView.getShowKind() == PPTBrushSettingView.BRUSH_SHOW) {
                    mDrawView.setBrushWidth(getWidthByRatio(color));
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(color);
                    brushWidth = color;
                } else if (mBrushSettingView.getShowKind() == PPTBrushSettingView.LASER_SHOW) {
                    mDrawView.setLaserWidth(color);
                    TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendWidthOrder(color);
                    laserPointerRadius = color;
                } else if (mBrushSettingView.getShowKind() == PPTBrushSettingView.ERASER_SHOW) {
                    int tmpColor = changeOldWidth(color);
                    mDrawView.setEraserWidth(getWidthByRatio(tmpColor));
                    TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserWidthOrder(tmpColor);
                    eraserWidth = color;
                }
                break;
            case BTN_HIDE:
                isShowBrushSettingBar(false);
                break;
            case BTN_CANCEL:
                // A negative result means there is nothing to restore; the toast replaces the PC
                // undo, so the two sides stay in step.
                if (mDrawView.cancelEraser() < 0) { // 橡皮擦动作恢复
                    ToastHelper.showShortToast(mContext, BrushView.this.getResources().getString(R.string.brush_eraser_not_cancel));
                } else {
                    TalkWithServer.getInstance().getSendControlBrushOrder().executeUndoEraser();
                }
                break;
            case BTN_ERASE:
                mDrawView.setEraserMode();
                // 橡皮擦 get position
                int getWidthPos = mBrushSettingView.getWidthPosition(eraserWidth);
                if (getWidthPos >= 0) {
                    mBrushSettingView.setThicknessPosition(getWidthPos);
                }
                int tempWidth = changeOldWidth(eraserWidth);
                mDrawView.setEraserWidth(getWidthByRatio(tempWidth));
                TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserWidthOrder(tempWidth);

                mBrushSettingView.setEraseVisibility(GONE);
                mBrushSettingView.setPenVisibility(VISIBLE);
                mBrushSettingView.setCancelVisibility(VISIBLE);
                break;
            case BTN_PEN:
                // Restores the cached brush width in the panel, the draw view and on the PC, then
                // swaps the pen, eraser and cancel buttons back.
                mDrawView.setBrushMode();
                int pen = mBrushSettingView.getWidthPosition(brushWidth);
                if (pen >= 0) {
                    mBrushSettingView.setThicknessPosition(pen);
                }
                mDrawView.setBrushWidth(getWidthByRatio(brushWidth));
                TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);

                mBrushSettingView.setEraseVisibility(VISIBLE);
                mBrushSettingView.setPenVisibility(GONE);
                mBrushSettingView.setCancelVisibility(GONE);
                break;
            case BTN_CLEAR:
                // Same steps as the clear button in onClick: wipe, return to brush mode and resend
                // the cached brush width.
                mDrawView.clear(true);
                mBrushSettingView.setShowKind(PPTBrushSettingView.BRUSH_SHOW);
                mDrawView.setBrushMode();
                int clearpen = mBrushSettingView.getWidthPosition(brushWidth);
                if (clearpen >= 0) {
                    mBrushSettingView.setThicknessPosition(clearpen);
                }
                mDrawView.setBrushWidth(getWidthByRatio(brushWidth));
                TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);

                mBrushSettingView.setEraseVisibility(VISIBLE);
                mBrushSettingView.setPenVisibility(GONE);
                break;
            default:
                break;
            }
        }
    };

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates view_brush into this layout, wires the three buttons and the panel, then presets
     * the panel to color position 5 and thickness 0. Every cached color and width is seeded from
     * what the panel reports for those positions, so brush, laser and eraser start from the same
     * values.
     */
    @SuppressLint("NewApi")
    public BrushView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.view_brush, this);
        mContext = context;
        mBtnBrushClear = (ImageButton) view.findViewById(R.id.btn_brush_clear);
        mBtnBrushClear.setOnClickListener(this);

        mBtnControlBrushBar = (ImageButton) view.findViewById(R.id.ib_control_brush_bar);
        mBtnControlBrushBar.setOnClickListener(this);

        btnGesture = (ImageView) view.findViewById(R.id.iv_enlarge_icon);
        btnGesture.setOnClickListener(this);

        mBrushSettingView = (PPTBrushSettingView) view.findViewById(R.id.view_brush_setting);
        mBrushSettingView.setOnBrushSettingClickListener(mOnBrushSettingClickListener);
        mBrushSettingView.setHideVisibility(GONE);
        mBrushSettingView.setColorPosition(5);
        mBrushSettingView.setThicknessPosition(0);

        laserColor = mBrushSettingView.getColor();
        laserPointerRadius = mBrushSettingView.getRadius();
        brushColor = mBrushSettingView.getColor();
        brushWidth = mBrushSettingView.getRadius();
        eraserWidth = mBrushSettingView.getRadius();
    }

    /**
     * Registers this view for land-touch callbacks and lets the draw view ask whether the settings
     * panel is currently visible.
     */
    public void setDrawView(BrushDrawView pDrawView) {
        mDrawView = pDrawView;
        mDrawView.setOnLandTouchEventListenter(this);
        mDrawView.setBrushSettingListener(new BrushDrawView.BrushSettingViewShowListener() {

            @Override
            public boolean isSettingViewShow() {
                return mBrushSettingView.getVisibility() == View.VISIBLE; 
            }
        });
    }

    /**
     * Maps panel widths to eraser widths: 10 gives 60, 20 gives 100, 5 and any other value give
     * 15.
     */
    private int changeOldWidth(int value) {
        int valueTmp = 15;
        if (value != 5) {
            if (value == 10) {
                valueTmp = 60;
            } else if (value == 20) {
                valueTmp = 100;
            }
        }

        return valueTmp;
    }

    /**
     * P 点宽比例
     */
    private int getWidthByRatio(int pByRatio) {
        int pLocalWidth = ConstantUtils.LOCAL_PPT_WIDTH;
        int pRemoteWidth = ConstantUtils.REMOTE_PPT_WIDTH;

        return pByRatio * pLocalWidth / pRemoteWidth;
    }

    public void setPresenter(HostFragmentContract.Presenter presenter) {
        mPresenter = presenter;

    }

    /**
     * On ACTION_DOWN, while the brush or laser is active and gesture mode is off, it broadcasts
     * LandOnTouchEvent and hides the panel. Returning false leaves the event unconsumed, so the
     * rest of that gesture is not delivered here.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        /**
         * 有激光笔或者画笔功能时触发箭头的取消
         */
        if ((!ConstantUtils.GESTURE_STATUS && (ConstantUtils.BRUSH_STATUS || ConstantUtils.LASER_POINTER_STATUS))
                && pEvent.getAction() == MotionEvent.ACTION_DOWN) {

            EventBus.getDefault().post(new LandOnTouchEvent(true));
            isShowBrushSettingBar(false);
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Opening the tool bar leaves gesture mode and marks the pen icon active.
        if (id == R.id.ib_control_brush_bar) { //点击工具
            isShowBrushSettingBar(true);
            ConstantUtils.GESTURE_STATUS = false;

            initToolIcons();

        } else if (id == R.id.btn_brush_clear) { // 点击画笔工具栏的清屏按钮
            mDrawView.clear(true); //清除画笔
            mBrushSettingView.setShowKind(PPTBrushSettingView.BRUSH_SHOW); //设置显示色谱
            mDrawView.setBrushMode();//绘制模式
            int cPen = mBrushSettingView.getWidthPosition(brushWidth);
            if (cPen >= 0) {
                mBrushSettingView.setThicknessPosition(cPen);
            }
            mDrawView.setBrushWidth(getWidthByRatio(brushWidth));
            TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);

            mBrushSettingView.setEraseVisibility(VISIBLE);
            mBrushSettingView.setPenVisibility(GONE);
        } else if (id == R.id.iv_enlarge_icon) {
            // The gesture button hides the panel, turns gesture mode on and swaps the two icons,
            // the reverse of initToolIcons.
            isShowBrushSettingBar(false);
            ConstantUtils.GESTURE_STATUS = true;

            btnGesture.setBackground(ContextCompat.getDrawable(mContext, R.drawable.iv_enlarge_gesture_activated));
            mBtnControlBrushBar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_control_pen_normal));
        }
    }

    /**
     * 设置工具框显示动画
     */
    private void isShowBrushSettingBar(boolean pIsShow) {
        if (pIsShow) {
            if (mBrushSettingView.getVisibility() != View.VISIBLE) {
                mBrushSettingView.setVisibility(View.VISIBLE);
                Animation ta = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_in_bottom);
                mBrushSettingView.startAnimation(ta);
            }
        } else {
            if (mBrushSettingView.getVisibility() != View.GONE) {
                mBrushSettingView.setVisibility(GONE);
                Animation ta = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_out_bottom);
                mBrushSettingView.startAnimation(ta);
            }

        }
    }

    /**
     * Passes the board size straight to the draw view.
     */
    public void setDrawRect(int width, int height) {
        mDrawView.setDrawRect(width, height);
    }

    /**
     * 清空当前页画板
     */
    public void setCurPptPageNum(int index) {
        // The board is cleared only on a real page change while the brush is active. For example,
        // the first call after openBrush with index 3 sees -1 != 3 and clears.
        if (mPageIndex != index) { // 控制端翻页
            if (ConstantUtils.BRUSH_STATUS) {
                mDrawView.clear(false); //清除画笔
            }
        }

        mPageIndex = index;

    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Brush width is reapplied only on the first landscape change after openBrush; clearing
        // the flag keeps later rotations from doing it again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // land
            if (hasExecuteOpenBrush) {
                mDrawView.setBrushWidth(getWidthByRatio(brushWidth));
                hasExecuteOpenBrush = false;
            }
        }
    }

    public void cleanCurrentPage() {
        mDrawView.clear(false);
    }

    /**
     * Set by openBrush and consumed by onConfigurationChanged.
     */
    private boolean hasExecuteOpenBrush; //打开画笔

    /**
     * Resets the page index, switches the panel and draw view to brush mode with the eraser off,
     * opens the board and shows this view. The tool-bar and gesture buttons then follow the
     * ConstantUtils flags, which this method does not set itself. Finally the cached brush color
     * and width are put back into the panel and draw view and both are sent to the PC.
     */
    public void openBrush() {
        mBrushSettingView.setShowKind(PPTBrushSettingView.BRUSH_SHOW); //设置颜色
        mDrawView.setSetupEraser(false);

        mPageIndex = -1;

        mDrawView.setBrushMode();
        initToolIcons();
        mDrawView.open();
        setVisibility(View.VISIBLE);//显示

        ConstantUtils.GESTURE_STATUS = false;
        setBrushIconVisible();
        setGestsureVisible();
        mBtnBrushClear.setVisibility(View.VISIBLE);
        mBrushSettingView.setEraseVisibility(View.VISIBLE);
        mBrushSettingView.setPenVisibility(View.GONE);

        // The panel selectors move only when the cached value matches one of their options
        // (position >= 0).
        int color = mBrushSettingView.getColorPosition(brushColor);
        if (color >= 0)
            mBrushSettingView.setColorPosition(color);
        int brush = mBrushSettingView.getWidthPosition(brushWidth);
        if (brush >= 0) {
            mBrushSettingView.setThicknessPosition(brush);
        }

        hasExecuteOpenBrush = true;
        mDrawView.setBrushColor(brushColor);
        TalkWithServer.getInstance().getSendControlBrushOrder().sendColorOrder(brushColor);
        TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(brushWidth);
    }

    public void closeBrush() {
        // Wipes and closes the board before hiding the panel; gesture mode returns only when
        // neither brush nor laser is still active.
        mDrawView.clear(true);

        mDrawView.close();

        isShowBrushSettingBar(false);
        setBrushIconVisible();
        setGestsureVisible();

        if (!ConstantUtils.BRUSH_STATUS && !ConstantUtils.LASER_POINTER_STATUS) {
            ConstantUtils.GESTURE_STATUS = true; // 箭头

        } else {
            ConstantUtils.GESTURE_STATUS = false;
        }

    }

    public void openLaserPointer() {
        // Mirrors openBrush for the laser: laser panel, laser drawing mode, and the cached laser
        // color and radius restored locally and sent to the PC. The gesture button is left as it
        // is.
        mBrushSettingView.setShowKind(PPTBrushSettingView.LASER_SHOW);
        ConstantUtils.GESTURE_STATUS = false;
        mDrawView.setSetupEraser(false);
        mDrawView.setLaserPointerMode();  //激光笔模式只绘制光圈
        setVisibility(View.VISIBLE);//画笔布局可见

        ConstantUtils.GESTURE_STATUS = false;
        setBrushIconVisible();
        // The laser pointer has no clear button. openBrush restores it, since
        // setBrushIconVisible only handles the tool bar button.
        mBtnBrushClear.setVisibility(View.GONE);
        int color = mBrushSettingView.getColorPosition(laserColor);
        if (color >= 0)
            mBrushSettingView.setColorPosition(color);
        int brush = mBrushSettingView.getWidthPosition(laserPointerRadius);
        if (brush >= 0) {
            mBrushSettingView.setThicknessPosition(brush);
        }

        mDrawView.setLaserColor(laserColor);
        mDrawView.setLaserWidth(laserPointerRadius);
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(laserColor);
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendWidthOrder(laserPointerRadius);
    }

    /**
     * Unlike closeBrush, this leaves the board open and its content intact; it only hides the
     * panel, updates the tool-bar button and recomputes gesture mode.
     */
    public void closeLaserPointer() {

        isShowBrushSettingBar(false);

        setBrushIconVisible();

        if (!ConstantUtils.BRUSH_STATUS && !ConstantUtils.LASER_POINTER_STATUS) {

            ConstantUtils.GESTURE_STATUS = true; // 箭头
        } else {
            ConstantUtils.GESTURE_STATUS = false;
        }

    }

    /**
     * Called by the draw view on a touch; hides the settings panel.
     */
    @Override
    public void landOnTouchEvent() {
        isShowBrushSettingBar(false);
    }

    public void addLine(int color, int radius, List<Point> lines) {
        // The longer screen side is taken as the width and the shorter as the height, so the sizes
        // are always landscape.
        int showWidth = Math.max(ConstantUtils.SCREEN_WIDTH, ConstantUtils.SCREEN_HEIGHT);
        int showHeight = Math.min(ConstantUtils.SCREEN_WIDTH, ConstantUtils.SCREEN_HEIGHT);

        int bitmapWidth = mDrawView.width();
        int bitmapHeight = mDrawView.height();
        // Before the board is laid out its width is 0, so its size is taken from the shown bitmap
        // fitted to the screen.
        if (mDrawView.width() == 0) {
            // 画板尚未布局时按当前图片比例计算尺寸
            Point p = CommonUtils.syncSizeRatio(GlobalParams.showingBitmap.getWidth(),
                    GlobalParams.showingBitmap.getHeight(), showWidth, showHeight);
            bitmapWidth = p.x;
            bitmapHeight = p.y;
        }

        // Half of the gap on each axis is the margin around the centred board. For example, a
        // 1920x1080 screen with a 1440x1080 board gives offsets 240 and 0.
        int width = Math.abs(showWidth - bitmapWidth) / 2;
        int height = Math.abs(showHeight - bitmapHeight) / 2;

        Log.i("####", "difWidth = " + width + " difHeight " + height);

        // Points are changed in place, so the caller's list ends up in board coordinates. With the
        // offsets above, x=200 becomes -40 and is clamped to 0, and x=1800 becomes 1560 and is
        // clamped to 1440.
        for (Point p : lines) {
            p.x = validValue(p.x - width, bitmapWidth);
            p.y = validValue(p.y - height, bitmapHeight);

            Log.i("####", "x = " + p.x + " y = " + p.y);
        }

        mDrawView.addLine(color, radius, lines);
    }

    /**
     * Clamps to the inclusive range 0..length.
     */
    private int validValue(int value, int length) {
        if (value < 0) {
            value = 0;
        } else if (value > length) {
            value = length;
        }

        return value;
    }

    /**
     * Hands a PC data event straight to the draw view.
     */
    public void syncPCData(BrushRecvPcDataEvent pRecvPcDateEvent) {
        mDrawView.syncPC(pRecvPcDateEvent);
    }

    /**
     * Clears the board in response to a PC clear.
     */
    public void syncPCClearBrush() {
        mDrawView.clear(false);
    }

    /**
     * Marks the pen tool as active and the gesture tool as inactive.
     */
    private void initToolIcons() {
        mBtnControlBrushBar.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_control_pen_activated));
        btnGesture.setBackground(ContextCompat.getDrawable(mContext, R.drawable.iv_enlarge_gesture_normal));
    }

    /**
     * Later calls to setBrushIconVisible can override the visibility set here, based on the tool
     * flags.
     */
    public void setBrushBarVisible(int visibility) {
        controlBarVisibility = visibility;
        mBtnControlBrushBar.setVisibility(visibility);
    }

    /**
     * The tool-bar button shows while either the brush or the laser is active.
     */
    public void setBrushIconVisible() {
        if (!ConstantUtils.BRUSH_STATUS && !ConstantUtils.LASER_POINTER_STATUS) {
            mBtnControlBrushBar.setVisibility(View.GONE);
        } else {
            mBtnControlBrushBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The gesture button depends on the brush alone, so with only the laser active it stays
     * hidden.
     */
    private void setGestsureVisible() {
        if (ConstantUtils.BRUSH_STATUS) {
            btnGesture.setVisibility(View.VISIBLE);
        } else {
            btnGesture.setVisibility(View.GONE);
        }
    }

}
