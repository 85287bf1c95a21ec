// Stand-in for the maker's component SDK (com.nd.component.ICertificate): the app's signing certificate.
package com.nd.component;

public interface ICertificate {
    String getPublicKey();

    String getSerialNumber();
}
