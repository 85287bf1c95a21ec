/*
 * Entry point of the statistics module. The public init checks its arguments, stores the
 * configuration in StatisticsConst.sConfiguration, and then calls the package-level init. That
 * init requires a non-empty appId, sets the logging flag, initializes StatisticsConst, and starts
 * the file writer and the upload thread only outside debug mode. addData queues one record line
 * unless debug is on, and destroy stops both the writer and the upload thread.
 */
package com.nd.pptshell.statistics;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

public class Statistics {

    private static final String Tag = "Statistics";
    public static final String FILE_SIZE = "FILE_SIZE";
    public static final String UPLOAD_INTERVAL = "UPLOAD_INTERVAL";


    /**
     * 数据统计SDK的初始化
     *
     * @param context  上下文
     * @param appId    在定制端定义的appId
     * @param settings 预留参数，传入置空即可
     */
    static void init(Context context, String appId, Map<String, Object> settings, boolean isDebug) {
        if (TextUtils.isEmpty(appId)) {
            // Both null and an empty appId are rejected.
            throw new IllegalArgumentException("appId must not be null.");
        }
        LogUtils.setIsPrintLog(isDebug);

        StatisticsConst.initConfig(context, appId, settings, isDebug);

        // In debug mode, neither the writer nor the upload thread is started.
        if (isDebug) {
            LogUtils.i(Tag, "数据统计，Debug模式不开启收集和上传");
        } else {
            WriteFileUtils.start();

            SendDataUtils.start();

        }
    }

    /**
     * 新的初始化方式
     *
     * @param context       上下文
     * @param configuration 配置参数
     */
    public static void init(Context context, Configuration configuration) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null.");
        }
        if (configuration == null) {
            throw new IllegalArgumentException("configuration must not be null.");
        }
        // This is assigned before the inner init runs, so initConfig can see the new
        // configuration.
        StatisticsConst.sConfiguration = configuration;
        init(context, configuration.getAppId(), null, configuration.isDebug());
    }

    /**
     * 添加统计数据
     * @param data
     */
    public static void addData(String data) {
        if(!StatisticsConst.isDebug) {
            // The newline ends the record, because sendFile reads the packed files one line at a
            // time, one JSON object per line.
            WriteFileUtils.add(data + "\n");
        }
    }

    public static void destroy() {
        // Both are stopped; the upload thread exits only after its current sleep.
        WriteFileUtils.stop();
        SendDataUtils.stop();
    }

}
