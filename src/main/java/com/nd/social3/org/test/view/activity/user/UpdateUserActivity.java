/*
 * Edits a user's profile. onCreate reads the uid from the intent, wires the fields and the
 * ext-info list, and loads the user through UserBiz to fill them. Three buttons send the nickname,
 * the signature or the whole ext-info map back through UserBiz, each behind a progress dialog with
 * errors shown as toasts. A tap on an ext-info row opens UpdateUserExtInfoActivity for a result.
 * onActivityResult then writes the returned value into the matching adapter row, so ext edits stay
 * local until update_ext_info sends the full map. A successful update refills the screen from the
 * returned UserInfo.
 */
package com.nd.social3.org.test.view.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.R;
import com.nd.social3.org.test.biz.UserBiz;
import com.nd.social3.org.test.core.OrgWithHeaderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

public class UpdateUserActivity extends OrgWithHeaderActivity implements View.OnClickListener {

    private EditText mRealNameView;
    private EditText mNickNameView;
    private EditText mUidView;
    private EditText mSignatureView;

    private RecyclerView mRecyclerViewExtInfo;

    /**
     * Shared by showUserInfo, onActivityResult and updateExtInfo; its rows are the only local copy
     * of the ext info.
     */
    private UserExtInfoAdapter mAdapter;

    /**
     * Read once in onCreate and used only for the initial load.
     */
    private long mUid;

    public static Intent getIntent(Context context, long uid) {
        Intent intent = new Intent();
        // The extra key must match the one read in onCreate.
        intent.putExtra("org_key_uid", uid);
        intent.setClass(context, UpdateUserActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_activity_update_user);
        bindHeader(R.id.header_layout);
        setHeaderTitle("修改用户信息");

        // A missing "org_ext_key"-style extra is not the case here; if the bundle lacks
        // "org_key_uid", getLong yields 0.
        mUid = (getIntent().getExtras().getLong("org_key_uid"));
        initView();
        getUserInfo();
    }

    private void initView() {
        mNickNameView = (EditText) findViewById(R.id.nick_name);
        mRealNameView = (EditText) findViewById(R.id.real_name);
        mSignatureView = (EditText) findViewById(R.id.signature);
        mUidView = (EditText) findViewById(R.id.uid);




        mRecyclerViewExtInfo = (RecyclerView) findViewById(R.id.ext_info_list);
        // Passing null gives an empty but mutable row list, so refreshData and setData work before
        // the user has loaded.
        mAdapter = new UserExtInfoAdapter(null);
        LinearLayoutManager layoutmanager = new LinearLayoutManager(this);
        mRecyclerViewExtInfo.setLayoutManager(layoutmanager);
        mRecyclerViewExtInfo.setAdapter(mAdapter);

        findViewById(R.id.update_nick_name).setOnClickListener(this);
        findViewById(R.id.update_ext_info).setOnClickListener(this);
        // All three buttons use this activity as their listener and are told apart by id in
        // onClick.
        findViewById(R.id.update_signature).setOnClickListener(this);
    }

