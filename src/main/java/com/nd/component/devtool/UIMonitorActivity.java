/*
 * A developer-tools screen that controls a UI monitor and lets the user browse the files it writes
 * under "logs/UIMonitor". Taps on the start, stop and settings rows call LogUIMonitor directly or
 * open a dialog whose answer is saved through LogUIMonitor.getInstance().save(key, value). Two
 * flags track whether the settings panel and the file-list panel are shown, and each tap on their
 * header row flips one. Opening a file reads it on AppFactory's executor, then hands the text back
 * through mHandler in a WHAT_DATA_CONTENT message, which shows it in a dialog. onDestroy removes
 * pending messages and nulls mHandler, so a read that finishes later is dropped.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.component.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.LogUIMonitor;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.util.List;

/**
 * 配置UI监视器
 *
 */
public class UIMonitorActivity extends Activity implements View.OnClickListener {

    private static final String TAG = UIMonitorActivity.class.getSimpleName();

    /**
     * Message code that marks a message as carrying file text from the background read in
     * showDetailLog; onDestroy also uses it to remove any such message still queued.
     */
    private static final int WHAT_DATA_CONTENT = 221155;
    private static final String BUNDLE_KEY_CONTENT = "content";

    private TextView openMonitor;
    private TextView closeMonitor;
    private TextView configMonitor;
    private TextView showMonitor;
    private TextView openOnStart;
    private TextView send2yourself;
    private TextView upload2Server;
    private TextView costTimeThreshold;
    private LinearLayout monitorConfig;
    private LinearLayout showMonitorData;
    private ListView monitorDataList;
    private ArrayAdapter listAdapter;

