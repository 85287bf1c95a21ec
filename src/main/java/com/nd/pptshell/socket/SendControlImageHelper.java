/*
 * Builds picture-control command packets and hands them to the SocketHelper given at construction.
 * Every packet here has major type ACTION_CONTROL. Its subtype picks the image, image-brush or
 * image-modify channel. Its padding starts with a command value, followed by that command's
 * arguments. Most methods that name a picture append the name with a NUL terminator and then
 * fixed-width int or float fields. Most of those go through the private varargs builder, which
 * checks the name and sends with sendOrderWithNoBlock; the other methods build and send their own
 * packets with sendOrder. Several overrides send nothing and return false.
 */
package com.nd.pptshell.socket;

import android.graphics.PointF;

import com.nd.pptshell.bean.RectangleF;
import com.nd.pptshell.order.PPTShellControlImageBrushOrder;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlQuickTransferActionOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.impl.oldproto.SocketHelper;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@Deprecated
public class SendControlImageHelper extends ASendControlImageHelper {
    private static final String Tag = "SendControlImageHelper";

    /**
     * The helper is passed to the superclass, and every send method here reads it back as
     * mSocketHelper.
     */
    public SendControlImageHelper(SocketHelper mSocketHelper) {
        super(mSocketHelper);
        // Boolean.FALSE unboxes to false, so this block never runs; it only makes the class refer
        // to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 发送open命令
     *
     * @param fileName 图片名称
     */
    @Override
    public void sendOpenImageOrder(String fileName) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        // Enum ordinals are the values put on the wire throughout this class, so reordering
        // constants in these order enums changes what the receiver decodes.
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());

        // The payload is the OPEN command followed directly by the name's bytes in the platform
        // default charset, with no NUL terminator, unlike the rect overload. fileName must be
        // non-null because getBytes is called on it.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlImageOrder.OPEN.ordinal());
        byte[] data = fileName.getBytes();
        byte[] padding = new byte[cmd.length + data.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(data, 0, padding, cmd.length, data.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 发送控制图片命令
     *
     * @param order 图片控制命令
     */
    @Override
    public void sendControlImageOrder(PPTShellControlImageOrder order) {
        Log.i(Tag, "sendControlImageOrder--->order=" + order.ordinal());
        // Only the command value is sent as padding, with no picture name, on the plain image
        // subtype.
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());
        byte[] cmd = ByteUtil.int2Byte(order.ordinal());
        mPackage.setPadding(cmd);
        mSocketHelper.sendOrder(mPackage);
    }

    @Override
    public void requestQuickTransferPermission(int currentPPTPage) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());

        // The payload is INSERT_ENABLE followed by currentPPTPage as an int, back to back.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlImageOrder.INSERT_ENABLE.ordinal());
        byte[] dataBatchIndex = ByteUtil.int2Byte(currentPPTPage);
        byte[] padding = new byte[cmd.length + dataBatchIndex.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(dataBatchIndex, 0, padding, cmd.length, dataBatchIndex.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 发送open命令，比普通的插入图片增加了rect属性
     */
    @Override
    public void sendOpenImageOrder(String flieName, RectangleF rect) {
        Log.i(Tag, "sendOpenImageOrder flieName=" + flieName + " rect:" + rect);
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());

        byte[] cmd = ByteUtil.int2Byte(PPTShellControlImageOrder.OPEN.ordinal());
        // The NUL terminator ends the variable-length name, and the four floats follow it at fixed
        // 4-byte steps. For "img.jpg" the name takes 8 bytes, so the floats start at cmd.length +
        // 8.
        byte[] flieNameData = (flieName + "\0").getBytes();
        int flieNameDataLength = flieNameData.length;
        // The sixteen extra bytes hold four floats, each taken as the first 4 bytes of float2Byte.
        // rect must be non-null.
        byte[] padding = new byte[cmd.length + flieNameDataLength + 4 * 4];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(flieNameData, 0, padding, cmd.length, flieNameDataLength);
        System.arraycopy(ByteUtil.float2Byte(rect.x), 0, padding, cmd.length + flieNameDataLength, 4);
        System.arraycopy(ByteUtil.float2Byte(rect.y), 0, padding, cmd.length + flieNameDataLength + 4, 4);
        System.arraycopy(ByteUtil.float2Byte(rect.width), 0, padding, cmd.length + flieNameDataLength + 8, 4);
        // The fourth field is heightWidthRatio rather than a height, at offset +12 after the name.
        System.arraycopy(ByteUtil.float2Byte(rect.heightWidthRatio), 0, padding, cmd.length + flieNameDataLength + 12, 4);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * This sends nothing and returns false. sendUndoMinimize, the three mode switches and
     * sendRankingResult below behave the same way.
     */
    @Override
    public boolean sendClose() {
        return false;
    }

    @Override
    public boolean sendUndoMinimize() {
        return false;
    }

    @Override
    public boolean sendToSingleMode(String fileName) {
        return false;
    }

    @Override
    public boolean sendToSwitchMode(String fileName) {
        return false;
    }

    @Override
    public boolean sendToMultMode() {
        return false;
    }

    @Override
    public boolean sendRankingResult(String flieName, Enum rankingResult) {
        return false;
    }

    @Override
    public boolean sendBrushOpen(String fileName) {
        // Brush open, close and clear carry only the command and the NUL-terminated name on the
        // image-brush subtype. They return false without sending when fileName is null or empty.
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH, PPTShellControlImageBrushOrder.OPEN.ordinal(), fileName);
    }

    @Override
    public boolean sendBrushColor(String flieName, int color) {
        // Colour and width changes send nothing and return false.
        return false;
    }

    @Override
    public boolean sendBrushWidth(String flieName, int width) {
        return false;
    }

    @Override
    public boolean sendBrushClose(String fileName) {
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH, PPTShellControlImageBrushOrder.CLOSE.ordinal(), fileName);
    }

