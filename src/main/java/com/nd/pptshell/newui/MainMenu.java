/*
 * Builds the app's sliding side menu around a host activity: a list of setting entries, a header
 * that switches between a login prompt and user info (avatar, nickname, account, level, badge),
 * and a disconnect row. The constructor lays out the menu, reads the login state and then
 * registers with EventBus, so sticky update-check and unread-message events, as well as OCR and
 * level events, reach the onEvent handlers on the main thread. Login data flows from
 * checkUserLogin through the head-icon observable into hasLogin, then through a third-party lookup
 * on an io thread into afterGetUserInfo, which fills the header views. List taps pass through
 * SubscribeItemClickListener to a subscriber and end in onClickEvent. GlobalParams flags and
 * ConstantUtils.HAS_UPDATE are shared state that several handlers read or set.
 */
package com.nd.pptshell.newui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.App;
import com.nd.pptshell.PrivacySettingsActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.TransparentMainActivity;
import com.nd.pptshell.appstart.AppConfigManager;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.pptshell.courseware.ui.activity.CoursewareLibListActivity;
import com.nd.pptshell.event.AccountLevelRefreshEvent;
import com.nd.pptshell.event.FeedbackMsgHintShowEvent;
import com.nd.pptshell.event.FeedbackMsgReadEvent;
import com.nd.pptshell.event.GotoOcrEvent;
import com.nd.pptshell.event.HideDialogEvent;
import com.nd.pptshell.event.StartOCREvent;
import com.nd.pptshell.event.UpdateCheckResultEvent;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.mvpcontract.IMainMenuFragmentContract;
import com.nd.pptshell.share.SocialShareHelper;
import com.nd.pptshell.slidemenu.feedback.UserFeedbackActivity;
import com.nd.pptshell.slidemenu.feedback.WebIMRequest;
import com.nd.pptshell.slidemenu.feedback.WebIMUnReadResponse;
import com.nd.pptshell.slidemenu.update.DownLoadService;
import com.nd.pptshell.slidemenu.update.ShowUpdateInfoDialog;
import com.nd.pptshell.slidingmenu.MainSlidingMenu;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.transferppt.view.TransferPPTActivity;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.UserAccountView;
import com.nd.pptshell.user.center.UserHomeActivity;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.user.settings.view.SettingActivity2;
import com.nd.pptshell.user.thirdlogin.UserThirdParties;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.ShortcutHelp;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.ThrottleUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroupCollection;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainMenu extends MainSlidingMenu implements View.OnClickListener, IMainMenuFragmentContract.mView {
    public static final String IS_CLOSE_MENU = "is_menu_open";
    public static final String IS_FORCE_OPEN_MENU = "is_force_open_menu";
    public static final String TAG = "MainMenu";
    /**
     * Host activity used for views, intents, toasts and dialogs; onClick casts it to
     * MainNewActivity, so the disconnect row only works when the menu is built on that activity
     * type.
     */
    private Activity activity;

    SlidingmenuSettingAdapter mAdapter;
    ListView slidingmenuSettingListView;
    View userInfoContainer;
    TextView userNameTextView;

    ImageView photoView;
    View click2LoginView;
    View disconnectView;
    LinearLayout llBadge;
    RelativeLayout rlPhotoBg;


    /**
     * init must finish before register, because EventBus delivers matching sticky events during
     * register and those handlers use mAdapter and the header views.
     */
    public MainMenu(Activity context) {
        super(context);


        this.activity = context;
        init();
        //register this for event
        EventBus.getDefault().register(this);


        // The update service starts only on a normal launch, not when the app was opened by
        // another app or from a desktop shortcut.
        if (!GlobalParams.fromOtherAppLaunch && !GlobalParams.fromShortCutLaunch) {
            startUpdateService();
        }
    }


    private void init() {
        setMode(0);
        setTouchModeAbove(2);
        attachToActivity(activity, 0);

        // 取消滑动视差效果
        setBehindScrollScale(0.0f);

        setMenu(R.layout.layout_slidingmenu);// 为侧滑菜单设置布局

        // 取消滑动阴影效果
        setFadeEnabled(false);

        setTouchModeBehind(1);

        // Screen width in pixels; the next lines use it to size the part of the content left
        // visible when the menu is open.
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        setAboveContentScale(0.88f);
        // The offset is 20% of the width, converted from px to dip; for example, a 1080 px wide
        // screen gives 216 px before the conversion.
        setAboveOffsetWithBehindShow(DensityUtil.px2dip(activity, screenWidth * 0.2f));

        slidingmenuSettingListView = this.getViewById(R.id.slidingmenu_setting_list);
        mAdapter = new SlidingmenuSettingAdapter(activity);
        slidingmenuSettingListView.setAdapter(mAdapter);
        slidingmenuSettingListView.setOnItemClickListener(itemClickListener);
        // onItemClick forwards an item only when the listener's subscriber is set; this call hands
        // the listener to ThrottleUtil with a 1000 ms interval.
        ThrottleUtil.throttleClick(itemClickListener, 1000);

        // 头像
        photoView = getViewById(R.id.slidingmenu_photo);
        photoView.setOnClickListener(this);
        // Android does not deliver clicks to disabled views, so while the photo, login prompt and
        // user info stay disabled, onClick never reaches goToLogin through them.
        photoView.setEnabled(false);

        // 点击登录
        click2LoginView = findViewById(R.id.click_to_login);
        click2LoginView.setEnabled(false);

        // 透明度 目前登录功能点击屏蔽
        click2LoginView.setAlpha(0.3f);

        click2LoginView.setOnClickListener(this);

        // 用户信息
        userInfoContainer = findViewById(R.id.user_info_container);
        userInfoContainer.setOnClickListener(this);
        userInfoContainer.setEnabled(false);
        // 断开连接
        disconnectView = findViewById(R.id.rl_main_menu_disconnect);
        // The disconnect row stays enabled; updateUI shows it only while a connection exists.
        disconnectView.setOnClickListener(this);
        llBadge = (LinearLayout) findViewById(R.id.ll_slidingmenu_user_badge);
        rlPhotoBg = (RelativeLayout) findViewById(R.id.slidingmenu_photo_bg);


        // check login status
        checkUserLogin();
    }



    public void updateMenuList(){
        mAdapter.updateList();
    }

    public void updateMenuListFromPC(ToolGroupCollection collection) {
        mAdapter.updateListFromPc(collection);
    }

    /**
     * Unchecked generic cast: the caller's target type decides T, and a wrong type only fails with
     * ClassCastException at the call site.
     */
    private <T> T getViewById(int id) {
        return (T) findViewById(id);
    }

    @Override
    public void onClick(View view) {
        // Disconnect is handled for every launch source, while the login targets are ignored when
        // the app was opened from another app.
        int id = view.getId();
        if (id == R.id.rl_main_menu_disconnect) {
            ((MainNewActivity) activity).showDisconnectionDialog();
        } else if (!GlobalParams.fromOtherAppLaunch) {
            if (id == R.id.click_to_login || id == R.id.slidingmenu_photo || id == R.id.user_info_container) {
                goToLogin();

            }
        }
    }

    /**
     * A logged-in user goes to the user home page; FLAG_ACTIVITY_CLEAR_TOP reuses an instance
     * already in the task and drops the activities above it. Anyone else goes to the login page.
     */
    private void goToLogin() {
        if (App.isLogin()) {
            Intent intent = new Intent(activity, UserHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(activity, UserLoginActivity.class));
        }

    }

    /**
     * The null checks cover calls made before init has found the views. Showing the logged-out
     * state also resets the avatar and its background to the default drawables, which removes any
     * head frame set by refreshLevelView.
     */
    private void showLoginedView(boolean isShow) {
        if (click2LoginView != null && userInfoContainer != null) {
            if (isShow) {
                click2LoginView.setVisibility(View.GONE);
                userInfoContainer.setVisibility(View.VISIBLE);
                refreshLevelView();
            } else {
                click2LoginView.setVisibility(View.VISIBLE);
                userInfoContainer.setVisibility(View.GONE);
                if (photoView != null) {
                    photoView.setImageResource(R.drawable.img_icon_sculpture);
                    rlPhotoBg.setBackgroundResource(R.drawable.img_icon_bg);
                }

            }
        }
    }

    /**
     * An empty nickname hides the name layout and shows the second more-icon instead; a non-empty
     * one does the reverse.
     */
    private void onNickNameEmpty(boolean isNickNameEmpty) {
        if (isNickNameEmpty) {
            findViewById(R.id.user_name_layout).setVisibility(View.GONE);
            findViewById(R.id.ic_slidingmenu_more2).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.user_name_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.ic_slidingmenu_more2).setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the connection-dependent row, the file-receive hint and the level view; meant to
     * be called whenever the menu's state may have changed.
     */
    public void updateUI() {
        if (GlobalParams.isConnected()) {
            disconnectView.setVisibility(View.VISIBLE);
        } else {
            disconnectView.setVisibility(View.GONE);
        }

        int fileReceiveNumber = FileTransferUtil.getMenuTipsNumber(activity);
        if (mAdapter != null) {
            // The list is redrawn only when files are waiting, after a 300 ms delay on a Handler
            // bound to the calling thread's looper.
            if (fileReceiveNumber > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                }, 300);
            }
        }
        refreshLevelView();
    }

    /**
     * Instance field initializers run after super() and before the constructor body, so this
     * listener already exists when init attaches it to the list.
     */
    private SubscribeItemClickListener itemClickListener = new SubscribeItemClickListener();

    /** start update service */
    private void startUpdateService() {
        Intent intent = new Intent(activity, DownLoadService.class);
        // The service is started with this explicit action string, which tells it what to do on
        // start.
        intent.setAction("com.nd.pptshell.service.DownLoadService.ACTION_START_DEFAULT");
        activity.startService(intent);
    }

    /** stop update service */
    private void stopUpdateService() {
        Intent intent = new Intent(activity, DownLoadService.class);
        activity.stopService(intent);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateCheckResultEvent event) {
        // Removing the sticky copy makes the result handled once, so a later register does not
        // replay it.
        EventBus.getDefault().removeStickyEvent(event);

        // to dismiss the loading dialog
        EventBus.getDefault().post(new HideDialogEvent());

        // A null bean means no newer version: the user is told so, the service is stopped, and the
        // update flag is cleared.
        if (event.bean == null) {
            // to show toast which no new version found
            ToastHelper.showLongToast(activity, activity.getString(R.string.toast_update_tip));
            stopUpdateService();
            // The list is only redrawn when the flag actually changes.
            if (ConstantUtils.HAS_UPDATE) {
                ConstantUtils.HAS_UPDATE = false;
                mAdapter.notifyDataSetChanged();
            }
            return;
        }

        // The dialog shows only for the first positive result while HAS_UPDATE is false; later
        // results are ignored until the flag is cleared again.
        if (!ConstantUtils.HAS_UPDATE) {
            ShowUpdateInfoDialog dialog = new ShowUpdateInfoDialog();
            dialog.showNoticeDialog(activity, event.bean);
            ConstantUtils.HAS_UPDATE = true;
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 触发 消息未读数 更新事件 (true时先接口拉取后更新，false时直接置0) */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final FeedbackMsgReadEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // The whole handler does nothing unless the locale configuration enables the WebIM menu
        // switch.
        if (LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_WEBIM)) {
            if (event.isGoReadOrClean) {
                // Unread count is requested with the current user's id; the response is observed
                // on the main thread because it updates the adapter.
                WebIMRequest.getInstance()
                        .getUnreadNum(String.valueOf(UsManagerHelper.getUcNotChecked()
                                .getCurrentUser().getUserId()))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<WebIMUnReadResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                String err = e.getMessage();
                                // An error whose message is exactly "USER_NO_LOGIN" also shows the
                                // not-logged-in toast; every error is logged.
                                if ("USER_NO_LOGIN".equals(err)) {
                                    ToastHelper.showShortToast(activity, R.string.notlogin);
                                }
                                Log.e("客服未读消息数", err);
                            }

                            @Override
                            public void onNext(WebIMUnReadResponse webIMUnReadResponse) {
                                Log.e("客服未读消息数", "unread:" + webIMUnReadResponse.unread);
                                // The count is stored both in the feedback list item and in the
                                // static FeedbackMsgHintShowEvent.sUnRead, so other readers see
                                // the same value.
                                mAdapter.getFeedBackItem().msg = webIMUnReadResponse.unread;
                                mAdapter.notifyDataSetChanged();
                                FeedbackMsgHintShowEvent.sUnRead = webIMUnReadResponse.unread;
                            }
                        });

            } else {
                // A false flag clears the count locally without a request.
                mAdapter.getFeedBackItem().msg = 0;
                mAdapter.notifyDataSetChanged();
                FeedbackMsgHintShowEvent.sUnRead = 0;
            }
        }
    }



    /**
     * reocr request
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StartOCREvent event) {
        // A re-OCR request takes the same route as the OCR menu entry.
        startOCR();
    }

    /**
     * 等级升级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountLevelRefreshEvent event) {
        refreshLevelView();
    }

    @Override
    public void setPresenter(IMainMenuFragmentContract.mPresenter presenter) {
    }

    @Override
    public FragmentActivity getCurrentActivity() {
        return null;
    }

    /**
     * Shows the logged-out header if the session has ended, otherwise shows the user header and
     * then resolves the third-party account type before filling it.
     */
    @Override
    public void hasLogin(final String avatarUrl, final String userName) {
        if (!App.isLogin()) {
            showLoginedView(false);
            return;
        }
        showLoginedView(true);

        // just(null) plus flatMap defers the getThirdPartyType call until subscription, so with
        // subscribeOn(io) it runs on an io thread, while results arrive on the main thread.
        Observable.just(null)
                .flatMap(new Func1<Object, Observable<UserAccountView.AccountType>>() {
                    @Override
                    public Observable<UserAccountView.AccountType> call(Object o) {
                        return UserThirdParties.getThirdPartyType();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserAccountView.AccountType>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failure of the type lookup still fills the header; afterGetUserInfo
                        // reads UserThirdParties' static fields rather than the emitted value.
                        // Login is checked again because the user may have logged out while the
                        // lookup ran.
                        Log.e(TAG, e.getMessage());
                        if (!App.isLogin()) {
                            return;
                        }
                        MainMenu.this.afterGetUserInfo(avatarUrl, userName);
                    }

                    @Override
                    public void onNext(UserAccountView.AccountType accountType) {
                        if (!App.isLogin()) {
                            return;
                        }
                        MainMenu.this.afterGetUserInfo(avatarUrl, userName);
                    }
                })
        ;

    }

    private void afterGetUserInfo(String avatarUrl, String userName) {
        // The avatar URL is kept globally for other screens.
        GlobalParams.userAvatar = avatarUrl;

        TextView accountIcon = (TextView) getViewById(R.id.img_account_icon);
        TextView accountId = (TextView) getViewById(R.id.txt_account_id);
        accountIcon.setBackgroundResource(UserThirdParties.thirdIconResId);
        accountIcon.setText(UserThirdParties.thirdIconTxt);
        // The third-party platform text takes precedence; the app account is shown only when it is
        // empty.
        accountId.setText(UserThirdParties.thirdPlat.isEmpty() ? App.getAccount()
                : UserThirdParties.thirdPlat);

        // A null name is treated like an empty one: the name layout is hidden.
        if (userName != null) {
            final TextView userNameTextView = (TextView) getViewById(R.id.tv_main_menu_user_name);
            userNameTextView.setText(userName);
            //判断是否需要添加昵称
            onNickNameEmpty(userName.isEmpty());
        } else {
            onNickNameEmpty(true);
        }

        // A null URL leaves whatever image is already set. Both disk and memory caching are off,
        // so a new picture at an unchanged URL is fetched again. Placeholder and error fall back
        // to the default sculpture drawable, and the circle transform crops the image.
        if (avatarUrl != null) {
            Glide.with(activity)
                    .load(avatarUrl)
                    .placeholder(R.drawable.img_icon_sculpture)
                    .error(R.drawable.img_icon_sculpture)
                    .transform(new GlideCircleTransform(activity))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .skipMemoryCache(true)
                    .into((ImageView) getViewById(R.id.slidingmenu_photo));
        }
    }

    /**
     * Three cases: logged in loads the header asynchronously, a logged-out shortcut launch raises
     * the app factory login event, and anything else shows the logged-out header.
     */
    public void checkUserLogin() {
        if (App.isLogin()) {
            // The nickname is read now, before the asynchronous icon request, and passed unchanged
            // to hasLogin.
            final String nickName = App.getNickName();
            App.getHeadIcon().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {

                }

                // Errors from the head icon request are ignored, so the header keeps whatever
                // state it had.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String iconUrl) {
                    // Checked again because the icon may arrive after a logout.
                    if (App.isLogin()) {
                        MainMenu.this.hasLogin(iconUrl, nickName);
                    }
                }
            });
        } else if (GlobalParams.fromShortCutLaunch) {
            MapScriptable map = new MapScriptable();
            // Event parameters are passed as given: type 0 and no forced guest login.
            map.put("type", 0);
            map.put("guest_login_force", false);
            AppFactory.instance().triggerEvent(activity, "uc_start_page_login", map);
        } else {
            this.notLogin();
        }
    }

    @Override
    public void notLogin() {
        this.showLoginedView(false);
    }

    @Override
    public void displayLocalPPT(List<FileInfo> fileInfoList) {

    }

    @Override
    public void showLoadProgress() {

    }

    @Override
    public void dismissLoadProgress() {

    }

    @Override
    public void showToast() {

    }






    /** 创建快捷方式 */
    private void createShortcut() {
        String name = activity.getString(R.string.ppt101_app_name);

        // The app name identifies the shortcut, so a second request only shows the duplicate
        // toast.
        boolean has = ShortcutHelp.hasShortCut(activity, name);

        if (has) {
            ToastHelper.showShortToast(activity, R.string.send_desktop_shortcut_duplicate);
        } else {
            ShortcutHelp.createShortCut(activity, TransparentMainActivity.class, name);
            ToastHelper.showShortToast(activity, R.string.send_desktop_shortcut_success);
        }
    }

    /** share app */
    private void share() {
        // Share title and description come from string resources, while the icon and target site
        // come from AppConfigManager.
        String title = App.context().getString(R.string.ppt101_app_name);
        String desc = App.context().getString(R.string.about_share_desc);
        String iconUrl = AppConfigManager.getInstance().getShareAppIcon();
        String webSite = AppConfigManager.getInstance().getShareWebSite();
        SocialShareHelper.share(activity, title, desc, iconUrl, webSite);
    }



    /**
     * Shown when a connected PC cannot do file transfer. The non-default button only closes the
     * dialog; the default one opens TransferPPTActivity and records the same file-transfer
     * analytics event as the normal path.
     */
    public void showFileTransferVersionTipsDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(activity);
        dialogBuilder.setContent(activity.getString(R.string.file_transfer_pc_low_version_tips));
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return activity.getString(R.string.dlg_understand);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return activity.getString(R.string.file_transfer_inter_low_version);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                activity.startActivity(new Intent(activity, TransferPPTActivity.class));
                DataAnalysisHelper.getInstance().eventGotoFileTrans(1);
            }
        });
        // Any exception from building or showing the dialog is printed, and the dialog is skipped
        // instead of crashing the menu.
        try {
            dialogBuilder.build().show();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    /** OCR start */
    private void startOCR() {
        // Posted as sticky so a subscriber that registers after this call, such as a screen opened
        // later, still receives the request.
        EventBus.getDefault().postSticky(new GotoOcrEvent());
    }

    /**
     * Bridges ListView taps to the subscriber inherited from ThrottleUtil.RegisterSubscriber;
     * onClickEvent is where each tapped item is finally handled.
     */
    public class SubscribeItemClickListener
            extends ThrottleUtil.RegisterSubscriber<SlidingmenuSettingAdapter.SettingItem>
            implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the adapter at the tapped position, not from the clicked view.
            SlidingmenuSettingAdapter.SettingItem settingItem =
                    (SlidingmenuSettingAdapter.SettingItem) parent.getItemAtPosition(position);
            if (subscriber != null) {
                subscriber.onNext(settingItem);
            }
        }

        @Override
        public void onClickEvent(SlidingmenuSettingAdapter.SettingItem item) {
            Log.e("MainMenu", "click");
            switch (item.settingType) {
                case PRIVACY:
                    activity.startActivity(new Intent(activity, PrivacySettingsActivity.class));
                    break;
                case COURSEWARE:
                    activity.startActivity(new Intent(activity, CoursewareLibListActivity.class));
                    break;
                case FILE_TRANSFER:
                    // Receive tips are cleared and the list is redrawn before navigating, so the
                    // badge disappears right away.
                    FileTransferUtil.clearReceiveTipsNumber();
                    mAdapter.notifyDataSetChanged();

                    // The version dialog appears only when connected to a PC without file-transfer
                    // support; when not connected, the record list opens directly.
                    if (GlobalParams.isConnected() && !FileTransferUtil.isSupportFileTransferForPc()) {
                        showFileTransferVersionTipsDialog();
                    } else {
                        PageCtrl.startFileRecordListActivity(activity, null);
                        DataAnalysisHelper.getInstance().eventGotoFileTrans(1);
                    }
                    break;
                case OCR:
                    startOCR();
                    break;
                case FEEDBACK:
                    // Several entries first record a statistics entry with a fixed code before
                    // acting.
                    StatisticalUtil.getInstance().add(new StatisticaInfo(941));
                    Intent intentFeedback = new Intent(activity, UserFeedbackActivity.class);
                    activity.startActivity(intentFeedback);
                    break;
                case ONLINE_SERVICE:
                    StatisticalUtil.getInstance().add(new StatisticaInfo(946));
                    // Online service needs a logged-in user and then a network connection; each
                    // failure shows its own toast and opens nothing.
                    if (!App.isLogin()) {
                        ToastHelper.showShortToast(activity, R.string.notlogin);
                        break;
                    }
                    if (NetworkUtils.isNetConnected(activity)) {
                        // The page URL is built from WebIMRequest's customer service id.
                        AppFactory.instance().getIApfPage().goPage(activity,
                                ConstantUtils.getWebImURL(WebIMRequest.sCustomerServiceId));
                    } else {
                        ToastHelper.showShortToast(activity, R.string.network_error);
                    }
                    break;
                case SHARE:
                    StatisticalUtil.getInstance().add(new StatisticaInfo(942));
                    share();
                    break;
                case SETTING:
                    StatisticalUtil.getInstance().add(new StatisticaInfo(943));
                    activity.startActivity(new Intent(activity, SettingActivity2.class));
                    break;
                case SHORTCUT:
                    createShortcut();
                    break;
                default:
                    break;
            }
        }
    }








    /** 刷新等级显示 */
    private void refreshLevelView() {
        // Level and badge are drawn into llBadge and the head frame into rlPhotoBg only for a
        // logged-in user; when logged out nothing is drawn here.
        if (App.isLogin()) {
            UserTaskBusinessFactory.getInstance().getUserLevelPrivilegeBusiness()
                .showLevelAndBadge(getContext(), llBadge);
            UserTaskBusinessFactory.getInstance().getUserLevelPrivilegeBusiness()
                .showHeadFrame(getContext(), rlPhotoBg);
        }
    }
}
