// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.rn.impl.RnForPrivateMethodImp): a plug-in handed to AppFactoryConfig; no member of it is called in the app.
package com.nd.smartcan.appfactory.rn.impl;

public class RnForPrivateMethodImp {
}
