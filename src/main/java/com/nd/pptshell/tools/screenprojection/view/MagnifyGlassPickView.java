/*
 * A horizontal radio group of three buttons, inflated from a layout, that picks a magnify factor
 * from an integer array resource. A check maps the button id to position 0–2, stores
 * magnifySizes[pos] as the current factor, passes the position and factor to the listener, and
 * then clears the check so the same button can fire again. setSelectPosition checks a button from
 * code, which runs the same callback; with a listener set, that notifies it and clears the check
 * too.
 */
package com.nd.pptshell.tools.screenprojection.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.screenprojection.interfaces.OnChildItemChangeListener;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 放大镜选择控件
 */
public class MagnifyGlassPickView extends RadioGroup {
    //当前放大镜放大的倍数
    private int currentMagnifyTimes;
    //所有可选的放大的倍数
    private int[] magnifySizes;
    //改变放大镜大小的监听
    private OnChildItemChangeListener onChangeMagnifyTimesListener;

    public MagnifyGlassPickView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MagnifyGlassPickView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
        // Loaded after the check listener is attached, but the listener reads it only on a later
        // check; the array needs at least three entries, because positions go up to 2.
        magnifySizes = getResources().getIntArray(R.array.screen_projection_magnify_size);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_magnifying_glass_pick, this, true);

        //设置居中
        FrameLayout.LayoutParams rgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rgParams.gravity = Gravity.CENTER;
        // Replaces any layout params from XML with wrap-width, match-height FrameLayout params
        // whose gravity centers the group inside a FrameLayout parent.
        setLayoutParams(rgParams);
        setGravity(Gravity.CENTER);
        setOrientation(RadioGroup.HORIZONTAL);

        setOnCheckedChangeListener(new OnCheckedChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id not matched below maps to position 0 and takes the first size. The -1
                // from clearCheck keeps the size just picked.
                if (checkedId == -1) {
                    return;
                }
                int pos = 0;
                if (checkedId == R.id.rb_magnify_value_1) {
                    pos = 0;
                } else if (checkedId == R.id.rb_magnify_value_2) {
                    pos = 1;
                } else if (checkedId == R.id.rb_magnify_value_3) {
                    pos = 2;
                }
                currentMagnifyTimes = magnifySizes[pos];
                //通知外部发生改变
                if (null != onChangeMagnifyTimesListener && checkedId != -1) {
                    onChangeMagnifyTimesListener.onChangeValue(pos, currentMagnifyTimes);
                    // Unchecks after notifying so the same button can be tapped again. This fires
                    // the callback once more with -1, which changes nothing.
                    clearCheck();
                }
            }
        });
    }

    /**
     * Returns the factor last stored by a check or by setSelectPosition; this is 0 before either
     * happens.
     */
    public int getCurrentMagnifyTimes() {
        return currentMagnifyTimes;
    }

    public void setSelectPosition(int position) {
        switch (position) {
            case 0:
                check(R.id.rb_magnify_value_1);
                break;
            case 1:
                check(R.id.rb_magnify_value_2);
                break;
            case 2:
                check(R.id.rb_magnify_value_3);
                break;
            default:
                break;
        }
        // Stored even when position is outside 0–2 and no button is checked, and a negative
        // position or one at or past the array length throws ArrayIndexOutOfBoundsException; when
        // check() ran, its callback already stored this same value.
        currentMagnifyTimes = magnifySizes[position];
    }

    public void setOnChangeMagnifyTimesListener(OnChildItemChangeListener listener) {
        onChangeMagnifyTimesListener = listener;
    }
}
