/*
 * A panel of brush controls inflated from one layout: brush and eraser buttons, cancel and clear
 * buttons, a colour palette and a width picker. setShowKind switches between brush, eraser and
 * laser modes by toggling which groups are visible and re-anchoring the colour/width group. Picker
 * changes and button clicks are all forwarded through one OnBrushSettingClickListener as a
 * BrushSettingType plus an int value. showKind records the last mode applied and gates the brush
 * and eraser buttons so they report only a real change.
 */
package com.nd.pptshell.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.util.ClickResponseHelper;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.sdp.imapp.fix.Hack;

public class PPTBrushSettingView extends RelativeLayout implements View.OnClickListener {

    private PPTBrushColorPickView mColorPick;
    private PPTBrushWidthPickView mThicknessPickView;
    private TextView tvCancel, tvBrush, tvEraser, tvClear;
    private Context mContext;
    private LinearLayout llBrushEraserChooser;
    private LinearLayout llUndoClearChooser;
    private LinearLayout llColorWidthChooser;
    private OnBrushSettingClickListener mOnBrushSettingClickListener;
    private int showKind;

    public final static int BRUSH_SHOW = 0;
    public final static int ERASER_SHOW = 1;
    public final static int LASER_SHOW = 2;

    protected ClickResponseHelper clickResponseHelper;

