package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class ShowHomeSlidingMemuEvent {
    public ShowHomeSlidingMemuEvent(){
        // Explicit super() only calls Object's constructor, same as the implicit call.
        super();
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
