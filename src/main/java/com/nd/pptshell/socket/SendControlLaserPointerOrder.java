/*
 * Gathers laser-pointer points into one shared byte buffer and sends them as LASER_MOVE packets
 * once three points have piled up; colour, width and end commands go out at once. The original
 * format stores 8 bytes per point and uses the CONTROL_M2P_LASER subtype. The V2 format adds a
 * 2-byte delay per point and uses CONTROL_M2P_LASER_V2. Both formats use the same buffer, so each
 * flush check assumes only one format has been written since the last reset. sendEndOrder flushes
 * leftover original-format points before ending. sendEndOrderV2 sends only the end command.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlLaserPointerOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class SendControlLaserPointerOrder extends BaseSendOrderHelper {
    private static final String Tag = "SendControlLaserPointerOrder";
    /**
     * Every flush reads this buffer and then resets it.
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();
    /**
     * These are points per packet: 3 × 8 = 24 bytes in the original format, and 3 × 10 = 30 bytes
     * in V2.
     */
    private final int MAX_COORD_NUM = 3;
    /**
     * This is scratch space reused for every V2 delay. write copies its contents into baos, so
     * later points can overwrite it.
     */
    private byte[] delyMsBuffer = new byte[2];

    public SendControlLaserPointerOrder(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        // Boolean.FALSE unboxes to false, so this block never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 发送更改颜色命令
     *
     * @param color 颜色
     */
    public void sendColorOrder(int color) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_LASER_V2.ordinal());

        // The payload is LASER_COLOR then the colour int, on the V2 subtype, sent at once without
        // touching the point buffer.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlLaserPointerOrder.LASER_COLOR.ordinal());
        byte[] co = ByteUtil.int2Byte(color);
        byte[] padding = new byte[cmd.length + co.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(co, 0, padding, cmd.length, co.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 发送更改线宽命令
     *
     * @param width 线宽
     */
    public void sendWidthOrder(int width) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_LASER_V2.ordinal());

        // The same layout as sendColorOrder, with LASER_WIDTH and the width int.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlLaserPointerOrder.LASER_WIDTH.ordinal());
        byte[] co = ByteUtil.int2Byte(width);
        byte[] padding = new byte[cmd.length + co.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(co, 0, padding, cmd.length, co.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 发送 c_laser_end
     */
    public void sendEndOrder() {
        // Flushes any buffered original-format points first, so they arrive before LASER_END on
        // the same subtype.
        sendMoveOrder();
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_LASER.ordinal());

        byte[] cmd = ByteUtil.int2Byte(PPTShellControlLaserPointerOrder.LASER_END.ordinal());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 发送坐标
     */
    private void sendMoveOrder() {
        byte[] data = baos.toByteArray();
        // The buffer is reset before the check, so bytes that fail it are discarded rather than
        // kept for the next flush.
        baos.reset();
        // The length must be a positive multiple of 8, one x,y float pair per point. For example,
        // 16 bytes passes as two points, but 10 bytes is dropped.
        if (data == null || data.length <= 0 || data.length % (2 * 4) != 0) {
            return;
        }
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_LASER.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlLaserPointerOrder.LASER_MOVE.ordinal());
        byte[] padding = new byte[cmd.length + data.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(data, 0, padding, cmd.length, data.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    public void addCoordinate(float x, float y) {
        try {
            baos.write(ByteUtil.float2Byte(x));
            baos.write(ByteUtil.float2Byte(y));
            // The flush happens at 24 bytes, which is 3 points. Fewer points stay buffered until
            // sendEndOrder flushes them.
            if (baos.toByteArray().length == 8 * MAX_COORD_NUM) {
                sendMoveOrder();
            }
        } catch (Exception e) {
            // A failed write is only printed, so that point is lost.
            e.printStackTrace();
        }
    }

    public void close() {
        if (baos != null) {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 【新协议：带时间信息】发送 c_laser_end
     */
    public void sendEndOrderV2() {
        // Unlike sendEndOrder, this does not flush the buffer. Remaining V2 points go out only
        // through a call to sendMoveOrderV2.
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_LASER_V2.ordinal());

        byte[] cmd = ByteUtil.int2Byte(PPTShellControlLaserPointerOrder.LASER_END.ordinal());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 【新协议：带时间信息】发送坐标
     * 协议格式：pack->data[4+N]
     * data.com = c_laser_move(4)
     * [
     * float_data.x(4)
     * float_data.y(4)
     * unsigned short_delyMs(2)
     * ]
     */
    public void sendMoveOrderV2() {
        byte[] data = baos.toByteArray();
        // As in the original format, the buffer is cleared before validation, so rejected bytes
        // are gone.
        baos.reset();
        //合法性判断: x,y坐标8字节，时间间隔2字节，总字节数必须是10的倍数
        if (data == null || data.length <= 0 || data.length % (3 * 4 - 2) != 0) {
            return;
        }

        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_LASER_V2.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlLaserPointerOrder.LASER_MOVE.ordinal());
        byte[] padding = new byte[cmd.length + data.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(data, 0, padding, cmd.length, data.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 【新协议：带时间信息】添加坐标信息
     *
     * @param x          原始x坐标
     * @param y          原始y坐标
     * @param delyMs     坐标距上一个坐标的时间间隔.毫秒
     * @param laserWidth 激光线宽
     * @param laserColor 激光颜色
     */
    public void addCoordinateV2(float x, float y, int delyMs, int laserWidth, int laserColor) {
        try {
            //x,y为float,4字节
            delyMsBuffer[0] = (byte) delyMs;
            delyMsBuffer[1] = (byte) (delyMs >> 8);
            baos.write(ByteUtil.float2Byte(x));
            baos.write(ByteUtil.float2Byte(y));
            baos.write(delyMsBuffer);

            // The flush happens exactly at 30 bytes. Because the check is an equality, a buffer
            // already past 30 does not trigger a flush here.
            if (baos.toByteArray().length == 10 * MAX_COORD_NUM) {
                sendMoveOrderV2();
                // Pending width and colour are sent right after a flush, through TalkWithServer's
                // laser helper. The flag is then cleared, so they go out once each time it is
                // raised.
                if (ConstantUtils.isLaserSetting) {
                    TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendWidthOrder(laserWidth);
                    TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendColorOrder(laserColor);
                    ConstantUtils.isLaserSetting = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 【新协议：带时间信息】添加坐标信息
     *
     * @param x          原始x坐标
     * @param y          原始y坐标
     * @param delyMs     坐标距上一个坐标的时间间隔.毫秒
     */
    public void addCoordinateV2(float x, float y, int delyMs) {
        try {
            //x,y为float,4字节
            delyMsBuffer[0] = (byte) delyMs;
            delyMsBuffer[1] = (byte) (delyMs >> 8);
            baos.write(ByteUtil.float2Byte(x));
            baos.write(ByteUtil.float2Byte(y));
            baos.write(delyMsBuffer);
            // The same encoding and 30-byte flush as the overload above, without sending pending
            // width or colour.
            if (baos.toByteArray().length == 10 * MAX_COORD_NUM) {
                sendMoveOrderV2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
