/*
 * Base view for an office-document viewer screen that inflates a shared layout of top bar, bottom
 * tool panel, brightness slider, loading, error and content areas, and leaves filling the content
 * to subclasses through the abstract load, sheet and tab methods. Panel visibility is driven by a
 * three-state mode: hidePanel and showPanel slide the bars out and in between NORMAL and
 * FULL_SCREEN, and the brightness item switches to LIGHT until the slider is released. Night mode,
 * landscape flag and brightness are read from default shared preferences at construction and
 * written back whenever the user changes them. A RootViewListener, if set, receives reload and
 * open-with-other requests from the error screen.
 */
package com.nd.browser.officereader.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.browser.officereader.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the slider callback so brightness drags arrive here directly; the host owns the
 * loading to content or error transitions through removeLoading and displayError.
 */
public abstract class RootView extends FrameLayout implements SeekBar.ISeekBarChangeListener {

	/**
	 * Preference keys shared with any code that reads the viewer settings; the brightness value
	 * stored under PREF_LIGHT is on a 0 to 100 scale.
	 */
	public static final String PREF_NIGHTMODE = "night";
	public static final String PREF_LANDSCAPE = "landscape";
	public static final String PREF_LIGHT = "light";

	/**
	 * NORMAL shows both bars, FULL_SCREEN hides them, and LIGHT shows the brightness panel in
	 * place of the tool panel.
	 */
	private enum MODE {
		FULL_SCREEN(), NORMAL(), LIGHT()
	};

	/**
	 * Called at the end of init, which runs from the constructor, so subclass field initializers
	 * have not run yet when it executes.
	 */
	public abstract void setContentView();

	protected Point mLastPoint;
	protected long mLastPresstime;
	protected long mLastActionUpTime;
	private SeekbarContainer mSeekbarContainer;
	private View mLayout;
	/**
	 * Starts as NORMAL; hidePanel and showPanel act only from NORMAL and FULL_SCREEN respectively,
	 * so calls from any other mode do nothing.
	 */
	private MODE mDisplayMode;
	private boolean mNightMode;
	private boolean mLandscape;
	/**
	 * Brightness as a percentage, 0 to 100, later divided by 100 for the window attribute.
	 */
	private int mLightIntensity;
	private RootViewListener mListener;
	private Intent mIntent;

	/**
	 * The intent's data Uri supplies the title text, the share payload and the file opened by the
	 * open-with action.
	 */
	public RootView(Context aContext, Intent aIntent) {
		super(aContext);
		this.mIntent = aIntent;

		mLastPoint = new Point();

		init();
	}

