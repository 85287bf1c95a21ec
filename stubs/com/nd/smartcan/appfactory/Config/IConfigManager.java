// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.Config.IConfigManager): looks up the configured
// services of the app.
package com.nd.smartcan.appfactory.Config;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;

public interface IConfigManager {
    /** The service's properties by its "namespace.name", or null when the app config has no such service. */
    IConfigBean getServiceBean(String id);
}
