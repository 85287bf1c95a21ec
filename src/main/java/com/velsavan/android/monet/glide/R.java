package com.velsavan.android.monet.glide;

public final class R {
    public R() {
    }


    public static final class id {
        public static final int monet_ext_glide_tag_id = 2131820568;

        public id() {
        }
    }
}
