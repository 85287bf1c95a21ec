/*
 * Keeps each user's OCR usage count in remote object storage, keyed by user ID under the component
 * and object IDs that the OCR dependency supplies. getTimes reads the record and resets it to the
 * fixed maximum of 100 when the record is missing or unreadable, when the server time cannot be
 * fetched, or when the last update fell on a different calendar day from the server time; it then
 * emits the count. setTimes writes a count together with an organisation ID that is cached after
 * the first lookup. The two show methods report the exhausted state to the dependency and to the
 * user.
 */
package com.nd.pptshell.ocr.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.nd.pptshell.commonsdk.bean.request.ObjectDataRequest;
import com.nd.pptshell.commonsdk.bean.response.ObjectDataResponse;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.dependency.DependencyMgr;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.ocr.model.OcrTimesInfo;
import com.nd.pptshell.ui.dialog.CustomDialog;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;

import java.text.SimpleDateFormat;

import com.nd.smartcan.appfactory.AppFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import rx.Observable;
import rx.functions.Func1;

/**
 * OCR 次数限制
 */
public class OcrTimesLimitServiceImpl implements OcrTimesLimitService {

    /**
     * Built on the first dialog call and reused afterwards; its text, button and owning activity
     * are fixed by that first call.
     */
    private CustomDialog mOcrNoTimesDialog;
    /**
     * Empty until the first setTimes resolves it, then reused without asking the dependency again.
     */
    private String mOrgId;
    /**
     * Passed unchanged to onRecognizeImage; stays 0 unless setBeginTime is called.
     */
    private long mBeginTime;

    public void setBeginTime(long beginTime) {
        mBeginTime = beginTime;
    }

    @Override
    public Observable<Integer> getTimes() {
        // Reads the record stored under the current user ID. Any read error becomes null, so the
        // next step treats a failure the same as a missing record and resets.
        return ObjectStorageApiService.getInstance().getObjectDataByKey(getOcrComponentId(), getOcrObjectId(), getUserId())
                .onErrorReturn(new Func1<Throwable, ObjectDataResponse>() {
                    @Override
                    public ObjectDataResponse call(Throwable throwable) {
                        return null;
                    }
                })
                .flatMap(new Func1<ObjectDataResponse, Observable<ObjectDataResponse>>() {
                    @Override
                    public Observable<ObjectDataResponse> call(ObjectDataResponse objectData) {
                        Observable<ObjectDataResponse> observable;
                        if (objectData == null) {
                            observable = resetTimes();
                        } else {
                            // getServerTime makes a blocking HTTP call on the thread running this
                            // flatMap, which is the subscribing thread unless a scheduler is
                            // applied.
                            long serverTime = getServerTime();

                            if (serverTime == 0) {
                                observable = resetTimes();
                            } else {
                                // Compares calendar dates in the device's default time zone, with
                                // both values read as epoch milliseconds. A record updated at
                                // 23:50 and a server time of 00:10 on the next day format
                                // differently, so the count resets to 100 although only 20 minutes
                                // have passed; two times on the same local day keep the stored
                                // record.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                String serverDate = sdf.format(serverTime);
                                String lastUpdateDate = sdf.format(objectData.update_time);
                                boolean isSameDay = serverDate.equals(lastUpdateDate);
                                if (isSameDay) {
                                    observable = Observable.just(objectData);
                                } else {
                                    observable = resetTimes();
                                }
                            }
                        }
                        return observable;
                    }
                })
                .flatMap(new Func1<ObjectDataResponse, Observable<Integer>>() {
                    @Override
                    public Observable<Integer> call(ObjectDataResponse objectData) {
                        Observable<Integer> observable;

                        // Both a stored record and the response of a reset write are parsed here
                        // as OcrTimesInfo JSON.
                        OcrTimesInfo ocrTimesInfo = new Gson().fromJson(objectData.value, OcrTimesInfo.class);
                        observable = Observable.just(ocrTimesInfo.count);
                        return observable;
                    }
                });
    }


