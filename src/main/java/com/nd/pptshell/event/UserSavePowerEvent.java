/*
 * Holds a package-private power-saving flag, read through getSavePower; the constructor always
 * replaces its true default.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class UserSavePowerEvent {
    boolean savepower=true;

    public UserSavePowerEvent(boolean savepower){
         this.savepower=savepower;
         if (Boolean.FALSE) {
             System.out.println(Hack.class);
         }
     }

    public boolean getSavePower(){
        return this.savepower;
    }
}
