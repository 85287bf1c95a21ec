// Stand-in for Firebase's com.google.firebase.inject.Provider (firebase-components, Google's repository only).
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
