/*
 * Ignores the container and returns the instance given at construction on every create call, so
 * all requests share that one value, null included.
 */
package com.google.firebase.components;

import com.nd.sdp.imapp.fix.Hack;

final class ConstantComponentFactory<T> implements ComponentFactory<T> {
    private final T value;

    ConstantComponentFactory(T value) {
        this.value = value;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final T create(ComponentContainer componentContainer) {
        return this.value;
    }
}
