/*
 * Wraps an AlertDialog that shows APK download progress and lets the user stop the download.
 * create must run first: it builds and shows the dialog and keeps the progress bar, which
 * updateProgress later fills and destroy dismisses.
 */
package com.nd.pptshell.slidemenu.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.pptshell.R;
import com.nd.pptshell.R.id;

public class DownloadProgressDialog {

    private AlertDialog downloadDialog;

    private ProgressBar mProgress;
    private TextView mProgressText;

    public void create(Context context, final DownloadContract.Presenter presenter, String title) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.update_progress, null);
        mProgress = (ProgressBar) view.findViewById(id.update_progress);
        mProgressText = (TextView) view.findViewById(id.update_progress_text);
        builder.setView(view);
        // The Cancel button and the back-key cancel path both tell the presenter to stop
        // downloading, so either way of closing the dialog stops the download.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.cancelDownloadFile();
                dialog.dismiss();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.cancelDownloadFile();
                dialog.dismiss();
            }
        });
        downloadDialog = builder.create();
        // Outside touches are ignored, because they would otherwise fire the cancel listener above
        // and abort the download.
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
    }

    public void destroy() {
        // Dismisses only a dialog that exists and is still showing, so it may be called before
        // create or more than once.
        if (downloadDialog != null && downloadDialog.isShowing()) {
            downloadDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return downloadDialog != null && downloadDialog.isShowing();
    }

    public void updateProgress(int progress) {
        // Does nothing until create has set the progress bar.
        if (mProgress != null)
            mProgress.setProgress(progress);
    }
}
