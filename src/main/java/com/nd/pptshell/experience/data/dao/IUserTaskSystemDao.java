/*
 * Contract for loading a task list by its code and a filter string.
 */
package com.nd.pptshell.experience.data.dao;

import com.nd.pptshell.experience.data.bean.TaskListBean;

import rx.Observable;

public interface IUserTaskSystemDao {

    Observable<TaskListBean> getUserTaskList(String taskListCode, String filter);

}
