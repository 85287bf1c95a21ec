// Stand-in for the maker's AppFactory SDK (dataProvider.outInterface.ICursor): rows of a list data provider, read by column name.
package com.nd.smartcan.appfactory.dataProvider.outInterface;

public interface ICursor {
    boolean moveToNext();

    String getString(String column);
}