    @Override
    public boolean sendBrushClear(String fileName) {
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH, PPTShellControlImageBrushOrder.CLR.ordinal(), fileName);
    }

    @Override
    public boolean sendBrushMove(String fileName, PointF start, PointF to) {
        // start.x, start.y, to.x and to.y are appended as floats after the name. Both points must
        // be non-null, because their fields are read before the builder checks the name.
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH, PPTShellControlImageBrushOrder.MOVE.ordinal(), fileName, ByteUtil.float2Byte(start.x), ByteUtil.float2Byte(start.y), ByteUtil.float2Byte(to.x), ByteUtil.float2Byte(to.y));
    }

    /**
     * 发送坐标
     *
     * @param fileName 图片名称
     * @param points   坐标点
     * @param type     命令值
     */
    @Override
    public void sendMoveOrder(String fileName, List<BrushPointF> points, int type) {
        // A null name or a null or empty point list returns without sending, and the caller gets
        // no signal.
        if (fileName == null || points == null || points.isEmpty()) {
            return;
        }
        // BrushPointFHelper serializes the points. A null result also means nothing is sent.
        byte[] data = BrushPointFHelper.transfer2ByteArray(points, 5);
        if (data == null) {
            return;
        }
        // The layout is the caller's type value, then the NUL-terminated name, then the encoded
        // points. type is sent as given rather than as an enum ordinal.
        byte[] cmd = ByteUtil.int2Byte(type);
        byte[] fileBytes = (fileName + "\0").getBytes();
        int fileNameLen = fileBytes.length;
        byte[] padding = new byte[cmd.length + fileNameLen + data.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(fileBytes, 0, padding, cmd.length, fileNameLen);
        System.arraycopy(data, 0, padding, cmd.length + fileNameLen, data.length);
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        // This uses the brush subtype and is sent with sendOrder, whereas the varargs builder uses
        // sendOrderWithNoBlock.
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH.ordinal());
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * 发送控制图片命令
     *
     * @param subOrder  Action对应的子命令
     * @param order     命令值
     * @param fileName  图片名称
     * @param addedDate 附加数据(多数附加数据为float转成byte[])
     * @return 参数是否有效并已发送
     */
    private boolean sendControlImageOrder(PPTShellControlOrder subOrder, int order, String fileName, byte[]... addedDate) {
        // The total length is summed first, so only one array is allocated. Then the order, the
        // NUL-terminated name and each extra array are copied in argument order, with index
        // tracking the write position. For sendMove with path "a.png", the name part is 6 bytes,
        // followed by x and then y.
        Log.i(Tag, "sendControlImageOrder order=" + order + " fileName=" + fileName + " args=" + Arrays.toString(addedDate));
        boolean result = false;
        // Only a non-null, non-empty name is sent; otherwise an error is logged and false is
        // returned. Every extra array must be non-null, because each one's length is read.
        if (fileName != null && !fileName.isEmpty()) {
            byte[] orderData = ByteUtil.int2Byte(order);
            byte[] fileNameData = (fileName + "\0").getBytes();
            int cmdLen = 0;
            cmdLen += orderData.length;
            cmdLen += fileNameData.length;
            for (byte[] anAddedDate : addedDate) {
                cmdLen += anAddedDate.length;
            }
            byte[] cmd = new byte[cmdLen];
            int index = 0;
            System.arraycopy(orderData, 0, cmd, index, orderData.length);
            index += orderData.length;
            System.arraycopy(fileNameData, 0, cmd, index, fileNameData.length);
            index += fileNameData.length;
            for (byte[] anAddedDate : addedDate) {
                System.arraycopy(anAddedDate, 0, cmd, index, anAddedDate.length);
                index += anAddedDate.length;
            }
            MsgHeader mPackage = MsgHeader.obtianMsgHeader();
            mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
            mPackage.setSubtype(subOrder.ordinal());
            mPackage.setPadding(cmd);
            // true means the packet was handed to sendOrderWithNoBlock, not that the receiver got
            // it.
            mSocketHelper.sendOrderWithNoBlock(mPackage);
            result = true;
        } else {
            Log.e(Tag, "sendControlImageOrder Argument Invalid");
        }
        return result;
    }

    @Override
    public void batchStart(int batchIndex, int currentPage, int size) {
        Log.i(Tag, String.format(Locale.getDefault(), "batchStart, batch:%d  index:%d  count:%d", batchIndex, currentPage, size));

        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());

        // The payload is BATCH_START, then batchIndex, currentPage and size, placed back to back.
        // The offsets come from the actual array lengths rather than fixed sizes.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlImageOrder.BATCH_START.ordinal());
        byte[] dataBatchIndex = ByteUtil.int2Byte(batchIndex);
        byte[] dataPageIndex = ByteUtil.int2Byte(currentPage);
        byte[] dataImageCount = ByteUtil.int2Byte(size);
        byte[] padding = new byte[cmd.length + dataBatchIndex.length + dataPageIndex.length + dataImageCount.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(dataBatchIndex, 0, padding, cmd.length, dataBatchIndex.length);
        System.arraycopy(dataPageIndex, 0, padding, cmd.length + dataBatchIndex.length, dataPageIndex.length);
        System.arraycopy(dataImageCount, 0, padding, cmd.length + dataBatchIndex.length + dataPageIndex.length, dataImageCount.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    @Override
    public void batchFinish(int batchIndex) {
        Log.i(Tag, "batchFinish");
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());

        // The payload is BATCH_FINISH followed by batchIndex; batchCancel below uses the same
        // layout with BATCH_CANCEL.
        byte[] cmd = ByteUtil.int2Byte(PPTShellControlImageOrder.BATCH_FINISH.ordinal());
        byte[] dataBatchIndex = ByteUtil.int2Byte(batchIndex);
        byte[] padding = new byte[cmd.length + dataBatchIndex.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(dataBatchIndex, 0, padding, cmd.length, dataBatchIndex.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    @Override
    public void batchCancel(int batchIndex) {
        Log.i(Tag, "batchCancel");
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE.ordinal());

        byte[] cmd = ByteUtil.int2Byte(PPTShellControlImageOrder.BATCH_CANCEL.ordinal());
        byte[] dataBatchIndex = ByteUtil.int2Byte(batchIndex);
        byte[] padding = new byte[cmd.length + dataBatchIndex.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(dataBatchIndex, 0, padding, cmd.length, dataBatchIndex.length);
        mPackage.setPadding(padding);
        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * This does nothing for any batchNumber.
     */
    @Override
    public void sendPlayAnim(int batchNumber) {
    }

    @Override
    public boolean sendMove(String path, float x, float y) {
        Log.i(Tag, "sendMove, " + x + ", " + y);
        byte[] d_x = ByteUtil.float2Byte(x);
        byte[] d_y = ByteUtil.float2Byte(y);
        // This goes on the image-modify subtype as QUICKTRANSFERTYPE_MOVE, with x then y after the
        // name. It returns false without sending if path is null or empty.
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY, PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_MOVE.ordinal(), path, d_x, d_y);
    }

    @Override
    public boolean sendRotation(String path, float x, float y, float degree) {
        byte[] d_x = ByteUtil.float2Byte(x);
        byte[] d_y = ByteUtil.float2Byte(y);
        byte[] d_degree = ByteUtil.float2Byte(degree);
        // The extra data follows the name in the order x, y, degree.
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY, PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_ROTATION.ordinal(), path, d_x, d_y, d_degree);
    }

    @Override
    public boolean sendZoom(String path, float x, float y, float scaleX, float scaleY) {
        byte[] d_x = ByteUtil.float2Byte(x);
        byte[] d_y = ByteUtil.float2Byte(y);
        byte[] d_scaleX = ByteUtil.float2Byte(scaleX);
        byte[] d_scaleY = ByteUtil.float2Byte(scaleY);
        // The extra data order is x, y, scaleX, scaleY; the receiver reads them by position.
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY, PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_ZOOM.ordinal(), path, d_x, d_y, d_scaleX, d_scaleY);
    }

    @Override
    public boolean sendReset(String path) {
        // Reset and delete carry only the command and the NUL-terminated path.
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY, PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_RESET.ordinal(), path);
    }

    @Override
    public boolean sendDelete(String path) {
        return sendControlImageOrder(PPTShellControlOrder.CONTROL_M2P_IMAGE_MODIFY, PPTShellControlQuickTransferActionOrder.QUICKTRANSFERTYPE_DELETE.ordinal(), path);
    }

    @Override
    public boolean sendEraserWidthOrder(String path, int width) {
        // This sends nothing and returns false for any width.
        return false;
    }
}
