/*
 * Uploads courseware to the cloud for a view, either an online item identified by uuid or a local
 * file identified by path. Each sync checks the shared Variable.isSyncing flag so that syncs do
 * not overlap, and the online path also checks login and network first. A sync then starts the
 * view's button animation, hands the job to a new CourseManager and sets the flag. The callback
 * clears the flag, reports success or a cleaned error message to the view, and records an
 * analytics event with the start time. An online sync made while logged out stores its arguments
 * and opens login, so the no-argument overload can replay it afterwards.
 */
package com.nd.pptshell.courseware.presenter.impl;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.common.Variable;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.courseware.presenter.ISyncCloudContract;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Description : 同步管理器逻辑处理类
 */
public class SyncCloudPresenter implements ISyncCloudContract.IPresenter{
    private final static String TAG = "SyncCloudPresenter";
    /**
     * Receives every result; positions reach it as strings, or as null or empty for local and
     * rejected syncs.
     */
    private ISyncCloudContract.IView view;

    /**
     * 为了登陆同步使用 -在做网络等条件checl后
     */
    private String uuid;
    /**
     * Set only by an online sync attempted while logged out, and never cleared. Each replay reuses
     * them.
     */
    private String filename;
    private long fileSize;
    private int pagesize;
    private String pptTagName;
    /**
     * As an int it starts at 0, so the replay check on position alone cannot tell whether
     * arguments were ever stored; uuid and filename make that distinction.
     */
    private int position;
    /**
     * Must be non-null for the replay to run.
     */
    private AnimationDrawable animDrawable;


