// Stand-in for the maker's AppFactory SDK (businessInterface.Operate.IApfEvent): binds named events to component methods and fires them.
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public interface IApfEvent {
    void registerEvent(Context context, String eventName, String componentId, String methodName, boolean sync);

    void triggerEvent(Context context, String eventName, MapScriptable param);
}
