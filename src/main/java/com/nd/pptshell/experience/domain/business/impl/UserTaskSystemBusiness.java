/*
 * Loads the user's task list and stores it in the shared UserTaskVariable.taskItemList, which
 * UserTaskScheduleBusiness checks before reporting a task. It can also schedule a one-off reload
 * at the instant DateUtil.getNextDay returns. The fetch runs on the IO scheduler and passes the
 * whole TaskListBean to the callback. The timer subscription is kept in a field so that a new
 * schedule, or cancelTaskListTimingRequest, can drop the pending timer.
 */
package com.nd.pptshell.experience.domain.business.impl;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.nd.pptshell.experience.data.bean.TaskListBean;
import com.nd.pptshell.experience.data.factory.UserTaskDaoFactory;
import com.nd.pptshell.experience.domain.business.IUserTaskSystemBusiness;
import com.nd.pptshell.experience.domain.common.UserTaskConfig;
import com.nd.pptshell.experience.domain.common.UserTaskVariable;
import com.nd.pptshell.experience.domain.interfaces.Callback;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * 用户任务系统业务逻辑实现
 *
 */
public class UserTaskSystemBusiness implements IUserTaskSystemBusiness {

    private final String TAG = "UserTaskSystemBusiness";

    /**
     * Holds the single pending refresh timer. It is null until refreshTaskListOnNextDay first runs
     * and is not reset after unsubscribing.
     */
    private Subscription taskListSubscription;

    public UserTaskSystemBusiness() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * When the task system is off, no request is made and the callback is never called.
     */
    @Override
    public void getUserTaskList(Context context, final Callback callback) {
        // 判断是否需要调用任务系统
        if (UserTaskConfig.isIsSchedule()) {
            Observable<TaskListBean> observable = UserTaskDaoFactory.getInstance().getUserTaskSystemDao()
                    .getUserTaskList("pbl", "status eq 0");
            observable.subscribeOn(Schedulers.io())
                    .subscribe(new Subscriber<TaskListBean>() {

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
                        public void onNext(TaskListBean taskListBean) {
                            Log.i(TAG, "onNext: " + new Gson().toJson(taskListBean));
                            // Replaces the shared list reference instead of copying into it.
                            // Entries that UserTaskScheduleBusiness removed after reporting come
                            // back on each reload if the server still returns them.
                            UserTaskVariable.taskItemList = taskListBean.getItems();
                            if (callback != null) {
                                callback.onSuccess(taskListBean);
                            }
                        }
                    });
        }
    }

    @Override
    public void refreshTaskListOnNextDay(final Context context) {
        // 每天凌晨过时生效
        long delay = DateUtil.getNextDay().getTime() - System.currentTimeMillis();
        // The delay is the gap in milliseconds from now to DateUtil.getNextDay(). For example, if
        // that instant is one hour away, the timer fires after 3,600,000 ms.
        Observable<Long> taskListTiming = Observable.timer(delay, TimeUnit.MILLISECONDS);
        // Each call cancels the previous timer before storing the new subscription, so only one
        // timer is pending at a time.
        cancelTaskListTimingRequest();
        // The timer emits once, so the list is refreshed a single time. Nothing here schedules the
        // following day, and timer errors are ignored.
        taskListSubscription = taskListTiming.subscribe(new Observer<Long>() {

            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Long aLong) {
                // Passes a null callback, so this reload only refreshes
                // UserTaskVariable.taskItemList.
                getUserTaskList(context, null);
            }
        });
    }

    @Override
    public void cancelTaskListTimingRequest() {
        // Null before any schedule. Unsubscribing stops a timer that has not yet fired.
        if (taskListSubscription != null) {
            taskListSubscription.unsubscribe();
        }
    }

}
