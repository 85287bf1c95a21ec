package com.nd.component.upload;

import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBean;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The recorded start times: the start-up events of the AppFactory table, one MainBean per app start.
 */
public class StartTimeUploadUtils {

    /** One app start: its id and its timed steps. */
    public static class MainBean {
        private final String id;
        private final List<ApfEventBean> events = new ArrayList<>();

        MainBean(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public List<ApfEventBean> getEvents() {
            return events;
        }

        /** From the first step's begin to the last step's end, in ms. */
        public long getCostTime() {
            long begin = Long.MAX_VALUE;
            long end = 0;
            for (ApfEventBean e : events) {
                begin = Math.min(begin, e.beginTime);
                end = Math.max(end, e.endTime);
            }
            return end - begin;
        }

        @Override
        public String toString() {
            long begin = events.isEmpty() ? 0 : events.get(0).beginTime;
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(begin)) + "  " + getCostTime() + " ms";
        }
    }

    /** The starts whose every step has a begin and an end no earlier than it, newest first. */
    public static List<MainBean> getValidData() {
        Map<String, MainBean> starts = new LinkedHashMap<>();
        List<String> invalid = new ArrayList<>();
        for (ApfEventBean e : new ApfEventBeanOrmDao().queryAll()) {
            if (e.startId == null) {
                continue;
            }
            MainBean bean = starts.get(e.startId);
            if (bean == null) {
                starts.put(e.startId, bean = new MainBean(e.startId));
            }
            bean.events.add(e);
            if (e.beginTime <= 0 || e.endTime < e.beginTime) {
                invalid.add(e.startId);
            }
        }
        List<MainBean> result = new ArrayList<>();
        for (MainBean bean : starts.values()) {
            if (!invalid.contains(bean.id)) {
                result.add(0, bean);
            }
        }
        return result;
    }
}
