/*
 * No-op implementation of every OnSendBrushOrderListener callback. A subclass overrides only the
 * orders it needs, while each remaining method ignores its arguments and returns at once.
 */
package com.nd.pptshell.brush.listener;

import com.nd.pptshell.brush.model.BrushPointF;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class OnSendBrushOrderListenerAdapter implements OnSendBrushOrderListener {

    public OnSendBrushOrderListenerAdapter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onSendColorOrder(int color) {

    }

    @Override
    public void onSendWidthOrder(int width) {

    }

    @Override
    public void onSendEraserWidthOrder(int width) {

    }

    /**
     * The eraser move variants, like the brush move variants below, receive point lists and
     * discard them here.
     */
    @Override
    public void onSendEraserMoveOrder(List<BrushPointF> brushPointFList) {

    }

    @Override
    public void onSendEraserMultiMoveOrder(List<BrushPointF> brushPointFList) {

    }

    @Override
    public void onSendEraserOldMoveOrder(List<BrushPointF> brushPointFList) {

    }

    @Override
    public void onExecuteUndoEraser() {

    }

    @Override
    public void onSendUndoOrder() {

    }

    @Override
    public void onSendClearOrder() {

    }

    @Override
    public void onSendBeginOrder() {

    }

    @Override
    public void onSendEndOrder() {

    }

    @Override
    public void onSendSaveOrder() {

    }

    @Override
    public void onSendQuitOrder() {

    }

    @Override
    public void onSendBrushId(int id) {

    }

    @Override
    public void onSendEraseId(int id) {

    }

    @Override
    public void onSendMoveOrder(List<BrushPointF> pointList) {

    }

    @Override
    public void onSendMultiMoveOrder(List<BrushPointF> pointList) {

    }

    @Override
    public void onSendOldMoveOrder(List<BrushPointF> pointList) {

    }

    /**
     * Both this deprecated overload and the list overload are empty, so overriding one leaves the
     * other doing nothing.
     */
    @Override
    public void onSendMoveOrder() {

    }

    @Override
    public void onAddCoordinate(float x, float y) {

    }

    @Override
    public void onSendEraserMoveOrder() {

    }

    @Override
    public void onAddEraserCoordinate(float x, float y) {

    }
}
