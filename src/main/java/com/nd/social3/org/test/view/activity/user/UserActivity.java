/*
 * Shows the current user's nickname, signature and display name, and opens either that user's
 * organisation list or the profile update screen. onCreate lays out the screen and keeps the text
 * views in fields. Every onResume then calls getUserInfo, which shows a progress dialog and
 * subscribes to UserBiz. Each emitted UserInfo is written into those views, and the dialog is
 * closed on completion or error. Clicks pass the uid held by UserManager to the next screen.
 */
package com.nd.social3.org.test.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.test.UserManager;
import com.nd.social3.org.test.biz.UserBiz;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;
import com.nd.social3.org.test.view.activity.orgs.UserOrgsActivity;

import rx.Subscriber;

public class UserActivity extends OrgWithHeaderActivity implements View.OnClickListener {
    private TextView mNickNameView;
    private TextView mSignatureView;
    private TextView mDisplayView;
    private View mMineOrg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_user);
        bindHeader(R.id.header_layout);
        setHeaderTitle("我的");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume rather than once in onCreate refreshes the fields whenever
        // this screen returns to the foreground, including after either screen it starts.
        getUserInfo();
    }

    private void getUserInfo(){
        final UserBiz userBiz = new UserBiz();
        showProgressDialog("数据加载中...");
        // Only onCompleted and onError dismiss the dialog. onNext leaves it open, so it stays up
        // until the stream terminates.
        userBiz.getCurrentUserInfo(mContext, new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                showUserInfo(userInfo);
            }
        });
    }

    private void initView(){
        mNickNameView = (TextView) findViewById(R.id.nick_name);
        mSignatureView = (TextView) findViewById(R.id.signature);
        mDisplayView = (TextView) findViewById(R.id.display_name);
        mMineOrg = findViewById(R.id.mine_org);
        mMineOrg.setOnClickListener(this);

        findViewById(R.id.update_user).setOnClickListener(this);
    }

    /**
     * A null user leaves whatever text the views already hold.
     */
    private void showUserInfo(UserInfo user){
        if(user!=null){
            String nickNameFormat = getString(R.string.org_nick_name);
            // The resource pattern receives two arguments, nickname first and uid second.
            String nickName = String.format(nickNameFormat, user.getNickName(), user.getUid());
            mNickNameView.setText("nickName:" + nickName);
            mSignatureView.setText("signature:" + user.getSignature());
            mDisplayView.setText("displayName:" + user.getDisplayName());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The uid is read from UserManager at click time, so navigation works even before the info
        // load has finished.
        long uid = UserManager.getInstance(mContext).getCurrentUid();
        if(id == R.id.mine_org){
            Intent intent = UserOrgsActivity.getIntent(mContext, uid);
            startActivity(intent);
        }else if(id == R.id.update_user){
            Intent intent = UpdateUserActivity.getIntent(mContext, uid);
            startActivity(intent);
        }
    }
}
