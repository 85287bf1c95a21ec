package com.nd.hy.framework.plugin;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class layout {
        public static final int plugin_context = 2130969088;
        public static final int plugin_dialog_container = 2130969089;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int fr_dialog = 2131822333;
        public static final int fr_entry = 2131822332;
        public static final int srl_size = 2131822331;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class style {
        public static final int FramePluginDefaultDialog = 2131362156;

        public style() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
