/*
 * Builds a chain of asynchronous steps on one held Observable and runs it on the io scheduler,
 * delivering results on the Android main thread. doNext replaces the held Observable with a
 * flatMap of it, so steps run in the order they were added. Nothing runs until post subscribes,
 * and each post subscribes again and reruns the whole chain. postDelay and execute are independent
 * helpers that do not touch the chain.
 */
package com.nd.pptshell.commonsdk.rx;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class RxCommon {
    private Observable mObservable;

    public RxCommon() {
        // Emits one empty string, so the first doNext step runs exactly once.
        mObservable = Observable.just("");
    }

    public RxCommon(String... strs) {
        // RxJava 1 has no varargs just, so the whole array is emitted as one item; for ("a", "b")
        // the first step receives one String[] of length 2.
        mObservable = Observable.just(strs);
    }

    public RxCommon(Observable<?> observable) {
        mObservable = observable;
    }

    public RxCommon doNext(Func1 func1){
        // func1 must return an Observable for each upstream item; raw types leave this unchecked
        // at compile time.
        mObservable = mObservable.flatMap(func1);
        return this;
    }

    public void post(final RxCallBack callback) {
        mObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                    }

                    @Override
                    public void onNext(Object o) {
                        if (callback != null) {
                            // Called once per emitted item, so a step that emits several items
                            // calls onSuccess several times.
                            callback.onSuccess(o);
                        }
                    }
                });
    }

    public void postDelay(long time, final Runnable runnable) {
        // The runnable runs on the thread the timer emits on, which is the timer's own scheduler
        // rather than the io scheduler named below.
        Observable.timer(time, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        runnable.run();
                    }
                });
    }

    public void execute(final Runnable runnable) {
        // A fresh worker is created for each call to run a single task.
        final Scheduler.Worker worker = Schedulers.io().createWorker();
        worker.schedule(new Action0() {
                    @Override
                    public void call() {
                        try {
                            if (runnable != null) {
                                runnable.run();
                            }
                        } finally {
                            // Unsubscribing in finally releases the worker even if the runnable
                            // throws.
                            worker.unsubscribe();
                        }
                    }
                });
    }
}
