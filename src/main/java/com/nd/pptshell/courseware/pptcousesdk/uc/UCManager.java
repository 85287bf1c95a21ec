/*
 * Keeps one shared instance that logs an account into the UC token service over Retrofit and holds
 * on to the returned user. getInstance creates the instance on first use with the Retrofit passed
 * at that time. login posts the credentials asynchronously and answers through LoginCallback:
 * either onFailed, or onSuccess followed by onCanceled. getCurrentUser returns the user stored by
 * the last accepted response. mBaseUrl holds a token endpoint that callers may read or replace,
 * but login does not read it.
 */
package com.nd.pptshell.courseware.pptcousesdk.uc;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.courseware.pptcousesdk.api.RequestCourseApi;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.core.restful.Status;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UCManager {

    /**
     * Used by login to create the RequestCourseApi; it is fixed by the first getInstance call.
     */
    private Retrofit mRetrofit;
    private String mBaseUrl;


    private UCManager(Retrofit retrofit) {
        mRetrofit = retrofit;
        // The fixed token endpoint is assigned only if checkJsonString accepts mBaseUrl, which has
        // not been set yet at this point in the constructor.
        if (VerificationLegalFromField.checkJsonString(mBaseUrl)) {
            //拼接token固定地址
            mBaseUrl = ConstantUtils.getUcRestfulUrl() + "/v0.9/tokens";
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getmBaseUrl() {
        return mBaseUrl;
    }

    public void setmBaseUrl(String mBaseUrl) {
        this.mBaseUrl = mBaseUrl;
    }



    /**
     * Reports the outcome of login: onFailed for any error or rejected response, otherwise
     * onSuccess and then onCanceled on the same callback.
     */
    public interface LoginCallback {
        void onSuccess(CurrentUser user);

        void onCanceled();

        void onFailed(Throwable e);
    }

    /**
     * Volatile so that a thread which sees the reference set by getInstance also sees the
     * constructed fields.
     */
    private static volatile UCManager mUcManager = null;

    /**
     * Double-checked locking builds exactly one instance; the retrofit argument of any later call
     * is ignored, so the first caller decides which client is used.
     */
    public static UCManager getInstance(Retrofit retrofit) {
        if (mUcManager == null) {
            synchronized (UCManager.class) {
                if (mUcManager == null) {
                    mUcManager = new UCManager(retrofit);
                }
            }
        }
        return mUcManager;
    }

    /**
     * 登录，获取macToken
     *
     * @param loginName
     * @param password
     * @param orgName
     * @param callback
     */
    public void login(String loginName, String password, String orgName, final LoginCallback callback) {
        try {
            RequestCourseApi ucAuthorization = mRetrofit.create(RequestCourseApi.class);
            JSONObject json1 = new JSONObject();
            json1.put("login_name", loginName);
            // Only the salted MD5 of the password produced by UCUtil goes into the body, never the
            // plain text.
            json1.put("password", UCUtil.encryptMD5WithSalt(password));
            json1.put("org_name", orgName);

            RequestBody body = RequestBody.create(MediaType.parse("application/json"), json1.toString());

            Call<String> call = ucAuthorization.getUcAuthorization(body);

            try {
                call.enqueue(new Callback<String>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        Log.i("DownloadManager", "reposne:" + response.code());

                        // Any status other than SUCCESS_CREATED or SUCCESS_OK counts as failure,
                        // and the body is not read in that case.
                        if (response.code() != Status.SUCCESS_CREATED.getCode() && response.code() != Status.SUCCESS_OK.getCode()) {
                            callback.onFailed(new IllegalArgumentException("获取默认账号MacToken失败"));
                        } else {
                            //sucess
                            String body = response.body();

                            JSONObject json = JSON.parseObject(body);
                            // A success status is still rejected unless the body has both mac_key
                            // and access_token; in that case no user is stored.
                            if (!json.containsKey("mac_key") || !json.containsKey("access_token")) {
                                // onResponse runs after login has returned, so the failure is
                                // reported through callback.onFailed.
                                callback.onFailed(new IllegalArgumentException("获取默认账号MacToken失败" + json));
                                return;
                            }

                            //设置登录用户信息逻辑
                            mCurrentUser = JSON.parseObject(body, CurrentUser.class);
                            //回调
                            callback.onSuccess(mCurrentUser);
                            //这里直接回调取消接口
                            callback.onCanceled();
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        //failed
                        callback.onFailed(t);
                    }
                });
            } catch (Exception e) {
                // Reached if enqueue itself throws; the error goes to onFailed at once instead of
                // through the response callbacks.
                e.printStackTrace();
                callback.onFailed(e);
            }
        } catch (Exception e) {
            // Covers failures while building the request, such as creating the API or encoding the
            // body.
            e.printStackTrace();
            callback.onFailed(e);
        }
    }

    /**
     * Null until a response passes the checks in login; each later accepted login replaces it.
     */
    private CurrentUser mCurrentUser;

    /**
     * 获取当前已经登录的用户
     *
     * @return
     */
    public CurrentUser getCurrentUser() {
        return mCurrentUser;
    }
}
