/*
 * Shows a full-screen launch image, initializes the app container once per process when the window
 * gains focus, and then hands control to SplashActivityDelegate. onCreate only builds the view, or
 * finishes at once when brought to front. Initialization runs from onWindowFocusChanged through
 * waitWhenAppStarted, which guards initAppFactory with the static isApplicationStart flag.
 * initAppFactory copies BuildConfig StrictMode flags into AppFactory options, sets up delegates
 * and the component map, and registers the application as an entry interface.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.pptshell.appstart.AppStartDelegate;
import com.nd.pptshell.appstart.SplashActivityDelegate;
import com.nd.pptshell.titlebar.TitleBarUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ComponentEntryMgr;
import com.nd.smartcan.appfactory.businessInterface.IComponentEntryInterface;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.delegate.ContainerApplicationDelegate;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;
import com.nd.smartcan.appfactory.generate.ConfigFactory;
import com.nd.smartcan.frame.AppDelegate;
import com.nd.smartcan.mockbase.MockClassDelegate;

import java.util.List;

/**
 * 默认启动
 * 
 */
public class SplashActivity extends Activity implements IComponentEntryInterface {
	public SplashActivity() {
		// Never runs: Boolean.FALSE unboxes to false, so the block only references Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private static final String TAG = "SplashActivity";
	/**
	 * The flag is static, so it outlives this activity and a second splash in the same process
	 * skips initAppFactory. It is set before initialization starts, so it stays true even if
	 * initAppFactory returns early.
	 */
	public static boolean isApplicationStart = false;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		android.util.Log.d("#####", " begin SplashActivity  onCreate ");

		// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes without
		// building any view, and mContext stays null.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			mContext = this;

			// 设置启动背景
			ImageView imageView = new ImageView(this);
			imageView.setBackgroundResource(R.drawable.pptshell_launch_layer);

			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setFitsSystemWindows(true);
			setContentView(imageView);

			// 全屏显示
			SplashActivityDelegate.requestFullScreen(this);
			// 设置窗口背景
			getWindow().setBackgroundDrawableResource(R.color.splash_bg_color);
			TitleBarUtils.requestFullScreen(this);
		}
	}

	/**
	 * Focus can be gained several times, so the flag limits initAppFactory to one run, while
	 * SplashActivityDelegate.onCreate runs on every call.
	 */
	private void waitWhenAppStarted() {
		if (!isApplicationStart) {
			isApplicationStart = true;
			initAppFactory();
		}
		SplashActivityDelegate.onCreate(this, R.string.android_template_boot_page_not_correct,
				R.string.android_template_confirm);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			waitWhenAppStarted();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SplashActivityDelegate.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SplashActivityDelegate.onResume(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		SplashActivityDelegate.onKeyDown(keyCode, event);

		// 屏蔽返回键效果
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public List<ComponentEntry> getComponentEntryList(String env) {
		// Returns null for a null or empty env and when the manager has no entries for it;
		// otherwise it returns the manager's list, fetched a second time.
		if (!TextUtils.isEmpty(env)) {
			List<ComponentEntry> componentEntries = ComponentEntryMgr.instance().getComponentEntryList(env);
			if (componentEntries != null && componentEntries.size() > 0) {
				return ComponentEntryMgr.instance().getComponentEntryList(env);
			}
		}
		return null;
	}

	private void initAppFactory() {
		DataCollection.setContext(getApplicationContext());
		// On a VM that is not multidex capable, a successful quickStart skips the rest of
		// initialization; isApplicationStart is already true, so it is not retried.
		if (!ContainerApplicationDelegate.IS_VM_MULTIDEX_CAPABLE
				&& ContainerApplicationDelegate.quickStart(SplashActivity.this)) {
			return;
		}
		android.util.Log.w("appPerformance",  " begin app  onCreate " );
		// Wraps AppFactoryCertificate but reports the fixed key "ContainerApplication" instead of
		// its public key; only the serial number, which is null, is delegated.
		IAppCertificate iCertificate = new IAppCertificate() {
			// 获取证书内容
			private AppFactoryCertificate certificate = new AppFactoryCertificate();

			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public String getPublicKey() {
				return "ContainerApplication";
			}

			@Override
			public String getSerialNumber() {
				return certificate.getSerialNumber();
			}
		};

		// Each BuildConfig StrictMode flag is copied into an AppFactory option under its own key;
		// all of them are false in this build.
		AppFactory.instance().setOption("open_strictmode", BuildConfig.StrictMode);
		AppFactory.instance().setOption("open_strictmode_ActivityLeaks", BuildConfig.StrictMode_ActivityLeaks);
		AppFactory.instance().setOption("open_strictmode_CleartextNetwork",
				BuildConfig.StrictMode_CleartextNetwork);
		AppFactory.instance().setOption("open_strictmode_ContentUriWithoutPermission",
				BuildConfig.StrictMode_ContentUriWithoutPermission);
		AppFactory.instance().setOption("open_strictmode_CustomSlowCalls",
				BuildConfig.StrictMode_CustomSlowCalls);
		AppFactory.instance().setOption("open_strictmode_disk_read", BuildConfig.StrictMode_DiskRead);
		AppFactory.instance().setOption("open_strictmode_disk_write", BuildConfig.StrictMode_DiskWrite);
		AppFactory.instance().setOption("open_strictmode_FileUriExposure",
				BuildConfig.StrictMode_FileUriExposure);
		AppFactory.instance().setOption("open_strictmode_LeakedClosableObjects",
				BuildConfig.StrictMode_LeakedClosableObjects);
		AppFactory.instance().setOption("open_strictmode_LeakedRegistrationObjects",
				BuildConfig.StrictMode_LeakedRegistrationObjects);
		AppFactory.instance().setOption("open_strictmode_LeakedSqlLiteObjects",
				BuildConfig.StrictMode_LeakedSqlLiteObjects);
		AppFactory.instance().setOption("open_strictmode_network", BuildConfig.StrictMode_Network);
		AppFactory.instance().setOption("open_strictmode_ResourceMismatches",
				BuildConfig.StrictMode_ResourceMismatches);
		AppFactory.instance().setOption("open_strictmode_penaltyDialog", BuildConfig.StrictMode_PenaltyDialog);
		AppFactory.instance()
				.setOption("open_strictmode_penaltyDropBox", BuildConfig.StrictMode_PenaltyDropBox);
		AppFactory.instance().setOption("open_strictmode_penaltyFlashScreen",
				BuildConfig.StrictMode_PenaltyFlashScreen);
		AppFactory.instance().setJsonFactory(new ConfigFactory());

		this.initMyApp();

		// Called only for its side effect before the static componentEntryMap is read; the
		// returned instance is discarded.
		ComponentEntryMgr.instance();
		Application application = this.getApplication();
		// A null application is only logged, and it is still passed on below.
		if (null == application) {
			android.util.Log.e("#####", "获取到application == null");
		}
		MockClassDelegate.onCreate(application, iCertificate, ComponentEntryMgr.componentEntryMap);

		AppStartDelegate delegate = AppStartDelegate.getInstance();
		delegate.initUC();

		// The cast throws ClassCastException unless the application is a ContainerApplication.
		AppFactory.instance().setComponentEntryInterface("ContainerApplication", (ContainerApplication) this.getApplication());
		this.initPhotoError();
		android.util.Log.w("appPerformance",  " end app  onCreate " );
		// Last, this replaces the current thread's policy with one that permits everything,
		// overriding any thread policy applied earlier.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
	}

	private void initPhotoError() {
		/**
		 * 重置VM策略，避免调用系统相机拍照时出现FileUriExposure错误
		 */
		if (Build.VERSION.SDK_INT >= 18) {
			try {
				StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
				StrictMode.setVmPolicy(builder.build());
				builder.detectFileUriExposure();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The AppDelegate is constructed and not kept; locale setup follows it.
	 */
	private void initMyApp() {
		// 初始化appdelegate
		new AppDelegate(this.getApplication(), false);
		// 初始化语言
		AppStartDelegate.getInstance().initLocale();
	}
}
