/*
 * Implements the downloader's string fetch as a gray-release task query. It asks the update
 * service for the task matching this device's MAC, install channel and current gray version id,
 * and emits the task's extra string. If the service rejects the channel as unknown, the query is
 * repeated once with the nd channel id; other errors become an empty response. A non-empty extra
 * is stored as the last gray task, and downTask.isDowning marks the request as in flight.
 */
package com.nd.pptshell.slidemenu.update;

import android.text.TextUtils;

import com.nd.pptshell.App;
import com.nd.pptshell.slidemenu.update.api.GrayUpdateApiService;
import com.nd.pptshell.slidemenu.update.api.VisitorGrayTaskResponse;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.NetworkUtils;

import core.downloadcomponent.DownTask;
import core.downloadcomponent.DownloaderImpl;

import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GrayUpdateDownloader extends DownloaderImpl {
    @Override
    public Observable<String> getString(final DownTask downTask) {

        final String macAddress = NetworkUtils.getMacAddress(App.context());
        // The request sends the MAC without separators, so 01:23:45:67:89:ab becomes 0123456789ab.
        final String macAddressToReq = macAddress.replaceAll(":", "");
        final String levelTwoChannelId = CommonUtils.getInstallChannelId(App.context());
        final String versionId = CommonUtils.getCurrentGrayUpdateVerId();
        // Set when the observable is built, before any subscription; doOnTerminate clears it on
        // completion or error.
        downTask.isDowning = true;

        return GrayUpdateApiService.getInstance()
                .visitorGetGrayTask(macAddressToReq, levelTwoChannelId, versionId)
                .onErrorReturn(new Func1<Throwable, VisitorGrayTaskResponse>() {
                    @Override
                    public VisitorGrayTaskResponse call(Throwable throwable) {
                        // Only HTTP errors carry a JSON body whose code can name the missing
                        // channel. Any other throwable, or a body that fails to parse, falls
                        // through to the empty response.
                        if (throwable != null && throwable instanceof HttpException) {
                            HttpException httpException = (HttpException) throwable;

                            String errorString;
                            try {
                                errorString = httpException.response().errorBody().string();
                                String code = new JSONObject(errorString).optString("code");
                                if ("PPT/LEVEL_TWO_CHANNEL_INFO_NOT_FOUND".equals(code)) {
                                    // null makes the next step retry with the default channel id
                                    return null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        // Returning an object instead of failing keeps the chain going, and that
                        // object's extra is what the subscriber receives.
                        return new VisitorGrayTaskResponse();
                    }
                })
                .flatMap(new Func1<VisitorGrayTaskResponse, Observable<VisitorGrayTaskResponse>>() {
                    @Override
                    public Observable<VisitorGrayTaskResponse> call(VisitorGrayTaskResponse visitorGrayTaskResponse) {
                        Observable<VisitorGrayTaskResponse> rsp;
                        if (visitorGrayTaskResponse == null) {
                            // The retry keeps the MAC and version id but swaps in the nd channel
                            // id.
                            rsp = GrayUpdateApiService.getInstance().visitorGetGrayTask(macAddressToReq, CommonUtils.getNdChannelId(), versionId);
                        } else {
                            rsp = Observable.just(visitorGrayTaskResponse);
                        }
                        return rsp;
                    }
                })
                .flatMap(new Func1<VisitorGrayTaskResponse, Observable<String>>() {
                    @Override
                    public Observable<String> call(VisitorGrayTaskResponse visitorGrayTaskResponse) {
                        if (!TextUtils.isEmpty(visitorGrayTaskResponse.extra)) {
                            // Only a task that carries extra text replaces the stored last gray
                            // task.
                            GrayUpdateApiService.getInstance().updateLastGrayTask(visitorGrayTaskResponse);
                        }
                        return Observable.just(visitorGrayTaskResponse.extra);
                    }
                })
                .doOnTerminate(new Action0() {
                    @Override
                    public void call() {
                        downTask.isDowning = false;
                    }
                })
                .subscribeOn(Schedulers.io());
    }
}
