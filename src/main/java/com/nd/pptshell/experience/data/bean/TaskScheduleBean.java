package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a task progress report: the code of the task that advanced.
 */
public class TaskScheduleBean {
    @SerializedName("param")
    private String param;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
