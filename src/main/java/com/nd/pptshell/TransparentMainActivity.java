/*
 * Opens the app's main screen on an outside launch. It makes its own window, or its parent's
 * window, fully transparent, then records in GlobalParams that the launch came from another app
 * and whether the intent's "shortcut" extra was true. Finally it starts MainNewActivity and
 * finishes at once.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.sdp.imapp.fix.Hack;

public class TransparentMainActivity extends Activity {

	public TransparentMainActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window keyGuardWindow;
		if (getParent() == null) {
			keyGuardWindow = getWindow();
		} else {
			keyGuardWindow = getParent().getWindow();
		}
		WindowManager.LayoutParams wl = keyGuardWindow
				.getAttributes();
		// Zero alpha together with a transparent decor background keeps this short-lived screen
		// from showing.
		wl.alpha = 0.0f;
		keyGuardWindow.setAttributes(wl);
		keyGuardWindow.getDecorView().setBackgroundColor(0x00);
		GlobalParams.fromOtherAppLaunch = true;// 用来区别应用第一次打开是否是用户点击图标
		GlobalParams.fromShortCutLaunch = getIntent().getBooleanExtra("shortcut", false);// 用来区别应用第一次打开是否是通过桌面快捷方式
		Intent intent = new Intent(this, MainNewActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
