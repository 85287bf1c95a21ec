/*
 * Presents a brush settings panel: a colour picker, a thickness picker, and buttons for hide,
 * cancel, clear, pen and eraser, all inflated from one layout into this LinearLayout. Picker
 * changes and button taps all go to a single OnBrushSettingClickListener call. Each call carries a
 * BrushSettingType and an int value: the colour, the thickness, or 0 for a button. Callers set
 * that listener, push selections in with the set*Position methods and read them back with the
 * getters. setLaserShow switches to a laser layout in which, of all the controls, only the pickers
 * stay visible. The pen and eraser buttons also swap the background of the mly container to show
 * which tool is active.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.ClickResponseHelper;
import com.nd.sdp.imapp.fix.Hack;

public class BrushSettingView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private ColorPickView mColorPick;
    private ThicknessPickView mThicknessPickView;
    private ImageButton mBtnHide;
    private TextView mCancle;
    private TextView mPen;
    private TextView mEraser;
    private ImageView mClear;
    private LinearLayout mly;
    private Button btn_brush_pen;           //画笔
    private Button btn_brush_eraser;         //橡皮擦

    public BrushSettingView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BrushSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * The last mode applied by setLaserShow. It starts false, so a first call with false does
     * nothing.
     */
    private boolean isLaserShow = false;
    public void setLaserShow(boolean laser){
        // Returning early when the mode has not changed skips repeated visibility changes and the
        // invalidate call.
        if (isLaserShow == laser){
            return;
        }
        isLaserShow = laser;
        if (laser) {
            // Entering laser mode shows both pickers and hides every other control with INVISIBLE.
            // Those controls keep their layout space, so the panel does not change size.
            if (mColorPick != null && mColorPick.getVisibility() != View.VISIBLE) {
                mColorPick.setVisibility(View.VISIBLE);
            }
            if (mThicknessPickView != null && mThicknessPickView.getVisibility() != View.VISIBLE) {
                mThicknessPickView.setVisibility(View.VISIBLE);
            }
            if(mly != null && mly.getVisibility() == View.VISIBLE){
                mly.setVisibility(View.INVISIBLE);
            }
            if(mBtnHide != null && mBtnHide.getVisibility() == View.VISIBLE){
                mBtnHide.setVisibility(View.INVISIBLE);
            }
            if(mCancle != null && mCancle.getVisibility() == View.VISIBLE){
                mCancle.setVisibility(View.INVISIBLE);
            }
            if(mEraser != null && mEraser.getVisibility() == View.VISIBLE){
                mEraser.setVisibility(View.INVISIBLE);
            }
            if(mPen != null && mPen.getVisibility() == View.VISIBLE){
                mPen.setVisibility(View.INVISIBLE);
            }
            if(mClear != null && mClear.getVisibility() == View.VISIBLE){
                mClear.setVisibility(View.INVISIBLE);
            }

        } else {
            // Leaving laser mode brings back the eraser, pen, clear and the button container. The
            // hide button and the cancel text stay invisible until setHideVisibility or
            // setCancelVisibility is called.
            if(mEraser != null && mEraser.getVisibility() != View.VISIBLE){
                mEraser.setVisibility(View.VISIBLE);
            }
            if(mPen != null && mPen.getVisibility() != View.VISIBLE){
                mPen.setVisibility(View.VISIBLE);
            }
            if(mClear != null && mClear.getVisibility() != View.VISIBLE){
                mClear.setVisibility(View.VISIBLE);
            }
            if(mly != null && mly.getVisibility() != View.VISIBLE){
                mly.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
    }


    public BrushSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children to it, so the
        // findViewById calls below search this view's own subtree.
        LayoutInflater.from(context).inflate(R.layout.view_brush_setting, this);
        mContext = context;
        clickResponseHelper = ClickResponseHelper.getInstance(mContext);
        mColorPick = (ColorPickView) findViewById(R.id.brush_colorpick);
        // The listener fields are declared further down, but their initializers run right after
        // super() and before this body, so they are already non-null here.
        mColorPick.setOnColorChangeListener(mOnColorChangeListener);
        // Both pickers start at their first entry. If this sets off a change callback, the
        // callback is dropped because no brush listener has been set yet.
        mColorPick.setSelectedPosition(0);
        mThicknessPickView = (ThicknessPickView) findViewById(R.id.brush_thicknesspick);
        mThicknessPickView.setOnThicknessChangeListener(mOnThicknessChangeListener);
        mThicknessPickView.setSelectedPosition(0);
        mBtnHide = (ImageButton) findViewById(R.id.ib_brush_hide);
        mCancle = (TextView) findViewById(R.id.tv_brush_cancel);
        mClear = (ImageView) findViewById(R.id.tv_brush_clear);
        mly = (LinearLayout) findViewById(R.id.ly_bg_brush);
        btn_brush_pen = (Button) findViewById(R.id.btn_brush_pen);
        btn_brush_eraser = (Button) findViewById(R.id.btn_brush_eraser);
        mBtnHide.setOnClickListener(this);
        mCancle.setOnClickListener(this);
        mClear.setOnClickListener(this);
        btn_brush_pen.setOnClickListener(this);
        btn_brush_eraser.setOnClickListener(this);

    }

    public void setColorPickViewVisible(boolean visible) {
        if (visible) {
            mColorPick.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, not GONE, so the picker keeps its space in the layout.
            mColorPick.setVisibility(View.INVISIBLE);
        }

    }

    public void setOnBrushSettingClickListener(OnBrushSettingClickListener onBrushSettingClickListener) {
        this.mOnBrushSettingClickListener = onBrushSettingClickListener;
    }

    public void setColorPosition(int position) {
        if (this.mColorPick != null) {
            mColorPick.setSelectedPosition(position);
        }
    }

    public void setThicknessPosition(int position) {
        if (this.mColorPick != null) {
            mThicknessPickView.setSelectedPosition(position);
        }
    }

    /**
     * Returns -1 when the picker is missing. Otherwise it returns whatever the picker gives for
     * that colour value.
     */
    public int getColorPosition(int color) {
        int position = -1;
        if (this.mColorPick != null) {
            position = mColorPick.getPositionByColorValue(color);
        }
        return position;
    }

    public int getWidthPosition(int width) {
        int position = -1;
        if (this.mThicknessPickView != null) {
            position = mThicknessPickView.getPositionByWidthValue(width);
        }
        return position;
    }

    public int getColor() {
        // Falls back to 0 when the picker is missing; getRadius below does the same for the
        // thickness picker.
        int color = 0;
        if (this.mColorPick != null) {
            color = mColorPick.getCurColor();
        }
        return color;
    }

    public int getRadius() {
        int radius = 0;
        if (this.mThicknessPickView != null) {
            radius = mThicknessPickView.getRadius();
        }
        return radius;
    }

    //选择画刷颜色回调
    private ColorPickView.OnColorChangeListener mOnColorChangeListener = new ColorPickView.OnColorChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onColorChanged(int color) {
            // Passes the picked colour as the value, and the thickness callback below passes the
            // picked thickness. Listeners must therefore read value according to the type they
            // receive.
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.COLOR, color);
            }
        }
    };

    //选择画刷宽度回调
    private ThicknessPickView.OnThicknessChangeListener mOnThicknessChangeListener = new ThicknessPickView.OnThicknessChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onThicknessChanged(int value) {
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.THICKNESS, value);
            }
        }
    };


    public interface OnBrushSettingClickListener {
        public void OnBrushClickListener(BrushSettingType brushSettingType, int value);
    }


    /**
     * Each constant carries a numeric code, returned by getValue. Every button event from onClick
     * sends 0 as its value.
     */
    public enum BrushSettingType {
        NONE(0),
        COLOR(1),
        THICKNESS(2),
        BTN_HIDE(3),
        BTN_CANCLE(4),
        BTN_ERASE(5),
        BTN_PEN(6),
        BTN_CLEAR(7),
        NOT_USE(1000);

        private int value;

        BrushSettingType(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return this.value;
        }

    }


    //此点击监听是给"完成隐藏/取消/橡皮擦/画笔/清除"五个按钮设置的
    private OnBrushSettingClickListener mOnBrushSettingClickListener;
    protected ClickResponseHelper clickResponseHelper;

    @Override
    public void onClick(View v) {
        // Each tap first goes through the shared ClickResponseHelper. When its onClick returns
        // false the tap is ignored entirely, including the background change below.
        if (!clickResponseHelper.onClick()) {
            return;
        }
        // Branches on the view id across the five views registered in the constructor. Any other
        // id does nothing.
        int i = v.getId();
        if (i == R.id.ib_brush_hide) {
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_HIDE, 0);
            }
        } else if (i == R.id.tv_brush_cancel) {
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_CANCLE, 0);
            }
        } else if(i == R.id.tv_brush_clear){
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_CLEAR, 0);
            }
        }
        else if(i == R.id.btn_brush_pen){
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_PEN, 0);
            }
            // Pen and eraser also swap the container's background so it shows which tool is
            // active. The listener is notified first.
            mly.setBackgroundResource(R.drawable.bg_btn_brush);
        }
        else if(i == R.id.btn_brush_eraser){
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_ERASE, 0);
            }
            mly.setBackgroundResource(R.drawable.bg_btn_eraser);
        }
    }
    /**
     * Resets the container background to the pen look without notifying the listener.
     */
    public void  setBtnStatus(){
        if(mly != null){
            mly.setBackgroundResource(R.drawable.bg_btn_brush);
        }

    }
    /**
     * These setters take a View visibility constant, and they do nothing when the target view is
     * missing.
     */
    public void setBtnStatusVisibility(int visibility){
        if(mly != null){
            mly.setVisibility(visibility);
        }
    }
    public void setHideVisibility(int visibility){
        if(mBtnHide != null){
            mBtnHide.setVisibility(visibility);
        }
    }
    public void setClearVisibility(int visibility){
        if(mClear != null){
            mClear.setVisibility(visibility);
        }
    }
    public void setCancelVisibility(int visibility){
        if(mCancle != null){
            mCancle.setVisibility(visibility);
        }
    }
    public void setEraseVisibility(int visibility){
        if(mEraser != null){
            mEraser.setVisibility(visibility);
        }
    }
    public void setPenVisibility(int visibility){
        if(mPen != null){
            mPen.setVisibility(visibility);
        }
    }
}
