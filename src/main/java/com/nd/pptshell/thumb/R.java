package com.nd.pptshell.thumb;

public final class R {
    public R() {
    }

    public static final class id {
        public static final int fl_container = 2131821639;
        public static final int iv_loading_view = 2131822554;
        public static final int imageview = 2131822553;
        public static final int tv_index = 2131822360;

        public id() {
        }
    }

    public static final class drawable {
        public static final int thumbnail_bg_index_normal = 2130840151;
        public static final int thumbnail_bg_index_selected = 2130840152;
        public static final int thumbnail_bg_index_selector = 2130840153;
        public static final int thumbnail_horizontal_border_normal = 2130840154;
        public static final int thumbnail_horizontal_border_selected = 2130840155;
        public static final int thumbnail_horizontal_border_selector = 2130840156;
        public static final int thumbnail_vertical_border_normal = 2130840157;
        public static final int thumbnail_vertical_border_selected = 2130840158;
        public static final int thumbnail_vertical_border_selector = 2130840159;

        public drawable() {
        }
    }

    public static final class layout {
        public static final int thumbnail_view = 2130969173;

        public layout() {
        }
    }
}
