// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.js.IJsModule): an object injected into web pages under its entry name.
package com.nd.smartcan.frame.js;

public interface IJsModule {
    String getEntryName();
}
