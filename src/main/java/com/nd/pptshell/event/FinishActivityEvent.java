/*
 * Names an Activity subclass to finish, and the constructor rejects null with a RuntimeException,
 * so the field is non-null immediately after construction.
 */
package com.nd.pptshell.event;

import android.app.Activity;

import com.nd.sdp.imapp.fix.Hack;

public class FinishActivityEvent {
    public Class<? extends Activity> activityClass;

    public FinishActivityEvent(Class<? extends Activity> activityClass) {
        if(activityClass == null){
            throw new RuntimeException("activityClass must not be null.");
        }
        this.activityClass = activityClass;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
