/*
 * Receives view scale, translation, rotation, size and render requests reported from the remote
 * side.
 */
package com.nd.pptshell.magicbrush;

public interface IWindowCallback {
    // 同步缩放率
    void onScaleFromRemote(float ratex, float ratey);

    // 同步平移
    void onTranslateFromRemote(float tranx, float trany);

    // 同步旋转
    void onRotateFromRemote(float angle);

    // 同步尺寸
    void onSizeFromRemote(float width, float height);

    void onRequestRenderFromRemote();
}
