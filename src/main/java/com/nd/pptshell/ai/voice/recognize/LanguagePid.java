/*
 * Speech-recognition languages, each bound to a numeric id, with a lookup from id back to
 * constant.
 */
package com.nd.pptshell.ai.voice.recognize;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 语音识别语言
 */
public enum LanguagePid {
    CHS(1536),
    EN(1737);

    private int pid;

    LanguagePid(int pid) {
        this.pid = pid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null for any id other than 1536 or 1737.
     */
    public static LanguagePid parseLanguagePid(int pid) {
        if (pid == CHS.getPid()) {
            return CHS;
        } else if (pid == EN.getPid()) {
            return EN;
        } else {
            return null;
        }
    }

    public int getPid() {
        return pid;
    }
}
