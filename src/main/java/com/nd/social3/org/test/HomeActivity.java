/*
 * Home screen of the org test app: after setting up its header and buttons, it records the current
 * user id in UserManager and sends each button to a test screen, a web view or logout. Both the id
 * lookup and logout branch on OrgCmp.isAppMigrated(). When it is true, the id comes from the org
 * manager and logout goes through UCAuthenticationManager. Otherwise the id comes from UCManager
 * and logout runs asynchronously through UserBiz. Every successful logout ends in
 * gotoLoginActivity, which finishes this activity and opens the login page shortly afterwards
 * through mHandler.
 */
package com.nd.social3.org.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.businessInterface.Operate.IApfPage;
import com.nd.smartcan.appfactory.script.webkit.WebViewActivity;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.di.OrgCmp;
import com.nd.social3.org.internal.di.OrgDagger;
import com.nd.social3.org.test.biz.UserBiz;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;
import com.nd.social3.org.test.util.OrgUtil;
import com.nd.social3.org.test.view.activity.orgs.UserOrgsTestActivity;
import com.nd.social3.org.test.view.activity.user.UserActivity;
import com.nd.social3.org.test.view.activity.user.UserCacheTestActivity;
import com.nd.uc.authentication.UCAuthenticationManager;

import rx.Subscriber;

public class HomeActivity extends OrgWithHeaderActivity implements View.OnClickListener {


    /**
     * Created with no looper argument, so it is bound to the thread that builds the activity. The
     * runnable posted to it still runs after finish(), which is how the login page opens once this
     * screen is gone.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_home);
        bindHeader(R.id.header_layout);


        initView();

        String title = OrgUtil.getOrgLabel(mContext);
        // The org label is inserted into the string template with String.format, so the template
        // needs exactly one placeholder for it.
        setHeaderTitle(String.format(getString(R.string.org_home_title), title));
        setHeaderRightTitle(R.string.org_home_mine);

        initApplicationData();
    }

    private void initView() {
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.get_user_info).setOnClickListener(this);
        findViewById(R.id.user_orgs_test).setOnClickListener(this);
        findViewById(R.id.org_js_test).setOnClickListener(this);
    }

    //初始化微应用数据
    private void initApplicationData() {

        OrgCmp orgCmp = OrgDagger.instance.getOrgCmp();

        boolean isAppMigrated = orgCmp.isAppMigrated();
        // A migrated app takes the business uid that the org manager maps for the uc component. If
        // that lookup throws OrgException, only the trace is printed and setCurrentUid is not
        // called.
        if (isAppMigrated) {

            try {
                long uid = Org.getIOrgManager().getBizUid("com.nd.sdp.uc_component");
                UserManager.getInstance(mContext).setCurrentUid(uid);
            } catch (OrgException e) {
                e.printStackTrace();
            }
        } else {
            long uid = UCManager.getInstance().getCurrentUserId();
            UserManager.getInstance(mContext).setCurrentUid(uid);
        }
    }

    @Override
    protected void onRightClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext, UserActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the four ids registered in initView reach this method; any other id falls through
        // and does nothing.
        int id = v.getId();
        if (id == R.id.logout) {
            logout();
        } else if (id == R.id.get_user_info) {
            Intent intent = new Intent();
            intent.setClass(mContext, UserCacheTestActivity.class);
            startActivity(intent);
        } else if (id == R.id.user_orgs_test) {
            Intent intent = new Intent();
            intent.setClass(mContext, UserOrgsTestActivity.class);
            startActivity(intent);
        } else if (id == R.id.org_js_test) {

            startWebViewOrgJsTest(this);
        }
    }

    private void logout() {
        OrgCmp orgCmp = OrgDagger.instance.getOrgCmp();

        boolean isAppMigrated = orgCmp.isAppMigrated();
        // A migrated app logs out synchronously and navigates at once. Other apps navigate only
        // after UserBiz emits a value.
        if (isAppMigrated) {

            UCAuthenticationManager.getInstance().logout();
            gotoLoginActivity();
        } else {
            logout4OldOrg();
        }

    }

    private void logout4OldOrg() {
        UserBiz biz = new UserBiz();

        // onNext navigates to login without dismissing the dialog. The dialog is dismissed only in
        // onCompleted or onError.
        showProgressDialog("退出登录中..");

        biz.logout(mContext, new Subscriber<Boolean>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                // On failure the user stays on this screen and a toast shows the error message.
                Toast.makeText(mContext, "退出登录失败," + e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Boolean aBoolean) {

                gotoLoginActivity();
            }
        });
    }

    private void gotoLoginActivity() {
        // The login page is opened 200 ms later through the app-factory page router, while
        // finish() below runs immediately. goPage still receives HomeActivity.this as its context.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                IApfPage apfPage = AppFactory.instance().getIApfPage();
                String loginUrl = "cmp://com.nd.sdp.uc_component/login";
                apfPage.goPage(HomeActivity.this, loginUrl);
            }
        }, 200);
        finish();
    }

    /**
     * Opens the org test page bundled in the app assets.
     */
    public static void startWebViewOrgJsTest(Context context) {
        String url = "file:///android_asset/org/orgtest.html";
        startWebView(context, url);
    }

    public static void startWebView(Context context, String url) {
        Intent intent = new Intent();
        // The url goes to WebViewActivity in the "wantLoadURL" extra of an explicit intent.
        // Callers pass an Activity context, so no new-task flag is set.
        intent.putExtra("wantLoadURL", url);
        intent.setClass(context, WebViewActivity.class);
        context.startActivity(intent);
    }
}
