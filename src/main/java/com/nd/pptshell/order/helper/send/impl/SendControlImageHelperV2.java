/*
 * Builds quick-transfer orders for images (open, batch start/finish/cancel, animation, move,
 * rotate, zoom, reset, delete, mode switches, ranking, brush and eraser settings) and hands each
 * one to the inherited socket helper. Open, batch, control, permission, animation and brush-trace
 * sends go through sendOrder, while the per-image manipulation and setting orders go through
 * sendOrderWithNoBlock and return a fixed boolean without checking the outcome. sendMoveOrder
 * differs from the rest: it lays out its own byte payload and wraps it in a MsgHeader instead of
 * using a QuickTransferOrder class. Beyond the inherited socket helper no state is kept between
 * calls, so the methods can be called in any order.
 */
package com.nd.pptshell.order.helper.send.impl;

import android.graphics.PointF;

import com.nd.pptshell.bean.RectangleF;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.bean.send.QuickTransferOrder;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.brush.other.BrushPointFHelper;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Locale;

/**
 * discription:发送图片命令
 */

public class SendControlImageHelperV2 extends ASendControlImageHelper {

    /**
     * Log tag shared by the logging calls in this class.
     */
    private static final String Tag = "SendControlImageHelperV2";

    /**
     * Every send in this class goes through the mSocketHelper field of the base class, set up from
     * the helper passed here.
     */
    public SendControlImageHelperV2(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Plain-path variant that uses the old open-image order and carries no rectangle, unlike the
     * overload that takes a RectangleF.
     */
    @Override
    public void sendOpenImageOrder(String filePath) {
        mSocketHelper.sendOrder(new QuickTransferOrder.OpenImageOrderOld(filePath));
    }

    @Override
    public void sendControlImageOrder(PPTShellControlImageOrder order) {
        // Only the enum ordinal is logged, so log lines show a number rather than the order name.
        Log.i(Tag, "sendControlImageOrder--->order=" + order.ordinal());
        mSocketHelper.sendOrder(new QuickTransferOrder.BasicOrder(order));
    }

    @Override
    public void requestQuickTransferPermission(int type) {
        mSocketHelper.sendOrder(new QuickTransferOrder.RequestTransferOrder(type));
    }

    /**
     * Send image file name together with its rectangle
     */
    @Override
    public void sendOpenImageOrder(String fileName, RectangleF rect) {
        //Filename + '\0'
        Log.i(Tag, "sendOpenImageOrder flieName=" + fileName + " rect:" + rect);
        // The terminator is appended before the name is handed to the order, so the name goes out
        // with a trailing NUL char, the same way sendMoveOrder terminates its path.
        mSocketHelper.sendOrder(new QuickTransferOrder.OpenImageOrderNew(fileName + '\0', rect));
    }

    @Override
    public void batchStart(int batchIndex, int curIndex, int imageCount) {
        Log.i(Tag, String.format(Locale.getDefault(),"batchStart, batch:%d  index:%d  count:%d",
                batchIndex, curIndex, imageCount));
        mSocketHelper.sendOrder(new QuickTransferOrder.BatchStartOrder(batchIndex, curIndex, imageCount));
    }

    @Override
    public void batchFinish(int batch) {
        Log.i(Tag, "batchFinish, batchIndex: " + batch);
        mSocketHelper.sendOrder(new QuickTransferOrder.BatchFinishOrder(batch));
    }

    @Override
    public void batchCancel(int batch) {
        Log.i(Tag, "batchCancel, batchIndex: " + batch);
        mSocketHelper.sendOrder(new QuickTransferOrder.BatchCancelOrder(batch));
    }

    @Override
    public void sendPlayAnim(int msgType) {
        Log.i(Tag, "sendPlayAnim, batchIndex: " + msgType);
        mSocketHelper.sendOrder(new QuickTransferOrder.SendPlayAnimOrder(msgType));
    }

    /**
     * The two offsets are packed into one PointF, which is the form MoveOrder takes; the result is
     * always true because the no-block send is not checked.
     */
    @Override
    public boolean sendMove(String fileName, float moveX, float moveY) {
        PointF offset = new PointF();
        offset.x = moveX;
        offset.y = moveY;
        QuickTransferOrder.MoveOrder moveOrder =
                new QuickTransferOrder.MoveOrder(fileName, offset);
        mSocketHelper.sendOrderWithNoBlock(moveOrder);
        return true;
    }

    /**
     * The anchor point and the rotation value are passed separately; as with the other no-block
     * senders, true is returned without any feedback from the socket.
     */
    @Override
    public boolean sendRotation(String fileName, float anchorX, float anchorY, float rotation) {
        PointF anchor = new PointF();
        anchor.x = anchorX;
        anchor.y = anchorY;
        QuickTransferOrder.RotationOrder rotationOrder =
                new QuickTransferOrder.RotationOrder(fileName, anchor, rotation);
        mSocketHelper.sendOrderWithNoBlock(rotationOrder);
        return true;

    }

    /**
     * Two PointF values are built, one for the anchor and one for the x and y scale factors, so
     * non-uniform zoom is possible.
     */
    @Override
    public boolean sendZoom(String fileName, float anchorX, float anchorY, float scaleX, float scaleY) {
        PointF anchor = new PointF();
        PointF zoom = new PointF();
        anchor.x = anchorX;
        anchor.y = anchorY;
        zoom.x = scaleX;
        zoom.y = scaleY;
        QuickTransferOrder.ZoomOrder zoomOrder = new QuickTransferOrder.ZoomOrder(fileName, anchor, zoom);
        mSocketHelper.sendOrderWithNoBlock(zoomOrder);
        return true;
    }

    @Override
    public boolean sendReset(String fileName){
        QuickTransferOrder.ResetOrder resetOrder = new QuickTransferOrder.ResetOrder(fileName);
        mSocketHelper.sendOrderWithNoBlock(resetOrder);
        return true;
    }

    @Override
    public boolean sendDelete(String fileName){
        QuickTransferOrder.DeleteOrder resetOrder = new QuickTransferOrder.DeleteOrder(fileName);
        mSocketHelper.sendOrderWithNoBlock(resetOrder);
        return true;
    }

    /**
     * The close, undo-minimize and multi-mode orders take no file name, unlike the other per-image
     * orders in this class.
     */
    @Override
    public boolean sendClose(){
        QuickTransferOrder.CloseOrder closeOrder = new QuickTransferOrder.CloseOrder();
        mSocketHelper.sendOrderWithNoBlock(closeOrder);
    return true;
    }

    @Override
    public boolean sendUndoMinimize(){
        QuickTransferOrder.UndoMinimizeOrder undoMinimizeOrder = new QuickTransferOrder.UndoMinimizeOrder();
        mSocketHelper.sendOrderWithNoBlock(undoMinimizeOrder);
    return true;
    }

    @Override
    public boolean sendToSingleMode(String fileName){
        QuickTransferOrder.ToSingleMode singleMode = new QuickTransferOrder.ToSingleMode(fileName);
        mSocketHelper.sendOrderWithNoBlock(singleMode);
        return true;
    }

    @Override
    public boolean sendToSwitchMode(String fileName){
        QuickTransferOrder.ToSwitchMode switchMode = new QuickTransferOrder.ToSwitchMode(fileName);
        mSocketHelper.sendOrderWithNoBlock(switchMode);
        return true;
    }

    @Override
    public boolean sendToMultMode(){
        QuickTransferOrder.ToMultMode multMode = new QuickTransferOrder.ToMultMode();
        mSocketHelper.sendOrderWithNoBlock(multMode);
        return true;
    }

    /**
     * Any enum value is accepted as the status; how it is encoded is left to RankingOrder.
     */
    @Override
    public boolean sendRankingResult(String fileName,Enum status){
        QuickTransferOrder.RankingOrder RankingOrder = new QuickTransferOrder.RankingOrder(fileName,status);
        mSocketHelper.sendOrderWithNoBlock(RankingOrder);
        return true;
    }

    @Override
    public boolean sendBrushOpen(String fileName){
        QuickTransferOrder.BrushOpenOrder brushOpenOrder = new QuickTransferOrder.BrushOpenOrder(fileName);
        mSocketHelper.sendOrderWithNoBlock(brushOpenOrder);
        return true;
    }

    @Override
    public boolean sendBrushColor(String fileName,int color){
        QuickTransferOrder.BrushColorOrder brushColorOrder = new QuickTransferOrder.BrushColorOrder(fileName,color);
        mSocketHelper.sendOrderWithNoBlock(brushColorOrder);
        return true;
    }

    @Override
    public boolean sendBrushWidth(String fileName,int width){
        QuickTransferOrder.BrushWidthOrder brushWidthOrder = new QuickTransferOrder.BrushWidthOrder(fileName,width);
        mSocketHelper.sendOrderWithNoBlock(brushWidthOrder);
        return true;
    }

    @Override
    public boolean sendBrushClose(String fileName){
        QuickTransferOrder.BrushCloseOrder brushCloseOrder = new QuickTransferOrder.BrushCloseOrder(fileName);
        mSocketHelper.sendOrderWithNoBlock(brushCloseOrder);
        return true;
    }

    @Override
    public boolean sendBrushClear(String fileName){
        QuickTransferOrder.BrushClearOrder brushClearOrder = new QuickTransferOrder.BrushClearOrder(fileName);
        mSocketHelper.sendOrderWithNoBlock(brushClearOrder);
        return true;
    }

    /**
     * The start and end points are passed through as given, and this method returns false rather
     * than true, so callers reading the result get false even after the order is handed off.
     */
    @Override
    public boolean sendBrushMove(String fileName,PointF startPoint,PointF endPoint){
        QuickTransferOrder.BrushMoveOrder brushMoveOrder = new QuickTransferOrder.BrushMoveOrder(fileName,startPoint,endPoint);
        mSocketHelper.sendOrderWithNoBlock(brushMoveOrder);
        return false;
    }

    @Override
    public void sendMoveOrder(String fullPath, List<BrushPointF> points,int nType) {

        // Returns without sending anything when the path is null or there are no points.
        if (fullPath == null || points == null || points.isEmpty()) {
            return;
        }

        // The points are serialized with an argument of 5; a null result also ends the call
        // silently.
        byte[] pointsBytes = BrushPointFHelper.transfer2ByteArray(points,5);
        if (pointsBytes == null) {
            return;
        }

        // padding layout: type (4 bytes) + null-terminated path + point data
        byte[] nTypeBytes = ByteUtil.int2Byte(nType);
        // getBytes() uses the platform default charset, so the byte length of a non-ASCII path
        // depends on it; for "a.png" it is 5 bytes plus the NUL, giving 6.
        byte[] fullPathBytes = (fullPath + '\0').getBytes();
        int fullPathLength = fullPathBytes.length;
        // With a 6-byte path and 40 bytes of points, the buffer is 4 + 6 + 40 = 50 bytes: type at
        // offset 0, path at 4 and points at 10.
        byte[] tracePaddingBytes = new byte[4 + fullPathLength + pointsBytes.length];
        // Copies exactly four bytes of the type, so int2Byte must return at least four or
        // arraycopy throws.
        System.arraycopy(nTypeBytes, 0, tracePaddingBytes, 0, 4);
        System.arraycopy(fullPathBytes, 0, tracePaddingBytes, 4, fullPathLength);
        System.arraycopy(pointsBytes, 0, tracePaddingBytes, 4 + fullPathLength, pointsBytes.length);
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        // Header types are set from enum ordinals, so reordering those enums changes the values
        // sent.
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_IMAGE_BRUSH.ordinal());
        mPackage.setPadding(tracePaddingBytes);

        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Like the brush setting senders, this takes the file name plus one int and always reports
     * true.
     */
    @Override
    public boolean sendEraserWidthOrder(String fileName, int eraserWidth) {
        QuickTransferOrder.EraserWidthOrder eraserWidthOrder =
                new QuickTransferOrder.EraserWidthOrder(fileName, eraserWidth);
        mSocketHelper.sendOrderWithNoBlock(eraserWidthOrder);
        return true;
    }
}
