/*
 * Records tracked events. init sets up Statistics and the shared channel, version and user ids in
 * CollectData. Each addFlag overload builds a CollectData.Builder from the event, the context, an
 * optional custom map, an optional time range and the requested data types. execute then runs the
 * record on one background thread, so records are built, turned into JSON and passed to
 * Statistics.addData in the order they were submitted. lastEventId carries each record's event id
 * into the next record as its predecessor.
 */
package com.nd.pptshell.collection;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.nd.pptshell.collection.bean.CollectData;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.statistics.Configuration;
import com.nd.pptshell.statistics.Statistics;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 埋点管理类
 */
public class CollectionManager {

    /**
     * A single thread runs tasks one at a time in submission order. It is also the only place
     * lastEventId is read and written.
     */
    private static ExecutorService mExecutor = Executors.newFixedThreadPool(1);

    /**
     * Starts at NONE's value, so the first record after startup names that as its predecessor.
     */
    private static int lastEventId = EnumEvent.NONE.getValue();

    /**
     * 统计初始化
     *
     * @param context
     * @param configuration 配置
     * @param versionId     版本ID
     * @param channelId     渠道ID
     */
    public static void init(@NonNull final Context context, @NonNull Configuration configuration, int channelId, int versionId) {
        // Until this runs, CollectData's shared channel, version and user ids keep their default
        // of 0.
        Statistics.init(context, configuration);
        CollectData.init(channelId, versionId);
    }

    /**
     * 添加简单数据
     *
     * @param eventEnum
     * @param context
     * @param dataTypes
     */
    public static void addFlag(final EnumEvent eventEnum, final Context context, final DataType... dataTypes) {
        CollectData.Builder builder = new CollectData.Builder(eventEnum, context, dataTypes);
        execute(builder);
    }

    /**
     * 添加简单数据 包括持续时间
     *
     * @param eventEnum
     * @param context
     * @param beginTime
     * @param endTime
     * @param dataTypes
     */
    public static void addFlag(final EnumEvent eventEnum, final Context context, final long beginTime, final long endTime, final DataType... dataTypes) {
        // An endTime of 0 means no duration; CollectData then records plain current time data.
        CollectData.Builder builder = new CollectData.Builder(eventEnum, context, dataTypes).setBeginTime(beginTime).setEndTime(endTime);
        execute(builder);
    }

    /**
     * 添加复杂数据
     *
     * @param eventEnum
     * @param context
     * @param map       自定义的map数据
     * @param dataTypes
     */
    public static void addFlag(final EnumEvent eventEnum, final Context context, final Map<String, Object> map, final DataType... dataTypes) {
        // The builder copies the map, so the operate_pre entry added later does not show up in the
        // caller's map.
        CollectData.Builder builder = new CollectData.Builder(eventEnum, context, map, dataTypes);
        execute(builder);
    }

    /**
     * 添加复杂数据 包括持续时间
     *
     * @param eventEnum
     * @param context
     * @param map       自定义的map数据
     * @param beginTime
     * @param endTime
     * @param dataTypes
     */
    public static void addFlag(final EnumEvent eventEnum, final Context context, final Map<String, Object> map, final long beginTime, final long endTime, final DataType... dataTypes) {
        CollectData.Builder builder = new CollectData.Builder(eventEnum, context, map, dataTypes).setBeginTime(beginTime).setEndTime(endTime);
        execute(builder);
    }


    public static ValueFilter filter = new ValueFilter() {
        @Override
        public Object process(Object object, String name, Object value) {
            // Null values are turned into empty strings, so those keys are written to the JSON and
            // not left out.
            if (value == null) {
                return "";
            }
            return value;
        }
    };

    /**
     * 转换成String
     *
     * @param data
     * @return
     */
    public static String toJSONString(Object data) {
        return JSONObject.toJSONString(data, filter);
    }

    private static void execute(final CollectData.Builder builder) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The previous id must be set before build, because the CollectData
                    // constructor writes it as operate_pre. lastEventId is updated only after
                    // serialization succeeds; if build or toJSONString throws, the record is
                    // dropped, the id is kept and the exception is only printed.
                    builder.setLastEventId(lastEventId);
                    CollectData collectData = builder.build();
                    String jsonString = toJSONString(collectData);
                    lastEventId = collectData.getEventId();
                    Statistics.addData(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
