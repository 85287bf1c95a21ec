/*
 * Wraps one int statistics event value given at construction.
 */
package com.nd.pptshell.bean;

public class StatisticaInfo {
    /**
     * 统计事件值
     */
    public int event;

    public StatisticaInfo(int event) {
        this.event = event;
    }
}
