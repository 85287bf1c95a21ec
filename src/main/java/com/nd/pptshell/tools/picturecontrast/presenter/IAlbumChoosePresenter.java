package com.nd.pptshell.tools.picturecontrast.presenter;

import com.nd.pptshell.dao.Picturebean;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

/**
 * This is the Presenter interface of AlbumChoose
 * All the Presenter implement must extend this interface
 */
public interface IAlbumChoosePresenter {
    /**
     * This is the Presenter of AlbumChoose
     */
    interface IPresenter extends BasePresenter {
        /**
         * Refresh loads the first page and the list replaces what is shown; append loads a further
         * page and the list is added after it.
         */
        void loadRefreshAlbumList();
        void loadAppendAlbumList();
    }

    /**
     * This is the View of AlbumChoose
     */
    interface IView extends BaseView<IPresenter> {
        /**
         * Receives a whole new list, which also arrives empty when loading fails.
         */
        void displayList(List<Picturebean> picturebeans);
        /**
         * Receives only the newly loaded items, to be added after the current ones.
         */
        void displayAppendingList(List<Picturebean> picturebeans);
    }
}
