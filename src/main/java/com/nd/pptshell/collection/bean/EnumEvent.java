/*
 * Defines a fixed set of event constants, each pairing a name with an integer code that getValue
 * returns. Codes are grouped by feature area in blocks of a hundred or fifty: 500xx for app-wide
 * events, 501xx for PC connection and file transfer, 502xx for preview and toolbar actions, 503xx
 * and 504xx for the play state, and 510xx and 511xx for image quick transfer and the laser
 * pointer. Numbering skips values within and between groups, and declaration order is not code
 * order. Each constant keeps its code in a mutable field, so getValue returns whatever was last
 * stored for that constant, and that value is shared across the process.
 */
package com.nd.pptshell.collection.bean;

import com.nd.sdp.imapp.fix.Hack;

public enum EnumEvent {
    /**
     * NONE is the only constant coded 0, outside every five-digit range below. Its ordinal is also
     * 0, but from EVENT_START on, ordinal and code differ. For example, EVENT_START has ordinal 1
     * and code 50001, so a code must always come from getValue and never from ordinal().
     */
    NONE(0),

    //全局事件
    EVENT_START(50001),               //启动应用
    /**
     * App-wide events run from 50001 to 50014 with no gaps, so here the code minus 50000 equals
     * the ordinal. For example, EVENT_UPDATE has ordinal 2 and code 50002, but the match ends at
     * the first gap.
     */
    EVENT_UPDATE(50002),              //应用升级
    EVENT_CRASH(50003),               //系统崩溃
    EVENT_REGISTER_SUCCESS(50004),    //注册成功
    EVENT_REGISTER_FAIL(50005),       //注册失败
    EVENT_LOGON_SUCCESS(50006),       //登录成功
    EVENT_LOGON_FAIL(50007),          //登录失败
    EVENT_SWITCH_BACKGROUND(50008),   //切换到后台
    EVENT_SWITCH_FOREGROUND(50009),   //切换到前台
    EVENT_LOGOUT(50010),              //退出激活(注销账号)
    EVENT_LOGOUT_CONFIRM(50011),      //退出激活(注销账号)确认
    EVENT_LOGOUT_CANCEL(50012),       //退出激活(注销账号)确认取消
    /**
     * name() returns each identifier exactly as written. Renaming a constant therefore changes
     * name() and valueOf lookups, while getValue stays the same.
     */
    EVENT_SELCET_FUCTION(50013),      //选择功能
    EVENT_FUCTION_SWICHT(50014),      //切换功能

    //连接状态
    EVENT_DISCONNECTION(50101),                        //断开连接
    /**
     * Connection and file-transfer events start a new hundred at 50101 and run without gaps to
     * 50123.
     */
    EVENT_DISCONNECTION_CANCEL(50102),                 //断开连接取消
    EVENT_DISCONNECTION_CONFIRM(50103),                //断开连接确认
    EVENT_GOTO_SCAN_CODE_CONNECTION(50104),            //进入扫码连接
    EVENT_EXIT_SCAN_CODE_CONNECTION(50105),            //退出扫码连接
    EVENT_SCAN_CODE_CONNECTION(50106),                 //扫码连接
    EVENT_GOTO_SCAN_CODE_GUIDE(50107),                 //进入扫码引导
    EVENT_EXIT_SCAN_CODE_GUIDE(50108),                 //点击我已知道，退出扫码引导
    EVENT_UNABLE_CONNECTION_DIALOG_TRY_AGAIN(50109),   //无法连接到PC端对话框再次尝试
    EVENT_UNABLE_CONNECTION_DIALOG_SETTING(50110),     //无法连接到PC端对话框设置
    EVENT_UNABLE_CONNECTION_DIALOG_CONFIRM(50111),     //无法连接到PC端对话框确认
    EVENT_QUICK_CONNECT(50112),                        //快速连接
    EVENT_QUICK_RENAME(50113),                         //快速连接重命名
    EVENT_DELETE_CONNECTION(50114),                    //删除连接
    EVENT_GOTO_FILE_TRANSFER(50115),                   //进入文件传输
    EVENT_KEYWORD_SEARCH(50116),                       //关键字搜索
    EVENT_HISTORY_KEYWORD_SEARCH(50117),               //历史关键字搜索
    EVENT_UPLOAD_FILE(50118),                          //上传文件
    EVENT_CANCEL_UPLAOD_FILE(50119),                   //取消上传文件
    EVENT_RECEIVE_FILE(50120),                         //接收文件
    EVENT_GOTO_POWER_SAVING_MODE(50121),               //进入省电模式
    /**
     * The enum stores only the code, so the percentage named in this constant's description is not
     * held anywhere in EnumEvent.
     */
    EVENT_SYNC_PROGRESS(50122),                        //手机端和PC上传Crash/埋点数据同步进度(单位%)
    EVENT_SNYC_LOGON(50123),                           //同步登录（拍照）

