/*
 * Builds and sends brush-control messages for remote drawing. Each method fills a MsgHeader with
 * major type ACTION_CONTROL and subtype CONTROL_M2P_BRUSH, puts a 4-byte command code at the start
 * of the padding followed by any argument or point data, and hands it to the base class's socket
 * helper. Stroke and eraser points go out in one of two ways. Ready lists are encoded in a
 * multi-point or an older format, chosen by ConstantUtils.isSupportMultiPointDraw. Single points
 * are added to two byte buffers that flush at five points and carry the last point into the next
 * batch. The buffers are unsynchronized instance state shared by the add and flush methods.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlBrushOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 画笔指令发送类
 */
public class SendControlBrushOrder extends BaseSendOrderHelper {

    private static final String Tag = "SendControlBrushOrder";

    /**
     * Holds pending stroke points as raw float bytes, x then y, 8 bytes per point. addCoordinate
     * fills it and the no-argument sendMoveOrder drains it.
     */
    private ByteArrayOutputStream mMoveStream = new ByteArrayOutputStream();
    /**
     * Same layout as mMoveStream but for eraser points; addEraserCoordinate fills it and the
     * no-argument sendEraserMoveOrder drains it.
     */
    private ByteArrayOutputStream mEraserStream = new ByteArrayOutputStream();

    /**
     * Point count passed to both list encoders; the buffered paths flush at the matching 40 bytes
     * (5 points × 8 bytes).
     */
    private final int MAX_COORD_NUM = 5;
    /**
     * 初始化画笔组件
     */
    public SendControlBrushOrder(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Payload is 8 bytes: the BRUSH_COLOR code in bytes 0-3 and the color int in bytes 4-7, each
     * converted with ByteUtil.int2Byte. The width and id senders below use the same layout.
     */
    public void sendColorOrder(int color) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        // Major type and subtype are sent as enum ordinals, so reordering those enum constants
        // changes the values on the wire; the brush command itself uses getValue().
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_COLOR.getValue());
        byte[] co = ByteUtil.int2Byte(color);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(co, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendWidthOrder(int width) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_WIDTH.getValue());
        byte[] co = ByteUtil.int2Byte(width);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(co, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }


