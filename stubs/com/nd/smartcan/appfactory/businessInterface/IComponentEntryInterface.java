// Stand-in for the maker's AppFactory SDK (businessInterface.IComponentEntryInterface): gives the component entries of an environment.
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.smartcan.appfactory.component.ComponentEntry;

import java.util.List;

public interface IComponentEntryInterface {
    List<ComponentEntry> getComponentEntryList(String env);
}
