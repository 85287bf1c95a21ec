/*
 * Generic page of results: a limit, a total count and the items.
 */
package com.nd.pptshell.commonsdk.bean.netdisk;

import java.util.List;

public class EntityList<T> {
    public String limit;
    public int total;
    public List<T> items;
}
