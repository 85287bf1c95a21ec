/*
 * Lists the files under "logs/webviewLog" and shows one file's text in a dialog when its row is
 * tapped. A long press asks whether to send that file to IM and, on confirm, looks up the file and
 * hands it to DevToolActivityHelper.sendFile2IM. The file list is read once in onCreate; if it is
 * null or empty the screen stays blank with no adapter or listeners.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;

public class WebviewLogActivity extends Activity {

    private static final String TAG = WebviewLogActivity.class.getSimpleName();

    private ListView showListView = null;
    private ArrayAdapter listAdapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_log);
        init();
    }

    private void init() {
        showListView = (ListView) this.findViewById(R.id.ll_webviewlog);
        final List<String> files = DevToolActivityHelper.getLogFile("logs/webviewLog");
        // An early return here leaves the list without an adapter and without click handlers, so
        // the screen shows nothing.
        if (files == null || files.isEmpty()) {
            Logger.i(TAG, "getLightAppLogFile failed");
            return;
        }

        listAdapter = new ArrayAdapter<String>(this, R.layout.maincomponent_activity_item_lightlog, android.R.id.text1, files);
        showListView.setAdapter(listAdapter);
        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions are checked against the captured list, which is the same list the
                // adapter displays, before a file name is read from it.
                if (i >= 0 && i < files.size()) {
                    showDetailLog(files.get(i));
                }
            }
        });

        showListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Logger.i(TAG, "长按item发送到本人会话");
                new MaterialDialog.Builder(WebviewLogActivity.this)
                        .title(getString(R.string.maincomponent_devtool_webviewLog))
                        .content(R.string.maincomponent_devtool_webviewLog_send2IM)
                        .positiveText(R.string.maincomponent_confirm)
                        .negativeText(R.string.maincomponent_cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                // The File is looked up by folder and the name at the long-pressed
                                // position, and the dialog is closed only after the send helper
                                // returns.
                                File logFile = DevToolActivityHelper.getLogFile("logs/webviewLog", files.get(i));
                                DevToolActivityHelper.sendFile2IM(logFile);
                                materialDialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                materialDialog.dismiss();
                            }
                        }).show();
                return true;
            }
        });
    }


    private void showDetailLog(String filename) {
        // The file is read on the calling thread, which here is the list's click handler, so the
        // dialog opens only after the whole read finishes.
        String content = DevToolActivityHelper.getLogContent("logs/webviewLog", filename);
        // Null or empty file text is only logged; no dialog opens.
        if (TextUtils.isEmpty(content)) {
            Logger.e(TAG, "the content of log file is null or empty");
        } else {
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.maincomponent_devtool_webviewLog))
                    .content(content)
                    .show();
        }
    }

    @Override
    protected void onDestroy() {
        // The fields are cleared before super.onDestroy(); nothing else in this class reads them
        // after init.
        showListView = null;
        listAdapter = null;
        super.onDestroy();
    }
}
