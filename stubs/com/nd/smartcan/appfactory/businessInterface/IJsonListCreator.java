// Stand-in for the maker's AppFactory SDK (businessInterface.IJsonListCreator): a generated config file that builds a JSON array.
package com.nd.smartcan.appfactory.businessInterface;

import java.util.ArrayList;

public interface IJsonListCreator {
    ArrayList<Object> createList();
}
