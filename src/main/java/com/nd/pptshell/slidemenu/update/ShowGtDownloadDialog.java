/*
 * Shows a two-button prompt offering to download a gray-release package. Confirming dismisses the
 * prompt and asks the presenter to download the given UpdateInfo; declining dismisses it and asks
 * the presenter to cancel the download.
 */
package com.nd.pptshell.slidemenu.update;

import android.app.Activity;
import android.app.Dialog;

import com.nd.pptshell.R;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;

/**
 * 下载灰度升级包的提示对话框
 */
public class ShowGtDownloadDialog {

    public void showDialog(final Activity activity , final UpdateInfo bean, final DownloadContract.Presenter presenter) {

        // No dialog is built for a finishing activity, since a window cannot be attached to it.
        if(!activity.isFinishing()){
            DialogBuilder dlgBuilder = new DialogBuilder(activity);
            dlgBuilder.setTitle(activity.getResources().getString(R.string.about_tip));
            dlgBuilder.setContent(activity.getResources().getString(R.string.about_gt_download));
            dlgBuilder.addButton(new IButton() {
                @Override
                public String getLabel() {
                    return activity.getResources().getString(R.string.about_gt_complete);
                }

                @Override
                public boolean isDefault() {
                    // Marks the download button as the default choice.
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    // The prompt is dismissed first, then the bean passed to showDialog goes to
                    // the presenter unchanged.
                    dialog.dismiss();
                    presenter.downloadFile(bean);
                }
            });
            dlgBuilder.addButton(new IButton() {
                @Override
                public String getLabel() {
                    return activity.getString(R.string.about_gt_cancel);
                }

                @Override
                public boolean isDefault() {
                    return false;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Declining also notifies the presenter through cancelDownloadFile, not just
                    // closes the prompt.
                    presenter.cancelDownloadFile();
                }
            });
            dlgBuilder.show();
        }
    }

}
