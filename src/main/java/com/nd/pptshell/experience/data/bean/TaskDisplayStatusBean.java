package com.nd.pptshell.experience.data.bean;

/**
 * A task's display_status object (no field of it is read by the app).
 */
public class TaskDisplayStatusBean {
}
