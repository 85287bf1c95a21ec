package com.nd.uc.authentication;

import com.nd.sdp.imapp.fix.Hack;

public final class R {

    public final static class array {

        public static final int error_code_message = 0x7f0d0006;

        public static final int error_code_string = 0x7f0d0007;
        public static final int status_code_values = 0x7f0d000f;

        public array() {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

    }


    public R() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }
}
