/*
 * Presenter for the transfer screen's list of local PowerPoint files. getLocalPPT runs a
 * background search that merges system search results with the files in the receive folder and
 * drops files that are download previews. The result is sorted newest first, grouped into age
 * buckets, and given a section header row (type 1) before each bucket's data rows (type 0), then
 * handed to the shared adapter. Clicks, checks, deletes and upload progress map ListView positions
 * to adapter indices through HEADER_OFFSET. setView and setListView must be called before
 * searching or changing headers, and getOnProgressFile must run before setProgress so that
 * uploadingPos points at the uploading row.
 */
package com.nd.pptshell.tools.transferppt.presenter.impl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.AppService;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.tools.transferppt.model.PptMode;
import com.nd.pptshell.tools.transferppt.model.SelectedCallBack;
import com.nd.pptshell.tools.transferppt.model.TimeStamp;
import com.nd.pptshell.tools.transferppt.model.TransferPPTListAdapter;
import com.nd.pptshell.tools.transferppt.model.TransferStatus;
import com.nd.pptshell.tools.transferppt.presenter.ITransferPPTContact;
import com.nd.pptshell.tools.transferppt.view.PPTPreviewActivity;
import com.nd.pptshell.tools.transferppt.view.PullToRefreshPinnedSectionListView;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PPTFileUtil;
import com.nd.pptshell.util.SearchUtils;
import com.nd.pptshell.util.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TransferPPTPresenter implements ITransferPPTContact.IPresenter, SelectedCallBack {
    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000;//15mins
    private static final long ONE_HOUR = 60 * 60 * 1000;//1hour
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;//1day
    private static final long ONE_WEEK = 7 * 24 * 60 * 60 * 1000; //1week
    /**
     * The 30L makes the product a long: 30*24*60*60*1000 is 2,592,000,000, which is above the int
     * maximum of 2,147,483,647 and would overflow in int arithmetic.
     */
    private static final long ONE_MONTH = 30L * 24 * 60 * 60 * 1000;
    private static final int PPTX=5;
    private static final int NDPX=4;

    private static String TAG = "TransferFilePresenter";
    private ITransferPPTContact.IView mView;
    private SearchAsyncTask mTask;
    private TransferPPTListAdapter mAdapter;
    private Context mContext;
    private SearchUtils mSearchUtils;
    private TransferStatus mStatus = TransferStatus.OTHER;
    private int UPLOAD_WAIT = -1;
    /**
     * Name of the SharedPreferences file that stores one int per file name; getUploadTag reads
     * these values as upload states, and uploadCancel writes 0.
     */
    public static final String PREF_UPLOAD_STATUS = "UploadStatusPref";
    private PptMode mMode = PptMode.NORMAL;
    /**
     * Adapter index of the row found by getOnProgressFile, with section rows counted; setProgress
     * adds HEADER_OFFSET to turn it into a ListView position.
     */
    private int uploadingPos = 0;
    /**
     * Number of ListView rows in front of adapter index 0; controlHeaderView sets 2 when the
     * search header is shown and 1 when it is removed.
     */
    private int HEADER_OFFSET = 2;
    private PullToRefreshPinnedSectionListView mPullToRefresh;
    private View mSearchView;
    /**
     * Last row matched by name and CRC in getOnProgressFile or setPPTInfo; it keeps its old value
     * when a later search finds no match.
     */
    private FileInfo uploadingFile;

    private boolean isInit = false;
    /**
     * Recomputed by showSelectedNum; holds the name of the last checked data row in list order.
     */
    private String selectedName = "";
    private int selectedNum = 0;
    /**
     * Replaced by the search result in onPostExecute, which also makes it the list the adapter
     * shows.
     */
    private List<FileInfo> mDataList = new ArrayList<>();


    public TransferPPTPresenter(Context context) {
        mAdapter = new TransferPPTListAdapter(context);
        // The adapter reports selection changes back to this presenter through SelectedCallBack.
        mAdapter.setCallBack(this);
        mContext = context;
    }

    @Override
    public void setView(ITransferPPTContact.IView view) {
        this.mView = view;
        mView.setCallBack(this);
    }

    @Override
    public void getLocalPPT() {
        // A fresh task is made on every call because an AsyncTask instance may only be executed
        // once.
        mTask = new SearchAsyncTask();
        mTask.execute();
    }

    @Override
    public void controlHeaderView(View view, boolean isShow) {
        if (isShow) {
            setHeaderView(view);
            HEADER_OFFSET = 2;
        } else {
            removeHeaderView();
            HEADER_OFFSET = 1;
        }
    }

    @Override
    public TransferPPTListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setListView(PullToRefreshPinnedSectionListView view) {
        mPullToRefresh = view;
    }

    @Override
    public void setHeaderView(View view) {
        mSearchView = view;
        // Needs setListView to have run first, or mPullToRefresh is null.
        ListView listView = mPullToRefresh.getRefreshableView();
        // Removing before adding keeps repeated calls from stacking the same header twice.
        listView.removeHeaderView(view);
        listView.addHeaderView(view);
    }

    private void removeHeaderView() {
        ListView listView = mPullToRefresh.getRefreshableView();
        listView.removeHeaderView(mSearchView);
    }

    @Override
    public List<FileInfo> getData() {
        // Callers get null rather than an empty list when nothing has been found.
        return mDataList.isEmpty() ? null : mDataList;
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void performItemClick(View view, int position) {
        // Turns a ListView position into an adapter index; with the search header shown, position
        // 2 becomes index 0. Only rows with view type 0 open, so header rows and section rows are
        // ignored.
        if (position - HEADER_OFFSET >= 0 && mAdapter.getItemViewType(position
                - HEADER_OFFSET) == 0) {
            localOpen(position - HEADER_OFFSET);
        }
    }

    @Override
    public void performItemCheck(View view, int position) {
        if (position - HEADER_OFFSET >= 0 && mAdapter.getItemViewType(position
                - HEADER_OFFSET) == 0) {
            // Flips the check state and records it in the adapter's status map keyed by file name,
            // so two rows with the same name share one entry.
            FileInfo fileInfo = mAdapter.getData().get(position - HEADER_OFFSET);
            if (fileInfo.getCheck()) {
                fileInfo.setCheck(false);
            } else {
                fileInfo.setCheck(true);
            }
            mAdapter.getCheckStatus().put(fileInfo.name, fileInfo.getCheck());
            // The label offers "uncheck all" only when every data row is checked; isAllCheck
            // returns false when there are no data rows.
            if (isAllCheck()) {
                mView.setSelectTv(mContext.getResources().getString(R.string.transferppt_uncheck_all));
            } else {
                mView.setSelectTv(mContext.getResources().getString(R.string.transferppt_check_all));
            }
            mAdapter.notifyDataSetChanged();
            showSelectedNum();
        }
    }

    @Override
    public PptMode getMode() {
        return mMode;
    }

    @Override
    public void setMode(PptMode mode) {
        this.mMode = mode;
        mAdapter.setMode(mode);
    }

    @Override
    public void delSelectedItems() {
        // Checked rows are cancelled or dequeued and then deleted from disk; unchecked rows,
        // including section rows that are not checked, are copied into tmp and become the new
        // list.
        Iterator<FileInfo> iterator = mAdapter.getData().iterator();
        List<FileInfo> tmp = new ArrayList<>();
        while (iterator.hasNext()) {
            FileInfo fileInfo = iterator.next();
            if (fileInfo.getCheck()) {
                File file = new File(fileInfo.path);
                // The file the view reports as uploading is cancelled on the server; any other
                // checked file is only removed from the transfer queue, if it has an entry there.
                if (mView.getOnUploadFile().equals(fileInfo.name)) {
                    uploadCancel(fileInfo);
                } else {
                    if (AppService.getTransferFileUtil().getMapStatus().keySet().contains(fileInfo.name)) {
                        AppService.getTransferFileUtil().removeUploadQueen(fileInfo.name);
                    }
                }
                if (file.exists()) {
                    // A failed delete is only logged, and the row still leaves the list.
                    boolean result = file.delete();
                    Log.i("delete result:   ", " " + result);
                }
            } else {
                tmp.add(fileInfo);
            }
        }
        // Deleting the last file in a bucket leaves its header with nothing under it, so
        // checkSection removes such headers before the adapter gets the list.
        checkSection(tmp);
        mAdapter.setData(tmp);
        showSelectedNum();
        // With no rows left, the screen leaves edit mode, shows the empty view and turns off
        // pull-to-refresh.
        if (tmp.isEmpty()) {
            mView.setNormalView();
            mView.setEmptyView();
            mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }

    private void uploadCancel(final FileInfo fileInfo) {

        Log.i(TAG, "uploadCancel-onclick :");
        // Marks the name as cancelled in the transfer utility before the server cancel request is
        // sent.
        AppService.getTransferFileUtil().setCancelNotify(fileInfo.name);
        FileStateBean file = new FileStateBean();
        file.fileFullPath = fileInfo.path;
        file.filename = fileInfo.name;
        // The listener does nothing except log the cancel callback; the cancel request only needs
        // the path and name.
        file.listener = new AbsDownFile.TransListener() {
            @Override
            public void onProgress(long currentSize) {

            }

            @Override
            public void onComplete(FileStateBean fileStateBean) {

            }

            @Override
            public void onFailure(@Nullable FileStateBean fileStateBean, @NonNull Exception e) {

            }

            @Override
            public void onCancel(FileStateBean localFile) {
                Log.i(TAG, "onCancel-!!!!!");
            }
        };
        TalkWithServer.getInstance().cancelSendUploadFile(file);
        // Writing 0 makes getUploadTag report CANCEL for this name; commit writes synchronously,
        // so the value is stored before the method returns.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_UPLOAD_STATUS, Context.MODE_PRIVATE).edit();
        editor.putInt(fileInfo.name, 0);
        editor.commit();
    }

    @Override
    public void checkAll(boolean isCheck) {
        // The adapter changes all check states; the count is recomputed before the list redraws.
        mAdapter.performCheckAll(isCheck);
        showSelectedNum();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isAllCheck() {
        // Skips section rows and stops at the first unchecked data row. For example, [section,
        // checked, unchecked] gives false and [section, checked] gives true.
        boolean isAllCheck = false;
        Iterator<FileInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            FileInfo fileInfo = iterator.next();
            if (fileInfo.type != 0) {
                continue;
            }
            if (!fileInfo.isCheck) {
                isAllCheck = false;
                break;
            }
            isAllCheck = true;
        }
        return isAllCheck;
    }

    @Override
    public FileInfo getPPTInfo() {
        return uploadingFile;
    }

    @Override
    public FileInfo getOnProgressFile(String fileName, long crc) {
        // uploadingPos counts every row passed, section rows included; for [section, A, B],
        // matching B leaves it at 2. With no match it ends equal to the list size.
        uploadingPos = 0;
        Iterator<FileInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            FileInfo fileInfo = iterator.next();
            if (fileInfo.type == 0) {
                // A row matches only when both the name and the CRC from indexByCategory match, so
                // same-named files with different content are told apart.
                if (fileInfo.name.equals(fileName) && fileInfo.crc == crc) {
                    uploadingFile = fileInfo;
                    break;
                }
            }
            uploadingPos++;
        }
        return uploadingFile;
    }

    @Override
    public void setPPTInfo(String fileName, long crc) {
        // Same match as getOnProgressFile, but uploadingPos is left unchanged and the whole list
        // is redrawn.
        Iterator<FileInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            FileInfo fileInfo = iterator.next();
            if (fileInfo.type == 0) {
                if (fileInfo.name.equals(fileName) && fileInfo.crc == crc) {
                    uploadingFile = fileInfo;
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setProgress(int progress, String fileName, long crc) {
        int firstVisPos = mPullToRefresh.getRefreshableView().getFirstVisiblePosition();
        int lastVisPos = mPullToRefresh.getRefreshableView().getLastVisiblePosition();
        // Only rows currently on screen are updated directly. With uploadingPos 2 and offset 2 the
        // row sits at list position 4; if the first visible position is 3, it is child 1.
        if (uploadingPos + HEADER_OFFSET >= firstVisPos && uploadingPos + HEADER_OFFSET <= lastVisPos) {
            View view = mPullToRefresh.getRefreshableView().getChildAt(uploadingPos + HEADER_OFFSET - firstVisPos);
            ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_upload_progressbar);
            TextView upload = (TextView) view.findViewById(R.id.tv_ppt_upload);
            // The stored progress changes only while the row's button shows the cancel-upload
            // text, that is, while the row is in its uploading state.
            if (upload.getText().equals(mContext.getString(R.string.transferppt_cancel_upload))) {
                FileInfo fileInfo = mAdapter.getData().get(uploadingPos);
                fileInfo.setProgress(progress);
                pb.setProgress(progress);
            }
            // The bar is hidden at exactly 100 and shown for any other value, whatever the button
            // text.
            if (progress == 100) {
                pb.setVisibility(View.GONE);
            } else {
                pb.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void uploadCancel2(String fileName) {
        // Cancels the first data row whose name matches; section rows and later rows with the same
        // name are left alone.
        Iterator<FileInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            FileInfo fileInfo = iterator.next();
            if (fileInfo.type == 0) {
                if (fileInfo.name.equals(fileName)) {
                    long start = System.currentTimeMillis();
                    uploadCancel(fileInfo);
                    long end = System.currentTimeMillis();
                    Log.i("cancel_all_task", "time cost3  " + (end - start));
                    break;
                }
            }
        }
    }

    @Override
    public void notifyStatus() {
        // Guarded because the adapter may be absent when a status change arrives.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getSelectedNum() {
        return selectedNum;
    }

    @Override
    public String getSelectName() {
        return selectedName;
    }

    @Override
    public void localOpen(int position) {
        // position is already an adapter index, since performItemClick subtracted the header
        // offset; section rows and rows without a path do nothing.
        FileInfo fileInfo = mAdapter.getData().get(position);
        if (fileInfo.type != 0 || fileInfo.path == null) {
            return;
        }
        Intent pptFileIntent = getPptFileIntentLocal(fileInfo.path);
        // Passes the name of the file being uploaded to the preview screen.
        pptFileIntent.putExtra("ON_UPLOAD_FILENAME", mView.getOnUploadFile());
        try {
            mContext.startActivity(pptFileIntent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastHelper.showShortToast(mContext, mContext.getResources().getString(R.string.toast_no_install_support_software));
        }
    }

    public Intent getPptFileIntentLocal(String strPath) {
        // The suffix type picks both the FILE_TYPE extra and the path that PPTFileUtil returns for
        // the data URI; the original path is also passed as NDPX_PATH.
        int suffixtype = PPTFileUtil.getPPTFileSuffix(strPath);
        Intent intent = new Intent(mContext, PPTPreviewActivity.class);
        // NEW_TASK is needed because mContext may not be an Activity, and starting an activity
        // from a non-Activity context requires this flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FILE_TYPE", suffixtype);
        intent.putExtra("NDPX_PATH", strPath);
        File file = new File(PPTFileUtil.getPPTFilePath(suffixtype, strPath));
        Uri uri = Uri.fromFile(file);
        // The same PowerPoint MIME type is set whatever the suffix type.
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    @Override
    public void showSelectedNum() {
        // Counts checked data rows only, skipping section rows, and pushes the count to the view.
        selectedNum = 0;
        Iterator<FileInfo> iterator = mAdapter.getData().iterator();
        while (iterator.hasNext()) {
            FileInfo mFileInfo = iterator.next();
            if (mFileInfo.getCheck() && mFileInfo.type == 0) {
                selectedName = mFileInfo.name;
                selectedNum++;
            }
        }
        mView.setelectedNum(selectedNum);
    }

    /**
     * The first pass records which buckets still have data rows. Any time stamp other than the six
     * named ones counts as early.
     */
    private void checkSection(List<FileInfo> listView) {
        boolean hasMins = false;
        boolean hasToday = false;
        boolean hasYestoday = false;
        boolean hasWeek = false;
        boolean hasMonth = false;
        boolean hasSeason = false;
        boolean hasEarly = false;
        // find which sections still have data items
        for (FileInfo file : listView) {
            if (file.type == 0) {
                if (file.timeStamp == TimeStamp.IN_15_MINS) {
                    hasMins = true;
                } else if (file.timeStamp == TimeStamp.IN_TODAY) {
                    hasToday = true;
                } else if (file.timeStamp == TimeStamp.IN_YESTODAY) {
                    hasYestoday = true;
                } else if (file.timeStamp == TimeStamp.IN_WEEK) {
                    hasWeek = true;
                } else if (file.timeStamp == TimeStamp.IN_MONTH) {
                    hasMonth = true;
                } else if (file.timeStamp == TimeStamp.IN_SEASON) {
                    hasSeason = true;
                } else {
                    hasEarly = true;
                }
            }
        }
        // remove empty section headers
        Iterator<FileInfo> iterator = listView.iterator();
        while (iterator.hasNext()) {
            FileInfo file = iterator.next();
            if (file.type == 1) {
                if (!hasMins) {
                    if (file.timeStamp == TimeStamp.IN_15_MINS) {
                        iterator.remove();
                    }
                }
                if (!hasToday) {
                    if (file.timeStamp == TimeStamp.IN_TODAY) {
                        iterator.remove();
                    }
                }
                if (!hasYestoday) {
                    if (file.timeStamp == TimeStamp.IN_YESTODAY) {
                        iterator.remove();
                    }
                }
                if (!hasWeek) {
                    if (file.timeStamp == TimeStamp.IN_WEEK) {
                        iterator.remove();
                    }
                }
                if (!hasMonth) {
                    if (file.timeStamp == TimeStamp.IN_MONTH) {
                        iterator.remove();
                    }
                }
                if (!hasSeason) {
                    if (file.timeStamp == TimeStamp.IN_SEASON) {
                        iterator.remove();
                    }
                }
                if (!hasEarly) {
                    if (file.timeStamp == TimeStamp.MORE_EARLY) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * 进行异步任务
     * 第一个泛型参数：doInBackground的参数类型
     * 第二个泛型参数：onProgressUpdate的参数类型
     * 第三个泛型参数：doInBackground的返回参数类型
     */
    class SearchAsyncTask extends AsyncTask<Void, List<FileInfo>, List<FileInfo>> {
        @Override
        protected void onPreExecute() {
            // 显示progressBar
            if (mDataList.isEmpty()) {
                mView.showLoadingView(true);
            }
        }

        @Override
        protected List<FileInfo> doInBackground(Void... params) {
            // SearchUtils is created lazily on the background thread and reused by later searches.
            if (mSearchUtils == null) {
                mSearchUtils = new SearchUtils(mContext);
            }
            List<FileInfo> list = mSearchUtils.getSearchCursor();
            List<FileInfo> recvppt = getPPTFileByPPTPath();
            // Received files take priority over system results that have the same path or name.
            List<FileInfo> tempresult = combineSysFileWithRecvFile(recvppt, list);

            // Removes each file whose path equals a download preview path. File.equals compares
            // path names, not file contents, and the break removes at most one row per preview
            // path.
            for (String path : DownloadController.getAllPreviewPath()) {
                Iterator<FileInfo> iter = tempresult.iterator();
                while (iter.hasNext()) {
                    FileInfo info = iter.next();
                    File file1 = new File(path);
                    File file2 = new File(info.path);
                    if (file1.equals(file2)) {
                        iter.remove();
                        break;
                    }
                }
            }
            return tempresult;
        }

        @Override
        protected void onPostExecute(List<FileInfo> fileInfoList) {
            mView.showLoadingView(false);
            // An empty result disables pull-to-refresh, shows the empty view and clears the
            // adapter.
            if (fileInfoList == null || fileInfoList.isEmpty()) {
                mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
                mView.setSelectVis(true);
                mView.setEmptyView();
                mDataList.clear();
                mAdapter.setData(mDataList);
                mAdapter.notifyDataSetChanged();
            } else {
                mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                mView.setSelectVis(false);
                // The adapter is given this same list object, and indexByCategory rebuilds it in
                // place.
                mDataList = fileInfoList;
                try {
                    indexByCategory(mDataList);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mAdapter.setData(mDataList);
                mAdapter.notifyDataSetChanged();
                if (getMode() == PptMode.NORMAL) {
                    mView.showSelection();
                }
            }
            // Ends the pull-to-refresh indicator in both the empty and non-empty cases.
            mPullToRefresh.onRefreshComplete();
        }

        /**
         * Expects input sorted newest first, so order inside each bucket is kept. For example, two
         * files from today and one early file become [today header, t1, t2, early header, e1].
         */
        private void indexByCategory(List<FileInfo> listView) throws IOException {

            List<FileInfo> minsList = new ArrayList<>();
            List<FileInfo> todayList = new ArrayList<>();
            List<FileInfo> yestodayList = new ArrayList<>();
            List<FileInfo> weekList = new ArrayList<>();
            List<FileInfo> monthList = new ArrayList<>();
            List<FileInfo> seasonList = new ArrayList<>();
            List<FileInfo> earlyList = new ArrayList<>();
            // add data item
            for (FileInfo file : listView) {
                // Every incoming row is marked as data and given a CRC of its file content; if the
                // checksum fails, the stack trace is printed, the CRC is left as it was, and the
                // file is still listed.
                file.setType(0);
                try {
                    file.setCrc(CrcUtils.checksumInputStream(file.path));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file.timeStamp == TimeStamp.IN_15_MINS) {
                    minsList.add(file);
                }
                if (file.timeStamp == TimeStamp.IN_TODAY) {
                    todayList.add(file);
                }
                if (file.timeStamp == TimeStamp.IN_YESTODAY) {
                    yestodayList.add(file);
                }
                if (file.timeStamp == TimeStamp.IN_WEEK) {
                    weekList.add(file);
                }
                if (file.timeStamp == TimeStamp.IN_MONTH) {
                    monthList.add(file);
                }
                if (file.timeStamp == TimeStamp.IN_SEASON) {
                    seasonList.add(file);
                }
                if (file.timeStamp == TimeStamp.MORE_EARLY) {
                    earlyList.add(file);
                }

            }
            // add section
            if (!minsList.isEmpty()) {
                // Header rows are FileInfo objects with type 1 and only a time stamp set; they
                // have no name or path.
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(1);
                fileInfo.timeStamp = TimeStamp.IN_15_MINS;
                minsList.add(0, fileInfo);
            }
            if (!todayList.isEmpty()) {
                FileInfo fileInfo = new FileInfo();
                fileInfo.setType(1);
                fileInfo.timeStamp = TimeStamp.IN_TODAY;
                todayList.add(0, fileInfo);
            }
            if (!yestodayList.isEmpty()) {
                FileInfo file = new FileInfo();
                file.setType(1);
                file.timeStamp = TimeStamp.IN_YESTODAY;
                yestodayList.add(0, file);
            }
            if (!weekList.isEmpty()) {
                FileInfo file = new FileInfo();
                file.setType(1);
                file.timeStamp = TimeStamp.IN_WEEK;
                weekList.add(0, file);
            }
            if (!monthList.isEmpty()) {
                FileInfo file = new FileInfo();
                file.setType(1);
                file.timeStamp = TimeStamp.IN_MONTH;
                monthList.add(0, file);
            }
            if (!seasonList.isEmpty()) {
                FileInfo file = new FileInfo();
                file.setType(1);
                file.timeStamp = TimeStamp.IN_SEASON;
                seasonList.add(0, file);
            }
            if (!earlyList.isEmpty()) {
                FileInfo file = new FileInfo();
                file.setType(1);
                file.timeStamp = TimeStamp.MORE_EARLY;
                earlyList.add(0, file);
            }
            // Buckets are appended in a fixed order from newest to oldest, with empty buckets
            // adding nothing.
            listView.clear();
            listView.addAll(minsList);
            listView.addAll(todayList);
            listView.addAll(yestodayList);
            listView.addAll(weekList);
            listView.addAll(monthList);
            listView.addAll(seasonList);
            listView.addAll(earlyList);
        }
    }

    List<FileInfo> getPPTFileByPPTPath() {
        // Lists the receive folder; a missing folder, or a null from listFiles, gives an empty
        // list.
        File file = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
        List<FileInfo> result = new ArrayList<>();
        if (file.exists()) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File f : list) {
                    String path = f.getAbsolutePath();
                    String name = f.getName();
                    long length = f.length();
                    FileInfo fileInfo = new FileInfo();
                    fileInfo.name = name;
                    fileInfo.path = path;
                    fileInfo.size = length;
                    fileInfo.modifiedDate = f.lastModified();

                    // Keeps only names whose text from the last dot on is exactly .ppt, .pptx or
                    // .ndpx; the match is case-sensitive, so "a.PPT" and names with no dot are
                    // skipped.
                    int index = name.lastIndexOf(".");
                    if (index != -1) {
                        String temp = name.substring(index);
                        if (".ppt".equals(temp) || ".pptx".equals(temp) || ".ndpx".equals(temp)) {
                            result.add(fileInfo);
                        }
                    }

                }
            }
        }
        return result;
    }

    /**
     * 整合两个list，返回合并后的listall
     */
    public List<FileInfo> combineSysFileWithRecvFile(List<FileInfo> recvPptList, List<FileInfo> sysList) {
        List<FileInfo> resultList = new ArrayList<>();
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

            clearRepeat(sysList, recvPptList);
        }

        resultList.addAll(sysList);
        if (recvPptList != null) {
            resultList.addAll(recvPptList);
        }
        // Sorting newest first before time stamps are added is the order indexByCategory later
        // relies on.
        Collections.sort(resultList, new PptFileSortComparator());
        addTimeStamp(resultList);
        return resultList;

    }

    /**
     * Duplicates are found by file name only, so a system file in another folder with the same
     * name as a received file is dropped.
     */
    private void clearRepeat(List<FileInfo> sys, List<FileInfo> recv) {
        List<String> strTemp = new ArrayList<>();
        // read only iterator
        for (FileInfo file : recv) {
            strTemp.add(file.name);
        }

        // delete iterator
        Iterator<FileInfo> ite1 = sys.iterator();
        while (ite1.hasNext()) {
            FileInfo file = ite1.next();
            if (strTemp.contains(file.name)) {
                ite1.remove();
            }
        }
    }

    /**
     * Buckets are checked in this order: within 15 minutes of now, same calendar day, yesterday,
     * same year and week, then by elapsed time, up to 30 days for IN_MONTH and up to 90 days for
     * IN_SEASON.
     */
    private void addTimeStamp(List<FileInfo> listView) {


        // read only iterator
        Iterator<FileInfo> ite = listView.iterator();
        Calendar today = Calendar.getInstance();
        int year1 = today.get(Calendar.YEAR);
        int week1 = today.get(Calendar.WEEK_OF_YEAR);
        int day1 = today.get(Calendar.DAY_OF_YEAR);
        Calendar tempDay = (Calendar) today.clone();
        // Yesterday is found by subtracting a day from the calendar, so on 1 January it is 31
        // December of the previous year.
        tempDay.add(Calendar.DATE, -1);
        int year2 = tempDay.get(Calendar.YEAR);
        int day2 = tempDay.get(Calendar.DAY_OF_YEAR);

        while (ite.hasNext()) {
            FileInfo file = ite.next();
            long deltaTime = System.currentTimeMillis() - file.modifiedDate;
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(file.modifiedDate);
            int year3 = temp.get(Calendar.YEAR);
            int week3 = temp.get(Calendar.WEEK_OF_YEAR);
            int day3 = temp.get(Calendar.DAY_OF_YEAR);
            // A modification time in the future gives a negative delta and lands in IN_15_MINS.
            if (deltaTime <= FIFTEEN_MINUTES) {
                file.timeStamp = TimeStamp.IN_15_MINS;
            } else if (year1 == year3 && day1 == day3) {
                file.timeStamp = TimeStamp.IN_TODAY;
            } else if (year2 == year3 && day2 == day3) {
                file.timeStamp = TimeStamp.IN_YESTODAY;
            } else if (year1 == year3 && week1 == week3) {
                file.timeStamp = TimeStamp.IN_WEEK;
            } else {
                if (deltaTime <= ONE_MONTH) {
                    file.timeStamp = TimeStamp.IN_MONTH;
                } else if (ONE_MONTH < deltaTime && deltaTime <= ONE_MONTH * 3) {
                    file.timeStamp = TimeStamp.IN_SEASON;
                } else {
                    file.timeStamp = TimeStamp.MORE_EARLY;
                }
            }
        }
    }

    /**
     * get pptfile upoad status
     */
    private TransferStatus getUploadTag(String filename) {
        // Missing names read as 0. The mapping is: 0 is CANCEL, 1 to 99 is TRANSFERING, 100 is
        // COMPLETE, -1 is WAIT, -2 is FAILED, and any other value is OTHER; the result is also
        // stored in mStatus.
        int value = mContext.getSharedPreferences(PREF_UPLOAD_STATUS, Context.MODE_PRIVATE).getInt(filename, 0);
        if (value == 0) {
            mStatus = TransferStatus.CANCEL;
        } else if (value > 0 && value < 100) {
            mStatus = TransferStatus.TRANSFERING;
        } else if (value == 100) {
            mStatus = TransferStatus.COMPLETE;
        } else if (value == -1) {
            mStatus = TransferStatus.WAIT;
        } else if (value == -2) {
            mStatus = TransferStatus.FAILED;
        } else {
            mStatus = TransferStatus.OTHER;
        }
        return mStatus;
    }

    /**
     * Orders by descending modification time: when lhs is older it returns 1, so lhs sorts after
     * rhs and the newest file comes first.
     */
    private static class PptFileSortComparator implements Comparator<FileInfo> {
        @Override
        public int compare(FileInfo lhs, FileInfo rhs) {

            if (lhs.modifiedDate < rhs.modifiedDate) {
                return 1;
            } else if (rhs.modifiedDate == lhs.modifiedDate) {
                return 0;
            } else {
                return -1;
            }
        }

    }
}
