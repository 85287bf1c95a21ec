/*
 * Holds the Mode enum, whose only two values are Single and Multiple; the enclosing class keeps no
 * state.
 */
package com.nd.vrstore.common.opensource.swipelayout.util;

import com.nd.sdp.imapp.fix.Hack;

public class Attributes {

    public Attributes() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public enum Mode {
        Single,
        Multiple;

        Mode() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
