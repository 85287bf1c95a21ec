/*
 * Carries one brightness int in a package-private field, read through getBrightness.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class BrightnessEvent {

    int brightness;

    public BrightnessEvent(int brightness){
        this.brightness=brightness;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public int getBrightness(){
        return brightness;
    }
}
