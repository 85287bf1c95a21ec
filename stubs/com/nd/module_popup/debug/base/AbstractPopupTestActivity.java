// Stand-in for the maker's popup module com.nd.module_popup.debug.base.AbstractPopupTestActivity: the base of its demo screens.
package com.nd.module_popup.debug.base;

import android.app.Activity;

public abstract class AbstractPopupTestActivity extends Activity {
}
