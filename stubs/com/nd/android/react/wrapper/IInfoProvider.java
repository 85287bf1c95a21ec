// Stand-in for the maker's React Native wrapper (com.nd.android.react.wrapper.IInfoProvider): what the host hands the React engine.
package com.nd.android.react.wrapper;

import com.facebook.react.ReactPackage;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.List;
import java.util.Map;

public interface IInfoProvider {
    List<IJsModule> getInjectObjects();

    Map<String, Class<? extends IJsNewInstance>> getInjectClasses();

    List<ReactPackage> getCustomReactPackage();

    List<ReactViewManagerCreator> getViewManagerCreator();
}
