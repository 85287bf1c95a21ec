/*
 * Posts a task schedule to the host configured under PBL_PROXY_SERVER_HOST. It signs a POST over
 * the schedule path, then passes the authorization and the SDP app ID to the service as separate
 * arguments. The app ID and the bean are checked synchronously before anything is subscribed, and
 * an empty authorization surfaces as an onError NullPointerException.
 */
package com.nd.pptshell.experience.data.dao.impl;

import android.text.TextUtils;

import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.experience.data.bean.TaskScheduleBean;
import com.nd.pptshell.experience.data.common.CheckLegalOfField;
import com.nd.pptshell.experience.data.dao.IUserTaskScheduleDao;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;

import rx.Observable;
import rx.functions.Func1;

public class UserTaskScheduleDao extends BaseDao implements IUserTaskScheduleDao {


    private static String PATH_TASK_SCHEDULE = "v0.1/c/usertasks/schedule";

    @Override
    public String getBaseUrl() {
        return CommonSdkConstant.getBaseUrl(UrlKey.PBL_PROXY_SERVER_HOST);
    }

    @Override
    public Observable<String> postUserTaskSchedule(final TaskScheduleBean taskScheduleBean) {
        // Both checks throw on the caller's thread, not through the returned Observable.
        CheckLegalOfField.checkStringField(UserTaskConfig.getSdpAppId(), "sdpAppId");
        CheckLegalOfField.checkObjectField(taskScheduleBean, "taskSchedule");
        return getAuth("POST", PATH_TASK_SCHEDULE).flatMap(new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String authorization) {
                // The app ID is not re-checked here; it is read again when the flatMap runs, so
                // the value current at that moment is the one sent.
                return TextUtils.isEmpty(authorization) ? Observable.<String>error(new NullPointerException("Authorization cannot be empty")) : getService().postUserTaskSchedule(authorization, UserTaskConfig.getSdpAppId(), taskScheduleBean);
            }
        });
    }


}
