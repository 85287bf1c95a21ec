package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * @brief 学生头像同步完成
 */
public class StudentIconSyncEvent {
    /**
     * Carries no per-student data; only the event type is meaningful.
     */
    public StudentIconSyncEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
