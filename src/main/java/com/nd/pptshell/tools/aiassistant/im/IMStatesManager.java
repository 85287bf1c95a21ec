/*
 * Groups three enums that give each message state, row type and content type a fixed int code, in
 * the 200s, 300s and 100s. Messages and the adapter store and compare these codes through getValue
 * rather than the constants, so the codes must stay distinct within each enum.
 */
package com.nd.pptshell.tools.aiassistant.im;

import com.nd.sdp.imapp.fix.Hack;

public class IMStatesManager {

    public IMStatesManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public enum IMMessageState {
        SUCCESS(200),
        FAILED(201),
        WAIT(202);
        private int value;

        IMMessageState(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * These codes also serve as RecyclerView view types. A new constant needs a matching branch in
     * the adapter's onCreateViewHolder.
     */
    public enum IMMessageUIType {
        SEND(300),
        RECEIVE(301),
        HINT(302),
        TITLE(303);
        private int value;

        IMMessageUIType(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum IMMessageType {
        TEXT(100),
        VOICE(101);
        private int value;

        IMMessageType(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return value;
        }
    }
}