    //不带工具栏
    EVENT_LANDSCAPE_PREVIEW(50201),    //横屏预览
    /**
     * The no-toolbar group covers 50201 to 50217, and the toolbar group continues in the same
     * hundred from 50218. The hundred alone therefore does not tell the two groups apart.
     */
    EVENT_PORTRAIT_PREVIEW(50202),     //竖屏预览
    EVENT_PREVIOUS_PAGE(50203),        //上一页
    EVENT_GOTO_PAGE(50204),            //跳到第n页
    EVENT_NEXT_PAGE(50205),            //下一页
    EVENT_EXPAND_REMARK(50206),        //展开备注
    EVENT_RETRACT_REMARK(50207),       //收起备注
    EVENT_BEGIN_PLAY(50208),           //开始播放
    /**
     * The three begin-play constants share one description but have distinct codes 50208, 50209
     * and 50210, so they are reported as separate events.
     */
    EVENT_BEGIN_PLAY_FROM_CUR_PAGE(50209),           //开始播放
    EVENT_BEGIN_PLAY_FROM_THE_BEGINNING(50210),      //开始播放
    EVENT_CANCEL_PLAY(50211),          //退出播放
    EVENT_LANDSCAPE_ZOOM_PREVIEW(50212), //横屏预览，缩放
    EVENT_LANDSCAPE_FLIP_PREVIEW(50213), //横屏预览，翻页
    EVENT_PORTRAIT_ZOOM_PREVIEW(50214), //竖屏预览，缩放
    EVENT_PORTRAIT_FLIP_PREVIEW(50215), //竖屏预览，翻页
    EVENT_PORTRAIT_NORMAL_PREVEIW(50216),   //竖屏预览
    EVENT_DISABLE_TOOL_SELECT(50217),           //关闭工具选择


    //带工具栏
    EVENT_GOTO_IMAGE_QUICK_TRANSFER(50218),              //图片快传
    /**
     * Toolbar quick-transfer codes 50218 to 50224 have play-state counterparts at the same code
     * plus 190. For example, EVENT_CANCEL_IMAGE_QUICK_TRANSFER 50219 pairs with
     * EVENT_CANCEL_IMAGE_QUICK_TRANSFER_AFTERE_PLAY 50409.
     */
    EVENT_CANCEL_IMAGE_QUICK_TRANSFER(50219),            //关闭图片快传
    EVENT_GOTO_VIDEO_QUICK_TRANSFER(50220),              //视频快传
    EVENT_RECORD_VIDEO(50221),                           //录制视频
    EVENT_SELECT_VIDEO_FROM_PHONE(50222),            //从手机中选择视频
    EVENT_EXIT_VIDEO_SELECT(50223),                      //选择视频时，退出
    EVENT_CANCEL_EXIT_VIDEO_QUICK_TRANSFER(50224),       //退出视频快传

