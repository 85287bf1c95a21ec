/*
 * Implements ITouchCallBack with empty bodies, so each event is ignored. A subclass can override
 * only the callbacks it needs.
 */
package com.nd.pptshell.common.listener;

import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

public class TouchCallBack implements ITouchCallBack {
    /**
     * The condition is false, so construction does nothing but reference Hack.
     */
    public TouchCallBack() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {

    }

    @Override
    public void onLongClickListener(float downX, float downy) {

    }

    @Override
    public void onLongClickUpListener(float clickX, float clickY) {

    }

    @Override
    public void onStartLaser(float xRadio, float yRadio, long downTime) {

    }
}
