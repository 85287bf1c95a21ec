// Stand-in for the maker's AppFactory SDK (businessInterface.Operate.IApfPage): opens a page by its address.
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

public interface IApfPage {
    void goPage(Context context, String pageUrl);
}
