/*
 * Holds the task returned by visitorGetGrayTask and cached through updateLastGrayTask, with Gson
 * filling each field from the JSON key of the same name.
 */
package com.nd.pptshell.slidemenu.update.api;

import com.nd.sdp.imapp.fix.Hack;

public class VisitorGrayTaskResponse {
    public int id;
    public String version;
    public int version_code;
    public String description;
    public int grayscale_task_id;
    public String extra;
    public String version_discription;
    public String version_release_date;

    public VisitorGrayTaskResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
