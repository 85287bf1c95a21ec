/*
 * Maps one task entry from the task list response, with every field bound by @SerializedName to
 * its snake_case key. Values are stored as received: dates and times stay strings, flags such as
 * isRefresh stay ints, and nothing checks that progress, status and reward fields agree. Nested
 * data arrives as TaskRewardItemBean entries, a TaskDisplayStatusBean and an untyped bonus list.
 * Any key missing from the response leaves its field at 0 or null.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class TaskItemBean {

    /**任务code*/
    @SerializedName("task_code")
    private String taskCode;
    /**任务名*/
    @SerializedName("task_name")
    private String taskName;
    /**奖励code*/
    @SerializedName("reward_code")
    private String rewardCode;
    /**优先级*/
    @SerializedName("priority")
    private int priority;
    /**信息描述*/
    @SerializedName("desc")
    private String desc;
    /**周期*/
    @SerializedName("cycle")
    private String cycle;
    /**图标*/
    @SerializedName("icon")
    private String icon;
    /**是否刷新*/
    @SerializedName("is_refresh")
    private int isRefresh;
    /**任务状态（0 正在进行，1可领取，2已领取，3 已完成，其他 用户未激活 待激活之列）*/
    @SerializedName("task_status")
    private int taskStatus;
    /**链接地址信息*/
    @SerializedName("link")
    private String link;
    /**web新页预览任务完成的链接*/
    @SerializedName("web_link")
    private String webLink;
    /**类型*/
    @SerializedName("type")
    private String type;
    /**奖励列表*/
    @SerializedName("reward_items")
    private List<TaskRewardItemBean> rewardItems;
    /**奖励*/
    @SerializedName("bonus")
    private List<Object> bonus;
    /**任务奖励状态*/
    @SerializedName("reward_status")
    private int rewardStatus;
    /**日期*/
    @SerializedName("achieve_date")
    private String achieveDate;
    /**终止日期*/
    @SerializedName("end_date")
    private String endDate;
    /**日期*/
    @SerializedName("gain_time")
    private String gainTime;
    /**
     * Paired with schedule below; both are plain ints, and nothing here keeps schedule within
     * maxSchedule or computes a ratio.
     */
    @SerializedName("max_schedule")
    private int maxSchedule;
    /**
     * Stored as sent; a missing key gives 0, the same as a reported value of 0.
     */
    @SerializedName("schedule")
    private int schedule;
    /**终止时间剩余天数*/
    @SerializedName("days_left")
    private int daysLeft;
    /**任务标注：如限时、每天*/
    @SerializedName("task_tag")
    private String taskTag;
    /**任务超时状态*/
    @SerializedName("display_status")
    private TaskDisplayStatusBean displayStatus;
    /**任务领取理由*/
    @SerializedName("reward_purpose")
    private String rewardPurpose;

    /**
     * The branch body never executes, since Boolean.FALSE unboxes to false; all fields keep their
     * defaults until Gson or the setters fill them.
     */
    public TaskItemBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTaskCode() {
        return taskCode;
    }

    public void setTaskCode(String taskCode) {
        this.taskCode = taskCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getRewardCode() {
        return rewardCode;
    }

    public void setRewardCode(String rewardCode) {
        this.rewardCode = rewardCode;
    }

    /**
     * Priority is stored as sent; this bean applies no ordering of tasks.
     */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCycle() {
        return cycle;
    }

    public void setCycle(String cycle) {
        this.cycle = cycle;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Returns the int as sent; it is not converted to a boolean here.
     */
    public int getIsRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Returns the raw code; an absent task_status key also yields 0, so a missing status cannot be
     * told apart from code 0.
     */
    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Separate from link; each is a plain string, and neither is checked or resolved here.
     */
    public String getWebLink() {
        return webLink;
    }

    public void setWebLink(String webLink) {
        this.webLink = webLink;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, or null when reward_items is missing.
     */
    public List<TaskRewardItemBean> getRewardItems() {
        return rewardItems;
    }

    public void setRewardItems(List<TaskRewardItemBean> rewardItems) {
        this.rewardItems = rewardItems;
    }

    /**
     * Elements are whatever Gson's Object handling builds, so JSON objects come back as maps and
     * numbers as Double rather than as typed beans.
     */
    public List<Object> getBonus() {
        return bonus;
    }

    public void setBonus(List<Object> bonus) {
        this.bonus = bonus;
    }

    public int getRewardStatus() {
        return rewardStatus;
    }

    public void setRewardStatus(int rewardStatus) {
        this.rewardStatus = rewardStatus;
    }

    /**
     * Returns the date text unparsed; callers format or parse it themselves.
     */
    public String getAchieveDate() {
        return achieveDate;
    }

    public void setAchieveDate(String achieveDate) {
        this.achieveDate = achieveDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getGainTime() {
        return gainTime;
    }

    public void setGainTime(String gainTime) {
        this.gainTime = gainTime;
    }

    public int getMaxSchedule() {
        return maxSchedule;
    }

    public void setMaxSchedule(int maxSchedule) {
        this.maxSchedule = maxSchedule;
    }

    public int getSchedule() {
        return schedule;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    /**
     * Taken directly from days_left and not recomputed from endDate, so the two can disagree.
     */
    public int getDaysLeft() {
        return daysLeft;
    }

    public void setDaysLeft(int daysLeft) {
        this.daysLeft = daysLeft;
    }

    public String getTaskTag() {
        return taskTag;
    }

    public void setTaskTag(String taskTag) {
        this.taskTag = taskTag;
    }

    /**
     * Returns the nested bean, or null when display_status is absent.
     */
    public TaskDisplayStatusBean getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(TaskDisplayStatusBean displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getRewardPurpose() {
        return rewardPurpose;
    }

    public void setRewardPurpose(String rewardPurpose) {
        this.rewardPurpose = rewardPurpose;
    }
}
