/*
 * Describes how a connection is started, as one of three LinkType values that each carry a fixed
 * int code. The static helpers convert between a code and its LinkType.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

public class StartLinkEvent {

    /**
     * The no-argument constructor leaves this at RE_CONNECT, while parseValue falls back to
     * QUICK_CONNECT.
     */
    public LinkType linkType = LinkType.RE_CONNECT;

    public StartLinkEvent() {
        // never true; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StartLinkEvent(LinkType linkType) {
        this.linkType = linkType;
    }

    public enum LinkType {
        QUICK_CONNECT(0),
        SCAN_CONNECT(1),
        RE_CONNECT(2);

        int value;

        LinkType(int value) {
            this.value = value;
            // never true; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Returns the LinkType whose code matches; any other code falls back to QUICK_CONNECT. For
     * example, 1 gives SCAN_CONNECT and 7 gives QUICK_CONNECT.
     */
    public static LinkType parseValue(int value) {
        for (LinkType type : LinkType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return LinkType.QUICK_CONNECT;
    }

    /**
     * A null linkType throws NullPointerException here, because the field is read directly.
     */
    public static int getLinkTypeValue(LinkType linkType) {
        return linkType.value;
    }
}
