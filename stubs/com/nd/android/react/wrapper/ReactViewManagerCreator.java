// Stand-in for the maker's React Native wrapper (com.nd.android.react.wrapper.ReactViewManagerCreator): makes native view managers.
package com.nd.android.react.wrapper;

public interface ReactViewManagerCreator {
}
