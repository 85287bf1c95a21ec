/*
 * Defines the set of tool commands the app can issue and turns a host menu selection into one of
 * them. The only logic is getCommandByMenuOrder: it logs the incoming MenuOrder and then picks a
 * constant with a single switch. Callers pass the MenuOrder of a tapped menu entry and get back
 * the Command to run. NONE, and any MenuOrder without its own case, yields NO_COMMAND.
 */
package com.nd.pptshell.command;

import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.util.Log;

/**
 * Several constants, such as ERASER, PRE_PAGE, TIMER_TICK and SEND_TASK, have no case in
 * getCommandByMenuOrder, so that method never returns them.
 */
public enum Command {
    NO_COMMAND,
    QUICK_TRANSFER,
    CALCULATOR,
    ENCOURAGE,
    ENCOURAGE_NEW,
    BLACK_SCREEN,
    BRUSH,
    LASER,
    ERASER,
    AIRMOUSE,
    WIRELESS_MOUSE,
    BLACKBOARD,
    SPOTLIGHT,
    MAGNIFYING,
    MAGNIFYING_NEW,
    LOCAL_PPT,
    RECOGIZATION,
    PPT_SKIP,
    STREAM_VIDEO,
    CAMERA_STREAM_VIDEO,
    NET_PAN,
    PLAY_PPT,
    SHOWING_MENU,
    HYPER_LINK,
    PPT_VIDEO,
    REMARK,

    PRE_PAGE,
    NEXT_PAGE,

    TOOLBAR_LAND_SHOW,
    TOOLBAR_LAND_HIDE,

    ANSWER_PROGRESS,
    SUBJECT_STRAIGHTEDGE,

    TIMER_TICK,

    SOUND_RECORD,

    VICE_SCREEN,

    VR_RESOURCE,

    //快传视频
    QUICK_TRANSFER_VEDIO,

    //画中版
    PUT_SCREEN,
    SCREENSHOT,
    TOOL_BAR,
    // 超言
    AI_ASSISTANT,

    // 激光笔即时开关
    SHORTCUT_LASER,

    // 远程签约
    IMAGE_CONTRACT,

    //录屏直播
    SCREEN_LIVE,
    //多媒体控制
    MEDIA_CONTROL,

    QUICK_ANSWER,

    //发布任务
    SEND_TASK
    ;

    /**
     * Log tag for the lookup trace written at the start of getCommandByMenuOrder.
     */
    private static final String Tag = "Command";

    /**
     * Returns the Command for a menu entry, or NO_COMMAND when the entry has no mapping. For
     * example, MENU_APPLAUSE has no case here, so it falls through to default and returns
     * NO_COMMAND.
     */
    public static Command getCommandByMenuOrder(MenuOrder menuOrder) {
        Log.i(Tag, "getCommand(" + menuOrder + ")");
        Command order = NO_COMMAND;
        // Switching on a null menuOrder throws NullPointerException here, after the log line has
        // already printed "null".
        switch (menuOrder) {
            case NONE:
                order = NO_COMMAND;
                break;
            case MENU_SEND_IMAGE:
                order = QUICK_TRANSFER;
                break;
            case MENU_CALCULATOR:
                order = CALCULATOR;
                break;
            case MENU_ENCOURAGE:
                order = ENCOURAGE;
                break;
            case MENU_ENCOURAGE_NEW:
                order = ENCOURAGE_NEW;
                break;
            case MENU_BLACK_SCREEN:
                order = BLACK_SCREEN;
                break;
            case MENU_BRUSH:
                order = BRUSH;
                break;
            case MENU_LASER_POINTER:
                order = LASER;
                break;
            case MENU_BLACKBOARD:
                order = BLACKBOARD;
                break;
            case MENU_SPOTLIGHT:
                order = SPOTLIGHT;
                break;
            case MENU_MAGNIFYING_GLASS:
                order = MAGNIFYING;
                break;
            case MENU_LOCAL_PPT:
                order = LOCAL_PPT;
                break;
            case MENU_PPT_SKIP:
                order = PPT_SKIP;
                break;
            case MENU_STREAMING_VIDEO:
                order = STREAM_VIDEO;
                break;
            case MENU_CAMERA_STREAMING_VIDEO:
                order = CAMERA_STREAM_VIDEO;
                break;
            case MENU_NET_PAN:
                order = NET_PAN;
                break;
            // Not every mapping follows the name pattern: MENU_OTHER_TOOLS gives SHOWING_MENU,
            // MENU_RULER gives SUBJECT_STRAIGHTEDGE and MENU_SEND_IMAGE gives QUICK_TRANSFER.
            case MENU_OTHER_TOOLS:
                order = SHOWING_MENU;
                break;
            case MENU_RULER:
                order = SUBJECT_STRAIGHTEDGE;
                break;
            case MENU_VICE_SCREEN:
                order = VICE_SCREEN;
                break;
            case MENU_SOUND_RECORD:
                order = SOUND_RECORD;
                break;
            case MENU_AIR_MOUSE:
                order = AIRMOUSE;
                break;
            case MENU_WIRELESS_MOUSE:
                order = WIRELESS_MOUSE;
                break;
            case MENU_IMAGE_CONTRACT:
                order = IMAGE_CONTRACT;
                break;
            case MENU_QUICK_TRANSFER_VEDIO:
                order = QUICK_TRANSFER_VEDIO;
                break;
            case MENU_PUT_SCREEN:
                order = PUT_SCREEN;
                break;
            case MENU_MAGNIFYING_GLASS_NEW:
                order = MAGNIFYING_NEW;
                break;
            case MENU_AI_ASSISTANT:
                order = AI_ASSISTANT;
                break;
            case MENU_SCREEN_LIVE:
                order = SCREEN_LIVE;
                break;
            // Catches every MenuOrder not listed above, so a MenuOrder value added without a case
            // here maps silently to NO_COMMAND.
            default:
                order = NO_COMMAND;
                break;
        }
        return order;
    }

}
