/*
 * Receives each value or the error delivered by RxCommon.post.
 */
package com.nd.pptshell.commonsdk.rx;

public abstract class RxCallBack <T>{
    public abstract void onSuccess(T rep);

    public abstract void onFailed(Throwable e);
}
