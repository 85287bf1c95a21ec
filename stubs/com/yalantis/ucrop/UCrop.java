// Stand-in for uCrop (com.yalantis:ucrop 2.2.x): the served 2.2.0 lacks setToolbarCropDrawable/setToolbarCancelDrawable and getOutputImageWidth/Height.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class UCrop {
	public static final int REQUEST_CROP = 69;
	public static final int RESULT_ERROR = 96;

	private static final String EXTRA_PREFIX = "com.yalantis.ucrop";
	public static final String EXTRA_INPUT_URI = EXTRA_PREFIX + ".InputUri";
	public static final String EXTRA_OUTPUT_URI = EXTRA_PREFIX + ".OutputUri";
	public static final String EXTRA_OUTPUT_IMAGE_WIDTH = EXTRA_PREFIX + ".ImageWidth";
	public static final String EXTRA_OUTPUT_IMAGE_HEIGHT = EXTRA_PREFIX + ".ImageHeight";
	public static final String EXTRA_ASPECT_RATIO_X = EXTRA_PREFIX + ".AspectRatioX";
	public static final String EXTRA_ASPECT_RATIO_Y = EXTRA_PREFIX + ".AspectRatioY";

	private final Intent mCropIntent = new Intent();
	private final Bundle mCropOptionsBundle = new Bundle();

	public static UCrop of(Uri source, Uri destination) {
		return new UCrop(source, destination);
	}

	private UCrop(Uri source, Uri destination) {
		mCropOptionsBundle.putParcelable(EXTRA_INPUT_URI, source);
		mCropOptionsBundle.putParcelable(EXTRA_OUTPUT_URI, destination);
	}

	public UCrop withAspectRatio(float x, float y) {
		mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_X, x);
		mCropOptionsBundle.putFloat(EXTRA_ASPECT_RATIO_Y, y);
		return this;
	}

	public UCrop withOptions(Options options) {
		mCropOptionsBundle.putAll(options.getOptionBundle());
		return this;
	}

	public void start(Activity activity) {
		activity.startActivityForResult(getIntent(activity), REQUEST_CROP);
	}

	public Intent getIntent(Context context) {
		mCropIntent.setClass(context, UCropActivity.class);
		mCropIntent.putExtras(mCropOptionsBundle);
		return mCropIntent;
	}

	public static Uri getOutput(Intent intent) {
		return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
	}

	public static int getOutputImageWidth(Intent intent) {
		return intent.getIntExtra(EXTRA_OUTPUT_IMAGE_WIDTH, -1);
	}

	public static int getOutputImageHeight(Intent intent) {
		return intent.getIntExtra(EXTRA_OUTPUT_IMAGE_HEIGHT, -1);
	}

	public static class Options {
		public static final String EXTRA_ALLOWED_GESTURES = EXTRA_PREFIX + ".AllowedGestures";
		public static final String EXTRA_CIRCLE_DIMMED_LAYER = EXTRA_PREFIX + ".CircleDimmedLayer";
		public static final String EXTRA_SHOW_CROP_FRAME = EXTRA_PREFIX + ".ShowCropFrame";
		public static final String EXTRA_SHOW_CROP_GRID = EXTRA_PREFIX + ".ShowCropGrid";
		public static final String EXTRA_TOOL_BAR_COLOR = EXTRA_PREFIX + ".ToolbarColor";
		public static final String EXTRA_STATUS_BAR_COLOR = EXTRA_PREFIX + ".StatusBarColor";
		public static final String EXTRA_UCROP_TITLE_TEXT_TOOLBAR = EXTRA_PREFIX + ".UcropToolbarTitleText";
		public static final String EXTRA_UCROP_WIDGET_CROP_DRAWABLE = EXTRA_PREFIX + ".UcropToolbarCropDrawable";
		public static final String EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE = EXTRA_PREFIX + ".UcropToolbarCancelDrawable";
		public static final String EXTRA_HIDE_BOTTOM_CONTROLS = EXTRA_PREFIX + ".HideBottomControls";
		public static final String EXTRA_FREE_STYLE_CROP = EXTRA_PREFIX + ".FreeStyleCrop";

		private final Bundle mOptionBundle = new Bundle();

		public Bundle getOptionBundle() {
			return mOptionBundle;
		}

		public void setAllowedGestures(int tabScale, int tabRotate, int tabAspectRatio) {
			mOptionBundle.putIntArray(EXTRA_ALLOWED_GESTURES, new int[]{tabScale, tabRotate, tabAspectRatio});
		}

		public void setCircleDimmedLayer(boolean isCircle) {
			mOptionBundle.putBoolean(EXTRA_CIRCLE_DIMMED_LAYER, isCircle);
		}

		public void setShowCropFrame(boolean show) {
			mOptionBundle.putBoolean(EXTRA_SHOW_CROP_FRAME, show);
		}

		public void setShowCropGrid(boolean show) {
			mOptionBundle.putBoolean(EXTRA_SHOW_CROP_GRID, show);
		}

		public void setToolbarColor(int color) {
			mOptionBundle.putInt(EXTRA_TOOL_BAR_COLOR, color);
		}

		public void setStatusBarColor(int color) {
			mOptionBundle.putInt(EXTRA_STATUS_BAR_COLOR, color);
		}

		public void setToolbarTitle(String text) {
			mOptionBundle.putString(EXTRA_UCROP_TITLE_TEXT_TOOLBAR, text);
		}

		public void setToolbarCropDrawable(int drawable) {
			mOptionBundle.putInt(EXTRA_UCROP_WIDGET_CROP_DRAWABLE, drawable);
		}

		public void setToolbarCancelDrawable(int drawable) {
			mOptionBundle.putInt(EXTRA_UCROP_WIDGET_CANCEL_DRAWABLE, drawable);
		}

		public void setHideBottomControls(boolean hide) {
			mOptionBundle.putBoolean(EXTRA_HIDE_BOTTOM_CONTROLS, hide);
		}

		public void setFreeStyleCropEnabled(boolean enable) {
			mOptionBundle.putBoolean(EXTRA_FREE_STYLE_CROP, enable);
		}
	}
}
