// Stand-in for the maker's AppFactory SDK (businessInterface.IJsonFactory): gives the generated config files by path, e.g. "app/app" or "zh-CN/pages/pages".
package com.nd.smartcan.appfactory.businessInterface;

import java.util.List;
import java.util.Map;

public interface IJsonFactory {
    Map<String, Object> getJsonMap(String path);

    List<Object> getJsonList(String path);
}
