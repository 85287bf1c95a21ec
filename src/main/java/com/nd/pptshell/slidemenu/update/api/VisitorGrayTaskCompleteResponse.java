/*
 * Holds the server's reply to visitorCompleteGrayTask, which Gson fills by field name. Primitive
 * fields read 0 when a key is missing, and completed_time is an Object so it accepts any JSON
 * type, including null.
 */
package com.nd.pptshell.slidemenu.update.api;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @descrip grey update response
 */
public class VisitorGrayTaskCompleteResponse {
    public int id;
    public String name;
    public String description;
    public int publish_type;
    public int version_id;
    public long start_time;
    public long end_time;
    public int max_update;
    public int state;
    public int completed_count;
    public String user_group_id;
    public long create_time;
    public long update_time;
    public Object completed_time;

    public VisitorGrayTaskCompleteResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
