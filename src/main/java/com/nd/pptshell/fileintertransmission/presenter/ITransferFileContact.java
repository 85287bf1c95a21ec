/*
 * Contract between the transfer-record list screen and its presenter. The presenter owns the list
 * adapter and the ListView, and pages records in. It tracks the rows of the running upload and
 * download by task ID so it can push progress into them.
 */
package com.nd.pptshell.fileintertransmission.presenter;

import android.widget.ListView;

import com.nd.pptshell.dao.TransferRecordInfo;
import com.nd.pptshell.fileintertransmission.ui.adapter.FileTransferRecordListAdapter;
import com.nd.pptshell.tools.transferppt.model.SelectedCallBack;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

/**
 * 向导契约
 */

public interface ITransferFileContact {

     interface IView extends BaseView<IPresenter> {
        void setCallBack(SelectedCallBack selectedCallBack);
    }

    interface IPresenter<V extends IView> extends BasePresenter {
        void setView(IView iView);
        /**
         * 追加列表
         */
        void appendTransferRecordList();

        FileTransferRecordListAdapter getAdapter();

        void setListView(ListView listView);

        List<TransferRecordInfo> getData();

        long getDataCount();

        TransferRecordInfo getUploadingFileInfo();

        TransferRecordInfo getdownloadingFileInfo();
        /**
         * In TransferFilePresenter these look up the record by task ID in the adapter data and
         * remember its row, or -1 when no record matches.
         */
        void setUploadingFileInfo(long taskId);

        void setdownloadingFileInfo(long taskId);

        int getUploadingPosition();

        int getDownloadingPosition();

        /**
         * Progress reaches the remembered row only while that row is visible on screen.
         */
        void setUploadingProgress(int progress);

        void setDownloadingProgress(int progress);

        void notifyStatus();

        long getTotal();

        /**
         * Collects image records; isInsertHeader inserts them at the head.
         */
        void filterPicData(List<Object> recordList, boolean isInsertHeader);
    }
}