	/**
	 * Wires the five toolbar items to one shared touch listener that dispatches on each view's
	 * tag, restores saved settings, applies brightness to the window and finally hands over to the
	 * subclass's setContentView.
	 */
	private void init() {
		mLayout = inflate(getContext(), R.layout.office_viewer, null);
		this.addView(mLayout);

		mDisplayMode = MODE.NORMAL;

		ItemTouchListener lClickListener = new ItemTouchListener();

		LinearLayout lItem1 = (LinearLayout) findViewById(R.id.item1);
		lItem1.setOnTouchListener(lClickListener);
		LinearLayout lItem2 = (LinearLayout) findViewById(R.id.item2);
		lItem2.setOnTouchListener(lClickListener);
		LinearLayout lItem3 = (LinearLayout) findViewById(R.id.item3);
		lItem3.setOnTouchListener(lClickListener);
		LinearLayout lItem4 = (LinearLayout) findViewById(R.id.item4);
		lItem4.setOnTouchListener(lClickListener);
		LinearLayout lItem5 = (LinearLayout) findViewById(R.id.item5);
		lItem5.setOnTouchListener(lClickListener);

		SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		mNightMode = lPref.getBoolean(PREF_NIGHTMODE, false);
		mLandscape = lPref.getBoolean(PREF_LANDSCAPE, false);
		// The system brightness, 0 to 255, is rescaled to a percentage with integer math, e.g. 128
		// * 100 / 255 = 50; if the setting is missing the fallback stays 0.
		ContentResolver lContenResolver = ((Activity) getContext()).getContentResolver();
		int lCurrentLevel = 0;
		try {
			lCurrentLevel = Settings.System.getInt(lContenResolver, Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
		} catch (Settings.SettingNotFoundException e) {
		}
		// A saved value wins over the system level; the window value is clamped to at least 0.1,
		// so 5 percent gives 0.05 and is raised to 0.1.
		mLightIntensity = lPref.getInt(PREF_LIGHT, lCurrentLevel);
		float lScreenBrightness = ((float) mLightIntensity) / 100.0f;
		if (lScreenBrightness < 0.1f) {
			lScreenBrightness = 0.1f;
		}
		android.view.WindowManager.LayoutParams lParams = ((Activity) getContext()).getWindow().getAttributes();
		lParams.screenBrightness = lScreenBrightness;
		((Activity) getContext()).getWindow().setAttributes(lParams);

		// The shade is only tinted when night mode starts on; otherwise its layout background is
		// left as is.
		View lShade = findViewById(R.id.shade);
		ImageView lImageView = (ImageView) findViewById(R.id.item2image);
		if (mNightMode) {
			lShade.setBackgroundColor(getResources().getColor(R.color.shade_color));
			
			lImageView.setImageResource(R.drawable.downbar_nightmode);
		} else {
			lImageView.setImageResource(R.drawable.nightmode);
		}

		TextView lTextView = (TextView) findViewById(R.id.item3text);
		if (mLandscape) {
			lTextView.setText("竖屏模式");
		}

		LinearLayout lItem3Layout = (LinearLayout) findViewById(R.id.item3);

		// The slider is created in code and starts at the stored percentage, so it and the window
		// brightness agree on first display.
		FrameLayout lLightPanel = (FrameLayout) findViewById(R.id.lightPanel);
		mSeekbarContainer = new SeekbarContainer(getContext());
		mSeekbarContainer.setProgress(((float) mLightIntensity) * 1.0f);
		mSeekbarContainer.setOnSeekbarChangeListener(this);
		lLightPanel.addView(mSeekbarContainer);

		// The title is the last path segment of the intent's data, or a fixed placeholder label
		// when there is no data.
		TextView tv = (TextView) findViewById(R.id.documentname);
		tv.setText(getFileName(mIntent.getData()));
		ImageView lBack = (ImageView) findViewById(R.id.back);
		lBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onClickBack();
			}
		});

		// Content stays invisible until removeLoading shows it, and is hidden again by
		// displayError or a reload.
		LinearLayout lContent = (LinearLayout) findViewById(R.id.contentContainer);
		lContent.setVisibility(View.INVISIBLE);

		TextView lOtherApp = (TextView) findViewById(R.id.other_app);
		lOtherApp.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean lRet = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#dfdfdf"));
					lRet = true;
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.parseColor("#ebebeb"));
					lRet = true;

					// With no listener, this button simply closes the activity.
					if (mListener != null) {
						mListener.onOpenwithOther();
					} else {
						((Activity) getContext()).finish();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.parseColor("#ebebeb"));
				default:
					break;
				}
				return lRet;
			}
		});

		TextView lReload = (TextView) findViewById(R.id.reload);
		lReload.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean lRet = false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					v.setBackgroundColor(Color.parseColor("#3189e3"));
					lRet = true;
					break;
				case MotionEvent.ACTION_UP:
					v.setBackgroundColor(Color.parseColor("#56a6f8"));
					lRet = true;

					// Without a listener nothing reloads, so the error screen stays up; with one,
					// the loading view is shown before onReload so the result can later be
					// replaced by removeLoading or displayError.
					if (mListener != null) {
						LinearLayout lContent = (LinearLayout) findViewById(R.id.contentContainer);
						lContent.setVisibility(View.GONE);
						
						LinearLayout lErrorLayout = (LinearLayout) findViewById(R.id.error);
						lErrorLayout.setVisibility(View.GONE);
						
						LinearLayout lLoading = (LinearLayout) findViewById(R.id.loading);
						lLoading.setVisibility(View.VISIBLE);
						mListener.onReload();
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					v.setBackgroundColor(Color.parseColor("#56a6f8"));
				default:
					break;
				}
				return lRet;
			}
		});

		setContentView();
	}

	/**
	 * Decodes the encoded path and keeps the text after the last slash, e.g.
	 * "/x/y/my%20report.doc" becomes "my report.doc"; a path with no slash is returned whole.
	 */
	private String getFileName(Uri aData) {
		String lRet;
		if (aData == null) {
			lRet = "未知文件";
		} else {
			String ldecode = Uri.decode(aData.getEncodedPath());
			int lIndex = ldecode.lastIndexOf("/");
			if (lIndex == -1) {
				lRet = ldecode;
			} else {
				lRet = ldecode.substring(lIndex + 1);
			}
		}
		return lRet;
	}

	private void onClickBack() {
		((Activity)getContext()).finish();
	}

	/**
	 * Subclass hooks for rendering a document, HTML, incremental updates and spreadsheet progress;
	 * each may throw and leaves error handling to the caller.
	 */
	public abstract void loadContent(Object aObj) throws Exception;

	public abstract void loadHtml(String aHtml) throws Exception;

	public abstract void updateContent(Object aData);

	public abstract void onReuse(final List<String> aTabName, final ITabClickListener aTabClickListener) throws Exception;

	public abstract void onSheetRowComplete(int aCompleteIndex) throws Exception;

	public abstract void onSheetComplete(int aCompleteIndex, int aTotalIndex) throws Exception;

	/**
	 * Does nothing here; subclasses with tabs may override it.
	 */
	public void activeTab(final int aTabIndex, boolean needselect) {
	}

	public abstract void setTab(final List<String> aTabName, final ITabClickListener aTabClickListener);

	/**
	 * Euclidean distance truncated to int, e.g. (0,0) to (3,4) gives 5.
	 */
	protected int computeMovingDistance(Point aPoint1, Point aPoint2) {
		return (int) Math.sqrt((aPoint1.x - aPoint2.x) * (aPoint1.x - aPoint2.x) + (aPoint1.y - aPoint2.y)
				* (aPoint1.y - aPoint2.y));
	}

	/**
	 * Acts as a tap toggle between NORMAL and FULL_SCREEN, and from LIGHT returns straight to
	 * NORMAL by swapping the brightness panel back for the tool panel with no animation.
	 */
	protected void toggleDisplayMode() {
		if (mDisplayMode == MODE.NORMAL) {
			hidePanel();
		} else if (mDisplayMode == MODE.FULL_SCREEN) {
			showPanel();
		} else if (mDisplayMode == MODE.LIGHT) {
			mDisplayMode = MODE.NORMAL;

			FrameLayout lLightPanel = (FrameLayout) findViewById(R.id.lightPanel);
			lLightPanel.setVisibility(View.GONE);

			LinearLayout lPanelHolder = (LinearLayout) findViewById(R.id.panelHolder);
			lPanelHolder.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Hides the bars as soon as content appears; this only has an effect when the mode is NORMAL.
	 */
	public void removeLoading() {

		LinearLayout lLoading = (LinearLayout) findViewById(R.id.loading);
		LinearLayout lContent = (LinearLayout) findViewById(R.id.contentContainer);
		LinearLayout lErrorLayout = (LinearLayout) findViewById(R.id.error);
		lErrorLayout.setVisibility(View.GONE);
		lLoading.setVisibility(View.GONE);
		lContent.setVisibility(View.VISIBLE);
		hidePanel();
	}

	/**
	 * The bottom panel slides up from its own height and the top bar down from minus its height,
	 * each over 500 ms, and becomes VISIBLE when its animation ends.
	 */
	public void showPanel() {
		if (mDisplayMode == MODE.FULL_SCREEN) {
			mDisplayMode = MODE.NORMAL;
			final LinearLayout lPanelHolder = (LinearLayout) findViewById(R.id.panelHolder);
			// Offsets use the current measured heights, so a bar that has not been laid out yet
			// animates by zero.
			Animation lAnimation = new TranslateAnimation(0, 0, lPanelHolder.getHeight(), 0);
			lAnimation.setDuration(500);
			lAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					lPanelHolder.setVisibility(View.VISIBLE);
				}
			});
			lPanelHolder.startAnimation(lAnimation);

			final LinearLayout lTopbar = (LinearLayout) findViewById(R.id.topbar);
			Animation lTopAnimation = new TranslateAnimation(0, 0, -lTopbar.getHeight(), 0);
			lTopAnimation.setDuration(500);
			lTopAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					lTopbar.setVisibility(View.VISIBLE);
				}

				public void onAnimationRepeat(Animation animation) {
				}
			});
			lTopbar.startAnimation(lTopAnimation);
		}
	}

	/**
	 * Mirror of showPanel: the mode flips to FULL_SCREEN first, then each bar slides off screen
	 * and is set GONE only on animation end so it stays drawn while moving.
	 */
	public void hidePanel() {
		if (mDisplayMode == MODE.NORMAL) {
			mDisplayMode = MODE.FULL_SCREEN;
			final LinearLayout lPanelHolder = (LinearLayout) findViewById(R.id.panelHolder);
			Animation lAnimation = new TranslateAnimation(0, 0, 0, lPanelHolder.getHeight());
			lAnimation.setDuration(500);
			lAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					lPanelHolder.setVisibility(View.GONE);
				}
			});
			lPanelHolder.startAnimation(lAnimation);

			final LinearLayout lTopbar = (LinearLayout) findViewById(R.id.topbar);
			Animation lTopAnimation = new TranslateAnimation(0, 0, 0, -lTopbar.getHeight());
			lTopAnimation.setDuration(500);
			lTopAnimation.setAnimationListener(new Animation.AnimationListener() {

				public void onAnimationStart(Animation animation) {
				}

				public void onAnimationEnd(Animation animation) {
					lTopbar.setVisibility(View.GONE);
				}

				public void onAnimationRepeat(Animation animation) {
				}
			});
			lTopbar.startAnimation(lTopAnimation);
		}
	}

	public boolean getNightMode() {
		return mNightMode;
	}

	public boolean getLandscape() {
		return mLandscape;
	}

	public int getLightIntensity() {
		return mLightIntensity;
	}

	/**
	 * Expects mLandscape to be already toggled; the label text and requested orientation are
	 * picked from the new value.
	 */
	private void toggleOrientation() {
		TextView lTextView = (TextView) findViewById(R.id.item3text);
		if (!mLandscape) {
			lTextView.setText("横屏模式");
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			lTextView.setText("竖屏模式");
			((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	/**
	 * Gives press feedback by background colour and treats a completed ACTION_UP as a click;
	 * ACTION_CANCEL only restores the colour.
	 */
	private class ItemTouchListener implements OnTouchListener {

		public boolean onTouch(View v, MotionEvent event) {
			boolean lRet = false;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(getResources().getColor(R.color.button_color_pressed));
				lRet = true;
				break;
			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(getResources().getColor(R.color.button_color_none));
				onClick(v);
				lRet = true;
				break;
			case MotionEvent.ACTION_CANCEL:
				v.setBackgroundColor(getResources().getColor(R.color.button_color_none));
			default:
				break;
			}
			return lRet;
		}

		/**
		 * Dispatches on the view's String tag, which must match "item1" to "item5" as set in the
		 * layout.
		 */
		private void onClick(View v) {
			String lTag = (String) v.getTag();
			// Enters LIGHT mode; the slider's stop-tracking callback later returns to NORMAL
			// through toggleDisplayMode.
			if (lTag.equals("item1")) {
				mDisplayMode = MODE.LIGHT;

				FrameLayout lLightPanel = (FrameLayout) findViewById(R.id.lightPanel);
				lLightPanel.setVisibility(View.VISIBLE);

				LinearLayout lPanelHolder = (LinearLayout) findViewById(R.id.panelHolder);
				lPanelHolder.setVisibility(View.GONE);
			} else if (lTag.equals("item2")) {
				// Toggles night mode, updates the icon and shade colour, then persists the new
				// value with a synchronous commit.
				mNightMode = !mNightMode;

				ImageView lImageView = (ImageView) findViewById(R.id.item2image);
				if (mNightMode) {
					lImageView.setImageResource(R.drawable.downbar_nightmode);
				} else {
					lImageView.setImageResource(R.drawable.nightmode);
				}

				View lShade = findViewById(R.id.shade);
				lShade.setBackgroundColor(getResources().getColor(mNightMode ? R.color.shade_color : R.color.button_color_none));

				SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor lEditor = lPref.edit();
				lEditor.putBoolean(PREF_NIGHTMODE, mNightMode);
				lEditor.commit();

			} else if (lTag.equals("item3")) {

				mLandscape = !mLandscape;
				toggleOrientation();

				SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(getContext());
				SharedPreferences.Editor lEditor = lPref.edit();
				lEditor.putBoolean(PREF_LANDSCAPE, mLandscape);
				lEditor.commit();
			} else if (lTag.equals("item4")) {
				// Shares the document's Uri both as text and as stream with any type; if no
				// activity can handle it, a short toast is shown instead.
				try {
					Intent lIntent = new Intent();
					lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					lIntent.setAction(Intent.ACTION_SEND);
					lIntent.setType("*/*");
					lIntent.putExtra(Intent.EXTRA_TEXT, mIntent.getData());
					lIntent.putExtra(Intent.EXTRA_STREAM, mIntent.getData());
					getContext().startActivity(lIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getContext(), "暂无可用应用", Toast.LENGTH_SHORT).show();
				}
			} else if (lTag.equals("item5")) {
				// Uses the constructor's intent, so the file opened is the one whose name is shown
				// in the title.
				openwithother(mIntent);

			}
		}
	}

	public void setListener(RootViewListener aListener) {
		mListener = aListener;
	}

	/**
	 * onReload follows the reload button once the loading view is shown; onOpenwithOther replaces
	 * the default finish on the other-app button.
	 */
	public interface RootViewListener {
		void onReload();
		void onOpenwithOther();
	}

	/**
	 * Applies brightness live while dragging without storing it; e.g. progress 40 sets 0.4, and
	 * anything below 10 is clamped to 0.1.
	 */
	public void onProgressChanged(SeekBar aBdSeekBar, float aProgress, boolean aFromUser) {
		float lIntensity = aProgress / 100.0f;
		if (lIntensity < 0.1f) {
			lIntensity = 0.1f;
		}
		android.view.WindowManager.LayoutParams lLayoutParams = ((Activity) getContext()).getWindow().getAttributes();
		lLayoutParams.screenBrightness = lIntensity;
		((Activity) getContext()).getWindow().setAttributes(lLayoutParams);
	}

	public void onStartTrackingTouch(SeekBar aBdSeekBar) {
	}

	/**
	 * Release is where the value is kept: it truncates the progress, leaves LIGHT mode and writes
	 * the percentage to preferences.
	 */
	public void onStopTrackingTouch(SeekBar aBdSeekBar, float aProgress) {
		mLightIntensity = (int) aProgress;
		Log.d("soar", "light: " + mLightIntensity);
		toggleDisplayMode();

		SharedPreferences lPref = PreferenceManager.getDefaultSharedPreferences(getContext());
		SharedPreferences.Editor lEditor = lPref.edit();
		lEditor.putInt(PREF_LIGHT, mLightIntensity);
		lEditor.commit();
	}
	
	public void openwithother(Intent aIntent) {
		try {
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_VIEW);
			String filename = Uri.decode(aIntent.getData().getEncodedPath());
			String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(filename));
			type = type == null ? "*/*" : type;
			intent.setDataAndType(Uri.fromFile(new File(filename)), type);
			// Candidates whose package name contains a fixed excluded name or this app's own
			// package name are dropped, so the viewer never offers itself.
			List<ResolveInfo> candidates = getContext().getPackageManager().queryIntentActivities(intent, 0);
			if (candidates.size() > 0) {
				List<Intent> targetIntent = new ArrayList<Intent>();
				for (ResolveInfo candidate : candidates) {
					if (!candidate.activityInfo.packageName.contains("com.baidu.browser") && !candidate.activityInfo.packageName.contains(getContext().getPackageName())) {
						Intent lReal = new Intent(intent);
						lReal.setPackage(candidate.activityInfo.packageName);
						targetIntent.add(lReal);
					}
				}
				if (targetIntent.size() > 0) {
					// The first remaining intent becomes the chooser target and the rest go in as
					// initial intents so none is listed twice; with three left, one is the target
					// and two are extras.
					Intent lRealIntent = Intent.createChooser(targetIntent.remove(0), "请选择应用");
					lRealIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntent.toArray(new Parcelable[0]));
					getContext().startActivity(lRealIntent);
				} else {
					Toast.makeText(getContext(), "没有支持的应用", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getContext(), "没有支持的应用", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Toast.makeText(getContext(), "没有支持的应用", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Returns the text after the last dot, e.g. "report.doc" gives "doc"; "report", "report." and
     * an empty or null name all give "".
     */
    private String getExtension(String aFilename) {
        String lExtension;
        if (TextUtils.isEmpty(aFilename)) {
            lExtension = "";
        } else {
            int i = aFilename.lastIndexOf(".");
            if (i < 0 || i >= aFilename.length() - 1) {
                lExtension = "";
            } else {
                lExtension = aFilename.substring(i + 1);
            }
        }
        return lExtension;
    }

    /**
     * Shows the error view in place of loading and content; like removeLoading it hides the bars
     * only when the mode is NORMAL.
     */
    public void displayError() {
    	LinearLayout lLoading = (LinearLayout) findViewById(R.id.loading);
    	lLoading.setVisibility(View.GONE);
    	LinearLayout lContent = (LinearLayout) findViewById(R.id.contentContainer);
    	lContent.setVisibility(View.GONE);
    	LinearLayout lErrorLayout = (LinearLayout) findViewById(R.id.error);
    	hidePanel();
    	lErrorLayout.setVisibility(View.VISIBLE);
    }
}
