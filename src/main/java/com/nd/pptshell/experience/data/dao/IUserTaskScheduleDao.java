/*
 * Contract for posting a task schedule bean and emitting the server's reply as a String.
 */
package com.nd.pptshell.experience.data.dao;

import com.nd.pptshell.experience.data.bean.TaskScheduleBean;

import rx.Observable;

public interface IUserTaskScheduleDao {

    Observable<String> postUserTaskSchedule(TaskScheduleBean taskScheduleBean);

}
