/*
 * Coordinates the login flow between the view and the account client. goLogin checks the network
 * and splits any known org suffix off the account. commonLogin then either fetches a session or
 * reuses the one cached in mSessionResult, and ucLogin sends the credentials with that session's
 * id and key. On success the user is saved in the background before the view is told, and a
 * customer-service id is requested; failures hide the loading view or pass the exception to the
 * view. The view is held weakly, so every callback checks it still exists before touching it.
 */
package com.nd.pptshell.user.login;

import android.os.AsyncTask;
import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.event.FeedbackMsgReadEvent;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.slidemenu.feedback.WebIMCustomerService;
import com.nd.pptshell.slidemenu.feedback.WebIMRequest;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.user.thirdlogin.SaveUserInfoAsyncTask;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.command.CommandCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 登陆相关的P层逻辑协调类
 */
public class UserLoginPresenter  implements IUserLoginContract.Presenter{

    /**
     * Held weakly so a pending network callback does not keep a closed screen alive; every use
     * must null-check the result of get().
     */
    private WeakReference<IUserLoginContract.View> mView;
    /**
     * Last session fetched by setSessionResult. ucLogin reads its id and key from here, so it must
     * be set before a login is sent.
     */
    private SessionResult mSessionResult;
    private static final String TAG = UserLoginPresenter.class.getSimpleName();
    /**
     * Only stored and returned through the accessors; goLogin and ucLogin use local variables and
     * parameters of the same name, not this field.
     */
    private String account;
    private String accountType;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccount() {
        return account;
    }

    /**
     * Registers itself with the view so the view can call back; the view passed in must not be
     * null.
     */
    public UserLoginPresenter(IUserLoginContract.View view) {
        mView = new WeakReference<IUserLoginContract.View>(view);
        view.setPresenter(this);
    }

