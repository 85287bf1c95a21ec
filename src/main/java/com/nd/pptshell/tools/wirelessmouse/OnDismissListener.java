/*
 * Callback carrying a single dismiss notification with no arguments.
 */
package com.nd.pptshell.tools.wirelessmouse;

public interface OnDismissListener {
    void dismiss();
}
