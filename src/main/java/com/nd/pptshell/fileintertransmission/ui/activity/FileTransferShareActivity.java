/*
 * Receives files shared into the app from other apps and queues them for sending to the connected
 * PC. Before any file work it checks that a PC is connected and that the PC supports transfer. It
 * then gathers the EXTRA_STREAM Uris, resolves them to existing local files, and applies type and
 * count rules. If they pass, a confirmation dialog hands the absolute paths to the transfer record
 * list page. Every failure path shows a long toast and finishes.
 */
package com.nd.pptshell.fileintertransmission.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fileintertransmission.util.PageCtrl;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.AppUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 微传功能文件转发页
 */
public class FileTransferShareActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    public FileTransferShareActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获得发送过来的intent
        Intent intent = getIntent();
        // If the intent has no MIME type, none of the branches below run and the activity only
        // shows its layout.
        final String type = intent.getType();
        if (!GlobalParams.isConnected()) {
            ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.unconnect_pc));
            finish();
        } else if (!FileTransferUtil.isSupportFileTransferForPc()) {
            ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_pc_low_version_tips2));
            finish();
        }
        //发送核心代码
        else if (!TextUtils.isEmpty(type)) {
            // A single shared item arrives as one Uri; when EXTRA_STREAM holds a list instead,
            // this read gives null and the list form is read.
            Uri anUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            ArrayList<Uri> uriList = new ArrayList<>();
            if (anUri == null) {
                uriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            } else {
                uriList.add(anUri);
            }

            if (CollectionUtils.isEmpty(uriList)) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_share_file_error));
                finish();
                return;
            }

            // Read permission is granted only for the first Uri; a SecurityException is logged and
            // processing continues.
            try {
                //解析uri前先授权
                this.grantUriPermission(this.getPackageName(), uriList.get(0), Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (SecurityException e) {
                Log.e(TAG, "onCreate", e);
            }

            // Only Uris that resolve to existing files are kept, so relPathList can be shorter
            // than uriList.
            ArrayList<String> relPathList = new ArrayList<>();
            for (Uri uri : uriList) {
                File file = FileUtils.getFileByUri(this, uri);
                if (file != null && file.exists()) {
                    relPathList.add(file.getAbsolutePath());
                }
            }

            if (relPathList.size() <= 0) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_share_file_error));
                finish();
                return;
            }
            String firstFileName = relPathList.get(0);
            boolean isNotSupportFile = FileTransferUtil.getFileType(firstFileName).equals(Constant.DOCUMENT_TYPE.UNKNOWN)
                    && (type.equals("application/*") || (type.equals("*/*") && uriList.size() == 1));
            boolean differentTypeFiles = type.equals("*/*") && relPathList.size() > 1;

            if (isNotSupportFile) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_no_support_file_sent));
                finish();
            } else if(differentTypeFiles) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_different_types_of_files_cannot_sent));
                finish();
            } else if (!CollectionUtils.isEmpty(relPathList) && relPathList.size() <= 9) {
                showFileShareTipsDialog(relPathList);
            } else if (uriList.size() > 9) {
                ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_share_up_to_nine_files_at_most, String.valueOf(9)));
                finish();
            } else {
                ToastHelper.showLongToast(AppUtils.getAppContext(), getString(R.string.file_transfer_share_file_error));
                finish();
            }
        }
        // Runs on every path, including after finish() has already been requested.
        setContentView(R.layout.activity_file_transfer_share);
    }

    /**
     * The list holds absolute file paths, not Uris; its size is shown in the message. Cancel
     * dismisses and finishes. Confirm dismisses, opens the transfer record list with the paths,
     * then finishes so this screen does not stay on the back stack.
     */
    public void showFileShareTipsDialog(final ArrayList<String> uriList) {
        DialogBuilder builder = new DialogBuilder(this);
        String dlgContent = getString(R.string.file_transfer_share_tips, String.valueOf(uriList.size()));
        builder.setContent(dlgContent);
        builder.addButton(new IButton() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getLabel() {
                return getString(R.string.global_cancel);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                FileTransferShareActivity.this.finish();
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

                PageCtrl.startFileRecordListActivity(FileTransferShareActivity.this, uriList);

                FileTransferShareActivity.this.finish();
            }
        });
        builder.build().show();
    }
}
