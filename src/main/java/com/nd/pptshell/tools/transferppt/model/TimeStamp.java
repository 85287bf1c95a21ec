package com.nd.pptshell.tools.transferppt.model;

/**
 * Buckets run from most recent to oldest, so ordinal order follows age.
 */
public enum TimeStamp {
    IN_15_MINS,  //15分钟内
    IN_TODAY, //今天
    IN_YESTODAY, //昨天
    IN_WEEK, //本周内
    IN_MONTH, //本月内
    IN_SEASON, //本季度内
    MORE_EARLY //更早
}
