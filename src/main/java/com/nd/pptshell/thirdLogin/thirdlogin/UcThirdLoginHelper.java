/*
 * Logs a user in to the UC account service with credentials from a third-party platform. A JSON
 * body is built from the platform login info and parameters and posted to the "third_tokens"
 * endpoint on an IO thread. If that attempt fails with the source-platform error code and an
 * alternate host is configured, the request is sent once more to that host. Request failures come
 * back as a LoginResult carrying an AccountException rather than being thrown. The outcome reaches
 * the LoginCallback on the Android main thread, and on success the current user is updated through
 * UsManagerHelper first.
 */
package com.nd.pptshell.thirdLogin.thirdlogin;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.nd.pptshell.thirdLogin.ThirdsServer;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UcThirdLoginHelper {
    private static final String TAG = UcThirdLoginHelper.class.getSimpleName();
    /**
     * Shared instance created on the first getIntance call. The class keeps no other state, so
     * instances made through the public constructor behave the same.
     */
    private static UcThirdLoginHelper sIntance;

    public UcThirdLoginHelper(){}

    public static UcThirdLoginHelper getIntance(){
        if (sIntance == null) {
            sIntance = new UcThirdLoginHelper();
        }
        return sIntance;
    }

    /**
     * Returns at once, and the result arrives later on the main thread. If callback is null, the
     * outcome is dropped, and on success the current user is also not updated, because that update
     * sits inside the callback check.
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void thirdLogin(final IThirdPlatformLoginInfo loginInfo, String orgName,
                           final IThirdLoginParam loginParam, final LoginCallback callback) {

        // The org_name field is added only when orgName is non-empty (null and "" both omit it).
        // For example, user ID "u1", app key "k", platform "p", token "t" and no org give
        // {"open_id":"u1","app_id":"k","source_plat":"p","third_access_token":"t"}.
        String lBody = TextUtils.isEmpty(orgName) ? String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}",
                loginInfo.getUserID(),
                loginParam.getAppKey(),
                loginParam.getPlatformType(),
                loginInfo.getAccessToken()) :
                String.format("{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\",\"org_name\":\"%s\"}",
                        loginInfo.getUserID(),
                        loginParam.getAppKey(),
                        loginParam.getPlatformType(),
                        loginInfo.getAccessToken(),
                        orgName);
        // Final copy of the body so the anonymous Func1 instances below can capture it for both
        // the first request and the possible retry.
        final String requestBody = lBody;

        // The empty string only starts the chain and its value is ignored. Because of
        // subscribeOn(Schedulers.io()), both blocking login calls run off the main thread.
        Observable.just("")
                .flatMap(new Func1<String, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(String s) {
                        // The configured base URL and "third_tokens" are joined directly, so the
                        // base value must already end with any needed separator.
                        String url = ThirdsServer.getInstance().getHostUrl(ThirdsServer.UrlType.UCLogin_BaseURL) + "third_tokens";
                        // login turns ResourceException into a failed LoginResult, so an ordinary
                        // request failure still travels through onNext. Other runtime exceptions
                        // end in onError.
                        return Observable.just(login(url, requestBody, null));
                    }
                })
                .flatMap(new Func1<LoginResult, Observable<LoginResult>>() {
                    @Override
                    public Observable<LoginResult> call(LoginResult loginResult) {
                        // Retry against the new third-party login service when the source platform is rejected
                        if (loginResult != null && loginResult.getException() != null && loginResult.getException().getErrorInfo() != null) {
                            final String code = loginResult.getException().getErrorInfo().getCode();
                            Log.d(TAG, "第三登录失败：" + code);
                            final String newUrl = ThirdsServer.getInstance().getHostUrl(ThirdsServer.UrlType.UC_THIRD_NEW_URL);
                            // With no alternate host configured, the first failed result is passed
                            // on unchanged.
                            if (TextUtils.isEmpty(newUrl)) {
                                return Observable.just(loginResult);
                            }
                            // Only this exact code triggers the retry, and there is a single
                            // retry. Its result replaces the first result even when it also fails,
                            // so the callback sees the second error.
                            if ("UC/THIRD_PART_SOURCE_PLAT_ERROR".equals(code)) {
                                final String url = newUrl + "third_tokens"; // 使用新服务地址登录
                                Log.d(TAG, "准备尝试新第三方登录");
                                loginResult = login(url, requestBody, null);
                            }
                        }
                        return Observable.just(loginResult);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (callback != null) {
                            // Any unexpected throwable becomes an AccountException with status -1
                            // and no extra info, so the callback always receives onFailed rather
                            // than a raw exception.
                            callback.onFailed(new AccountException(new Status(-1), null));
                        }
                    }

                    @Override
                    public void onNext(LoginResult loginResult) {
                        if (callback != null) {
                            if (loginResult == null) {
                                // A null result is treated the same way onError treats a
                                // throwable: as a failure with status -1.
                                loginResult = new LoginResult();
                                loginResult.setException(new AccountException(new Status(-1), null));
                            }
                            if (loginResult.getException() != null) {
                                // 第三方登录失败
                                callback.onFailed(loginResult.getException());
                            } else {
                                // 第三方登录成功,更新用户信息
                                UsManagerHelper.getUcNotChecked().convertLoginResultToCurUser(loginResult, loginInfo, loginParam);
                                // 返回第三方登录结果
                                callback.onSuccess(UsManagerHelper.getUcNotChecked().getCurrentUser());
                            }
                        }
                    }
                });
    }

    /**
     * Keeps the HTTP status and the server's extra error info, so the callback can read the UC
     * error code from the AccountException.
     */
    private static AccountException toAccountException(ResourceException resourceException){
        return new AccountException(resourceException.getStatus(), resourceException.getExtraErrorInfo());
    }

    /**
     * Callers check getException() on the returned result instead of catching ResourceException; a
     * non-null exception marks failure.
     */
    private static LoginResult login(String requestUrl, String body, LoginOptions options){
        LoginResult loginResult;
        try {
            loginResult = requestLogin(requestUrl, body, null);
        }catch (ResourceException e){
            Logger.w(TAG, e.getMessage());
            loginResult = new LoginResult();
            loginResult.setException(toAccountException(e));
        }
        return loginResult;
    }

    /**
     * Each option is applied only when it is set: timeouts and delay when above 0, retries when
     * above -1, so 0 retries is honoured. Otherwise ClientResource keeps its own default. For
     * example, a connection timeout of 0 leaves the default timeout unchanged.
     */
    private static LoginResult requestLogin(String url, String body, LoginOptions options) throws ResourceException{
        ClientResource cr = new ClientResource(url);
        cr.addField(body);
        if(options != null){
            int connTimeout = options.getConnectionTimeout();
            int readTimeout = options.getReadTimeout();
            int retryTimes = options.getRetryAttempts();
            int retryInterval = options.getRetryDelays();
            if(connTimeout > 0){
                cr.setConnectionTimeout(connTimeout);
            }
            if(readTimeout > 0){
                cr.setReadTimeout(readTimeout);
            }
            if(retryTimes > -1){
                cr.setRetryAttempts(retryTimes);
            }
            if(retryInterval > 0){
                cr.setRetryDelay(retryInterval);
            }
        }
        UCUtil.addUcColl(cr);

        LoginResult lRes;

        try {
            // LoginResultConverter turns the response into a LoginResult. On failure, the
            // exception is reported with the request's trace ID and then rethrown, so login still
            // converts it into a failed result.
            lRes = cr.post(new LoginResult.LoginResultConverter());
        }catch (ResourceException e){
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            throw e;
        }

        return lRes;
    }
}
