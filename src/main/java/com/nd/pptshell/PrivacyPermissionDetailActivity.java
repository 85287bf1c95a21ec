/*
 * Shows an explanation page for one runtime permission, chosen by the caller through start().
 * onCreate compares the permName extra with six Manifest permission names and fills the title bar,
 * subtitle and answer text from that permission's string resources. A button opens the system's
 * app details settings page for this package. A clickable row shows or hides a content view and
 * swaps its arrow icon. The title bar's left button goes back.
 */
package com.nd.pptshell;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.pptshell.titlebar.TitleBar;

public class PrivacyPermissionDetailActivity extends BaseActivity {

    /**
     * Intent extra key shared by start(), which writes the permission name, and onCreate, which
     * reads it back.
     */
    private static final String PERM_NAME = "permName";

    /**
     * Expects a full Manifest.permission constant, for example Manifest.permission.CAMERA; any
     * other string still opens the page but leaves the texts unset.
     */
    public static void start(Context context, String permName){
        Intent intent = new Intent(context, PrivacyPermissionDetailActivity.class);
        intent.putExtra(PERM_NAME, permName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_permission_detail);
        Intent intent = getIntent();
        String permName = intent.getStringExtra(PERM_NAME);
        final TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
        final TextView tvSubtitle = (TextView) findViewById(R.id.tv_subtitle);
        final TextView tvAnswer = (TextView) findViewById(R.id.tv_answer);
        // Only one branch can match; an unknown or missing extra falls through and the title and
        // texts keep whatever the layout gives them.
        if(Manifest.permission.CAMERA.equals(permName)){
            titlebar.setTitle(getString(R.string.privacy_permission_camera_title));
            tvSubtitle.setText(R.string.privacy_permission_camera_subtitle);
            tvAnswer.setText(R.string.privacy_permission_camera_answer);
        }else if(Manifest.permission.ACCESS_COARSE_LOCATION.equals(permName)){
            titlebar.setTitle(getString(R.string.privacy_permission_location_title));
            tvSubtitle.setText(R.string.privacy_permission_location_subtitle);
            tvAnswer.setText(R.string.privacy_permission_location_answer);
        }else if(Manifest.permission.RECORD_AUDIO.equals(permName)){
            titlebar.setTitle(getString(R.string.privacy_permission_record_title));
            tvSubtitle.setText(R.string.privacy_permission_record_subtitle);
            tvAnswer.setText(R.string.privacy_permission_record_answer);
        }else if(Manifest.permission.GET_ACCOUNTS.equals(permName)){
            titlebar.setTitle(getString(R.string.privacy_permission_account_title));
            tvSubtitle.setText(R.string.privacy_permission_account_subtitle);
            tvAnswer.setText(R.string.privacy_permission_account_answer);
        }else if(Manifest.permission.CALL_PHONE.equals(permName)){
            titlebar.setTitle(getString(R.string.privacy_permission_phone_title));
            tvSubtitle.setText(R.string.privacy_permission_phone_subtitle);
            tvAnswer.setText(R.string.privacy_permission_phone_answer);
        }else if(Manifest.permission.READ_EXTERNAL_STORAGE.equals(permName)){
            titlebar.setTitle(getString(R.string.privacy_permission_storage_title));
            tvSubtitle.setText(R.string.privacy_permission_storage_subtitle);
            tvAnswer.setText(R.string.privacy_permission_storage_answer);
        }

        Button btnPermission = (Button)findViewById(R.id.btn_permission);
        btnPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system settings page of this app, where the user can grant or revoke
                // permissions; the "package" scheme with getPackageName() selects this app's
                // entry.
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                localIntent.setData(uri);
                startActivity(localIntent);
            }
        });

        // Toggles the expandable section: a visible content view is hidden with a down arrow,
        // otherwise it is shown with an up arrow, so the arrow always tracks the state.
        findViewById(R.id.ll_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View ivExpand = findViewById(R.id.iv_expand);
                View tvContent = findViewById(R.id.tv_content);
                // Reads the current visibility on every click instead of keeping a flag, so the
                // layout's initial visibility decides what the first click does.
                if(tvContent.getVisibility() == View.VISIBLE){
                    tvContent.setVisibility(View.GONE);
                    ivExpand.setBackgroundResource(R.drawable.privacy_arrow_down);
                }else {
                    tvContent.setVisibility(View.VISIBLE);
                    ivExpand.setBackgroundResource(R.drawable.privacy_arrow_up);
                }


            }
        });

        // Back arrow on the left, logo and right button hidden; onRightClick is left empty because
        // that button is not shown.
        titlebar.setLeftButtonDrawable(R.drawable.img_back);
        titlebar.showLogo(false);
        titlebar.showRightButton(false);

        //设置回调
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

}
