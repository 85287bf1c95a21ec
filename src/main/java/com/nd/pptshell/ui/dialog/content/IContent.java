/*
 * Lets a holder ask any content piece for the single view it displays.
 */
package com.nd.pptshell.ui.dialog.content;

import android.view.View;

public interface IContent {

    View getView();

}
