/*
 * Reports one usage count for a third-party service to the request-details endpoint through
 * AiServiceManager. The error callback handles the unregistered-service code. It takes the app id
 * from AiContext's init param, falling back to the AppFactory environment, then logs an error and
 * posts that id again as request data under a dedicated sdp-app-id header with fixed Baidu TTS
 * codes. Other errors are only logged.
 */
package com.nd.ai.connector.util;

import com.nd.ai.connector.AiContext;
import com.nd.ai.connector.service.AiServiceManager;
import com.nd.ai.connector.service.ErrorMessage;
import com.nd.ai.connector.service.RequestCallback;
import com.nd.ai.connector.service.param.RecordAppRequestParam;
import com.nd.smartcan.appfactory.AppFactory;

import io.reactivex.Observable;

import java.util.Map;

public class StatisticsUtils {

    /**
     * 业务请求统计
     *
     * @param serviceID
     * @param typeID
     */
    public static void count(RecordAppRequestParam.ThirdServiceID serviceID,
                             RecordAppRequestParam.ThirdServiceTypeID typeID) {

        // Request data is null, so only the two codes and the creation time are sent.
        Observable<Map> ob = AiServiceManager.getAiBaseApi().postRecordAppRequest(
                new RecordAppRequestParam(serviceID, typeID, null));

        AiServiceManager.request(ob, new RequestCallback<Map>() {
            @Override
            public void onSuccess(Map map) {
                AiLog.d("StatisticsUtils count onSuccess");
            }

            @Override
            public void onError(ErrorMessage errorMessage) {
                // The constant is compared by equals, so a null error code falls to the else
                // branch.
                if ("AIIPROXY/SERVICE_NOT_EXISTS".equals(errorMessage.getCode())) {
                    //SDP_APP_ID 未在对应的三方服务平台注册申请
                    //但可以正常使用
                    String sdp_app_id = null;
                    if (AiContext.aiInitParam != null && AiContext.aiInitParam.sdpAppId != null) {
                        sdp_app_id = AiContext.aiInitParam.sdpAppId;
                    } else {
                        try {
                            // Any exception while reading the environment leaves sdp_app_id null,
                            // so nothing more is sent.
                            sdp_app_id = AppFactory.instance().getEnvironment("appid", null);
                        } catch (Exception e) {
                            //app_id没定义， 丢弃本次信息
                        }
                    }

                    //有app_id时，上报未注册的app_id
                    if (sdp_app_id != null) {
                        AiLog.e("检测到 调用了AI SDK，但相关服务未注册，SDP-APP-ID:"
                                + sdp_app_id + "，暂不影响使用。为保障日后版本功能正常请尽快联系AI能力平台注册开通");
                        //使用统计专用的sdp-app-id上报
                        Observable<Map> ob = AiServiceManager.getAiBaseApi().postRecordAppRequest(
                                "YOUR_SDP_APP_ID",
                                new RecordAppRequestParam(RecordAppRequestParam.ThirdServiceID.SERVICE_TYPE_BAIDU,
                                        RecordAppRequestParam.ThirdServiceTypeID.BAIDU_TTS,
                                        sdp_app_id));

                        // No callback is passed, so this method does not handle the outcome of
                        // this second post.
                        AiServiceManager.request(ob, null);
                    }
                }else {
                    AiLog.e(errorMessage.getCode() + "," + errorMessage.getMsg());
                }
            }
        });
    }
}
