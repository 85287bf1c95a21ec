/*
 * The MVP contract for app updates. The presenter side checks for an upgrade, then downloads,
 * installs, cancels or silently applies it. The view side learns the check result, download
 * progress and finished file path, so it can prompt the user or install.
 */
package com.nd.pptshell.slidemenu.update;

import android.support.annotation.Nullable;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface DownloadContract {

    interface Presenter extends BasePresenter {

        void checkUpgrade(String requestUrl, int versionCode);

        void downloadFile(final UpdateInfo info);

        void installApk(final String filePath);

        void cancelDownloadFile();

        void checkGrayTaskComplete();

        /**
         *Installed silently
         * 静默安装
         * @param requestUrl
         * @param versionCode
         */
        void silentUpdate(String requestUrl, int versionCode);
    }

    interface View extends BaseView<Presenter> {

        void notifyDownloadResult(String filePath);

        /**
         * The response may be null, so implementations must handle the case where there is no
         * update info.
         */
        void notifyCheckResult(@Nullable UpdateInfo response);

        void notifyDownloadProgress(int progress);

        void checkShouldUpgrade();

        void installApk(String filePath);

        void showFocusInstall(UpdateInfo updateInfo);
    }
}
