package com.google.android.gms.plus;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class drawable {
        public static final int ic_plusone_medium_off_client = 2130838912;
        public static final int ic_plusone_small_off_client = 2130838913;
        public static final int ic_plusone_standard_off_client = 2130838914;
        public static final int ic_plusone_tall_off_client = 2130838915;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