    public SyncCloudPresenter(ISyncCloudContract.IView view) {
        this.view = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void syncOnlineCoursewareToCloud() {
        // Replays only when the stored uuid and filename are non-empty, position is not negative
        // and an animation was stored. Otherwise the view gets the missing-parameter message and
        // an empty position, for example when this is called before any logged-out online sync.
        if(!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(filename)&& position >= 0 && animDrawable!=null){
            syncOnlineCoursewareToCloud(uuid, filename, fileSize, pagesize, pptTagName, position, animDrawable);
        }else{
            view.onSyncFailed(App.context().getString(R.string.courseware_sync_param_defect),"");
        }
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void syncOnlineCoursewareToCloud(final String uuid, final String filname, final long filesize, final int pagesize, final String pptTagName, final int position, AnimationDrawable animDrawable) {

        //状态检测
        if(Variable.isSyncing){//正在同步不允许再点击
            // A running sync only triggers a toast; nothing is stored for a later replay.
            view.showSyncingToast();
        }else if(App.isLogin()) {
            if (WifiConditionUtils.isNetAvailable(App.context())) {//网络同步检测
                try {
                    // Start time in whole seconds, passed to the analytics event together with the
                    // outcome.
                    final  long beginTime = System.currentTimeMillis() / 1000;
                    //动画处理
                    view.startBtnAnim(animDrawable,position);
                    //检测通过进行数据同步
                    ICourseManager mICourseManager = new CourseManager.Builder(App.context()).builder();
                    // A new CourseManager is built for every sync; the fixed resource type marks
                    // the upload as courseware.
                    mICourseManager.syncOnlineCoursewareToCloud(uuid, Constant.RES_TYPE.COURSEWARES, filname, filesize, new LcmsCourseManager.CourseCallBack() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onSuccess(JsonRpc course) {
                            Log.i(TAG,"syncOnlineCoursewareToCloud_onSuccess");
                            Variable.isSyncing = false;
                            // The position the sync was started with is echoed back so the view
                            // can update the matching item.
                            view.onSyncSuccess(String.valueOf(position));
                            //资源上传成功事件分析
                            DataAnalysisHelper.getInstance().eventOnlineCoursewareSync(true,App.context().getString(R.string.courseware_sync_cloud_success),beginTime,  CourseUtil.isResPepeatSync(uuid), filname, filesize, pagesize, pptTagName,position);
                        }

                        @Override
                        public void onCanceled() {
                            // Cancellation only clears the flag; the view is not told.
                            Variable.isSyncing = false;
                        }

                        @Override
                        public void onFailed(Throwable e) {
                            Log.e(TAG,"syncOnlineCoursewareToCloud_onFailed",e);
                            Variable.isSyncing = false;
                            // Stays null unless the message carries the COURSE_ERROR marker, which
                            // is then stripped, e.g. "COURSE_ERRORquota full" becomes "quota
                            // full".
                            String errorMsg = null;
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                if(e.getMessage().indexOf("COURSE_ERROR")>=0){
                                    errorMsg =  e.getMessage().replace("COURSE_ERROR", "");
                                }
                            }
                            // Checked after the marker, so with no network the network tip
                            // replaces any server message.
                            if (!WifiConditionUtils.isNetAvailable(App.context())) {
                                errorMsg = App.context().getString(R.string.courseware_no_network_tip1);
                            }
                            view.onSyncFailed(errorMsg,String.valueOf(position));
                            //同步云端事件分析
                            DataAnalysisHelper.getInstance().eventOnlineCoursewareSync(false,errorMsg,beginTime,CourseUtil.isResPepeatSync(uuid), filname, filesize, pagesize, pptTagName,position);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
                    // Set only after the manager accepted the request without throwing; onSuccess,
                    // onCanceled and onFailed each clear it, onComplete does not.
                    Variable.isSyncing = true;
                } catch (NullPointerException e) {
                    // Only a NullPointerException is caught here; the flag stays unset and the
                    // view gets a null message.
                    view.onSyncFailed(null,String.valueOf(position));
                }

            } else {
                view.onNetworkError(String.valueOf(position));
            }
        }else{
            //未登陆跳转到登陆页面
            this.uuid=uuid;
            // Logged out: keep every argument so that syncOnlineCoursewareToCloud() can repeat
            // this call after login.
            this.filename=filname;
            this.fileSize=filesize;
            this.pagesize=pagesize;
            this.pptTagName=pptTagName;
            this.position=position;
            this.animDrawable=animDrawable;
            view.startLoginActivity();
        }
    }

    @Override
    public void syncLocalCoursewareToCloud(final String filePath, final int pptsize, final String pptTagName,AnimationDrawable animDrawable) {

        //检测文件是否存在
        if (TextUtils.isEmpty(filePath)|| !FileUtils.isFileExist(filePath)) {
            // An empty path or missing file fails at once with empty strings, before the syncing
            // check, so no animation starts and the flag is untouched.
            view.onSyncFailed("","");
            return;
        }
        //检测是否正在同步
        if(Variable.isSyncing){//正在同步不允许再点击
            view.showSyncingToast();
        }else {
            try {
                //动画处理
                final  long beginTime = System.currentTimeMillis() / 1000;
                // Name and size are read before the upload for the analytics events; File.length
                // gives 0 if the file is gone by then.
                final File localFile = new File(filePath);
                final String localName = localFile.getName();
                final long localSize = localFile.length();
                // Local syncs have no list position, so -1 is used for the animation and the
                // analytics events, and null for the view.
                view.startBtnAnim(animDrawable,-1);
                //检测通过进行数据同步
                ICourseManager mICourseManager = new CourseManager.Builder(App.context()).builder();
                mICourseManager.syncLocalCoursewareToCloud(filePath, Constant.RES_TYPE.COURSEWARES, new LcmsCourseManager.CourseCallBack() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onSuccess(JsonRpc course) {
                        Log.i(TAG,"syncLocalCoursewareToCloud_onSuccess");
                        Variable.isSyncing = false;
                        view.onSyncSuccess(null);
                        //同步成功 数据分析事件上报
                        DataAnalysisHelper.getInstance().eventLocalCoursewareSync(true,App.context().getString(R.string.courseware_sync_cloud_success),beginTime,CourseUtil.isResPepeatSync(filePath),localName,localSize,pptsize,pptTagName,-1);
                    }

                    @Override
                    public void onCanceled() {
                        Variable.isSyncing = false;
                    }

                    @Override
                    public void onFailed(Throwable e) {
                        Log.e(TAG,"syncLocalCoursewareToCloud_onFailed",e);
                        Variable.isSyncing = false;
                        // Unlike the online path, this defaults to an empty string rather than
                        // null when neither the marker nor the network rule applies.
                        String errorMsg = "";
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            if(e.getMessage().indexOf("COURSE_ERROR")>=0){
                                errorMsg =  e.getMessage().replace("COURSE_ERROR", "");
                            }
                        }
                        if (!WifiConditionUtils.isNetAvailable(App.context())) {
                            errorMsg = App.context().getString(R.string.courseware_no_network_tip1);
                        }
                        // Checked last, so a missing-file message wins over both the marker text
                        // and the network tip.
                        if(e instanceof FileNotFoundException ){
                            errorMsg = e.getMessage();
                        }
                        view.onSyncFailed(errorMsg, null);
                        // 同步失败 数据分析事件上报
                        DataAnalysisHelper.getInstance().eventLocalCoursewareSync(false,errorMsg,beginTime,CourseUtil.isResPepeatSync(filePath),localName,localSize,pptsize,pptTagName,-1);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
                // As in the online path, set once the request is handed over and cleared by the
                // callbacks.
                Variable.isSyncing = true;
            } catch (NullPointerException e) {
                view.onSyncFailed(null, null);
            }
        }
    }
}
