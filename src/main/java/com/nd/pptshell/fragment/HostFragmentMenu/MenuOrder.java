/*
 * Lists the host menu entries and gives each one an int code, set where the constant is declared
 * and readable through getValue. parseInt turns a code back into a constant through a fixed switch
 * on literal numbers. It returns NONE for any code the switch does not list. Codes and declaration
 * order are independent of each other, and one code can map to a constant that holds a different
 * value.
 */
package com.nd.pptshell.fragment.HostFragmentMenu;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Declaration order sets ordinal() and compareTo, and it does not follow the codes. MENU_AIR_MOUSE
 * (10001) is declared between MENU_CALCULATOR (903) and MENU_LOCAL_PPT (905), so sorting by
 * ordinal and sorting by getValue give different orders.
 */
public enum MenuOrder {

    /**
     * Has code 0. parseInt also returns it as the fallback for every unlisted code.
     */
    NONE(0),

    //分组
    MENU_GROUP(99),//分组   调用图层
    MENU_GROUP_INTERACT(98),//互动教学组   调用图层
    MENU_GROUP_CLASS(97),//课堂管理组     调用图层
    MENU_GROUP_COMMON(96),//常用组         调用图层

    //鼓励
    MENU_ENCOURAGE(600), //点赞
    MENU_APPLAUSE(601),//拍手
    MENU_CONFETTI(602),//漫天飞舞的雨花
    MENU_RIBBON(603),//最闪亮的那颗星

    //鼓励
    MENU_ENCOURAGE_NEW(610), //点赞
    MENU_LOVE(611),//爱心
    MENU_LIKE(612),//大拇指
    MENU_BALLOON(613),//气球

    //画笔
    MENU_BRUSH(700), //画笔

    MENU_SEND_IMAGE(904), //投屏
    MENU_BLACK_SCREEN(901), //黑屏
    MENU_LASER_POINTER(902),//空格激光笔
    MENU_CALCULATOR(903),   //计算器
    MENU_AIR_MOUSE(10001),
    MENU_LOCAL_PPT(905), //本地ppt
    MENU_MAGNIFYING_GLASS(501),
    MENU_SPOTLIGHT(502),
    MENU_BARRAGE(215),//抽奖
    MENU_YAO_HAO(216), //摇号
    MENU_BLACKBOARD(503),
    MENU_QUICK_SEND_TASK(217), //批改
    MENU_QUICK_ROSTER(218), //点名
    MENU_QUICK_CLASS_SUNNARY(219), //小结
    MENU_QUICK_DICE(212),
    MENU_QUICK_CLOCK(214),
    MENU_QUICK_BALANCE(211),
    MENU_QUICK_DRIVING_BALL(220), //驾驶球
    MENU_QUICK_SPLIT_POLYGON(213),
    MENU_QUICK_PLANT_TREES(221), //植树
    MENU_QUICK_TRANSFER_WORD(906), //互传
    MENU_QUICK_PUSH_SCREEN(907), //快推
    MENU_PPT_SKIP(908), //放映
    MENU_VICE_SCREEN(910), //副屏
    MENU_SOUND_RECORD(911), //录音
    MENU_QUICK_TRANSFER_VEDIO(912), //快传视频
    MENU_PUT_SCREEN(913), //播放
    MENU_MAGNIFYING_GLASS_NEW(914), //放大镜 按钮 单独入口
    MENU_WIRELESS_MOUSE(917), // 无线鼠标
    MENU_AI_ASSISTANT(919), // 在图谱中的序号是222
    MENU_OTHER_TOOLS(300), // 其他工具

    // 屏幕直播
    MENU_SCREEN_LIVE(920),

    // 视频直播
    MENU_STREAMING_VIDEO(980),
    // 摄像头视频直播
    MENU_CAMERA_STREAMING_VIDEO(981),

    MENU_NET_PAN(9999),//网盘

    MENU_RULER(10000),  //尺子
    MENU_IMAGE_CONTRACT(916), //缩放   单独放入按钮
    MENU_TRANSFER_FILE(915), //传文件
    MENU_TRANSFER_FILE_NEW(918),//传文件

    /**
     * Holds Integer.MAX_VALUE, the largest int, so it comes after every other constant when
     * ordered by getValue. parseInt maps Integer.MAX_VALUE back to it.
     */
    MENU_MAX(Integer.MAX_VALUE);

    /**
     * Not final, so setValue can change it. Each constant is a single shared instance, so a change
     * is seen everywhere that constant is used.
     */
    private int mValue;

    MenuOrder(int value) {
        mValue = value;
        // Boolean.FALSE unboxes to false, so this print never runs. The branch only keeps a
        // reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getValue() {

        return mValue;
    }
    public void setValue(int value) {
        mValue = value;
    }

