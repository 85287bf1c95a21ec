/*
 * Declares the contract for searching local PPT files. The presenter keeps a saved search history
 * and filters a bound pull-to-refresh list by keyword through its TransferPPTListAdapter. It also
 * tracks upload progress for each file by name. The view reports the file being uploaded and shows
 * a not-found message.
 */
package com.nd.pptshell.tools.transferppt.presenter;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.tools.transferppt.model.SearchHisBean;
import com.nd.pptshell.tools.transferppt.model.TagMode;
import com.nd.pptshell.tools.transferppt.model.TransferPPTListAdapter;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public interface IPPTSearchContact {
    interface IView extends BaseView<IPresenter> {
        String getOnUploadFile();
        void setNotFoundView(String searchNotFound);
    }

    interface IPresenter<V extends IView> extends BasePresenter {
        void performItemClick(View view, int position);
        void setView(V view);
        /**
         * Reading or writing the history can fail with IOException or JSONException, and callers
         * must handle both.
         */
        List<SearchHisBean> loadSearchHis() throws IOException, JSONException;
        void saveSearchHis(List<SearchHisBean> object) throws IOException, JSONException;
        void filterResult(String keyWord);
        void setListView(PullToRefreshListView listView);
        void setData(List<FileInfo> list);
        void notifyStatus();
        TransferPPTListAdapter getAdapter();
        void setProgress(int value, String name);
        FileInfo getPPTInfo();
        void setPPTInfo(String path);
        void setMode(TagMode mode);
        TagMode getMode();
        FileInfo getOnProgressFile(String name);
    }
}
