package com.nd.smartcan.appfactory.generate;

import com.nd.smartcan.appfactory.businessInterface.IJsonFactory;

import java.util.List;
import java.util.Map;

/**
 * Gives the generated config files by their path.
 */
public class ConfigFactory implements IJsonFactory {

    @Override
    public Map<String, Object> getJsonMap(String path) {
        switch (path) {
            case "app/app":
                return new G_app_app().createMap();
            case "app/config":
                return new G_app_config().createMap();
            case "app/page_attributes":
                return new G_app_page_attributes().createMap();
            case "zh-CN/pages/pages":
                return new G_zhCN_pages_pages().createMap();
            default:
                return null;
        }
    }

    @Override
    public List<Object> getJsonList(String path) {
        switch (path) {
            case "app/service":
                return new G_app_service().createList();
            case "zh-CN/components/biz_env":
                return new G_zhCN_components_biz_env().createList();
            default:
                return null;
        }
    }
}