    /**
     * Same 8-byte layout as sendWidthOrder, differing only in the BRUSH_ERASER_WIDTH command code.
     */
    public void sendEraserWidthOrder(int width) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_ERASER_WIDTH.getValue());
        byte[] co = ByteUtil.int2Byte(width);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(co, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Reads the global flag on every call, so changing it switches later batches between
     * BRUSH_ERASER_MOVE with the multi-point encoder and BRUSH_ERASER with the older one.
     */
    public void sendEraserMoveOrder(List<BrushPointF> points) {
        if(ConstantUtils.isSupportMultiPointDraw) {
            sendEraserMultiMoveOrder(points);
        } else {
            sendEraserOldMoveOrder(points);
        }
    }

    public void sendEraserMultiMoveOrder(List<BrushPointF> points) {
        // A null result from the encoder sends nothing; otherwise the encoded bytes follow the
        // 4-byte BRUSH_ERASER_MOVE code unchanged.
        byte[] data = BrushPointFHelper.transfer2ByteArray(points, MAX_COORD_NUM);
        if (data != null) {
            byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_ERASER_MOVE.getValue());
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    /**
     * 兼容老的移动类型
     */
    public void sendEraserOldMoveOrder(List<BrushPointF> points) {
        // Uses the older encoder, also given MAX_COORD_NUM; when it returns null no message is
        // sent.
        byte[] data = BrushPointFHelper.transfer2ByteArrayOld(points, MAX_COORD_NUM);
        if (data != null) {
            // The old eraser format uses the BRUSH_ERASER command, the same one the buffered
            // sendEraserMoveOrder sends.
            byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_ERASER.getValue());
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    /**
     * Sends only the BRUSH_ERASER_UNDO code in a 4-byte payload, with no argument.
     */
    public void executeUndoEraser() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_ERASER_UNDO.getValue());
        byte[] padding = new byte[4];
        System.arraycopy(cmd, 0, padding, 0, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendUndoOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        // Unlike the 8-byte senders, the command code array is set directly as the whole payload.
        // CLEAR, BEGIN, END, SAVE and QUIT below do the same.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.UNDO.getValue());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendClearOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.CLEAR.getValue());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendBeginOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BEGIN.getValue());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendEndOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.END.getValue());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendSaveOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.SAVE.getValue());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    public void sendQuitOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.QUIT.getValue());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Puts the id in bytes 4-7 after the BRUSH_MOVE_ID code, the same layout as the color and
     * width orders.
     */
    public void sendBrushId(int id) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_MOVE_ID.getValue());
        byte[] co = ByteUtil.int2Byte(id);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(co, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Eraser counterpart of sendBrushId, using the BRUSH_ERASE_ID code.
     */
    public void sendEraseId(int id) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_ERASE_ID.getValue());
        byte[] co = ByteUtil.int2Byte(id);
        byte[] padding = new byte[8];
        System.arraycopy(cmd, 0, padding, 0, 4);
        System.arraycopy(co, 0, padding, 4, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Same flag-based choice as sendEraserMoveOrder(List): BRUSH_MOVE_V2 with the multi-point
     * encoder when set, otherwise MOVE with the older encoder.
     */
    public void sendMoveOrder(List<BrushPointF> points) {
        if(ConstantUtils.isSupportMultiPointDraw) {
            sendMultiMoveOrder(points);
        } else {
            sendOldMoveOrder(points);
        }

    }

    public void sendMultiMoveOrder(List<BrushPointF> points) {
        byte[] data = BrushPointFHelper.transfer2ByteArray(points, MAX_COORD_NUM);
        if (data != null) {
            byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_MOVE_V2.getValue());
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    public void sendOldMoveOrder(List<BrushPointF> points) {
        byte[] data = BrushPointFHelper.transfer2ByteArrayOld(points, MAX_COORD_NUM);
        if (data != null) {
            // The old stroke format uses the MOVE command, the same code the buffered
            // sendMoveOrder() sends.
            byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.MOVE.getValue());
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    @Deprecated
    public void sendMoveOrder() {
        // The buffer is read and cleared before the checks. Data that fails them, being empty or
        // not a multiple of 8 bytes, is dropped rather than kept for the next call.
        byte[] data = mMoveStream.toByteArray();
        mMoveStream.reset();
        if (data != null && data.length > 0 && data.length % 8 == 0) {
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
            byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.MOVE.getValue());
            // -2表示断线
            if (ByteUtil.byte2Float(data, data.length - 8) != -2f && ByteUtil.byte2Float(data, data.length - 4) != -2f) {
                // When neither float of the last point is -2, that point is written back into the
                // emptied buffer, so the next batch starts where this one ended. If either is -2,
                // the buffer stays empty and the next batch begins a new line. Example: after a
                // 40-byte flush the buffer holds 8 bytes, so addCoordinate flushes again after 4
                // new points.
                byte[] saveData = new byte[8];
                System.arraycopy(data, data.length - 8, saveData, 0, 8);
                //最后两个点不为-2，则需要将其保留
                try {
                    mMoveStream.write(saveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The message carries the full data, including the retained point, so a carried point
            // is sent twice: as the last of one batch and the first of the next.
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    public void addCoordinate(float x, float y) {
        try {
            mMoveStream.write(ByteUtil.float2Byte(x));
            mMoveStream.write(ByteUtil.float2Byte(y));
            // Each call adds 8 bytes and a flush leaves 0 or 8, so the length steps by 8 and lands
            // exactly on 40. A shorter tail batch goes out only when sendMoveOrder() is called
            // directly.
            if (mMoveStream.toByteArray().length == 40) { // 5 coordinate(x,y)
                sendMoveOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Eraser version of the buffered sendMoveOrder(). It does the same read-and-reset and the same
     * carry-over of a last point that is not -2, but sends under BRUSH_ERASER.
     */
    public void sendEraserMoveOrder() {
        byte[] data = mEraserStream.toByteArray();
        mEraserStream.reset();
        if (data != null && data.length > 0 && data.length % 8 == 0) {
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_BRUSH.ordinal());
            byte[] cmd = ByteUtil.int2Byte(PPTShellControlBrushOrder.BRUSH_ERASER.getValue());
            // -2表示断线
            if (ByteUtil.byte2Float(data, data.length - 8) != -2f && ByteUtil.byte2Float(data, data.length - 4) != -2f) {
                byte[] saveData = new byte[8];
                System.arraycopy(data, data.length - 8, saveData, 0, 8);
                try {
                    mEraserStream.write(saveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    public void addEraserCoordinate(float x, float y) {
        try {
            mEraserStream.write(ByteUtil.float2Byte(x));
            mEraserStream.write(ByteUtil.float2Byte(y));
            // Same 40-byte threshold as addCoordinate, tracked separately on the eraser buffer.
            if (mEraserStream.toByteArray().length == 40) { // 5 coordinate(x,y)
                sendEraserMoveOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes both buffers. Closing a ByteArrayOutputStream has no effect on its contents or use,
     * so later add or send calls still work on the same buffers.
     */
    public void close() {
        if (mMoveStream != null) {
            try {
                mMoveStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (mEraserStream != null) {
            try {
                mEraserStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
