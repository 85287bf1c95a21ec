/*
 * Crash screen that reads the restart target and the show-details flag from its launch intent
 * through CustomActivityOnCrash. It wires the restart button to relaunch that activity or, without
 * one, to close the app, and shows or hides the details button. On every creation it also writes
 * the full error details to a text file and hands the file to LogUploadUtils for upload.
 */
package com.nd.pptshell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.CustomActivityOnCrash;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.LogUploadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Default error activity with close/restart buttons and optional error details; writes the crash log to a file
 */
public final class DefaultErrorActivity extends Activity {
    private static final String Tag = DefaultErrorActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(Tag, "onCreate");
        setContentView(R.layout.customactivityoncrash_default_error_activity);

        final Button restartButton = ((Button) findViewById(R.id.customactivityoncrash_error_activity_restart_button));
        // Null when the intent carries no restart activity; the same button then closes the
        // application instead.
        final Class<? extends Activity> restartActivityClass = CustomActivityOnCrash.getRestartActivityClassFromIntent(getIntent());

        if (restartActivityClass != null) {
            restartButton.setText(R.string.customactivityoncrash_error_activity_restart_app);
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Intent intent = new Intent(DefaultErrorActivity.this, restartActivityClass);
                    CustomActivityOnCrash.restartApplicationWithIntent(DefaultErrorActivity.this, intent);
                }
            });
        } else {
            restartButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomActivityOnCrash.closeApplication(DefaultErrorActivity.this);
                }
            });
        }

        final Button moreInfoButton = ((Button) findViewById(R.id.customactivityoncrash_error_activity_more_info_button));

        if (CustomActivityOnCrash.isShowErrorDetailsFromIntent(getIntent())) {
            moreInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog dialog = new AlertDialog.Builder(DefaultErrorActivity.this)
                            .setTitle(R.string.customactivityoncrash_error_activity_error_details_title)
                            .setMessage(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()))
                            .setPositiveButton(R.string.customactivityoncrash_error_activity_error_details_close, null)
                            .show();

                    // The dialog's message view exists only after show(), so the text size is set
                    // afterwards, in pixels taken from the dimension resource.
                    final TextView textView = (TextView) dialog.findViewById(android.R.id.message);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.customactivityoncrash_error_activity_error_details_text_size));
                }
            });
        } else {
            moreInfoButton.setVisibility(View.GONE);
        }
        // Runs on every onCreate, so recreating the activity writes and uploads the log again.
        writeErrorLog(CustomActivityOnCrash.getAllErrorDetailsFromIntent(DefaultErrorActivity.this, getIntent()));
    }

protected void writeErrorLog(String error) {
        Log.i(Tag, "writeErrorLog");
        // Nothing is written for null or empty details.
        if (error == null || error.length() == 0) {
            return;
        }
        // 微博错误不要
        if (error.contains("WeiboSdkBrowser")) {
            return;
        }

        String crashPath = FilePathUtils.LOG_PATH;
        // Falls back to a crash folder under the app's external "log" files directory;
        // getExternalFilesDir returns null when external storage is unavailable.
        if(TextUtils.isEmpty(crashPath)) {
            File file = getExternalFilesDir("log");
            if(file != null) {
                crashPath = file.getAbsolutePath() + "/" + "crash" + "/";
            }
        }

        // With neither path available, the log is skipped without any message.
        if(TextUtils.isEmpty(crashPath)) {
            return;
        }

        File file = new File(crashPath);
        if (!file.exists()) {
            // A failed mkdirs is only logged; opening the file below then throws, and the
            // exception is caught.
            boolean mkdirsRet = file.mkdirs();
            if(!mkdirsRet) Log.e(Tag, "writeErrorLog mkdirs fail");
        }

        // Named date_deviceId.txt. The stream is opened without append, so an existing file with
        // the same name is overwritten.
        File logFile = new File(file, CommonUtils.getCurrentDateString() +  "_" + CommonUtils.getDeviceId() + ".txt");

        FileOutputStream fileOut = null;
        try {
            fileOut = new FileOutputStream(logFile);
            // Encoded with the platform default charset.
            byte[] b = error.getBytes();

            fileOut.write(b);
            fileOut.flush();

            // The upload starts only after a successful write and flush, and its failures are
            // caught along with the write errors.
            LogUploadUtils.uploadFile(logFile.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the stream is released on both success and failure.
            if(fileOut != null) {
                try {
                    fileOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
