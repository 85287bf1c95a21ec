// Stand-in for the maker's AppFactory SDK (vm.IResourceProtocol): the handler of one page protocol (e.g. react://).
package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.frame.event.IEventCenterManager;

import java.util.Map;

public interface IResourceProtocol {
    void initialize(Map<String, Object> map);

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri page, ICallBackListener callBackListener);

    IEventCenterManager getEventCenterManager();

    void onDestroy();
}
