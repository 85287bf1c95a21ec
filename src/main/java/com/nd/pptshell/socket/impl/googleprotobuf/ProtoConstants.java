/*
 * Holds shared int codes and version numbers for the socket protocol, plus a process-wide counter
 * that hands out sequence ids.
 */
package com.nd.pptshell.socket.impl.googleprotobuf;

import com.nd.sdp.imapp.fix.Hack;

public class ProtoConstants {
    public ProtoConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final int HRT = 0x000000ff;
    /**
     * Equals HRT with bit 28 set (0x10000000). CTSF_ACK and PTSF_ACK instead set bit 31 on CTSF
     * and PTSF, which makes them negative ints.
     */
    public static final int HRT_ACK = 0x100000ff;
    public static final int CREG = 0x00000010;
    /**
     * Each ...RES code is its request code plus one; for example, CREG 0x10 is answered with 0x11.
     */
    public static final int CREGRES = 0x00000011;
    public static final int CUNREG = 0x00000012;
    public static final int CUNREGRES = 0x00000013;
    public static final int PREG = 0x00000020;
    public static final int PREGRES = 0x00000021;
    public static final int PUNREG = 0x00000022;
    public static final int PUNREGRES = 0x00000023;
    public static final int CTSF = 0x00000030;
    public static final int PTSF = 0x00000031;
    public static final int CTSF_ACK = 0x80000030;
    public static final int PTSF_ACK = 0x80000031;
    public static final int CDIS = 0x00000040;
    public static final int PDIS = 0x00000041;
    public static final int CST = 0x00000050;
    public static final int PST = 0x00000051;
    public final static int PPTSHELLTYPE = 2;
    public final static int CONTROLLERTYPE = 3;
    public final static int VERSION = 1;

    private static int SEQID = 0;
    /**
     * Pre-increment with no locking: the first call returns 1, and after Integer.MAX_VALUE the
     * counter wraps to Integer.MIN_VALUE.
     */
    public static int getSeqId() {
        return ++SEQID;
    }
}
