// Stand-in for the maker's AppFactory SDK (businessInterface.Operate.IApfApplication): the application AppFactory runs in.
package com.nd.smartcan.appfactory.businessInterface.Operate;

import android.content.Context;

public interface IApfApplication {
    Context getApplicationContext();
}
