/*
 * Wraps a blocking session request in an RxJava Observable so that the request runs on the IO
 * scheduler and its result is delivered on the Android main thread.
 */
package com.nd.pptshell.user.login;

import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 获取服务器授带来的session和identify
 */
public class UCLogin {

    /**
     * 此方法每次获取最新的sessionResult
     * @return Observable<SessionResult>
     */
    public static Observable<SessionResult> getSessionResult() {
        // Nothing runs until subscribe, and each subscription sends its own getSession request
        // rather than reusing an earlier result. It emits one result and then completes, and any
        // exception is printed and sent to onError.
        return Observable.create(new Observable.OnSubscribe<SessionResult>() {
            @Override
            public void call(Subscriber<? super SessionResult> subscriber) {
                try {
                    SessionResult sessionResult = UsManagerHelper.getUcChecked().getSession(1);
                    subscriber.onNext(sessionResult);
                    subscriber.onCompleted();
                } catch (ResourceException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
