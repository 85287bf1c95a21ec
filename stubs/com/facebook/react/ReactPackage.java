// Stand-in for React Native (com.facebook.react.ReactPackage; the engine is not served here): a package of native modules.
package com.facebook.react;

public interface ReactPackage {
}
