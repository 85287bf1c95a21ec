/*
 * A panel for choosing a brush setting, with six colour radio buttons and one width button, all in
 * an inflated layout. Checking a colour button finds that button's colour in a list of six
 * resource colours built in the same order. It then reports the pick through
 * BrushSettingClickListener as a COLOR event carrying the colour value. Tapping the width image
 * reports a WIDTH event instead. Callers can preselect a button by index or by colour value, and
 * they can disable every control at once behind a mark view.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.nd.pptshell.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Assign the listener before calling setInitialColor or changeSelectPositionByColorValue if the
 * caller wants those preselections reported as well.
 */
public class ImageOperateBrushSettingView extends RelativeLayout {
    private RadioGroup rgColorContain;
    private RadioButton rb0, rb1, rb2, rb3, rb4, rb5;
    private ImageView ivWidthContain;
    private View vDisableMark;

    private Context mContext;

    /**
     * Holds six resource colours; index i belongs to radio button rb_image_operate_brush_color<i>,
     * and both the check listener and setInitialColor rely on that order.
     */
    private List<Integer> mColorList = new ArrayList<>();

    private BrushSettingClickListener clickListener;

    public ImageOperateBrushSettingView(Context context) {
        this(context, null);
        mContext = context;
    }

    public ImageOperateBrushSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * The one- and two-argument constructors delegate here, so the layout is inflated only once.
     * mContext must be set before initView, because inflation and the colour lookups both read it.
     */
    public ImageOperateBrushSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_image_operate_brush_setting, this, true);

        // Clearing first keeps the list at exactly six entries, so indices 0 to 5 always match the
        // six buttons.
        mColorList.clear();
        mColorList.add(ContextCompat.getColor(mContext, R.color.image_contract_brush_color1));
        mColorList.add(ContextCompat.getColor(mContext, R.color.image_contract_brush_color2));
        mColorList.add(ContextCompat.getColor(mContext, R.color.image_contract_brush_color3));
        mColorList.add(ContextCompat.getColor(mContext, R.color.image_contract_brush_color4));
        mColorList.add(ContextCompat.getColor(mContext, R.color.image_contract_brush_color5));
        mColorList.add(ContextCompat.getColor(mContext, R.color.image_contract_brush_color6));

        // Makes the panel fill its parent by default, drawn on an opaque black background.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(0xFF000000);

        rgColorContain = (RadioGroup) findViewById(R.id.rg_image_operate_brush_color_contain);
        rb0 = (RadioButton) findViewById(R.id.rb_image_operate_brush_color0);
        rb1 = (RadioButton) findViewById(R.id.rb_image_operate_brush_color1);
        rb2 = (RadioButton) findViewById(R.id.rb_image_operate_brush_color2);
        rb3 = (RadioButton) findViewById(R.id.rb_image_operate_brush_color3);
        rb4 = (RadioButton) findViewById(R.id.rb_image_operate_brush_color4);
        rb5 = (RadioButton) findViewById(R.id.rb_image_operate_brush_color5);
        ivWidthContain = (ImageView) findViewById(R.id.iv_image_operate_brush_width);
        vDisableMark = findViewById(R.id.v_image_operate_brush_disable_mark);

        rgColorContain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Turns the checked button id into its colour index and reports that colour. Any
                // other id, such as -1 after the group is cleared, produces no callback, and
                // nothing is sent while no listener is set.
                if (checkedId == R.id.rb_image_operate_brush_color0) {
                    if (null != clickListener) {
                        clickListener.onSettingClickListener(BrushSettingType.COLOR, mColorList.get(0));
                    }
                } else if (checkedId == R.id.rb_image_operate_brush_color1) {
                    if (null != clickListener) {
                        clickListener.onSettingClickListener(BrushSettingType.COLOR, mColorList.get(1));
                    }
                } else if (checkedId == R.id.rb_image_operate_brush_color2) {
                    if (null != clickListener) {
                        clickListener.onSettingClickListener(BrushSettingType.COLOR, mColorList.get(2));
                    }
                } else if (checkedId == R.id.rb_image_operate_brush_color3) {
                    if (null != clickListener) {
                        clickListener.onSettingClickListener(BrushSettingType.COLOR, mColorList.get(3));
                    }
                } else if (checkedId == R.id.rb_image_operate_brush_color4) {
                    if (null != clickListener) {
                        clickListener.onSettingClickListener(BrushSettingType.COLOR, mColorList.get(4));
                    }
                } else if (checkedId == R.id.rb_image_operate_brush_color5) {
                    if (null != clickListener) {
                        clickListener.onSettingClickListener(BrushSettingType.COLOR, mColorList.get(5));
                    }
                }
            }
        });

        ivWidthContain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    // The value is always 0 for width taps, so it carries no width; only the WIDTH
                    // type is meaningful.
                    clickListener.onSettingClickListener(BrushSettingType.WIDTH, 0);
                }
            }
        });
    }

    /**
     * Enables or disables the six colour buttons and the width image together, and shows the mark
     * view only while they are disabled.
     */
    public void setSettingClickable(boolean isCanClick) {
        if (isCanClick) {
            rb0.setEnabled(true);
            rb1.setEnabled(true);
            rb2.setEnabled(true);
            rb3.setEnabled(true);
            rb4.setEnabled(true);
            rb5.setEnabled(true);
            ivWidthContain.setEnabled(true);
            vDisableMark.setVisibility(GONE);
        } else {
            rb0.setEnabled(false);
            rb1.setEnabled(false);
            rb2.setEnabled(false);
            rb3.setEnabled(false);
            rb4.setEnabled(false);
            rb5.setEnabled(false);
            ivWidthContain.setEnabled(false);
            vDisableMark.setVisibility(VISIBLE);
        }
    }

    public void changeSelectPositionByColorValue(int color) {
        // Searches for a colour's index and checks its button. For example, if the value equals
        // the fourth colour, index 3 is found and button 3 is checked. The loop does not stop at a
        // match, so with duplicate colours the last match wins, and a colour not in the list
        // changes nothing.
        for (int i = 0; i < mColorList.size(); i++) {
            if (mColorList.get(i) == color) {
                setInitialColor(i);
            }
        }
    }

    public void setInitialColor(int position) {
        // RadioGroup.check fires the checked-change listener only when the selection actually
        // changes. A new selection made here therefore also sends a COLOR callback, while
        // re-checking the current button sends none, and positions outside 0 to 5 are ignored.
        switch (position) {
            case 0:
                rgColorContain.check(R.id.rb_image_operate_brush_color0);
                break;
            case 1:
                rgColorContain.check(R.id.rb_image_operate_brush_color1);
                break;
            case 2:
                rgColorContain.check(R.id.rb_image_operate_brush_color2);
                break;
            case 3:
                rgColorContain.check(R.id.rb_image_operate_brush_color3);
                break;
            case 4:
                rgColorContain.check(R.id.rb_image_operate_brush_color4);
                break;
            case 5:
                rgColorContain.check(R.id.rb_image_operate_brush_color5);
                break;
        }
    }

    public void setBrushSettingClickListener(BrushSettingClickListener settingClickListener) {
        // Passing null stops all setting callbacks, because each callback site checks for null
        // first.
        this.clickListener = settingClickListener;
    }

    /**
     * For COLOR events, value is a colour int taken from mColorList; for WIDTH events it is always
     * 0.
     */
    public interface BrushSettingClickListener {
        void onSettingClickListener(BrushSettingType type, int value);
    }

    /**
     * Each constant carries an int code, returned by getBrushSettingType.
     */
    public enum BrushSettingType {
        NONE(0), COLOR(1), WIDTH(2);

        int mValue;

        BrushSettingType(int value) {
            mValue = value;
        }

        public int getBrushSettingType() {
            return mValue;
        }
    }
}
