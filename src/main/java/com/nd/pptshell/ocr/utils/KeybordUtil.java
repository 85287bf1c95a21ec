/*
 * Static helpers that show, hide and check the soft keyboard for an activity through
 * InputMethodManager, printing and swallowing any exception instead of throwing it.
 */
package com.nd.pptshell.ocr.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

public class KeybordUtil {

	public KeybordUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void openKeybord(Activity act) {
		try{
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// After showSoftInput on the decor view, toggleSoftInput with SHOW_FORCED flips the
			// current keyboard state, so calling this while the keyboard is already up can hide
			// it.
			imm.showSoftInput(act.getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

	public static void closeKeybord(Activity act){
		try{
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(),0);
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}

    public static boolean isKeyboardShow(Activity act)  {
        View view = act.getWindow().peekDecorView();
        boolean isShow = false;
        // Infers visibility rather than asking for it: true only when the decor view exists, the
        // input method manager is active and the window has a focused view.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean isActive = imm.isActive();
            if (isActive) {
                if(act.getWindow().getCurrentFocus() != null) {
                    isShow = true;
                }
            }
        }
        return isShow;
    }
}
