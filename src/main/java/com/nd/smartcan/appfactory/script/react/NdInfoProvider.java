/*
 * Supplies the React wrapper with the app's JavaScript modules, the JS-creatable classes, the
 * React packages and the view manager creators. Modules and class names come from JsBridgeManager.
 * Packages and creators are read from this package's NdReactInstanceManager. A single lazily
 * created instance is handed out, used both by ReactAppManager at initialization and by
 * ReactContainerFragment.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.IInfoProvider;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.js.FileReader;
import com.nd.smartcan.appfactory.js.Language;
import com.nd.smartcan.appfactory.js.NetworkJsInterface;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.react.jssdk.ConfigManager;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.IJsNewInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NdInfoProvider implements IInfoProvider {

    private static NdInfoProvider sInstance;

    private NdInfoProvider(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the instance on the first call, checking again inside the class lock before
     * constructing it.
     */
    public static NdInfoProvider defaultInstance(){
        if (sInstance == null){
            synchronized (NdInfoProvider.class) {
                if (sInstance == null){
                    sInstance = new NdInfoProvider();
                }
            }
        }
        return sInstance;
    }

    @Override
    public List<IJsModule> getInjectObjects() {

        // The five built-in modules are appended after the bridges JsBridgeManager returns; each
        // call creates new instances of them.
        List<IJsModule> objects = JsBridgeManager.getInstance().getJsBridge();

        objects.add(new AppFactoryJsInterfaceImp());
        objects.add(new NetworkJsInterface());
        objects.add(new FileReader());
        objects.add(new Language());

        objects.add(new ConfigManager());
        return objects;
    }

    @Override
    public Map<String, Class<? extends IJsNewInstance>> getInjectClasses() {
        Map<String, Class<? extends IJsNewInstance>> classMap;
        // Maps each registered JS name to the class loaded from its class name. A name whose class
        // can't be found has its stack trace printed and is skipped, so the result can hold fewer
        // entries than were registered.
        Map<String, String> classNameList = JsBridgeManager.getInstance().getRegisteredJsClass();
        classMap = new HashMap<>(classNameList.size());
        if (classNameList != null) {
            for (Iterator<Map.Entry<String, String>> iter = classNameList.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, String> entry = iter.next();
                String claz = entry.getValue();
                try {
                    Class<? extends IJsNewInstance> item = (Class<? extends IJsNewInstance>) Class.forName(claz);
                    classMap.put(entry.getKey(), item);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return classMap;
    }

    @Override
    public List<ReactPackage> getCustomReactPackage() {
        // Delegates to this package's NdReactInstanceManager, not the wrapper library's class of
        // the same name.
        return NdReactInstanceManager.getInstance().getReactPackage();
    }

    @Override
    public List<ReactViewManagerCreator> getViewManagerCreator() {
        return NdReactInstanceManager.getInstance().getReactViewManagerCreator();
    }
}
