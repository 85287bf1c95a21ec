// Stand-in for the maker's AppFactory SDK (businessInterface.IJsonMapCreator): a generated config file that builds a JSON object.
package com.nd.smartcan.appfactory.businessInterface;

import java.util.Map;

public interface IJsonMapCreator {
    Map<String, Object> createMap();
}