    /**
     * Loads the user once, on create. An error is shown in a toast and leaves the fields with
     * their layout text.
     */
    private void getUserInfo() {
        UserBiz biz = new UserBiz();
        biz.getUserInfo(mUid, new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext ,e.getMessage() , Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserInfo userInfo) {

                showUserInfo(userInfo);
            }
        });
    }

    private void showUserInfo(UserInfo user) {
        // A null user leaves every field and the list as they were.
        if (user != null) {
            mNickNameView.setText(user.getNickName());
            mRealNameView.setText(user.getRealName());
            // Concatenating with "" turns the long uid into text for the EditText.
            mUidView.setText(user.getUid() + "");
            mSignatureView.setText(user.getSignature());
            mAdapter.refreshData(user.getExtInfo());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.update_nick_name) {

            updateUserNickName();
        } else if (id == R.id.update_ext_info) {

            updateExtInfo();
        } else if (id == R.id.update_signature) {

            updateSignature();
        }
    }

    private void updateSignature(){
        UserBiz biz = new UserBiz();

        // The signature is sent exactly as typed, untrimmed, and an empty field is sent as an
        // empty string.
        String signature = mSignatureView.getText().toString();
        showProgressDialog("修改中...");

        biz.updateSignature(signature, new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                // For this request the dialog closes in onCompleted or onError, not in onNext.
                dismissProgressDialog();

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext ,e.getMessage() , Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                Toast.makeText(mContext, "更新成功", Toast.LENGTH_SHORT).show();
                showUserInfo(userInfo);
                mAdapter.refreshData(userInfo.getExtInfo());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateExtInfo() {
        UserBiz biz = new UserBiz();

        // A fresh map of every row, edited or not, so the whole ext info is sent at once.
        Map<String, Object> extInfo = mAdapter.getData();
        showProgressDialog("修改中...");

        biz.updateExtInfo(mContext, extInfo, new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
                dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext ,e.getMessage() , Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onNext(UserInfo userInfo) {
                Toast.makeText(mContext, "更新成功", Toast.LENGTH_SHORT).show();
                showUserInfo(userInfo);
                mAdapter.refreshData(userInfo.getExtInfo());
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateUserNickName() {
        UserBiz biz = new UserBiz();

        // The nickname is sent as typed, without trimming.
        String nickName = mNickNameView.getText().toString();
        showProgressDialog("修改中...");
        biz.updateNickName(mContext, nickName, new Subscriber<UserInfo>() {
            @Override
            public void onError(Throwable e) {
                Toast.makeText(mContext ,e.getMessage() , Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(UserInfo userInfo) {
                Toast.makeText(mContext, "更新成功", Toast.LENGTH_SHORT).show();
                // Unlike the other two updates, the dialog closes here in onNext and in onError,
                // and only the nickname field is refilled from the response.
                dismissProgressDialog();
                mNickNameView.setText(userInfo.getNickName());

            }
        });
    }

    /**
     * Every request code is handled the same way; a result without data changes nothing. data
     * must carry the "org_ext_key" and "org_ext_value" extras that UpdateUserExtInfoActivity sets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String key = data.getExtras().getString("org_ext_key");
        String value = data.getExtras().getString("org_ext_value");
        // Only rows whose key equals the returned key change; an unknown key adds no row.
        mAdapter.setData(key , value);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Inner, not static, so rows can use the activity's mContext and startActivityForResult. It
     * keeps the ext info as an ordered, mutable list of key/value rows.
     */
    class UserExtInfoAdapter extends RecyclerView.Adapter<UserExtInfoAdapter.ViewHolder> {

        /**
         * Assigned only in the constructor; refreshData clears and refills the same list in place.
         */
        private List<Data> mData;

        public UserExtInfoAdapter(Map<String, Object> extInfo) {
            mData = transfer(extInfo);
        }

        public void refreshData(Map<String, Object> extInfo){
            // Clears first, and transfer(null) returns an empty list, so refreshData(null) empties
            // the rows.
            mData.clear();
            List<Data> list = transfer(extInfo);
            mData.addAll(list);
        }

        public void setData(String key , String value){
            // Scans every row rather than stopping at the first match. The value becomes the
            // returned String, so a number such as 5 is later sent as "5".
            for(Data data : mData){
                if(data.key.equals(key)){
                    data.value = value;
                }
            }
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.org_item_user_ext_info, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final Data data = mData.get(position);
            // The listener is set again on every bind because holders are reused, and it captures
            // the row at this position.
            holder.mExtValueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null value is passed as an empty string, so the editor opens with a blank
                    // field.
                    Intent intent = UpdateUserExtInfoActivity.getIntent(mContext, data.key, data.value == null ? "" : data.value.toString());
                    // Request code 0; onActivityResult treats every code alike.
                    startActivityForResult(intent, 0);
                }
            });
            holder.mExtKeyView.setText(data.key);
            holder.mExtValueView.setText(data.value == null ? "" : data.value.toString());
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        public Map<String, Object> getData() {
            // Built anew on each call, so changing the returned map does not touch the rows.
            Map<String, Object> map = new HashMap<>();
            for (Data data : mData) {
                map.put(data.key, data.value);
            }

            return map;
        }

        /**
         * Row order follows the map's key iteration order, and a null map gives an empty list.
         */
        List<Data> transfer(Map<String, Object> extInfo) {
            List<Data> extList = new ArrayList<>();
            if (extInfo != null) {
                Iterator<String> keys = extInfo.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = extInfo.get(key);
                    extList.add(new Data(key, value));
                }
            }
            return extList;
        }

        /**
         * Mutable key/value row; setData replaces its value in place.
         */
        class Data {
            String key;
            Object value;

            public Data(String key, Object value) {
                this.key = key;
                this.value = value;
            }
        }

        /**
         * Caches the key and value text views of one inflated row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mExtKeyView;
            TextView mExtValueView;

            public ViewHolder(View view) {
                super(view);
                mExtKeyView = (TextView) view.findViewById(R.id.ext_key);
                mExtValueView = (TextView) view.findViewById(R.id.ext_value);
            }
        }
    }
}