    @Override
    public Observable<ObjectDataResponse> setTimes(final int times) {
        // The organisation ID resolves first, so a failed lookup stops the write before any
        // request is made.
        return getOrgId().flatMap(new Func1<String, Observable<ObjectDataResponse>>() {
            @Override
            public Observable<ObjectDataResponse> call(String orgId) {
                // Cached so that later writes skip the dependency lookup.
                mOrgId = orgId;

                OcrTimesInfo ocrTimesInfo = new OcrTimesInfo();
                ocrTimesInfo.count = times;
                ocrTimesInfo.orgId = orgId;

                ObjectDataRequest objectData = new ObjectDataRequest();
                // The key is the user ID, the same key getTimes reads.
                objectData.setKey(getUserId());
                objectData.setValue(new Gson().toJson(ocrTimesInfo));

                return ObjectStorageApiService.getInstance().putObjectData(getOcrComponentId(), getOcrObjectId(), objectData);
            }
        });

    }

    private Observable<ObjectDataResponse> resetTimes() {
        // A reset just writes the maximum as the new count.
        int maxTimes = getMaxTimes();
        return setTimes(maxTimes);
    }

    @Override
    public void showHaveNoTimesTips(Context context) {
        int maxTimes = getMaxTimes();
        // The maximum is formatted into the string resource, and the message goes to the
        // dependency with code 2 and mBeginTime before the toast is shown.
        String msg = context.getString(R.string.ocr_max_times_limit_tips, Integer.toString(maxTimes));
        getOcrDependency().onRecognizeImage(2, msg, mBeginTime);
        getOcrDependency().showToast(context, msg);
    }

    @Override
    public void showHaveNoTimesDialog(Activity activity) {
        int maxTimes = getMaxTimes();
        showHaveNoTimesDialog(activity, Long.toString(maxTimes));
    }

    private String getOcrComponentId() {
        return getOcrDependency().getOcrComponentId();
    }

    private String getOcrObjectId() {
        return getOcrDependency().getOcrObjectId();
    }

    private String getUserId() {
        return getOcrDependency().getUserId();
    }

    private Observable<String> getOrgId() {
        // A null or empty cache defers to the dependency's Observable; otherwise the cached value
        // is emitted at once.
        return TextUtils.isEmpty(mOrgId) ? getOcrDependency().getOrgId() : Observable.just(mOrgId);
    }

    private int getMaxTimes() {
        // Fixed allowance used by resets and by both user messages.
        return 100;
    }

    private long getServerTime() {
        // 0 doubles as the failure value: a non-success response, an exception or a missing
        // server_time field all return 0, which makes getTimes reset the count.
        long serverTime = 0;

        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(AppFactory.instance().getEnvironment("time_service_url", "https://time-service.example") + "/v0.1/visitor/servers/times")
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                String jString = response.body().string();
                JSONObject jsonObject = new JSONObject(jString);
                serverTime = jsonObject.optLong("server_time");
            }
        } catch (Exception ex) {
            //ignore
        }

        return serverTime;
    }

    private void showHaveNoTimesDialog(final Activity activity, String maxTimes) {
        String msg = activity.getString(R.string.ocr_not_recognize_text_and_no_times, maxTimes);
        // Built only once, so a message computed on a later call is not shown in the dialog but is
        // still reported below.
        if (mOcrNoTimesDialog == null) {
            mOcrNoTimesDialog = new DialogBuilder(activity)
                    .setButtonOrientation(LinearLayout.HORIZONTAL)
                    .setContent(msg)
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return activity.getString(R.string.ocr_dlg_know);
                        }

                        @Override
                        public boolean isDefault() {
                            return true;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                            // Closing the dialog also finishes the activity the dialog was first
                            // built with.
                            activity.finish();
                        }
                    })
                    .build();
        }
        // Not cancelable, so the button, which closes the activity, is the only way out.
        mOcrNoTimesDialog.setCancelable(false);
        mOcrNoTimesDialog.show();
        // Reported on every call, even when the dialog is reused.
        getOcrDependency().onRecognizeImage(2, msg, mBeginTime);
    }

    private OcrDependency getOcrDependency() {
        // Looked up again on every call rather than cached.
        return DependencyMgr.getInstance().getOcrDependency();
    }

}
