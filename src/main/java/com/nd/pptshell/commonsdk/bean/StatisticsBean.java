package com.nd.pptshell.commonsdk.bean;

/**
 * Row of the statistics table that DaoSession registers; only its key is used.
 */
public class StatisticsBean {
    private Long id;

    public StatisticsBean() {
    }

    public StatisticsBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
