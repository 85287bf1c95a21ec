/*
 * Declares the contract for the local PPT list screen. The presenter loads local files into a
 * pinned-section pull-to-refresh list and switches between PptMode states. It handles item clicks,
 * checkbox selection, select-all, bulk deletion and local opening, and feeds upload progress back
 * into the list items. The view mirrors this with a selection bar, a selected count, empty, normal
 * and loading states, and the name of the file being uploaded.
 */
package com.nd.pptshell.tools.transferppt.presenter;

import android.view.View;

import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.tools.transferppt.model.PptMode;
import com.nd.pptshell.tools.transferppt.model.SelectedCallBack;
import com.nd.pptshell.tools.transferppt.model.TransferPPTListAdapter;
import com.nd.pptshell.tools.transferppt.view.PullToRefreshPinnedSectionListView;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

public interface ITransferPPTContact {
    interface IView extends BaseView<IPresenter> {
        void showSelection();
        void setSelectVis(boolean isvisible);
        void setelectedNum(int total);
        void setCallBack(SelectedCallBack callBack);
        void setNormalView();
        void setEmptyView();
        void setSelectTv(String text);
        void showLoadingView(boolean isVis);
        String getOnUploadFile();
    }

    interface IPresenter<V extends IView> extends BasePresenter  {
        void uploadCancel2(String name);
        void performItemClick(View view, int position);
        void performItemCheck(View view, int position);
        void controlHeaderView(View view, boolean isplay);
        void setView(IView view);
        void getLocalPPT();
        void setPPTInfo(String path, long time);
        PptMode getMode();
        void setMode(PptMode mode);
        int getSelectedNum();
        String getSelectName();
        boolean isAllCheck();
        void checkAll(boolean isAll);
        void localOpen(int position);
        void delSelectedItems();
        List<FileInfo> getData();
        void setListView(PullToRefreshPinnedSectionListView listView);
        void notifyStatus();
        TransferPPTListAdapter getAdapter();
        void setHeaderView(View headerView);
        /**
         * Unlike the search contract, progress here is matched by path plus a time value, and
         * getOnProgressFile matches by name plus size.
         */
        void setProgress(int value, String path, long time);

        FileInfo getPPTInfo();

        FileInfo getOnProgressFile(String name, long size);

    }
}
