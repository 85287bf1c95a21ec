// Stand-in for the maker's AppFactory SDK (script.hotfix.ILightAppUpdate): a light-app page that can be reloaded after an update.
package com.nd.smartcan.appfactory.script.hotfix;

import java.util.ArrayList;

public interface ILightAppUpdate {
    String getWantLoadLightUrl();

    String getCurrentLightUrl();

    void reload(String filterKey);

    void reload(ArrayList<String> filterKeys, boolean exact);
}
