package com.nd.pptshell.thirdLogin;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class anim {
        public static final int umeng_socialize_fade_in = 2131034182;

        public static final int umeng_socialize_fade_out = 2131034183;

        public static final int umeng_socialize_shareboard_animation_in = 2131034184;

        public static final int umeng_socialize_shareboard_animation_out = 2131034185;

        public static final int umeng_socialize_slide_in_from_bottom = 2131034186;

        public static final int umeng_socialize_slide_out_from_bottom = 2131034187;

        public anim() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class array {
        public static final int error_code_message = 2131558406;

        public static final int error_code_string = 2131558407;

        public static final int language_entries = 2131558401;

        public static final int language_values = 2131558402;

        public static final int punc_entries = 2131558403;

        public static final int punc_values = 2131558404;

        public static final int status_code_values = 2131558415;

        public array() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class attr {
        public static final int kswAnimationDuration = 2130772638;

        public static final int kswBackColor = 2130772635;

        public static final int kswBackDrawable = 2130772634;

        public static final int kswBackMeasureRatio = 2130772637;

        public static final int kswBackRadius = 2130772633;

        public static final int kswFadeBack = 2130772636;

        public static final int kswThumbColor = 2130772624;

        public static final int kswThumbDrawable = 2130772623;

        public static final int kswThumbHeight = 2130772631;

        public static final int kswThumbMargin = 2130772625;

        public static final int kswThumbMarginBottom = 2130772627;

        public static final int kswThumbMarginLeft = 2130772628;

        public static final int kswThumbMarginRight = 2130772629;

        public static final int kswThumbMarginTop = 2130772626;

        public static final int kswThumbRadius = 2130772632;

        public static final int kswThumbWidth = 2130772630;

        public static final int kswTintColor = 2130772639;

        public static final int lottie_autoPlay = 2130772545;

        public static final int lottie_colorFilter = 2130772552;

        public static final int lottie_enableMergePathsForKitKatAndAbove = 2130772551;

        public static final int lottie_fileName = 2130772542;

        public static final int lottie_imageAssetsFolder = 2130772549;

        public static final int lottie_loop = 2130772546;

        public static final int lottie_progress = 2130772550;

        public static final int lottie_scale = 2130772553;

        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class color {
        public static final int general_dark_turquoise_color = 2131755225;

        public static final int ksw_md_back_color = 2131755697;

        public static final int ksw_md_ripple_checked = 2131755305;

        public static final int ksw_md_ripple_normal = 2131755306;

        public static final int ksw_md_solid_checked = 2131755307;

        public static final int ksw_md_solid_checked_disable = 2131755308;

        public static final int ksw_md_solid_disable = 2131755309;

        public static final int ksw_md_solid_normal = 2131755310;

        public static final int ksw_md_solid_shadow = 2131755311;

        public static final int new_divider = 2131755365;

        public static final int new_green = 2131755366;

        public static final int new_text_black = 2131755372;

        public static final int theme_white = 2131755590;

        public static final int umeng_socialize_color_group = 2131755618;

        public static final int umeng_socialize_comments_bg = 2131755619;

        public static final int umeng_socialize_divider = 2131755620;

        public static final int umeng_socialize_edit_bg = 2131755621;

        public static final int umeng_socialize_grid_divider_line = 2131755622;

        public static final int umeng_socialize_list_item_bgcolor = 2131755623;

        public static final int umeng_socialize_list_item_textcolor = 2131755624;

        public static final int umeng_socialize_shareactivity = 2131755625;

        public static final int umeng_socialize_shareactivitydefault = 2131755626;

        public static final int umeng_socialize_text_friends_list = 2131755627;

        public static final int umeng_socialize_text_share_content = 2131755628;

        public static final int umeng_socialize_text_time = 2131755629;

        public static final int umeng_socialize_text_title = 2131755630;

        public static final int umeng_socialize_text_ucenter = 2131755631;

        public static final int umeng_socialize_ucenter_bg = 2131755632;

        public static final int umeng_socialize_web_bg = 2131755633;

        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class dimen {
        public static final int alphabet_size = 2131492924;

        public static final int common_round_corner_radius = 2131493010;

        public static final int ksw_md_thumb_ripple_size = 2131493152;

        public static final int ksw_md_thumb_shadow_inset = 2131493153;

        public static final int ksw_md_thumb_shadow_inset_bottom = 2131493154;

        public static final int ksw_md_thumb_shadow_inset_top = 2131493155;

        public static final int ksw_md_thumb_shadow_offset = 2131493156;

        public static final int ksw_md_thumb_shadow_size = 2131493157;

        public static final int ksw_md_thumb_solid_inset = 2131493158;

        public static final int ksw_md_thumb_solid_size = 2131493159;

        public static final int option_dlg_round_corner = 2131493265;

        public static final int umeng_socialize_pad_window_height = 2131492925;

        public static final int umeng_socialize_pad_window_width = 2131492926;

        public dimen() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class drawable {
        public static final int bg_common_ppt = 2130837655;

        public static final int bg_common_ppt_tile = 2130837656;

        public static final int bg_common_toolbar = 2130837657;

        public static final int bg_common_toolbar_icon = 2130837658;

        public static final int checkbox_1 = 2130838003;

        public static final int checkbox_1_unchecked = 2130838004;

        public static final int checkbox_2_checked = 2130838005;

        public static final int com_facebook_close = 2130838075;

        public static final int icon_back_arrow = 2130839001;

        public static final int icon_back_arrow_normal = 2130839002;

        public static final int ksw_md_thumb = 2130839157;

        public static final int umeng_socialize_back_icon = 2130840251;

        public static final int umeng_socialize_btn_bg = 2130840252;

        public static final int umeng_socialize_copy = 2130840253;

        public static final int umeng_socialize_copyurl = 2130840254;

        public static final int umeng_socialize_delete = 2130840255;

        public static final int umeng_socialize_edit_bg = 2130840256;

        public static final int umeng_socialize_facebook = 2130840257;

        public static final int umeng_socialize_fav = 2130840258;

        public static final int umeng_socialize_fbmessage = 2130840259;

        public static final int umeng_socialize_menu_default = 2130840260;

        public static final int umeng_socialize_more = 2130840261;

        public static final int umeng_socialize_qq = 2130840262;

        public static final int umeng_socialize_qzone = 2130840263;

        public static final int umeng_socialize_share_music = 2130840264;

        public static final int umeng_socialize_share_pic = 2130840265;

        public static final int umeng_socialize_share_video = 2130840266;

        public static final int umeng_socialize_share_web = 2130840267;

        public static final int umeng_socialize_shareboard_item_background = 2130840268;

        public static final int umeng_socialize_sina = 2130840269;

        public static final int umeng_socialize_title_back_bt = 2130840270;

        public static final int umeng_socialize_title_back_bt_normal = 2130840271;

        public static final int umeng_socialize_title_back_bt_selected = 2130840272;

        public static final int umeng_socialize_title_right_bt = 2130840273;

        public static final int umeng_socialize_title_right_bt_normal = 2130840274;

        public static final int umeng_socialize_title_right_bt_selected = 2130840275;

        public static final int umeng_socialize_wechat = 2130840276;

        public static final int umeng_socialize_window_shadow_pad = 2130840277;

        public static final int umeng_socialize_wxcircle = 2130840278;

        public static final int umeng_socialize_x_button = 2130840279;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int com_facebook_fragment_container = 2131821333;

        public static final int com_facebook_login_activity_progress_bar = 2131821334;

        public static final int lottie_layer_name = 2131820567;

        public static final int none = 2131820663;

        public static final int progress_bar_parent = 2131822696;

        public static final int umeng_back = 2131822691;

        public static final int umeng_share_btn = 2131822692;

        public static final int umeng_socialize_follow = 2131822693;

        public static final int umeng_socialize_follow_check = 2131822694;

        public static final int umeng_socialize_follow_layout = 2131822700;

        public static final int umeng_socialize_location_ic = 2131822702;

        public static final int umeng_socialize_location_progressbar = 2131822703;

        public static final int umeng_socialize_share_at = 2131822704;

        public static final int umeng_socialize_share_bottom_area = 2131822699;

        public static final int umeng_socialize_share_edittext = 2131822709;

        public static final int umeng_socialize_share_image = 2131822705;

        public static final int umeng_socialize_share_location = 2131822701;

        public static final int umeng_socialize_share_previewImg = 2131822706;

        public static final int umeng_socialize_share_previewImg_progressbar = 2131822708;

        public static final int umeng_socialize_share_previewImg_remove = 2131822707;

        public static final int umeng_socialize_share_root = 2131822697;

        public static final int umeng_socialize_share_titlebar = 2131822698;

        public static final int umeng_socialize_share_word_num = 2131822710;

        public static final int umeng_socialize_shareboard_image = 2131822711;

        public static final int umeng_socialize_shareboard_pltform_name = 2131822712;

        public static final int umeng_socialize_title_bar_leftBt = 2131822713;

        public static final int umeng_socialize_title_bar_middleTv = 2131822714;

        public static final int umeng_socialize_title_bar_middle_tab = 2131822715;

        public static final int umeng_socialize_title_bar_rightBt = 2131822718;

        public static final int umeng_socialize_title_bar_rightBt_progress = 2131822719;

        public static final int umeng_socialize_title_middle_left = 2131822716;

        public static final int umeng_socialize_title_middle_right = 2131822717;

        public static final int umeng_socialize_titlebar = 2131822689;

        public static final int umeng_title = 2131822690;

        public static final int webView = 2131822695;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class layout {
        public static final int com_facebook_activity_layout = 2130968706;

        public static final int com_facebook_login_fragment = 2130968707;

        public static final int umeng_socialize_oauth_dialog = 2130969234;

        public static final int umeng_socialize_post_share = 2130969235;

        public static final int umeng_socialize_shareboard_item = 2130969236;

        public static final int umeng_socialize_titile_bar = 2130969237;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int QuickVideo_disconnected = 2131429354;

        public static final int QuickVideo_remaining = 2131429355;

        public static final int about_app_customer_email = 2131427375;

        public static final int about_app_customer_email_account = 2131428952;

        public static final int about_app_customer_hot_line = 2131427376;

        public static final int about_app_hot_line_number = 2131428953;

        public static final int about_app_name = 2131427377;

        public static final int about_app_office_we_chat = 2131427378;

        public static final int about_app_we_chat_number = 2131427379;

        public static final int about_btn_update_log = 2131427380;

        public static final int about_gt_cancel = 2131427381;

        public static final int about_gt_complete = 2131427382;

        public static final int about_gt_download = 2131427383;

        public static final int about_scan_intro = 2131427384;

        public static final int about_share_desc = 2131427385;

        public static final int about_text = 2131427386;

        public static final int about_text2 = 2131427387;

        public static final int about_tip = 2131427388;

        public static final int about_tv_Reg_num2 = 2131428954;

        public static final int about_tv_company = 2131427389;

        public static final int about_tv_share = 2131427390;

        public static final int about_update_log = 2131427391;

        public static final int about_version = 2131427392;

        public static final int account_type_gzjyc = 2131427393;

        public static final int account_type_sina_weibo = 2131427394;

        public static final int account_type_tencent_qq = 2131427395;

        public static final int account_type_wei_xin = 2131427396;

        public static final int action_done = 2131427397;

        public static final int action_settings = 2131428955;

        public static final int acute_triangle = 2131427398;

        public static final int advise_connect_special_wifi = 2131427399;

        public static final int advise_switch_special_wifi = 2131427400;

        public static final int agreement_and_privacy = 2131428982;

        public static final int aiassiant_draw_shape_no = 2131427401;

        public static final int aiassiant_draw_shape_question = 2131427402;

        public static final int aiassiant_draw_shape_yes = 2131427403;

        public static final int aiassiant_encourage_text = 2131427404;

        public static final int aiassiant_hide_window = 2131427405;

        public static final int aiassiant_open_subjecttool = 2131427406;

        public static final int aiassiant_read_poem = 2131427407;

        public static final int aiassiant_show_window = 2131427408;

        public static final int airmouse_clockinfo = 2131428983;

        public static final int airmouse_control_tips = 2131427409;

        public static final int airmouse_sensitivity_ok = 2131427410;

        public static final int airmouse_sensitivity_setting = 2131427411;

        public static final int airmouse_sensitivity_title = 2131427412;

        public static final int airmouse_tips = 2131427413;

        public static final int angle = 2131427414;

        public static final int answer_in_progress = 2131427415;

        public static final int answer_progress_all = 2131427416;

        public static final int answer_progress_doing = 2131427417;

        public static final int answer_progress_done = 2131427418;

        public static final int answer_progress_finish = 2131427419;

        public static final int answer_progress_get_failed = 2131427420;

        public static final int answer_progress_get_succeed = 2131427421;

        public static final int answer_progress_getting = 2131427422;

        public static final int answer_progress_getting_student_msg = 2131427423;

        public static final int answer_progress_just_now = 2131427424;

        public static final int answer_progress_minute_ago = 2131427425;

        public static final int answer_progress_msg_failed = 2131427426;

        public static final int answer_progress_off_line = 2131427427;

        public static final int answer_progress_page = 2131427428;

        public static final int answer_progress_sort = 2131427429;

        public static final int answer_progress_sort_by_name = 2131427430;

        public static final int answer_progress_sort_by_number = 2131427431;

        public static final int answer_progress_tag = 2131427432;

        public static final int answer_progress_update = 2131427433;

        public static final int app_guide_start = 2131427434;

        public static final int app_icon_website = 2131429898;

        public static final int app_id = 2131428956;

        public static final int app_name = 2131428957;

        public static final int app_qr_code_tv = 2131427435;

        public static final int audio = 2131427436;

        public static final int audio_record_already_open = 2131427437;

        public static final int balance = 2131427438;

        public static final int begin_upload = 2131427439;

        public static final int brush_cancel = 2131427440;

        public static final int brush_clear = 2131427441;

        public static final int brush_eraser = 2131427442;

        public static final int brush_eraser_not_cancel = 2131427443;

        public static final int brush_pen = 2131427444;

        public static final int brush_wipe = 2131427445;

        public static final int brushview_enable_brush_lock = 2131427446;

        public static final int brushview_release_brush_lock = 2131427447;

        public static final int btn_rename = 2131427448;

        public static final int btn_to_land = 2131429358;

        public static final int btn_to_port = 2131429359;

        public static final int btn_to_port_title = 2131427449;

        public static final int camera_permission_confirmation = 2131427450;

        public static final int chapter_error_non_chapter = 2131427451;

        public static final int chapter_grade_dyjy = 2131427452;

        public static final int chapter_grade_jxjy = 2131427453;

        public static final int chapter_grade_szjy = 2131427454;

        public static final int chapter_grade_tsjy = 2131427455;

        public static final int chapter_grade_xqjy = 2131427456;

        public static final int chapter_resourseless = 2131427457;

        public static final int circular_truncated_cone = 2131427458;

        public static final int class_hour_tools = 2131427459;

        public static final int clear_trace = 2131427460;

        public static final int click_install = 2131427461;

        public static final int cln_all = 2131427462;

        public static final int cln_headicon = 2131427463;

        public static final int cln_others = 2131427464;

        public static final int cln_thumbnail = 2131427465;

        public static final int close = 2131427466;

        public static final int close_answer = 2131427467;

        public static final int collect_upload_fail = 2131427468;

        public static final int collect_upload_fail_by_cs = 2131427469;

        public static final int collect_upload_sucess = 2131427470;

        public static final int com_facebook_dialogloginactivity_ok_button = 2131429915;

        public static final int com_facebook_image_download_unknown_error = 2131429916;

        public static final int com_facebook_internet_permission_error_message = 2131429917;

        public static final int com_facebook_internet_permission_error_title = 2131429918;

        public static final int com_facebook_like_button_liked = 2131429919;

        public static final int com_facebook_like_button_not_liked = 2131429920;

        public static final int com_facebook_loading = 2131429921;

        public static final int com_facebook_loginview_cancel_action = 2131429922;

        public static final int com_facebook_loginview_log_in_button = 2131429923;

        public static final int com_facebook_loginview_log_in_button_long = 2131429924;

        public static final int com_facebook_loginview_log_out_action = 2131429925;

        public static final int com_facebook_loginview_log_out_button = 2131429926;

        public static final int com_facebook_loginview_logged_in_as = 2131429927;

        public static final int com_facebook_loginview_logged_in_using_facebook = 2131429928;

        public static final int com_facebook_requesterror_password_changed = 2131429929;

        public static final int com_facebook_requesterror_permissions = 2131429930;

        public static final int com_facebook_requesterror_reconnect = 2131429931;

        public static final int com_facebook_send_button_text = 2131429932;

        public static final int com_facebook_share_button_text = 2131429933;

        public static final int com_facebook_tooltip_default = 2131429934;

        public static final int common_iknow = 2131427471;

        public static final int common_prompt = 2131427475;

        public static final int common_tool = 2131427477;

        public static final int common_tool_function_curve = 2131427478;

        public static final int common_tools_ruler = 2131427479;

        public static final int compasses = 2131427481;

        public static final int connect_openpc = 2131427482;

        public static final int connect_openpc_introduce = 2131427483;

        public static final int connect_scan = 2131427484;

        public static final int connect_scan_introduce = 2131427485;

        public static final int connect_special_wifi = 2131427486;

        public static final int connecting_wifi_hint = 2131427487;

        public static final int connection_auto_verification = 2131427488;

        public static final int connection_check_pc = 2131427489;

        public static final int connection_fail = 2131427490;

        public static final int connection_identify_input_code = 2131427491;

        public static final int connection_input_code_button = 2131427492;

        public static final int connection_input_code_error = 2131427493;

        public static final int connection_input_eight_codes = 2131427494;

        public static final int connection_locked = 2131427495;

        public static final int connection_mobile = 2131427496;

        public static final int connection_offline = 2131427497;

        public static final int connection_operations_guide = 2131427498;

        public static final int connection_reject = 2131427499;

        public static final int connection_waiting = 2131427500;

        public static final int connection_wifi = 2131427501;

        public static final int country_code = 2131427502;

        public static final int courseware_cancel_login = 2131427503;

        public static final int courseware_change_chapter = 2131429486;

        public static final int courseware_chapter = 2131427504;

        public static final int courseware_chapter_dir_exception = 2131427505;

        public static final int courseware_choose = 2131427506;

        public static final int courseware_choose_chapter_tip = 2131427507;

        public static final int courseware_complete = 2131427508;

        public static final int courseware_compulsory_edu = 2131427509;

        public static final int courseware_compulsory_edu_summary = 2131427510;

        public static final int courseware_confirm = 2131427511;

        public static final int courseware_course = 2131429487;

        public static final int courseware_dialog_tips_no_login = 2131427512;

        public static final int courseware_dir_empty_tip = 2131427513;

        public static final int courseware_directory_failure = 2131427514;

        public static final int courseware_download = 2131427515;

        public static final int courseware_downloading = 2131427516;

        public static final int courseware_edition = 2131427517;

        public static final int courseware_field_not_null = 2131427518;

        public static final int courseware_grade = 2131427519;

        public static final int courseware_guide_text = 2131429488;

        public static final int courseware_high_school_edu = 2131427520;

        public static final int courseware_high_school_edu_summary = 2131427521;

        public static final int courseware_lesson_plans = 2131429489;

        public static final int courseware_lib = 2131427522;

        public static final int courseware_loading = 2131427523;

        public static final int courseware_loading_completed = 2131427524;

        public static final int courseware_login = 2131427525;

        public static final int courseware_multi_selection = 2131428981;

        public static final int courseware_no_chapter = 2131427526;

        public static final int courseware_no_course_at_moment = 2131427527;

        public static final int courseware_no_network_tip1 = 2131427528;

        public static final int courseware_no_network_tip2 = 2131427529;

        public static final int courseware_no_resource_in_this_section = 2131427530;

        public static final int courseware_no_use_space = 2131427531;

        public static final int courseware_object_not_init = 2131427532;

        public static final int courseware_other = 2131427533;

        public static final int courseware_other_summary = 2131427534;

        public static final int courseware_page = 2131427535;

        public static final int courseware_previous = 2131427536;

        public static final int courseware_redownload = 2131427537;

        public static final int courseware_search_empty = 2131427538;

        public static final int courseware_search_tip = 2131427539;

        public static final int courseware_secondary_vocational_edu = 2131427540;

        public static final int courseware_secondary_vocational_edu_summary = 2131427541;

        public static final int courseware_section = 2131427542;

        public static final int courseware_setting = 2131427543;

        public static final int courseware_subject = 2131427544;

        public static final int courseware_sync_cloud_failed = 2131427545;

        public static final int courseware_sync_cloud_network_failed = 2131427546;

        public static final int courseware_sync_cloud_success = 2131427547;

        public static final int courseware_sync_dropbox = 2131427548;

        public static final int courseware_sync_param_defect = 2131427549;

        public static final int courseware_sync_ppt_file_not_exists = 2131427550;

        public static final int courseware_syncing_file = 2131427551;

        public static final int courseware_upload_size_more_than_limit = 2131427552;

        public static final int cube = 2131427553;

        public static final int cuboid = 2131427554;

        public static final int current_ppt_has_no_exercise = 2131427555;

        public static final int customactivityoncrash_error_activity_close_app = 2131428958;

        public static final int customactivityoncrash_error_activity_error_details = 2131428959;

        public static final int customactivityoncrash_error_activity_error_details_close = 2131428960;

        public static final int customactivityoncrash_error_activity_error_details_title = 2131428961;

        public static final int customactivityoncrash_error_activity_error_occurred_explanation = 2131428962;

        public static final int customactivityoncrash_error_activity_restart_app = 2131428963;

        public static final int cylinder = 2131427556;

        public static final int dbank_bindwnd_google_message = 2131427557;

        public static final int dbank_bindwnd_message_title = 2131427558;

        public static final int dbank_share_uploadtoresourselibrary_succeed = 2131427559;

        public static final int diagnosis = 2131427560;

        public static final int diagnosis_can_be_connected = 2131427561;

        public static final int diagnosis_connect_fail = 2131427562;

        public static final int diagnosis_connect_start = 2131427563;

        public static final int diagnosis_connect_success = 2131427564;

        public static final int diagnosis_connection_create_fail = 2131427565;

        public static final int diagnosis_end = 2131427566;

        public static final int diagnosis_internet_na = 2131427567;

        public static final int diagnosis_internet_start = 2131427568;

        public static final int diagnosis_new_proto = 2131427569;

        public static final int diagnosis_old_proto = 2131427570;

        public static final int diagnosis_online_timeout_internet = 2131427571;

        public static final int diagnosis_online_timeout_lan = 2131427572;

        public static final int diagnosis_server_error_2 = 2131427573;

        public static final int diagnosis_server_error_3 = 2131427574;

        public static final int diagnosis_server_error_4 = 2131427575;

        public static final int diagnosis_server_error_5 = 2131427576;

        public static final int diagnosis_server_error_none = 2131427577;

        public static final int diagnosis_server_register_fail = 2131427578;

        public static final int diagnosis_server_register_success = 2131427579;

        public static final int diagnosis_socket_connect_close = 2131427580;

        public static final int diagnosis_socket_connect_fail = 2131427581;

        public static final int diagnosis_socket_connect_success = 2131427582;

        public static final int dice = 2131427583;

        public static final int dictionary_dictionary_layout = 2131427584;

        public static final int dihedron = 2131427585;

        public static final int dlg_add_common_use = 2131427586;

        public static final int dlg_applause = 2131427587;

        public static final int dlg_application_setting_ppt = 2131427588;

        public static final int dlg_balloon = 2131427589;

        public static final int dlg_blackboard_confirm_delete = 2131427590;

        public static final int dlg_blackboard_landscape = 2131427591;

        public static final int dlg_btn_cancel = 2131427592;

        public static final int dlg_btn_later = 2131427593;

        public static final int dlg_btn_reject = 2131427594;

        public static final int dlg_btn_save = 2131427595;

        public static final int dlg_btn_update_now = 2131427596;

        public static final int dlg_cancel = 2131427597;

        public static final int dlg_cancel_tag = 2131427598;

        public static final int dlg_cannot_connect_computer = 2131427599;

        public static final int dlg_cannot_open_camera = 2131427600;

        public static final int dlg_cannot_recover_ensure = 2131427601;

        public static final int dlg_cannot_scan_qrcode = 2131427602;

        public static final int dlg_checking_update = 2131427603;

        public static final int dlg_clean_history_enquire = 2131427604;

        public static final int dlg_colored_chip = 2131427605;

        public static final int dlg_committed = 2131427606;

        public static final int dlg_committed_hint = 2131427607;

        public static final int dlg_configure = 2131427608;

        public static final int dlg_confirm = 2131427609;

        public static final int dlg_connect_failure_hint = 2131427610;

        public static final int dlg_connect_pc_by_mobile_net = 2131427611;

        public static final int dlg_connect_user_scan_qrcode = 2131428984;

        public static final int dlg_connect_wifi_failure = 2131427612;

        public static final int dlg_connect_wifi_wait = 2131427613;

        public static final int dlg_connection_refused = 2131427614;

        public static final int dlg_copy = 2131427615;

        public static final int dlg_course_download = 2131427616;

        public static final int dlg_course_preview = 2131427617;

        public static final int dlg_cutoff_connection = 2131427618;

        public static final int dlg_cutoff_connection_ensure = 2131427619;

        public static final int dlg_delete = 2131427620;

        public static final int dlg_delete_ensure = 2131427621;

        public static final int dlg_diagnosis_mobile_env = 2131427622;

        public static final int dlg_diagnosis_network_na = 2131427623;

        public static final int dlg_diagnosis_no_lan = 2131427624;

        public static final int dlg_diagnosis_same_lan = 2131427625;

        public static final int dlg_diagnosis_start = 2131427626;

        public static final int dlg_diagnosis_wifi_env = 2131427627;

        public static final int dlg_end_play_enquire = 2131427628;

        public static final int dlg_end_player = 2131427629;

        public static final int dlg_end_show = 2131427630;

        public static final int dlg_exit_ensure = 2131427631;

        public static final int dlg_exit_play_ensure = 2131427632;

        public static final int dlg_exit_video_play_ensure = 2131427633;

        public static final int dlg_from_current_page = 2131427634;

        public static final int dlg_from_head = 2131427635;

        public static final int dlg_goto_scan_btn = 2131428985;

        public static final int dlg_heart = 2131427636;

        public static final int dlg_hint = 2131427637;

        public static final int dlg_hint_msg = 2131427638;

        public static final int dlg_is_connecting_wifi = 2131427639;

        public static final int dlg_is_exit_screen_projection = 2131427640;

        public static final int dlg_is_show_image_contract = 2131427641;

        public static final int dlg_laser_landscape = 2131427642;

        public static final int dlg_like = 2131427643;

        public static final int dlg_linking = 2131427644;

        public static final int dlg_logout_ensure = 2131427645;

        public static final int dlg_logout_failure = 2131427646;

        public static final int dlg_logouting = 2131427647;

        public static final int dlg_low_power = 2131427648;

        public static final int dlg_magnifying_glass_landscape = 2131427649;

        public static final int dlg_network_configure = 2131427650;

        public static final int dlg_network_failure = 2131427651;

        public static final int dlg_network_ungeilivable = 2131427652;

        public static final int dlg_nickname_is_empty = 2131427653;

        public static final int dlg_no = 2131427654;

        public static final int dlg_no_longer_remind = 2131427655;

        public static final int dlg_no_longer_remind_today = 2131427656;

        public static final int dlg_no_more_hint = 2131427657;

        public static final int dlg_offline = 2131427658;

        public static final int dlg_over_play = 2131427659;

        public static final int dlg_paint_landscape = 2131427660;

        public static final int dlg_pc_version_to_low_content = 2131428986;

        public static final int dlg_play_status_use = 2131427661;

        public static final int dlg_please_open_camera = 2131427662;

        public static final int dlg_resend = 2131427663;

        public static final int dlg_reset_env_btn = 2131428987;

        public static final int dlg_reseting_pwd = 2131427664;

        public static final int dlg_return = 2131427665;

        public static final int dlg_ribbon = 2131427666;

        public static final int dlg_scan_qrcode = 2131427667;

        public static final int dlg_searching_ppt = 2131427668;

        public static final int dlg_select_from_album = 2131427669;

        public static final int dlg_select_video_from_phone = 2131427670;

        public static final int dlg_sending = 2131427671;

        public static final int dlg_some_committed = 2131427672;

        public static final int dlg_some_committed_hint = 2131427673;

        public static final int dlg_spotlight_landscape = 2131427674;

        public static final int dlg_start_blackboard = 2131427675;

        public static final int dlg_start_laser = 2131427676;

        public static final int dlg_start_magnifying_glass = 2131427677;

        public static final int dlg_start_paint = 2131427678;

        public static final int dlg_start_spotlight = 2131427679;

        public static final int dlg_switch_env_btn = 2131428988;

        public static final int dlg_switch_env_content = 2131428989;

        public static final int dlg_synchronize_enquire = 2131427680;

        public static final int dlg_synchronize_ppt = 2131427681;

        public static final int dlg_synchronize_ppt_enquire = 2131427682;

        public static final int dlg_tag = 2131427683;

        public static final int dlg_take_photo = 2131427684;

        public static final int dlg_take_video = 2131427685;

        public static final int dlg_thanks_feedback = 2131427686;

        public static final int dlg_timeout = 2131427687;

        public static final int dlg_title_sculpture = 2131427688;

        public static final int dlg_traffic_tips_title = 2131427689;

        public static final int dlg_try_again = 2131427690;

        public static final int dlg_tv_aduio_record_fail = 2131427691;

        public static final int dlg_tv_aduio_record_permission = 2131427692;

        public static final int dlg_tv_aduio_record_save_fail = 2131427693;

        public static final int dlg_tv_aduio_record_stop_fail = 2131427694;

        public static final int dlg_tv_aduio_record_success = 2131427695;

        public static final int dlg_tv_local_ppt = 2131427696;

        public static final int dlg_tv_photograph_permission = 2131427697;

        public static final int dlg_tv_ppt_sync_cloud = 2131427698;

        public static final int dlg_tv_qrcode_permission = 2131427699;

        public static final int dlg_tv_quick_transfer_pic = 2131427700;

        public static final int dlg_tv_quick_transfer_video = 2131427701;

        public static final int dlg_tv_record_permission = 2131427702;

        public static final int dlg_tv_record_video_permission = 2131427703;

        public static final int dlg_tv_sd_permission = 2131427704;

        public static final int dlg_understand = 2131427705;

        public static final int dlg_uploading1 = 2131427706;

        public static final int dlg_uploading2 = 2131427707;

        public static final int dlg_validate_code_sending = 2131427708;

        public static final int dlg_validate_hint = 2131427709;

        public static final int dlg_warm_hint = 2131427710;

        public static final int dlg_yes = 2131427711;

        public static final int dot = 2131427712;

        public static final int download = 2131427713;

        public static final int download_pause = 2131427714;

        public static final int downloaded = 2131427715;

        public static final int downloading = 2131427716;

        public static final int driving_ball = 2131427717;

        public static final int edit_name = 2131427718;

        public static final int edit_name_hint = 2131427719;

        public static final int empty_res = 2131427723;

        public static final int end_preview = 2131427724;

        public static final int end_the_answer = 2131427725;

        public static final int equilateral_triangle = 2131427726;

        public static final int exit_answer = 2131427727;

        public static final int exit_full_screen_play = 2131427728;

        public static final int facebook_app_id = 2131429364;

        public static final int feedback_btn = 2131427729;

        public static final int feedback_btn_finish = 2131427730;

        public static final int feedback_cb1 = 2131428964;

        public static final int feedback_cb2 = 2131428965;

        public static final int feedback_cb3 = 2131428966;

        public static final int feedback_cb4 = 2131428967;

        public static final int feedback_cb5 = 2131429331;

        public static final int feedback_cb6 = 2131429332;

        public static final int feedback_contact = 2131428968;

        public static final int feedback_contact_title = 2131427731;

        public static final int feedback_et_que_advice = 2131427732;

        public static final int feedback_low_efficiency = 2131428969;

        public static final int feedback_new_cb1 = 2131427733;

        public static final int feedback_new_cb2 = 2131427734;

        public static final int feedback_new_cb3 = 2131427735;

        public static final int feedback_new_cb4 = 2131427736;

        public static final int feedback_new_contact = 2131427737;

        public static final int feedback_new_low_efficiency = 2131427738;

        public static final int feedback_new_pic = 2131427739;

        public static final int feedback_new_reasons = 2131427740;

        public static final int feedback_new_tv_other = 2131427741;

        public static final int feedback_option = 2131427742;

        public static final int feedback_pic = 2131428970;

        public static final int feedback_reasons = 2131428971;

        public static final int feedback_tv_other = 2131428972;

        public static final int file_transfer = 2131427743;

        public static final int file_transfer_a_new_file_to_be_received = 2131427744;

        public static final int file_transfer_all_image = 2131427745;

        public static final int file_transfer_choose_file = 2131427746;

        public static final int file_transfer_choosed_file_size = 2131427747;

        public static final int file_transfer_click_upload = 2131427748;

        public static final int file_transfer_comfirm = 2131427749;

        public static final int file_transfer_different_types_of_files_cannot_sent = 2131427750;

        public static final int file_transfer_disconn_text = 2131427751;

        public static final int file_transfer_download_failed = 2131427752;

        public static final int file_transfer_downloading = 2131427753;

        public static final int file_transfer_excel = 2131428990;

        public static final int file_transfer_file = 2131427754;

        public static final int file_transfer_file_new_client_reupload_tip = 2131427755;

        public static final int file_transfer_file_receive_tips = 2131427756;

        public static final int file_transfer_file_send = 2131427757;

        public static final int file_transfer_file_share = 2131427758;

        public static final int file_transfer_inter_low_version = 2131427759;

        public static final int file_transfer_ndpx = 2131428991;

        public static final int file_transfer_no_resource = 2131427760;

        public static final int file_transfer_no_support_file_sent = 2131427761;

        public static final int file_transfer_open_file = 2131427762;

        public static final int file_transfer_pause = 2131427763;

        public static final int file_transfer_pause_upload = 2131427764;

        public static final int file_transfer_pc_low_version_tips = 2131427765;

        public static final int file_transfer_pc_low_version_tips2 = 2131427766;

        public static final int file_transfer_ppt = 2131428992;

        public static final int file_transfer_receive_pop_tips = 2131427767;

        public static final int file_transfer_resume_upload = 2131427768;

        public static final int file_transfer_share_file_error = 2131427769;

        public static final int file_transfer_share_tips = 2131427770;

        public static final int file_transfer_share_up_to_nine_files_at_most = 2131427771;

        public static final int file_transfer_transfer = 2131427772;

        public static final int file_transfer_upload_error = 2131427773;

        public static final int file_transfer_upload_failed = 2131427774;

        public static final int file_transfer_upload_init = 2131427775;

        public static final int file_transfer_upload_net_tips = 2131427776;

        public static final int file_transfer_upload_success = 2131427777;

        public static final int file_transfer_uploading = 2131427778;

        public static final int file_transfer_wait_download = 2131427779;

        public static final int file_transfer_wait_upload = 2131427780;

        public static final int file_transfer_word = 2131428993;

        public static final int find_teacher_private_wifi_hint = 2131427781;

        public static final int five_pointed_star = 2131427782;

        public static final int follow_official_microblogging = 2131429941;

        public static final int forget_pwd_account_error = 2131427783;

        public static final int forget_pwd_account_hint = 2131427784;

        public static final int forget_pwd_btn_next = 2131427785;

        public static final int forget_pwd_btn_reset_newpwd = 2131427786;

        public static final int forget_pwd_confirm_pwd_warn = 2131427787;

        public static final int forget_pwd_et_newpwd = 2131427788;

        public static final int forget_pwd_et_rep_newpwd = 2131427789;

        public static final int forget_pwd_new_pwd_warn = 2131427790;

        public static final int forget_pwd_prompt1 = 2131427791;

        public static final int forget_pwd_pwd_differ = 2131427792;

        public static final int forget_pwd_send_again = 2131427793;

        public static final int forget_pwd_title = 2131427794;

        public static final int forget_pwd_tv = 2131427795;

        public static final int forget_pwd_tv_newpwd = 2131427796;

        public static final int forget_pwd_tv_rep_newpwd = 2131427797;

        public static final int forget_pwd_tv_setting = 2131427798;

        public static final int forget_pwd_tv_setting_complete = 2131427799;

        public static final int forget_pwd_tv_setting_new_pwd = 2131427800;

        public static final int frameb_boutique = 2131427801;

        public static final int frameb_figurecardless = 2131427802;

        public static final int frameb_hot = 2131427803;

        public static final int frameb_new = 2131427804;

        public static final int frameb_school_allless = 2131427805;

        public static final int frameb_school_courseless = 2131427806;

        public static final int frameb_school_vrresoursekless = 2131427807;

        public static final int frameb_shareres = 2131427808;

        public static final int full_screen_play = 2131427809;

        public static final int global_about = 2131427810;

        public static final int global_cancel = 2131427811;

        public static final int global_delete = 2131427812;

        public static final int global_fail = 2131427813;

        public static final int global_finish = 2131427814;

        public static final int global_retry = 2131427815;

        public static final int global_scan = 2131427816;

        public static final int global_selected = 2131427817;

        public static final int global_setting = 2131427818;

        public static final int global_success = 2131427819;

        public static final int global_upload = 2131427820;

        public static final int global_use = 2131427821;

        public static final int graphics_division = 2131427822;

        public static final int guide_bubble_laser_hint = 2131427823;

        public static final int guide_bubble_link_one_record = 2131427824;

        public static final int guide_bubble_link_ten_record = 2131427825;

        public static final int guide_bubble_login = 2131427826;

        public static final int guide_bubble_vibrate_feedback = 2131427827;

        public static final int guide_main_page_tip1 = 2131427828;

        public static final int guide_main_page_tip2 = 2131427829;

        public static final int guide_main_page_tip3 = 2131427830;

        public static final int guide_move_choose_area = 2131427831;

        public static final int guide_savetip = 2131427832;

        public static final int guide_slide_page_tip = 2131427833;

        public static final int guide_switch_to_land = 2131427834;

        public static final int guide_tool_bar_tip = 2131427835;

        public static final int guide_zoom_choose_area = 2131427836;

        public static final int hd_mode_only_wifi = 2131427837;

        public static final int hd_mode_unwifi_tip = 2131427838;

        public static final int hd_mode_wifi_and_4g = 2131427839;

        public static final int hemispheroid = 2131427840;

        public static final int hide_progress = 2131427841;

        public static final int history_edit_selectall = 2131427842;

        public static final int homepage_btn_scan = 2131427843;

        public static final int homepage_link_record_edit = 2131427844;

        public static final int homepage_local_ppt = 2131427845;

        public static final int homepage_scan_text = 2131427846;

        public static final int homepage_transfer_ppt = 2131427847;

        public static final int homepage_tv_bulk_deletion = 2131427848;

        public static final int homepage_tv_dialog_box = 2131427849;

        public static final int homepage_tv_hint = 2131427850;

        public static final int homepage_tv_operate_guide = 2131427851;

        public static final int homepage_tv_operating_steps = 2131427852;

        public static final int homepage_tv_prompt1 = 2131427853;

        public static final int homepage_tv_prompt2 = 2131427854;

        public static final int homepage_tv_prompt3 = 2131427855;

        public static final int homepage_tv_prompt4 = 2131427856;

        public static final int homepage_tv_quick_link = 2131427857;

        public static final int homepage_tv_sacn = 2131427858;

        public static final int ignore_switch_special_wifi = 2131427859;

        public static final int image = 2131427860;

        public static final int image_collect_close = 2131427861;

        public static final int image_collect_laser_operate_hint = 2131427862;

        public static final int image_collect_operate_clear = 2131427863;

        public static final int image_collect_operate_eraser = 2131427864;

        public static final int image_collect_operate_quit_brush = 2131427865;

        public static final int image_collect_pc_has_minimized_hint = 2131427866;

        public static final int image_collect_quit_laser = 2131427867;

        public static final int image_collect_quit_ranking = 2131427868;

        public static final int image_collect_quit_spotlight = 2131427869;

        public static final int image_collect_ranking_hint = 2131427870;

        public static final int image_collect_spotlight_operate_hint = 2131427871;

        public static final int image_collect_unfold_image_to_pc = 2131427872;

        public static final int image_constract_camera_init_failed = 2131428994;

        public static final int image_constract_take_phone_failed = 2131428995;

        public static final int image_contract = 2131427873;

        public static final int image_contract_add = 2131427874;

        public static final int image_contract_album = 2131427875;

        public static final int image_contract_allow = 2131427876;

        public static final int image_contract_ban = 2131427877;

        public static final int image_contract_choose_image_label = 2131427878;

        public static final int image_contract_continue_adding = 2131427879;

        public static final int image_contract_create_file_failed = 2131427880;

        public static final int image_contract_edit = 2131427881;

        public static final int image_contract_flash_auto = 2131427882;

        public static final int image_contract_flash_off = 2131427883;

        public static final int image_contract_flash_on = 2131427884;

        public static final int image_contract_image_preview = 2131427885;

        public static final int image_contract_max_image_num = 2131427886;

        public static final int image_contract_max_scale = 2131427887;

        public static final int image_contract_min_image_num = 2131427888;

        public static final int image_contract_no_uploaded = 2131427889;

        public static final int image_contract_permission_camera_denied = 2131427890;

        public static final int image_contract_permission_storage_denied = 2131427891;

        public static final int image_contract_pic_edit = 2131427892;

        public static final int image_contract_play = 2131427893;

        public static final int image_contract_play_preview = 2131427894;

        public static final int image_contract_preview_edit_tip = 2131427895;

        public static final int image_contract_remark = 2131427896;

        public static final int image_contract_screen_preview = 2131427897;

        public static final int image_contract_sdcard_disable = 2131427898;

        public static final int image_contract_spotlight_has_max = 2131427899;

        public static final int image_contract_spotlight_has_minimize = 2131427900;

        public static final int image_contract_take_phone = 2131427901;

        public static final int image_contract_take_photo = 2131427902;

        public static final int image_contract_upload = 2131427903;

        public static final int image_contract_upload_failed = 2131427904;

        public static final int image_contract_uploaded = 2131427905;

        public static final int image_contrast_past_time = 2131427906;

        public static final int image_contrast_time_format_MMDD = 2131428996;

        public static final int image_contrast_time_format_YYMMDD = 2131428997;

        public static final int image_contrast_upload_again = 2131427907;

        public static final int image_contrast_upload_cancel = 2131427908;

        public static final int image_contrast_upload_failure = 2131427909;

        public static final int image_contrast_uploading = 2131427910;

        public static final int image_not_exist = 2131427911;

        public static final int image_res_error = 2131427912;

        public static final int input_search_keyword = 2131427913;

        public static final int insert = 2131427914;

        public static final int interactive_tools = 2131427918;

        public static final int interactive_tools_copy = 2131427919;

        public static final int isosceles_trapezoid = 2131427920;

        public static final int isosceles_triangle = 2131427921;

        public static final int key = 2131429333;

        public static final int label_MMdd = 2131427922;

        public static final int label_before_yesterday = 2131427923;

        public static final int label_del = 2131429366;

        public static final int label_edit = 2131428998;

        public static final int label_friday = 2131427924;

        public static final int label_just_now = 2131427925;

        public static final int label_monday = 2131427926;

        public static final int label_quick_connect = 2131427927;

        public static final int label_saturday = 2131427928;

        public static final int label_scan_qrcode = 2131427929;

        public static final int label_selected = 2131427930;

        public static final int label_sunday = 2131427931;

        public static final int label_thursday = 2131427932;

        public static final int label_today = 2131427933;

        public static final int label_tuesday = 2131427934;

        public static final int label_wednesday = 2131427935;

        public static final int label_yesterday = 2131427936;

        public static final int label_yyyyMMdd = 2131427937;

        public static final int launch_slogan = 2131427938;

        public static final int lge_ar = 2131429955;

        public static final int lge_bo = 2131429956;

        public static final int lge_cn = 2131429957;

        public static final int lge_en = 2131429958;

        public static final int lge_es = 2131429959;

        public static final int lge_fr = 2131429960;

        public static final int lge_ge = 2131429961;

        public static final int lge_hk = 2131429962;

        public static final int lge_ja = 2131429963;

        public static final int lge_ms = 2131429964;

        public static final int lge_ru = 2131429965;

        public static final int lge_setting = 2131427939;

        public static final int lge_text = 2131427940;

        public static final int lge_th = 2131429966;

        public static final int lge_tr = 2131429967;

        public static final int lge_trans_ar = 2131427941;

        public static final int lge_trans_bo = 2131427942;

        public static final int lge_trans_cn = 2131427943;

        public static final int lge_trans_en = 2131427944;

        public static final int lge_trans_es = 2131427945;

        public static final int lge_trans_fr = 2131427946;

        public static final int lge_trans_ge = 2131427947;

        public static final int lge_trans_hk = 2131427948;

        public static final int lge_trans_ja = 2131427949;

        public static final int lge_trans_ms = 2131427950;

        public static final int lge_trans_ru = 2131427951;

        public static final int lge_trans_th = 2131427952;

        public static final int lge_trans_tr = 2131427953;

        public static final int lge_trans_tw = 2131427954;

        public static final int lge_tw = 2131429334;

        public static final int license_agreement = 2131428999;

        public static final int line = 2131427955;

        public static final int link_record_tv1 = 2131427956;

        public static final int link_record_tv_record = 2131427957;

        public static final int link_record_tv_selected = 2131427958;

        public static final int live_check_notdevice = 2131427959;

        public static final int live_class_begin = 2131427960;

        public static final int live_course_center = 2131427961;

        public static final int live_download_error = 2131427962;

        public static final int live_end = 2131427963;

        public static final int live_filetypeerror = 2131427964;

        public static final int live_getconnectinfo_error = 2131427965;

        public static final int live_getcontrollerinfo_errortips = 2131427966;

        public static final int live_getroomstatus_error = 2131427967;

        public static final int live_is_over = 2131427968;

        public static final int live_load_error_again = 2131427969;

        public static final int live_microphone = 2131427970;

        public static final int live_net_bad_linkteachers = 2131427971;

        public static final int live_net_bad_reconnect = 2131427972;

        public static final int live_network_error = 2131427973;

        public static final int live_networkstate = 2131427974;

        public static final int live_not_found = 2131427975;

        public static final int live_not_started = 2131427976;

        public static final int live_open_file = 2131427977;

        public static final int live_quit_end_live = 2131427978;

        public static final int live_quit_leave = 2131427979;

        public static final int live_quit_question = 2131427980;

        public static final int live_recorder_start = 2131427981;

        public static final int live_request_error = 2131427982;

        public static final int live_requesterror_addressnull = 2131427983;

        public static final int live_stu_enddone_tip = 2131427984;

        public static final int live_stu_leave_tip = 2131427985;

        public static final int live_stu_walt_tip = 2131427986;

        public static final int live_synchro_course = 2131427987;

        public static final int live_synchro_course_down = 2131427988;

        public static final int live_syncing = 2131427989;

        public static final int live_tea_leave_wait = 2131427990;

        public static final int live_tea_start_class = 2131427991;

        public static final int live_time_isover = 2131427992;

        public static final int live_time_notstarted = 2131427993;

        public static final int live_verify_error = 2131427994;

        public static final int live_wifi_bad = 2131427995;

        public static final int live_wifi_good = 2131427996;

        public static final int live_wifi_mid = 2131427997;

        public static final int load_more_data = 2131427998;

        public static final int local_no_ppt_file = 2131427999;

        public static final int local_ppt_cant_play = 2131428000;

        public static final int local_ppt_local_open = 2131428001;

        public static final int local_ppt_play = 2131428002;

        public static final int local_ppt_selected = 2131428003;

        public static final int local_ppt_share = 2131428004;

        public static final int local_ppt_sync = 2131428005;

        public static final int local_ppt_syncing_busy = 2131428006;

        public static final int local_ppt_syne = 2131429335;

        public static final int local_sending_file = 2131428007;

        public static final int local_syncing_file = 2131428008;

        public static final int login_agree_agreement_privacy = 2131429000;

        public static final int login_loading = 2131428009;

        public static final int login_pwd = 2131428010;

        public static final int login_tv = 2131428011;

        public static final int login_tv_account = 2131428012;

        public static final int login_tv_account_format_wrong = 2131428013;

        public static final int login_tv_confirm_pwd = 2131428014;

        public static final int login_tv_forget_pwd = 2131428015;

        public static final int login_tv_input_account = 2131428016;

        public static final int login_tv_input_phone = 2131428017;

        public static final int login_tv_input_pwd = 2131428018;

        public static final int login_tv_jiao = 2131428019;

        public static final int login_tv_other_login = 2131428020;

        public static final int login_tv_phone_format_wrong = 2131428021;

        public static final int login_tv_pwd = 2131428022;

        public static final int login_tv_third_login = 2131428023;

        public static final int login_tv_validate = 2131428024;

        public static final int login_tv_validate_error = 2131428025;

        public static final int login_uclogin_failed = 2131428026;

        public static final int logout_authdelete_cancel = 2131428027;

        public static final int logout_authdelete_failed = 2131428028;

        public static final int logout_failed = 2131428029;

        public static final int magic_brush_have_a_try = 2131428030;

        public static final int mc_exit = 2131429001;

        public static final int mc_gesture_tips = 2131428031;

        public static final int mc_left_right_scroll = 2131428032;

        public static final int mc_position = 2131428033;

        public static final int mc_top_bottom_scroll = 2131428034;

        public static final int mc_volume = 2131429002;

        public static final int messenger_send_button_text = 2131429987;

        public static final int min_1 = 2131428035;

        public static final int min_10 = 2131428036;

        public static final int min_2 = 2131428037;

        public static final int min_5 = 2131428038;

        public static final int mobile_syn_current_ppt = 2131428039;

        public static final int myshared_area_library = 2131428040;

        public static final int myshared_auditing_time = 2131428041;

        public static final int myshared_cancelshare = 2131428042;

        public static final int myshared_cancelsharesucceed = 2131428043;

        public static final int myshared_canclesharecontent = 2131428044;

        public static final int myshared_check_time = 2131428045;

        public static final int myshared_create_time = 2131428046;

        public static final int myshared_deletecontent = 2131428047;

        public static final int myshared_deleting = 2131428048;

        public static final int myshared_downloads_count = 2131428049;

        public static final int myshared_downloadsucceed = 2131428050;

        public static final int myshared_expire = 2131428051;

        public static final int myshared_inreview = 2131428052;

        public static final int myshared_nodata = 2131428053;

        public static final int myshared_notpassed = 2131428054;

        public static final int myshared_notpassed_reason = 2131428055;

        public static final int myshared_operator = 2131428056;

        public static final int myshared_option_type = 2131428057;

        public static final int myshared_reshelf = 2131428058;

        public static final int myshared_resourcename = 2131428059;

        public static final int myshared_resourse_loaction = 2131428060;

        public static final int myshared_searchnodata = 2131428061;

        public static final int myshared_searchword = 2131428062;

        public static final int myshared_share_resource = 2131428063;

        public static final int myshared_soldout = 2131428064;

        public static final int myshared_soldout_error = 2131428065;

        public static final int navigation_day3question = 2131428066;

        public static final int navigation_sand = 2131428067;

        public static final int netpan_chooser_player = 2131428068;

        public static final int network_error = 2131428069;

        public static final int nikename_cannot_include_special_character = 2131428070;

        public static final int no_more_res = 2131428071;

        public static final int no_one_else_visited = 2131428072;

        public static final int no_permisstion_use_power_saving_mode = 2131428073;

        public static final int no_phonescreen_by_play = 2131428074;

        public static final int no_students_currently_online = 2131428075;

        public static final int notlogin = 2131428076;

        public static final int number_axis = 2131428077;

        public static final int nurturance_mypoints = 2131428078;

        public static final int nurturance_pointshelp = 2131428079;

        public static final int nurturance_prizedraw = 2131428080;

        public static final int nurturance_tasklist = 2131428081;

        public static final int obtuse_triangle = 2131428082;

        public static final int ocr_adjust_angle_text = 2131428083;

        public static final int ocr_all_pictures = 2131428084;

        public static final int ocr_cancel = 2131428085;

        public static final int ocr_complete = 2131428086;

        public static final int ocr_could_not_use_when_play = 2131428087;

        public static final int ocr_dlg_back = 2131428088;

        public static final int ocr_dlg_exit = 2131428089;

        public static final int ocr_dlg_know = 2131428090;

        public static final int ocr_dlg_not_connect = 2131428091;

        public static final int ocr_dlg_not_exit = 2131428092;

        public static final int ocr_dlg_retry = 2131428093;

        public static final int ocr_dlg_scan_connect = 2131428094;

        public static final int ocr_edit = 2131428095;

        public static final int ocr_insert_ppt = 2131428096;

        public static final int ocr_insert_ppt_failure = 2131428097;

        public static final int ocr_insert_ppt_success = 2131428098;

        public static final int ocr_login = 2131428099;

        public static final int ocr_max_times_limit_tips = 2131428100;

        public static final int ocr_network_error = 2131428101;

        public static final int ocr_not_connect_ppt_tips = 2131428102;

        public static final int ocr_not_insert_ppt_tips = 2131428103;

        public static final int ocr_not_login = 2131428104;

        public static final int ocr_not_login_tips = 2131428105;

        public static final int ocr_not_network_tips = 2131428106;

        public static final int ocr_not_recognize_text = 2131428107;

        public static final int ocr_not_recognize_text_and_no_times = 2131428108;

        public static final int ocr_not_support_insert_text = 2131428109;

        public static final int ocr_ppt_in_play_mode_tips = 2131428110;

        public static final int ocr_recognize = 2131428111;

        public static final int ocr_recognize_result = 2131428112;

        public static final int ocr_residue_times = 2131428113;

        public static final int ocr_rotate = 2131428114;

        public static final int ocr_scratch_tips = 2131428115;

        public static final int ocr_select_area = 2131428116;

        public static final int ocr_sidebar_ocr = 2131428117;

        public static final int ocr_text_cannot_be_empty = 2131428118;

        public static final int ocr_upload_disk_failure = 2131428119;

        public static final int ocr_upload_disk_success = 2131428120;

        public static final int ocr_upload_network_disk = 2131428121;

        public static final int official_website = 2131429990;

        public static final int open = 2131428122;

        public static final int open_failed_need_repair = 2131428123;

        public static final int operate_guide_tip1 = 2131428124;

        public static final int operate_guide_tip2 = 2131428125;

        public static final int options_about_text8 = 2131428126;

        public static final int options_about_text9 = 2131428127;

        public static final int options_contact_text6 = 2131428128;

        public static final int options_core_tip = 2131428129;

        public static final int options_download_error = 2131428130;

        public static final int options_locale_restartconfirm = 2131428131;

        public static final int orc_edit_image_error = 2131428132;

        public static final int oval = 2131428133;

        public static final int packandunpack_packuploadingtip = 2131428134;

        public static final int packandunpack_savesuccesstip = 2131428135;

        public static final int page_end = 2131428136;

        public static final int page_jump = 2131428137;

        public static final int parallelogram = 2131428138;

        public static final int pause = 2131428139;

        public static final int pc_download_fail = 2131428140;

        public static final int pc_downloading = 2131428141;

        public static final int permission_exception_occurred = 2131428142;

        public static final int permission_writestorage_need_warn = 2131428143;

        public static final int pick_photo_error = 2131428144;

        public static final int plane_geometry = 2131428145;

        public static final int plant_tree_tools = 2131428146;

        public static final int playview_switch_to_land = 2131429367;

        public static final int please_log_in_first = 2131428147;

        public static final int please_open_the_ppt_to_start_showing = 2131428148;

        public static final int pop_title = 2131428149;

        public static final int ppt = 2131428973;

        public static final int ppt101_app_name = 2131428150;

        public static final int ppt_ai_assistant_timeout = 2131428151;

        public static final int ppt_ai_auto_mini_set_disable = 2131428152;

        public static final int ppt_ai_auto_mini_set_enable = 2131428153;

        public static final int ppt_ai_auto_mini_time_tip = 2131428154;

        public static final int ppt_ai_auto_mini_type = 2131428155;

        public static final int ppt_ai_not_cover_compatibility_tip = 2131428156;

        public static final int ppt_bg = 2131428157;

        public static final int ppt_netdisk_cannot_find_path = 2131429003;

        public static final int ppt_netdisk_capacity = 2131429004;

        public static final int ppt_netdisk_create_folder = 2131429005;

        public static final int ppt_netdisk_load_error = 2131429006;

        public static final int ppt_netdisk_loading = 2131429007;

        public static final int ppt_netdisk_mine = 2131429008;

        public static final int ppt_netdisk_not_login_tips = 2131429009;

        public static final int ppt_netdisk_open_camera_failure = 2131429010;

        public static final int ppt_netdisk_request_timeout = 2131429011;

        public static final int ppt_netdisk_upload = 2131429012;

        public static final int ppt_netdisk_upload_choose_file = 2131429013;

        public static final int ppt_preview = 2131428158;

        public static final int ppt_res_error = 2131428159;

        public static final int ppt_sl_connection_pause_continue_record = 2131428160;

        public static final int ppt_sl_continue_record = 2131428161;

        public static final int ppt_sl_finish_record = 2131428162;

        public static final int ppt_sl_no_recent_record = 2131428163;

        public static final int ppt_sl_pause_record = 2131428164;

        public static final int ppt_sl_pc_connection_pause = 2131428165;

        public static final int ppt_sl_quit_record_confirm = 2131428166;

        public static final int ppt_sl_recent_record = 2131428167;

        public static final int ppt_sl_start_record = 2131428168;

        public static final int ppt_sl_sync_failed = 2131428169;

        public static final int pptshell_toolbar_bt_play = 2131428170;

        public static final int pptshell_toolbar_bt_toolbox = 2131428171;

        public static final int pptshell_toolbar_disable_tab_title = 2131428172;

        public static final int pptshell_toolbar_no_data = 2131428173;

        public static final int pptshell_toolsetting_Touch = 2131428174;

        public static final int pptshell_toolsetting_airmouse = 2131428175;

        public static final int pptshell_toolsetting_back = 2131429368;

        public static final int pptshell_toolsetting_big = 2131428176;

        public static final int pptshell_toolsetting_circle = 2131428177;

        public static final int pptshell_toolsetting_clear = 2131428178;

        public static final int pptshell_toolsetting_eraser = 2131428179;

        public static final int pptshell_toolsetting_large = 2131428180;

        public static final int pptshell_toolsetting_light = 2131428181;

        public static final int pptshell_toolsetting_light_close = 2131428182;

        public static final int pptshell_toolsetting_light_open = 2131428183;

        public static final int pptshell_toolsetting_little = 2131428184;

        public static final int pptshell_toolsetting_middle = 2131428185;

        public static final int pptshell_toolsetting_pen = 2131428186;

        public static final int pptshell_toolsetting_redo = 2131429369;

        public static final int pptshell_toolsetting_setting = 2131428187;

        public static final int pptshell_toolsetting_small = 2131428188;

        public static final int pptshell_toolsetting_square = 2131428189;

        public static final int pptshell_toolsetting_string_flowerfire = 2131428190;

        public static final int pptshell_toolsetting_string_green = 2131428191;

        public static final int pptshell_toolsetting_string_meteor = 2131428192;

        public static final int pptshell_toolsetting_string_red = 2131428193;

        public static final int pptshell_toolsetting_undo = 2131429370;

        public static final int pptshell_uc_account_locked = 2131428194;

        public static final int pptshell_uc_account_not_exist = 2131428195;

        public static final int pptshell_uc_add_role_failure = 2131428196;

        public static final int pptshell_uc_auth_denied = 2131428197;

        public static final int pptshell_uc_auth_invalid_timestamp = 2131428198;

        public static final int pptshell_uc_auth_invalid_token = 2131428199;

        public static final int pptshell_uc_auth_token_expired = 2131428200;

        public static final int pptshell_uc_auth_unavailable_token = 2131428201;

        public static final int pptshell_uc_bind_role_failure = 2131428202;

        public static final int pptshell_uc_delete_role_failure = 2131428203;

        public static final int pptshell_uc_get_account_roles_failure = 2131428204;

        public static final int pptshell_uc_get_realm_roles_failure = 2131428205;

        public static final int pptshell_uc_identify_code_invalid = 2131428206;

        public static final int pptshell_uc_identify_code_required = 2131428207;

        public static final int pptshell_uc_invalid_argument = 2131428208;

        public static final int pptshell_uc_invalid_attribute_value = 2131428209;

        public static final int pptshell_uc_invalid_login_name = 2131428210;

        public static final int pptshell_uc_login_failure = 2131428211;

        public static final int pptshell_uc_logout_failure = 2131428212;

        public static final int pptshell_uc_mac_sign_invalid = 2131428213;

        public static final int pptshell_uc_no_code = 2131428214;

        public static final int pptshell_uc_node_add_failure = 2131428215;

        public static final int pptshell_uc_node_move_failure = 2131428216;

        public static final int pptshell_uc_node_name_exist = 2131428217;

        public static final int pptshell_uc_node_not_exist = 2131428218;

        public static final int pptshell_uc_node_remove_failure = 2131428219;

        public static final int pptshell_uc_nonce_invalid = 2131428220;

        public static final int pptshell_uc_org_not_exist = 2131428221;

        public static final int pptshell_uc_org_other_error = 2131428222;

        public static final int pptshell_uc_org_user_code_has_exist = 2131428223;

        public static final int pptshell_uc_orgname_invalid = 2131428224;

        public static final int pptshell_uc_parent_node_not_exist = 2131428225;

        public static final int pptshell_uc_password_invalid = 2131428226;

        public static final int pptshell_uc_password_not_correct = 2131428227;

        public static final int pptshell_uc_password_same = 2131428228;

        public static final int pptshell_uc_phone_has_register = 2131428229;

        public static final int pptshell_uc_phone_number_format_invalid = 2131428230;

        public static final int pptshell_uc_require_argument = 2131428231;

        public static final int pptshell_uc_roel_name_existed = 2131428232;

        public static final int pptshell_uc_role_binded = 2131428233;

        public static final int pptshell_uc_role_not_binded = 2131428234;

        public static final int pptshell_uc_role_not_exist = 2131428235;

        public static final int pptshell_uc_romove_role_failure = 2131428236;

        public static final int pptshell_uc_sms_expired = 2131428237;

        public static final int pptshell_uc_sms_invalid = 2131428238;

        public static final int pptshell_uc_sms_over_frequent = 2131428239;

        public static final int pptshell_uc_sms_send_failure = 2131428240;

        public static final int pptshell_uc_sms_type_invalid = 2131428241;

        public static final int pptshell_uc_smscode_error_over_sum = 2131428242;

        public static final int pptshell_uc_target_node_invalid = 2131428243;

        public static final int pptshell_uc_target_node_not_exist = 2131428244;

        public static final int pptshell_uc_third_part_user_unbind = 2131429014;

        public static final int pptshell_uc_token_refresh_failure = 2131428245;

        public static final int pptshell_uc_update_role_failure = 2131428246;

        public static final int pptshell_uc_user_not_exist = 2131428247;

        public static final int pptshell_uc_username_invalid = 2131428248;

        public static final int pref_key_iat_show = 2131428249;

        public static final int pref_title_iat_show = 2131428250;

        public static final int privacy_policy_online = 2131429029;

        public static final int progress_of_the_answer = 2131428251;

        public static final int protractor = 2131428252;

        public static final int ptrlv_pulldown_torefresh = 2131428253;

        public static final int ptrlv_pullup_torefresh = 2131428254;

        public static final int pull_down_refresh = 2131428255;

        public static final int push_screen = 2131428259;

        public static final int push_screen_failed = 2131428260;

        public static final int push_screen_success = 2131428261;

        public static final int pushing_screen = 2131428262;

        public static final int put_screen_already_open = 2131428263;

        public static final int put_screen_already_opened = 2131428264;

        public static final int put_screen_brush = 2131428265;

        public static final int put_screen_brush_size = 2131428266;

        public static final int put_screen_capture_save = 2131428267;

        public static final int put_screen_clear_hardwriting_tip = 2131428268;

        public static final int put_screen_connection_failed = 2131428269;

        public static final int put_screen_cursor_pointer = 2131428270;

        public static final int put_screen_cursor_size = 2131428271;

        public static final int put_screen_eraser = 2131428272;

        public static final int put_screen_eraser_size = 2131428273;

        public static final int put_screen_magnifying_percent_100 = 2131428974;

        public static final int put_screen_magnifying_percent_150 = 2131428975;

        public static final int put_screen_magnifying_percent_50 = 2131428976;

        public static final int put_screen_network_poor = 2131428274;

        public static final int put_screen_not_support_screen_projection = 2131428275;

        public static final int put_screen_open_float_window_tip = 2131428276;

        public static final int put_screen_setting_floatwindow = 2131428277;

        public static final int put_screen_start_putting = 2131428278;

        public static final int put_screen_stop_putting = 2131428279;

        public static final int put_screen_switch_mobile_network = 2131428280;

        public static final int put_screen_toast_close_eraser = 2131428281;

        public static final int put_screen_toast_not_permission = 2131428282;

        public static final int put_screen_toast_open_eraser = 2131428283;

        public static final int put_screen_twice_comfirm_tips = 2131428284;

        public static final int put_screen_unopened_float_screen_tips = 2131428285;

        public static final int put_screen_version_too_low = 2131429336;

        public static final int put_screen_vivo_float_screen_tips = 2131428286;

        public static final int put_screen_writing_pad = 2131428287;

        public static final int put_screen_zoom = 2131428288;

        public static final int qq_zone = 2131430041;

        public static final int quick_image_camera = 2131428289;

        public static final int quick_image_choose_exception = 2131428290;

        public static final int quick_image_creating = 2131428291;

        public static final int quick_image_crop_exception = 2131428292;

        public static final int quick_image_gallery = 2131428293;

        public static final int quick_image_inserted = 2131428294;

        public static final int quick_image_prohibited_use = 2131428295;

        public static final int quick_image_upload_failed = 2131428296;

        public static final int quick_image_uploading = 2131428297;

        public static final int quick_image_uploading_refuses = 2131428298;

        public static final int quick_rotate_image_crop_failed = 2131428299;

        public static final int quick_video_click_pause = 2131428300;

        public static final int quick_video_click_play = 2131428301;

        public static final int quick_video_connect_failure = 2131429036;

        public static final int quick_video_end_record = 2131428302;

        public static final int quick_video_hours = 2131428303;

        public static final int quick_video_minutes = 2131428304;

        public static final int quick_video_pause_preview = 2131428305;

        public static final int quick_video_remain_seconds = 2131428306;

        public static final int quick_video_remain_seconds2 = 2131428307;

        public static final int quick_video_screen_left_side = 2131428308;

        public static final int quick_video_seconds = 2131428309;

        public static final int quick_video_start_record = 2131428310;

        public static final int quick_video_traffic_tips = 2131428311;

        public static final int quick_video_traffic_tips_title = 2131428312;

        public static final int quick_video_upload_cancel = 2131428313;

        public static final int quick_video_upload_continue = 2131428314;

        public static final int quick_video_upload_pause = 2131428315;

        public static final int quick_video_upload_resume = 2131428316;

        public static final int quick_video_upload_video = 2131428317;

        public static final int quick_video_volume = 2131428318;

        public static final int quicktransferlimit = 2131428319;

        public static final int quicktransfertext = 2131428320;

        public static final int race_answer = 2131428321;

        public static final int random_extracting = 2131428322;

        public static final int random_extracting_range = 2131428323;

        public static final int random_online = 2131428324;

        public static final int random_open_fail = 2131428325;

        public static final int random_people = 2131428326;

        public static final int random_person = 2131428327;

        public static final int random_select = 2131428328;

        public static final int random_select_again = 2131428329;

        public static final int random_start = 2131428330;

        public static final int random_whole_class = 2131428331;

        public static final int re_answer = 2131428332;

        public static final int receive_the_exercise = 2131428333;

        public static final int record_creationtime = 2131428334;

        public static final int record_exist_mic = 2131428335;

        public static final int record_exite_srcreen = 2131428336;

        public static final int record_myrecording = 2131428337;

        public static final int record_noexist_mic = 2131428338;

        public static final int record_nofind_file = 2131428339;

        public static final int record_play_exite_srcreen = 2131428340;

        public static final int record_recordsavepath = 2131428341;

        public static final int record_save_vedio = 2131428342;

        public static final int record_saveing_file = 2131428343;

        public static final int record_savepath = 2131428344;

        public static final int record_startrecord = 2131428345;

        public static final int record_synchronous_audio = 2131428346;

        public static final int record_synchronous_audio_err = 2131428347;

        public static final int record_unpack = 2131428348;

        public static final int recorder_camera_preview_err = 2131428349;

        public static final int recorder_camera_switch_fail = 2131428350;

        public static final int recorder_camera_unable = 2131428351;

        public static final int recorder_click_to_play = 2131428977;

        public static final int recorder_click_to_play_copy = 2131428352;

        public static final int recorder_click_to_record = 2131428353;

        public static final int recorder_click_to_stop = 2131428354;

        public static final int recorder_confirm_give_up_video = 2131428355;

        public static final int recorder_create_video_thumb_error = 2131428356;

        public static final int recorder_min_time_limit = 2131428357;

        public static final int recorder_no_support_video_player = 2131428358;

        public static final int recorder_ok = 2131429409;

        public static final int recorder_other_app_used_camera = 2131428359;

        public static final int recorder_picture = 2131428360;

        public static final int recorder_record_video_failed = 2131428361;

        public static final int recorder_redo = 2131429410;

        public static final int recorder_video = 2131428362;

        public static final int rectangle = 2131428363;

        public static final int rectangular_pyramid = 2131428364;

        public static final int register_btn_send_code = 2131428365;

        public static final int register_check_code_btn_text = 2131428366;

        public static final int register_checkcode_error_hint = 2131428367;

        public static final int register_checkcode_hint = 2131428368;

        public static final int register_complete = 2131428369;

        public static final int register_confirm_pwd_err_hint = 2131428370;

        public static final int register_confirm_pwd_hint = 2131428371;

        public static final int register_emailregister = 2131428372;

        public static final int register_enteremail = 2131428373;

        public static final int register_entermobile = 2131428374;

        public static final int register_entersendmsgcode = 2131428375;

        public static final int register_et_cfmpwd = 2131428376;

        public static final int register_et_email_error = 2131428377;

        public static final int register_et_email_hint = 2131428378;

        public static final int register_et_phonenum = 2131428379;

        public static final int register_et_pwd = 2131428380;

        public static final int register_et_validate_code = 2131428381;

        public static final int register_mobileregister = 2131428382;

        public static final int register_pwd_err_hint = 2131428383;

        public static final int register_pwd_hint = 2131428384;

        public static final int register_send_checkcode_suc = 2131428385;

        public static final int register_setting_pwd = 2131428386;

        public static final int register_suc_do_login = 2131428387;

        public static final int register_suc_loading = 2131428388;

        public static final int register_title_statement = 2131428389;

        public static final int register_tv = 2131428390;

        public static final int register_tv_account = 2131428391;

        public static final int register_tv_cfmpwd = 2131428392;

        public static final int register_tv_clause = 2131428393;

        public static final int register_tv_clause_content = 2131428394;

        public static final int register_tv_license_agreement = 2131428395;

        public static final int register_tv_loading = 2131428396;

        public static final int register_tv_next = 2131428397;

        public static final int register_tv_prompt1 = 2131428398;

        public static final int register_tv_title = 2131428399;

        public static final int register_tv_title_email = 2131428400;

        public static final int register_unkown_error = 2131428401;

        public static final int register_validate_code = 2131428402;

        public static final int regular_hexagon = 2131428403;

        public static final int regular_pentagon = 2131428404;

        public static final int remark_fold = 2131428405;

        public static final int remark_notes = 2131429037;

        public static final int remark_unfold = 2131428978;

        public static final int rename = 2131429411;

        public static final int reset_pwd_btn_reset = 2131428406;

        public static final int reset_pwd_btn_reset_complete = 2131428407;

        public static final int reset_pwd_email_meet_trouble = 2131428408;

        public static final int reset_pwd_email_resent = 2131428409;

        public static final int reset_pwd_phone_meet_trouble = 2131428410;

        public static final int reset_pwd_phone_resent = 2131428411;

        public static final int reset_pwd_phone_suc_btn = 2131428412;

        public static final int reset_pwd_phone_timer = 2131428413;

        public static final int reset_pwd_send_email_hint = 2131428414;

        public static final int reset_pwd_send_phone_hint = 2131428415;

        public static final int retrieve_accountfail = 2131428416;

        public static final int retrieve_completedresetemailpwd = 2131428417;

        public static final int retrieve_enteraccount = 2131428418;

        public static final int retrieve_modifysuccess_format = 2131428419;

        public static final int retrieve_receieveemailfail = 2131428420;

        public static final int retrieve_resendemail = 2131428421;

        public static final int retrieve_resetemailpwd = 2131428422;

        public static final int retrieve_sendemailto = 2131428423;

        public static final int retrieve_success = 2131428424;

        public static final int review = 2131428425;

        public static final int rhombus = 2131428426;

        public static final int right_angled_isosceles_triangle = 2131428427;

        public static final int right_angled_triangle = 2131428428;

        public static final int right_trapezoid = 2131428429;

        public static final int right_triangle = 2131428430;

        public static final int roster_all = 2131428431;

        public static final int roster_bit = 2131428432;

        public static final int roster_bit2 = 2131428433;

        public static final int roster_bit3 = 2131428434;

        public static final int roster_bit4 = 2131428435;

        public static final int roster_cancelall = 2131428436;

        public static final int roster_cancelgroupleader = 2131428437;

        public static final int roster_etc = 2131428438;

        public static final int roster_flower_get = 2131428439;

        public static final int roster_freestylemsg = 2131428440;

        public static final int roster_groupleader = 2131428441;

        public static final int roster_offline = 2131428442;

        public static final int roster_online = 2131428443;

        public static final int roster_online_first = 2131428444;

        public static final int roster_rank_name = 2131428445;

        public static final int roster_rank_no = 2131428446;

        public static final int roster_selall = 2131428447;

        public static final int roster_seltext = 2131428448;

        public static final int roster_sendflower = 2131428449;

        public static final int roster_text = 2131428450;

        public static final int round = 2131428451;

        public static final int ruler = 2131428452;

        public static final int save_sound_record = 2131428453;

        public static final int screen_figurecard_resourseless = 2131428454;

        public static final int screen_figurecard_search_resourseless = 2131428455;

        public static final int screen_newwrod_resourseless = 2131428456;

        public static final int screen_newwrod_search_resourseless = 2131428457;

        public static final int screen_projection_version_too_low = 2131428458;

        public static final int screen_readingobject_resourseless = 2131428459;

        public static final int screen_readingobject_search_resourseless = 2131428460;

        public static final int screen_vocabulary_resourseless = 2131428461;

        public static final int screen_vocabulary_search_resourseless = 2131428462;

        public static final int search = 2131428463;

        public static final int search_audio = 2131428464;

        public static final int search_image = 2131428465;

        public static final int search_ppt = 2131428466;

        public static final int search_ppt_bg = 2131428467;

        public static final int search_res = 2131428468;

        public static final int search_subject_common = 2131428469;

        public static final int search_subject_physics = 2131428470;

        public static final int search_subject_science = 2131428471;

        public static final int search_vedio = 2131428472;

        public static final int searching = 2131428473;

        public static final int sec_15 = 2131428474;

        public static final int sec_30 = 2131428475;

        public static final int sector = 2131428476;

        public static final int seemoresubjecttool_expandfigurecard = 2131428477;

        public static final int select_video = 2131428478;

        public static final int send_desktop_shortcut = 2131428479;

        public static final int send_desktop_shortcut_duplicate = 2131428480;

        public static final int send_desktop_shortcut_success = 2131428481;

        public static final int send_task = 2131428482;

        public static final int sending_an_exercise = 2131428483;

        public static final int sending_an_exercise_failed = 2131428484;

        public static final int sending_an_exercise_succeeds = 2131428485;

        public static final int setting_about_app = 2131428486;

        public static final int setting_app_update = 2131428487;

        public static final int setting_display_option = 2131428488;

        public static final int setting_display_option_disenable = 2131428489;

        public static final int setting_display_option_enable = 2131428490;

        public static final int setting_multiple_hd = 2131428491;

        public static final int setting_multiple_language = 2131428492;

        public static final int setting_saving_power_mode = 2131428493;

        public static final int setting_tool = 2131428494;

        public static final int setting_tv_network_prompt = 2131428495;

        public static final int setting_uploading_log = 2131428496;

        public static final int setting_uploading_log_fail = 2131428497;

        public static final int share_cancel = 2131428498;

        public static final int share_failed = 2131428499;

        public static final int share_google_uninstalled = 2131428500;

        public static final int share_param_error = 2131428501;

        public static final int share_qq_content = 2131428502;

        public static final int share_qq_uninstalled_warn;

        public static final int share_qzone_content = 2131428504;

        public static final int share_success = 2131428505;

        public static final int share_weibo_content = 2131428506;

        public static final int share_weixin_circle_content = 2131428507;

        public static final int share_weixin_content = 2131428508;

        public static final int share_weixin_title = 2131428509;

        public static final int share_weixin_uninstalled_warn;

        public static final int shortcut_laser = 2131428511;

        public static final int shortcut_laser_after_open_tip = 2131428512;

        public static final int shortcut_laser_close_tip = 2131428513;

        public static final int shortcut_laser_have_a_try_tip = 2131428514;

        public static final int shortcut_laser_longclik_and_rock_tips = 2131428515;

        public static final int shortcut_laser_open_tip = 2131428516;

        public static final int shortcut_laser_touch_tips = 2131428517;

        public static final int sidebar_101_course = 2131428518;

        public static final int sidebar_about = 2131428519;

        public static final int sidebar_clean_cache = 2131428520;

        public static final int sidebar_click_to_disconnect = 2131428521;

        public static final int sidebar_click_to_login = 2131428522;

        public static final int sidebar_feedback = 2131428523;

        public static final int sidebar_power_saving_mode = 2131428524;

        public static final int sidebar_qr_code = 2131428525;

        public static final int sidebar_setting = 2131428526;

        public static final int sidebar_update = 2131428527;

        public static final int simulation_clock = 2131428528;

        public static final int slide_memu_new_flag = 2131428529;

        public static final int slide_memu_online_service = 2131428530;

        public static final int sphere = 2131428533;

        public static final int square = 2131428534;

        public static final int start_service_download = 2131428535;

        public static final int stop_play_land = 2131428536;

        public static final int subject_figurecard_searchemptytips = 2131428537;

        public static final int subject_tools = 2131428538;

        public static final int subject_tools_copy = 2131428539;

        public static final int subject_vobaculary_searchemptytips = 2131428540;

        public static final int subjecttool_calc = 2131428541;

        public static final int switch_special_wifi = 2131428542;

        public static final int tapered = 2131428543;

        public static final int teacher_say_please = 2131428544;

        public static final int teacher_tools = 2131428545;

        public static final int terms_of_user = 2131429038;

        public static final int text_begin = 2131428546;

        public static final int text_tip3 = 2131428547;

        public static final int text_word_ocr = 2131428548;

        public static final int third_login_google_text = 2131429337;

        public static final int third_login_network_err = 2131428549;

        public static final int third_login_pearson = 2131430044;

        public static final int third_login_qq = 2131428979;

        public static final int third_login_request_list_failed = 2131428550;

        public static final int third_login_wechat = 2131428551;

        public static final int third_login_weibo = 2131428552;

        public static final int third_party_login = 2131428553;

        public static final int thirdlogin_auth_success = 2131428554;

        public static final int thirdlogin_gzjyc_result_parse_failed = 2131428555;

        public static final int thirdlogin_gzjyc_title_login = 2131428556;

        public static final int thirdlogin_login_failed = 2131428557;

        public static final int thirdlogin_param_error;

        public static final int thirdlogin_platform_facebook = 2131429039;

        public static final int thirdlogin_platform_google = 2131429040;

        public static final int thirdlogin_platform_gzjyc = 2131428559;

        public static final int thirdlogin_platform_net_dragon = 2131428560;

        public static final int thirdlogin_platform_pearson_account = 2131429041;

        public static final int thirdlogin_platform_qq_account = 2131428561;

        public static final int thirdlogin_platform_sina_weibo = 2131428562;

        public static final int thirdlogin_platform_tencent_qq = 2131428980;

        public static final int thirdlogin_platform_tencent_qq_zone = 2131428563;

        public static final int thirdlogin_platform_wechat_account = 2131428564;

        public static final int thirdlogin_platform_wei_xin = 2131428565;

        public static final int thirdlogin_platform_wei_xin_circle = 2131428566;

        public static final int thirdlogin_platform_weibo_account = 2131428567;

        public static final int thirdlogin_tokenparse_failed;

        public static final int thirdlogin_uclogin_cancel = 2131428569;

        public static final int thirdlogin_uclogin_failed = 2131428570;

        public static final int thirid_login_expand_more = 2131428571;

        public static final int thirid_login_more_login = 2131428572;

        public static final int three_dimensional_geometry = 2131428573;

        public static final int thumb_list = 2131428574;

        public static final int toast_Command_execution_success = 2131428575;

        public static final int toast_add_pic_fail = 2131428576;

        public static final int toast_already_close_blackboard = 2131428577;

        public static final int toast_already_close_calculator = 2131428578;

        public static final int toast_already_close_spotlight = 2131428579;

        public static final int toast_already_open_blackboard = 2131428580;

        public static final int toast_already_open_calculator = 2131428581;

        public static final int toast_already_open_links = 2131428582;

        public static final int toast_already_open_sound_record = 2131428583;

        public static final int toast_already_open_spotlight = 2131428584;

        public static final int toast_camera_wrong_permission = 2131428585;

        public static final int toast_cant_open_system_setting = 2131428586;

        public static final int toast_cant_use_magnify = 2131428587;

        public static final int toast_close_black_screen = 2131428588;

        public static final int toast_close_brush = 2131428589;

        public static final int toast_close_laser_pen = 2131428590;

        public static final int toast_close_magnify_area = 2131428591;

        public static final int toast_close_word = 2131428592;

        public static final int toast_commiting = 2131428593;

        public static final int toast_deleteing = 2131428594;

        public static final int toast_feedback_fail = 2131428595;

        public static final int toast_feedback_photo_err = 2131428596;

        public static final int toast_feedback_success = 2131428597;

        public static final int toast_first_page = 2131428598;

        public static final int toast_get_image_from_album_fail = 2131428599;

        public static final int toast_head_select_fail = 2131428600;

        public static final int toast_language_set_prompt = 2131428601;

        public static final int toast_last_page = 2131428602;

        public static final int toast_linkinfo_no_avaliable = 2131428603;

        public static final int toast_login_success = 2131428604;

        public static final int toast_magnify_area = 2131428605;

        public static final int toast_memory_end = 2131428606;

        public static final int toast_modify_head_fail = 2131428607;

        public static final int toast_momory_low = 2131428608;

        public static final int toast_net_can_not_connection = 2131428609;

        public static final int toast_net_not_on_same_lan = 2131428610;

        public static final int toast_nickname_cannot_empty = 2131428611;

        public static final int toast_nickname_failure = 2131428612;

        public static final int toast_nickname_toolong_modify_fail = 2131428613;

        public static final int toast_nickname_unchange = 2131428614;

        public static final int toast_no_audio_permission = 2131428615;

        public static final int toast_no_install_app = 2131428616;

        public static final int toast_no_install_support_software = 2131428617;

        public static final int toast_no_photo_permission = 2131428618;

        public static final int toast_no_qrcode_permission = 2131428619;

        public static final int toast_no_read_photo_permission = 2131428620;

        public static final int toast_no_student_left = 2131428621;

        public static final int toast_no_student_right = 2131428622;

        public static final int toast_no_tools = 2131428623;

        public static final int toast_no_training = 2131428624;

        public static final int toast_no_update = 2131428625;

        public static final int toast_no_update_log = 2131428626;

        public static final int toast_not_support_language = 2131428627;

        public static final int toast_notwork_disable = 2131428628;

        public static final int toast_open_brush = 2131428629;

        public static final int toast_open_laser_pen = 2131428630;

        public static final int toast_open_links = 2131428631;

        public static final int toast_opening_black_screen = 2131428632;

        public static final int toast_play_over = 2131428633;

        public static final int toast_playing = 2131428634;

        public static final int toast_please_add_ppt = 2131428635;

        public static final int toast_please_play_ppt = 2131428636;

        public static final int toast_please_select_delete_record = 2131428637;

        public static final int toast_please_update_app = 2131428638;

        public static final int toast_please_update_transfer_ppt = 2131428639;

        public static final int toast_power_saving_mode_open = 2131428640;

        public static final int toast_refreshing = 2131428641;

        public static final int toast_refuse_delete = 2131428642;

        public static final int toast_reset_pwd_success = 2131428643;

        public static final int toast_save_fail = 2131428644;

        public static final int toast_save_success = 2131428645;

        public static final int toast_share_warning = 2131428646;

        public static final int toast_sync_success = 2131428647;

        public static final int toast_sync_tool_fail = 2131428648;

        public static final int toast_ths_you_feedback = 2131428649;

        public static final int toast_tool_laser_not_allowed_hint = 2131428650;

        public static final int toast_tool_open = 2131428651;

        public static final int toast_unable_show_tool_for_no_server = 2131428652;

        public static final int toast_unable_show_tool_for_system_version = 2131428653;

        public static final int toast_update_tip = 2131428654;

        public static final int toast_upload_success = 2131428655;

        public static final int toast_without_record_device = 2131428656;

        public static final int tool_abacus = 2131428657;

        public static final int tool_accelerate = 2131428658;

        public static final int tool_airmouse = 2131428659;

        public static final int tool_area_comparison = 2131428660;

        public static final int tool_assign_homework = 2131428661;

        public static final int tool_axial_symmetry = 2131428662;

        public static final int tool_baike = 2131428663;

        public static final int tool_black_board = 2131428664;

        public static final int tool_bullet_screen = 2131428665;

        public static final int tool_calculator = 2131428666;

        public static final int tool_central_angle = 2131428667;

        public static final int tool_central_symmetry = 2131428668;

        public static final int tool_charged_particle_movement = 2131428669;

        public static final int tool_circle_area = 2131428670;

        public static final int tool_circle_radius = 2131428671;

        public static final int tool_circle_rotate = 2131428672;

        public static final int tool_circle_translation = 2131428673;

        public static final int tool_circular_cylinder_volume = 2131428674;

        public static final int tool_circumference_angle = 2131428675;

        public static final int tool_class_summary = 2131428676;

        public static final int tool_close = 2131428677;

        public static final int tool_close_black_board = 2131428678;

        public static final int tool_collision_tool = 2131428679;

        public static final int tool_common_tools = 2131428680;

        public static final int tool_common_tools_copy = 2131428681;

        public static final int tool_counter = 2131428682;

        public static final int tool_displacement_tool = 2131428683;

        public static final int tool_drainage = 2131428684;

        public static final int tool_draw_circuits = 2131428685;

        public static final int tool_echo = 2131428686;

        public static final int tool_elastic_potential_energy = 2131428687;

        public static final int tool_electrostatic_force = 2131428688;

        public static final int tool_flotage_tool = 2131428689;

        public static final int tool_formation_waves = 2131428690;

        public static final int tool_fraction = 2131428691;

        public static final int tool_galilean_obliquity = 2131428692;

        public static final int tool_graphic_stability = 2131428693;

        public static final int tool_group_class_event = 2131428694;

        public static final int tool_homothetic_tool = 2131428695;

        public static final int tool_kinetic_energy = 2131428696;

        public static final int tool_lever_balance = 2131428697;

        public static final int tool_lever_balance_rule = 2131428698;

        public static final int tool_light_polarization = 2131428699;

        public static final int tool_light_reflection = 2131428700;

        public static final int tool_light_refraction = 2131428701;

        public static final int tool_line_circle_position = 2131428702;

        public static final int tool_linear_programming = 2131428703;

        public static final int tool_local_ppt = 2131428704;

        public static final int tool_lottery = 2131428705;

        public static final int tool_magnetic_ampere_force = 2131428706;

        public static final int tool_magnetic_sensor_line = 2131428707;

        public static final int tool_magnifying_glass = 2131428708;

        public static final int tool_meeting_problem = 2131428709;

        public static final int tool_micrometer_caliper = 2131428710;

        public static final int tool_mindMap = 2131428711;

        public static final int tool_momentum_conservation_law = 2131428712;

        public static final int tool_number_axis_tool = 2131428713;

        public static final int tool_number_pairs_tool = 2131428714;

        public static final int tool_palindrome = 2131428715;

        public static final int tool_paly = 2131428716;

        public static final int tool_parabola_tool = 2131428717;

        public static final int tool_parallel_line_segment = 2131428718;

        public static final int tool_parallel_lines = 2131428719;

        public static final int tool_personal_network_disk = 2131428720;

        public static final int tool_pick_cards = 2131428721;

        public static final int tool_pinyin_spelling = 2131428722;

        public static final int tool_point_circle_position = 2131428723;

        public static final int tool_polar_coordinate = 2131428724;

        public static final int tool_ppt_control_center = 2131428725;

        public static final int tool_quick_transfer_video = 2131428726;

        public static final int tool_quick_transfer_word = 2131428727;

        public static final int tool_rec_area = 2131428728;

        public static final int tool_resultant_force = 2131428729;

        public static final int tool_roster = 2131428730;

        public static final int tool_rotation_index = 2131428731;

        public static final int tool_screen_exam = 2131428732;

        public static final int tool_screen_live = 2131428733;

        public static final int tool_shortest_path = 2131428734;

        public static final int tool_sliding_friction_force = 2131428735;

        public static final int tool_solid_restore = 2131428736;

        public static final int tool_sound_record = 2131428737;

        public static final int tool_spotlight = 2131428738;

        public static final int tool_spotlight_circle = 2131428739;

        public static final int tool_spotlight_off = 2131428740;

        public static final int tool_spotlight_on = 2131428741;

        public static final int tool_spotlight_rect = 2131428742;

        public static final int tool_statistical_chart = 2131428743;

        public static final int tool_string_oscillator = 2131428744;

        public static final int tool_superposition_principle = 2131428745;

        public static final int tool_suspending_method = 2131428746;

        public static final int tool_total_reflection = 2131428747;

        public static final int tool_tower_block = 2131428748;

        public static final int tool_tv_ai = 2131428749;

        public static final int tool_tv_black_screen = 2131428750;

        public static final int tool_tv_brush = 2131428751;

        public static final int tool_tv_encourage = 2131428752;

        public static final int tool_tv_laser_pen = 2131428753;

        public static final int tool_tv_local_course = 2131428754;

        public static final int tool_tv_quick_transfer_course = 2131428755;

        public static final int tool_tv_quick_transfer_file = 2131428756;

        public static final int tool_tv_quick_transfer_pic = 2131428757;

        public static final int tool_tv_quick_transfer_ppt = 2131428758;

        public static final int tool_two_slit_interference = 2131428759;

        public static final int tool_wave_diffraction = 2131428760;

        public static final int tool_wave_superposition = 2131428761;

        public static final int tool_wirelessmouse = 2131428762;

        public static final int tool_word_card = 2131428763;

        public static final int tool_zoom_out = 2131428764;

        public static final int tools_put_screen = 2131428765;

        public static final int transferppt_cancel_all_tasks = 2131428766;

        public static final int transferppt_cancel_upload = 2131428767;

        public static final int transferppt_check_all = 2131428768;

        public static final int transferppt_clear_all = 2131428769;

        public static final int transferppt_do_delete = 2131428770;

        public static final int transferppt_do_delete1 = 2131428771;

        public static final int transferppt_do_delete2 = 2131428772;

        public static final int transferppt_empty = 2131428773;

        public static final int transferppt_file_existed = 2131428774;

        public static final int transferppt_file_not_exist = 2131428775;

        public static final int transferppt_file_uploading = 2131428776;

        public static final int transferppt_in_15_mins = 2131428777;

        public static final int transferppt_in_month = 2131428778;

        public static final int transferppt_in_season = 2131428779;

        public static final int transferppt_in_week = 2131428780;

        public static final int transferppt_more_early = 2131428781;

        public static final int transferppt_onloading = 2131428782;

        public static final int transferppt_out_of_space_mobile = 2131428783;

        public static final int transferppt_out_of_space_pc = 2131428784;

        public static final int transferppt_pc_uploding = 2131428785;

        public static final int transferppt_retry = 2131428786;

        public static final int transferppt_search_empty = 2131428787;

        public static final int transferppt_search_history = 2131428788;

        public static final int transferppt_search_not_found = 2131428789;

        public static final int transferppt_today = 2131428790;

        public static final int transferppt_traffic_detail = 2131428791;

        public static final int transferppt_traffic_detail2 = 2131428792;

        public static final int transferppt_traffic_notice = 2131428793;

        public static final int transferppt_uncheck_all = 2131428794;

        public static final int transferppt_upload_again = 2131428795;

        public static final int transferppt_upload_failed = 2131428796;

        public static final int transferppt_upload_success = 2131428797;

        public static final int transferppt_wait_upload = 2131428798;

        public static final int transferppt_yesterday = 2131428799;

        public static final int triangular_pyramid = 2131428800;

        public static final int tv_can_be_connected = 2131428801;

        public static final int tv_rename_title_example = 2131428802;

        public static final int tv_reset = 2131428803;

        public static final int tv_unbale_to_connect = 2131428804;

        public static final int txt_page1_h1 = 2131428805;

        public static final int txt_page1_h2_1 = 2131428806;

        public static final int txt_page1_h2_2 = 2131428807;

        public static final int txt_page2_h1 = 2131428808;

        public static final int txt_page2_h2_1 = 2131428809;

        public static final int txt_page2_h2_2 = 2131428810;

        public static final int txt_page3_h1 = 2131428811;

        public static final int txt_page3_h2_1 = 2131428812;

        public static final int txt_page3_h2_2 = 2131428813;

        public static final int txt_page4_h1 = 2131428814;

        public static final int txt_page4_h2_1 = 2131428815;

        public static final int txt_page4_h2_2 = 2131428816;

        public static final int txt_page5_h1 = 2131428817;

        public static final int txt_page5_h2_1 = 2131428818;

        public static final int uc_component_account_not_exist = 2131428819;

        public static final int uc_component_account_or_passwd_error = 2131428820;

        public static final int uc_component_mobile_has_register = 2131428821;

        public static final int uc_component_password_not_correct = 2131428822;

        public static final int uc_component_sms_expired = 2131428823;

        public static final int uc_component_sms_invalid = 2131428824;

        public static final int uc_component_sms_send_failure = 2131428825;

        public static final int umeng_example_home_btn_plus = 2131429810;

        public static final int umeng_socialize_cancel_btn_str = 2131429823;

        public static final int umeng_socialize_comment = 2131429824;

        public static final int umeng_socialize_content_hint = 2131429826;

        public static final int umeng_socialize_female = 2131430049;

        public static final int umeng_socialize_friends = 2131429827;

        public static final int umeng_socialize_mail = 2131430050;

        public static final int umeng_socialize_male = 2131430051;

        public static final int umeng_socialize_near_At = 2131429834;

        public static final int umeng_socialize_send_btn_str = 2131429837;

        public static final int umeng_socialize_share = 2131429838;

        public static final int umeng_socialize_sina = 2131430052;

        public static final int umeng_socialize_sms = 2131430053;

        public static final int umeng_socialize_text_add_custom_platform = 2131429840;

        public static final int umeng_socialize_text_alipay_key = 2131430054;

        public static final int umeng_socialize_text_dingding_key = 2131430055;

        public static final int umeng_socialize_text_douban_key = 2131429844;

        public static final int umeng_socialize_text_dropbox_key = 2131430056;

        public static final int umeng_socialize_text_evernote_key = 2131430057;

        public static final int umeng_socialize_text_facebook_key;

        public static final int umeng_socialize_text_facebookmessager_key = 2131430059;

        public static final int umeng_socialize_text_flickr_key = 2131430060;

        public static final int umeng_socialize_text_foursquare_key = 2131430061;

        public static final int umeng_socialize_text_googleplus_key;

        public static final int umeng_socialize_text_instagram_key = 2131430063;

        public static final int umeng_socialize_text_kakao_key = 2131430064;

        public static final int umeng_socialize_text_laiwangdynamic_key = 2131430065;

        public static final int umeng_socialize_text_line_key = 2131430066;

        public static final int umeng_socialize_text_linkedin_key = 2131430067;

        public static final int umeng_socialize_text_more_key = 2131430068;

        public static final int umeng_socialize_text_pinterest_key = 2131430069;

        public static final int umeng_socialize_text_pocket_key = 2131430070;

        public static final int umeng_socialize_text_qq_key;

        public static final int umeng_socialize_text_qq_zone_key;

        public static final int umeng_socialize_text_renren_key = 2131429850;

        public static final int umeng_socialize_text_sina_key;

        public static final int umeng_socialize_text_tencent_key = 2131429852;

        public static final int umeng_socialize_text_tumblr_key = 2131430071;

        public static final int umeng_socialize_text_twitter_key = 2131430072;

        public static final int umeng_socialize_text_vkontakte_key = 2131430073;

        public static final int umeng_socialize_text_waitting_share = 2131429865;

        public static final int umeng_socialize_text_weixin_circle_key = 2131429870;

        public static final int umeng_socialize_text_weixin_fav_key = 2131430074;

        public static final int umeng_socialize_text_weixin_key;

        public static final int umeng_socialize_text_wenxin_fav = 2131430075;

        public static final int umeng_socialize_text_whatsapp_key = 2131430076;

        public static final int umeng_socialize_text_ydnote_key = 2131430077;

        public static final int umeng_socialize_text_yixin_key = 2131430078;

        public static final int umeng_socialize_text_yixincircle_key = 2131430079;

        public static final int unconnect_pc = 2131428826;

        public static final int unpack_resources = 2131428827;

        public static final int up_classmyshared = 2131428828;

        public static final int up_earnpoints = 2131428829;

        public static final int update_complete = 2131428830;

        public static final int updating = 2131428831;

        public static final int upload = 2131428832;

        public static final int user_data_collect_collect_plan = 2131428833;

        public static final int user_data_collect_dialog_content = 2131428834;

        public static final int user_data_collect_exit_plan = 2131428835;

        public static final int user_data_collect_give_up = 2131428836;

        public static final int user_data_collect_give_up_tip = 2131428837;

        public static final int user_data_collect_invite_you_join_collect_plan = 2131428838;

        public static final int user_data_collect_join = 2131428839;

        public static final int user_data_collect_join_plan = 2131428840;

        public static final int user_data_collect_understant_detail_info = 2131428841;

        public static final int user_data_collect_worknet_request_fail = 2131428842;

        public static final int user_data_collect_worknet_request_fail_tip = 2131428843;

        public static final int user_info_save_failed = 2131428844;

        public static final int user_photo_saving = 2131428845;

        public static final int userhome_btn_change_sculpture = 2131428846;

        public static final int userhome_btn_continue = 2131428847;

        public static final int userhome_btn_quit_account = 2131428848;

        public static final int userhome_et_nickname = 2131428849;

        public static final int userhome_person_info = 2131428850;

        public static final int userhome_tv = 2131428851;

        public static final int userhome_tv_edit_usernick = 2131428852;

        public static final int userhome_tv_head_sculpture = 2131428853;

        public static final int userhome_tv_nickname = 2131428854;

        public static final int userhome_tv_nickname2 = 2131428855;

        public static final int userhome_tv_save = 2131428856;

        public static final int version_default = 2131430081;

        public static final int version_shanxi = 2131430082;

        public static final int version_switch_dialog_text = 2131428857;

        public static final int version_switch_title = 2131428858;

        public static final int version_too_low_tip = 2131428859;

        public static final int vice_screen = 2131428860;

        public static final int video = 2131428861;

        public static final int video_auto = 2131428862;

        public static final int video_close = 2131428863;

        public static final int video_duration_longer_than_10_min = 2131428864;

        public static final int video_duration_too_long = 2131428865;

        public static final int video_duration_too_short = 2131428866;

        public static final int video_exist = 2131428867;

        public static final int video_fail = 2131428868;

        public static final int video_no_exist = 2131428869;

        public static final int video_open = 2131428870;

        public static final int video_pause = 2131428871;

        public static final int video_playing = 2131428872;

        public static final int video_quick_rotate_text = 2131428873;

        public static final int video_review = 2131428874;

        public static final int video_stop = 2131428875;

        public static final int videostream_about = 2131428876;

        public static final int videostream_select = 2131428877;

        public static final int videostream_set = 2131428878;

        public static final int videostream_start = 2131428879;

        public static final int videostream_stop = 2131428880;

        public static final int videostream_tips = 2131428881;

        public static final int voice_assistant_check_hint_content = 2131428882;

        public static final int voice_assistant_check_network = 2131428883;

        public static final int voice_assistant_close_ai_content = 2131428884;

        public static final int voice_assistant_close_ai_title = 2131428885;

        public static final int voice_assistant_close_assistant = 2131428886;

        public static final int voice_assistant_emety_voice = 2131428887;

        public static final int voice_assistant_error_system_time = 2131428888;

        public static final int voice_assistant_error_unknow = 2131428889;

        public static final int voice_assistant_go_setting = 2131428890;

        public static final int voice_assistant_help = 2131428891;

        public static final int voice_assistant_hint_ask = 2131428892;

        public static final int voice_assistant_hint_assistant_error = 2131428893;

        public static final int voice_assistant_hint_atmosphere_helper = 2131428894;

        public static final int voice_assistant_hint_atmosphere_helper_sub = 2131428895;

        public static final int voice_assistant_hint_class_assist = 2131428896;

        public static final int voice_assistant_hint_class_assist_sub = 2131428897;

        public static final int voice_assistant_hint_knows_everything = 2131428898;

        public static final int voice_assistant_hint_knows_everything_sub = 2131428899;

        public static final int voice_assistant_hint_network_error = 2131428900;

        public static final int voice_assistant_hint_open_tools = 2131428901;

        public static final int voice_assistant_hint_press_speak = 2131428902;

        public static final int voice_assistant_hint_speak_please = 2131428903;

        public static final int voice_assistant_hint_tools_use = 2131428904;

        public static final int voice_assistant_hint_tools_use_sub = 2131428905;

        public static final int voice_assistant_hint_you_may_say = 2131428906;

        public static final int voice_assistant_max = 2131428907;

        public static final int voice_assistant_max_already = 2131428908;

        public static final int voice_assistant_min = 2131428909;

        public static final int voice_assistant_min_already = 2131428910;

        public static final int voice_assistant_pc_closing = 2131428911;

        public static final int voice_assistant_press_to_speak = 2131428912;

        public static final int voice_assistant_release_finger_cancel_send = 2131428913;

        public static final int voice_assistant_release_to_end = 2131428914;

        public static final int voice_assistant_server_error = 2131428915;

        public static final int voice_assistant_setting = 2131428916;

        public static final int voice_assistant_setting_min = 2131428917;

        public static final int voice_assistant_setting_min_time = 2131428918;

        public static final int voice_assistant_slip_finger_cancel_send = 2131428919;

        public static final int voice_assistant_step_quick_use = 2131428920;

        public static final int voice_assistant_step_quick_use_content = 2131428921;

        public static final int voice_assistant_step_voice_command = 2131428922;

        public static final int voice_assistant_step_voice_command_content = 2131428923;

        public static final int voice_assistant_take_up = 2131428924;

        public static final int voice_assistant_tap_to_edit = 2131428925;

        public static final int voice_assistant_triangle = 2131428926;

        public static final int voice_assistant_try_again_lager = 2131428927;

        public static final int voice_assistant_voice_feedback = 2131428928;

        public static final int voice_assistant_voice_input_error = 2131428929;

        public static final int voice_assistant_voice_parse_error = 2131428930;

        public static final int vr_common_no_correct_record = 2131428931;

        public static final int vr_common_no_down_record = 2131428932;

        public static final int vr_common_no_look_record = 2131428933;

        public static final int vr_common_no_network = 2131428934;

        public static final int vr_common_no_page_record = 2131428935;

        public static final int vr_common_no_resource = 2131428936;

        public static final int vr_common_no_search_record = 2131428937;

        public static final int vr_in_loading = 2131428938;

        public static final int vr_resource = 2131428939;

        public static final int vr_resource_load_error = 2131428940;

        public static final int vr_resource_nomore = 2131428941;

        public static final int vr_unsupport_zip_player = 2131428942;

        public static final int web_im_guide_content = 2131428944;

        public static final int webshell_nologon = 2131428945;

        public static final int wireless_mouse_double_slide = 2131428946;

        public static final int wireless_mouse_get_it = 2131428947;

        public static final int wireless_mouse_single_click = 2131428948;

        public static final int wireless_mouse_single_slide = 2131428949;

        public static final int wireless_mouse_title = 2131428950;

        public static final int wireless_mouse_vibrate_feedback = 2131428951;

        // These ids are assigned at class initialization, so they are not compile-time constants.
        static {
            share_qq_uninstalled_warn = 2131428503;
            share_weixin_uninstalled_warn = 2131428510;
            thirdlogin_param_error = 2131428558;
            thirdlogin_tokenparse_failed = 2131428568;
            umeng_socialize_text_facebook_key = 2131430058;
            umeng_socialize_text_googleplus_key = 2131430062;
            umeng_socialize_text_qq_key = 2131429848;
            umeng_socialize_text_qq_zone_key = 2131429849;
            umeng_socialize_text_sina_key = 2131429851;
            umeng_socialize_text_weixin_key = 2131429871;
        }

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class style {
        public static final int ACPLDialog = 2131361987;

        public static final int SwitchButtonMD = 2131362192;

        public static final int SwitchButtonStyleMD = 2131362194;

        public static final int Theme_UMDefault = 2131362310;

        public static final int Theme_UMDialog = 2131362311;

        public static final int umeng_socialize_action_bar_item_im = 2131362528;

        public static final int umeng_socialize_action_bar_item_tv = 2131362529;

        public static final int umeng_socialize_action_bar_itemlayout = 2131362530;

        public static final int umeng_socialize_divider = 2131362533;

        public static final int umeng_socialize_edit_padding = 2131362534;

        public static final int umeng_socialize_list_item = 2131362535;

        public static final int umeng_socialize_popup_dialog = 2131362536;

        public style() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class styleable {
        public static final int[] LottieAnimationView = {2130772542, 2130772543, 2130772544, 2130772545, 2130772546, 2130772547, 2130772548, 2130772549, 2130772550, 2130772551, 2130772552, 2130772553};

        public static final int LottieAnimationView_lottie_autoPlay = 3;

        public static final int LottieAnimationView_lottie_colorFilter = 10;

        public static final int LottieAnimationView_lottie_enableMergePathsForKitKatAndAbove = 9;

        public static final int LottieAnimationView_lottie_fileName = 0;

        public static final int LottieAnimationView_lottie_imageAssetsFolder = 7;

        public static final int LottieAnimationView_lottie_loop = 4;

        public static final int LottieAnimationView_lottie_progress = 8;

        public static final int LottieAnimationView_lottie_rawRes = 1;

        public static final int LottieAnimationView_lottie_repeatCount = 6;

        public static final int LottieAnimationView_lottie_repeatMode = 5;

        public static final int LottieAnimationView_lottie_scale = 11;

        public static final int LottieAnimationView_lottie_url = 2;

        public static final int[] PptSwitchButton = {2130772623, 2130772624, 2130772625, 2130772626, 2130772627, 2130772628, 2130772629, 2130772630, 2130772631, 2130772632, 2130772633, 2130772634, 2130772635, 2130772636, 2130772637, 2130772638, 2130772639};

        public static final int PptSwitchButton_kswAnimationDuration = 15;

        public static final int PptSwitchButton_kswBackColor = 12;

        public static final int PptSwitchButton_kswBackDrawable = 11;

        public static final int PptSwitchButton_kswBackMeasureRatio = 14;

        public static final int PptSwitchButton_kswBackRadius = 10;

        public static final int PptSwitchButton_kswFadeBack = 13;

        public static final int PptSwitchButton_kswThumbColor = 1;

        public static final int PptSwitchButton_kswThumbDrawable = 0;

        public static final int PptSwitchButton_kswThumbHeight = 8;

        public static final int PptSwitchButton_kswThumbMargin = 2;

        public static final int PptSwitchButton_kswThumbMarginBottom = 4;

        public static final int PptSwitchButton_kswThumbMarginLeft = 5;

        public static final int PptSwitchButton_kswThumbMarginRight = 6;

        public static final int PptSwitchButton_kswThumbMarginTop = 3;

        public static final int PptSwitchButton_kswThumbRadius = 9;

        public static final int PptSwitchButton_kswThumbWidth = 7;

        public static final int PptSwitchButton_kswTintColor = 16;

        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
