package com.nd.pptshell.common.base;

/**
 * Callback that BaseActivity.dispatch runs once for each business handler, in list order.
 */
public interface DispatchDelegate {
    void onDispatch(BusinessHandler businessHandler);
}