    // 点播录屏
    EVENT_QV_START_RECORD(50225),                        //视频录制:开始录制
    /**
     * Recording and upload codes 50225 to 50236 follow the same plus-190 pairing with their
     * play-state versions. For example, EVENT_QV_START_RECORD 50225 pairs with
     * EVENT_QV_START_RECORD_AFTER_PLAY 50415, and EVENT_QV_ENSURE_CLOSE_PC_PLAY 50236 pairs with
     * 50426.
     */
    EVENT_QV_COMPLETE_RECORD(50226),                     //视频录制:完成录制
    EVENT_QV_CANCEL_RECORD(50227),                       //视频录制：取消录制
    EVENT_QV_AUTO_COMPLETE_RECORD(50228),                //视频录制:自动完成录制
    EVENT_QV_RECORD_VIDEO_UPLOAD(50229),                 //视频上传:拍摄上传
    EVENT_QV_GALLERY_VIDEO_UPLOAD(50230),                //视频上传:相册上传
    EVENT_QV_UPLOAD_PAUSE(50231),                        //视频上传：暂停上传
    EVENT_QV_BREAKPOINT_RESUME(50232),                   //断点续传
    EVENT_QV_VIDEO_PLAY(50233),                          //视频播放
    EVENT_QV_VIDEO_SEEK(50234),                          //视频播放，进度更改
    EVENT_QV_LOCK_SCREEN(50235),                         //锁屏
    EVENT_QV_ENSURE_CLOSE_PC_PLAY(50236),                //确认关闭PC播放视频

    //播放状态,工具栏,不带操作
    EVENT_LANDSCAPE_PREVIEW_AFTER_PLAY(50301),      //播放之后，横屏预览
    EVENT_PORTRAIT_PREVIEW_AFTERE_PLAY(50302),      //播放之后，竖屏预览
    EVENT_PREVIOUS_PAGE_AFTERE_PLAY(50303),         //播放之后，上一页
    EVENT_GOTO_PAGE_AFTERE_PLAY(50304),             //播放之后，跳到第n页
    EVENT_NEXT_PAGE_AFTERE_PLAY(50305),             //播放之后，下一页
    EVENT_ZOOM_AFTERE_PLAY(50306),                  //播放之后，放大
    EVENT_ZOOM_OUT_AFTERE_PLAY(50307),              //播放之后，缩小
    EVENT_EXPAND_REMARK_AFTERE_PLAY(50308),         //展开备注
    EVENT_RETRACT_REMARK_AFTERE_PLAY(50309),        //收起备注
    EVENT_STOP_PLAY(50310),                         //点击退出播放
    EVENT_STOP_PLAY_CANCEL(50311),                  //点击退出播放取消
    EVENT_STOP_PLAY_CONFIRM(50312),                 //点击退出播放确认
    EVENT_LANDSCAPE_ZOOM_PREVIEW_AFTERE_PLAY(50313), //播放之后，横屏预览，缩放
    EVENT_LANDSCAPE_FLIP_PREVIEW_AFTERE_PLAY(50314), //播放之后，横屏预览，翻页
    EVENT_PORTRAIT_ZOOM_PREVIEW_AFTERE_PLAY(50315), //播放之后，竖屏预览，缩放
    EVENT_PORTRAIT_FLIP_PREVIEW_AFTERE_PLAY(50316), //播放之后，竖屏预览，翻页
    EVENT_PORTRAIT_NORMAL_PREVEIW_AFTERE_PLAY(50317),     //播放之后，竖屏预览

    //播放状态,工具栏,带操作
    EVENT_SUBJECT_TOOL_ONTAB(50318),                 //点击一个工具，之后不松手
    EVENT_SUBJECT_TOOL_FUNTION(50319),               //使用工具的某个功能

    EVENT_GOTO_MAGNIFIER(50320),                     //进入放大镜
    EVENT_EXIT_MAGNIFIER(50321),                     //退出放大镜
    EVENT_GOTO_SPOTLIGHT(50322),                     //进入聚光灯
    EVENT_EXIT_SPOTLIGHT(50323),                     //退出聚光灯
    EVENT_GOTO_LASER(50324),                         //进入激光笔
    EVENT_EXIT_LASER(50325),                         //退出激光笔
    EVENT_GOTO_BRUSH(50326),                         //进入画笔
    EVENT_BRUSH_USE(50327),                          //画笔使用
    EVENT_BRUSH_SIZE_SELECT(50328),                  //画笔粗细选择
    EVENT_BRUSH_COLOR_SELECT(50329),                 //画笔颜色选择
    EVENT_BRUSH_CLEAN(50330),                        //画笔清屏
    EVENT_DELETE_ERASER(50331),                      //删除画笔
    EVENT_BRUSH_UNDO(50332),                         //画笔撤销
    EVENT_ERASER_SELECT(50333),                      //橡皮选择
    EVENT_OPEN_LOCK(50334),                          //开锁屏
    EVENT_CLOSE_LOCK(50335),                         //关锁屏
    EVENT_EXIT_BRUSH(50336),                         //退出画笔

