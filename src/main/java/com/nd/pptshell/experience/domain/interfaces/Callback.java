/*
 * Result callback: onSuccess carries an untyped result that callers must cast, and onError carries
 * the failure.
 */
package com.nd.pptshell.experience.domain.interfaces;

/**
 *
 * 网络请求、逻辑处理回调接口 <br>
 */

public interface Callback {
    void onSuccess(Object result);

    void onError(Throwable t);
}
