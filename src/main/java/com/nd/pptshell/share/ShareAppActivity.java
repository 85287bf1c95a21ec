/*
 * Shows a bottom dialog holding the share board, carries out the share the user picks, then closes
 * itself. onCreate reads the title, content, icon URL and target URL from the launching intent,
 * makes this activity the board's click listener, shows the dialog and prepares the Facebook share
 * dialog, the general ShareHelper with its result callback, and a Google API client. A click swaps
 * in platform-specific title or content strings, then hands off to the Facebook share dialog, a
 * Google+ share intent or ShareHelper. Results come back through onActivityResult, which routes
 * them by the last chosen platform, and ShareHelper results and dialog cancellation end the
 * activity.
 */
package com.nd.pptshell.share;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.nd.pptshell.R;
import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.thirdLogin.ThirdConstants;
import com.nd.pptshell.thirdLogin.share.IShareCallback;
import com.nd.pptshell.thirdLogin.share.IShareRequest;
import com.nd.pptshell.thirdLogin.share.ShareHelper;
import com.nd.pptshell.titlebar.statusbar.StatusBarCompat;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.ToastHelper;
import com.umeng.facebook.CallbackManager;
import com.umeng.facebook.FacebookCallback;
import com.umeng.facebook.FacebookException;
import com.umeng.facebook.share.Sharer;
import com.umeng.facebook.share.model.ShareLinkContent;
import com.umeng.facebook.share.widget.ShareDialog;

/**
 * 分享面板页面
 */
public class ShareAppActivity extends BaseActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ShareBoardItemView.OnShareBoardItemClickListener {

    private static final String TAG = ShareAppActivity.class.getSimpleName();

    /**
     * Google+分享请求码
     */
    private static final int RC_SIGN_IN = 0;

    /**
     * 分享面板视图
     */
    private View contentView;
    /**
     * 分享面板
     */
    CustomShareBoard mShareBoard;

    /**
     * The share fields start from intent extras and may be overwritten per platform in
     * onShareBoardItemClick; ShareHelper reads them through the IShareRequest getters when it
     * shares.
     */
    private String mShareTitle;
    private String mShareContent;
    private String mShareIconUrl;
    private String mShareUrl;
    private ShareHelper shareHelper;
    /**
     * Last platform the user picked; onActivityResult uses it to choose between the Facebook
     * callback manager and ShareHelper.
     */
    private ThirdConstants.ShareType shareType;
    private ShareDialog shareDialog;
    private CallbackManager callbackManager;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Dialog that holds contentView; onDestroy dismisses it if it is still showing.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸视图
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarCompat.translucentStatusBar(this, true);
            int lFlags = getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(lFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarCompat.translucentStatusBar(this);
        }

