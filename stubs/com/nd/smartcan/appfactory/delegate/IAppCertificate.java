// Stand-in for the maker's AppFactory SDK (delegate.IAppCertificate): the app's certificate handed to the start-up.
package com.nd.smartcan.appfactory.delegate;

public interface IAppCertificate {
    String getPublicKey();

    String getSerialNumber();
}
