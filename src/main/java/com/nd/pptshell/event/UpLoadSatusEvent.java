package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 教师端上传学生端文件状态
 */
public class UpLoadSatusEvent {
    /**
     * Carries no status value; the event type is the whole message.
     */
    public UpLoadSatusEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
