/*
 * Wraps the blocking object-store DAO calls of the shared HTTP factory as RxJava 1 Observables.
 * Both methods use Observable.just(null).flatMap, so a request runs only on subscription, on the
 * subscriber's thread, and runs again for each subscription. A DaoException becomes onError; a
 * successful call emits the single response and completes. A lazily created singleton supplies the
 * only instance.
 */
package com.nd.pptshell.ocr.service;

import com.nd.pptshell.commonsdk.HttpDaoFactory;
import com.nd.pptshell.commonsdk.bean.request.ObjectDataRequest;
import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;
import rx.functions.Func1;

public class ObjectStorageApiService {

    private static ObjectStorageApiService sInstance;

    /**
     * Double-checked locking creates the instance on first use; because the constructor is
     * private, this is the only way to get one.
     */
    public static ObjectStorageApiService getInstance() {
        if (sInstance == null) {
            synchronized (ObjectStorageApiService.class) {
                if (sInstance == null) {
                    sInstance = new ObjectStorageApiService();
                }
            }
        }
        return sInstance;
    }

    private ObjectStorageApiService() {
    }

    public Observable<ObjectDataResponse> getObjectDataByKey(final String componentId,
                                                             final String objectId,
                                                             final String key) {
        // The null item only triggers the flatMap; its value is never read.
        return Observable.just(null).flatMap(new Func1<Object, Observable<ObjectDataResponse>>() {
            @Override
            public Observable<ObjectDataResponse> call(Object o) {
                ObjectDataResponse objectData = null;

                Observable<ObjectDataResponse> observable;
                try {
                    objectData = HttpDaoFactory.getInstance().getObjectStoreDao().getObjectData(componentId, objectId, key);
                    observable = Observable.just(objectData);
                } catch (DaoException e) {
                    observable = Observable.error(e);
                }
                return observable;
            }
        });

    }

    public Observable<ObjectDataResponse> putObjectData(final String componentId, final String objectId, final ObjectDataRequest objectData) {
        return Observable.just(null).flatMap(new Func1<Object, Observable<ObjectDataResponse>>() {
            @Override
            public Observable<ObjectDataResponse> call(Object o) {
                Observable<ObjectDataResponse> observable;
                try {
                    // Same pattern as the read: the put runs when subscribed, and its response is
                    // the single emitted item.
                    observable = Observable.just(HttpDaoFactory.getInstance().getObjectStoreDao().putObjectData(componentId, objectId, objectData));
                } catch (DaoException e) {
                    observable = Observable.error(e);
                }
                return observable;
            }
        });
    }

}
