/*
 * Maps the integer codes used for file types to named constants. getValue gives a constant's code,
 * and parseInt turns a code back into its constant.
 */
package com.nd.pptshell.common.bean;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 定义文件的类型
 */
public enum PPTShellFileType {
    FILE_TYPE_NONE(0),
    FILE_TYPE_IMAGE(1),
    FILE_TYPE_SLIDE(2),
    FILE_TYPE_APK(3),
    FILE_TYPE_SCRIPT(4),
    FILE_TYPE_PPT_FILE(5),
    FILE_TYPE_STUDENT_ICON(6),
    FILE_TYPE_ANWSER_PROCESS_ICON(7),
    FILE_TYPE_ANWSER_PROCESS_CONTENT(8),
    FILE_TYPE_RECORD_CLASS(9),
    FILE_TYPE_VIDEO_POST(10),

    /**
     * Its code is 999, not 11, so the codes are not contiguous and no constant can be found from
     * its position in values().
     */
    FILE_TYPE_MAX(999);

    private int value;

    private PPTShellFileType(int value) {
        this.value = value;
        // The condition is always false, so this only references Hack and prints nothing.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {
        return value;
    }


    /**
     * Starts from FILE_TYPE_NONE and replaces it only when the code matches a case, so any
     * unlisted code, such as 0, 11, -1 or 500, gives FILE_TYPE_NONE. For example, parseInt(5)
     * gives FILE_TYPE_PPT_FILE and parseInt(999) gives FILE_TYPE_MAX. For every constant t,
     * parseInt(t.getValue()) returns t, including NONE through the default.
     */
    public static PPTShellFileType parseInt(int value) {
        PPTShellFileType ret = FILE_TYPE_NONE;
        switch (value) {
            case 1:
                ret = FILE_TYPE_IMAGE;
                break;
            case 2:
                ret = FILE_TYPE_SLIDE;
                break;
            case 3:
                ret = FILE_TYPE_APK;
                break;
            case 4:
                ret = FILE_TYPE_SCRIPT;
                break;
            case 5:
                ret = FILE_TYPE_PPT_FILE;
                break;
            case 6:
                ret = FILE_TYPE_STUDENT_ICON;
                break;
            case 7:
                ret = FILE_TYPE_ANWSER_PROCESS_ICON;
                break;
            case 8:
                ret = FILE_TYPE_ANWSER_PROCESS_CONTENT;
                break;
            case 9:
                ret = FILE_TYPE_RECORD_CLASS;
                break;
            case 10:
                ret = FILE_TYPE_VIDEO_POST;
                break;
            case 999:
                ret = FILE_TYPE_MAX;
                break;
        }
        return ret;
    }
}
