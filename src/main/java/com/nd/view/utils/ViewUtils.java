/*
 * Screen-size lookups, density conversions and view measurement helpers, all read from the display
 * metrics of a Context's resources. measureView forces a measure pass on a view that may not be
 * laid out yet, and getMeasuredHeight and getMeasuredWidth read its result. claculateViewSize
 * instead waits for a real layout pass. It keeps callbacks and layout listeners in two static maps
 * keyed by view. Its listener fires the callback once the view has a non-zero size, then removes
 * both map entries and detaches itself through removeGlobalLayoutListener.
 */
package com.nd.view.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

public class ViewUtils {
    /**
     * Callbacks waiting for a view's first non-zero size, keyed by view; an entry is removed once
     * its callback has fired.
     */
    private static HashMap<View, OnCalculateViewSizeCompleteListener> sizeCbkMaps = new HashMap<View, OnCalculateViewSizeCompleteListener>();
    /**
     * The layout listener currently installed for each view by claculateViewSize, kept so a repeat
     * call can detach the older listener and the listener can detach itself.
     */
    private static HashMap<View, ViewTreeObserver.OnGlobalLayoutListener> layoutListentMaps = new HashMap<View, ViewTreeObserver.OnGlobalLayoutListener>();

    public ViewUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

	public static int getScreenWidth(Context appContext)
	{
		return appContext.getResources().getDisplayMetrics().widthPixels;
	}
	
	public static int getScreenHegiht(Context appContext)
	{
		return appContext.getResources().getDisplayMetrics().heightPixels;
	}
	
    public static int dpToPx(Context appContext, float dp) {
        float scale = appContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
        // 2.625 gives 26.25 + 0.5 = 26.75, cast to 26. Negative results are truncated toward zero.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToSp(Context appContext, float pxValue) {
        final float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        // Divides by scaledDensity, which includes the user's font-size setting, so enlarged fonts
        // give fewer sp for the same pixels; 30 px at 3.0 gives 10.5, cast to 10.
        return (int) (pxValue / fontScale + 0.5f);
    }

    /**
     * Convert SP to PX
     */
    public static int spToPx(Context appContext, float spValue) {
        final float fontScale = appContext.getResources().getDisplayMetrics().scaledDensity;
        // Inverse of pxToSp with the same half-up rounding: 14 sp at scaledDensity 2.0 gives 28
        // px.
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * A view without layout params is measured as match-parent wide and wrap-content tall, so a
     * size can be read before the view has been through a real layout.
     */
    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Against a zero-size unspecified parent spec, only a fixed width of zero or more becomes
        // an exact width; match-parent and wrap-content both become unspecified.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Only a positive height is exact; zero, match-parent (-1) and wrap-content (-2) all
        // measure unspecified, letting the view report its natural height.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Measures afresh on each call, so the result reflects measureView's specs, not the size from
     * the view's last real layout.
     */
    public static int getMeasuredHeight(View view) {
        measureView(view);
        return view.getMeasuredHeight();
    }

    public static int getMeasuredWidth(View view) {
        measureView(view);
        return view.getMeasuredWidth();
    }

    /**
     * Receives the width and height in pixels once, on the first layout pass that gives the view a
     * non-zero measured size.
     */
    public interface OnCalculateViewSizeCompleteListener {
        void onCalculateComplete(int width, int height);
    }

    /***
     * 计算视图第一次绘制时的尺寸
     */
    public static void claculateViewSize(final View view, final OnCalculateViewSizeCompleteListener l) {
        // Does nothing when view or callback is null. The callback is stored in the map rather
        // than only captured, so a later call for the same view replaces it and the listener
        // reports to the newest callback.
        if (null != view && null != l) {
            sizeCbkMaps.put(view, l);
            ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
            ViewTreeObserver.OnGlobalLayoutListener listener = new ViewTreeObserver.OnGlobalLayoutListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onGlobalLayout() {
                    int height = view.getMeasuredHeight();
                    int width = view.getMeasuredWidth();
                    // A pass with both sizes zero is ignored and the listener stays attached, so a
                    // view that starts at 0 x 0 is reported on a later pass.
                    if (height != 0 || width != 0) {
                        OnCalculateViewSizeCompleteListener cbk = sizeCbkMaps.get(view);
                        if (null != cbk) {
                            cbk.onCalculateComplete(width, height);
                            sizeCbkMaps.remove(view);
                        }
                        // Removing the map entry and the listener here makes the report one-shot;
                        // otherwise the listener would keep running on every later layout pass
                        // with nothing left to call.
                        ViewTreeObserver.OnGlobalLayoutListener layoutListener = layoutListentMaps.get(view);
                        if (null != layoutListener) {
                            layoutListentMaps.remove(view);
                            removeGlobalLayoutListener(view, layoutListener);
                        }
                    }
                }
            };

            // Replacing the map entry returns the listener from an earlier unfinished call on this
            // view, and removing it keeps at most one such listener attached per view.
            ViewTreeObserver.OnGlobalLayoutListener previous = layoutListentMaps.put(view, listener);
            if (null != previous) {
                removeGlobalLayoutListener(view, previous);
            }
            viewTreeObserver.addOnGlobalLayoutListener(listener);
        }
    }

    @SuppressWarnings("deprecation")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener l) {
        if (null != view && null != l) {
            // API levels below 16 lack removeOnGlobalLayoutListener, so the older, deprecated
            // removeGlobalOnLayoutListener is used there.
            if (Build.VERSION.SDK_INT < 16) {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(l);
            } else {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(l);
            }
        }
    }
}
