package com.nd.uc.auth2;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class attr {
        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int auth2GpvGridColor = 2130772276;
        public static final int auth2GpvLineColor = 2130772275;
        public static final int auth2GpvLineWidth = 2130772277;
        public static final int auth2GpvPasswordLength = 2130772278;
        public static final int auth2GpvPasswordTransformation = 2130772279;
        public static final int auth2GpvPasswordType = 2130772280;
        public static final int auth2GpvTextColor = 2130772273;
        public static final int auth2GpvTextSize = 2130772274;
    }

    public static final class color {
        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int auth2_half_transparent = 2131755020;
        public static final int auth2_num_background = 2131755021;
    }

    public static final class drawable {
        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int auth2_general_input_bottom_delete_normal = 2130837603;
        public static final int auth2_general_input_bottom_delete_pressed = 2130837604;
        public static final int auth2_password_delete_but_selector = 2130837605;
        public static final int auth2_password_input_panel_background_normal = 2130837606;
        public static final int auth2_password_input_panel_background_selected = 2130837607;
        public static final int auth2_password_panel_leftangle_close_but_selector = 2130837608;
        public static final int auth2_redenvelopel_close_icon_normal = 2130837609;
        public static final int auth2_redenvelopel_close_icon_pressed = 2130837610;
    }

    public static final class layout {
        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int auth2_gridpasswordview = 2130968696;
        public static final int auth2_gridpasswordview_textview = 2130968697;
        public static final int auth2_password_panel_num = 2130968698;
        public static final int auth2_passwordview_divider = 2130968699;
        public static final int auth2_set_password = 2130968700;
    }

    public static final class id {
        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int inputView = 2131821318;
        public static final int module_wallet_gridpasswordview = 2131821324;
        public static final int module_wallet_password_input_panel_num = 2131821319;
        public static final int module_wallet_password_left_close_imgbtn = 2131821322;
        public static final int module_wallet_password_panel_devideline = 2131821321;
        public static final int module_wallet_setconfirm_pass_root_view = 2131821320;
        public static final int module_wallet_setpassword_tip_tv = 2131821323;
        public static final int module_wallet_setpay_numgrid = 2131821325;
        public static final int numberPassword = 2131820690;
        public static final int textPassword = 2131820691;
        public static final int textVisiblePassword = 2131820692;
        public static final int textWebPassword = 2131820693;
    }

    public static final class string {
        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int auth2_input_password = 2131429451;
        public static final int auth2_input_password_not_equal = 2131429452;
        public static final int auth2_password_cannot_equal_with_new_password = 2131429453;
        public static final int auth2_password_correct_success = 2131429454;
        public static final int auth2_password_verify_fail = 2131429455;
        public static final int auth2_please_input_the_old_password = 2131429456;
        public static final int auth2_set_password = 2131429457;
        public static final int auth2_set_password_again = 2131429458;
    }

    public static final class style {
        public style() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int Auth2Transparent = 2131361999;
    }

    public static final class styleable {
        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public static final int[] Auth2GridPasswordView = {2130772273, 2130772274, 2130772275, 2130772276, 2130772277, 2130772278, 2130772279, 2130772280};
        public static final int Auth2GridPasswordView_auth2GpvTextColor = 0;
        public static final int Auth2GridPasswordView_auth2GpvTextSize = 1;
        public static final int Auth2GridPasswordView_auth2GpvLineColor = 2;
        public static final int Auth2GridPasswordView_auth2GpvGridColor = 3;
        public static final int Auth2GridPasswordView_auth2GpvLineWidth = 4;
        public static final int Auth2GridPasswordView_auth2GpvPasswordLength = 5;
        public static final int Auth2GridPasswordView_auth2GpvPasswordTransformation = 6;
        public static final int Auth2GridPasswordView_auth2GpvPasswordType = 7;
    }
}
