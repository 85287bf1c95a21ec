/*
 * Adds no events of its own; it only hands its Context to BaseDataHelper so the shared helpers are
 * available.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

public class AirMouseDataHelper extends BaseDataHelper {

    public AirMouseDataHelper(Context mContext) {
        super(mContext);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
