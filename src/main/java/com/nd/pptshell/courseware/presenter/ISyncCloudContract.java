package com.nd.pptshell.courseware.presenter;

import android.graphics.drawable.AnimationDrawable;

import core.mvpcomponent.BasePresenter;

/**
 * Description : 同步到云管理器 MVP协议文件
 */
public interface ISyncCloudContract {

    /**
     * Positions reach the view as strings. Callers pass "" or null when there is no list row, such
     * as parameter errors or local files.
     */
    interface IView{

        /**
         * 同步成功
         */
        void onSyncSuccess(String position);

        /**
         * 同步失败
         */
        void onSyncFailed(String errorMsg, String position);

        /**
         * 显示正在同步中...
         */
        void showSyncingToast();

        /**网络异常**/
        void onNetworkError(String position);
        /**登陆*/
        void startLoginActivity();
        /**loader btn anim animationBtn 动画view anim动画*/
        void startBtnAnim(AnimationDrawable anim, int position);

    }

    /**
     * Online sync needs a logged-in user, while local sync only checks that the file exists. A
     * sync already running makes both show the syncing toast.
     */
    interface  IPresenter extends BasePresenter{
        /**
         *线上课件同步到云
         *  @param uuid
         * @param filname
         * @param filesize
         * @param pagesize
         * @param pptTagName
         * @param position
         * @param animBtn
         */
        void  syncOnlineCoursewareToCloud(String uuid, String filname, long filesize, int pagesize, String pptTagName, int position, AnimationDrawable animBtn);

        /**
         * Replays the online sync saved while the user was not logged in; intended to be called
         * after login.
         */
        void  syncOnlineCoursewareToCloud();

        /**
         * 本地
         * @param filePath
         * @param pptsize
         * @param pptTagName
         * @param animBtn
         */
        void  syncLocalCoursewareToCloud(String filePath, int pptsize, String pptTagName, AnimationDrawable animBtn);
    }
}
