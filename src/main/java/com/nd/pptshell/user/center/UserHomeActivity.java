/*
 * Shows the signed-in user's profile screen with avatar, nickname, account row, level badge and
 * head frame, and lets the user change the avatar from the camera or the album, or log out. The
 * activity is the view side of IUserCenterContract: onCreate builds the views, then creates and
 * subscribes a UserCenterPresenter, which writes data back through setSculpture, setAccount and
 * setNicknameView and is unsubscribed in onDestroy. Avatar changes run from a bottom dialog
 * through a runtime permission check into the presenter, and the result comes back via
 * onActivityResult. A preview of the avatar is shown in a UserSculptureFragment kept on the back
 * stack, so back presses close it before leaving the screen. The camera output path is kept in the
 * static CroperHelper.mCurrentPhotoPath and is saved and restored across activity recreation.
 */
package com.nd.pptshell.user.center;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.event.AccountLevelRefreshEvent;
import com.nd.pptshell.event.HideDialogEvent;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.UserAccountView;
import com.nd.pptshell.user.UserEditNicknameView;
import com.nd.pptshell.user.UserSubmitButton;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.thirdlogin.UserThirdParties;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PermissionsUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 用户信息首页
 */
public class UserHomeActivity extends BaseActivity implements View.OnClickListener,
        IUserCenterContract.View, PermissionsUtil.PermissionCallbacks, UserSculptureFragment.OnActivityCallback {
    /**
     * Log tag used when reading the third-party login type fails.
     */
    private static final String Tag = "UserHomeActivity";
    private TitleBar titleBar;
    /**
     * Most recent preview fragment created by showHeaderPreview; each call replaces it with a new
     * instance.
     */
    private UserSculptureFragment fragment;
    /**
     * Last Uri passed to setSculpture(Uri); it stays null until then, so a preview opened before
     * any local image was chosen receives null.
     */
    private Uri currentUri = null;
    private UserAccountView piUserAccount;
    private UserEditNicknameView piUserNickname;
    private UserSubmitButton btnLogout;
    private ImageView piUserAvatar;
    private ImageView imgCamera;

    /**
     * Created in onCreate; setPresenter can replace it, but the cast there throws
     * ClassCastException for any other IUserCenterContract.Presenter implementation.
     */
    private UserCenterPresenter mPresenter;
    /**
     * Containers that refreshLevelView fills with the level badge and the avatar's head frame.
     */
    LinearLayout llBadge;
    RelativeLayout rlPhotoBg;

    public UserHomeActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before the presenter is created and subscribed, because the
        // presenter may call back into setSculpture, setAccount or setNicknameView.
        initUI();
        mPresenter = new UserCenterPresenter(this, this);
        mPresenter.subscribe();
        // The bundle is non-null only when the activity is being recreated; this restores the path
        // that onSaveInstanceState stored under the same "cameraPicturePath" key.
        if (savedInstanceState != null) {
            mPresenter.getmCroperHelper();
            CroperHelper.mCurrentPhotoPath = savedInstanceState.getString("cameraPicturePath");
        }
        // Runs once here and again on each AccountLevelRefreshEvent.
        refreshLevelView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUI() {
        setContentView(R.layout.activity_user_info);
        titleBar = (TitleBar) findViewById(R.id.titlebar_view);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showRightButton(false);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                // The back arrow takes the same path as the system back key, so an open avatar
                // preview is popped first.
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
        titleBar.showLogo(false);
        titleBar.showBackground(false);
        titleBar.setTitle(getString(R.string.userhome_tv));
        piUserAvatar = (ImageView) findViewById(R.id.iv_head_sculpture);
        piUserNickname = (UserEditNicknameView) findViewById(R.id.nickname_container);
        piUserNickname.setActivity(this);
        piUserAccount = (UserAccountView) findViewById(R.id.pi_user_info_account);
        btnLogout = (UserSubmitButton) findViewById(R.id.btn_user_info_logout);
        imgCamera = (ImageView) findViewById(R.id.img_camera);
        llBadge = (LinearLayout) findViewById(R.id.ll_user_info_user_badge);
        rlPhotoBg = (RelativeLayout) findViewById(R.id.layout_sculpture);
        // Switches the account row and the camera icon depending on whether the login came from a
        // third party.
        getThirdPartyType();
        piUserAvatar.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        imgCamera.setOnClickListener(this);

    }

    /**
     * Reads the account type from UserThirdParties and picks the layout from
     * App.readThirdLoginType(); an error is only logged, which leaves the layout as inflated.
     */
    private void getThirdPartyType() {
        //本地读取三方登录信息，如果存在则表示第三方登录
        UserThirdParties.getThirdPartyType().subscribe(new Observer<UserAccountView.AccountType>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e(Tag, e.getMessage());
            }

            @Override
            public void onNext(UserAccountView.AccountType accountType) {
                // A non-empty stored third-party login type selects the third-party layout: the
                // account row is hidden, a type icon is shown beside the nickname, and the camera
                // icon stops taking clicks. Otherwise the account row shows the type and the
                // camera icon is made visible.
                if (!TextUtils.isEmpty(App.readThirdLoginType())) {
                    // Same id as piUserAccount, so this is the same view hidden again just below;
                    // the null check covers a layout without that row.
                    View v = findViewById(R.id.pi_user_info_account);
                    if (v!=null)
                        v.setVisibility(View.GONE);
                    piUserNickname.setShowTypeIcon(accountType, true);
                    piUserAccount.setVisibility(View.GONE);
                    imgCamera.setClickable(false);
                } else {
                    piUserNickname.setShowTypeIcon(null, false);
                    piUserAccount.setVisibility(View.VISIBLE);
                    piUserAccount.setAccountType(accountType);
                    imgCamera.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A false result from clickResponseHelper drops the click entirely.
        if (!clickResponseHelper.onClick()) {
            return;
        }
        // While the nickname is still being edited, only the logout button responds, so the avatar
        // cannot be changed mid-edit.
        if (!piUserNickname.isInputComplete()) {
            switch (v.getId()) {
                case R.id.btn_user_info_logout:
                    showLogoutDialog();
                    break;
            }
            return;
        }
        // The camera icon and the avatar both start the header update, and both logout ids open
        // the same confirmation.
        switch (v.getId()) {
            case R.id.img_camera:
                mPresenter.clickUpdateHeader();
                break;
            case R.id.btn_user_info_logout:
                showLogoutDialog();
                break;
            case R.id.iv_head_sculpture:
                mPresenter.clickUpdateHeader();
                break;
            case R.id.btn_logout:
                showLogoutDialog();
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 隐藏软键盘
        if (!piUserNickname.isInputComplete() && getCurrentFocus() != null) {
            piUserNickname.hideKeyboard();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * save instance
     *
     * @param outState bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Persists the static camera path so it survives the activity being destroyed and
        // recreated; onCreate reads it back.
        mPresenter.getmCroperHelper();
        outState.putString("cameraPicturePath", CroperHelper.mCurrentPhotoPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the presenter's onActivityResult; only results for request codes
        // other than 208 are also passed to onImageCallback.
        if (requestCode != 208) {
            mPresenter.onImageCallback(requestCode, resultCode, data);
        }
    }

    /**
     * Delivered on the main thread; it only closes the loading dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HideDialogEvent event) {
        Log.i("UserHomeActivity", "HideDialogEvent---->");
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountLevelRefreshEvent event) {
        refreshLevelView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the subscribe call made in onCreate.
        mPresenter.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack, this sets result code 209 and leaves the screen; otherwise it
        // pops the top entry, such as the preview added by showHeaderPreview.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0){
            setResult(209);
            super.onBackPressed();
        }else{
            FragmentManager fm = getSupportFragmentManager();
            fm.popBackStack();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionsUtil reports the outcome back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        PermissionsUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // 123 and 124 are the request codes used in showUpdateHeaderDialog for CAMERA and
        // WRITE_EXTERNAL_STORAGE; once granted, the action the user originally chose runs. Any
        // other code is ignored.
        switch (requestCode){
            case 123:
                mPresenter.takePicture();
                break;
            case 124:
                mPresenter.pickImage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A refusal shows a toast that matches the permission asked for; unknown codes do nothing.
        switch (requestCode){
            case 123:
                ToastHelper.showShortToast(this, R.string.toast_no_photo_permission);
                break;
            case 124:
                ToastHelper.showShortToast(this, R.string.toast_no_read_photo_permission);
                break;
            default:
                break;
        }
    }

    @Override
    public void back() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showHeaderPreview() {
        fragment = new UserSculptureFragment();
        fragment.setActivityCallback(this);
        // The preview gets the last locally chosen image Uri, which is null if none has been
        // chosen yet.
        fragment.setCurrentUri(currentUri);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.frame_show_sculpture, fragment, UserSculptureFragment.class.getSimpleName());
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void showUpdateHeaderDialog() {
        String[] strs = {getString(R.string.dlg_take_photo), getString(R.string.dlg_select_from_album)};
        DialogBuilder builder = new DialogBuilder(this);
        builder.setButtonOrientation(LinearLayout.VERTICAL);
        // The first option takes a photo: with CAMERA already granted it calls the presenter
        // directly, otherwise it asks for the permission with code 123 and continues in
        // onPermissionsGranted.
        builder.setContent(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_take_photo);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (PermissionsUtil.hasPermissions(UserHomeActivity.this, Manifest.permission.CAMERA)){
                    //有权限直接调用系统相机拍照
                    mPresenter.takePicture();
                } else {
                    //申请权限
                    PermissionsUtil.requestPermissions(UserHomeActivity.this,
                            getString(R.string.dlg_tv_photograph_permission),
                            getString(R.string.dlg_confirm),
                            getString(R.string.dlg_btn_reject),
                            123,
                            Manifest.permission.CAMERA);
                }
            }
        });
        // The album option needs WRITE_EXTERNAL_STORAGE and uses request code 124 in the same way.
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_select_from_album);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                if (PermissionsUtil.hasPermissions(UserHomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    mPresenter.pickImage();
                } else {
                    PermissionsUtil.requestPermissions(UserHomeActivity.this,
                            getString(R.string.dlg_tv_sd_permission),
                            getString(R.string.dlg_confirm),
                            getString(R.string.dlg_btn_reject),
                            124,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        // Adds a separate cancel row, and the dialog opens anchored to the bottom of the screen.
        builder.showCancelButtonSection(getString(R.string.dlg_btn_cancel));
        builder.showAtBottom(true);
        builder.show();
    }

    @Override
    public void showLogoutDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.dlg_logout_ensure));
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                //不退出
                DataAnalysisHelper.getInstance().eventLogoutCancel();
            }
        });
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                //开始注销
                showLoading(getResources().getString(R.string.dlg_logouting));
                // Login state is cleared locally, and onLogoutSuccess runs before
                // mPresenter.logout is called. The screen therefore moves to UserLoginActivity and
                // finishes without waiting for the presenter, and onLogoutSuccess also closes the
                // loading dialog shown just above.
                App.setNickName("");
                App.setLogin(false);

                onLogoutSuccess();
                mPresenter.logout(UserHomeActivity.this);
                DataAnalysisHelper.getInstance().eventLogoutConfirm();
            }
        });
        builder.show();
        DataAnalysisHelper.getInstance().eventLogout();
    }

    @Override
    public void setSculpture(String headIcon) {
        if (!isFinishing()) {
            Glide
                    .with(this)
                    .load(headIcon)
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .placeholder(R.drawable.img_icon_sculpture)
                    .error(R.drawable.img_icon_sculpture)
                    .into(piUserAvatar);
        }
        GlobalParams.userAvatar = headIcon;
    }

    @Override
    public void setSculpture(Uri headIcon) {
        currentUri = headIcon;
        if (!isFinishing()) {
            Glide
                    .with(this)
                    .load(headIcon)
                    .transform(new GlideCircleTransform(this))
                    .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
                    .placeholder(R.drawable.img_icon_sculpture)
                    .error(R.drawable.img_icon_sculpture)
                    .into(piUserAvatar);
        }
    }

    @Override
    public void setAccount(String account) {
        piUserAccount.setText(account);
    }

    @Override
    public void setNicknameView(String nick) {
        piUserNickname.setText(nick);
    }

    @Override
    public void setPresenter(IUserCenterContract.Presenter presenter) {
        // Only a UserCenterPresenter is accepted here, because of the cast.
        mPresenter = (UserCenterPresenter) presenter;
    }

    @Override
    public void toast(String msg) {
        // Null or empty messages are dropped without showing a toast.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showCustomToast(mContext, msg);
        }
    }

    @Override
    public void showLoadingView(String msg) {
        showLoading(msg, this);
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void onLogoutSuccess() {
        hideLoadingView();
        Intent intent = new Intent(mContext, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLogoutFailed() {
        hideLoadingView();
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.dlg_logout_failure)).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getResources().getString(R.string.dlg_confirm);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void onFragmentBackPressed() {
        onBackPressed();
    }

    @Override
    public void takePhoto() {
        mPresenter.takePicture();
    }

    @Override
    public void pickImage() {
        mPresenter.pickImage();
    }

    /**
     * Delegates to the level-privilege business, which fills llBadge with the level and badge and
     * rlPhotoBg with the head frame.
     */
    private void refreshLevelView(){
        UserTaskBusinessFactory.getInstance().getUserLevelPrivilegeBusiness().showLevelAndBadge(getContext(),llBadge);
        UserTaskBusinessFactory.getInstance().getUserLevelPrivilegeBusiness().showHeadFrame(getContext(),rlPhotoBg);
    }
}
