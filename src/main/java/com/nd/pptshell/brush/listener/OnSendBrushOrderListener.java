/*
 * Callback contract for emitting brush and eraser orders: color and width settings, begin, end,
 * save, quit, undo and clear, curve ids, and moves. Moves come either as lists of BrushPointF, in
 * plain, multi and old variants, or as single float coordinates added one at a time.
 */
package com.nd.pptshell.brush.listener;

import com.nd.pptshell.brush.model.BrushPointF;

import java.util.List;

public interface OnSendBrushOrderListener {
    void onSendColorOrder(int color);

    void onSendWidthOrder(int width);

    void onSendEraserWidthOrder(int width);

    void onSendEraserMoveOrder(List<BrushPointF> pointList);

    void onSendEraserMultiMoveOrder(List<BrushPointF> pointList);

    void onSendEraserOldMoveOrder(List<BrushPointF> pointList);

    void onExecuteUndoEraser();

    void onSendUndoOrder();

    void onSendClearOrder();

    void onSendBeginOrder();

    void onSendEndOrder();

    void onSendSaveOrder();

    void onSendQuitOrder();

    void onSendBrushId(int id);

    void onSendEraseId(int id);

    void onSendMoveOrder(List<BrushPointF> pointList);

    void onSendMultiMoveOrder(List<BrushPointF> pointList);

    void onSendOldMoveOrder(List<BrushPointF> pointList);

    /**
     * Parameterless overload that sits beside the list-taking onSendMoveOrder, so implementers
     * must still provide both.
     */
    @Deprecated
    void onSendMoveOrder();

    void onAddCoordinate(float x, float y);

    void onSendEraserMoveOrder();

    void onAddEraserCoordinate(float x, float y);

}
