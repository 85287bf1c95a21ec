// Stand-in for the maker's AppFactory SDK (script.hotfix.bean.LightComponent): a light-app component (id and kind, 1 = React).
package com.nd.smartcan.appfactory.script.hotfix.bean;

public class LightComponent {
    private final String mId;
    private final int mType;

    public LightComponent(String id, int type) {
        mId = id;
        mType = type;
    }

    public String getId() {
        return mId;
    }

    public int getType() {
        return mType;
    }
}
