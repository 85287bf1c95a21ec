/*
 * Connects the OCR module's abstract OcrDependency hooks to the host app. State questions are
 * answered from global flags, and user and org IDs come from the account and org managers.
 * Recognized text goes to the PC, or a file is uploaded to the cloud, and the result is reported
 * through ActionCallback. The class can also open the main screen with intent extras and passes
 * usage events on to the analytics helpers. It holds no fields, so each query reads the host's
 * singletons at the moment it is called.
 */
package com.nd.pptshell.tools.ocr;

import android.content.Context;
import android.content.Intent;

import com.nd.pptshell.App;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.pptcousesdk.CourseManager;
import com.nd.pptshell.courseware.pptcousesdk.ICourseManager;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.pptcousesdk.restful.JsonRpc;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;

import rx.Observable;
import rx.functions.Func1;

public class OcrDependencyImpl extends OcrDependency {
    @Override
    public boolean isSupportInsertTextToPc() {
        // Checks the OCR_INSERT_TEXT slot through GlobalParams, so the answer changes with
        // whichever PC is connected at call time.
        return GlobalParams.isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION.OCR_INSERT_TEXT);
    }

    @Override
    public boolean isPptInPlayMode() {
        return ConstantUtils.PPT_PLAY_STATUS;
    }

    @Override
    public boolean isNotConnectPc() {
        return !GlobalParams.isConnected();
    }

    @Override
    public String getUserId() {
        // The numeric account ID is turned into a decimal string, so for example 12345 becomes
        // "12345".
        return Long.toString(UCManager.getInstance().getCurrentUserId());
    }

    @Override
    public Observable<String> getOrgId() {
        // Starting from just(null) and flatMapping puts off the org lookup until subscription, and
        // runs it again for each subscriber. Each run emits exactly one string and then completes.
        return Observable.just(null)
            .flatMap(new Func1<Object, Observable<String>>() {
                @Override
                public Observable<String> call(Object o) {
                    String orgId = "";
                    try {
                        NodeInfo info = Org.getIOrgManager().getSelectedOrgTypeNode();
                        orgId = Long.toString(info.getObjId());
                    } catch (Exception e) {
                        // orgId stays empty when the selected org node can't be read
                    }
                    return Observable.just(orgId);
                }
            });
    }

    @Override
    public String getOcrComponentId() {
        return "2";
    }

    @Override
    public String getOcrObjectId() {
        return "1";
    }


    @Override
    public void connectThenBack(Context context, String text) {
        // Carries the recognized text under ocr_text together with is_menu_open=true.
        Intent intent = new Intent(context, MainNewActivity.class);
        intent.putExtra("is_menu_open", true);
        intent.putExtra("ocr_text", text);
        context.startActivity(intent);
    }

    @Override
    public void gotoMainActivityAndOpenMenu(Context context) {
        // Unlike connectThenBack, this sets is_force_open_menu and passes no text.
        Intent intent = new Intent(context, MainNewActivity.class);
        intent.putExtra("is_force_open_menu", true);
        context.startActivity(intent);
    }

    @Override
    public void insertToPpt(String text, final ActionCallback callback) {
        // The send is synchronous and its boolean result alone picks the callback branch. A
        // failure reports a null reason.
        boolean isSuccess = TalkWithServer.getInstance().getSendControlPPTOrderHelper().sendControlInsertTextOrder(text);
        // A null callback is allowed; the send still happens and its result is dropped.
        if (callback != null) {
            if (isSuccess) {
                callback.onSuccess();
            } else {
                callback.onFailure(null);
            }
        }
    }

    @Override
    public void uploadToNetworkDisk(String path, final ActionCallback callback) {
        // A fresh course manager is built on the application context for every upload, and the
        // file is synced with resource type ASSETS.
        ICourseManager courseManager = new CourseManager.Builder(App.context()).builder();
        courseManager.syncLocalCoursewareToCloud(path, Constant.RES_TYPE.ASSETS,
            new LcmsCourseManager.CourseCallBack() {
                @Override
                public void onSuccess(JsonRpc course) {
                    callback.onSuccess();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    // A failure and a cancel both reach the caller as onFailure with an empty
                    // reason, so the caller cannot tell them apart.
                    callback.onFailure("");
                }

                @Override
                public void onCanceled() {
                    callback.onFailure("");
                }

                // onComplete passes nothing on, so the caller hears only from the three branches
                // above.
                @Override
                public void onComplete() {

                }
            }
        );
    }

    /**
     * The event methods from here through onUploadTextToNetDisk pass their arguments unchanged to
     * DataAnalysisHelper, with no checks or conversion.
     */
    @Override
    public void onTakePhoto(int cameraIndex, int flashIndex, int lineIndex, long opTimeMillis) {
        DataAnalysisHelper.getInstance().eventOcrTakePhoto(cameraIndex, flashIndex, lineIndex, opTimeMillis);
    }

    @Override
    public void onReferenceLineModeChange(int cameraIndex, int flashIndex, int lineIndex) {
        DataAnalysisHelper.getInstance().eventOcrReferenceLineModeChange(cameraIndex, flashIndex, lineIndex);
    }

    @Override
    public void onFlashModeChange(int cameraIndex, int flashIndex, int lineIndex) {
        DataAnalysisHelper.getInstance().eventOcrFlashModeChange(cameraIndex, flashIndex, lineIndex);
    }

    @Override
    public void onPickFromGallery() {
        DataAnalysisHelper.getInstance().eventOcrPickFromGallery();
    }

    @Override
    public void onRotateImage(float angle) {
        DataAnalysisHelper.getInstance().eventOcrRotateImage(angle);
    }

    @Override
    public void onScrawlImage(float percent, long opTimeMillis) {
        DataAnalysisHelper.getInstance().eventOcrScrawlImage(percent, opTimeMillis);
    }

    @Override
    public void onRecognizeImage(int callbackStatus, String reason, long opTimeMillis) {
        DataAnalysisHelper.getInstance().eventOcrRecognizeImage(callbackStatus, reason, opTimeMillis);
    }

    @Override
    public void onEditText(long opTimeMillis) {
        DataAnalysisHelper.getInstance().eventOcrEditText(opTimeMillis);
    }

    @Override
    public void onInsertTextToPPT(int callbackStatus, String reason, long opTimeMillis) {
        DataAnalysisHelper.getInstance().eventOcrInsertTextToPPT(callbackStatus, reason, opTimeMillis);
    }

    @Override
    public void onUploadTextToNetDisk(int callbackStatus, String reason, long opTimeMillis) {
        DataAnalysisHelper.getInstance().eventOcrUploadTextToNetDisk(callbackStatus, reason, opTimeMillis);
    }

    @Override
    public void onStartOcr() {
        // Unlike the other events, this one goes through StatisticalUtil as a StatisticaInfo with
        // the fixed code 9987.
        StatisticalUtil.getInstance().add(new StatisticaInfo(9987));
    }

    @Override
    public void showToast(Context context, String text) {
        // Always uses the long toast duration, whatever the text length.
        ToastHelper.showLongToast(context, text);
    }
}