    //播放状态、备注状态、黑屏,工具栏,带操作
    EVENT_OPEN_BLACK_SCREEN(50401),                  //开黑屏
    EVENT_CLOSE_BLACK_SCREEN(50402),                 //关黑屏
    EVENT_GOTO_BLACKBOARD(50403),                   //进入黑板
    EVENT_BLACKBOARD_TIP_CONFIRM(50404),             //黑板提示进入后之后,点击我知道了,
    EVENT_BLACKBOARD_TIP_UNPROMPT(50405),            //黑板提示进入后之后，点击不再提示,
    EVENT_CANCEL_GOTO_BLACKBOARD(50406),             //进入黑板，取消
    EVENT_EXIT_BLACKBOARD(50407),                    //退出黑板

    /**
     * These seven constants are exactly the 50218 to 50224 toolbar codes plus 190. For example,
     * EVENT_GOTO_IMAGE_QUICK_TRANSFER 50218 becomes 50408.
     */
    EVENT_GOTO_IMAGE_QUICK_TRANSFER_AFTERE_PLAY(50408),               //播放之后，图片快传
    EVENT_CANCEL_IMAGE_QUICK_TRANSFER_AFTERE_PLAY(50409),             //播放之后，关闭图片快传
    EVENT_GOTO_VIDEO_QUICK_TRANSFER_AFTERE_PLAY(50410),               //播放之后，视频快传
    EVENT_RECORD_VIDEO_AFTERE_PLAY(50411),                            //播放之后，录制视频
    EVENT_SELECT_VIDEO_FROM_PHONE_AFTERE_PLAY(50412),             //播放之后，从手机中选择视频
    EVENT_EXIT_VIDEO_SELECT_AFTERE_PLAY(50413),                       //播放之后，选择视频时，退出
    EVENT_CANCEL_EXIT_VIDEO_QUICK_TRANSFER_AFTERE_PLAY(50414),        //播放之后，退出视频快传

    // 点播录屏
    EVENT_QV_START_RECORD_AFTER_PLAY(50415),                        //视频录制:开始录制
    EVENT_QV_COMPLETE_RECORD_AFTER_PLAY(50416),                     //视频录制:完成录制
    EVENT_QV_CANCEL_RECORD_AFTER_PLAY(50417),                       //视频录制：取消录制
    EVENT_QV_AUTO_COMPLETE_RECORD_AFTER_PLAY(50418),                //视频录制:自动完成录制
    EVENT_QV_RECORD_VIDEO_UPLOAD_AFTER_PLAY(50419),                 //视频上传:拍摄上传
    EVENT_QV_GALLERY_VIDEO_UPLOAD_AFTER_PLAY(50420),                //视频上传:相册上传
    EVENT_QV_UPLOAD_PAUSE_AFTER_PLAY(50421),                        //视频上传：暂停上传
    EVENT_QV_BREAKPOINT_RESUME_AFTER_PLAY(50422),                   //断点续传
    EVENT_QV_VIDEO_PLAY_AFTER_PLAY(50423),                          //视频播放
    EVENT_QV_VIDEO_SEEK_AFTER_PLAY(50424),                          //视频播放，进度更改
    EVENT_QV_LOCK_SCREEN_AFTER_PLAY(50425),                         //锁屏

    // 实时互动直播
    EVENT_LIVE_INTER_FUNC(50430),   //进入实时互动直播
    /**
     * Live events sit in 50430 to 50440. Their play-PPT counterparts are the same code plus 20,
     * for example EVENT_LIVE_INTER_FUNC 50430 and EVENT_LIVE_PLAYPPT_INTER_FUNC 50450.
     */
    EVENT_LIVE_EXIT_FUNC(50431),    //退出实时互动直播
    EVENT_LIVE_BEGIN_RECORD(50432), //开始录制
    EVENT_LIVE_FINISH_RECORD(50433), //结束录制
    EVENT_LIVE_EXIT_RECORD(50434),  //退出已结束的录制
    EVENT_LIVE_CANCAL_SCREEN_SYNC_FOR_PC(50435), //互动课堂点击取消PC端课堂同步到手机
    EVENT_LIVE_PLAY_RECORDED_VIDEO(50436),//播放并下载已完成的视频回放
    EVENT_LIVE_CHOOSE_VIDEO(50437), //选择视频播放
    EVENT_LIVE_EXIT_RECORDED_VIDEO(50438), //退出选择已录制视频
    EVENT_LIVE_CONFIRM_CLOSED_VIDEO(50439), //确认是否关闭PC端视频
    EVENT_LIVE_PLAY_VIDEO(50440),//播放并下载视频点播的视频

