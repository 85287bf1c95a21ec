/*
 * Loads a task list from the host configured under PBL_TASK_SERVER_HOST. It fills the task list
 * code into the path template and signs a GET over that path plus the $filter query. It then hands
 * the code and the raw filter to the service, and an empty authorization becomes an onError
 * NullPointerException.
 */
package com.nd.pptshell.experience.data.dao.impl;

import android.text.TextUtils;

import com.nd.pptshell.commonsdk.common.CommonSdkConstant;
import com.nd.pptshell.commonsdk.common.UrlKey;
import com.nd.pptshell.experience.data.bean.TaskListBean;
import com.nd.pptshell.experience.data.common.CheckLegalOfField;
import com.nd.pptshell.experience.data.dao.IUserTaskSystemDao;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;

import rx.Observable;
import rx.functions.Func1;

public class UserTaskSystemDao extends BaseDao implements IUserTaskSystemDao {

    /**
     * The {taskListCode} placeholder is replaced textually, with no encoding applied to the code.
     */
    private static String PATH_TASK_SYSTEM = "v0.1/tasklist/{taskListCode}/tasks";

    @Override
    public String getBaseUrl() {
        return CommonSdkConstant.getBaseUrl(UrlKey.PBL_TASK_SERVER_HOST);
    }

    @Override
    public Observable<TaskListBean> getUserTaskList(final String taskListCode, final String filterStr) {
        CheckLegalOfField.checkStringField(UserTaskConfig.getSdpAppId(), "sdpAppId");
        CheckLegalOfField.checkStringField(taskListCode, "taskListCode");

        // For example, the code "abc" gives "v0.1/tasklist/abc/tasks".
        String path = PATH_TASK_SYSTEM.replace("{taskListCode}", taskListCode);

        // The signed uri includes the query, with "$" kept literal and the value left encoded
        // because isDecode is false; for example, filter "x" is signed as
        // "v0.1/tasklist/abc/tasks?$filter=x".
        return getAuth("GET", appendUrlQueryParams(path, "$filter", filterStr, false)).flatMap(new Func1<String, Observable<TaskListBean>>() {
            @Override
            public Observable<TaskListBean> call(String authorization) {
                if (TextUtils.isEmpty(authorization)) {
                    return Observable.error(new NullPointerException("Authorization cannot be empty"));
                } else {
                    return getService().getUserTaskList(authorization, UserTaskConfig.getSdpAppId(), taskListCode, filterStr);
                }
            }
        });
    }

}
