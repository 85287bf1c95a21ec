package com.nd.pptshell.experience.domain.business;

import android.content.Context;

import com.nd.pptshell.experience.domain.interfaces.Callback;

/**
 * 用户任务系统业务接口
 *
 */
public interface IUserTaskSystemBusiness {

    /**
     * 获取用户任务
     *
     * @param context  Context
     * @param callback 回调接口
     */
    public void getUserTaskList(Context context, Callback callback);

    /**
     * 每天凌晨00:00定时刷新任务
     *
     * @param context Context
     */
    public void refreshTaskListOnNextDay(Context context);

    /**
     * 取消定时刷新任务
     */
    public void cancelTaskListTimingRequest();

}
