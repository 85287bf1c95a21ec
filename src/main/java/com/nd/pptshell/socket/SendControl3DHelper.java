/*
 * Sends 3D-model control messages under major ACTION_CONTROL and minor CONTROL_M2P_3D, with a
 * PPTShellControl3DOrder ordinal at the start of the payload. Move coordinates arrive in one of
 * two ways. They can come as a ready-made byte array, or one point at a time through
 * addCoordinate. addCoordinate buffers points in a shared ByteArrayOutputStream and flushes
 * through the no-argument sendControl3DMoveOrder once ten points have built up. Fewer points stay
 * pending until that no-argument send is called directly.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControl3DOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.socket.impl.oldproto.SocketHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SendControl3DHelper extends BaseSendOrderHelper {
    /**
     * Pending move points, 8 bytes each (x then y as floats). The no-argument
     * sendControl3DMoveOrder drains and resets this buffer.
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    public SendControl3DHelper(SocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void sendControl3DOrder(PPTShellControl3DOrder order) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_3D.ordinal());
        // The padding is only the 4-byte order ordinal. The size field is then fixed at 16,
        // whereas the move methods set it to the padding length.
        byte[] cmd = ByteUtil.int2Byte(order.ordinal());
        mPackage.setPadding(cmd);
        mPackage.setSize(16);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendControl3DMoveOrder(byte[] coords) {
        // Each point is 8 bytes, so an array whose length is not a multiple of 8 is dropped
        // without any message. An empty array passes the check and sends a point count of 0.
        if (coords != null && coords.length % 8 == 0) {
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_3D.ordinal());
            byte[] cmd = ByteUtil.int2Byte(PPTShellControl3DOrder.MOVE.ordinal());
            byte[] num = ByteUtil.int2Byte(coords.length / 8);
            // Layout is command (4 bytes), point count (4 bytes), then the coordinates. For
            // example, 3 points are 24 bytes, so the count is 3 and the padding is 32 bytes.
            byte[] padding = new byte[coords.length + 8];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(num, 0, padding, 4, 4);
            System.arraycopy(coords, 0, padding, 8, coords.length);
            mPackage.setPadding(padding);
            mPackage.setSize(padding.length);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    public void sendControl3DMoveOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_3D.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControl3DOrder.MOVE.ordinal());
        // The buffer is copied and reset before sending, so points added afterwards start a new
        // batch. An empty buffer still sends count 0 with 8 bytes of padding.
        byte[] data = baos.toByteArray();
        byte[] num = ByteUtil.int2Byte(data.length / 8);
        baos.reset();
        byte[] padding = new byte[data.length + 8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(num, 0, padding, 4, 4);
        System.arraycopy(data, 0, padding, 8, data.length);
        mPackage.setPadding(padding);
        mPackage.setSize(padding.length);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Batch size in points; at 8 bytes per point, addCoordinate flushes when the buffer reaches 80
     * bytes.
     */
    private final int MAX_COORD_NUM = 10;

    public void addCoordinate(float x, float y) {
        try {
            baos.write(ByteUtil.float2Byte(x));
            baos.write(ByteUtil.float2Byte(y));
            // Each call adds exactly 8 bytes and a flush empties the buffer. The length therefore
            // steps 8, 16 … 80 and cannot skip past the equality check.
            if (baos.toByteArray().length == MAX_COORD_NUM * 8) {
                sendControl3DMoveOrder();
            }
        } catch (IOException e) {
            // The catch is needed because OutputStream.write(byte[]) declares IOException;
            // failures are only printed.
            e.printStackTrace();
        }
    }

    public void close() {
        if (baos != null) {
            try {
                // Closing a ByteArrayOutputStream has no effect, so the buffer and any pending
                // points stay usable afterwards.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