    //实时互动直播_播放PPT界面
    EVENT_LIVE_PLAYPPT_INTER_FUNC(50450),   //播放PPT进入实时互动直播
    EVENT_LIVE_PLAYPPT_EXIT_FUNC(50451),    //播放PPT退出实时互动直播
    EVENT_LIVE_PLAYPPT_BEGIN_RECORD(50452), //播放PPT界面开始录频
    EVENT_LIVE_PLAYPPT_FINISH_RECORD(50453), //播放PPT界面结束录频
    EVENT_LIVE_PLAYPPT_EXIT_RECORD(50454),  //播放PPT界面退出已完成的录频
    EVENT_LIVE_PLAYPPT_CANCAL_SCREEN_SYNC_FOR_PC(50455), //播放PPT界面互动课堂点击取消PC端课堂同步到手机
    EVENT_LIVE_PLAYPPT_PLAY_RECORDED_VIDEO(50456),//播放PPT界面播放并下载已完成的视频回放
    EVENT_LIVE_PLAYPPT_CHOOSE_VIDEO(50457), //播放PPT界面选择视频播放
    EVENT_LIVE_PLAYPPT_EXIT_RECORDED_VIDEO(50458), //播放PPT界面退出选择已录制视频
    EVENT_LIVE_PLAYPPT_CONFIRM_CLOSED_VIDEO(50459), //播放PPT界面确认是否关闭PC端视频
    EVENT_LIVE_PLAYPPT_PLAY_VIDEO(50460),//播放PPT界面播放并下载视频点播的视频
    /**
     * This constant is declared after the 5045x block but coded 50426, numerically between
     * EVENT_QV_LOCK_SCREEN_AFTER_PLAY 50425 and EVENT_LIVE_INTER_FUNC 50430. So values() order
     * disagrees with code order here, and anything ordering events by code must sort on getValue.
     */
    EVENT_QV_ENSURE_CLOSE_PC_PLAY_AFTER_PLAY(50426), //播放PPT确认是否关闭PC端视频

    //PPT库不带链接
    EVENT_PPT_LIB_SYNC_CLOUD(50501),                 //同步数据到云
    /**
     * Events for syncing the PPT library to the cloud use 50501 to 50503, one code per entry
     * point.
     */
    EVENT_PPT_LIB_SYNC_CLOUD_FROM_COURSE_LIST(50502),  //PPT库同步教学课件
    EVENT_PPT_LIB_SYNC_CLOUD_FROM_COURSE_DETAIL(50503), //同步教学课件


    //OCR
    EVENT_OCR_TAKE_PHOTO(50601),                    //OCR拍照(拍摄按钮, )
    /**
     * Each OCR constant is a single code even where its description names several actions or
     * choices. Those actions cannot be told apart by code alone.
     */
    EVENT_OCR_REFERENCE_LINE_MODE_CHANGE(50602),    //OCR参考线模式选择(包含选择参考模式和选择不使用参考线, )
    EVENT_OCR_FLASH_MODE_CHANGE(50603),             //OCR闪光灯模式选择(包含选择打开, 关闭, 或自动三种选择, )
    EVENT_OCR_PICK_FROM_GALLERY(50604),             //OCR从手机中选择图片(单次仅选择一张)进行识别, 无选择图片，直接返回的不算
    EVENT_OCR_ROTATE_IMAGE(50605),                  //OCR旋转图片(旋转图片盘转动(按弧度计量), 朝左/右旋转90度，朝左/右旋转1，朝左/右旋转n，)
    EVENT_OCR_SCRAWL_IMAGE(50606),                  //OCR涂抹图片(涂抹图片, 撤回, 恢复, )
    EVENT_OCR_RECOGNISE_IMAGE(50607),               //OCR识别图片(点击识别按钮向后台发送图片进行识别, 计入拍照事件和图片识别事件, )
    EVENT_OCR_EDIT_TEXT(50608),                     //OCR对文本进行编辑,向输入框输入的总字数, )
    EVENT_OCR_INSERT_TEXT_TO_PPT(50609),            //OCR插入PPT(按钮的点击事件次数《每次点击都算，计入插入PPT总文本字数），弹窗中的选择，弹窗中的确认按钮点击次数，弹窗中的返回选择按钮点击次数，PPT中插入成功次数，PPT中插入失败次数》)
    EVENT_OCR_UPLOAD_TEXT_TO_NET_DISK(50610),       //OCR上传网盘(按钮的点击次数《每次点击都算》，弹窗中的保存按钮点击次数，弹窗中的保存按钮点击次数，弹窗中的取消按钮点击次数)

