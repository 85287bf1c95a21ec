/*
 * Shows the current user's avatar full-screen under a title bar. Users without third-party login
 * params also get camera and album buttons, which hand off to the host through OnActivityCallback.
 * The host must call setActivityCallback, and setCurrentUri when it already holds a picture,
 * before the view is created, because onViewCreated reads both once. With a Uri the picture is
 * loaded directly. Otherwise the avatar address is resolved on an IO thread and loaded on the main
 * thread, and onDestroyView cancels that lookup.
 */
package com.nd.pptshell.user.center;

import android.Manifest;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.fragment.BaseFragment;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.PermissionsUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.content.CsManager;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 头像界面Fragment
 */
public class UserSculptureFragment extends BaseFragment implements View.OnTouchListener {
    /**
     * 与宿主Activity通信的回调接口
     */
    public interface OnActivityCallback {
        /**
         * 点击拍照选项回调
         */
        void takePhoto();
        /**
         * 打开系统图册回调
         */
        void pickImage();
        /**
         * Fragment请求宿主Activity移除
         */
        void onFragmentBackPressed();
    }

    /** 回调接口对象 */
    private OnActivityCallback activityCallback;
    /** Uri 对象 */
    private Uri currentUri;
    /** 头像查询订阅 */
    private Subscription avatarSubscription;

    /**
     * Read only in onViewCreated, so a Uri set after the view exists is not shown until the view
     * is created again.
     */
    public void setCurrentUri(Uri currentUri) {
        this.currentUri = currentUri;
    }

    /**
     * Every use checks for null. Without a callback, back does nothing and the two buttons only
     * show their permission prompts.
     */
    public void setActivityCallback(OnActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_display_image, container, false);
        // The root consumes every touch (see onTouch), so taps do not pass through to views lying
        // behind this fragment.
        v.setOnTouchListener(this);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar titleBar = (TitleBar) view.findViewById(R.id.titlebar_dialog);
        titleBar.setTitle(getString(R.string.dlg_title_sculpture));
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showRightButton(false);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                if (activityCallback != null) {
                    activityCallback.onFragmentBackPressed();
                }
            }

            @Override
            public void onRightClick() {

            }
        });

        final ImageView imageView = (ImageView) view.findViewById(R.id.image);
        // A user counts as third-party logged in when getThirdLoginParam is non-null. For such
        // users the button row is hidden with INVISIBLE, which keeps its space in the layout, and
        // no click handlers are registered.
        if (UsManagerHelper.getUcNotChecked().getCurrentUser() != null && UsManagerHelper.getUcNotChecked().getCurrentUser().getThirdLoginParam() != null) {
            View buttonLayout = view.findViewById(R.id.button_layout);
            buttonLayout.setVisibility(View.INVISIBLE);
        } else {
            registerWhileNotThirdLogin(view);
        }

        // A Uri supplied by the host takes priority over the server avatar. Both disk and memory
        // caches are skipped, so a new picture behind the same Uri is decoded fresh rather than
        // served from Glide's cache.
        if (currentUri != null) {
            Glide.with(getActivity())
                    .load(currentUri)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .placeholder(R.drawable.img_icon_sculpture)
                    .error(R.drawable.img_icon_sculpture)
                    .into(imageView);
        } else {
            // Observable.just(null) only gives a single trigger. The lookup sits inside flatMap so
            // that subscribeOn moves it onto the IO scheduler, and observeOn delivers the result
            // on the main thread, where the ImageView may be touched. The Subscription is kept so
            // onDestroyView can cancel it.
            avatarSubscription = Observable.just(null).flatMap(new Func1<Object, Observable<String>>() {
                @Override
                public Observable<String> call(Object o) {
                    CurrentUser user = UsManagerHelper.getUcNotChecked().getCurrentUser();
                    if (user != null) {
                        UserAvatarDao userAvatarDao = new UserAvatarDao();
                        // The DAO gives the stored avatar reference for the user id, and
                        // CsManager.getRealUrl turns it into the address Glide loads; every other
                        // argument is passed as null.
                        String thumUrl = userAvatarDao.getRealAvatar(user.getUserId(), null);
                        String headUrl = CsManager.getRealUrl(null, thumUrl, null, null, null, null, null);
                        return Observable.just(headUrl);
                    }
                    return null;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Any failure in the lookup shows the default sculpture drawable instead.
                    Glide.with(getActivity()).load(R.drawable.img_icon_sculpture).error(R.drawable.img_icon_sculpture).crossFade().into(imageView);
                }

                @Override
                public void onNext(String iconUrl) {
                    // An empty or null address leaves the image view as the layout set it. Caches
                    // are skipped as in the Uri branch, so an updated avatar at the same address
                    // is fetched again.
                    if (!TextUtils.isEmpty(iconUrl)) {
                        Glide.with(getActivity())
                                .load(iconUrl)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(true)
                                .placeholder(R.drawable.img_icon_sculpture)
                                .error(R.drawable.img_icon_sculpture)
                                .into(imageView);
                    }
                }
            });
        }
    }

    /**
     * Wires both action buttons. Each checks its permission first. When granted it forwards to the
     * host; otherwise it asks for the permission with request code 123 for the camera or 124 for
     * storage. In both cases it then asks the host to remove this fragment, so the fragment closes
     * whether or not the action started.
     */
    private void registerWhileNotThirdLogin(View view){

        view.findViewById(R.id.btn_take_photo).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionsUtil.hasPermissions(getActivity(), Manifest.permission.CAMERA)) {
                            if (activityCallback != null) {
                                activityCallback.takePhoto();
                            }
                        } else {
                            PermissionsUtil.requestPermissions(getActivity(),
                                    getString(R.string.dlg_tv_photograph_permission),
                                    getString(R.string.dlg_confirm),
                                    getString(R.string.dlg_btn_reject), 123,
                                    Manifest.permission.CAMERA);
                        }
                        if (activityCallback != null) {
                            activityCallback.onFragmentBackPressed();
                        }
                    }
                }
        );
        view.findViewById(R.id.btn_select_album).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PermissionsUtil.hasPermissions(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            if (activityCallback != null) {
                                activityCallback.pickImage();
                            }
                        } else {
                            PermissionsUtil.requestPermissions(getActivity(),
                                    getString(R.string.dlg_tv_sd_permission),
                                    getString(R.string.dlg_confirm),
                                    getString(R.string.dlg_btn_reject), 124,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        }
                        if (activityCallback != null) {
                            activityCallback.onFragmentBackPressed();
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a pending avatar lookup from reaching the image view after the view
        // is destroyed. Clearing the field makes a second call do nothing.
        if (avatarSubscription != null) {
            avatarSubscription.unsubscribe();
            avatarSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the event, which keeps touches from reaching whatever lies
        // beneath this fragment.
        return true;
    }
}
