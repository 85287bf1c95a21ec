// Stand-in for the maker's UC account client: the service environment.
package com.nd.smartcan.accountclient;

public enum UCEnv {
    Product, PreProduct, Test, Development
}
