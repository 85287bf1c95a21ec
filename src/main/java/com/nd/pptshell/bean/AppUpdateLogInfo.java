/*
 * Immutable update-log entry of version code, date text and log content, ordered by date with the
 * newest entry first.
 */
package com.nd.pptshell.bean;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * app升级日志的对象实体类
 */
public class AppUpdateLogInfo implements Comparable<AppUpdateLogInfo> {

    public final String versionCode; // 版本号
    public final String date; // 日期
    public final String content; // 文字内容

    /**
     * The log argument is stored as content.
     */
    public AppUpdateLogInfo(String versionCode, String date, String log) {
        this.versionCode = versionCode;
        this.date = date;
        this.content = log;
    }

    @Override
    public String toString() {
        return "AppUpdateLogInfo[versionName:" + versionCode
                + ", date:" + date
                + ", content:" + content
                + "]";
    }

    /**
     * Parses both dates as yyyy-MM-dd in the default locale and returns -1 when this date is later
     * and 1 when it is earlier, so sorting puts newer entries first.
     */
    @Override
    public int compareTo(@NonNull AppUpdateLogInfo another) {
        int result = 0;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date cur = formatter.parse(this.date);
            Date mAnother = formatter.parse(another.date);
            if (cur.getTime() > mAnother.getTime()) {
                result = -1;
            } else if (cur.getTime() < mAnother.getTime()) {
                result = 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
