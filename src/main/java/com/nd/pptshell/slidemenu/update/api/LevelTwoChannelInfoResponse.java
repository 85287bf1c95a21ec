/*
 * Holds one level-two channel record, and with Gson's default naming each public field binds to
 * the JSON key of the same name. The boxed Integer and Long fields stay null when a key is absent.
 */
package com.nd.pptshell.slidemenu.update.api;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @descrip level two channel info
 */
public class LevelTwoChannelInfoResponse {

    public Integer level_one_channel_id;
    public Integer level_two_channel_id;
    public String level_two_channel_name;
    public String level_two_channel_name_en;
    public Object extra;
    public Object remark;
    public Long create_time;
    public Long update_time;

    public LevelTwoChannelInfoResponse() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
