// Stand-in for the maker's frame SDK (com.nd.smartcan.frame.js.IJsNewInstance): marks classes that pages may instantiate from script.
package com.nd.smartcan.frame.js;

public interface IJsNewInstance {
}
