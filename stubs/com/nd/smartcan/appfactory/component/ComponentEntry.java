// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.component.ComponentEntry): which class implements a component (namespace + name).
package com.nd.smartcan.appfactory.component;

public class ComponentEntry {
    private final String mNamespace;
    private final String mName;
    private final String mClassName;

    public ComponentEntry(String namespace, String name, String className) {
        mNamespace = namespace;
        mName = name;
        mClassName = className;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public String getName() {
        return mName;
    }

    public String getId() {
        return mNamespace + "." + mName;
    }

    public String getClassName() {
        return mClassName;
    }
}
