/*
 * Forwards every brush callback to the brush-order sender held by the `TalkWithServer` singleton.
 * The sender is looked up again on each call, and the class keeps no state of its own. Callbacks
 * that carry point lists first copy each point into the tools-package `BrushPointF` type, because
 * that is the type the sender's list methods take. The no-argument move overloads are the
 * exception: they send without a list, while `onAddCoordinate` and `onAddEraserCoordinate` feed
 * single ratio pairs to the sender.
 */
package com.nd.pptshell.command;

import com.nd.pptshell.brush.listener.OnSendBrushOrderListener;
import com.nd.pptshell.brush.model.BrushPointF;
import com.nd.pptshell.socket.TalkWithServer;

import java.util.ArrayList;
import java.util.List;

class OnSendBrushOrderListenerImpl implements OnSendBrushOrderListener {

    @Override
    public void onSendColorOrder(int color) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendColorOrder(color);
    }

    @Override
    public void onSendWidthOrder(int width) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendWidthOrder(width);
    }

    @Override
    public void onSendEraserWidthOrder(int width) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserWidthOrder(width);
    }

    @Override
    public void onSendEraserMoveOrder(List<BrushPointF> eraserPointList) {
        // The eraser list is converted to a new list first, so the sender never gets the caller's
        // list object.
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserMoveOrder(covertObject(eraserPointList));
    }

    @Override
    public void onSendEraserMultiMoveOrder(List<BrushPointF> eraserMultiPointList) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserMultiMoveOrder(
                covertObject(eraserMultiPointList));
    }

    @Override
    public void onSendEraserOldMoveOrder(List<BrushPointF> eraserOldPointList) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserOldMoveOrder(covertObject(eraserOldPointList));
    }

    @Override
    public void onExecuteUndoEraser() {
        TalkWithServer.getInstance().getSendControlBrushOrder().executeUndoEraser();
    }

    @Override
    public void onSendUndoOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendUndoOrder();
    }

    @Override
    public void onSendClearOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendClearOrder();
    }

    @Override
    public void onSendBeginOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendBeginOrder();
    }

    @Override
    public void onSendEndOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEndOrder();
    }

    @Override
    public void onSendSaveOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendSaveOrder();
    }

    @Override
    public void onSendQuitOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendQuitOrder();
    }

    @Override
    public void onSendBrushId(int brushId) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendBrushId(brushId);
    }

    @Override
    public void onSendEraseId(int eraseId) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraseId(eraseId);
    }

    @Override
    public void onSendMoveOrder(List<BrushPointF> list) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendMoveOrder(covertObject(list));
    }

    @Override
    public void onSendMultiMoveOrder(List<BrushPointF> list) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendMultiMoveOrder(covertObject(list));
    }

    @Override
    public void onSendOldMoveOrder(List<BrushPointF> list) {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendOldMoveOrder(covertObject(list));
    }

    /**
     * Unlike the list overload, this passes no points. It relies on whatever the sender has
     * gathered, for example through `addCoordinate`.
     */
    @Override
    public void onSendMoveOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendMoveOrder();
    }

    @Override
    public void onAddCoordinate(float ratioX, float ratioY) {
        // Passes one ratio pair straight through without conversion. Because the values are
        // ratios, they are not pixels.
        TalkWithServer.getInstance().getSendControlBrushOrder().addCoordinate(ratioX, ratioY);
    }

    @Override
    public void onSendEraserMoveOrder() {
        TalkWithServer.getInstance().getSendControlBrushOrder().sendEraserMoveOrder();
    }

    @Override
    public void onAddEraserCoordinate(float ratioX, float ratioY) {
        TalkWithServer.getInstance().getSendControlBrushOrder().addEraserCoordinate(ratioX, ratioY);
    }

    /**
     * A null point maps to a null point. A null element inside a list is therefore kept as a null
     * entry rather than dropped.
     */
    private com.nd.pptshell.tools.brush.model.BrushPointF covertObject(BrushPointF brushPointF) {
        if (brushPointF == null) {
            return null;
        }

        // Copies only `x`, `y` and `curveId` into the tools-package type.
        return new com.nd.pptshell.tools.brush.model.BrushPointF(brushPointF.x, brushPointF.y, brushPointF.curveId);
    }

    /**
     * Never returns null, so every sender list method always gets a list, even when the caller
     * passed null.
     */
    private List<com.nd.pptshell.tools.brush.model.BrushPointF> covertObject(List<BrushPointF> list) {
        List<com.nd.pptshell.tools.brush.model.BrushPointF> oldList;
        // A null or empty input both give a new empty list with capacity 0.
        if (list == null || list.size() == 0) {
            oldList = new ArrayList<com.nd.pptshell.tools.brush.model.BrushPointF>(0);
        } else {
            // The new list is presized to the input and keeps its order. Three input points give
            // three new points at the same indices.
            oldList = new ArrayList<com.nd.pptshell.tools.brush.model.BrushPointF>(list.size());
            for (BrushPointF pointF : list) {
                oldList.add(covertObject(pointF));
            }
        }
        return oldList;
    }
}
