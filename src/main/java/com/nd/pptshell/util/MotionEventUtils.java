/*
 * Returns the id of the pointer that caused the event's action, looked up through the action
 * index.
 */
package com.nd.pptshell.util;

import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

public class MotionEventUtils {
	private static final String TAG = MotionEventUtils.class.getSimpleName();

	public MotionEventUtils()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	public static int getPointerId(MotionEvent event)
	{
		return event.getPointerId(event.getActionIndex());
	}
}
