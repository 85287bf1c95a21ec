/*
 * A single settings row holding a label and a SwitchButton. When the switch's checked state
 * changes, the listener is called and the switch drawables are swapped to match. Each click
 * disables the switch for 500 ms to slow repeated toggling. setCheck changes the state from code
 * without calling the listener. While attached to a window, a global layout listener repaints the
 * background whenever the view is shown and measured with a non-zero size.
 */
package com.nd.pptshell.toolsetting.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.toolsetting.inter.SettingSwitchClickListener;
import com.nd.pptshell.toolsetting.uitls.ImageUtils;
import com.nd.sdp.android.toolsetting.R;

import mylib.widget.SwitchButton;

public class SwitchPanelView extends LinearLayout {

    protected Context context;
    private TextView tvSetting;
    private SwitchButton btnSwitch;
    /**
     * Runs the delayed re-enable of the switch on the thread that built the view.
     */
    private Handler mHandler;  //处理事件的Handler
    protected SettingSwitchClickListener listener;
    /**
     * True while a re-enable is pending, so repeated clicks do not queue more than one runnable.
     */
    private boolean isDelay;   //是否延时
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public SwitchPanelView(Context context) {
        this(context, null);
    }

    public SwitchPanelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    /**
     * Protected so subclasses can build a different row; it must set up btnSwitch and
     * layoutListener, because the other methods use them.
     */
    protected void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mHandler = new Handler();
        View view = LayoutInflater.from(this.context).inflate(R.layout.pptshell_toolsetting_switch_view,
                null);
        // An empty listener still makes the row clickable, so taps on it are consumed and do not
        // reach views behind it.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        btnSwitch = (SwitchButton) view.findViewById(R.id.sw_setting);
        tvSetting = (TextView) view.findViewById(R.id.tv_setting);
        isDelay = false;
        btnSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled on every click; the single runnable posted below turns it back on after
                // 500 ms.
                btnSwitch.setEnabled(false);
                if (!isDelay) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDelay = false;
                            btnSwitch.setEnabled(true);
                        }
                    }, 500);
                }
                isDelay = true;
            }
        });
        // The off drawables are set before the change listener is attached, so this initial state
        // does not call the listener.
        checkChange(btnSwitch, false);
        btnSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
        // Fixed 49 dp height with width following the content.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, dipToPx(49));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
        }

        addView(view, lp);

        //监听布局, 按控件尺寸设置背景
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              setShapeBg();
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super so the listener does not stay on the observer after detach.
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    public void setText(String text) {
        tvSetting.setText(text);
    }

    /**
     * Skipped while hidden or not yet measured, because a zero width or height gives no size to
     * build the background from.
     */
    private void setShapeBg() {
        if (isShown()) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            if (width > 0 && height > 0) {
                Drawable bgDrawable = getResources().getDrawable(R.drawable.pptshell_toolsetting_common_bg);
                // Radius is 0 and stroke is 1 dp, converted to pixels; the background drawable is
                // passed with the measured size and then set.
                int radius = dipToPx(0);
                int strokeWidth = dipToPx(1);

                int strokeColor = Color.rgb(205,199,188);
                ImageUtils.makeTopLeftRightRoundDrawable(context,
                        width, height, radius, strokeWidth, 0, bgDrawable);
                setBackground(bgDrawable);
            }
        }
    }

    private int dipToPx(float dipValue) {
        return DensityUtil.dip2px(context, dipValue);
    }

    /**
     * Both user toggles and plain setChecked calls reach this listener; setCheck detaches it to
     * keep programmatic changes silent.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (listener != null) {
                        listener.onCheckChange(isChecked);
                    }
                    checkChange(btnSwitch, isChecked);
                }
            };

    /**
     * Keeps the thumb and track drawables in step with the checked state; it is called for the
     * initial state, each change and setCheck.
     */
    @TargetApi(16)
    private void checkChange(SwitchButton btnSwitch, boolean isCheck) {
        if (isCheck) {
            btnSwitch.setThumbDrawableRes(R.drawable.setting_switch_on);
            btnSwitch.setBackDrawableRes(R.drawable.bg_setting_switch_on);
        } else {
            btnSwitch.setThumbDrawableRes(R.drawable.setting_switch_off);
            btnSwitch.setBackDrawableRes(R.drawable.bg_setting_switch_off);
        }
    }

    /**
     * The listener is detached before setChecked and reattached after it, so the outside listener
     * does not fire, and the drawables are updated directly instead.
     */
    public void setCheck(boolean isCheck) {
        btnSwitch.setOnCheckedChangeListener(null);
        btnSwitch.setChecked(isCheck);
        checkChange(btnSwitch, isCheck);
        btnSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    public void setListener(SettingSwitchClickListener listener) {
        this.listener = listener;
    }
}
