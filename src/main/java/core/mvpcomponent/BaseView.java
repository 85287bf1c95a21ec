/*
 * View contract through which a presenter of type T is attached to its view.
 */
package core.mvpcomponent;

/**
 * MVP-view基类，使用时需要继承此接口
 * 
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
