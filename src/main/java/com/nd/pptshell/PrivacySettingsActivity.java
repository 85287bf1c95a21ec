/*
 * Privacy settings screen: it sets up a title bar with a back arrow that calls onBackPressed, and
 * hides the logo and right button. Two click handlers each start another page, one for the
 * permission list and one for the privacy page.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.pptshell.titlebar.TitleBar;

/**
 * 权限及隐私设置页面
 */
public class PrivacySettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);
        final TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
        titlebar.setTitle(getString(R.string.privacy_slide_menu_title));
        titlebar.setLeftButtonDrawable(R.drawable.img_back);
        titlebar.showLogo(false);
        titlebar.showRightButton(false);
        titlebar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    /**
     * Takes a View argument, the signature a layout's android:onClick attribute needs; opens
     * PrivacyPermissionActivity.
     */
    public void onSystemSetting(View view){
        startActivity(new Intent(this,PrivacyPermissionActivity.class));
    }

    /**
     * Same click signature; opens PrivacyActivity.
     */
    public void onPrivacyClick(View view){
        startActivity(new Intent(this,PrivacyActivity.class));
    }

}