    /**
     * Despite the name, this fetches a new session asynchronously. On success the cache is updated
     * before the listener runs. On failure the error is logged and shown, the loading view is
     * hidden, and the listener is not called, so a login waiting on it does not proceed.
     */
    @Override
    public void setSessionResult(final OnSessionListener listener) {
        UCLogin.getSessionResult().subscribe(new Observer<SessionResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                IUserLoginContract.View view = mView.get();
                // Only a non-empty message is logged and toasted, but the loading view is hidden
                // whenever the screen still exists.
                if (null != view && e.getMessage() != null && !e.getMessage().isEmpty()) {
                    Log.e("GET_SESSION_FAIL", e.getMessage());
                    ToastHelper.showCustomToast(App.context(), e.getMessage());
                }
                if (null != view) {
                    view.hideLoadingView();
                }

            }

            @Override
            public void onNext(SessionResult sessionResult) {
                // Cached before notifying, because the listener's ucLogin reads mSessionResult
                // rather than the value passed in.
                mSessionResult = sessionResult;
                if (listener != null) {
                    listener.onSuccessSession(sessionResult);
                }

            }
        });
    }

    @Override
    public SessionResult getSessionResult() {
        return mSessionResult;
    }

    @Override
    public void goLogin(String userCode, String pwdOrCheckCode, String validType, boolean needSession) {
        final IUserLoginContract.View v = mView.get();
        if (null != v) {
            v.hideHint();
            // Without a connection only a toast is shown, and onLoginPrepare is never called.
            if (NetworkUtils.isNetConnected(AppUtils.getAppContext())) {
                v.onLoginPrepare();
                String account, org;
                // The org is taken from the typed account. In virtual-org mode the whole text is
                // the account and the org is empty. A known suffix is stripped and becomes the
                // org, so "user1@nd" gives account "user1" and org "nd". Anything else keeps the
                // text as the account and uses the configured org name.
                if (ConstantUtils.isVirtualOrg()) {
                    account = userCode;
                    org = "";
                } else if (userCode.endsWith("@nd")) {
                    // replace removes every occurrence of the suffix, not just the trailing one,
                    // and trim drops the surrounding spaces.
                    account = userCode.replace("@nd", "").trim();
                    org = "nd";
                } else if (userCode.endsWith("@goodteacher")) {
                    account = userCode.replace("@goodteacher", "").trim();
                    org = "goodteacher";
                } else {
                    account = userCode;
                    org = ConstantUtils.getOrgName();
                }
                commonLogin(account, pwdOrCheckCode, org, validType, needSession);
            } else {
                ToastHelper.showLongToast(App.context(), App.context().getString(R.string.toast_notwork_disable));
            }
        }
    }

    @Override
    public void subscribe() {
        IUserLoginContract.View view = mView.get();
        if (null != view) {
            view.showUserPhoto();
        }
    }

    @Override
    public void unsubscribe() {

    }

    /**
     * needSession always fetches a new session first. Otherwise a cached session is reused
     * directly, and only when none exists is one fetched, handed to the view through setIdentify,
     * and then used to log in. If the fetch fails, no login is attempted.
     */
    private void commonLogin(final String account, final String pwd, final String orgName, final String identifyCode, boolean needSession) {
        if (needSession) {
            setSessionResult(new OnSessionListener() {
                @Override
                public void onSuccessSession(SessionResult sessionResult) {
                    ucLogin(account, pwd, orgName, identifyCode);
                }
            });
        } else {
            if (getSessionResult() != null) {
                ucLogin(account, pwd, orgName, identifyCode);
            } else {
                setSessionResult(new OnSessionListener() {
                    @Override
                    public void onSuccessSession(SessionResult sessionResult) {
                        IUserLoginContract.View view = mView.get();
                        if (view != null) {
                            view.setIdentify(sessionResult);
                        }

                        ucLogin(account, pwd, orgName, identifyCode);
                    }
                });

            }
        }
    }

    private void ucLogin(final String account, final String pwd, String orgName, String identifyCode) {
        // Sends the cached session id and key together with the credentials, with the third
        // argument passed as null. The callbacks from the account client drive the rest of the
        // flow.
        UsManagerHelper.getUcChecked().login(account, pwd, null, orgName, mSessionResult.getSessionId(), mSessionResult.getSessionKey(), identifyCode, new LoginCallback() {
            @Override
            public void onSuccess(CurrentUser user) {
                // Login state is set before saving user info, so the customer-service lookup below
                // passes its isLogin check.
                App.setLogin(true);
                saveUserInfoAndNotify(user, account);
                //登录成功后请求客服账号
                requestCustomerServiceId();
                //登录成功后更新反馈未读消息标志
                EventBus.getDefault().postSticky(new FeedbackMsgReadEvent(true));

            }

            @Override
            public void onCanceled() {
                // A cancel hides the loading view and shows a toast, but does not call
                // onLoginFailed.
                IUserLoginContract.View view = mView.get();
                if (view != null) {
                    view.hideLoadingView();
                }
                ToastHelper.showCustomToast(AppUtils.getAppContext(), App.context().getString(R.string.thirdlogin_uclogin_cancel));

            }


            @Override
            public void onFailed(AccountException e) {
                IUserLoginContract.View view = mView.get();
                if (null != view) {
                    // The view receives both the account and the exception and decides how to
                    // report them; the loading view is not hidden here.
                    view.onLoginFailed(account, e);
                }

            }
        });
    }

    /**
     * 检索客服账号ID
     */
    private void requestCustomerServiceId() {
        // Runs only for a logged-in user when the locale config enables the web IM switch. The id
        // is stored as a string in a static field, and errors are only logged.
        if (App.isLogin() && LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_WEBIM)) {
            WebIMRequest.getInstance().getWebImCustomerServiceId().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WebIMCustomerService>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    com.nd.pptshell.util.Log.e("GET_SERVICE_USER_ID", e.getMessage());
                }

                @Override
                public void onNext(WebIMCustomerService webIMCustomerService) {
                    WebIMRequest.sCustomerServiceId = "" + webIMCustomerService.user_id;
                }
            });
        }

    }

    /**
     * 保存用户信息并且通知登录成功
     *
     * @param user 返回的用户信息，用于获取用户id，姓名等
     */
    @Override
    public void saveUserInfoAndNotify(CurrentUser user, String account) {
        // A null user fails fast with an unchecked exception before any background work starts.
        if (user == null) {
            throw new RuntimeException("user should not be null");
        }
        // Saving runs on the thread-pool executor, so it can run alongside other AsyncTasks. The
        // view hears of success only after saving finishes; on failure the loading view is hidden
        // and the error message is toasted.
        new SaveUserInfoAsyncTask(account, new CommandCallback<String>() {
            @Override
            public void onSuccess(String result) {
                IUserLoginContract.View view = mView.get();
                if (view != null) {
                    view.onLoginSuccess();
                }
            }

            @Override
            public void onFail(Exception e) {
                IUserLoginContract.View view = mView.get();
                if (view != null) {
                    view.hideLoadingView();
                }
                ToastHelper.showCustomToast(App.context(), e.getMessage());
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new CurrentUser[]{user});
    }

    /**
     * 删除VORGManager设置的BeforeSendHandler
     */
    public void deleteBeforeSendHandler() {
        //获取VORGManager类
        try {
            // Reads VORGManager's private mBeforeHandler field by reflection from its singleton
            // and removes that handler from SecurityDelegate; any reflection error is only
            // printed.
            Class<?> c = Class.forName("com.nd.android.smartcan.vorg.VORGManager");
            //获取此类所有成员变量
            Field[] fs = c.getDeclaredFields();
            for (Field f : fs) {
                f.setAccessible(true); //允许访问私有成员
                if (f.getName().equals("mBeforeHandler")) {
                    BeforeSendHandler  bh = (BeforeSendHandler) f.get(VORGManager.getInstance());
                    System.out.println(f.getName() + ":" + VORGManager.getInstance());
                    //删除掉mBeforeHandler
                    SecurityDelegate.getInstance().deleteBeforeSendHandler(bh);
                }

            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Called only when a session arrives; failures never reach it.
     */
    public interface OnSessionListener {
        void onSuccessSession(SessionResult sessionResult);
    }

}
