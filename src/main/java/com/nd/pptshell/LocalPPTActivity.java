/*
 * Lists presentation files (.ppt, .pptx, .ndpx) on the device and lets the user act on them from a
 * swipe menu: open in the in-app viewer, delete, play on the connected PC, or share.
 * SearchAsyncTask merges a system search with the transfer receive folder, removes duplicate paths
 * and sorts newest first into mDataList, which backs the adapter. The title bar's sync button asks
 * the PC for its open presentation; the file then arrives as TransferFileEvent start and stop
 * events, tracked for progress by LocalFileTransferManager. Remote play sends a CRC existence
 * check, and the FileExistEvent reply either plays at once or uploads the file first. On mobile
 * data, sync and play first show a traffic dialog unless the "enableLocalPptOptions" preference is
 * set.
 */
package com.nd.pptshell;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.nd.browser.officereader.ViewerActivity;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.event.CSDownloadProgressEvent;
import com.nd.pptshell.event.DisconnectEvent;
import com.nd.pptshell.event.FileExistEvent;
import com.nd.pptshell.event.PullResultEvent;
import com.nd.pptshell.event.SendFileEvent;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.filetransfer.LocalFileTransferManager;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.helper.handle.impl.HandleTransferFileHelper;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.SearchUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.adapter.LocalPptListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 本地PPT
 */
