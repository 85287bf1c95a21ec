// Stand-in for the maker's AppFactory SDK (businessInterface.IContainInterface): marks an activity that contains other pages.
package com.nd.smartcan.appfactory.businessInterface;

public interface IContainInterface {
}
