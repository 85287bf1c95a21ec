/*
 * Builds the about screen: a title bar with an optional share button, a contact row that shows
 * either a hotline number or an email, the app version and a share picture. Tapping the hotline
 * row opens a confirm dialog that hands the number to the dialer, and seven counted taps on the
 * share picture open an environment-choice dialog. The class also serves as the view of a download
 * presenter. startUpGtToolApp either launches an installed package or creates the presenter and a
 * download dialog, and the DownloadContract.View methods below then drive the progress dialog, the
 * result toast and the APK install.
 */
package com.nd.pptshell.slidemenu.about;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.appstart.AppConfigManager;
import com.nd.pptshell.event.HideDialogEvent;
import com.nd.pptshell.share.SocialShareHelper;
import com.nd.pptshell.slidemenu.update.DownPresenter;
import com.nd.pptshell.slidemenu.update.DownloadContract;
import com.nd.pptshell.slidemenu.update.DownloadProgressDialog;
import com.nd.pptshell.slidemenu.update.DownloadRepository;
import com.nd.pptshell.slidemenu.update.ShowGtDownloadDialog;
import com.nd.pptshell.slidemenu.update.UpdateInfo;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.L10NUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered as the click listener for the hotline row and share picture, the touch listener for
 * the version text, and the download view passed to DownPresenter.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, DownloadContract.View, View.OnTouchListener {

    private static String TAG = "AboutActivity";
    private TitleBar titleBar;
    private RelativeLayout callPhone;
    private DownloadRepository repository;
    private DownPresenter downPresenter;
    private DownloadProgressDialog downloadDialog;

    private TextView tvAppVersion;
    private ImageView ivTelIcon;

    /**
     * Number of counted quick taps in clickOutEasterEgg that triggers startUpGtToolApp.
     */
    private final static int START_GT_COUNT = 5;
    private final static String GT_PACKAGE = "com.tencent.wstt.gt";

    /**
     * Tap-timing state for clickOutEasterEgg: a running count of taps each within 300 ms of the
     * one before, and the millisecond time of the last tap, where a previousTime of 0 means no tap
     * is recorded.
     */
    private int clickVersionCount;
    private long previousTime;
    private long currentTime;
    /**
     * Resolved once, from the application context, when the class is loaded, so it keeps that
     * value for the life of the process.
     */
    private static final String title = App.context().getResources().getString(R.string.ppt101_app_name);
    /**
     * Taps on the share picture; kept across the onResume rebuilds because initUI never resets it.
     */
    private int clickNum = 0;

    public AboutActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initUI runs here as well as in onCreate, so on first start the layout is set twice.
        // Every return to the screen inflates fresh views and re-reads the share, contact and
        // version settings.
        initUI();
    }

    private void initUI() {
        setContentView(R.layout.activity_about);
        titleBar = (TitleBar) findViewById(R.id.tb_about_title);

        TextView tvTitle = (TextView) titleBar.findViewById(R.id.titlebar_title);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.parseColor("#83725b"));
        titleBar.setTitle(getString(R.string.global_about));
        titleBar.setLeftButtonDrawable(R.drawable.general_back_icon);
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                share();
            }
        });
        TextView tvNumber = (TextView) findViewById(R.id.tv_home_customer_hot_line_num);
        TextView tvContact = (TextView) findViewById(R.id.tv_home_customer_hot_line);

        // The right title-bar button, which onRightClick routes to share(), is shown only when
        // L10NUtil allows sharing.
        if (L10NUtil.getInstance().isShowShare()) {
            titleBar.showRightButton(true);
            titleBar.setRightButtonLevel(TitleBar.ButtonType.ImageType);
        } else {
            titleBar.showRightButton(false);
        }

        ivTelIcon = (ImageView) findViewById(R.id.imageView9);
        callPhone = (RelativeLayout) findViewById(R.id.rl_column_phone);
        RelativeLayout rlColumnWeixin = (RelativeLayout) findViewById(R.id.rl_column_weixin);

        if (TextUtils.isEmpty(L10NUtil.getInstance().getContactNum())) { //无联系电话时显示邮箱
            // INVISIBLE hides the rlColumnWeixin row but keeps its space in the layout.
            rlColumnWeixin.setVisibility(View.INVISIBLE);
            ivTelIcon.setImageResource(R.drawable.img_register_email);
            tvContact.setText(getString(R.string.about_app_customer_email));
            tvNumber.setText(" " + L10NUtil.getInstance().getContactEmail());
            // With no number to dial, the row's click listener is removed, so tapping it does
            // nothing.
            callPhone.setOnClickListener(null);
        } else {
            // Even with a contact number, the rlColumnWeixin row stays hidden when
            // App.isGooglePackage() is true.
            if (App.isGooglePackage()) {
              rlColumnWeixin.setVisibility(View.INVISIBLE);
            } else {
                rlColumnWeixin.setVisibility(View.VISIBLE);
            }
            ivTelIcon.setImageResource(R.drawable.img_register_phone);
            tvContact.setText(getString(R.string.about_app_customer_hot_line));
            tvNumber.setText(" " + L10NUtil.getInstance().getContactNum());
            callPhone.setOnClickListener(this);

        }

        ImageView ivShareAppQrImage = (ImageView) findViewById(R.id.iv_about_share_picture);
        tvAppVersion = (TextView) findViewById(R.id.tv_about_app_version);
        // Touches on the version text reach onTouch, which always returns false, so they are never
        // consumed and its ACTION_DOWN branch does nothing.
        tvAppVersion.setOnTouchListener(this);
        setVersion();
        ivShareAppQrImage.setOnClickListener(this);
    }

    private void setVersion() {
        String version = CommonUtils.getCurrentVersionName(getApplicationContext());
        tvAppVersion.setText(mContext.getString(R.string.about_version) + " V." + version);
    }

    /**
     * 分享 应用
     */
    private void share() {
        // Icon and target URLs come from AppConfigManager. If either is empty,
        // SocialShareHelper.share returns false and nothing opens, since its result is ignored
        // here.
        final String iconUrl = AppConfigManager.getInstance().getShareAppIcon();
        final String targetUrl = AppConfigManager.getInstance().getShareWebSite();
        SocialShareHelper.share(this, title, mContext.getString(R.string.about_share_desc), iconUrl, targetUrl);
    }

    /**
     * 创建带LOGO的二维码
     * @param source 带构建的二维码图片
     * @param logo 二维码中间的logo
     * @return 构建的新的带LOGO的二维码
     */
    private Bitmap addLogo(Bitmap source, Bitmap logo) {
        // A null or zero-size source yields null, while a null or zero-size logo yields the source
        // itself, unchanged.
        if (source == null){
            return null;
        }
        if (logo == null){
            return source;
        }

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return source;
        }

        //LOGO在图片中的占比，十分之一
        float scaleFactor = srcWidth * 1.0f / 10 / logoWidth;
        // Example: a 400x400 source and a 200x200 logo give scaleFactor 400/10/200 = 0.2. The same
        // factor is used on both axes, so the logo keeps its aspect ratio and ends up 40x40.
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(source, 0, 0, null);
            // Scaling about the source centre (200,200 in the example) and drawing the logo at
            // ((400-200)/2, (400-200)/2) = (100,100) maps its edges to 180 and 220, so the scaled
            // logo lands centred. Integer division can shift odd sizes by half a pixel.
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Returns early when clickResponseHelper.onClick() reports false. Such clicks neither
        // count toward clickNum nor open any dialog.
        if (!clickResponseHelper.onClick()) return;
        int id = v.getId();
        if (id == R.id.iv_about_share_picture) {
            clickNum ++;
            // The seventh counted tap opens the environment dialog and resets the count, so the
            // next dialog needs seven more taps.
            if (clickNum > 6) {
                tryToChangeProduct(this);
                clickNum = 0;
            }
        } else if (id == R.id.rl_column_phone) {
            showHotLineDialog();
        }
    }

    private void callHotLine() {
        String num = L10NUtil.getInstance().getContactNum();
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call. A failure to start it, such as no app handling the intent, is caught and
        // printed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        try {
            startActivity(dialIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showHotLineDialog() {
        // Cancel only dismisses, while confirm passes the number to callHotLine before dismissing.
        new DialogBuilder(this)
                .setButtonOrientation(LinearLayout.HORIZONTAL)
                .setContent(L10NUtil.getInstance().getContactNum())
                .addButton(new IButton() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String getLabel() {
                        return mContext.getString(R.string.global_cancel);
                    }

                    @Override
                    public boolean isDefault() {
                        return false;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .addButton(new IButton() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String getLabel() {
                        return mContext.getString(R.string.dlg_confirm);
                    }

                    @Override
                    public boolean isDefault() {
                        return true;
                    }

                    @Override
                    public void onClick(Dialog dialog) {
                        callHotLine();
                        dialog.dismiss();
                    }
                }).show();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int id = v.getId();
        if (id == R.id.tv_about_app_version) {
            if (action == MotionEvent.ACTION_DOWN) {

            }
        }
        return false;
    }


    //====================================隐藏彩蛋=========================

    /**
     * 弹出切换运行环境（生产/预生产）的选项
     *
     * @param context 用于显示提示
     */
    private void tryToChangeProduct(final Context context) {
        // The environment name is fixed text, not read from any setting, so the dialog always
        // reports the same current environment.
        String productName = "生产环境";
        String current = "切换环境(当前环境:" + productName + ")";

        DialogBuilder dialogBuilder = new DialogBuilder(AboutActivity.this);
        dialogBuilder.setContent(current);
        dialogBuilder.showAtBottom(true);
        dialogBuilder.setButtonOrientation(LinearLayout.VERTICAL);
        dialogBuilder.showCancelButtonSection("取消");
        dialogBuilder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return "生产环境";
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // This option switches nothing. A logged-in user gets a toast to log out first;
                // otherwise a toast says this environment is already active.
                if (App.isLogin()) {
                    ToastHelper.showShortToast(context, "请确保退出登录!");//您处于登陆状态，请注意退出成功后再操作
                } else {
                    ToastHelper.showShortToast(context, "已经是生产环境,无需重复切换!");//您当前已经是正式版，无需再重复切换
                }
            }
        });

        dialogBuilder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return "预生产环境";
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                // This option also switches nothing. A logged-in user gets the log-out toast;
                // otherwise the dialog is only dismissed.
                if (App.isLogin()) {
                    ToastHelper.showShortToast(context, "请确保退出登录!");//您处于登陆状态，请注意退出成功后再操作
                } else {
                    dialog.dismiss();
                }
            }
        });

        dialogBuilder.show();
    }

    //====================================下载偶蛋=========================


    /**
     * 启动GT工具，未安装时弹出下载对话框
     */
    private void startUpGtToolApp() {
        // An installed GT_PACKAGE is started directly; otherwise a download dialog is offered.
        if (DeviceUtil.isAppInstalled(this, GT_PACKAGE)) {
            DeviceUtil.startAPP(this, GT_PACKAGE);
        } else {
            // The repository singleton is fetched once and kept. A new presenter is made on each
            // call and stored for the download callbacks below.
            if (repository == null) {
                repository = DownloadRepository.getInstance(this);
            }

            downPresenter = new DownPresenter(this, repository);
            UpdateInfo info = new UpdateInfo();
            info.downloadUrl = "http://cdn.example/v0.1/static/app_mobile/android/GT.apk";
            new ShowGtDownloadDialog().showDialog(this, info, downPresenter);
        }
    }

    private void clickOutEasterEgg() {
        currentTime = new Date().getTime();
        // Trace: on the first tap previousTime is 0, so the count goes to 1, but the gap from 0 is
        // far over 300 ms and the count resets to 0. Each later tap within 300 ms of the previous
        // one adds one, so the sixth quick tap in a row reaches START_GT_COUNT of 5. Any slower
        // gap resets the count to 0.
        if (0 == previousTime) {
            clickVersionCount++;
        }

        if (currentTime - previousTime <= 300) {
            clickVersionCount++;
        } else {
            clickVersionCount = 0;
        }

        previousTime = currentTime;
        Logger.e("clickOutEasterEgg", "count: " + clickVersionCount);

        if (clickVersionCount == START_GT_COUNT) {
            startUpGtToolApp();
            clickVersionCount = 0;
            // Setting previousTime back to 0 makes the next tap count as a first tap again.
            previousTime = 0;
        }
    }


    @Override
    public void checkShouldUpgrade() {}

    @Override
    public void notifyCheckResult(@Nullable UpdateInfo bean) {
        // HideDialogEvent is posted on the default EventBus before the toast or the download
        // dialog appears.
        EventBus.getDefault().post(new HideDialogEvent());
        if (bean == null) {
            ToastHelper.showShortToast(mContext, getString(R.string.toast_update_tip));
        } else {
            // downPresenter is the one made by startUpGtToolApp and is still null if that method
            // has not run.
            new ShowGtDownloadDialog().showDialog(this, bean, downPresenter);
        }
    }

    @Override
    public void notifyDownloadProgress(int progress) {
        // The first progress call only creates the dialog and does not apply that call's value;
        // later calls update it.
        if (downloadDialog == null) {
            downloadDialog = new DownloadProgressDialog();
            downloadDialog.create(mContext, downPresenter, getString(R.string.downloading));
        } else {
            downloadDialog.updateProgress(progress);
        }
    }

    @Override
    public void notifyDownloadResult(String describe) {
        // Destroying and clearing the dialog means the first progress call of the next download
        // builds a new one.
        if (downloadDialog != null) {
            downloadDialog.destroy();
            downloadDialog = null;
        }
        ToastHelper.showLongToast(mContext, describe);
    }

    @Override
    public void installApk(String savePath) {
        CommonUtils.installApk(mContext, savePath);
    }

    /**
     * The given presenter is not stored; the download dialogs keep using downPresenter from
     * startUpGtToolApp.
     */
    @Override
    public void setPresenter(DownloadContract.Presenter presenter) {

    }

    @Override
    public void showFocusInstall(UpdateInfo updateInfo) {
        new ShowGtDownloadDialog().showDialog(this, updateInfo, downPresenter);
    }

}
