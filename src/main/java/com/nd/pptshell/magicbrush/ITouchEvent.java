/*
 * Receives MotionEvents and returns a boolean, like View.onTouchEvent; it is installed with
 * IMagicView.setOnTouchEvent.
 */
package com.nd.pptshell.magicbrush;

import android.view.MotionEvent;

public interface ITouchEvent {
    boolean onTouchEvent(MotionEvent e);
}
