/*
 * Adapts a ComponentFactory to the Provider interface by keeping the factory and its container. It
 * calls the factory on every get with no caching; LazyProvider wraps it so the value is created
 * only once.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import com.nd.sdp.imapp.fix.Hack;

final class ComponentFactoryProvider<T> implements Provider<T> {
    private final ComponentFactory<T> factory;
    private final ComponentContainer container;

    ComponentFactoryProvider(ComponentFactory<T> componentFactory, ComponentContainer componentContainer) {
        this.factory = componentFactory;
        this.container = componentContainer;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final T get() {
        // This goes through LazyProvider.createComponent, which only calls
        // factory.create(container), so repeated calls may yield distinct instances.
        return LazyProvider.createComponent(this.factory, this.container);
    }
}
