/*
 * Reports completion of a user task to the server, but only for task codes present in the shared
 * UserTaskVariable.taskItemList, which UserTaskSystemBusiness.getUserTaskList fills. A successful
 * post removes that code from the list, so the same task is not reported again until the list is
 * reloaded. clearTaskCache empties the list, after which nothing is reported. The request runs on
 * the IO scheduler, and the callback is invoked from there.
 */
package com.nd.pptshell.experience.domain.business.impl;

import android.util.Log;

import com.nd.pptshell.experience.data.bean.TaskItemBean;
import com.nd.pptshell.experience.data.bean.TaskScheduleBean;
import com.nd.pptshell.experience.data.dao.IUserTaskScheduleDao;
import com.nd.pptshell.experience.data.factory.UserTaskDaoFactory;
import com.nd.pptshell.experience.domain.business.IUserTaskScheduleBusiness;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;
import com.nd.pptshell.experience.domain.common.UserTaskVariable;
import com.nd.pptshell.experience.domain.interfaces.Callback;
import com.nd.pptshell.experience.util.CollectionUtils;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 用户日程任务业务逻辑实现
 *
 */
public class UserTaskScheduleBusiness implements IUserTaskScheduleBusiness {

    private final String TAG = "TaskScheduleBusiness";

    public UserTaskScheduleBusiness() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Does nothing, and never calls the callback, when the task system is off or the code is not
     * in the cached list. Callers cannot count on a callback in those cases.
     */
    @Override
    public void postUserTaskSchedule(final String taskCode, final Callback callback) {
        // 判断是否需要调用任务系统
        if (UserTaskConfig.isIsSchedule()) {
            boolean isExist = isScheduleTask(taskCode);
            if (isExist) {
                TaskScheduleBean taskScheduleBean = new TaskScheduleBean();
                taskScheduleBean.setParam(taskCode);
                IUserTaskScheduleDao taskScheduleDao = UserTaskDaoFactory.getInstance().getUserTaskScheduleDao();
                Observable<String> observable = taskScheduleDao.postUserTaskSchedule(taskScheduleBean);
                // There is no observeOn, so onError and onSuccess reach the callback on the IO
                // thread. Callbacks that touch views must switch threads themselves.
                observable.subscribeOn(Schedulers.io())
                        .subscribe(new Subscriber<String>() {

                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCompleted() {
                                Log.i(TAG, "onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.e(TAG, "onError", e);
                                if (callback != null) {
                                    callback.onError(e);
                                }
                            }

                            @Override
                            public void onNext(String response) {
                                Log.i(TAG, "onNext: " + response);
                                // 移除list已完成的任务
                                removeTask(taskCode);
                                if (callback != null) {
                                    callback.onSuccess(response);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void clearTaskCache() {
        // Empties the list in place instead of replacing it, so every holder of the same reference
        // sees it empty. After this, isScheduleTask returns false for every code until the list is
        // loaded again.
        if (!CollectionUtils.isEmpty(UserTaskVariable.taskItemList)) {
            UserTaskVariable.taskItemList.clear();
        }
    }

    /**
     * 判断参数任务是否需要上报任务
     *
     * @param taskCode 任务代码
     * @return boolean
     */
    private boolean isScheduleTask(String taskCode) {
        // A linear scan that stops at the first matching code. A null or empty cache means the
        // task is not reported.
        boolean isExist = false;
        // 判断是否上报任务
        if (!CollectionUtils.isEmpty(UserTaskVariable.taskItemList)) {
            for (TaskItemBean taskItem : UserTaskVariable.taskItemList) {
                if (taskItem.getTaskCode().equals(taskCode)) {
                    isExist = true;
                    break;
                }
            }
        }
        return isExist;
    }

    /**
     * 移除参数任务缓存
     *
     * @param taskCode 任务代码
     */
    private void removeTask(String taskCode) {
        if (!CollectionUtils.isEmpty(UserTaskVariable.taskItemList)) {
            for (TaskItemBean taskItem : UserTaskVariable.taskItemList) {
                // The break right after remove stops the for-each before its iterator advances
                // over the changed list, which would otherwise throw
                // ConcurrentModificationException. Only the first entry with this code is removed.
                if (taskItem.getTaskCode().equals(taskCode)) {
                    UserTaskVariable.taskItemList.remove(taskItem);
                    break;
                }
            }
        }
    }

}
