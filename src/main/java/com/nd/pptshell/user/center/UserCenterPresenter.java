/*
 * Drives the user center screen. On construction it registers itself with the view, fills
 * nickname, account and avatar from App, and then builds the crop helper and the third-party login
 * helper. subscribe must run before a crop result arrives, because it installs the callback that
 * uploads the new avatar under a loading dialog; unsubscribe destroys the login helper. Activity
 * results are split between the two helpers: onActivityResult goes to the login helper and
 * onImageCallback to the crop helper. Logout goes through the login helper and reports
 * per-platform failures as toasts.
 */
package com.nd.pptshell.user.center;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.event.FeedbackMsgReadEvent;
import com.nd.pptshell.task.UserHeadIconAsyncTask;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.thirdlogin.IThirdLoginCallback;
import com.nd.pptshell.thirdLogin.thirdlogin.ThirdLoginHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.frame.command.CommandCallback;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class UserCenterPresenter implements IUserCenterContract.Presenter {
    private static final String Tag = "UserCenterPresenter";
    private IUserCenterContract.View mView;
    private BaseActivity mActivity;
    private UserBean userBean;
    private CroperHelper mCroperHelper;

    private ThirdLoginHelper mThirdLoginHelper;

    public UserCenterPresenter(BaseActivity activity, IUserCenterContract.View view) {
        this.mView = view;
        this.mActivity = activity;
        mView.setPresenter(this);
        // updateData only touches mView and App, so it can run before the helpers below are
        // created.
        updateData();
        mCroperHelper = new CroperHelper(mActivity);
        mThirdLoginHelper = new ThirdLoginHelper(mView.getContext());
    }

    /**
     * Each call replaces userBean with a new bean built from App's account and nickname. The head
     * icon arrives asynchronously and is applied on the main thread, and it reaches the view only
     * when the emitted string is non-empty.
     */
    private void initUser() {
        userBean = new UserBean();
        userBean.setAccount(App.getAccount());
        userBean.setNickname(App.getNickName());
        App.getHeadIcon().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e(Tag, e.getMessage(), e);
            }

            @Override
            public void onNext(String s) {
                userBean.setHeaderIcon(s);
                if (!TextUtils.isEmpty(userBean.getHeaderIcon()))
                    mView.setSculpture(userBean.getHeaderIcon());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mThirdLoginHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void logout(Activity activity) {
        mThirdLoginHelper.logout(activity, new CommandCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Posted sticky so that subscribers registering after logout still receive the
                // reset feedback-read state.
                EventBus.getDefault().postSticky(new FeedbackMsgReadEvent(false));
                Log.i(Tag, "账号退出成功");
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                Log.e(Tag, "账号退出失败", e);
            }
        }, new IThirdLoginCallback() {
            @Override
            public void onStart(ThirdConstants.ShareType share_media) {

            }

            @Override
            public void onComplete(ThirdConstants.ShareType share_media, int i, Map<String, String> map) {
                // Once the third-party authorization is removed, the stored login type is cleared.
                mThirdLoginHelper.clearThirdLoginType();
            }

            @Override
            public void onError(ThirdConstants.ShareType share_media, int i, Throwable throwable) {
                // If the platform has no name, no toast is shown; otherwise the name is prefixed
                // to the localized failure or cancel message.
                String loginNameString = ThirdConstants.getName(share_media);
                if (!TextUtils.isEmpty(loginNameString)) {
                    mView.toast(loginNameString + App.context().getString(R.string.logout_authdelete_failed));
                }
            }

            @Override
            public void onCancel(ThirdConstants.ShareType share_media, int i) {
                String loginNameString = ThirdConstants.getName(share_media);
                if (!TextUtils.isEmpty(loginNameString)) {
                    mView.toast(loginNameString + App.context().getString(R.string.logout_authdelete_cancel));
                }
            }
        });
    }

    @Override
    public void back() {
       mView.back();
    }

    @Override
    public void clickUpdateHeader() {
        // Picks the action from the current head icon: a null or empty icon opens the update
        // dialog to choose one, and an existing icon opens the preview. An error while loading the
        // icon also falls back to the preview.
        App.getHeadIcon().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.showHeaderPreview();
            }

            @Override
            public void onNext(String s) {
                if (s == null || s.isEmpty()) {
                    mView.showUpdateHeaderDialog();
                } else {
                    mView.showHeaderPreview();
                }
            }
        });
    }

    @Override
    public void clickLogout() {
        mView.showLogoutDialog();
    }

    @Override
    public void updateData() {
        initUser();
        // userBean was just rebuilt by initUser, so nickname and account are current. The avatar
        // is pushed here only if the icon is already set; otherwise the onNext in initUser pushes
        // it later.
        mView.setNicknameView(userBean.getNickname());
        mView.setAccount(userBean.getAccount());
        if (!TextUtils.isEmpty(userBean.getHeaderIcon()))
            mView.setSculpture(userBean.getHeaderIcon());
    }

    @Override
    public void subscribe() {

        // Replaces any earlier crop callback, so calling this again keeps a single handler.
        mCroperHelper.setOnResult(new CroperHelper.OnResult() {
            @Override
            public void onSuccess(final Uri uri) {
                Log.i(Tag, uri.toString());

                // The loading dialog is hidden through the task's onHideDiglog callback. The view
                // gets the local crop Uri only when the task reports success, so a failed upload
                // leaves the old avatar on screen.
                mActivity.showLoading(App.context().getString(R.string.user_photo_saving));
                new UserHeadIconAsyncTask(mActivity.getApplicationContext(), uri, new UserHeadIconAsyncTask.Callback() {
                    @Override
                    public void onHideDiglog() {
                        mActivity.hideLoading();
                    }

                    @Override
                    public void onSuccess() {
                        mView.setSculpture(uri);
                    }
                }).execute();
            }

            @Override
            public void onRephotograph() {
                // Choosing to retake restarts the camera crop cycle instead of the gallery one.
                takePicture();
            }

            @Override
            public void onFailure() {
                ToastHelper.showShortToast(mActivity, mActivity.getString(R.string.toast_head_select_fail));
            }
        });
    }

    @Override
    public void unsubscribe() {
        // Only the login helper is released here; the crop callback set in subscribe stays
        // registered.
        mThirdLoginHelper.destroy();
    }

    void takePicture() {
        mCroperHelper.takePictureCycle();
    }

    public void pickImage() {
        mCroperHelper.pickImageCycle();
    }

    /**
     * Crop and camera results must be routed here, because onActivityResult forwards only to the
     * login helper.
     */
    public void onImageCallback(int requestCode, int resultCode, Intent data) {
        mCroperHelper.onActivityResult(requestCode, resultCode, data);
    }

    public CroperHelper getmCroperHelper() {
        return mCroperHelper;
    }

}
