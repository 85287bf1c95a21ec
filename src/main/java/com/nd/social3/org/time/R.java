package com.nd.social3.org.time;

public final class R {
    public static final class id {
        public static final int org_lb_current_uid_update = 2131820582;
    }
}
