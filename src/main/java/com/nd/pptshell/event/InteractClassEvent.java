/*
 * Value object made of two ints and a byte array, whose equality and hashing are based on
 * contents, so events with identical payloads compare equal.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

/**
 * 深棕课堂指令
 */
public class InteractClassEvent {
    public int type;
    public int cmd;
    public byte[] padding;

    public InteractClassEvent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass() rather than instanceof, so an instance of a subclass never equals an
        // instance of this class.
        if (o == null || getClass() != o.getClass()) return false;

        InteractClassEvent that = (InteractClassEvent) o;

        if (type != that.type) return false;
        if (cmd != that.cmd) return false;
        // Arrays.equals compares the arrays element by element and treats two null arrays as
        // equal.
        return Arrays.equals(padding, that.padding);
    }

    @Override
    public int hashCode() {
        int result = type;
        result = 31 * result + cmd;
        // Arrays.hashCode returns 0 for a null array, which keeps the hash consistent with equals.
        result = 31 * result + Arrays.hashCode(padding);
        return result;
    }
}