    /**
     * Mirror the visibility of the settings panel and the data panel, so onClick can toggle each
     * one without asking the view for its state.
     */
    private boolean isShowConfigLayout = false;
    private boolean isShowMonitorDataList = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.maincomponent_activity_devtools_uimonitor);



        openMonitor = (TextView) this.findViewById(R.id.tv_uiMonitor_openMonitor);
        closeMonitor = (TextView) this.findViewById(R.id.tv_uiMonitor_closeMonitor);
        configMonitor = (TextView) this.findViewById(R.id.tv_uiMonitor_configMonitor);
        showMonitor = (TextView) this.findViewById(R.id.tv_uiMonitor_showMonitor);
        monitorConfig = (LinearLayout) this.findViewById(R.id.ll_uiMonitor_configMonitor);
        openOnStart = (TextView) this.findViewById(R.id.tv_uiMonitor_configMonitor_openOnStart);
        send2yourself = (TextView) this.findViewById(R.id.tv_uiMonitor_configMonitor_send2yourself);
        upload2Server = (TextView) this.findViewById(R.id.tv_uiMonitor_configMonitor_upload2Server);
        costTimeThreshold = (TextView) this.findViewById(R.id.tv_uiMonitor_configMonitor_costTimeThreshold);
        showMonitorData = (LinearLayout) this.findViewById(R.id.tv_monitor_show_monitordata);
        monitorDataList = (ListView) this.findViewById(R.id.lv_mornitor_data);

        openMonitor.setOnClickListener(this);
        closeMonitor.setOnClickListener(this);
        configMonitor.setOnClickListener(this);
        showMonitor.setOnClickListener(this);
        openOnStart.setOnClickListener(this);
        send2yourself.setOnClickListener(this);
        upload2Server.setOnClickListener(this);
        costTimeThreshold.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every clickable row registered in onCreate is routed here by its view id; an id that
        // matches no branch does nothing.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_uiMonitor_openMonitor) {
            // Start is called without checking LogUIMonitor.isMonitorStart(), unlike closeMonitor,
            // which first checks that the monitor is running.
            LogUIMonitor.start();
            Logger.i(TAG, "LogUIMonitor.start()");
            Toast.makeText(this, R.string.maincomponent_devtool_UI_monitor_open_toast, Toast.LENGTH_SHORT).show();
        } else if (id == R.id.tv_uiMonitor_closeMonitor) {
            closeMonitor();
        } else if (id == R.id.tv_uiMonitor_configMonitor) {
            if (isShowConfigLayout) {
                isShowConfigLayout = false;
                monitorConfig.setVisibility(View.GONE);
            } else {
                isShowConfigLayout = true;
                monitorConfig.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.tv_uiMonitor_configMonitor_openOnStart) {
            // Each of these three rows asks a yes/no question and stores a boolean under the given
            // key, for example "isSendToSelf".
            showChoiceDialog(R.string.maincomponent_devtool_UI_monitor_openMonitorOnStartup,"openMonitorOnStartup");
        } else if (id == R.id.tv_uiMonitor_configMonitor_send2yourself) {
            showChoiceDialog(R.string.maincomponent_devtool_UI_monitor_isSendToSelf,"isSendToSelf");
        } else if (id == R.id.tv_uiMonitor_configMonitor_upload2Server) {
            showChoiceDialog(R.string.maincomponent_devtool_UI_monitor_isUploadToServer,"isUploadToServer");
        } else if (id == R.id.tv_uiMonitor_configMonitor_costTimeThreshold) {
            costTimeThreshold();
        } else if (id == R.id.tv_uiMonitor_showMonitor) {
            if (isShowMonitorDataList) {
                isShowMonitorDataList = false;
                showMonitorData.setVisibility(View.GONE);
            } else {
                isShowMonitorDataList = true;
                showMonitorData.setVisibility(View.VISIBLE);
                // The file list is rebuilt each time the panel opens, so files written since the
                // last opening appear; closing only hides the panel.
                showUIMonitorDataList();
            }
        }
    }

    private void closeMonitor() {
        // Stopping a monitor that is not running is refused with a toast asking the user to open
        // it first.
        if (!LogUIMonitor.isMonitorStart()) {
            Logger.i(TAG, "LogUIMonitor is not open");
            Toast.makeText(this, R.string.maincomponent_devtool_UI_monitor_openfirst_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        LogUIMonitor.stop();
        Logger.i(TAG, "LogUIMonitor.stop()");
        Toast.makeText(this, R.string.maincomponent_devtool_UI_monitor_close_toast, Toast.LENGTH_SHORT).show();
    }

    private void costTimeThreshold() {
        new MaterialDialog.Builder(this)
                .title(R.string.maincomponent_devtool_UI_monitor_timeCostThreshold)
                .content(getString(R.string.maincomponent_devtool_UI_monitor_timeCostThreshold_content, String.valueOf(LogUIMonitor.getInstance().getTimeThreshold())))
                .input(String.valueOf(LogUIMonitor.UI_MONITOR_COSTTIMR_THRESHOLD), "", new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog, CharSequence input) {
                        Logger.i(TAG, "timeThreshold -- " + input);
                        // The raw input text is stored as a string under "timeThreshold" with no
                        // parsing here, so any number check is left to LogUIMonitor.
                        LogUIMonitor.getInstance().save("timeThreshold", input.toString());
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * 弹出选择框
     *
     * @param stringId 弹出框标题
     * @param savekey  保存的key
     */
    private boolean showChoiceDialog(final int stringId, final String savekey) {
        // A zero resource id or an empty key returns false and shows no dialog; otherwise the
        // dialog is shown and true is returned before the user picks.
        if (stringId == 0 || TextUtils.isEmpty(savekey)) {
            return false;
        }
        String[] choice = new String[]{getString(R.string.maincomponent_confirm), getString(R.string.maincomponent_cancel)};

        new MaterialDialog.Builder(this)
                .title(stringId)
                .items(choice)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Item 0 is the confirm label and item 1 the cancel label, so picking
                        // cancel still saves false; for example, cancel on "isUploadToServer"
                        // stores isUploadToServer = false.
                        boolean isConfirm = (position == 0);
                        LogUIMonitor.getInstance().save(savekey, isConfirm);
                        Logger.i(TAG, savekey + " -- " + isConfirm);
                        // The toast repeats the question title followed by the saved value, for
                        // example the title then "  true".
                        Toast.makeText(UIMonitorActivity.this,getString(stringId) + "  " + isConfirm, Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .show();

        return true;
    }

    private void showUIMonitorDataList() {
        // The listeners below capture this same list, so a clicked position maps straight to the
        // file name the adapter shows at that row.
        final List<String> list = DevToolActivityHelper.getLogFile("logs/UIMonitor");
        listAdapter = new ArrayAdapter<String>(this, R.layout.maincomponent_activity_item_lightlog, android.R.id.text1, list);
        monitorDataList.setAdapter(listAdapter);
        monitorDataList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is checked against the captured list before indexing, so a position
                // outside it opens nothing.
                if (i >= 0 && i < list.size()) {
                    showDetailLog(list.get(i));
                }
            }
        });
        monitorDataList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Sending to yourself is offered only when the "com.nd.social.im" component
                // exists; if it does not, false is returned and the long press is not consumed.
                if (AppFactory.instance().getIApfComponent().componentExist("com.nd.social.im")) {
                    new MaterialDialog.Builder(UIMonitorActivity.this)
                            .content(R.string.maincomponent_devtool_UI_monitor_isSendToSelf)
                            .positiveText(R.string.maincomponent_confirm)
                            .negativeText(R.string.maincomponent_cancel)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                    // The file is looked up again from the folder and the name at
                                    // the long-pressed position, then passed to the IM send
                                    // helper.
                                    File logFile = DevToolActivityHelper.getLogFile("logs/UIMonitor", list.get(i));
                                    DevToolActivityHelper.sendFile2IM(logFile);
                                    Logger.i(TAG, "send monitor data to yourself by IM");
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    materialDialog.cancel();
                                    Logger.i(TAG, "send monitor data was canceled");
                                }
                            })
                            .show();
                    return true;
                } else {
                    Logger.w(TAG, "im isn't exist, so con't send the uiMonitor_Data to yourself");
                    return false;
                }
            }
        });

    }

    /**
     * 显示日志详情
     *
     * @param filename
     */
    private void showDetailLog(final String filename) {
        // The file is read on AppFactory's executor rather than in the click handler, and the text
        // comes back to mHandler so the dialog is built on the handler's thread.
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String content = DevToolActivityHelper.getLogContent("logs/UIMonitor", filename);
                Message msg = new Message();
                msg.what = WHAT_DATA_CONTENT;
                Bundle bundle = new Bundle();
                bundle.putString(BUNDLE_KEY_CONTENT, content);
                msg.setData(bundle);
                // The field is copied to a local first because onDestroy can set mHandler to null
                // while this task runs; if it is null the result is dropped.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Built with no Looper argument, so it is bound to the looper of the thread that constructs
     * the activity; it only reacts to WHAT_DATA_CONTENT messages.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A result that arrives while the activity is finishing is logged and thrown away
            // instead of opening a dialog.
            if (isFinishing()) {
                Logger.e(TAG, "DevToolActivity is finished");
                return;
            }
            if (msg.what == WHAT_DATA_CONTENT && msg.getData() != null) {
                String content = msg.getData().getString(BUNDLE_KEY_CONTENT);
                // Null or empty file text only logs an error, so the user sees nothing for an
                // empty log file.
                if (TextUtils.isEmpty(content)) {
                    Logger.e(TAG, "the content of log file is null or empty");
                } else {
                    new MaterialDialog.Builder(UIMonitorActivity.this)
                            .title(getString(R.string.maincomponent_devtool_UI_monitor))
                            .content(content)
                            .show();
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        openMonitor = null;
        closeMonitor = null;
        configMonitor = null;
        showMonitor = null;
        monitorConfig = null;
        openOnStart = null;
        send2yourself = null;
        upload2Server = null;
        costTimeThreshold = null;
        showMonitorData = null;
        listAdapter = null;
        // Removing queued WHAT_DATA_CONTENT messages stops a finished read from reaching a dead
        // activity, and the null lets showDetailLog's null check skip any later send.
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_DATA_CONTENT);
            mHandler = null;
        }

    }
}
