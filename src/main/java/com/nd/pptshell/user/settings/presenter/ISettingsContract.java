/*
 * Pairs the view and presenter interfaces for the settings list screen; the adapter declares a
 * field of this IPresenter type.
 */
package com.nd.pptshell.user.settings.presenter;

import android.widget.ListView;

import com.nd.pptshell.user.settings.model.SettingItem;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

import java.util.List;

public interface ISettingsContract {

    interface IView extends BaseView<IPresenter> {

        ListView getListView();

        void onLogoutSuccess();
        void onLogoutFailed();
    }

    interface IPresenter extends BasePresenter{

        void setDisplayOptions(boolean isChecked);

        void setQuickTransferPicOptions(boolean isChecked);

        void setQuickTransferVideoOptions(boolean isChecked);

        void setShortcutLaserOptions(boolean on);

        void setCourseDownloadOptions(boolean isChecked);

        void setQuickTransferPptOptions(boolean on);

        void logOut();

        void setProgress(int progress);

        /**
         * Builds the rows for the list; getData(position) then returns a single row by its index.
         */
        List<SettingItem> initData();

        SettingItem getData(int position);
    }
}
