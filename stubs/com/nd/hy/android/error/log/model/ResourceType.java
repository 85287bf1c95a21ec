// Stand-in for the maker's hy error-log SDK (com.nd.hy.android.error.log): the kind of resource an error report is about.
package com.nd.hy.android.error.log.model;

public enum ResourceType {
    VIDEO
}