        // Inflated with no parent because the view is placed into the dialog, not into this
        // activity's own window.
        contentView = LayoutInflater.from(this).inflate(R.layout.act_shareapp, null);
        if (!getData()) {
            ToastHelper.showCustomToast(this, getString(R.string.share_param_error));
            // On a missing title the activity ends before any dialog, helper or client is created.
            finish();
        } else {
            mShareBoard = (CustomShareBoard) contentView.findViewById(R.id.shareboard_act_shareapp);
            //拦截面板上的touch事件,防止其使activity finish
            mShareBoard.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes every touch on the board, so it is not left
                    // unhandled and passed to onTouchEvent below, which finishes the activity.
                    return true;
                }
            });

            mShareBoard.setShareBoardItemClickListener(this);
            showShareDialogue();
            //facebook回调管理器初始化
            callbackManager = CallbackManager.Factory.create();
            // Facebook results reach callbackManager from onActivityResult, which then calls this
            // registered callback; success and error end the activity, while cancel leaves the
            // board open for another pick.
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    ToastHelper.showShortToast(ShareAppActivity.this, R.string.share_success);
                    finish();
                }

                @Override
                public void onCancel() {
                    //取消,不做处理
                }

                @Override
                public void onError(FacebookException error) {
                    ToastHelper.showShortToast(ShareAppActivity.this, R.string.share_failed);
                    Log.e("FacebookException", error.getMessage());
                    finish();
                }
            });

            shareHelper = new ShareHelper(this);
            shareHelper.setShareCallback(new IShareCallback() {

                @Override
                public void onStart(ThirdConstants.ShareType share_media) {

                }

                @Override
                public void onResult(ThirdConstants.ShareType share_media) {
                    Log.i(TAG, "share onResult: " + share_media);
                    // The platform check only adds a second log line; every result, whatever the
                    // platform, finishes the activity.
                    if (share_media == ThirdConstants.ShareType.WEIBO
                            || share_media == ThirdConstants.ShareType.QZONE
                            || share_media == ThirdConstants.ShareType.WEIXIN
                            || share_media == ThirdConstants.ShareType.QQ
                            || share_media == ThirdConstants.ShareType.WEIXIN_CIRCLE) {
                        Log.i(TAG, "share onResult: share " + share_media);
                    }
                    finish();
                }

                @Override
                public void onError(ThirdConstants.ShareType share_media, Throwable throwable) {
                    ToastHelper.showCustomToast(ShareAppActivity.this, getString(R.string.share_failed));
                    Log.w(TAG, "share onError: share " + share_media);
                    finish();
                }

                @Override
                public void onCancel(ThirdConstants.ShareType share_media) {
                    Log.i(TAG, "share onCancel: " + share_media);
                    finish();
                }
            });

            // The client is connected in onStart and disconnected in onStop, so it is only
            // connected while the activity is visible; the connection callbacks below take no
            // action.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(new Scope(Scopes.PROFILE))
                    .addScope(new Scope(Scopes.EMAIL))
                    .build();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog from staying attached to the window of a destroyed
        // activity.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获取页面需要的参数
     * @return true:参数合法,false:参数不合法
     */
    private boolean getData() {
        // Only the title is required; content, icon URL and target URL may be null. A null intent
        // or a null or empty title gives false.
        boolean r = false;
        Intent intent = getIntent();
        if (intent != null) {
            mShareTitle = intent.getStringExtra("title");
            if (TextUtils.isEmpty(mShareTitle)) {
                r = false;
            } else {
                mShareContent = intent.getStringExtra("content");
                mShareIconUrl = intent.getStringExtra("icon_url");
                mShareUrl = intent.getStringExtra("target_url");
                r = true;
            }

        }
        return r;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed by the last clicked platform, not by request code: a Facebook pick
        // goes to callbackManager, and any other pick, Google included, goes to ShareHelper.
        if (shareType != null && shareType.equals(ThirdConstants.ShareType.Facebook)) {
            if (callbackManager != null) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } else if (shareHelper != null) {
            shareHelper.onActivityCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the activity window does not consume closes the page, so tapping outside the
        // board ends the share screen.
        finish();
        return super.onTouchEvent(event);
    }

    @Override
    public void onShareBoardItemClick(ThirdConstants.ShareType shareMedia) {
        // Stored first so onActivityResult can route the result of the share started below.
        shareType = shareMedia;
        switch (shareMedia) {
            case QQ:
                mShareContent = getResources().getString(R.string.share_qq_content);
                break;
            case QZONE:
                mShareContent = getResources().getString(R.string.share_qzone_content);
                break;
            case WEIXIN:
                mShareTitle = getResources().getString(R.string.share_weixin_title);
                mShareContent = getResources().getString(R.string.share_weixin_content);
                break;
            case WEIXIN_CIRCLE:
                // For WeChat moments the moments text goes into the title, while the content keeps
                // its earlier value.
                mShareTitle = getResources().getString(R.string.share_weixin_circle_content);
                break;
            case WEIBO:
                mShareContent = getResources().getString(R.string.share_weibo_content);
                break;
            case Facebook:
                mShareTitle = getResources().getString(R.string.share_weixin_title);
                mShareContent = getResources().getString(R.string.share_weixin_content);
                // When the Facebook dialog cannot show link content nothing is shown and the board
                // stays open; both ways the method returns before reaching ShareHelper.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle(mShareTitle)
                            .setImageUrl(Uri.parse(mShareIconUrl))
                            .setContentUrl(Uri.parse(mShareUrl))
                            .build();
                    shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC);
                }
                return;
            case Google:
                mShareTitle = getResources().getString(R.string.share_weixin_title);
                mShareContent = getResources().getString(R.string.share_weixin_content);
                Intent shareIntent = new PlusShare.Builder(this)
                        .setType("text/plain")
                        .setText(mShareContent)
                        .setContentUrl(Uri.parse(mShareUrl))
                        .getIntent();

                try {
                    // The result comes back through onActivityResult, which passes it to
                    // ShareHelper because shareType is Google; any exception while starting the
                    // intent is reported with the Google-not-installed toast.
                    startActivityForResult(shareIntent, RC_SIGN_IN);
                } catch (Exception e) {
                    ToastHelper.showShortToast(this, R.string.share_google_uninstalled);
                }
                return;
            default:
                break;
        }
        // Reached only for QQ, Qzone, WeChat, moments, Weibo and types with no case above; the
        // getters read the fields at the moment ShareHelper calls them, so the overrides above
        // apply.
        shareHelper.onShare(shareMedia, new IShareRequest() {
            @Override
            public void onPackageUninstall(ThirdConstants.ShareType shareType) {
                // Only the QQ and WeChat families get a warning; Weibo and other types show
                // nothing.
                switch (shareType) {
                    case QQ:
                    case QZONE:
                        ToastHelper.showCustomToast(ShareAppActivity.this, getString(R.string.share_qq_uninstalled_warn));
                        break;
                    case WEIXIN:
                    case WEIXIN_CIRCLE:
                        ToastHelper.showCustomToast(ShareAppActivity.this, getString(R.string.share_weixin_uninstalled_warn));
                        break;
                    default:
                        break;
                }
            }

            @Override
            public String setShareTitle() {
                return mShareTitle;
            }

            @Override
            public String setShareIconUrl() {
                return mShareIconUrl;
            }

            @Override
            public String setShareUrl() {
                return mShareUrl;
            }

            @Override
            public String setShareDescription() {
                return mShareContent;
            }
        });
    }

    /**
     * 显示分享面板
     */
    private void showShareDialogue() {
        DialogBuilder builder = new DialogBuilder(this);
        mDialog = builder.setButtonOrientation(LinearLayout.VERTICAL)
                .setMarginAround(0)
                .setContentView(contentView)
                .showAtBottom(true)
                .setButtonOrientation(LinearLayout.VERTICAL)
                .setContentViewPadding(0, 0, 0, 0)
                .addButton(new IButton() {

                    @Override
                    public String getLabel() {
                        return getResources().getString(R.string.share_cancel);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(final Dialog dialog) {
                        dialog.dismiss();
                        // The finish runs 200 ms after the dismissal, and the isFinishing check
                        // skips it when another path has already ended the activity.
                        new Handler().postDelayed(new Runnable() {
                                                      @Override
                                                      public void run() {
                                                          if (!isFinishing()) {
                                                              finish();
                                                          }
                                                      }
                                                  }
                                , 200);

                    }
                }).build();

        // A failure to show is only printed; the cancel listener below is still attached.
        try {
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //系统取消监听
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {
                // The back key or an outside tap cancels the dialog, which gets the same delayed,
                // guarded finish as the cancel button.
                new Handler().postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  if (!isFinishing()) {
                                                      finish();
                                                  }
                                              }
                                          }
                        , 200);
            }
        });
    }

    /**
     * Connection events take no action; the Google+ share in onShareBoardItemClick is built from a
     * PlusShare intent without using this client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
