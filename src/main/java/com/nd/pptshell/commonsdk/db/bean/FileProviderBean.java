package com.nd.pptshell.commonsdk.db.bean;

/**
 * Row of the file provider table that DaoSession registers; only its key is used.
 */
public class FileProviderBean {
    private Long id;

    public FileProviderBean() {
    }

    public FileProviderBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