    public PPTBrushSettingView(Context context) {
        this(context, null);
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PPTBrushSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public PPTBrushSettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflating with attachToRoot true makes the layout's children children of this view,
        // which the findViewById calls below rely on.
        LayoutInflater.from(mContext).inflate(R.layout.view_ppt_brush_setting, this, true);
        ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Requests to fill the parent; a parent that adds this view with its own params replaces
        // these.
        setLayoutParams(lParams);

        clickResponseHelper = ClickResponseHelper.getInstance(mContext);
        llBrushEraserChooser = (LinearLayout)findViewById(R.id.ll_ppt_brush_eraser_chose);
        llColorWidthChooser = (LinearLayout)findViewById(R.id.ll_ppt_color_width_chose);
        llUndoClearChooser = (LinearLayout)findViewById(R.id.ll_ppt_undo_clear);
        tvBrush = (TextView) findViewById(R.id.tv_ppt_brush);
        tvEraser = (TextView) findViewById(R.id.tv_ppt_eraser);
        tvCancel = (TextView) findViewById(R.id.tv_ppt_setting_cancel);
        tvClear = (TextView) findViewById(R.id.tv_ppt_setting_clear);
        tvBrush.setOnClickListener(this);
        tvEraser.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        mColorPick = (PPTBrushColorPickView) findViewById(R.id.ppt_brush_color_pick);
        // Java runs field initialisers right after super() and before the rest of this body, so
        // the listener fields passed here are already non-null.
        mColorPick.setOnColorChangeListener(mOnColorChangeListener);
        // Preselects the first colour; setSelectedPosition does not fire the colour callback, and
        // no outer listener is set yet anyway.
        mColorPick.setSelectedPosition(0);

        mThicknessPickView = (PPTBrushWidthPickView) findViewById(R.id.ppt_brush_thickness_pick);
        mThicknessPickView.setOnThicknessChangeListener(mOnThicknessChangeListener);
        mThicknessPickView.setSelectedPosition(0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void setShowKind(int showKind){
        // A fresh params object is built on each call, so rules added for a previous mode never
        // carry over, and each mode must set the full anchoring it needs.
        RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lParams.addRule(RelativeLayout.CENTER_VERTICAL);
        llColorWidthChooser.setGravity(Gravity.CENTER_VERTICAL);
        llColorWidthChooser.setOrientation(LinearLayout.HORIZONTAL);

        // For a value other than the three constants, only gravity and orientation change, and
        // showKind keeps its old value.
        switch (showKind){
            case BRUSH_SHOW:
                llBrushEraserChooser.setVisibility(View.VISIBLE);
                llUndoClearChooser.setVisibility(View.VISIBLE);
                mColorPick.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.GONE);
                llBrushEraserChooser.setBackground(getResources().getDrawable(R.drawable.bg_ppt_brush_chose));
                // removeRule exists only from API 17; below that, addRule with 0 clears the verb
                // instead.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    lParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }else{
                    lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                }
                // In brush and eraser modes, the colour/width group sits to the right of the
                // brush/eraser group with 18dp side margins.
                lParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_ppt_brush_eraser_chose);
		    	lParams.setMargins(DensityUtil.dip2px(getContext(), 18), 0, DensityUtil.dip2px(getContext(), 18), 0);
		    	llColorWidthChooser.setLayoutParams(lParams);
                this.showKind = BRUSH_SHOW;
                break;
            case ERASER_SHOW:
                llBrushEraserChooser.setVisibility(View.VISIBLE);
                llUndoClearChooser.setVisibility(View.VISIBLE);
                // Eraser mode hides only the palette, leaving the width picker visible and showing
                // cancel.
                mColorPick.setVisibility(View.GONE);
                tvCancel.setVisibility(View.VISIBLE);
                llBrushEraserChooser.setBackground(getResources().getDrawable(R.drawable.bg_ppt_eraser_chose));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    lParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                }else{
                    lParams.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                }
                lParams.addRule(RelativeLayout.RIGHT_OF, R.id.ll_ppt_brush_eraser_chose);
                lParams.setMargins(DensityUtil.dip2px(getContext(), 18), 0, DensityUtil.dip2px(getContext(), 18), 0);
                llColorWidthChooser.setLayoutParams(lParams);
                this.showKind = ERASER_SHOW;
                break;
            case LASER_SHOW:
                // INVISIBLE keeps these groups' space, and the colour/width group is centred
                // horizontally instead of anchored to them. tvCancel's visibility stays as the
                // previous mode left it.
                llBrushEraserChooser.setVisibility(View.INVISIBLE);
                llUndoClearChooser.setVisibility(View.INVISIBLE);
                mColorPick.setVisibility(View.VISIBLE);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
                    lParams.removeRule(RelativeLayout.RIGHT_OF);
                }else{
                    lParams.addRule(RelativeLayout.RIGHT_OF, 0);
                }
                lParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                lParams.setMargins(0, 0, 0, 0);
                llColorWidthChooser.setLayoutParams(lParams);
                this.showKind = LASER_SHOW;
                break;
        }

        invalidate();
    }

    public int getShowKind() {
        return showKind;
    }

    /**
     * Returns -1 when the picker is missing or the colour is not in its palette; the result can be
     * passed to setColorPosition.
     */
    public int getColorPosition(int color){
        return mColorPick != null ? mColorPick.getPositionByColorValue(color) : -1;
    }

    public int getWidthPosition(int widthSize){
        return mThicknessPickView != null ? mThicknessPickView.getPositionByWidthValue(widthSize) : -1;
    }

    public void setColorPosition(int position) {
        if (mColorPick != null) {
            mColorPick.setSelectedPosition(position);
        }
    }

    public void setThicknessPosition(int position) {
	    if (mColorPick != null) {
            mThicknessPickView.setSelectedPosition(position);
        }
    }

    /**
     * Forwards palette taps as COLOR with the colour int. It is reached only through user taps,
     * since setSelectedPosition does not call it.
     */
    private PPTBrushColorPickView.OnColorChangeListener mOnColorChangeListener = new PPTBrushColorPickView.OnColorChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onColorChanged(int color) {
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.COLOR, color);
            }
        }
    };

    /**
     * Forwards width-picker changes as THICKNESS with the picker's value.
     */
    private PPTBrushWidthPickView.OnThicknessChangeListener mOnThicknessChangeListener = new PPTBrushWidthPickView.OnThicknessChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onThicknessChanged(int thickness) {
            if (mOnBrushSettingClickListener != null) {
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.THICKNESS, thickness);
            }
        }
    };


    public int getColor() {
        // Returns 0 when the picker is absent; otherwise, the last colour selected by a tap or by
        // setColorPosition.
        return (mColorPick != null) ? mColorPick.getCurColor() : 0;
    }

    public int getRadius() {
        return (mThicknessPickView != null) ? mThicknessPickView.getRadius() : 0;
    }

    public void setOnBrushSettingClickListener(OnBrushSettingClickListener onBrushSettingClickListener) {
        mOnBrushSettingClickListener = onBrushSettingClickListener;
    }

    @Override
    public void onClick(View v) {
        // The click is dropped whenever the shared ClickResponseHelper's onClick returns false.
        if(!clickResponseHelper.onClick()){
            return;
        }
        int id = v.getId();
        if(id == R.id.tv_ppt_brush){
            // Re-tapping the current mode's button does nothing. BTN_PEN and BTN_ERASE are
            // therefore sent only on an actual switch, after the panel has been rearranged.
            if(this.showKind != BRUSH_SHOW){
                setShowKind(BRUSH_SHOW);
                if (mOnBrushSettingClickListener != null){
                    mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_PEN, 0);
                }
            }
        }else if(id == R.id.tv_ppt_eraser){
            if(this.showKind != ERASER_SHOW){
                setShowKind(ERASER_SHOW);
                if (mOnBrushSettingClickListener != null){
                    mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_ERASE, 0);
                }
            }
        }else if(id == R.id.tv_ppt_setting_cancel){
             // Cancel and clear always notify with value 0, regardless of mode.
             if (mOnBrushSettingClickListener != null){
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_CANCEL, 0);
            }
        }else if(id == R.id.tv_ppt_setting_clear){
             if (mOnBrushSettingClickListener != null){
                mOnBrushSettingClickListener.OnBrushClickListener(BrushSettingType.BTN_CLEAR, 0);
            }
        }
    }

    public void setHideVisibility(int visibility){

    }

    public void setClearVisibility(int visibility){

    }
    
    public void setCancelVisibility(int visibility){

    }

    public void setEraseVisibility(int visibility){

    }

    public void setPenVisibility(int visibility){

    }

    public interface OnBrushSettingClickListener {
        /**
         * value is the colour for COLOR, the picker's thickness for THICKNESS, and 0 for the
         * button types.
         */
        void OnBrushClickListener(BrushSettingType brushSettingType, int value);
    }

	/**
	 * Each type carries a fixed int code, returned by getValue; NOT_USE's code stands apart from
	 * the 0-7 sequence.
	 */
	public enum BrushSettingType {
        NONE(0),
        COLOR(1),
        THICKNESS(2),
        BTN_HIDE(3),
        BTN_CANCEL(4),
        BTN_ERASE(5),
        BTN_PEN(6),
        BTN_CLEAR(7),
        NOT_USE(1000);

        private int value;

        BrushSettingType(int value){
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue(){
            return value;
        }
    }
}
