package com.nd.pptshell.newui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.CustomViewAbove;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.nd.ppt.guide.ViewGuide;
import com.nd.ppt.guide.WindowGuide;
import com.nd.ppt.guide.storage.GuideStateStorage;
import com.nd.pptshell.App;
import com.nd.pptshell.AppService;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.LoadUrlActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.courseware.pptcousesdk.download.api.DownloadService;
import com.nd.pptshell.event.AnswerProcessCloseEvent;
import com.nd.pptshell.event.ConnectFailureEvent;
import com.nd.pptshell.event.ConnectSuccessEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.FeedbackMsgHintShowEvent;
import com.nd.pptshell.event.FeedbackMsgReadEvent;
import com.nd.pptshell.event.FileResumeReceiveExistEvent;
import com.nd.pptshell.event.GotoOcrEvent;
import com.nd.pptshell.event.InteractClassEvent;
import com.nd.pptshell.event.PPTPlayStatusEvent;
import com.nd.pptshell.event.Switch2UnConnectModeEvent;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.event.UserChangeEvent;
import com.nd.pptshell.experience.domain.factory.UserTaskBusinessFactory;
import com.nd.pptshell.experience.domain.interfaces.Callback;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fileintertransmission.util.PopWindowUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.mvpcontract.MainActivityContract;
import com.nd.pptshell.mvpcontract.impl.MainActivityPresenter;
import com.nd.pptshell.newui.adhoc.AdhocPresenter;
import com.nd.pptshell.ocr.service.OcrTimesLimitService;
import com.nd.pptshell.ocr.service.OcrTimesLimitServiceImpl;
import com.nd.pptshell.ocr.ui.activity.CameraActivity;
import com.nd.pptshell.ocr.ui.activity.TextHandleActivity;
import com.nd.pptshell.ocr.utils.NetworkUtil;
import com.nd.pptshell.other.listener.MainActivityInteractionListener;
import com.nd.pptshell.slidemenu.feedback.WebIMBubblePopupWindow;
import com.nd.pptshell.slidemenu.feedback.WebIMCustomerService;
import com.nd.pptshell.slidemenu.feedback.WebIMRequest;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.Page.PageTool;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.interactclass.ResponseInteractHelper;
import com.nd.pptshell.tools.picturecontrast.utils.SystemBarCompat;
import com.nd.pptshell.tools.quickvideo.QuickVideoHelper;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.login.UserLoginActivity;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.ScanQrUtil;
import com.nd.pptshell.common.util.ScreenUtils;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.ThrottleUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.videoquick.bean.VideoInfo;
import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroupCollection;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.umeng.socialize.UMShareAPI;
import com.zbar.lib.camera.CameraManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainNewActivity extends BaseActivity implements
        MainActivityContract.View, MainActivityInteractionListener, PermissionUtils.OnPermissionRequestCallBack {

    private static final String Tag = "MainNewActivity";
    public static final String INTENT_KEY_IS_FIRST_LAUNCH = "IS_FIRST_LAUNCH";

    /**
     * Intent extra carrying OCR text. When a connection succeeds and the extra is non-empty, it is
     * overwritten with "" before the text is forwarded to TextHandleActivity, so each text is
     * delivered at most once.
     */
    public static final String EXTRA_OCR_TEXT = "ocr_text";

    private MainActivityContract.Presenter mPresenter;
    /**
     * The two view modes. mViewMode starts unconnected and changes only in switch2ConnectMode and
     * switch2UnConnectMode, which also swap the fragment in R.id.content_container.
     */
    private static final int MODE_UNCONNECT = 0;
    private static final int MODE_CONTROL_NORMAL = 1;
    private int mViewMode = MODE_UNCONNECT;
    /**
     * Showing only in unconnected mode. It is set to null when switching to connected mode and
     * recreated when switching back, so onMenuScroll checks it for null.
     */
    private CreateConnectionNewFragemnt connectListFragment;
    /**
     * Reused if still non-null when entering connected mode, and cleared to null on the way back
     * to unconnected mode.
     */
    private HostNewFragment hostFragment;
    private MainMenu menu;
    /**
     * Set to true while an OCR quota request is in flight, so a second GotoOcrEvent does not start
     * another request. Each onError and onNext branch clears it.
     */
    private boolean mIsLockOcr;
    /**
     * Set by showUserChange and read later by showSyncDialogRunnable, so the dialog uses the most
     * recent user even when several events arrive within the 500 ms delay.
     */
    public static CurrentUser currentUser;

    //是否接收同步PPT
    public static boolean isAcceptSyncPpt = false;

    /**
     * Receives the converted quick-video result in onActivityResult.
     */
    private QuickVideoHelper helper;
    /**
     * Last quick-video result and its file name, both filled in onActivityResult.
     */
    VideoInfo videoInfo = null;
    String videoName = "";
    /**
     * Serves both as the menu's open listener and as the throttled subscriber set up in initViews.
     */
    private SubscribeMenuButtonClick menuButtonClick = new SubscribeMenuButtonClick();
    /**
     * Bound to the main looper, so posted runnables can touch views. Every runnable still pending
     * here is dropped in onDestroy.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Separate subscriber object, so connect success is handled whether or not the activity itself
     * is registered. It is registered at the very start of onCreate and unregistered in onDestroy.
     */
    private OnConnectSucListener onConnectSucListener = new OnConnectSucListener();
    /**
     * Set to false once the storage-denied dialog has been shown.
     */
    private boolean isFirstDenyAppPermission = true;

    /**
     * Created lazily by getOcrTimesLimitService on the first OCR request.
     */
    private OcrTimesLimitService mOcrTimesLimitService;
    /**
     * Kept so that showAgreePrivacy does not open a second consent dialog while one is still
     * showing.
     */
    private Dialog mPrivacyDialog;
    private AdhocPresenter mAdhocPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // EventBus throws if the same subscriber is registered twice, hence the check. Because the
        // handler is sticky and runs on the main thread, a ConnectSuccessEvent that was already
        // posted is delivered right here, before menu exists. That is why the handler checks menu
        // for null and then skips the switch to connected mode.
        if (!EventBus.getDefault().isRegistered(onConnectSucListener)) {
            EventBus.getDefault().register(onConnectSucListener);
        }
        // 进来一次就要断开一次，注销了也进来
        if (GlobalParams.isConnected()) {
            Log.w("连接相关log", "上一次连接未关闭，先进行关闭操作");
            // Any connection left from an earlier session is closed first, so the activity always
            // starts in unconnected mode, which matches the initial mViewMode.
            GlobalParams.disconnectConnection(true);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);

        // Must run before the presenter and the views are created, so that the screen sizes in
        // ConstantUtils are already filled when they are read.
        initData();
        mPresenter = new MainActivityPresenter(this);
        // Paired with unsubscribe in onDestroy.
        mPresenter.subscribe();

        helper = new QuickVideoHelper(this);

        initViews();
        // 老师端开始
        ConstantUtils.isLand = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        startService(new Intent(mContext, AppService.class));

        startService(new Intent(mContext, DownloadService.class));

        //请求customerServiceId
        requestCustomerServiceId();

        //获取登录用户待办任务列表
        getUserTaskList();
        mAdhocPresenter = new AdhocPresenter();
        // Paired with destroy in onDestroy.
        mAdhocPresenter.create(this);
        // 老师端结束
        Log.d("######", "MainNewActivity End!!!");

        // When privacy consent is still needed, only the consent dialog is shown, and both of its
        // buttons call checkAppPermission. Either branch therefore ends in that call.
        if (App.getApp().isNeedShowPrivacy()) {
            showAgreePrivacy();
        } else {
            checkAppPermission();
        }
    }

    /**
     * 请求web客服id
     */
    private void requestCustomerServiceId() {
        // Requested only for a logged-in user and only where the locale configuration enables the
        // web IM switch.
        if (App.isLogin() && LocaleAnalysis.getInstance().isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_WEBIM)) {
            WebIMRequest.getInstance().getWebImCustomerServiceId().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<WebIMCustomerService>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // Any error counts as a token failure when the stored MAC token is incomplete.
                    // The user is then forced out, and after 500 ms checkUserLogin refreshes the
                    // menu's login display on the main looper.
                    if (isTokenFailed()) {
                        UCManager.getInstance().logoutForce();
                        App.setLogin(false);
                        //重新登录
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                checkUserLogin();
                            }
                        }, 500);
                    }

                    Log.e("GET_SERVICE_USER_ID", e.getMessage());
                }

                @Override
                public void onNext(WebIMCustomerService webIMCustomerService) {
                    // Stores the numeric user id as a string in a static field, for example 1024
                    // becomes "1024".
                    WebIMRequest.sCustomerServiceId = "" + webIMCustomerService.user_id;
                }
            });
        }
    }

    /**
     * Returns true unless a current user exists whose MAC token has both a non-empty MAC key and a
     * non-empty access token. A missing user, a missing token or either string empty counts as
     * failed.
     */
    private boolean isTokenFailed() {
        boolean isFailed = true;
        if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getMacToken() != null) {
            MacToken macToken = UCManager.getInstance().getCurrentUser().getMacToken();
            if (!TextUtils.isEmpty(macToken.getMacKey()) && !TextUtils.isEmpty(macToken.getAccessToken())) {
                isFailed = false;
            }
        }
        return isFailed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so that onResume and the connect-success handler read the
        // extras of the latest launch, not the one that created the activity.
        setIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Only ever sets the flag to true; nothing here resets it to false.
        if (SystemBarCompat.checkDeviceHasNavigationBar(this)) {
            ConstantUtils.isHasNavigationBar = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        //「全部连接」灯塔：关闭侧滑菜单
        boolean isCloseMenu = getIntent().getBooleanExtra("is_menu_open", false); // 侧滑菜单关闭标志
        // Each intent flag is acted on once and then reset to false in the intent, so later
        // resumes with the same intent do not close or reopen the menu again.
        if (isCloseMenu && menu != null && menu.isMenuShowing()) {
            menu.closeMenu();
            getIntent().putExtra("is_menu_open", false);
        }

        //进入『移动同辅」栏目
        boolean isForceOpenMenu = getIntent().getBooleanExtra("is_force_open_menu", false);
        if (isForceOpenMenu && menu != null && !menu.isMenuShowing()) {
            menu.toggle();
            getIntent().putExtra("is_force_open_menu", false);
            // Forcing the menu open would sit under the main-page guide, so the guide is dismissed
            // when it is showing.
            if (WindowGuide.mainPageGuideView != null && WindowGuide.mainPageGuideView.isGuideShow()) {
                WindowGuide.dismissMainPageGuide(MainNewActivity.this);
            }
        }

        // 连接失败后再次进入应用时弹出连接失败动画。
        if (!GlobalParams.isConnected() && mViewMode != MODE_UNCONNECT && !isFailureDialogShowing()
                && !isLinkingDialogShowing() && !isLoadingDialogShowing()) {

            EventBus.getDefault().postSticky(new ConnectFailureEvent());
        }

        // 老师端开始
        if (mViewMode == MODE_UNCONNECT) {
            // 切换到未连接界面恢复竖屏旋转
            if (!ScreenUtils.getScreenOrientation(this)) {
                ScreenUtils.changeScreenOrientation(this, Configuration.ORIENTATION_PORTRAIT);
            }
        }

        // 横屏时隐藏系统bar
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    if (ConstantUtils.isLand) {
                        hideSystemUI();
                    }
                }
            }
        }, 200);
        // 老师端结束
    }

    private void initViews() {
        menu = new MainMenu(this);
        menu.setOnOpenListener(menuButtonClick);
        // On close the shared open flag is refreshed, the file-receive bubble is shown again and
        // the feedback hint is re-posted sticky. The bubble is dismissed while the menu is open,
        // so this brings it back.
        menu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                ConstantUtils.MENU_OPEN_STATUS = menu.isMenuShowing();
                showFileReceiveTipPop();
                EventBus.getDefault().postSticky(new FeedbackMsgHintShowEvent());
            }
        });

        menu.getmViewAbove().setOnScrollListener(new CustomViewAbove.OnScrollListener() {
            @Override
            public void onScroll(float offset) {

                // Every scroll offset reaches onMenuScroll, which turns the connection list's
                // animation on or off.
                onMenuScroll(offset);
            }
        });

        //通过订阅的方式，更安全的实现限制用户一秒内多次点击
        ThrottleUtil.throttleClick(menuButtonClick, 1000);

        //创建连接界面放到FrameLayout中
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        connectListFragment = new CreateConnectionNewFragemnt();
        // The fragment is tagged with its simple class name. A plain commit is used because this
        // runs inside onCreate, before any state is saved.
        mTransaction.replace(R.id.content_container, connectListFragment, CreateConnectionNewFragemnt.class.getSimpleName()).commit();
    }

    private void initData() {

        // 获取屏幕大小，包括导航栏
        DisplayMetrics metrics = new DisplayMetrics();
        Display mDisplay = getWindowManager().getDefaultDisplay();
        mDisplay.getMetrics(metrics);
        ConstantUtils.SCREEN_WIDTH = metrics.widthPixels;
        ConstantUtils.SCREEN_HEIGHT = metrics.heightPixels;
        // Real sizes default to the usable sizes and are overwritten only if getRealMetrics
        // succeeds. If the reflection fails, the stack trace is printed and both pairs stay equal.
        // On a phone whose navigation bar is 120 px tall, usable height 1920 becomes real height
        // 2040.
        ConstantUtils.SCREEN_REAL_WIDTH = ConstantUtils.SCREEN_WIDTH;
        ConstantUtils.SCREEN_REAL_HEIGHT = ConstantUtils.SCREEN_HEIGHT;
        // 只针对大于android4.2的手机才有效
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",
                    DisplayMetrics.class);
            // getRealMetrics writes into the same metrics object, so after this call widthPixels
            // and heightPixels hold the real size.
            method.invoke(mDisplay, metrics);
            ConstantUtils.SCREEN_REAL_WIDTH = metrics.widthPixels;
            ConstantUtils.SCREEN_REAL_HEIGHT = metrics.heightPixels;
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, so the orientation matches the mode again after
        // another screen changed it.
        checkScreenOrientation();
        // 每次从后台切回来都检查一下是否有用户登录过了
        if (menu != null) {
            menu.checkUserLogin();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.unsubscribe();

        // Resets the saved login-tip state to NONE whenever the activity is destroyed.
        GuideStateStorage.saveLoginTipState(this, GuideStateStorage.NONE);

        //退出登录时，清空任务数据
        UserTaskBusinessFactory.getInstance().getTaskScheduleBusiness().clearTaskCache();
        //关闭待办任务列表定时请求
        UserTaskBusinessFactory.getInstance().getTaskSystemBusiness().cancelTaskListTimingRequest();

        mAdhocPresenter.destroy();
        // Drops pending runnables such as mSwitchUnConnectRun and showSyncDialogRunnable, so none
        // of them runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);

        if (EventBus.getDefault().isRegistered(onConnectSucListener)) {
            EventBus.getDefault().unregister(onConnectSucListener);
        }
    }

    private void checkUserLogin() {
        if (App.isLogin()) { //调用登录
            // The icon URL is fetched asynchronously, and onNext checks the login state again
            // because it may have changed meanwhile. Errors are ignored, which leaves the menu's
            // current display unchanged.
            App.getHeadIcon().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(String iconUrl) {
                    if (App.isLogin()) {
                        menu.hasLogin(iconUrl, App.getNickName());
                    } else {
                        menu.notLogin();
                    }
                }
            });
        } else {
            menu.notLogin();
        }
    }

    /**
     * Unconnected mode always forces portrait. Connected mode follows ConstantUtils.isLand,
     * rotating only when the current orientation disagrees with it.
     */
    private void checkScreenOrientation() {
        if (mViewMode == MODE_UNCONNECT) {
            if (!ScreenUtils.isPortOrientation(this)) {
                ScreenUtils.changeToPortrait(this);
            }
        } else if (mViewMode == MODE_CONTROL_NORMAL) {
            if (ConstantUtils.isLand) {
                if (ScreenUtils.isPortOrientation(this)) {
                    ScreenUtils.changeToLandScape(this);
                }
            } else {
                if (!ScreenUtils.isPortOrientation(this)) {
                    ScreenUtils.changeToPortrait(this);
                }
            }
        }
    }


    /**
     * Takes effect only from unconnected mode, and only while GlobalParams still reports a
     * connection. Otherwise it just logs an error. commitAllowingStateLoss is used because the
     * call comes from event callbacks that may arrive after onSaveInstanceState, where a plain
     * commit throws IllegalStateException.
     */
    private void switch2ConnectMode() {
        if (mViewMode == MODE_UNCONNECT) {
            if (GlobalParams.isConnected()) {
                closeDrawer();
                FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
                if (hostFragment == null) {
                    hostFragment = new HostNewFragment();
                }
                mTransaction.replace(R.id.content_container, hostFragment, HostNewFragment.class.getSimpleName()).commitAllowingStateLoss();
                connectListFragment = null;
                mViewMode = MODE_CONTROL_NORMAL;
            } else {
                Log.e(Tag, "switch2ConnectMode Error：连接断开");
            }
        }
    }

    /**
     * Returns to portrait and to the connection list, and does nothing when already unconnected.
     * The fragment is recreated because switch2ConnectMode nulled it.
     */
    private void switch2UnConnectMode() {
        if (mViewMode != MODE_UNCONNECT) {
            closeDrawer();
            if (mViewMode != MODE_UNCONNECT) {
                if (!ScreenUtils.getScreenOrientation(this)) {
                    ScreenUtils.changeScreenOrientation(this, Configuration.ORIENTATION_PORTRAIT);
                }
            }

            // The landscape flag is reset, so later orientation checks and touch handling treat
            // the screen as portrait.
            ConstantUtils.isLand = false;
            FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
            if (connectListFragment == null) {
                connectListFragment = new CreateConnectionNewFragemnt();
            }
            mTransaction.replace(R.id.content_container, connectListFragment, CreateConnectionNewFragemnt.class.getSimpleName()).commitAllowingStateLoss();
            hostFragment = null;
            mViewMode = MODE_UNCONNECT;
        }
    }

    private void closeDrawer() {
        // showContent slides the menu away so the newly swapped fragment is visible.
        menu.showContent();
    }

    private boolean checkServerConnected() {
        return TalkWithServer.getInstance().isInited();
    }

    @Override
    public void setPresenter(MainActivityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onTitleBarLeftClick() {
        menu.toggle();
    }

    @Override
    public void onTitleBarRightClick() {
    }

    /**
     * The list's animation stays on only when the menu is fully closed (offset 0 and not showing).
     * Any partial slide turns it off. In connected mode the fragment is null, so nothing happens.
     */
    @Override
    public void onMenuScroll(float offset) {
        if (connectListFragment != null) {
            if (offset == 0 && !menu.isMenuShowing()) {
                if (!connectListFragment.isAnimEnable()) {
                    connectListFragment.setAnimEnabled(true);
                }
            } else {
                if (connectListFragment.isAnimEnable()) {
                    connectListFragment.setAnimEnabled(false);
                }
            }
        }
    }

    @Override
    public void toast(String msg) {
        // Empty or null messages are dropped. The resource-id overload resolves the string first,
        // so an empty resource also shows nothing.
        if (!TextUtils.isEmpty(msg)) {
            ToastHelper.showShortToast(this, msg);
        }
    }

    @Override
    public void toast(int strResId) {
        toast(getString(strResId));
    }

    private void checkAppPermission() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Android reports an interrupted request with empty arrays, which lands in the
        // warning-toast branch. Codes 256, 257 and 259 go to PermissionUtils, which calls back
        // onPermissionsGranted or onPermissionsDenied on this object. Every other code goes to
        // whichever fragment belongs to the current mode, and only if that fragment is visible.
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == 256 || requestCode == 257) {
                PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);

            } else if (requestCode == 259) {
                PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);
            } else {
                if (mViewMode == MODE_UNCONNECT) {
                    if (connectListFragment.isVisible()) {
                        connectListFragment.dealRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                } else {
                    if (hostFragment.isVisible()) {
                        // 老师端功能
                        hostFragment.dealRequestPermissionsResult(requestCode, permissions, grantResults);
                    }
                }
            }
        } else {
            ToastHelper.showShortToast(this, MainNewActivity.this.getString(R.string.permission_exception_occurred));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Codes 256 and 257 both prepare storage and refresh the avatar, and differ only in the
        // poster flag passed to startCreateLink. Granting 259 needs no action here.
        switch (requestCode) {
            case 256:
                ConstantUtils.initSd();

                mPresenter.updateUserAvater();

                //开始建立连接，不带海报模式
                ScanQrUtil.startCreateLink(this, false);
                break;
            case 257:
                ConstantUtils.initSd();

                mPresenter.updateUserAvater();

                //开始建立连接，带海报模式
                ScanQrUtil.startCreateLink(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        // A storage denial (256 or 257) shows an explanatory dialog whose single button closes it
        // and then calls checkAppPermission. A denial of 259 only shows a toast.
        switch (requestCode) {
            case 256:
            case 257:
                DialogBuilder builder = new DialogBuilder(this);
                builder.setTitle(getString(R.string.common_prompt))
                        .setContent(getString(R.string.permission_writestorage_need_warn))
                        .addButton(new IButton() {

                            @Override
                            public String getLabel() {
                                return getString(R.string.common_iknow);
                            }

                            @Override
                            public boolean isDefault() {
                                return false;
                            }

                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                                checkAppPermission();
                            }
                        })
                        .show();

                isFirstDenyAppPermission = false;
                break;

            case 259:
                ToastHelper.showShortToast(this, R.string.no_permisstion_use_power_saving_mode);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(Tag, "requestCode=" + requestCode + "; resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // CommonUtils sees every result first. After that, mode-dependent handling runs, and the
        // share API always gets the result last.
        CommonUtils.onActivityResult(this, requestCode, resultCode, data);

        // In unconnected mode the video result and the host fragment are both skipped. In
        // connected mode, code 219 carries a VideoInfo extra, and every other code is forwarded to
        // the host fragment.
        if (mViewMode != MODE_UNCONNECT) { // 未连接界面不能背景办公
            if (requestCode == 219) {
                if (data != null) {

                    videoInfo = (VideoInfo) data.getSerializableExtra("video_info");
                    if (null != videoInfo) {
                        // This is a different VideoInfo class from the one in the extra, hence the
                        // fully qualified name. Its fields are copied one by one.
                        com.nd.pptshell.tools.quickvideo.VideoInfo info = new com.nd.pptshell.tools.quickvideo.VideoInfo();
                        //通知pc视频的路径
                        info.setPath(videoInfo.getVideoFilePath());
                        info.setDuration(videoInfo.getVideoDuration());
                        info.setThumbPath(videoInfo.getVideoThumbImgPath());
                        info.setSize(videoInfo.getVideoSize());

                        videoName = getFileName(videoInfo.getVideoFilePath());
                        info.setDisplayName(videoName);
                        helper.QuickVideoBusiness(info);
                        // The video row must be inserted before the thumbnail, because
                        // insertVideoToMediaStore sets videoId and insertVideoThumbToMediaStore
                        // reuses it to link the thumbnail to that video. Both inserts are skipped
                        // without storage permission.
                        if (PermissionUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //退出快速录像时，将数据库中数据插入MediaStore
                            insertVideoToMediaStore(this, videoInfo.getVideoFilePath(), 0, videoInfo.getVideoDuration(), videoInfo.getWidth(), videoInfo.getHeight());
                            insertVideoThumbToMediaStore(this, videoInfo.getVideoThumbImgPath());
                        }
                    }
                }

            } else {
                if (hostFragment != null) {
                    hostFragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shared between the two MediaStore inserts. It is written in initCommonContentValues and read
     * when the thumbnail row is inserted.
     */
    int videoId = 0;  //用一个独立的id来获取
    private ContentValues initCommonContentValues(File saveFile) {
        ContentValues values = new ContentValues();
        // The value is the millisecond clock. videoId keeps its int cast, and the date columns
        // divide it by 1000, for example 5,250 ms stores 5 seconds.
        long currentTimeInSeconds = System.currentTimeMillis();
        videoId = (int) currentTimeInSeconds;
        values.put(MediaStore.Video.Media.TITLE, saveFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, saveFile.getName());
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeInSeconds / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeInSeconds / 1000);
        values.put(MediaStore.Video.Media.DATA, saveFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, saveFile.length());
        return values;
    }

    /**
     * 在MediaStore中插入视频信息。
     *
     * @param context
     * @param filePath        插入MediaStore的文件路径
     * @param createTimeMilli 视频创建时间毫秒
     * @param duration        视频时长毫秒
     * @param videoWidth      视频宽
     * @param videoHeight     视频高
     */
    public void insertVideoToMediaStore(Context context, String filePath, long createTimeMilli,
                                        long duration, int videoWidth, int videoHeight) {
        // A missing file ends the call before anything is inserted.
        if (!FileUtils.isFileExist(filePath))
            return;

        long createTime = createTimeMilli;
        // A non-positive time means "now". The quick-video path passes 0, so there DATE_TAKEN is
        // always the current millisecond time.
        if (createTime <= 0) {
            createTime = System.currentTimeMillis();
        }

        File saveFile = new File(filePath);
        ContentValues values = initCommonContentValues(saveFile);
        values.put(MediaStore.Video.Media.DATE_TAKEN, createTime);
        values.put(MediaStore.Video.Media.DURATION, duration);
    	values.put(MediaStore.Video.Media._ID, videoId); // 为了能获取到系统中关联特定文件的内容,这里要加进去

        // Width and height are added only above API 16 and only when positive, so unknown sizes of
        // 0 are left out of the row.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (videoWidth > 0) {
                values.put(MediaStore.Video.Media.WIDTH, videoWidth);
            }
            if (videoHeight > 0) {
                values.put(MediaStore.Video.Media.HEIGHT, videoHeight);
            }
        }
        // The MIME type is always video/mp4, whatever the file's extension.
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    public void insertVideoThumbToMediaStore(Context context, String videoThumbPath) {
        // A missing thumbnail file is skipped. Otherwise the thumbnail row points at the video
        // through the videoId left by the last video insert.
        if (!FileUtils.isFileExist(videoThumbPath))
            return;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Thumbnails.DATA, videoThumbPath);
        values.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoId);
        context.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * 取路径中最后一个"/"之后的文件名，没有"/"时返回空串
     */
    @NonNull
    private String getFileName(String temp) {

        String last = "";
        // For example, "/sdcard/v/a.mp4" gives "a.mp4", "a.mp4" gives "", and a path ending in "/"
        // gives "". A null path throws NullPointerException.
        int splitIndex = temp.lastIndexOf("/");
        if (splitIndex != -1) {
            last = temp.substring(splitIndex + 1);
        }
        return last;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only in connected mode, volume up turns to the next page and volume down to the previous
        // one. Returning true consumes the key, so the volume itself does not change. In any other
        // mode the keys keep their normal behaviour.
        if (mViewMode == MODE_CONTROL_NORMAL) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    PageTool.toNextPage();
                    return true;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    PageTool.toPrePage();
                    return true;

                default:
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On ACTION_DOWN the system bars are hidden again in landscape connected mode, in case a
        // touch brought them back. On ACTION_UP the host fragment is notified. The event always
        // continues to super.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (ConstantUtils.isLand) {
                //只在横屏，控灯界面下隐藏系统栏
                if (mViewMode == MODE_CONTROL_NORMAL) {
                    hideSystemUI();
                }
            }

        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mViewMode != MODE_UNCONNECT && hostFragment != null) {
                hostFragment.onNewTouchEvent();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (menu != null) {
            // The menu is closed first if it is open. Only when closeMenu reports it did not close
            // anything does the back key act on the screen. Unconnected mode moves the task to the
            // background rather than finishing. Connected mode first lets the host fragment
            // consume the key, and shows the disconnect confirmation only if it does not.
            if (!menu.closeMenu()) {
                if (mViewMode == MODE_UNCONNECT) { // 未连接时返回直接退出应用
                    moveTaskToBack(true);
                } else {
                    // 已连接时退出连接有一个二次确认弹窗
                    if (!hostFragment.close()) {
                        showDisconnectionDialog();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i(Tag, "onConfigurationChanged");
        // 获取屏幕大小，包括导航栏
        DisplayMetrics metrics = new DisplayMetrics();
        Display mDisplay = getWindowManager().getDefaultDisplay();
        mDisplay.getMetrics(metrics);
        ConstantUtils.SCREEN_WIDTH = metrics.widthPixels;
        ConstantUtils.SCREEN_HEIGHT = metrics.heightPixels;
        Log.i(Tag, "SCREEN_WIDTH=" + ConstantUtils.SCREEN_WIDTH);
        Log.i(Tag, "SCREEN_HEIGHT=" + ConstantUtils.SCREEN_HEIGHT);

        ConstantUtils.SCREEN_REAL_WIDTH = ConstantUtils.SCREEN_WIDTH;
        ConstantUtils.SCREEN_REAL_HEIGHT = ConstantUtils.SCREEN_HEIGHT;
        // 只针对大于android4.2的手机才有效
        try {
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics",
                    DisplayMetrics.class);
            method.invoke(mDisplay, metrics);
            ConstantUtils.SCREEN_REAL_WIDTH = metrics.widthPixels;
            ConstantUtils.SCREEN_REAL_HEIGHT = metrics.heightPixels;
        } catch (ClassNotFoundException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The landscape flag follows the new orientation. Landscape hides the system bars and
        // portrait shows them.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ConstantUtils.isLand = true;
            hideSystemUI();
        } else {
            ConstantUtils.isLand = false;
            showSystemUI();
        }
        super.onConfigurationChanged(newConfig);
        // Sliding is disabled in landscape and the toolbar guide is shown with the file bubble
        // dismissed. Portrait re-enables sliding, dismisses the guide and shows the bubble again.
        menu.closeMenu();
        if (ConstantUtils.isLand) {
            menu.setSlidingEnabled(false);
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            ViewGuide.showToolBarGuide(this, decorView);

            dismissFileReceiveTipPop();

        } else {
            menu.setSlidingEnabled(true);
            ViewGuide.dismissToolsBarGuide((ViewGroup) getWindow().getDecorView());
            showFileReceiveTipPop();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(Switch2UnConnectModeEvent event) {
        // Sticky, so a switch request posted while the activity was not registered is still
        // applied when it registers.
        switch2UnConnectMode();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ToolGroupCollection event) {
        menu.updateMenuListFromPC(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(DisconnectEvent event) {
        Log.w(Tag, "主画面收到断开连接事件");
        // Clears the shared recording flag and asks the class-session side to stop through an
        // AnswerProcessCloseEvent.
        ConstantUtils.SOUND_RECORD_STATUS = false;
        Log.w(Tag, "CreateLinkFailureEvent_endAP");

        //发送事件，在上课功能那端执行停止上课的操作
        AnswerProcessCloseEvent eventEnd = new AnswerProcessCloseEvent(AnswerProcessCloseEvent.EndState.EndPPTPlay);
        EventBus.getDefault().post(eventEnd);

        if (menu != null) {
            menu.updateMenuList();
        }

        // Removing the pending run first keeps only one switch pending, with the ten seconds
        // counted from the latest event. Disconnects at 0 s and 4 s give a single check at 14 s.
        // The run checks the connection again, so reconnecting in time cancels the switch in
        // effect.
        mHandler.removeCallbacks(mSwitchUnConnectRun);
        mHandler.postDelayed(mSwitchUnConnectRun, 10000);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PPTPlayStatusEvent event) {
        if (menu != null) {
            menu.updateMenuList();
        }
    }

    //退出连接二次确定遮罩界面
    public void showDisconnectionDialog() {
        // Captured when the dialog opens, so the confirm analytics can report how long the user
        // took to decide.
        final long beginTime = System.currentTimeMillis();
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(getString(R.string.dlg_cutoff_connection_ensure));
        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_no);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                DataAnalysisHelper.getInstance().eventDisconnectionCancel();
            }
        });
        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_yes);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // Confirming disconnects, restores the system bars and switches to unconnected
                // mode at once, without waiting for the ten-second DisconnectEvent timer.
                GlobalParams.disconnectConnection(true);
                showSystemUI();
                switch2UnConnectMode();

                long endTime = System.currentTimeMillis();
                DataAnalysisHelper.getInstance().eventDisconnectionConfirm(beginTime, endTime);
            }
        });
        builder.show();
        DataAnalysisHelper.getInstance().eventDisconnection();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(InteractClassEvent event) {
        // The sticky copy is removed, so the event is handled once. A new ResponseInteractHelper
        // is created for each event.
        EventBus.getDefault().removeStickyEvent(event);
        ResponseInteractHelper helper = new ResponseInteractHelper();
        helper.onEvent(event, MainNewActivity.this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showUserChange(UserChangeEvent event) {
        currentUser = event.currentUser;

        // The sticky event is removed and the dialog scheduled only when the main-page guide is
        // done or the screen is not portrait. Otherwise the event stays sticky, so it can be
        // delivered again on a later registration. The 500 ms post replaces any earlier pending
        // one.
        if (GuideStateStorage.loadMainPageState(mContext) == GuideStateStorage.DONE || !ScreenUtils.isPortOrientation(mContext)) {
            EventBus.getDefault().removeStickyEvent(UserChangeEvent.class);
            mHandler.removeCallbacks(showSyncDialogRunnable);
            mHandler.postDelayed(showSyncDialogRunnable, 500);
        }
    }

    private Runnable showSyncDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // The guide and orientation conditions are checked again at run time, because they may
            // have changed during the 500 ms delay.
            if (!isFinishing()) {
                if (GuideStateStorage.loadMainPageState(mContext) == GuideStateStorage.DONE
                        || !ScreenUtils.isPortOrientation(mContext)) {
                    showSyncAccountDialog(currentUser);
                }
            }
        }
    };


    //文件接收传输通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TransferFileEvent event) {
        if (event.fileEntry == null) {
            Log.e(Tag, "MainNewActivity TransferFileEvent fileEntry is Null");
        } else {
            Log.i(Tag, "TransferFileEvent filename: " + event.fileEntry.fileName + " event.state: " + event.state);
            // Counts only common-file transfers, only while connected, and only when the transfer
            // reaches STATE_STOP. A null fileEntry is just logged.
            if (PPTShellFileType.parseInt(event.fileEntry.fileType) == PPTShellFileType.FILE_TYPE_COMMON_FILE && GlobalParams.isConnected()) {
                //文档接收传输在未连接状态不执行
                if (event.state == TransferFileEvent.STATE_STOP) {//接收完成
                    updateFileReceiveCount();
                }
            }
        }
    }

    //重复完整接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileResumeReceiveExistEvent event) {
        Log.i(Tag, "FileResumeReceiveExistEvent.fileName" + event.fileToPc.getFile_name());
        // A file that already exists in full counts as received, just like a transfer that has
        // finished.
        if (event.isExist) {
            updateFileReceiveCount();
        }
    }

    private void updateFileReceiveCount() {
        if (menu != null) {
            // The bubble is refreshed only while the menu is closed. The menu's own display is
            // updated either way.
            if (!menu.isMenuShowing()) {
                showFileReceiveTipPop(); //如果未打开侧滑菜单，更新气泡提示
            }
            menu.updateUI();
        }
    }

    private void showFileReceiveTipPop() {
        // The bubble appears only when the stored bubble count is above zero, anchored to the
        // title bar's left button.
        if (FileTransferUtil.getBubbleTipsNumber(this) > 0) {
            PopWindowUtil.showFileReceiveTipPop(this, getWindow().getDecorView().findViewById(R.id.titlebar_left_btn));
        }
    }

    private void dismissFileReceiveTipPop() {
        PopWindowUtil.dismissFileReceiveTipPop();
    }

    public class OnConnectSucListener {
        @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
        public void onEvent(ConnectSuccessEvent event) {
            Log.w(Tag, "#####1--连接成功");
            // 连接成功后更新菜单
            if (menu != null) {
                menu.updateMenuList();
            }
            // menu is null when this runs during registration in onCreate, so the switch then
            // waits for a later event. Otherwise it runs only from unconnected mode.
            if (mViewMode == MODE_UNCONNECT && menu != null) {
                switch2ConnectMode();
            }

            String ocrText = getIntent().getStringExtra(EXTRA_OCR_TEXT);
            if (!TextUtils.isEmpty(ocrText)) {
                getIntent().putExtra(EXTRA_OCR_TEXT, "");
                TextHandleActivity.start(mContext, ocrText);
            }

            //关闭连接loading对话框
            hideLinkRelDialog();

            //复位照相界面的缩放
            CameraManager.get().resetZoom();

        }
    }

    /**
     * Feeds menu-open events into the throttled stream and handles the events that pass through
     * it. On each accepted open it cancels the feedback bubble, updates the menu, marks feedback
     * read for logged-in users and hides the file bubble.
     */
    public class SubscribeMenuButtonClick extends ThrottleUtil.RegisterSubscriber implements SlidingMenu.OnOpenListener {

        @Override
        public void onClickEvent(Object object) {
            // 点开菜单时关闭反馈气泡
            WebIMBubblePopupWindow.getInstance().cancelPop();
            // 如果问题反馈点了之后就会清除掉红点
            menu.updateUI();
            if (App.isLogin()) {  //此处需要在用户登录的情况下才能清除
                EventBus.getDefault().postSticky(new FeedbackMsgReadEvent(true));
            }

            ConstantUtils.MENU_OPEN_STATUS = menu.isMenuShowing();

            dismissFileReceiveTipPop();
        }

        @Override
        public void onOpen() {
            ConstantUtils.MENU_OPEN_STATUS = menu.isMenuShowing();
            // subscriber stays null until ThrottleUtil.throttleClick has attached the stream, and
            // opens before that are not forwarded.
            if (subscriber != null) {
                subscriber.onNext(null);
            }
        }
    }

    private Runnable mSwitchUnConnectRun = new Runnable() {

        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }

            // The same conditions as in onResume are checked again when the delay ends. A
            // reconnection, or a failure, linking or loading dialog showing at that moment,
            // cancels the switch.
            if (!GlobalParams.isConnected() && mViewMode != MODE_UNCONNECT && !isFailureDialogShowing()
                    && !isLinkingDialogShowing() && !isLoadingDialogShowing()) {
                switch2UnConnectMode();
            }
        }

    };

    /**
     * 获取登录用户的待办任务列表，成功后安排次日刷新
     */
    private void getUserTaskList() {
        UserTaskBusinessFactory.getInstance().getTaskSystemBusiness().getUserTaskList(this, new Callback() {

            @Override
            public void onSuccess(Object obj) {
                // On success a refresh is scheduled for the next day, which onDestroy cancels.
                // Errors are ignored.
                UserTaskBusinessFactory.getInstance().getTaskSystemBusiness().refreshTaskListOnNextDay(MainNewActivity.this);
            }

            @Override
            public void onError(Throwable e) {
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GotoOcrEvent event) {
        // The sticky copy is removed, in case the event was posted sticky, so it does not fire
        // again.
        EventBus.getDefault().removeStickyEvent(event);
        gotoOcrIfHaveTimes();
    }

    private OcrTimesLimitService getOcrTimesLimitService() {
        if (mOcrTimesLimitService == null) {
            mOcrTimesLimitService = new OcrTimesLimitServiceImpl();
        }

        return mOcrTimesLimitService;
    }

    /**
     * Checks run in order and the first one that fails stops the flow: PC version support (only
     * while connected), no PPT playing, logged in, network available. Only then is the quota
     * requested, guarded by mIsLockOcr.
     */
    private void gotoOcrIfHaveTimes() {
        if (GlobalParams.isConnected() && !GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.OCR_INSERT_TEXT)) {
            ToastHelper.showShortToast(mContext, R.string.ocr_not_support_insert_text);
            return;
        }

        if (ConstantUtils.PPT_PLAY_STATUS) {
            ToastHelper.showShortToast(mContext, R.string.ocr_could_not_use_when_play);
            return;
        }


        if (!App.isLogin()) {
            showLoginDialog();
            return;
        }


        if (!NetworkUtil.isNetConnected(mContext)) {
            ToastHelper.showLongToast(mContext, getString(R.string.ocr_not_network_tips));
            return;
        }


        if (!mIsLockOcr) {
            mIsLockOcr = true;

            // The quota is fetched on the io scheduler and delivered on the main thread. A count
            // of 0 or less shows the no-times tip. Otherwise a statistics entry is recorded and
            // the camera opens.
            getOcrTimesLimitService().getTimes().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<Integer>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastHelper.showLongToast(mContext, getString(R.string.ocr_network_error));
                            mIsLockOcr = false;
                        }

                        @Override
                        public void onNext(Integer times) {
                            if (times <= 0) {
                                getOcrTimesLimitService().showHaveNoTimesTips(mContext);
                                mIsLockOcr = false;
                                return;
                            }

                            StatisticalUtil.getInstance().add(new StatisticaInfo(945));

                            CameraActivity.start(mContext);

                            mIsLockOcr = false;
                        }
                    });
        }
    }

    private void showLoginDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(MainNewActivity.this);
        dialogBuilder.setContent(getString(R.string.ocr_not_login_tips));

        // The first button only closes the dialog. The default button opens the login screen with
        // a flag asking it to continue into OCR after login.
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.ocr_not_login);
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
                return getString(R.string.ocr_login);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                Intent intentStartPage = new Intent(MainNewActivity.this.mContext, UserLoginActivity.class);
                // 登录之后立即进入到ocr页面
                intentStartPage.putExtra("goto_ocr_after_login", true);
                mContext.startActivity(intentStartPage);
            }
        });

        dialogBuilder.build().show();
    }

    public void showAgreePrivacy() {
        // Builds a new dialog only when none exists or the previous one is no longer showing, so
        // repeated calls never stack dialogs.
        if (mPrivacyDialog == null || !mPrivacyDialog.isShowing()) {
            View view = LayoutInflater.from(MainNewActivity.this).inflate(R.layout.dialog_agree_privacy, null);
            TextView tvDetail = (TextView) view.findViewById(R.id.tv_privacy_btn);

            // Each link label is wrapped in an underline tag and rendered through Html.fromHtml.
            // Tapping it opens LoadUrlActivity with a title and a page address in its extras.
            String privacyBtn = "<u>" + getString(R.string.privacy_dialog_privacy_btn1) + "</u>";
            tvDetail.setText(Html.fromHtml(privacyBtn));
            tvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://app.example/user-agreement";
                    Intent intent = new Intent(MainNewActivity.this, LoadUrlActivity.class);
                    String title = getString(R.string.privacy_detail_title1);
                    intent.putExtra("title_text", title);
                    intent.putExtra("load_url", url);
                    startActivity(intent);
                }
            });

            TextView tvDetail2 = (TextView) view.findViewById(R.id.tv_privacy_btn2);

            String privacyBtn2 = "<u>" + getString(R.string.privacy_dialog_privacy_btn2) + "</u>";
            tvDetail2.setText(Html.fromHtml(privacyBtn2));
            tvDetail2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url = "https://app.example/private";
                    Intent intent = new Intent(MainNewActivity.this, LoadUrlActivity.class);
                    String title = getString(R.string.privacy_detail_title2);
                    intent.putExtra("title_text", title);
                    intent.putExtra("load_url", url);
                    startActivity(intent);
                }
            });


            DialogBuilder builder = new DialogBuilder(MainNewActivity.this);
            builder.setContentView(view);

            builder.addButton(new IButton() {
                @Override
                public String getLabel() {
                    return getString(R.string.privacy_dialog_disagree);
                }

                @Override
                public boolean isDefault() {
                    return false;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Disagreeing stores false, and agreeing stores true and runs afterAgree. Both
                    // then call checkAppPermission, the same call onCreate makes when no consent
                    // is needed.
                    App.getApp().setAgreePrivacy(false);
                    checkAppPermission();
                }
            });

            builder.setLogo(R.drawable.icon_dialog_logo_privacy);

            builder.addButton(new IButton() {
                @Override
                public String getLabel() {
                    return getString(R.string.privacy_dialog_agree);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    App.getApp().setAgreePrivacy(true);
                    afterAgree();
                    checkAppPermission();
                }
            });


            mPrivacyDialog = builder.build();
            //点否后，不能在点击空白区域取掉对话框
            mPrivacyDialog.setCancelable(false);
            mPrivacyDialog.show();

        }

    }

    private void afterAgree() {
    }
}
