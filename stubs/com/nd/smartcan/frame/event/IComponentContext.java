// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.event.IComponentContext): which component, of which kind, a page belongs to.
package com.nd.smartcan.frame.event;

import android.content.Context;

public interface IComponentContext {
    enum ComponentType {
        React
    }

    ComponentType getComponentType();

    String getComponentId();

    Context getContext();
}
