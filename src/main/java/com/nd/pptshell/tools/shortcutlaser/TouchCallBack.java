/*
 * Base TouchCallBack with an empty actionUpOrCancel, so subclasses need not override it.
 */
package com.nd.pptshell.tools.shortcutlaser;

abstract public class TouchCallBack implements ITouchCallBack {

    @Override
    public void actionUpOrCancel(final boolean isCancelLongPress, float x, float y){

    };
}
