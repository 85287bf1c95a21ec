/*
 * Declares two permission strings in the nested permission class: one under this app's package and
 * the platform READ_EXTERNAL_STORAGE. Neither constructor does anything at run time.
 */
package com.nd.smartcan.appfactory.demo;

import com.nd.sdp.imapp.fix.Hack;

public final class Manifest {
    public Manifest() {
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }
    public static final class permission {
        public permission() {
            if(Boolean.FALSE){
                System.out.println(Hack.class);
            }
        }
        public static final String C2D_MESSAGE = "com.nd.ppt3d.permission.C2D_MESSAGE";
        public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";
    }
}
