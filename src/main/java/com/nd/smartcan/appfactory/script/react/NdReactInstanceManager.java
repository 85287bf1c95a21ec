/*
 * Collects the React packages and view manager creators registered by the app, for NdInfoProvider
 * to pass to the React wrapper. One lazily created instance holds three lists. The getters return
 * these lists directly, so later additions or a clean() call are visible through lists already
 * handed out.
 */
package com.nd.smartcan.appfactory.script.react;

import com.facebook.react.ReactPackage;
import com.nd.android.react.wrapper.ReactViewManagerCreator;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class NdReactInstanceManager {

    private static NdReactInstanceManager mInstance;

    private List<ReactPackage> mReactPackages = new ArrayList<ReactPackage>();
    private List<String> mReactPackageNames = new ArrayList<String>();
    private List<ReactViewManagerCreator> mCreators = new ArrayList<ReactViewManagerCreator>();

    private NdReactInstanceManager(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static NdReactInstanceManager getInstance(){
        if (mInstance == null){
            mInstance = new NdReactInstanceManager();
        }
        return mInstance;
    }

    /**
     * Null is ignored, and packages are deduplicated by simple class name: a second package with
     * the same simple name is dropped even if its class is different.
     */
    public void addReactPackage(ReactPackage reactPackage){
        if (reactPackage != null){
            String packageName = reactPackage.getClass().getSimpleName();
            if (!mReactPackageNames.contains(packageName)){
                mReactPackageNames.add(packageName);
                mReactPackages.add(reactPackage);
            }
        }
    }

    /**
     * Unlike packages, creators are neither null-checked nor deduplicated.
     */
    public void addReactViewManagerCreator(ReactViewManagerCreator creator){
        mCreators.add(creator);
    }

    public List<ReactPackage> getReactPackage(){
        return mReactPackages;
    }

    public List<ReactViewManagerCreator> getReactViewManagerCreator(){
        return mCreators;
    }

    public void clean(){
        mReactPackageNames.clear();
        mReactPackages.clear();
        mCreators.clear();
    }
}
