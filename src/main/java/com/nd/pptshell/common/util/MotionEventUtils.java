/*
 * Returns the id of the pointer that an event's action concerns, for example the finger lifted in
 * ACTION_POINTER_UP.
 */
package com.nd.pptshell.common.util;

import android.view.MotionEvent;

public class MotionEventUtils {

    private static final String TAG = MotionEventUtils.class.getSimpleName();

    public static int getPointerId(MotionEvent event) {
        return event.getPointerId(event.getActionIndex());
    }

}
