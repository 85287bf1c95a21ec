/*
 * Presents the file transfer history as a paged list. Records are read from TransferRecordDaoUtil
 * 15 at a time, reversed, and held in a FileTransferRecordListAdapter, with older pages prepended
 * on each append. The total count is read once in the constructor, and paging stops when the
 * adapter holds that many rows. The adapter rows of the current upload and download are tracked by
 * task ID so progress can be written into the visible row's ProgressBar. setListView must
 * therefore be called before appending or setting progress.
 */
package com.nd.pptshell.fileintertransmission.presenter.impl;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.daoutil.TransferRecordDaoUtil;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.presenter.ITransferFileContact;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferRecordListAdapter;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class TransferFilePresenter implements ITransferFileContact.IPresenter {

    private static String TAG = "TransferFilePresenter";


    private FileTransferRecordListAdapter mAdapter;
    private ITransferFileContact.IView mView;
    private Context mContext;
    private ListView listView;


    private List<TransferRecordInfo> mDataList;
    private final int PAGE_SIZE = 15;
    private TransferRecordInfo uploadingFile, downloadingFile;
    private int uploadingPos = 0, downloadingPos = 0;
    private int page = 0;
    private long total = 0;

    /**
     * The first page is read here, which moves page from 0 to 1 so that appendTransferRecordList
     * is allowed to run.
     */
    public TransferFilePresenter(final Context context) {
        total = TransferRecordDaoUtil.getTransferRecordCount();
        mAdapter = new FileTransferRecordListAdapter(context, getTransferRecordList());
        mContext = context;
    }

    @Override
    public void setView(ITransferFileContact.IView view) {
        mView = view;
    }


    /**
     * Passes the current page index, 0 on the first call, as the first DAO argument and then
     * increments page. A non-empty result is reversed before it is returned.
     */
    public List<TransferRecordInfo> getTransferRecordList() {
        List<TransferRecordInfo> rsList = TransferRecordDaoUtil.getTransferRecordInfoList(page++, PAGE_SIZE);
        if (!CollectionUtils.isEmpty(rsList)) {
            Collections.reverse(rsList);
        }
        return rsList;
    }

    @Override
    public void appendTransferRecordList() {
        //在进入文件列表以后，即在某项操作导致文件列表发生改变之后，可能还会继续下拉显示这个列表
        //可能又添加了文件或其他操作，这时候再下拉 所需要的文件 排列 位置就会改变
        if (page > 0 && getDataCount() != total) {
            // Each append reads at offset page*15 and then advances page, so the call after the
            // first page starts at offset 15.
            int offset = page++ * PAGE_SIZE;
            List<TransferRecordInfo> rsList = TransferRecordDaoUtil.getTransferRecordInfoList(offset, PAGE_SIZE);
            if (!CollectionUtils.isEmpty(rsList)) {
                // Images are pushed to the head of Constant.recordImageList before the reverse.
                // Images A then B in DAO order end up as B, A at the head, the same order they
                // take in the adapter after reversal.
                filterPicData(rsList, true);
                Collections.reverse(rsList);
                mAdapter.addDatas(0, rsList);
                // Prepending shifts every existing row down, so tracked positions move by the page
                // size: 3 becomes 18 after 15 rows, while -1 stays -1. Selecting index
                // rsList.size() keeps the row that was on top in view.
                if (uploadingPos >= 0) uploadingPos += rsList.size();
                if (downloadingPos >= 0) downloadingPos += rsList.size();
                notifyStatus();
                listView.setSelection(rsList.size());
            }
        }
    }

    @Override
    public FileTransferRecordListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setListView(ListView listView) {
        this.listView = listView;
    }


    @Override
    public List<TransferRecordInfo> getData() {
        return getAdapter().getAllDatas();
    }

    @Override
    public long getDataCount() {
        return getAdapter().getCount();
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    public TransferRecordInfo getUploadingFileInfo() {
        return this.uploadingFile;
    }

    public TransferRecordInfo getdownloadingFileInfo() {
        return this.downloadingFile;
    }

    @Override
    public int getUploadingPosition() {
        return this.uploadingPos;
    }

    @Override
    public int getDownloadingPosition() {
        return this.downloadingPos;
    }

    /**
     * Scans the adapter data from the end, so the highest-index record with this task ID wins.
     * With no match, the file is cleared and the position becomes -1, which setProgress ignores.
     */
    public void setUploadingFileInfo(long taskId) {
        for (int i = getData().size() - 1; i >= 0; i--) {
            TransferRecordInfo transferRecordInfo = getData().get(i);
            if (transferRecordInfo.getTTaskId() == taskId) {
                this.uploadingFile = transferRecordInfo;
                this.uploadingPos = i;
                return;
            }
        }
        this.uploadingFile = null;
        this.uploadingPos = -1;
    }

    @Override
    public void setdownloadingFileInfo(long taskId) {
        // Same search as setUploadingFileInfo, but for the download row.
        for (int i = getData().size() - 1; i >= 0; i--) {
            TransferRecordInfo transferRecordInfo = getData().get(i);
            if (transferRecordInfo.getTTaskId() == taskId) {
                this.downloadingFile = transferRecordInfo;
                this.downloadingPos = i;
                return;
            }
        }
        this.downloadingFile = null;
        this.downloadingPos = -1;
    }

    @Override
    public void setUploadingProgress(int progress) {
        setProgress(progress, uploadingPos);
    }

    @Override
    public void setDownloadingProgress(int progress) {
        setProgress(progress, downloadingPos);
    }

    /**
     * Only on-screen rows are updated. A visible position maps to child index position minus the
     * first visible position, so position 12 with 10 first visible is child 2. A negative position
     * does nothing.
     */
    public void setProgress(int progress, int position) {
        int firstVisPos = listView.getFirstVisiblePosition();
        int lastVisPos = listView.getLastVisiblePosition();
        if (position >= 0) {
            if (position >= firstVisPos && position <= lastVisPos) {
                View view = listView.getChildAt(position - firstVisPos);
                ProgressBar pb = (ProgressBar) view.findViewById(R.id.pb_file_transfer_upload_probar);
                if (pb != null)
                    pb.setProgress(progress);
            }
        }

    }

    @Override
    public void notifyStatus() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public long getTotal() {
        return total;
    }

    //存储下拉列表中的图片 显示在照片界面
    @Override
    public void filterPicData(List recordList, boolean isInsertHeader) {
        // Records whose type ordinal is IMAGE are added to the shared Constant.recordImageList.
        // Each is inserted at index 0 when isInsertHeader is true and appended otherwise. An empty
        // list adds nothing.
        List<TransferRecordInfo> recordInfoList = recordList;
        TransferRecordInfo recordInfo = null;
        if (!CollectionUtils.isEmpty(recordInfoList)) {
            for (int i = 0; i < recordInfoList.size(); i++) {
                recordInfo = recordInfoList.get(i);
                if (recordInfo.getTFileType() == Constant.DOCUMENT_TYPE.IMAGE.ordinal()) {
                    if (isInsertHeader)
                        Constant.recordImageList.add(0, recordInfo);
                    else
                        Constant.recordImageList.add(recordInfo);
                }
            }
        }
    }
}