    //屏幕同步
    EVENT_SCREEN_SYNC_INTER_FUNC(50701),  //进入屏幕同步
    /**
     * Screen-sync codes 50701 to 50709 have play-PPT counterparts at the same code plus 50. For
     * example, EVENT_SCREEN_SYNC_EXIT 50704 pairs with EVENT_SCREEN_SYNC_PLAYPPT_EXIT 50754.
     */
    EVENT_SCREEN_SYNC_BEGIN(50702),                     //开始同步录制
    EVENT_SCREEN_SYNC_MEDIA_PROJECTION_CONFIRM(50703), //同步提示确认
    EVENT_SCREEN_SYNC_EXIT(50704),                   //退出同步
    EVENT_SCREEN_SYNC_QUIT(50705),                   //退出屏幕同步回放
    EVENT_SCREEN_SYNC_MONET_TIPS_CONFIRM(50706),         //莫奈提示确认
    EVENT_SCREEN_SYNC_MONET_TIPS_CANCEL(50707),          //莫奈提示拒绝
    EVENT_SCREEN_SYNC_TOOL_BAR_HIDE(50708),              //工具栏隐藏
    EVENT_SCREEN_SYNC_TOOL_BAR_DISPLAY(50709),          //工具栏显示

    //播放PPT界面_屏幕同步
    EVENT_SCREEN_SYNC_PLAYPPT_INTER_FUNC(50751),  //进入屏幕同步
    EVENT_SCREEN_SYNC_PLAYPPT_BEGIN(50752),                     //开始同步录制
    EVENT_SCREEN_SYNC_PLAYPPT_MEDIA_PROJECTION_CONFIRM(50753), //同步提示确认
    EVENT_SCREEN_SYNC_PLAYPPT_EXIT(50754),                   //退出同步
    EVENT_SCREEN_SYNC_PLAYPPT_QUIT(50755),                   //退出屏幕同步回放
    EVENT_SCREEN_SYNC_PLAYPPT_MONET_TIPS_CONFIRM(50756),         //莫奈提示确认
    EVENT_SCREEN_SYNC_PLAYPPT_MONET_TIPS_CANCEL(50757),          //莫奈提示拒绝
    EVENT_SCREEN_SYNC_PLAYPPT_TOOL_BAR_HIDE(50758),              //工具栏隐藏
    EVENT_SCREEN_SYNC_PLAYPPT_TOOL_BAR_DISPLAY(50759),          //工具栏显示

    //AI助手
    EVENT_AIASSISTANT_START(50801),                //启动ai助手
    /**
     * AI assistant codes run from 50801 to 50810 with no gaps.
     */
    EVENT_AIASSISTANT_INPUT_IN_MAINACTIVITY(50802),         //主页输入
    EVENT_AIASSISTANT_INPUT_IN_AIACTIVITY(50803),           //AI助手页输入
    EVENT_AIASSISTANT_TOPC_FEEDBACK_SETTING(50804),     //ai助手一键反馈功能设置
    EVENT_AIASSISTANT_MONVE(50805),                     //ai助手移动
    EVENT_AIASSISTANT_MIN(50806),                       //ai助手最小化
    EVENT_AIASSISTANT_MAX(50807),                       //ai助手最大化
    EVENT_AIASSISTANT_OPENT_OR_CLOSE_AUTO_MIN_SETTING(50808),//ai助手自动最小化功能设置
    EVENT_AIASSISTANT_VOICE_INPUT_MIN_OR_MAX(50809),    //ai助手语音输入最小化 or 最大化
    EVENT_AIASSISTANT_AUTO_MIN_TIME_SETTING(50810),     //ai助手自动最小化场景


