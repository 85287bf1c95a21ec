// Stand-in for the maker's photo picker utils.RxUtils: a view's clicks as an RxJava 1 Observable.
package com.nd.android.sdp.common.photopicker.utils;

import android.view.View;

import rx.Observable;
import rx.Subscriber;

public class RxUtils {
    public static Observable<View> getClickObservable(final View view) {
        return Observable.create(new Observable.OnSubscribe<View>() {
            @Override
            public void call(final Subscriber<? super View> subscriber) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(v);
                        }
                    }
                });
            }
        });
    }
}
