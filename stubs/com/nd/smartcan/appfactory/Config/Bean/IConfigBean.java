// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.Config.Bean.IConfigBean): the properties a component
// or service has in the generated app config.
package com.nd.smartcan.appfactory.Config.Bean;

import java.util.Collections;
import java.util.Map;

public interface IConfigBean {
    String getProperty(String key, String defaultValue);

    boolean getPropertyBool(String key, boolean defaultValue);

    /** A bean over a properties map (null: no properties). */
    static IConfigBean of(final Map<String, Object> properties) {
        final Map<String, Object> p = properties == null ? Collections.<String, Object>emptyMap() : properties;
        return new IConfigBean() {
            @Override
            public String getProperty(String key, String defaultValue) {
                Object v = p.get(key);
                return v == null ? defaultValue : String.valueOf(v);
            }

            @Override
            public boolean getPropertyBool(String key, boolean defaultValue) {
                Object v = p.get(key);
                return v == null ? defaultValue : Boolean.parseBoolean(String.valueOf(v));
            }
        };
    }
}
