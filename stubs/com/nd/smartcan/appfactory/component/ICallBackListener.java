// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.component.ICallBackListener): result callback of goPageForResult.
package com.nd.smartcan.appfactory.component;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface ICallBackListener {
    void onResult(MapScriptable result);

    Context getActivityContext();

    int getRequestCode();
}
