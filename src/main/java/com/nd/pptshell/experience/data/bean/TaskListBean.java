/*
 * Holds the task list response: a count kept as text, the task items, and a task_order string,
 * each exposed through plain accessors.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TaskListBean {

    /**含有的条目*/
    private String count;
    /**条目info列表*/
    private List<TaskItemBean> items;
    /**任务排序*/
    @SerializedName("task_order")
    private String taskOrder;

    public TaskListBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The count is a String, so callers must parse it before arithmetic, and it need not equal the
     * size of items.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<TaskItemBean> getItems() {
        return items;
    }

    public void setItems(List<TaskItemBean> items) {
        this.items = items;
    }

    public String getTaskOrder() {
        return taskOrder;
    }

    public void setTaskOrder(String taskOrder) {
        this.taskOrder = taskOrder;
    }
}
