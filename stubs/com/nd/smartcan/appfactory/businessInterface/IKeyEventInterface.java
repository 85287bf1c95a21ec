// Stand-in for the maker's AppFactory SDK (businessInterface.IKeyEventInterface): a page that takes key events from its container.
package com.nd.smartcan.appfactory.businessInterface;

import android.view.KeyEvent;

public interface IKeyEventInterface {
    boolean ndDispatchKeyEvent(KeyEvent keyEvent);
}
