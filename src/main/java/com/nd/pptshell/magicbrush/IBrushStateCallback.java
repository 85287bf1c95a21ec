/*
 * Reports remote brush changes: color and width per brush type, mode, and whether undo or clean is
 * available.
 */
package com.nd.pptshell.magicbrush;

/**
 *    接收到远端命令的处理回调
 */
public interface IBrushStateCallback {
    void onColorChangeFromRemote(int brushType, int color);

    void onBrushModeFromRemote(int brushMode);

    void onWidthChangeFromRemote(int brushType, int brushWidth);

    void onCanUndoChangeFromRemote(boolean canUndo);

    void onCanCleanChangeFromRemote(boolean canClean);
}
