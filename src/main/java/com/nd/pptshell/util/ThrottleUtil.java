package com.nd.pptshell.util;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Drops repeated clicks: the events a RegisterSubscriber feeds into its subscriber reach
 * onClickEvent at most once per window.
 */
public class ThrottleUtil {

    public static <T> void throttleClick(final RegisterSubscriber<T> register, long windowMillis) {
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                register.subscriber = subscriber;
            }
        }).throttleFirst(windowMillis, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        register.onClickEvent(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Source of click events: pass each click to subscriber.onNext (set by throttleClick) and
     * handle the ones let through in onClickEvent.
     */
    public abstract static class RegisterSubscriber<T> {
        protected Subscriber<? super T> subscriber;

        public abstract void onClickEvent(T t);
    }
}
