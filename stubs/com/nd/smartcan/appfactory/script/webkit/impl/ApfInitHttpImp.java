// Stand-in for the maker's AppFactory SDK (com.nd.smartcan.appfactory.script.webkit.impl.ApfInitHttpImp): a plug-in handed to AppFactoryConfig; no member of it is called in the app.
package com.nd.smartcan.appfactory.script.webkit.impl;

public class ApfInitHttpImp {
}
