/*
 * Shows a local courseware presentation inside a rendering view, under a title bar that can sync
 * the file to the cloud and download the remote copy. The static start method resolves the real
 * presentation file on an I/O thread, then launches the activity with that file as the intent data
 * and the original path, file type and course details as extras. onCreate reads those extras back,
 * initUI builds both presenters and the views, and the preview presenter then renders through
 * getUri and getWordRootView. A transparent touch layer forwards every event to the document
 * holder and also detects taps, which in landscape show or hide the title bar. During a sync the
 * title bar image button plays a frame animation that the sync callbacks stop; on destroy,
 * temporary files and caches are removed on a background thread.
 */
package com.nd.pptshell.tools.transferppt.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.liulishuo.filedownloader.DownloadController;
import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.ui.RootView;
import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.presenter.ISyncCloudContract;
import com.nd.pptshell.courseware.presenter.impl.SyncCloudPresenter;
import com.nd.pptshell.courseware.ui.util.DialogUtil;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.transferppt.presenter.IPPTPreviewContact;
import com.nd.pptshell.tools.transferppt.presenter.impl.CoursePreviewPresenter;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PPTFileUtil;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.pptshell.view.dialog.TrafficTipDialog;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Activity for previewing a local courseware ppt file.
 */
public class CourseLocalPreviewActivity extends BaseActivity implements IPPTPreviewContact.IView, ISyncCloudContract.IView {
	
	/**
	 * Name of the private SharedPreferences file that initUI opens into spUpload.
	 */
	public static final String PREF_UPLOAD_STATUS = "UploadStatusPref";
	/**
	 * Extra holding the code returned by PPTFileUtil.getPPTFileSuffix for the path passed to
	 * start.
	 */
	public static final String FILE_TYPE = "FILE_TYPE";	//文件类型
	/**
	 * Extra holding the original path passed to start, as opposed to the resolved presentation
	 * file carried as the intent data.
	 */
	public static final String NDPX_PATH = "NDPX_PATH";	//path ndpx
	

	private static final String TAG = "PPTPreviewActivity";
	private static final int MAX_INTERVAL_FOR_CLICK = 250;
	/**
	 * Tap tolerance in pixels, checked on each axis separately: a down at (100,100) and an up at
	 * (125,90) moves 25 and 10, so it counts as a tap, while an up at (131,100) moves 31 on x and
	 * does not.
	 */
	private static final int MAX_DISTANCE_FOR_CLICK = 30;
	private static final int MAX_DOUBLE_CLICK_INTERVAL = 500;
	private static final int NDPX = 4;
	/**
	 * Default file type used by onCreate when the FILE_TYPE extra is missing.
	 */
	private static final int PPTX = 5;

	
	private IPPTPreviewContact.IPresenter mPresenter;//渲染PPT控件
	
	private String onUploadFilename = "";
	private String path; 
	private LinearLayout llTopPanel;
	private LinearLayout llBottomPanel;
	private boolean isLandscape = false;
	private boolean isPreview;//是否是预览
	private int taskId;//downloadID
	private String url;
	private String title;
	/**
	 * In landscape, true after a tap has brought the title bar back and false while it is hidden;
	 * onClick toggles it and a rotation to landscape resets it to false.
	 */
	private boolean isEnterFullScreen = false;

	private int fileType;

	/**
	 * True from ACTION_DOWN until the up, the cancel or a move beyond the tap tolerance; while it
	 * is true the touch layer reports every event as consumed.
	 */
	private boolean mIsWaitUpEvent = false;
	private int pptPageSize; //所属课件ppt页数
	private String pptTagName; //所属课件ppt标签
	/**
	 * Position of the last ACTION_DOWN; the mTemp fields hold the latest move or up position
	 * compared against it.
	 */
	int mDownX = 0;
	int mDownY = 0;
	int mTempX = 0;
	int mTempY = 0;

