/*
 * Presenter contract whose subscribe and unsubscribe calls bracket the presenter's active work.
 */
package core.mvpcomponent;

/**
 * MVP-presenter基类，使用时需要继承此接口
 *
 */
public interface BasePresenter {

    void subscribe();   //开启订阅
    void unsubscribe(); //取消订阅

}
