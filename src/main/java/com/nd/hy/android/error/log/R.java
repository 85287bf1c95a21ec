package com.nd.hy.android.error.log;

public final class R {

    public R() {}

    public static final class string {
        public string() {
        }

        public static final int plt_elg_china_mobile = 0x7f0b0a74;
        public static final int plt_elg_china_telecom = 0x7f0b0a75;
        public static final int plt_elg_china_unicom = 0x7f0b0a76;
        public static final int plt_elg_error_desc_address_not_exit = 0x7f0b0a77;
        public static final int plt_elg_error_desc_connect_fail = 0x7f0b0a78;
        public static final int plt_elg_error_desc_file_no_found = 0x7f0b0a79;
        public static final int plt_elg_error_desc_other = 0x7f0b0a7a;
        public static final int plt_elg_error_desc_play_fail = 0x7f0b0a7b;
        public static final int plt_elg_error_desc_resource_connect_timeout = 0x7f0b0a7c;
        public static final int plt_elg_error_desc_resource_content_type_check_fail = 0x7f0b0a7d;
        public static final int plt_elg_error_desc_resource_content_unknown_host = 0x7f0b0a7e;
        public static final int plt_elg_error_desc_resource_malformed_url = 0x7f0b0a7f;
        public static final int plt_elg_error_desc_resource_read_data_fail = 0x7f0b0a80;
        public static final int plt_elg_error_desc_resource_read_timeout = 0x7f0b0a81;
        public static final int plt_elg_error_desc_resource_response_code_error = 0x7f0b0a82;
    }
}
