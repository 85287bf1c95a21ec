// Stand-in for the maker's AppFactory SDK (businessInterface.Operate.IApfComponent): questions about the app's components.
package com.nd.smartcan.appfactory.businessInterface.Operate;

public interface IApfComponent {
    boolean componentExist(String componentId);
}
