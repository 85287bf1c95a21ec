package com.nd.pptshell.experience.domain.business;

import com.nd.pptshell.experience.domain.interfaces.Callback;

/**
 * 用户日程任务业务接口
 *
 */
public interface IUserTaskScheduleBusiness {

    /**
     * 上报用户任务
     *
     * @param taskCode 任务代码
     * @param callback 回调接口
     */
    public void postUserTaskSchedule(String taskCode, Callback callback);

    /**
     * 清除任务缓存
     */
    public void clearTaskCache();

}