	/** Stops waiting for the up-event of a click. */
	Runnable mTimerForUpEvent = new Runnable() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void run() {
			// Clears a pending tap, so that a later up event is not handled as a tap.
			if (mIsWaitUpEvent) {
				mIsWaitUpEvent = false;
			}
		}
	};

	private Handler handler;
	private TitleBar titleBar;
	private FrameLayout officeHolder;
	/**
	 * Static, so every call to start shares one pending launch; cancelStart and start both
	 * synchronize on the class when they replace it.
	 */
	private static Subscription mSubscription;

	private SharedPreferences spUpload;

	private AnimationDrawable btnFrameAnim;

	private ISyncCloudContract.IPresenter syncCloudPresenter;

	private  View rootView;

	public CourseLocalPreviewActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 启动打开文档的Activity
	 */
	public static synchronized void start(final Context context, final String path, final boolean isPreview,
										  final int downloadId, final String url, final String title, final int pptPageSize,
										  final String pptTagName) {
		// Drops any launch still resolving its file, so only the latest request opens the
		// activity.
		cancelStart();
		final int fileType = PPTFileUtil.getPPTFileSuffix(path);
		// Path resolution runs in the flatMap on the I/O scheduler, and the result is delivered on
		// the main thread, where the intent is built.
		mSubscription = Observable.just(null).flatMap(new Func1<Object, Observable<String>>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public Observable<String> call(Object o) {
				String pptFilePath = PPTFileUtil.getPPTFilePath(fileType, path);
				return Observable.just(pptFilePath);
			}
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<String>() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// Any failure while resolving the file ends here with the same toast as a
						// failed launch.
						ToastHelper.showShortToast(context, context.getResources().getString(R.string.toast_no_install_support_software));
					}

					@Override
					public void onNext(String pptFilePath) {
						Intent it = new Intent(context, CourseLocalPreviewActivity.class);
						// Required because context may not be an Activity, and Android refuses to
						// start an activity from such a context without a new task.
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.putExtra(CourseLocalPreviewActivity.FILE_TYPE, fileType);
						it.putExtra(CourseLocalPreviewActivity.NDPX_PATH, path);
						// The resolved file becomes the intent data, which getUri later returns to
						// the preview presenter.
						Uri uri = Uri.fromFile(new File(pptFilePath));
						it.setDataAndType(uri, "application/vnd.ms-powerpoint");
						it.putExtra("ON_UPLOAD_FILENAME", FileUtils.getFileName(path));
						it.putExtra("PPT_IS_PREVIEW", isPreview);
						it.putExtra("DOWNLOADID", downloadId);
						it.putExtra("DOWNLOADID_URL", url);
						it.putExtra("DOWNLOADID_NAME", title);
						it.putExtra("ppt_page_size", pptPageSize);
						it.putExtra("ppt_tag_name", pptTagName);
						// Lets whichever component handles the data URI read and write the file.
						it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						it.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						// A failed startActivity, for example when no component matches, is caught
						// here and reported to the user rather than crashing.
						try {
							context.startActivity(it);
						} catch (Exception er) {
							er.printStackTrace();
							ToastHelper.showShortToast(context, context.getResources().getString(R.string.toast_no_install_support_software));
						}
					}
				});
	}

	protected RootView mRootview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isPreview = getIntent().getBooleanExtra("PPT_IS_PREVIEW", false);
		taskId = (getIntent().getIntExtra("DOWNLOADID", 0));
		url = getIntent().getStringExtra("DOWNLOADID_URL");
		title = getIntent().getStringExtra("DOWNLOADID_NAME");
		// Falls back to PPTX when the caller gave no file type.
		fileType = getIntent().getIntExtra(FILE_TYPE, PPTX);
		path = getIntent().getStringExtra(NDPX_PATH);
		pptPageSize = getIntent().getIntExtra("ppt_page_size", 0);
		pptTagName = getIntent().getStringExtra("ppt_tag_name");
		// Must run before setContentView and previewPPT, because it inflates rootView and creates
		// mPresenter.
		initUI();
		setContentView(rootView);
		//自动开始预览
		mPresenter.previewPPT();
	}

	private void initUI() {
		handler = new Handler();
		isEnterFullScreen = false;

		spUpload = getSharedPreferences(PREF_UPLOAD_STATUS, Context.MODE_PRIVATE);
		onUploadFilename = getIntent().getStringExtra("ON_UPLOAD_FILENAME");
		// The presenter gets its file type and path before the title is set, since setTitle below
		// uses mPresenter.getFileName().
		mPresenter = new CoursePreviewPresenter(this);
		mPresenter.setFileType(fileType);
		mPresenter.setNdpxPath(path);
		mPresenter.setView(this);

		//云同步
		syncCloudPresenter = new SyncCloudPresenter(this);

		rootView = LayoutInflater.from(this).inflate(R.layout.activity_preview_course, null);
		titleBar = (TitleBar) rootView.findViewById(R.id.titleBar_preview_ppt);

		titleBar.setLeftButtonDrawable(R.drawable.img_back);
		titleBar.showRightButton(true);
		titleBar.showImageButton(true);
		//云同步按钮
		btnFrameAnim = (AnimationDrawable) getResources().getDrawable(R.drawable.courseware_sync_btn_anim);
		// The static sync icon is shown until startTitleBtnAnim swaps in the frame animation.
		titleBar.getImageButton().setImageResource(R.drawable.ic_courseware_sync_btn);
		titleBar.getImageButton().setBackground(null);
		titleBar.getImageButton().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		titleBar.showSecondaryButton(true);
		// The text is cleared because the button's look comes only from the background chosen in
		// setTitlebarRightText.
		titleBar.getSecondaryButton().setText("");
		titleBar.getSecondaryButton().setPadding(0, 0, 0, 0);

    /*修改右边图标的间距*/
		LinearLayout.LayoutParams secBtnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a 10 dp gap to the right of the download button.
		secBtnParams.setMargins(0, 0, ScreenUtils.dip2px(this, 10.0f), 0);
		titleBar.getSecondaryButton().setLayoutParams(secBtnParams);

		setTitlebarRightText();
		titleBar.showLogo(false);
		titleBar.showBackground(true);
		titleBar.setTitle(mPresenter.getFileName());
		titleBar.getImageButton().setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				syncLocalCourseware();
			}
		});
		titleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Once downloadWithNotice confirms, the download starts and the icon is refreshed,
				// so it reflects the new DownloadController state for url.
				DownloadController.downloadWithNotice(CourseLocalPreviewActivity.this, false, new DownloadController.Callback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void confirm() {
						DownloadController.download(url, title, null, false);
						setTitlebarRightText();
					}
				});
			}
		});
		titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarLeftClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});

		// The rendering view gets the launch intent, and its own top bar and bottom panel are
		// hidden because the activity's title bar replaces them.
		mRootview = new PPTRootView(this, getIntent());
		llTopPanel = (LinearLayout) mRootview.findViewById(R.id.topbar);
		llBottomPanel = (LinearLayout) mRootview.findViewById(R.id.panelHolder);
		llTopPanel.setVisibility(View.GONE);
		llBottomPanel.setVisibility(View.GONE);

		officeHolder = (FrameLayout) rootView.findViewById(R.id.fl_office_holder);
		officeHolder.addView(mRootview);

		// control slide
		rootView.findViewById(R.id.touch_view).setOnTouchListener(new View.OnTouchListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean skipTouchEventToChild = false;
				// Every event reaches the document first, so scrolling and paging keep working;
				// the return value only decides whether this layer also consumes it.
				officeHolder.dispatchTouchEvent(event);
				// Events are inspected only while a tap is pending or when a new press starts; all
				// others return false.
				if (mIsWaitUpEvent || event.getAction() == MotionEvent.ACTION_DOWN) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							mDownX = (int) event.getX();
							mDownY = (int) event.getY();
							mIsWaitUpEvent = true;
							break;
						}
						case MotionEvent.ACTION_MOVE: {
							mTempX = (int) event.getX();
							mTempY = (int) event.getY();
							// A move inside the tolerance keeps the tap alive; a larger move
							// cancels it so that a swipe is not treated as a tap.
							if (Math.abs(mTempX - mDownX) <= MAX_DISTANCE_FOR_CLICK && Math.abs(mTempY - mDownY) <= MAX_DISTANCE_FOR_CLICK) {
							//仍在点击范围内，继续等待抬起
							} else {
								mIsWaitUpEvent = false;
							}
							break;
						}
						case MotionEvent.ACTION_UP: {
							mTempX = (int) event.getX();
							mTempY = (int) event.getY();
							// An up within 30 px of the down on both axes counts as a tap; this
							// check puts no limit on how long the press lasted.
							if (Math.abs(mTempX - mDownX) <= MAX_DISTANCE_FOR_CLICK && Math.abs(mTempY - mDownY) <= MAX_DISTANCE_FOR_CLICK) {
								mIsWaitUpEvent = false;
								onClick();
								mIsWaitUpEvent = false;
							} else {
								mIsWaitUpEvent = false;
							}
							break;
						}
						case MotionEvent.ACTION_CANCEL: {
							mIsWaitUpEvent = false;
							break;
						}
						default:
							break;
					}
					// Marks the event as consumed whenever it was examined above.
					skipTouchEventToChild = true;
				}
				return skipTouchEventToChild;
			}
		});
	}

	/**
	 * 点击云同步按钮
	 */
	public void syncLocalCourseware() {
		// Checks run in order: login, network, file size, then whether a sync animation is already
		// running, in which case the click is ignored.
		if (!App.isLogin()) {
			startLoginActivity();
		} else if (!WifiConditionUtils.isNetAvailable(App.context())) {
			onNetworkError(null);
		} else if (FileSizeUtil.getFilesSize(path) > 1.34217728E08) { // 128 MB
			ToastHelper.showShortToast(this, R.string.courseware_upload_size_more_than_limit);
		} else if (!btnFrameAnim.isRunning()) {
			// The traffic prompt appears on non-Wi-Fi connections unless the
			// "enableSyncPptOptions" preference has been set to false; it defaults to true.
			boolean isNotice = PreferenceUtil.getValue(mContext, "enableSyncPptOptions", true);
			if (!NetworkUtils.isWifiConnected(mContext) && isNotice) {
				TrafficTipDialog dialog = new TrafficTipDialog(this);
				dialog.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.PPT_CLOUD_SYNC, new Callback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void callback() {
						// On a metered connection, the sync starts only after the user confirms in
						// the traffic dialog.
						syncCloudPresenter.syncLocalCoursewareToCloud(path, pptPageSize, pptTagName, btnFrameAnim);
					}
				});
			} else {
				syncCloudPresenter.syncLocalCoursewareToCloud(path, pptPageSize, pptTagName, btnFrameAnim);
			}
		}
	}

	/**
	 * 设置标题栏右侧按钮的背景，若为预览状态则显示下载图标，否则显示已下载图标
	 */
	public void setTitlebarRightText() {
		// This local variable shadows the field; the icon follows DownloadController's state for
		// url, not the PPT_IS_PREVIEW extra.
		boolean isPreview = DownloadController.isPreview(url);
		if (isPreview) {
			titleBar.getSecondaryButton().setBackgroundResource(R.drawable.titlebar_course_download);
		} else {
			titleBar.getSecondaryButton().setBackgroundResource(R.drawable.titlebar_downloaded);
		}
	}

	/**
	 * Has an effect only in landscape; in portrait the title bar stays docked and taps change
	 * nothing.
	 */
	public void onClick() {
		if (isLandscape) {
			if (isEnterFullScreen) {
				slideInTitle();
				isEnterFullScreen = false;
			} else {
				slideOutTitle();
				isEnterFullScreen = true;
			}
		}
	}

	/**
	 * slide in title-view
	 */
	private void slideInTitle() {
		// Despite its name, this leaves the title bar GONE when the animation ends.
		Animation titleAnim = AnimationUtils.loadAnimation(CourseLocalPreviewActivity.this, R.anim.titlebar_slide_in);
		titleAnim.setAnimationListener(new Animation.AnimationListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				titleBar.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		titleBar.startAnimation(titleAnim);
	}

	/**
	 * slide out title-view
	 */
	private void slideOutTitle() {
		// This leaves the title bar VISIBLE when the animation ends.
		Animation titleAnim = AnimationUtils.loadAnimation(CourseLocalPreviewActivity.this, R.anim.titlebar_slide_out);
		titleAnim.setAnimationListener(new Animation.AnimationListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				titleBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		titleBar.startAnimation(titleAnim);
	}

	private void startTitleBtnAnim() {
		// The isRunning check keeps a second sync request from restarting the animation.
		if (btnFrameAnim != null && !btnFrameAnim.isRunning()) {
			titleBar.getImageButton().setImageDrawable(btnFrameAnim);
			btnFrameAnim.start();
		}
	}

	private void stopTitleBtnAnim() {
		if (btnFrameAnim != null && btnFrameAnim.isRunning()) {
			// Restores the static icon and rewinds the animation to its first frame, so the next
			// start begins cleanly.
			titleBar.getImageButton().setImageResource(R.drawable.ic_courseware_sync_btn);
			btnFrameAnim.selectDrawable(0);
			btnFrameAnim.stop();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On an OK result for REQUEST_CODE_LOGIN, the whole sync check runs again.
		if (requestCode == Constant.REQUEST_CODE_LOGIN && resultCode == Activity.RESULT_OK) {
			syncLocalCourseware();
		}
	}

	@Override
	public void setPresenter(IPPTPreviewContact.IPresenter presenter) {
	}

	@Override
	public Uri getUri() {
		return getIntent().getData();
	}

	@Override
	public ProgressBar getProgressBar() {
		return null;
	}

	@Override
	public RootView getWordRootView() {
		return mRootview;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The holder is positioned by RelativeLayout rules relative to the title bar.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.officeHolder.getLayoutParams();

		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			isLandscape = true;
			// A subject of 0 removes the BELOW rule, so the document fills the screen from the top
			// and the title bar is then hidden over it.
			lp.addRule(RelativeLayout.BELOW, 0);
			slideInTitle();
			isEnterFullScreen = false;
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			isLandscape = false;
			// In portrait the document sits below the title bar again, and the bar is shown at
			// once without animation.
			lp.addRule(RelativeLayout.BELOW, R.id.titleBar_preview_ppt);
			titleBar.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onSyncSuccess(String rsMsg) {
		ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_success);
		stopTitleBtnAnim();
	}

	@Override
	public void onSyncFailed(String errorMsg, String rsMsg) {
		// An empty or null message falls back to the generic failure text.
		if (TextUtils.isEmpty(errorMsg)) {
			ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_failed);
		} else {
			ToastHelper.showShortToast(this, errorMsg);
		}
		stopTitleBtnAnim();
	}

	@Override
	public void onNetworkError(String rsMsg) {
		ToastHelper.showShortToast(this, R.string.courseware_sync_cloud_network_failed);
		stopTitleBtnAnim();
	}

	@Override
	public void showSyncingToast() {
		ToastHelper.showShortToast(this, R.string.courseware_syncing_file);
	}


	@Override
	public void startLoginActivity() {
		DialogUtil.showLoginTipDialog(this);
	}

	@Override
	public void startBtnAnim(AnimationDrawable animDrawable, int tag) {
		// Ignores both arguments and animates this activity's own btnFrameAnim.
		startTitleBtnAnim();
	}

	public static synchronized void cancelStart() {
		if (mSubscription != null) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPresenter != null) {
			// Rendering is stopped before its temporary files are deleted.
			mPresenter.stopPreviewPPT();
		}
		// File and cache deletion runs on a new thread so that onDestroy does not block the main
		// thread.
		new Thread() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				mPresenter.deleteTempFile();
				Utils.deleteCache("ppt");
				Utils.deleteCache("pptx");
			}
		}.start();


	}
}
