// Stand-in for the maker's AppFactory SDK (dataProvider.outInterface.IListDataProvider): a named provider of rows.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

public interface IListDataProvider {
    ICursor query();
}
