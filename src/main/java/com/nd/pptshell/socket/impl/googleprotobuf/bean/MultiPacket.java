/*
 * Holds the chunks of one message that arrives split into several packets, together with the CRC,
 * packet count and timestamp that describe the whole set. The constructor stores the first chunk
 * and sizes the array from packetCount. Later chunks go in through putPacket, which also records
 * the newest index.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.bean;

import android.support.annotation.NonNull;

import com.google.protobuf.ByteString;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;

public class MultiPacket {

    private ByteString[] packets;

    private long dataCrc;

    private int packetCount;

    private int packetIndex;

    private long timestamp;

    public MultiPacket(@NonNull ByteString packet, long dataCrc, int packetCount, int packetIndex, long timestamp) {
        // packetCount must be at least 1, or storing the first chunk in slot 0 throws
        // ArrayIndexOutOfBoundsException; unfilled slots stay null.
        this.packets = new ByteString[packetCount];
        this.packets[0] = packet;
        this.dataCrc = dataCrc;
        this.packetCount = packetCount;
        this.packetIndex = packetIndex;
        this.timestamp = timestamp;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ByteString[] getPackets() {
        return packets;
    }

    public void putPacket(int index, ByteString packet) {
        // Indexes are 1-based: putPacket(3, p) fills slot 2, and an index of 0 or above
        // packetCount throws.
        this.packets[index - 1] = packet;
        this.packetIndex = index;
    }

    public long getDataCrc() {
        return dataCrc;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public int getPacketIndex() {
        return packetIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public String toString() {
        return "MultiPacket{" +
                "packets=" + Arrays.toString(packets) +
                ", dataCrc=" + dataCrc +
                ", packetCount=" + packetCount +
                ", packetIndex=" + packetIndex +
                ", timestamp=" + timestamp +
                '}';
    }
}
