package com.nd.pptshell.experience.data.bean;

/**
 * One entry of a task's reward_items list (no field of it is read by the app).
 */
public class TaskRewardItemBean {
}