    //MC
    EVENT_MC_CONTROL_MEDIA(50950),                 //媒体资源文件控制
    /**
     * Media-control codes start at 50950, halfway through a hundred, and run without gaps to
     * 50955.
     */
    EVENT_MC_CHANGE_PLAY_STATUS(50951),            //设置PC端播放状态
    EVENT_MC_ADJUST_POSITION_BY_GESTURE(50952),    //PC端播放位置调节(滑动触摸屏调节)
    EVENT_MC_ADJUST_POSITION(50953),               //PC端播放位置调节(点击调节)
    EVENT_MC_ADJUST_VOLUME_BY_GESTURE(50954),      //PC端音量调节(滑动触摸屏调节)
    EVENT_MC_ADJUST_VOLUME(50955),                 //PC端音量调节(点击调节)

    // 图片快传学生模式
    EVENT_IMAGE_TRANSFER_PLAYPPT_INTER_FUNC(51003),        //播放PPT进入图片快传
    /**
     * Image quick-transfer codes span 51003 to 51045 with holes. For example, 51011, 51026 and
     * 51029 are not assigned, so a code cannot be derived by counting constants from the start of
     * the group.
     */
    EVENT_IMAGE_TRANSFER_EXIT_FUNC(51004),                 //退出图片快传(退出或切换功能均含)
    EVENT_IMAGE_TRANSFER_INTER_PHOTOGRAPH(51005),          //进入拍摄
    EVENT_IMAGE_TRANSFER_PHOTO_OPERATION(51006),           //进入拍摄后的操作(拍照，闪光灯，复制)
    EVENT_IMAGE_TRANSFER_AFTER_PHOTO_OPERATION(51007),     //拍摄后的操作(导入文档，旋转、裁剪及滤镜编辑, 上传)
    EVENT_IMAGE_TRANSFER_UPLOAD_IN_PHOTO(51008),           //上传(拍照界面)
    EVENT_IMAGE_TRANSFER_IMAGE_EDIT_IN_PHOTO(51009),       //图片编辑 拍照界面--缩略图编辑(进入图片编辑)
    EVENT_IMAGE_TRANSFER_IMAGE_EDIT_OPERATE(51010),        //图片编辑 拍照界面--缩略图编辑(导入文档, 录制, 发送录音完成上传)
    EVENT_IMAGE_TRANSFER_IMAGE_CROP_OPERATE(51012),        //图片裁边后操作
    EVENT_IMAGE_TRANSFER_INTER_PREVIEW(51013),             //进入预览
    EVENT_IMAGE_TRANSFER_EXIT_PREVIEW(51014),              //退出预览(缩略图页面)
    EVENT_IMAGE_TRANSFER_PREVIEW_EDIT(51015),              //预览编辑(预览界面--缩略图编辑(进入图片编辑))
    EVENT_IMAGE_TRANSFER_UPLOAD_IN_PREVIEW(51016),         //上传(预览界面)
    EVENT_IMAGE_TRANSFER_IMAGE_CHOOSE(51017),              //图片选择(拍照界面, 预览界面)
    EVENT_IMAGE_TRANSFER_CHECK_PICTURE(51018),             //查看图片(拍照界面--缩略图概览)
    EVENT_IMAGE_TRANSFER_CHECK_PICTURE_OPERATE(51019),     //查看(概览，缩略图编辑)图片后的操作(右侧需要传输的图片嫩点击上传(上传操作即完成))
    EVENT_IMAGE_TRANSFER_UPLOAD_IN_CHECK_PICTURE(51020),   //上传(概览图)
    EVENT_IMAGE_TRANSFER_DELETE_IMAGE(51021),              //删除图片
    EVENT_IMAGE_TRANSFER_UPLOAD(51022),                    //上传，图片预览界面(无论播放还是预览界面)，点击上传(含上传成功，上传失败，需放宽上传成功超时时间)
    EVENT_IMAGE_TRANSFER_EXIT_SHOW(51023),                 //在展示时退出
    EVENT_IMAGE_TRANSFER_PICTURE_SEQUENCE_CHANGE(51024),   //图片展示顺序变更
    EVENT_IMAGE_TRANSFER_TOOL_SETUP(51025),                //工具设置
    EVENT_IMAGE_TRANSFER_MEDALS_OPERATION(51027),          //奖章操作(按钮点击、一键， 上传操作即完成)
    EVENT_IMAGE_TRANSFER_EXIT_MEDALS(51028),               //退出智能评价和排行榜
    EVENT_IMAGE_TRANSFER_BRUSH_EDIT(51030),                //画笔编辑(按钮点击、涂抹过程、清除)
    EVENT_IMAGE_TRANSFER_EXIT_BRUSH(51031),                //退出画笔编辑
    EVENT_IMAGE_TRANSFER_USE_LASER(51033),                 //使用激光笔
    EVENT_IMAGE_TRANSFER_EXIT_LASER(51034),                //退出激光笔
    EVENT_IMAGE_TRANSFER_USE_SPOTLIGHT(51036),             //使用聚光灯
    EVENT_IMAGE_TRANSFER_EXIT_SPOTLIGHT(51037),            //退出聚光灯模式
    EVENT_IMAGE_TRANSFER_CHECK_SINGLE_IMAGE(51038),        //进入单张图片预览(拍照界面--缩略图编辑(点击缩略图进入))
    EVENT_IMAGE_TRANSFER_EXIT_SINGLE_IMAGE(51039),         //退出当前单张图片预览(拍照界面--缩略图编辑)
    EVENT_IMAGE_TRANSFER_IMAGE_PAGE_TURNING(51040),        //图片翻页(拍照界面--缩略图编辑)
    EVENT_IMAGE_TRANSFER_CHECK_SINGLE_TOOL_SETUP(51041),   //进入单张图片预览后工具设置
    /**
     * Entering this feature from live interaction is coded 51044, well apart from the play-PPT
     * entry code 51003 at the top of the group.
     */
    EVENT_IMAGE_TRANSFER_INTER_FUNC(51044),                //进入实时互动-图片快传功能
    EVENT_IMAGE_TRANSFER_INSERT_IMAGE(51045),              //进入插入图片、点击允许/拒绝 操作，插入成功/插入失败(插入成功/插入失败)

