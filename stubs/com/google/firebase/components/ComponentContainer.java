// Stand-in for Firebase's com.google.firebase.components.ComponentContainer: hands out components by interface.
package com.google.firebase.components;

public interface ComponentContainer {
    <T> T get(Class<T> anInterface);
}