    /**
     * Matches v against literal numbers, not against each constant's mValue, so it does not see a
     * value changed through setValue. parseInt(x).getValue() equals x only for listed codes whose
     * constant still holds its declared value.
     */
    public static MenuOrder parseInt(int v) {
        MenuOrder order = NONE;
        // Some declared codes have no case here: the group codes 96 to 99, 601 to 603 and 611 to
        // 613. These fall through to NONE, so parseInt(601) returns NONE, not MENU_APPLAUSE.
        switch (v) {
            case 600:
                order = MenuOrder.MENU_ENCOURAGE;
                break;
            case 610:
                order = MenuOrder.MENU_ENCOURAGE_NEW;
                break;
            case 700:
                order = MenuOrder.MENU_BRUSH;
                break;
            case 211:
                order = MenuOrder.MENU_QUICK_BALANCE;
                break;
            case 212:
                order = MenuOrder.MENU_QUICK_DICE;
                break;
            case 213:
                order = MenuOrder.MENU_QUICK_SPLIT_POLYGON;
                break;
            case 214:
                order = MenuOrder.MENU_QUICK_CLOCK;
                break;
            case 215:
                order = MenuOrder.MENU_BARRAGE; //抽奖
                break;
            case 216:
                order = MenuOrder.MENU_YAO_HAO;
                break;
            case 217:
                order = MenuOrder.MENU_QUICK_SEND_TASK;
                break;
            case 218:
                order = MenuOrder.MENU_QUICK_ROSTER;
                break;
            case 219:
                order = MenuOrder.MENU_QUICK_CLASS_SUNNARY;
                break;
            case 220:
                order = MenuOrder.MENU_QUICK_DRIVING_BALL;
                break;
            case 221:
                order = MenuOrder.MENU_QUICK_PLANT_TREES;
                break;
            case 501:
                order = MenuOrder.MENU_MAGNIFYING_GLASS;
                break;
            case 502:
                order = MenuOrder.MENU_SPOTLIGHT;
                break;
            case 503:
                order = MenuOrder.MENU_BLACKBOARD;
                break;
            case 901:
                order = MenuOrder.MENU_BLACK_SCREEN;
                break;
            case 902:
                order = MenuOrder.MENU_LASER_POINTER;
                break;
            case 903:
                order = MenuOrder.MENU_CALCULATOR;
                break;
            case 904:
                order = MenuOrder.MENU_SEND_IMAGE;
                break;
            case 905:
                order = MenuOrder.MENU_LOCAL_PPT;
                break;
            case 906:
                order = MenuOrder.MENU_QUICK_TRANSFER_WORD;
                break;
            case 907:
                order = MenuOrder.MENU_QUICK_PUSH_SCREEN;
                break;
            case 908:
                order = MenuOrder.MENU_PPT_SKIP;
                break;


            case 916:
                order = MenuOrder.MENU_IMAGE_CONTRACT;
                break;
            case 910:
                order = MenuOrder.MENU_VICE_SCREEN;
                break;
            case 914:
                order = MenuOrder.MENU_MAGNIFYING_GLASS_NEW;
                break;

            case 915:
                order = MenuOrder.MENU_TRANSFER_FILE;
                break;

            case 918:
                order = MenuOrder.MENU_TRANSFER_FILE_NEW;
                break;
            case 917:
                order = MenuOrder.MENU_WIRELESS_MOUSE;
                break;
            case 919:
                order = MenuOrder.MENU_AI_ASSISTANT;
                break;
            case 300:
                order = MenuOrder.MENU_OTHER_TOOLS;
                break;

            // A second code for MENU_AI_ASSISTANT. parseInt(222) returns that constant, but its
            // getValue() is 919, so 222 does not round-trip.
            case 222://ai
                order = MENU_AI_ASSISTANT;
                break;
            case 912:
                order = MENU_QUICK_TRANSFER_VEDIO;
                break;
            case 10000:
                order = MENU_RULER;
                break;

            case 10001:
                order = MENU_AIR_MOUSE;
                break;
            case 911:
                order = MENU_SOUND_RECORD;
                break;
            case 9999:
            	order = MenuOrder.MENU_NET_PAN;
            	break;
            case 913:
                order = MENU_PUT_SCREEN;
                break;

            case 920:
                order = MENU_SCREEN_LIVE;
                break;

            case 980:
                order = MENU_STREAMING_VIDEO;
                break;
            case 981:
                order = MENU_CAMERA_STREAMING_VIDEO;;
                break;

            // Integer.MAX_VALUE is a compile-time constant, which makes it a legal case label.
            case Integer.MAX_VALUE:
                order = MENU_MAX;
                break;
        }

        return order;
    }
}
