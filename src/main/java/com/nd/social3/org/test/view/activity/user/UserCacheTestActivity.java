/*
 * Provides a test screen for user lookups by uid. The uid field is pre-filled with the current
 * user's uid. Two buttons read the in-memory cache synchronously through Org.getIOrgManager(), one
 * of them with the refresh flag set. Another clears the UserCache singleton. Three more run
 * network, batch and single queries asynchronously through a shared UserBiz. Each result is
 * serialised to indented JSON in one text view, and failures and misses appear as toasts.
 */
package com.nd.social3.org.test.view.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.internal.cache.UserCache;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.test.UserManager;
import com.nd.social3.org.test.biz.UserBiz;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class UserCacheTestActivity extends OrgWithHeaderActivity implements View.OnClickListener {
    private EditText mSearchUidView;
    private TextView mUserInfoJsonView;
    /**
     * A single UserBiz instance serves the network, batch and single query buttons for the whole
     * life of the activity.
     */
    private UserBiz mUserBiz = new UserBiz();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_user_cache_test);
        bindHeader(R.id.header_layout);
        setHeaderTitle("用户接口测试");
        initView();

        // Pre-filling the current uid lets every lookup button work without typing; the user can
        // still overwrite it.
        long uid = UserManager.getInstance(mContext).getCurrentUid();
        mSearchUidView.setText(""+uid);
    }

    private void initView(){
        mSearchUidView = (EditText) findViewById(R.id.search_uid);
        mUserInfoJsonView = (TextView) findViewById(R.id.user_info_json);
        findViewById(R.id.get_user_info_from_cache).setOnClickListener(this);
        findViewById(R.id.get_user_info_from_cache_refresh).setOnClickListener(this);
        findViewById(R.id.clear_user_cache).setOnClickListener(this);
        findViewById(R.id.get_user_from_net).setOnClickListener(this);
        findViewById(R.id.get_user_info_multi).setOnClickListener(this);
        findViewById(R.id.get_user_info_single).setOnClickListener(this);
    }

    /**
     * Both overloads go through getUserInfoJson, and the list form shows batch results.
     */
    private void showUserInfo(UserInfo user){
        String json = getUserInfoJson(user);
        mUserInfoJsonView.setText(json);
    }

    private void showUserInfo(List<UserInfo> users){
        String json = getUserInfoJson(users);
        mUserInfoJsonView.setText(json);
    }

    /**
     * A null object or a serialisation IOException yields an empty string, which blanks the view
     * instead of leaving the previous result visible.
     */
    private String getUserInfoJson(Object object){
        String json = "";
        if(object!=null){
            try {
                json = Util.obj2json(object);
                json =Util.beautifyJson(json);
            } catch (IOException e) {
                e.printStackTrace();
                json = "";
            }
        }
        return json;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Parsed before the button is identified; empty or other text stops every button except
        // clearing the cache, which does not use the uid.
        long uid;
        try {
            uid = Long.parseLong(mSearchUidView.getText().toString());
        } catch (NumberFormatException e) {
            if (id != R.id.clear_user_cache) {
                Toast.makeText(mContext, "uid 无效", Toast.LENGTH_SHORT).show();
                return;
            }
            // The clear branch never reads uid; this value only satisfies Java's
            // definite-assignment rule.
            uid = 0;
        }
        if(id == R.id.get_user_info_from_cache){
            try {
                // This call only reads memory and never goes to the network. A null result means
                // this uid is not cached, which is reported by toast rather than by clearing the
                // JSON view.
                UserInfo user = Org.getIOrgManager().getUserInfoFromMemory(uid);
                if(user!=null){
                    showUserInfo(user);
                }else{
                    Toast.makeText(mContext, "内存找不到用户", Toast.LENGTH_SHORT).show();
                }
            } catch (OrgException e) {
                // OrgException and DaoException are handled the same way: the message is toasted
                // and the JSON view keeps its previous content.
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (DaoException e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if(id == R.id.get_user_info_from_cache_refresh){
            //先查询内存中的缓存，如果缓存没有则从网络同步一次
            try {
                // The true flag asks for the sync described above. On null, only the toast appears
                // and the JSON view is left unchanged.
                UserInfo user = Org.getIOrgManager().getUserInfoFromMemory(uid, true);
                if(user!=null){
                    showUserInfo(user);
                }else{
                    Toast.makeText(mContext, "内存找不到用户，已从网络同步用户信息。", Toast.LENGTH_SHORT).show();
                }
            } catch (OrgException e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            } catch (DaoException e) {
                Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else if(id == R.id.clear_user_cache){
            // Clearing needs no uid and empties the whole cache for this context, so later memory
            // lookups for any uid return null until the cache is filled again.
            UserCache.getInstance(mContext).clear();
            Toast.makeText(mContext, "清空缓存用户", Toast.LENGTH_SHORT).show();
        }else if(id == R.id.get_user_from_net){
            // The dialog opens before the request and closes in onCompleted or onError. onError
            // dismisses it before toasting, so the message is not hidden behind it.
            showProgressDialog("查询用户信息...");
            mUserBiz.getUserInfoFromNet(uid, new Subscriber<UserInfo>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(UserInfo user) {
                    showUserInfo(user);
                }
            });
        }else if(id == R.id.get_user_info_multi){
            showProgressDialog("批量查询用户信息...");
            // The entered uid is wrapped in a one-element list, so the batch endpoint is exercised
            // with a single id; for uid 42 the request list is [42].
            List<Long> uids = new ArrayList<>();
            uids.add(uid);
            mUserBiz.getUserInfoMulti(uids, new Subscriber<List<UserInfo>>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(List<UserInfo> user) {
                    // The whole list is serialised at once through the List overload of
                    // showUserInfo.
                    showUserInfo(user);
                }
            });
        }else if(id == R.id.get_user_info_single){
            showProgressDialog("查询用户信息...");
            // This goes through UserBiz.getUserInfo, separate from the network-only and
            // memory-only paths above. Success and failure handling match the other asynchronous
            // buttons.
            mUserBiz.getUserInfo(uid, new Subscriber<UserInfo>() {
                @Override
                public void onCompleted() {
                    dismissProgressDialog();
                }

                @Override
                public void onError(Throwable e) {
                    dismissProgressDialog();
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(UserInfo user) {
                    showUserInfo(user);
                }
            });
        }
    }
}
