/*
 * Warns about data traffic before one of four operations, using a "no longer remind" checkbox and
 * cancel and continue buttons. showDialog first hides any dialog still open, then picks the
 * message by operation and builds the dialog through DialogBuilder. Continue sets isOk, dismisses,
 * writes that operation's preference and then calls callback.callback(). The dismiss listener
 * calls callback.onCancel() only when isOk is unset, then clears isOk for the next showing.
 */
package com.nd.pptshell.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.nd.pptshell.R;
import com.nd.pptshell.command.Callback;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.ui.dialog.ITitle;
import com.nd.pptshell.ui.dialog.content.CheckText;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.sdp.imapp.fix.Hack;

public class TrafficTipDialog {

    public enum TRAFFIC_TIP_FUNC {
        IMAGE_CONTRAST,
        VIDEO_TRANSFER,
        PPT_TRANSFER,
        PPT_CLOUD_SYNC;

        TRAFFIC_TIP_FUNC() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private Activity mContext;
    /**
     * Set only by the continue button, then read and cleared by the dismiss listener; it tells a
     * confirmed close apart from any other dismissal, such as the cancel button.
     */
    private boolean isOk;
    Dialog dialog;
    com.nd.pptshell.ui.dialog.DialogBuilder builder;

    public TrafficTipDialog(Activity context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void showDialog(final TRAFFIC_TIP_FUNC trafficTipFunc, final Callback callback) {
        hideDialog();
        builder = new com.nd.pptshell.ui.dialog.DialogBuilder(mContext);

        // IMAGE_CONTRAST has no branch of its own and keeps this default picture text.
        String content = mContext.getString(R.string.dlg_tv_quick_transfer_pic);
        if (trafficTipFunc == TRAFFIC_TIP_FUNC.VIDEO_TRANSFER) {
            content = mContext.getString(R.string.dlg_tv_quick_transfer_video);
        } else if (trafficTipFunc == TRAFFIC_TIP_FUNC.PPT_TRANSFER) {
            // For PPT_TRANSFER the text depends on whether FileTransferUtil reports that the PC
            // supports file transfer.
            if (FileTransferUtil.isSupportFileTransferForPc()) {
                content = mContext.getString(R.string.file_transfer_upload_net_tips);
            } else {
                content = mContext.getString(R.string.dlg_tv_local_ppt);
            }

        } else if (trafficTipFunc == TRAFFIC_TIP_FUNC.PPT_CLOUD_SYNC) {
            content = mContext.getString(R.string.dlg_tv_ppt_sync_cloud);
        }

        // Captured by the continue button so its checkbox state is read at click time, not when
        // the dialog is built.
        final CheckText ct = new CheckText(mContext, content, mContext.getString(R.string.dlg_no_longer_remind)) {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getDefaultValue() {
                return "";
            }
        };
        builder.setTitle(new ITitle() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getTitle() {
                return mContext.getString(R.string.dlg_traffic_tips_title);
            }

            @Override
            public String getSubTitle() {
                return null;
            }

            @Override
            public int getColor() {
                return 0;
            }

            @Override
            public boolean isWarning() {
                return true;
            }
        }).setContent(ct).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return mContext.getString(R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }

        }).addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return mContext.getString(R.string.userhome_btn_continue);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                // isOk must be set before dismiss so the dismiss listener sees a confirmed close
                // and skips onCancel.
                isOk = true;
                dialog.dismiss();
                Boolean isCheck = ct.isCheck();
                // Each operation has its own preference key, and a checked box stores false. For
                // example, a checked box on VIDEO_TRANSFER writes enableQtvOptions=false, and a
                // clear box writes true.
                switch (trafficTipFunc) {
                    case IMAGE_CONTRAST:
                        if (isCheck) {
                            PreferenceUtil.setValue(mContext, "enableQtpOptions", false);
                        } else {
                            PreferenceUtil.setValue(mContext, "enableQtpOptions", true);
                        }
                        break;
                    case VIDEO_TRANSFER:
                        if (isCheck) {
                            PreferenceUtil.setValue(mContext, "enableQtvOptions", false);
                        } else {
                            PreferenceUtil.setValue(mContext, "enableQtvOptions", true);
                        }
                        break;
                    case PPT_TRANSFER:
                        if (isCheck) {
                            PreferenceUtil.setValue(mContext, "enableLocalPptOptions", false);
                        } else {
                            PreferenceUtil.setValue(mContext, "enableLocalPptOptions", true);
                        }
                        break;
                    case PPT_CLOUD_SYNC:
                        if (isCheck) {
                            PreferenceUtil.setValue(mContext, "enableSyncPptOptions", false);
                        } else {
                            PreferenceUtil.setValue(mContext, "enableSyncPptOptions", true);
                        }
                        break;
                }

                // Runs after the preference write call, and only from the continue button.
                if (callback != null) {
                    callback.callback();
                }
            }
        });

        dialog = builder.build();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isOk && callback != null) {
                    callback.onCancel();
                }
                // Reset so that a reused instance starts its next showing unconfirmed.
                isOk = false;
            }
        });

        // If show throws, the error is logged and swallowed, and neither callback method is
        // called.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismissing here fires the dismiss listener with isOk unset. So a dialog still open when
     * showDialog is called again reports onCancel to its old callback; the fields are cleared even
     * when nothing was showing.
     */
    public void hideDialog() {

        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        builder = null;
        dialog = null;
    }
}
