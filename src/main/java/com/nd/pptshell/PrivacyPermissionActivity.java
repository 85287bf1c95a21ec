/*
 * Lists six permissions, each with a label, a description and its status. The list is rebuilt on
 * every onResume, so returning from the system settings screen shows the current grants. Each row
 * comes from createItemView. Below API 23 a row shows the allowed view with its text cleared, and
 * tapping the row opens the detail screen. On API 23 and above, a granted permission shows the
 * allowed view and its row opens the detail screen. A permission not granted shows a button that
 * opens this app's system settings page.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.sdp.imapp.fix.Hack;

public class PrivacyPermissionActivity extends BaseActivity {

    public PrivacyPermissionActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_permission);

        TitleBar titlebar = (TitleBar) findViewById(R.id.title_bar);
        titlebar.setTitle(getString(R.string.privacy_system_settings));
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
                PrivacyPermissionActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clearing first keeps repeated onResume calls from stacking duplicate rows.
        LinearLayout topView = (LinearLayout) findViewById(R.id.top_container);
        topView.removeAllViews();
        // Rows appear in this order; each name must match one of the branches in createItemView to
        // get its texts.
        topView.addView(createItemView("android.permission.CAMERA"));
        topView.addView(createItemView("android.permission.ACCESS_COARSE_LOCATION"));
        topView.addView(createItemView("android.permission.RECORD_AUDIO"));
        topView.addView(createItemView("android.permission.GET_ACCOUNTS"));
        topView.addView(createItemView("android.permission.CALL_PHONE"));
        topView.addView(createItemView("android.permission.READ_EXTERNAL_STORAGE"));

    }

    public View createItemView(final String permName) {
        // Inflated with no parent, so the layout params are set explicitly below.
        View itemLayout = LayoutInflater.from(this).inflate(R.layout.layout_item_privacy_permission, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        float density = getResources().getDisplayMetrics().density;
        // 5 dp converted to pixels and truncated, e.g. density 2.0 gives 10 px and density 1.5
        // gives 7 px.
        layoutParams.topMargin = (int)(5 * density);
        itemLayout.setLayoutParams(layoutParams);

        TextView tvPermission = (TextView) itemLayout.findViewById(R.id.tv_permission);
        TextView desc = (TextView) itemLayout.findViewById(R.id.tv_desc);

        // A name outside these six leaves the label and description as inflated.
        if("android.permission.CAMERA".equals(permName)) {
            tvPermission.setText(R.string.privacy_permission_camer);
            desc.setText(R.string.privacy_permission_camer_desc);
        }else if("android.permission.ACCESS_COARSE_LOCATION".equals(permName)) {
            tvPermission.setText(R.string.privacy_permission_location);
            desc.setText(R.string.privacy_permission_location_desc);
        }else if("android.permission.RECORD_AUDIO".equals(permName)) {
            tvPermission.setText(R.string.privacy_permission_record);
            desc.setText(R.string.privacy_permission_record_desc);
        }else if("android.permission.GET_ACCOUNTS".equals(permName)) {
            tvPermission.setText(R.string.privacy_permission_accounts);
            desc.setText(R.string.privacy_permission_accounts_desc);
        }else if("android.permission.CALL_PHONE".equals(permName)) {
            tvPermission.setText(R.string.privacy_permission_phone);
            desc.setText(R.string.privacy_permission_phone_desc);
        }else if("android.permission.READ_EXTERNAL_STORAGE".equals(permName)) {
            tvPermission.setText(R.string.privacy_permission_storage);
            desc.setText(R.string.privacy_permission_storage_desc);
        }

        Button btnPermission = (Button) itemLayout.findViewById(R.id.btn_permission);
        TextView allowed = (TextView) itemLayout.findViewById(R.id.tv_allowed);
        // Below API 23 permissions are granted at install, so there is no runtime check; the
        // allowed view is shown with empty text.
        if (Build.VERSION.SDK_INT < 23) {
            btnPermission.setVisibility(View.GONE);
            allowed.setVisibility(View.VISIBLE);
            allowed.setText("");
            itemLayout.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    PrivacyPermissionDetailActivity.start(PrivacyPermissionActivity.this, permName);
                }
            });
        } else {
            boolean isGrant = PermissionUtils.hasPermission(PrivacyPermissionActivity.this, permName);
            if (isGrant) {
                btnPermission.setVisibility(View.GONE);
                allowed.setVisibility(View.VISIBLE);
                // Only granted rows are clickable as a whole; a row that is not granted gets a
                // listener on its button only.
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        PrivacyPermissionDetailActivity.start(PrivacyPermissionActivity.this, permName);
                    }
                });
            } else {
                btnPermission.setVisibility(View.VISIBLE);
                allowed.setVisibility(View.GONE);
                btnPermission.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // Opens this package's system app-details page through a "package:" URI;
                        // the onResume rebuild picks up any change the user makes there.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });
            }
        }
        return itemLayout;
    }
}