public class LocalPPTActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag shared by every log call in this activity.
     */
    private static String TAG = "LocalPPTActivity";

    private List<FileInfo> mDataList;
    private SwipeMenuListView mListView;
    private LocalPptListAdapter localPptListAdapter;
    private TitleBar titleBar;
    private CheckBox checkBox;
    /**
     * Static, so all instances and both traffic dialogs share it; each dialog resets it to
     * REMINDER_YES when it opens and its checkbox flips it, and the confirm button reads it to
     * decide whether to save the no-reminder preference.
     */
    public static int nIsReminder = 1;
    public static int REMINDER_NO = 0;
    public static int REMINDER_YES = 1;
    /**
     * Kept so onDestroy can cancel a search that is still running.
     */
    private SearchAsyncTask mSearchTask;
    private SearchUtils mSearchUtils;
    /**
     * Created in initData; syncPPT and the TransferFileEvent handler call it without a null check,
     * so initData must have run before either.
     */
    private LocalFileTransferManager mLocalFileTransferManager;
    // 当前同步的文件
    private String currentSyncFile;

    /**
     * Files waiting for the PC's existence reply, keyed by file name: play() puts, the
     * FileExistEvent handler looks up by event.fileName, and replies for names not here are
     * ignored. Two files with the same name in different folders share one key, so the later
     * play() wins.
     */
    private HashMap<String, FileInfo> tryRemoteOpenFile = new HashMap<String, FileInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataList = new ArrayList<FileInfo>();
        // Order matters: initUI sets the layout that initRightMenu looks up the title bar in, and
        // initData's search fills the adapter that initUI creates.
        initUI();
        initRightMenu();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts the background search; AsyncTask then calls onCancelled instead
        // of onPostExecute, so the adapter is not touched after destroy.
        if (mSearchTask != null) {
            mSearchTask.cancel(true);
        }

        if (mLocalFileTransferManager != null) {
            mLocalFileTransferManager.destroy();
        }
    }

    /**
     * Left button closes the page; right button runs the same Wi-Fi/preference/dialog gate as
     * onClick before syncing.
     */
    private void initRightMenu() {
        titleBar = (TitleBar) findViewById(R.id.titleBar_local_ppt2);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setTitle(getString(R.string.homepage_local_ppt));
        titleBar.showLogo(false);
        titleBar.showBackground(true);
        titleBar.showRightButton(true);
        titleBar.setRightButtonText(getString(R.string.local_ppt_sync));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // Three outcomes: Wi-Fi syncs at once; on other networks a stored true preference
                // syncs at once; otherwise the traffic dialog decides, and its confirm button
                // calls syncPPT.
                if (ConstantUtils.IS_WIFI_AVAILABLE) {
                    syncPPT();
                } else {
                    // 非WIFI环境 查看本地存储的用户选项, true 表示用户选择以后不再提醒，可以继续下载，反之弹出提示框
                    boolean isEnable = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", false);
                    if (isEnable) {
                        syncPPT();
                    } else {
                        showTrafficTipsDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The view's button is handled only when clickResponseHelper.onClick() returns true.
        if (clickResponseHelper.onClick()) {
            int buttonId = v.getId();
            if (buttonId == R.id.title_bar_right) {
                if (ConstantUtils.IS_WIFI_AVAILABLE) {
                    syncPPT();
                } else {
                    // 非WIFI环境 查看本地存储的用户选项, true 表示用户选择以后不再提醒，可以继续下载，反之弹出提示框
                    boolean isEnable = PreferenceUtil.getValue(mContext, "enableLocalPptOptions", false);
                    if (isEnable) {
                        syncPPT();
                    } else {
                        showTrafficTipsDialog();
                    }
                }
            }

        }
    }

    /**
     * Sync does not download anything itself: it asks the PC to send its open presentation, and
     * the file comes back later as TransferFileEvent events. A null pull-order helper is treated
     * as no PC connection.
     */
    public void syncPPT() {
        // 判断当前是否有传输任务在进行
        if (!mLocalFileTransferManager.hasTransferTaskDoing()) {
            if (TalkWithServer.getInstance().getSendPullOrderHelper() != null) {
                TalkWithServer.getInstance().getSendPullOrderHelper().SendSyncOpeningPPTFromPC();
                // 如果是外网连接，进度提前显示
                if (GlobalParams.getConnectionType() == ConnectionType.INTERNET
                        && GlobalParams.getProtoVersion() == ProtoVersion.VERSION_PROTOBUF2) {
                    showProgressLoading(getString(R.string.local_syncing_file), 0);
                }
            } else {
                ToastHelper.showShortToast(LocalPPTActivity.this, getString(R.string.unconnect_pc));
            }
        } else {
            // While a transfer is running, no new request is sent; the toast names
            // currentSyncFile, and the progress dialog reopens at mLastProgress, e.g. at 40 if the
            // listener last reported 40.
            ToastHelper.showCustomToast(LocalPPTActivity.this, String.format(getString(R.string.local_ppt_syncing_busy),
                    currentSyncFile));
            showProgressLoading(getString(R.string.local_syncing_file), mLastProgress);
        }
    }

    /**
     * 显示流量提示对话框
     */
    public void showTrafficTipsDialog() {
        // Traffic warning before a sync on a non-Wi-Fi network; confirm syncs and, if the checkbox
        // was ticked, stores the no-reminder preference, while cancel only closes the dialog.
        final Dialog trafficTipsDialog = new Dialog(mContext, R.style.TransparentDialog);
        trafficTipsDialog.setContentView(R.layout.dialog_traffic_alert);
        TextView tvlog = (TextView) trafficTipsDialog.findViewById(R.id.tv_dialog_content);
        checkBox = (CheckBox) trafficTipsDialog.findViewById(R.id.cb_option);
        // Reset on each open so a box ticked in an earlier dialog does not carry over into this
        // one.
        nIsReminder = REMINDER_YES;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    nIsReminder = REMINDER_NO;
                } else {
                    nIsReminder = REMINDER_YES;
                }
            }
        });
        tvlog.setText(R.string.dlg_tv_local_ppt);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int buttonId = v.getId();
                if (buttonId == R.id.btn_dialog_complete) { // 确定
                    // nIsReminder is static and is reset when a dialog opens, so it holds the
                    // checkbox state of this dialog. The preference
                    // is written only on confirm, never on cancel.
                    if (nIsReminder == REMINDER_NO) {
                        // true 表示用户选择以后不再提醒，可以继续下载，反之弹出提示框
                        PreferenceUtil.setValue(mContext, "enableLocalPptOptions", true);
                        syncPPT();
                    } else {
                        syncPPT();
                    }
                    trafficTipsDialog.dismiss();
                    trafficTipsDialog.dismiss();
                } else if (buttonId == R.id.btn_dialog_cancel) { // 取消
                    trafficTipsDialog.dismiss();
                }
            }
        };

        trafficTipsDialog.findViewById(R.id.btn_dialog_complete).setOnClickListener(listener);
        trafficTipsDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(listener);

        // Dialog.show() can throw when the activity's window is no longer valid; the exception is
        // only printed and the dialog is not shown.
        try {
            trafficTipsDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clears the old list, starts a fresh search and replaces any existing transfer manager,
     * destroying the old one first.
     */
    private void initData() {
        mDataList.clear();
        mSearchTask = new SearchAsyncTask();
        mSearchTask.execute();
        if (mLocalFileTransferManager != null) {
            mLocalFileTransferManager.destroy();
        }

        mLocalFileTransferManager = new LocalFileTransferManager();
    }

    /**
     * The adapter is built on the base context and filled later by SearchAsyncTask.onPostExecute.
     */
    private void initUI() {
        setContentView(R.layout.activity_local_ppt);
        mListView = (SwipeMenuListView) findViewById(R.id.listView);
        mListView.setMenuCreator(swipeCreator);
        mListView.setOnMenuItemClickListener(menuItemClickListener);
        mListView.setOnItemClickListener(itemClickListener);
        localPptListAdapter = new LocalPptListAdapter(getBaseContext());
        mListView.setAdapter(localPptListAdapter);
    }

    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Every menu action is gated by clickResponseHelper.onClick().
            if (clickResponseHelper.onClick()) {
                // Indexes follow the order built in swipeCreator: 0 local open, 1 delete, 2 play,
                // 3 share. The play item is only added while connected, so in a menu without it
                // index 2 is the share item, and case 2 then falls back to shareFile. Changing the
                // menu order means changing these cases too.
                switch (index) {
                    case 0:// 本地打开
                        Log.i(TAG, "localOpen");
                        localOpen(position);
                        break;
                    case 1: // 删除
                        Log.i(TAG, "delete");
                        delete(position);
                        break;
                    case 2:// 播放
                        // Four items means the play item was added because the device was
                        // connected when the menu was built; with three, index 2 is share.
                        if (menu.getMenuItems().size() > 3) {
                            Log.i(TAG, "play");
                            // Play follows the same gate as sync, and each path also refuses with
                            // a toast while ConstantUtils.PPT_PLAY_STATUS is true.
                            if (ConstantUtils.IS_WIFI_AVAILABLE) {
                                if (!ConstantUtils.PPT_PLAY_STATUS) {
                                    play(position);
                                } else {
                                    ToastHelper.showShortToast(LocalPPTActivity.this, R.string.local_ppt_cant_play);
                                }
                            } else {
                                // 查看XML, true 表示用户选择以后不再提醒，可以继续下载，反之弹出提示框
                                boolean isEnable =
                                        PreferenceUtil.getValue(mContext, "enableLocalPptOptions", false);
                                if (isEnable) {
                                    if (!ConstantUtils.PPT_PLAY_STATUS) {
                                        play(position);
                                    } else {
                                        ToastHelper.showShortToast(LocalPPTActivity.this, R.string.local_ppt_cant_play);
                                    }
                                } else {
                                    // Same traffic dialog as showTrafficTipsDialog, but its
                                    // confirm button plays the row instead of syncing.
                                    final Dialog trafficTipsDialog = new Dialog(mContext, R.style.TransparentDialog);
                                    trafficTipsDialog.setContentView(R.layout.dialog_traffic_alert);
                                    TextView tvlog = (TextView) trafficTipsDialog.findViewById(R.id.tv_dialog_content);
                                    checkBox = (CheckBox) trafficTipsDialog.findViewById(R.id.cb_option);
                                    nIsReminder = REMINDER_YES;
                                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                        @Override
                                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                            if (isChecked) {
                                                nIsReminder = REMINDER_NO;
                                            } else {
                                                nIsReminder = REMINDER_YES;
                                            }
                                        }
                                    });
                                    tvlog.setText(R.string.dlg_tv_local_ppt);

                                    View.OnClickListener listener = new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            int buttonId = v.getId();
                                            if (buttonId == R.id.btn_dialog_complete) { // 播放
                                                // PPT_PLAY_STATUS is read again when confirm is
                                                // pressed, so a play that started while the dialog
                                                // was open still blocks this one.
                                                if (!ConstantUtils.PPT_PLAY_STATUS) {
                                                    if (nIsReminder == REMINDER_NO) {
                                                        PreferenceUtil.setValue(mContext,
                                                                "enableLocalPptOptions", true);
                                                        play(position);
                                                    } else {
                                                        play(position);
                                                    }
                                                } else {
                                                    ToastHelper.showShortToast(LocalPPTActivity.this,
                                                            R.string.local_ppt_cant_play);

                                                }
                                                trafficTipsDialog.dismiss();
                                                trafficTipsDialog.dismiss();
                                            } else if (buttonId == R.id.btn_dialog_cancel) { // 取消
                                                trafficTipsDialog.dismiss();
                                            }
                                        }
                                    };
                                    trafficTipsDialog.findViewById(R.id.btn_dialog_complete).setOnClickListener(
                                            listener);
                                    trafficTipsDialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(listener);
                                    try {
                                        trafficTipsDialog.show();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        } else {
                            Log.i(TAG, "shareFile");
                            shareFile(position);
                        }
                        break;
                    case 3:// 分享文件
                        Log.i(TAG, "shareFile");
                        shareFile(position);
                        break;
                }
            }
            return false;
        }
    };

    /**
     * Tapping a row opens its swipe menu instead of acting on the file.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (clickResponseHelper.onClick()) {
                mListView.smoothOpenMenu(position);
            }
        }
    };


    /**
     * Builds each row's menu in a fixed order that menuItemClickListener's indexes depend on;
     * every item is 70dp wide, converted to pixels with DensityUtil.
     */
    SwipeMenuCreator swipeCreator = new SwipeMenuCreator() {
        @Override
        public void create(SwipeMenu menu) {
            // 创建本地打开控件
            SwipeMenuItem lopen = new SwipeMenuItem(getApplicationContext());
            lopen.setBackground(new ColorDrawable(Color.rgb(205, 183, 181)));
            lopen.setWidth(DensityUtil.dip2px(getApplicationContext(), 70));
            lopen.setTitle(R.string.local_ppt_local_open);
            lopen.setTitleSize(16);
            lopen.setTitleColor(Color.WHITE);
            menu.addMenuItem(lopen);

            // 创建删除控件
            SwipeMenuItem delItem = new SwipeMenuItem(getApplicationContext());
            delItem.setBackground(new ColorDrawable(Color.rgb(201, 201, 206)));
            delItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 70));
            delItem.setTitle(R.string.dlg_delete);
            delItem.setTitleSize(16);
            delItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(delItem);

            // Connection state is read when the menu is built, so a menu built before connecting
            // has no play item.
            if (GlobalParams.isConnected()) {
                // 创建一个播放菜单item
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.rgb(82, 139, 139)));
                openItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 70));
                openItem.setTitle(R.string.local_ppt_play);
                openItem.setTitleSize(16);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }

            // 创建分享文件控件
            SwipeMenuItem shareItem = new SwipeMenuItem(getApplicationContext());
            shareItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
            shareItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 70));
            shareItem.setTitle(R.string.local_ppt_share);
            shareItem.setTitleSize(16);
            shareItem.setTitleColor(Color.WHITE);
            menu.addMenuItem(shareItem);
        }
    };

    /**
     * 本地打开PPT文件
     */
    private void localOpen(int position) {
        // Opens the file in the in-app ViewerActivity; a failing startActivity is caught and shown
        // as the no-supporting-software toast.
        FileInfo e = mDataList.get(position);
        Intent intent = getPptFileIntentLocal(e.path);
        if (intent == null) {
            ToastHelper.showShortToast(LocalPPTActivity.this, getString(R.string.toast_no_install_support_software));
        } else {
            try {
                startActivity(intent);
            } catch (Exception er) {
                er.printStackTrace();
                ToastHelper.showShortToast(LocalPPTActivity.this, getString(R.string.toast_no_install_support_software));
            }
        }
    }

    /**
     * 删除PPT文件
     */
    private void delete(int position) {
        // The row is removed from the list before the file is deleted, so it disappears even if
        // delete() fails; that failure is only logged. Positions index mDataList directly because
        // the adapter is given the same list.
        FileInfo e = mDataList.remove(position);
        File deleteFile = new File(e.path);
        boolean success = deleteFile.delete();
        if (!success) {
            // 删除失败
            Log.e(TAG, "delete " + deleteFile.getName() + " fail.");
        }

        localPptListAdapter.setData(mDataList);
        localPptListAdapter.notifyDataSetChanged();
    }

    /**
     * 远程播放PPT
     */
    private void play(int position) {
        // Records the file before asking the PC, so the later FileExistEvent can find it. The
        // check is sent only if the file exists and a connection is up; otherwise nothing further
        // happens.
        try {
            FileInfo e = mDataList.get(position);
            // 添加到一个map，以name为键
            tryRemoteOpenFile.put(e.name, e);
            File f = new File(e.path);
            if (f.exists() && GlobalParams.isConnected()) {
                // A stored size of 0 is filled from the file length, cast to int; e.g. a 3 MB file
                // gives 3145728, which later becomes the upload's filesize.
                if (e.size == 0) {
                    e.size = (int) f.length();
                }
                // The PC decides whether it already has the file from its name, type and this
                // checksum of the file's contents.
                long crc = CrcUtils.checksumBufferedInputStream(e.path);
                int type = FileUtils.getFileType(e.name);
                TalkWithServer.getInstance().sendCheckFileExists(e.name, type, crc);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 分享文件
     */
    private void shareFile(int position) {
        // Nothing happens if FileUtils.shareFile returns null; an intent no app can handle gives a
        // warning toast instead of starting.
        FileInfo e = mDataList.get(position);
        File shareFile = new File(e.path);
        Intent intent = FileUtils.shareFile(shareFile);
        if (intent != null) {
            if (CommonUtils.isIntentAvailabale(getApplicationContext(), intent)) {
                startActivity(intent);
            } else {
                ToastHelper.showShortToast(getApplicationContext(), R.string.toast_share_warning);
                Log.i(TAG, "您的设备暂不支持该类型文件的分享或者设备不支持分享功能");
            }
        }
    }

    /**
     * 获取打开PPT文件的Intent
     * 
     * @param param 文件路径
     */
    public static Intent getPptFileIntent(String param) {
        // Implicit VIEW intent for any installed app that handles the PowerPoint MIME type, unlike
        // getPptFileIntentLocal, which targets the in-app viewer.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * 调用阅读器，打开PPT
     * 
     * @param param 文件路径
     */
    public Intent getPptFileIntentLocal(String param) {
        // Explicit intent to ViewerActivity carrying the file URI and the PowerPoint MIME type; it
        // is built in every case.
        Intent intent = new Intent(this, ViewerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(param));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * 返回接收目录下的ppt文件列表
     */
    List<FileInfo> getPPTFileByPPTPath() {
        // Returns null when there is no external storage, and an empty list when the receive
        // folder is missing or cannot be listed.
        List<FileInfo> list;
        if (FilePathUtils.HAS_EXTERNAL_STORAGE) {
            File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
            list = new ArrayList<FileInfo>();
            if (file.exists()) {
                File[] list1 = file.listFiles();
                if (list1 != null) {
                    for (File f : list1) {
                        String path = f.getAbsolutePath();
                        String name = f.getName();
                        FileInfo fileInfo = new FileInfo();
                        fileInfo.name = name;
                        fileInfo.path = path;
                        fileInfo.modifiedDate = f.lastModified();
                        // The extension is taken from the last dot, so "a.b.pptx" yields ".pptx"
                        // and matches, while a name without a dot is skipped.
                        int lastIndex = name.lastIndexOf(".");
                        if (lastIndex != -1) {
                            String temp = name.substring(lastIndex);
                            // Case-sensitive: "talk.PPT" is not listed.
                            if (".ppt".equals(temp) || ".pptx".equals(temp) || ".ndpx".equals(temp)) {
                                list.add(fileInfo);
                            }
                        }
                    }
                }
            }
        } else {
            list = null;
        }
        return list;
    }

    /**
     * 元素去重，如果本地同步有重复，去重之后，按照时间倒序排序
     * 
     * @param recvPptList 从接收到的文件路径列表
     * @param sysList 从系统获取的列表
     */
    public ArrayList<FileInfo> combineSysFileWithRecvFile(List<FileInfo> recvPptList,
            List<FileInfo> sysList) {
        // 临时存放本地PPT转换后的数据对象
        ArrayList<FileInfo> resultList = new ArrayList<FileInfo>();
        // For each received file, the first system entry with the same path is removed, so the
        // received copy is the one kept. sysList is changed in place and must not be null.
        // Example: sys [A, B] and received [B, C] leave sys [A], and the result is [A, B, C]
        // sorted by date.
        if (recvPptList != null) {
            for (FileInfo recvInfo : recvPptList) {
                for (int nIndex = 0; nIndex < sysList.size(); nIndex++) {
                    FileInfo info = sysList.get(nIndex);
                    if (recvInfo.path.equals(info.path)) {
                        sysList.remove(nIndex);
                        break;
                    }
                }
            }
        }
        resultList.addAll(sysList);
        if (recvPptList != null) {
            resultList.addAll(recvPptList);
        }
        // Sorted newest first by PptFileSortComparator.
        Collections.sort(resultList, new PptFileSortComparator());
        return resultList;
    }

    /**
     * Search runs off the main thread; onPreExecute and onPostExecute run on the main thread and
     * show and hide the loading dialog around it.
     */
    class SearchAsyncTask extends AsyncTask<Void, List<FileInfo>, List<FileInfo>> {
        @Override
        protected void onPreExecute() {
            showLoading(getString(R.string.dlg_searching_ppt));
        }

        @Override
        protected List<FileInfo> doInBackground(Void... params) {
            // 获取本地PPT数据
            if (mSearchUtils == null) {
                // Created once and reused by later searches.
                mSearchUtils = new SearchUtils(getApplicationContext());
            }
            List<FileInfo> list = mSearchUtils.getSearchCursor();

            // 获取接收到的PPT数据
            List<FileInfo> recvPptList = getPPTFileByPPTPath();

            // The system search result is passed as sysList, which combineSysFileWithRecvFile
            // needs to be non-null.
            return combineSysFileWithRecvFile(recvPptList, list);
        }

        @Override
        protected void onPostExecute(List<FileInfo> fileInfoList) {
            hideLoading();
            // On an empty result only a toast is shown, and the adapter keeps whatever data it
            // had.
            if (fileInfoList == null || fileInfoList.isEmpty()) {
                ToastHelper.showShortToast(mContext.getApplicationContext(), getString(R.string.local_no_ppt_file));
            } else {
                // mDataList now refers to the search result, so delete, play and share positions
                // index into it.
                mDataList = fileInfoList;
                localPptListAdapter.setData(mDataList);
                localPptListAdapter.notifyDataSetChanged();
            }

            mListView.invalidate();
        }
    }

    /**
     * Closes the loading dialog when the pull result reports isExisted false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PullResultEvent event) {
        if (!event.isExisted) {
            hideLoading();
        }
    }

    /**
     * Reply to play()'s existence check. If the PC already has the file it is played by name;
     * otherwise it is uploaded with progress shown, and FileTransferListener may send the play
     * order once the upload completes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileExistEvent event) {
        FileInfo e = tryRemoteOpenFile.get(event.fileName);
        if (e != null) {
            if (event.isExist) {
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendNativePlayPPTOrder(e.name);
            } else {
                FileStateBean fileStateBean = new FileStateBean();
                fileStateBean.fileFullPath = e.path;
                fileStateBean.filename = e.name;
                fileStateBean.filesize = e.size;
                fileStateBean.showprogress = true;
                // Type 5 is also what the CSDownloadProgressEvent handler filters on, so this
                // upload's progress reaches the progress dialog.
                fileStateBean.filetype = 5;
                fileStateBean.listener = new FileTransferListener(e.name);
                TalkWithServer.getInstance().sendFileOrder(fileStateBean);
            }
        }
    }

    /**
     * A start event opens the sending dialog and any other state closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendFileEvent event) {
        if (event.start) {
            showLoading(getString(R.string.local_sending_file));
        } else {
            hideLoading();
        }
    }

    /**
     * Only type-5 progress is shown, which matches the uploads started from the FileExistEvent
     * handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CSDownloadProgressEvent event) {
        if (event.fileType == 5) {
            updateProgress(event.progress);
        }
    }

    /**
     * Last progress reported by the listener; syncPPT reopens the dialog at this value when a
     * transfer is already running.
     */
    private int mLastProgress = 0;
    private HandleTransferFileHelper.FileTransferProgressListener mFileTransferProgressListener = new HandleTransferFileHelper.FileTransferProgressListener() {

        @Override
        public void onProgress(int progress, TransFileEntry fileEntry) {
            // Ignores values outside 0..100 and repeats; e.g. 37, 37, 38 causes two updates.
            if (progress >= 0 && progress <= 100 && mLastProgress != progress) {
                updateProgress(progress);
                mLastProgress = progress;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TransferFileEvent event) {
        // Only transfers whose type parses to FILE_TYPE_PPT_FILE are handled; other file transfers
        // are ignored here.
        if (filter(event.fileEntry.fileType)) {
            if (event.state == TransferFileEvent.STATE_START) {
                // Saved so syncPPT's busy toast can name the file being received.
                currentSyncFile = event.fileEntry.fileName;
                showProgressLoading(getString(R.string.local_syncing_file), 0);
                if (event.fileEntry != null) {
                    mLocalFileTransferManager.manage(event.fileEntry, mFileTransferProgressListener);
                }
            } else if (event.state == TransferFileEvent.STATE_STOP) {
                if (event.fileEntry != null) {
                    // Unregisters the progress listener registered at STATE_START for the same
                    // entry.
                    mLocalFileTransferManager.unManage(event.fileEntry, mFileTransferProgressListener);
                }

                // 移除重复项
                FileInfo fileInfo = new FileInfo();
                fileInfo.name = event.fileEntry.fileName;
                fileInfo.path = event.fileEntry.filePath;
                // Drops an existing row with the same name and path; the break right after remove
                // ends the for-each loop before its iterator can throw
                // ConcurrentModificationException.
                for (FileInfo info : mDataList) {
                    if (info.name.equals(fileInfo.name) && info.path.equals(fileInfo.path)) {
                        mDataList.remove(info);
                        break;
                    }
                }

                // 置顶新文件
                mDataList.add(0, fileInfo);

                // UI 刷新
                localPptListAdapter.setData(mDataList);
                localPptListAdapter.notifyDataSetChanged();
                mListView.invalidate();

                hideLoading();
                ToastHelper.showShortToast(LocalPPTActivity.this, getString(R.string.toast_sync_success));
            }
        }
    }

    /**
     * Converts the raw type with PPTShellFileType.parseInt and accepts only FILE_TYPE_PPT_FILE.
     */
    private boolean filter(int type) {
        PPTShellFileType fileType = PPTShellFileType.parseInt(type);
        return fileType == PPTShellFileType.FILE_TYPE_PPT_FILE;
    }

    /**
     * 断开连接，关闭ppt
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DisconnectEvent event) {
        // Losing the PC connection closes this page.
        Log.i(TAG, "收到断开连接，关闭本地PPT页面");
        finish();
    }

    /**
     * Attached to the upload from the FileExistEvent handler and holds the file name to play.
     * onComplete sends the play order only for the byte protocol or a LAN connection, and the
     * other callbacks do nothing.
     */
    private class FileTransferListener implements AbsDownFile.TransListener {
        private String name;

        public FileTransferListener(String name) {
            this.name = name;
        }

        @Override
        public void onProgress(long progress) {

        }

        @Override
        public void onComplete(FileStateBean fileStateBean) {
            if (GlobalParams.getProtoVersion() == ProtoVersion.VERSION_BYTE
                    || GlobalParams.getConnectionType() == ConnectionType.LAN) {
                TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendNativePlayPPTOrder(name);
            }
        }

        @Override
        public void onFailure(@Nullable FileStateBean fileStateBean, @NonNull Exception e) {

        }

        @Override
        public void onCancel(FileStateBean fileStateBean) {

        }
    }

    /**
     * Sorts by modifiedDate, newest first: comparing 200 with 100 returns -1, so 200 comes first.
     * The explicit comparisons avoid narrowing a long difference to an int.
     */
    private static class PptFileSortComparator implements Comparator<FileInfo> {

        @Override
        public int compare(FileInfo lhs, FileInfo rhs) {
            if (lhs.modifiedDate < rhs.modifiedDate) {
                return 1;
            }
            return (rhs.modifiedDate == lhs.modifiedDate) ? 0 : -1;
        }
    }
}
