/*
 * Static, mutable task item list shared across the app; it is null until some code assigns it.
 */
package com.nd.pptshell.experience.domain.common;

import com.nd.pptshell.experience.data.bean.TaskItemBean;

import java.util.List;

/**
 * 用户任务参数变量类 <br>
 */

public class UserTaskVariable {
    public static List<TaskItemBean> taskItemList;  //任务项列表

    public UserTaskVariable() {
    }
}
