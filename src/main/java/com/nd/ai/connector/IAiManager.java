/*
 * Contract of the AI connector manager: its init and destroy lifecycle, behaviour lookup by type,
 * entry points for push connection and push messages, and registration of lifecycle callbacks and
 * a push listener.
 */
package com.nd.ai.connector;

import android.content.Context;

import com.nd.ai.connector.api.text.AiApiResult;
import com.nd.ai.connector.behaviour.IAiBehaviour;
import com.nd.ai.connector.service.ErrorMessage;

public interface IAiManager {

    /**
     * In AiManager, true only after every loaded behaviour reported successful init, and false
     * again after destroy.
     */
    boolean isInited();

    /**
     * ai模块初始化
     *
     * @param context     Activity或ApplicationContext均可
     */
    void init(Context context, AiInitParam aiInitParam);

    /**
     * ai模块销毁
     */
    void destroy();

    /**
     * 获取行为对象
     */
    IAiBehaviour getAiBehaviour(IAiBehaviour.TYPE type);

    /**
     * 推送连接成功，返回连接唯一标识符
     */
    void onPushConnected(String deviceToken);

    /**
     * 推送信息，解析成对应类型，直接提供给AiManager作处理
     */
    void push(AiApiResult pushMessage);

    /**
     * 增加CallBack
     */
    void addCallback(Callback callback);

    /**
     * 删除CallBack
     */
    void removeCallback(Callback callback);

    /**
     * 回调错误
     */
    void callbackOnError(ErrorMessage errorMessage);


    /**
     * AiManager keeps a single listener; each call replaces the previous one, and null clears it.
     */
    void setOnPushListener(OnPushListener listener);

    /**
     * AiManager may call these from the permission result, a behaviour's status callback or the
     * main-thread timeout.
     */
    public interface Callback {
        /**
         * AI模块初始化成功
         */
        void onInited();

        /**
         * AI模块已销毁
         */
        void onDestroyed();

        /**
         * AI模块错误回调
         *
         * @param errorMessage 错误消息
         */
        void onError(ErrorMessage errorMessage);
    }

    public interface OnPushListener {
        /**
         * The returned result replaces the incoming message before behaviours see it; returning
         * null drops it.
         */
        AiApiResult onPush(AiApiResult pushMessage);

        void onPushConnected(String deviceToken);
    }
}
