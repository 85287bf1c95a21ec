/*
 * Error listener taking a numeric type and a string code; IMagicView.savePng accepts one.
 */
package com.nd.pptshell.magicbrush;

public interface IBrushErrorCallback {
    void onError(int errorType, String errorCode);
}
