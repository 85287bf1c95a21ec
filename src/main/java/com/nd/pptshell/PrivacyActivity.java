/*
 * Privacy menu screen with a back-only title bar. onUserAgreementClick and onPrivacyClick each
 * open LoadUrlActivity with a fixed URL and a title string. The privacy entry also sets
 * FROM_PRIVACY, so the opened page can show the agree/disagree panel when consent is not yet
 * recorded.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.pptshell.titlebar.TitleBar;
import com.nd.sdp.imapp.fix.Hack;

public class PrivacyActivity extends BaseActivity {

    public PrivacyActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_main);

        TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
        titlebar.setTitle(getString(R.string.privacy_menu_title2));
        titlebar.setLeftButtonDrawable(R.drawable.img_back);
        titlebar.showLogo(false);
        titlebar.showRightButton(false);
        titlebar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                PrivacyActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

    }

    /**
     * Opens the agreement page without FROM_PRIVACY, so LoadUrlActivity never shows the consent
     * panel for it.
     */
    public void onUserAgreementClick(View view) {
        String url = "https://www.company.example/user-agreement";
        Intent intent = new Intent(this, LoadUrlActivity.class);
        String title = getString(R.string.privacy_detail_title1);

        intent.putExtra(LoadUrlActivity.TITTLE_TEXT, title);
        intent.putExtra(LoadUrlActivity.LOAD_URL, url);

        startActivity(intent);
    }

    public void onPrivacyClick(View view) {
        String url = "https://www.company.example/private";
        Intent intent = new Intent(this, LoadUrlActivity.class);
        // Makes LoadUrlActivity show agree/disagree buttons if the user has not yet agreed.
        intent.putExtra(LoadUrlActivity.FROM_PRIVACY, true);
        String title = getString(R.string.privacy_detail_title2);

        intent.putExtra(LoadUrlActivity.TITTLE_TEXT, title);
        intent.putExtra(LoadUrlActivity.LOAD_URL, url);

        startActivity(intent);
    }
}
