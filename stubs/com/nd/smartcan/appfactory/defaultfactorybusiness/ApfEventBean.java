// Stand-in for the maker's AppFactory SDK (defaultfactorybusiness.ApfEventBean): one timed start-up step of one app start.
package com.nd.smartcan.appfactory.defaultfactorybusiness;

public class ApfEventBean {
    public final String startId;
    public final String name;
    public final long beginTime;
    public final long endTime;

    public ApfEventBean(String startId, String name, long beginTime, long endTime) {
        this.startId = startId;
        this.name = name;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
}
