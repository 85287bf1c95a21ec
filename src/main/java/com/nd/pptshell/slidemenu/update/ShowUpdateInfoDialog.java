/*
 * Builds and shows the update prompts that display a release's change log and let the user update
 * now or later, or, in forced mode, update or quit the whole process. Every show method checks
 * first that the hosting activity is not finishing. Some variants pass the user's choice straight
 * to a DownloadContract.Presenter (downloadFile, cancelDownloadFile, installApk). The others post
 * sticky EventBus events (UpdateDownloadFileEvent, UpdateCancelEvent, UpdateInstallApkEvent) for
 * whatever subscriber handles them. The two fields keep the last dialog built by the Dialog-based
 * methods so their click listeners can dismiss it.
 */
package com.nd.pptshell.slidemenu.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.event.UpdateCancelEvent;
import com.nd.pptshell.event.UpdateDownloadFileEvent;
import com.nd.pptshell.event.UpdateInstallApkEvent;
import com.nd.pptshell.slidemenu.update.api.GrayUpdateApiService;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.ui.dialog.ITitle;
import com.nd.pptshell.ui.dialog.content.IContent;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.PreferenceCache;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class ShowUpdateInfoDialog {

    /**
     * Assigned on each call of the presenter-based showNoticeDialog; the listener reads this field
     * when a button is clicked rather than a local copy of the dialog.
     */
    private Dialog updateLogDialog;
    /**
     * Shared by both showForceUpdateDialog overloads, so whichever ran last owns the field.
     */
    private Dialog forceUpdateDialog;

    /**
     * 显示升级日志
     */
    public void showNoticeDialog(Context context, UpdateInfo bean, final DownloadContract.Presenter presenter) {
        // 构造对话框

        if (!((Activity) context).isFinishing()) {
            // The context was cast to Activity just above, so callers must pass an Activity; any
            // other Context throws ClassCastException before anything is built.
            updateLogDialog = new Dialog(context, R.style.TransparentDialog);
            // dialog_common must provide tv_dialog_content, btn_dialog_complete and
            // btn_dialog_cancel, which are looked up by id below.
            updateLogDialog.setContentView(R.layout.dialog_common);
            // 更新日志
            TextView tvlog = (TextView) updateLogDialog.findViewById(R.id.tv_dialog_content);
            tvlog.setText(bean.updateLog);
            // ScrollingMovementMethod lets a long log scroll inside the TextView.
            tvlog.setMovementMethod(ScrollingMovementMethod.getInstance());

            // One listener serves both buttons and branches on the clicked view's id; the dialog
            // is dismissed first for any click, so the dismiss calls inside the branches repeat it
            // without effect.
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateLogDialog.dismiss();
                    int i = v.getId();
                    if (i == R.id.btn_dialog_complete) {
                        // 立即更新
                        updateLogDialog.dismiss();
                        // The whole UpdateInfo goes to the presenter, not just the download URL.
                        presenter.downloadFile(bean);

                    } else if (i == R.id.btn_dialog_cancel) {
                        // 稍后更新
                        presenter.cancelDownloadFile();
                        updateLogDialog.dismiss();
                    }
                }
            };
            updateLogDialog.findViewById(R.id.btn_dialog_complete).setOnClickListener(listener);
            updateLogDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(listener);
            updateLogDialog.show();
        }
    }

    /**
     * 显示升级日志，并下载
     */
    public void showNoticeDialog(final Activity activity, final UpdateInfo bean) {
        if (!activity.isFinishing()) {
            // Presents the same choice through DialogBuilder, with title, content and buttons
            // supplied as callback objects; choices are reported as sticky events instead of
            // presenter calls.
            DialogBuilder builder = new DialogBuilder(activity);
            builder.setTitle(new ITitle() {
                @Override
                public String getTitle() {
                    return activity.getString(R.string.sidebar_update);
                }

                @Override
                public String getSubTitle() {
                    // The version name appears as the subtitle under the localized update title.
                    return bean.versionName;
                }

                @Override
                public int getColor() {
                    return 0;
                }

                @Override
                public boolean isWarning() {
                    return false;
                }
            }).setLogo(R.drawable.icon_dialog_logo_upgrade).setButtonOrientation(LinearLayout.HORIZONTAL)
                    .setContent(new IContent() {
                        @Override
                        public View getView() {
                            // Chooses the log by stored language: null uses updateLog, "en" uses
                            // updateEnLog, "hk" uses updateHkLog, and any other code leaves
                            // contents empty.
                            String language = PreferenceCache.getLanguageType(activity);
                            String contents = "";
                            if (null == language) {
                                contents = bean.updateLog;
                            } else if (language.equals("en")) {
                                contents = bean.updateEnLog;
                            } else if (language.equals("hk")) {
                                contents = bean.updateHkLog;
                            }

                            // An empty result falls back to the default log; for example, language
                            // "en" with updateEnLog "" shows updateLog, and so does an
                            // unrecognised code such as "fr".
                            if (contents.isEmpty()) {
                                contents = bean.updateLog;
                            }
                            // 更新日志
                            TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.view_dialog_update_content, null);
                            textView.setText(contents);
                            textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                            return textView;
                        }
                    })
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return activity.getString(R.string.dlg_btn_later);
                        }

                        @Override
                        public boolean isDefault() {
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            // Dismisses first, then posts the cancel event.
                            dialog.dismiss();

                            UpdateCancelEvent eventCancel = new UpdateCancelEvent();
                            // postSticky keeps the event stored in EventBus, so a subscriber
                            // registered after this click still receives it.
                            EventBus.getDefault().postSticky(eventCancel);
                        }
                    })
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return activity.getString(R.string.dlg_btn_update_now);
                        }

                        @Override
                        public boolean isDefault() {
                            // Marks "update now" as the builder's default button, while "later"
                            // above returns false.
                            return true;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();

                            UpdateDownloadFileEvent event = new UpdateDownloadFileEvent();
                            // The event carries the full UpdateInfo so its subscriber has what the
                            // download needs.
                            event.bean = bean;
                            EventBus.getDefault().postSticky(event);

                            // Only when GrayUpdateApiService has a last gray task are its id and
                            // grayscale_task_id saved to shared preferences under the two
                            // installing keys; otherwise nothing is written.
                            if (GrayUpdateApiService.getInstance().getLastGrayTask() != null) {
                                SharedPreferencesUtil sp = new SharedPreferencesUtil(App.context());
                                sp.putInt(ConstantUtils.UPDATE_INSTALLING_VERSION_ID, GrayUpdateApiService.getInstance().getLastGrayTask().id);
                                sp.putInt(ConstantUtils.UPDATE_INSTALLING_GRAY_TASK_ID, GrayUpdateApiService.getInstance().getLastGrayTask().grayscale_task_id);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Forced-update variant built from dialog_common: the update button installs through the
     * presenter, and the other button ends the process.
     */
    public void showForceUpdateDialog(Context context, UpdateInfo bean, final DownloadContract.Presenter presenter) {
        // 构造对话框
        if (!((Activity) context).isFinishing()) {
            forceUpdateDialog = new Dialog(context, R.style.TransparentDialog);
            forceUpdateDialog.setContentView(R.layout.dialog_common);
            // setCancelable(false) blocks back-key and outside-touch dismissal, so the dialog
            // closes only through one of its two buttons.
            forceUpdateDialog.setCancelable(false);
            // 更新日志
            TextView tvlog = (TextView) forceUpdateDialog.findViewById(R.id.tv_dialog_content);
            Button btncancel = (Button) forceUpdateDialog.findViewById(R.id.btn_dialog_cancel);
            Button btnupdate = (Button) forceUpdateDialog.findViewById(R.id.btn_dialog_complete);
            // The layout's button texts are replaced with fixed labels meaning "exit" and
            // "update".
            btncancel.setText("退出");
            btnupdate.setText("更新");
            tvlog.setText(bean.updateLog);
            tvlog.setMovementMethod(ScrollingMovementMethod.getInstance());
            // 绑定监听事件
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    forceUpdateDialog.dismiss();
                    int i = v.getId();
                    if (i == R.id.btn_dialog_complete) {
                        // 立即更新
                        forceUpdateDialog.dismiss();
                        // With a null apkPath the update button only dismisses the dialog and
                        // installs nothing.
                        if (bean.apkPath != null) {
                            presenter.installApk(bean.apkPath);

                        }

                    } else if (i == R.id.btn_dialog_cancel) {
                        // 退出应用
                        forceUpdateDialog.dismiss();
                        // System.exit(0) ends the whole process, so the user cannot carry on
                        // without updating.
                        System.exit(0);
                    }
                }
            };
            forceUpdateDialog.findViewById(R.id.btn_dialog_complete).setOnClickListener(listener);
            forceUpdateDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(listener);
            forceUpdateDialog.show();
        }
    }

    /**
     * Same forced dialog as the overload above, but the install request is posted as a sticky
     * UpdateInstallApkEvent carrying the APK path instead of going to a presenter.
     */
    public void showForceUpdateDialog(Context context, UpdateInfo bean) {
        // 构造对话框
        if (!((Activity) context).isFinishing()) {
            forceUpdateDialog = new Dialog(context, R.style.TransparentDialog);
            forceUpdateDialog.setContentView(R.layout.dialog_common);
            forceUpdateDialog.setCancelable(false);
            // 更新日志
            TextView tvlog = (TextView) forceUpdateDialog.findViewById(R.id.tv_dialog_content);
            Button btncancel = (Button) forceUpdateDialog.findViewById(R.id.btn_dialog_cancel);
            Button btnupdate = (Button) forceUpdateDialog.findViewById(R.id.btn_dialog_complete);
            btncancel.setText("退出");
            btnupdate.setText("更新");
            tvlog.setText(bean.updateLog);
            tvlog.setMovementMethod(ScrollingMovementMethod.getInstance());
            // 绑定监听事件
            View.OnClickListener listener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    forceUpdateDialog.dismiss();
                    int i = v.getId();
                    if (i == R.id.btn_dialog_complete) {
                        // 立即更新
                        forceUpdateDialog.dismiss();
                        // No event is posted when apkPath is null.
                        if (bean.apkPath != null) {

                            UpdateInstallApkEvent event = new UpdateInstallApkEvent();
                            event.path = bean.apkPath;
                            EventBus.getDefault().postSticky(event);
                        }

                    } else if (i == R.id.btn_dialog_cancel) {
                        // 退出应用
                        forceUpdateDialog.dismiss();
                        // Quitting ends the process, just as in the presenter-based overload.
                        System.exit(0);
                    }
                }
            };
            forceUpdateDialog.findViewById(R.id.btn_dialog_complete).setOnClickListener(listener);
            forceUpdateDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(listener);
            forceUpdateDialog.show();
        }
    }

    /**
     * Forced prompt built through DialogBuilder with a plain string title and the default
     * updateLog as content; exit quits the process, and update installs through the presenter when
     * apkPath is non-null.
     */
    public void showForceUpdateDialog1(final Activity activity, final UpdateInfo bean
            , final DownloadContract.Presenter presenter) {
        if (!activity.isFinishing()) {
            new DialogBuilder(activity)
                    .setTitle("检测到更新")
                    .setContent(bean.updateLog)
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return "退出";
                        }

                        @Override
                        public boolean isDefault() {
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            System.exit(0);
                        }
                    }).addButton(new IButton() {
                @Override
                public String getLabel() {
                    return "更新";
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    if (bean.apkPath != null) {
                        // The update button hands installation to the presenter using the stored
                        // APK path.
                        presenter.installApk(bean.apkPath);
                    }
                }
            }).show();
        }
    }
}
