// Stand-in for the maker's AppFactory SDK data center (what AppFactory.getDataCenter() gives): list data providers by name.
package com.nd.smartcan.appfactory.dataProvider;

import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;

import java.util.HashMap;
import java.util.Map;

public class DataCenter {
    private final Map<String, IListDataProvider> mListProviders = new HashMap<>();

    /** The provider registered under name, or null. */
    public synchronized IListDataProvider getListProvider(String name) {
        return mListProviders.get(name);
    }
}
