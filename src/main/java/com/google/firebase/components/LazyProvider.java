/*
 * Creates its value on the first get through a ComponentFactoryProvider built from the factory and
 * container, then returns the cached value. Double-checked locking on volatile fields keeps
 * concurrent first calls to a single creation.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;
import com.nd.sdp.imapp.fix.Hack;

final class LazyProvider<T> implements Provider<T> {
    /**
     * Private sentinel that tells "not created yet" apart from a factory that returned null, so a
     * null result is cached too.
     */
    private static final Object UNINITIALIZED = new Object();
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider<T> delegate;

    static final <T> T createComponent(ComponentFactory<T> componentFactory, ComponentContainer componentContainer) {
        return componentFactory.create(componentContainer);
    }

    LazyProvider(ComponentFactory<T> componentFactory, ComponentContainer componentContainer) {
        this.delegate = new ComponentFactoryProvider<>(componentFactory, componentContainer);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final T get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock because another thread may have finished creation between
                // the first check and taking the lock.
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.delegate.get();
                    this.instance = result;
                    // Once the instance is set, the delegate is never read again, so dropping it
                    // releases the factory and container.
                    this.delegate = null;
                }
            }
        }
        return (T) result;
    }
}
