/*
 * Contract for the media chooser screen. The presenter loads records for one document type, and
 * the view shows them: it replaces its list after a refresh or extends it after an append.
 */
package com.nd.pptshell.fileintertransmission.presenter;

import com.nd.pptshell.dao.TransferRecordInfo;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

/**
 * 多媒体文件选择页面契约
 */
public interface IMediaChoosePresenter {


     interface IView extends BaseView<IPresenter> {
        /**
         * 显示刷新图片列表
         */
        void displayList(List<TransferRecordInfo> data);
        /**
         * 显示图片追加列表
         */
        void displayAppendingList(List<TransferRecordInfo> moreData);
    }

    /**
     * The two load methods differ only in which view method receives the result.
     */
    interface IPresenter extends BasePresenter {
        /**
         * 加载全部图片
         */
        void loadRefreshMediaList();

        /**
         * 加载更多图片
         */
        void loadAppendMediaList();
    }

}
