/*
 * Adjusts an activity's window and status bar, and moves views away from a display cutout.
 * getStatusHeight works out a status-bar height once and caches it in a static field shared by all
 * callers. requestFullScreen and translucentStatusBar each set window and system-UI flags
 * directly. requestDisplayCutout registers a one-shot layout listener. After layout, that listener
 * compares the view's on-screen rectangle with the first cutout rectangle and enlarges one margin
 * so the view is pushed clear.
 */
package com.nd.pptshell.titlebar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TitleBarUtils {
	/**
	 * Extra pixels added beyond the measured overlap, so a shifted view ends a little past the
	 * cutout edge rather than touching it.
	 */
	private static final int M_DIS = 10;
	/**
	 * Cached status-bar height in pixels, where 0 means not yet computed; it is static, so the
	 * first Context passed decides the value.
	 */
	private static int mSubHeight = 0;

	public TitleBarUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the larger of this library's titlebar_status_height dimension and the platform's
	 * status_bar_height, e.g. 24 and 63 give 63; if both resolve to 0 the cache stays 0 and the
	 * lookup repeats on every call.
	 */
	public static int getStatusHeight(Context context) {
		if (mSubHeight == 0) {
			mSubHeight = context.getResources().getDimensionPixelSize(R.dimen.titlebar_status_height);
			try {
				// getIdentifier yields 0 when the platform resource does not exist, which the
				// enableId > 0 check skips.
				int enableId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (enableId > 0) {
					int top = context.getResources().getDimensionPixelSize(enableId);
					if (mSubHeight < top) {
						mSubHeight = top;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mSubHeight;
	}

	/**
	 * Acts only on API 28 and above, otherwise it does nothing; it hides the status bar, lays
	 * content out under it and lets the window extend into a short-edge cutout.
	 */
	public static void requestFullScreen(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			Window window = activity.getWindow();
			View decorView = window.getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}
	}

	/**
	 * Clears FLAG_FULLSCREEN first so a status bar hidden by requestFullScreen shows again, then
	 * makes it translucent; below API 19 only the flag clearing happens.
	 */
	public static void translucentStatusBar(Activity activity) {
		if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			StatusBarCompat.translucentStatusBar(activity, true);
			int lFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
			// ORs onto the current flags so earlier system-UI settings survive while dark
			// status-bar icons are requested.
			activity.getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else if (Build.VERSION.SDK_INT >= 19) {
			StatusBarCompat.translucentStatusBar(activity);
		}

	}

	/**
	 * Direction a view is pushed off the cutout: MOVE_TO_LEFT grows the right margin, MOVE_TO_DOWN
	 * the top margin, MOVE_TO_RIGHT the left margin.
	 */
	public static enum MoveOri {
		MOVE_TO_LEFT,
		MOVE_TO_DOWN,
		MOVE_TO_RIGHT;

		MoveOri() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

	public static void requestDisplayCutout(final View view, final MoveOri ori) {
		requestDisplayCutout(view, ori, 0);
	}

	/**
	 * Edge-inclusive intersection test where offset is added to both horizontal edges of rc2, so
	 * cutout 100..200 and view 210..300 do not overlap at offset 0 but do at offset -20 (view
	 * treated as 190..280).
	 */
	private static boolean isRectOverlay(Rect rc1, Rect rc2, int offset) {
		return rc1.bottom >= rc2.top && rc2.bottom >= rc1.top && rc1.right >= rc2.left + offset && rc2.right >= rc1.left - offset;
	}

	public static void requestDisplayCutout(final View view, final MoveOri ori, final int offset) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// Position and measured size are valid only after layout, so the check waits for a
			// global layout pass; below API 28 nothing is registered.
			view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@TargetApi(Build.VERSION_CODES.P)
				@Override
				public void onGlobalLayout() {
					// Removed first so the check runs once; setLayoutParams below triggers another
					// layout that would otherwise add the margin again.
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					// Null when the view is not attached to a window, in which case nothing
					// changes.
					WindowInsets windowInsets = view.getRootWindowInsets();
					if (windowInsets == null) {
						return;
					}
					DisplayCutout displayCutout = windowInsets.getDisplayCutout();
					if (displayCutout == null) {
						return;
					}
					List<Rect> list = displayCutout.getBoundingRects();
					if (list == null || list.size() <= 0) {
						return;
					}
					// Only the first cutout rectangle is considered even if the device reports
					// several.
					Rect rect = list.get(0);
					int[] pos = new int[2];
					view.getLocationInWindow(pos);
					Rect viewRect = new Rect(pos[0], pos[1], pos[0] + view.getMeasuredWidth(), pos[1] + view.getMeasuredHeight());
					if (isRectOverlay(rect, viewRect, offset)) {
						ViewGroup.LayoutParams lp = view.getLayoutParams();
						// Margins can only be changed through MarginLayoutParams; views with other
						// params stay where they are.
						if (lp instanceof ViewGroup.MarginLayoutParams) {
							int dis;
							ViewGroup.MarginLayoutParams ml = (ViewGroup.MarginLayoutParams) lp;
							switch (ori) {
								case MOVE_TO_LEFT:
									// E.g. view right 300 and cutout left 250 give dis 60, so the
									// right margin grows by 60.
									dis = (viewRect.right - rect.left) + M_DIS;
									if (dis > 0) {
										ml.rightMargin += dis;
										view.setLayoutParams(ml);
									}
									break;
								case MOVE_TO_DOWN:
									// E.g. cutout bottom 80 and view top 20 give dis 70 added to
									// the top margin.
									dis = (rect.bottom - viewRect.top) + M_DIS;
									if (dis > 0) {
										ml.topMargin += dis;
										view.setLayoutParams(ml);
									}
									break;
								case MOVE_TO_RIGHT:
									// E.g. cutout right 120 and view left 100 give dis 30 added to
									// the left margin.
									dis = (rect.right - viewRect.left) + M_DIS;
									if (dis > 0) {
										ml.leftMargin += dis;
										view.setLayoutParams(ml);
									}
									break;
							}
						}
					}
				}
			});
		}
	}
}