    //激光笔优化
    EVENT_LASER_SELECT_MODE(51101),//激光笔模式 图片模式/云模式选择
    /**
     * Laser-pointer codes run from 51101 to 51107 and are the highest codes declared.
     */
    EVENT_LASER_SETTING(51102), //进入激光笔设置【仅开启激光笔模式人工在开启激光笔设置（不包括图片模式切换）】
    EVENT_LASER_SELECT_SHAPE(51103),//设置激光笔图标
    EVENT_LASER_SWITCH_SETTING(51104),//设置快速切换手机为激光笔
    EVENT_LASER_SWITCH_SETTING_IN_SETTING(51105),//激光笔设置界面设置快速切换 (含开启和设置)
    EVENT_LASER_OPEN_SHORTCUT_LASER(51106),//通过快速切换手机为激光笔模式开启激光笔
    EVENT_LASER_CLOSE_SHORTCUT_LASER(51107),//通过快速切换手机为激光笔模式关闭激光笔
    /**
     * The semicolon ends the constant list so the field, constructor and methods can follow. New
     * constants belong before it.
     */
    ;

    /**
     * Holds the code given at construction. The field is not final, so setValue can replace it
     * after class initialisation.
     */
    private int mValue;

    /**
     * Runs once per constant, in declaration order, when the enum class initialises, storing the
     * code passed in the declaration.
     */
    EnumEvent(int value){
        mValue = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the constant's current code. For a constant never passed to setValue, this is the
     * number in its declaration, for example 50003 for EVENT_CRASH.
     */
    public int getValue() {
        return mValue;
    }

    /**
     * Each constant is a single instance, so the new code is seen by every later getValue call on
     * it anywhere in the process. No check stops two constants from ending up with the same code.
     */
    public void setValue(int value) {
        this.mValue = value;
    }
}
