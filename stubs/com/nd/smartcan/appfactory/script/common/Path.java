// Stand-in for the maker's AppFactory SDK (script.common.Path): a light-app component's private data folder.
package com.nd.smartcan.appfactory.script.common;

import android.content.Context;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.io.File;

public class Path {
    /** files/light_data/<type>/<component id>, made if missing. */
    public static String getPrivateDataPath(Context context, LightComponent component) {
        File dir = new File(context.getFilesDir(), "light_data/" + component.getType() + "/" + component.getId());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
