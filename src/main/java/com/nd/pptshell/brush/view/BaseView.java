/*
 * Generic contract through which a view receives its presenter of type T.
 */
package com.nd.pptshell.brush.view;

public interface BaseView<T> {

    void setPresenter(T presenter);

}
