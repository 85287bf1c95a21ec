/*
 * Sends blackboard control messages under major ACTION_CONTROL and minor CONTROL_M2P_WHITE_BOARD.
 * Simple commands go through the getBlackboardMsg overloads, which pack one, two or three ints
 * into the padding. The PPTShellBlackboardOrder value comes first, followed by its arguments such
 * as page number, mode, colour or width. Brush strokes take one of two routes. sendMoveOrder(List)
 * converts a point list with BrushPointFHelper, choosing the V2 or the older format by
 * ConstantUtils.isSupportMultiPointDraw. The deprecated addCoordinate and sendMoveOrder() pair
 * instead buffers raw points in a shared stream and resends each batch's last point at the start
 * of the next batch.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellBlackboardOrder;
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

public class SendControlBlackboardOrder extends BaseSendOrderHelper {
    private final static String Tag = "SendControlBrushOrder";

    public SendControlBlackboardOrder(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds the routing header used by the blackboard messages; the caller supplies the padding.
     */
    private MsgHeader getBlackboardMsgHeader() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_WHITE_BOARD.ordinal());
        return mPackage;
    }

    private MsgHeader getBlackboardMsg(int level3command) {
        MsgHeader mPackage = getBlackboardMsgHeader();
        byte[] level3byte = ByteUtil.int2Byte(level3command);
        // A single command gives a 4-byte padding holding only the command value.
        byte[] padding = new byte[4];
        System.arraycopy(level3byte, 0, padding, 0, 4);
        mPackage.setPadding(padding);
        return mPackage;
    }

    private MsgHeader getBlackboardMsg(int level3command, int level4command) {
        MsgHeader mPackage = getBlackboardMsgHeader();
        byte[] level3byte = ByteUtil.int2Byte(level3command);
        byte[] level4byte = ByteUtil.int2Byte(level4command);
        // Command at offset 0 and one argument at offset 4. For example, appending page 3 sends
        // BLACKBOARD_APPENDPAGE followed by 3.
        byte[] padding = new byte[8];
        System.arraycopy(level3byte, 0, padding, 0, 4);
        System.arraycopy(level4byte, 0, padding, 4, 4);

        mPackage.setPadding(padding);
        return mPackage;
    }

    private MsgHeader getBlackboardMsg(int level3command, int level4command, int level5command) {
        MsgHeader mPackage = getBlackboardMsgHeader();
        byte[] level3byte = ByteUtil.int2Byte(level3command);
        byte[] level4byte = ByteUtil.int2Byte(level4command);
        byte[] level5byte = ByteUtil.int2Byte(level5command);
        // Command followed by two arguments at offsets 4 and 8; sendModeOrder passes the page
        // number first and the mode second.
        byte[] padding = new byte[12];
        System.arraycopy(level3byte, 0, padding, 0, 4);
        System.arraycopy(level4byte, 0, padding, 4, 4);
        System.arraycopy(level5byte, 0, padding, 8, 4);

        mPackage.setPadding(padding);
        return mPackage;
    }

    /**
     * 黑板打开
     */
    public void sendOpen() {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_OPEN.getValue()));
    }

    /**
     * 黑板关闭
     */
    public void sendClose() {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_CLOSE.getValue()));
    }

    /**
     * 黑板添加页
     *
     * @param pageNum int
     */
    public void sendAddOrder(int pageNum) {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_APPENDPAGE.getValue(), pageNum));
    }

    /**
     * 黑板移除页
     *
     * @param pageNum int
     */
    public void sendRemoveOrder(int pageNum) {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_REMOVE_PAGE.getValue(), pageNum));
    }

    /**
     * 黑板下一页
     */
    public void sendNextOrder() {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_NEXTPAGE.getValue()));
    }

    /**
     * 黑板前一页
     */
    public void sendPreOrder() {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_PREVIOUSPAGE.getValue()));
    }

    /**
     * 黑板模式切换
     *
     * @param pageNum 页码
     * @param mode    模式
     */
    public void sendModeOrder(int pageNum, int mode) {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_PAGE_INFO_MODE.getValue(), pageNum, mode));
    }

    /**
     * 黑板切换颜色
     *
     * @param color int
     */
    public void sendColorOrder(int color) {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_BRUSH_COLOR.getValue(), color));
    }

    /**
     * 黑板切换宽度
     *
     * @param width int
     */
    public void sendWidthOrder(int width) {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_BRUSH_WIDTH.getValue(), width));
    }

    /**
     * 擦除
     */
    public void sendClearOrder() {
        mSocketHelper.sendOrder(getBlackboardMsg(PPTShellBlackboardOrder.BLACKBOARD_BRUSH_CLR.getValue()));
    }

    /**
     * 黑板手指跟随
     *
     * @param points 点集合
     */
    public void sendMoveOrder(List<BrushPointF> points) {
        // The flag picks the payload format: V2 through transfer2ByteArray, otherwise the older
        // format through transfer2ByteArrayOld. Both receive the same list and the same point
        // limit.
        if (ConstantUtils.isSupportMultiPointDraw) {
            sendMultiMoveOrder(points);
        } else {
            sendOldMoveOrder(points);
        }
    }

    /**
     * Point limit passed to both BrushPointFHelper conversions. The deprecated buffer path also
     * flushes at 5 points (40 bytes) but uses its own literal for it.
     */
    private final int MAX_COORD_NUM = 5;

    /**
     * 黑板手指跟随
     *
     * @param points 点集合
     */
    public void sendMultiMoveOrder(List<BrushPointF> points) {
        // A null conversion result means nothing is sent. Otherwise the padding is the V2 command
        // code followed directly by the converted bytes.
        byte[] data = BrushPointFHelper.transfer2ByteArray(points, MAX_COORD_NUM);
        if (data != null) {
            byte[] cmd = ByteUtil.int2Byte(PPTShellBlackboardOrder.BLACKBOARD_BRUSH_MOVE_V2.getValue());
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            MsgHeader mPackage = getBlackboardMsgHeader();
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    public void sendOldMoveOrder(List<BrushPointF> points) {
        byte[] data = BrushPointFHelper.transfer2ByteArrayOld(points, MAX_COORD_NUM);
        if (data != null) {
            byte[] cmd = ByteUtil.int2Byte(PPTShellBlackboardOrder.BLACKBOARD_BRUSH_MOVE.getValue());
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            // Builds the same routing that getBlackboardMsgHeader returns, written out inline.
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_WHITE_BOARD.ordinal());
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    /**
     * Pending raw points for the deprecated path, 8 bytes each as x then y floats. It may already
     * hold the previous batch's last point.
     */
    private ByteArrayOutputStream baos = new ByteArrayOutputStream();

    /**
     * 承接addCoordinate函数，在调用addCoordinate函数集合中的数据达到一定数量后调用
     */
    @Deprecated
    public void sendMoveOrder() {
        // The data is read and the buffer reset before the carry-over step. The point written back
        // below therefore becomes the only content of the fresh buffer.
        byte[] data = baos.toByteArray();
        baos.reset();
        if (null != data && data.length > 0 && data.length % 8 == 0) {//黑板移动
            MsgHeader mPackage = getBlackboardMsgHeader();
            byte[] cmd = ByteUtil.int2Byte(PPTShellBlackboardOrder.BLACKBOARD_BRUSH_MOVE.getValue());
            //如果是-2则不保存，否则需要保存该数据
            if (ByteUtil.byte2Float(data, data.length - 8) != -2f && ByteUtil.byte2Float(data, data.length - 4) != -2f) {
                // The last point is carried over only when neither its x nor its y is -2. For
                // example, after 5 points are sent the last one is re-buffered, so the next flush
                // comes after 4 more addCoordinate calls.
                byte[] saveData = new byte[8];
                System.arraycopy(data, data.length - 8, saveData, 0, 8);
                try {
                    baos.write(saveData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Padding is the BRUSH_MOVE command followed by the raw points, including any point
            // carried over from the previous batch.
            byte[] padding = new byte[data.length + 4];
            System.arraycopy(cmd, 0, padding, 0, 4);
            System.arraycopy(data, 0, padding, 4, data.length);
            mPackage.setPadding(padding);
            mSocketHelper.sendOrder(mPackage);
        }
    }

    /**
     * 收集坐标
     *
     * @param x float
     * @param y float
     */
    public void addCoordinate(float x, float y) {
        byte[] xBytes = ByteUtil.float2Byte(x);
        byte[] yBytes = ByteUtil.float2Byte(y);
        try {
            baos.write(xBytes);
            baos.write(yBytes);
            // 40 bytes is five points. After a carry-over the buffer starts at 8 bytes, so later
            // flushes take only four new points. The equality check cannot be overshot, because
            // each call adds exactly 8 bytes.
            if (baos.toByteArray().length == 40) {
                sendMoveOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if (baos != null) {
            try {
                // Closing a ByteArrayOutputStream has no effect, so buffered points remain and
                // later calls still work.
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
