// Stand-in for Firebase's com.google.firebase.components.Component: the interfaces a component provides and its factory.
package com.google.firebase.components;

import java.util.Set;

public final class Component<T> {
    private final Set<Class<? super T>> providedInterfaces;
    private final ComponentFactory<T> factory;

    public Component(Set<Class<? super T>> providedInterfaces, ComponentFactory<T> factory) {
        this.providedInterfaces = providedInterfaces;
        this.factory = factory;
    }
}
