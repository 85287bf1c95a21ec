/*
 * Inflates the drawing-board settings buttons and exposes the orientation-switch container and the
 * lock button so the owner can attach behavior. The orientation button's text is chosen once at
 * construction from the current screen orientation. It does not update by itself if the
 * orientation changes afterwards.
 */
package com.nd.pptshell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 功能：画板设置中的功能按钮
 */
public class PptFloatingPalettes extends LinearLayout {

    private View btnLayout;
    private TextView btnSwitchOrientation;
    private View btnLock;

    public PptFloatingPalettes(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public PptFloatingPalettes(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PptFloatingPalettes(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化视图
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.view_floating_palettes, this);
        btnLayout = findViewById(R.id.fl_switch_btn_container);
        btnSwitchOrientation = (TextView) findViewById(R.id.btn_switch_orientation);

        // In portrait the label offers the switch to landscape; otherwise it offers the switch to
        // portrait.
        String label = ScreenUtils.isPortOrientation(context)?context.getString(R.string.btn_to_land):context.getString(R.string.btn_to_port);
        btnSwitchOrientation.setText(label);
        btnLock = findViewById(R.id.btn_lock_view);

    }

    public View getLockButton(){
        return btnLock;
    }


    /**
     * Returns the container around the orientation button, not the TextView itself, so a click
     * handler set on it covers the whole container area.
     */
    public View getSwitchOrientButtion(){
        return btnLayout;
    }
}
