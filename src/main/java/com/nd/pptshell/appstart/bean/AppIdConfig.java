/*
 * Field names double as JSON keys when Gson fills this through AppConfig.
 */
package com.nd.pptshell.appstart.bean;

public class AppIdConfig {

    public String sdp_app_id;
    public String webim_app_id;
    public String usertask_app_id;
    public String classflow_app_id;
    public String ai_app_id;

}
