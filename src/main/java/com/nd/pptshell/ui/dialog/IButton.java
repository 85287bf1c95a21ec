/*
 * A dialog button: its label, a default flag shown as the selected state, and a click handler that
 * receives the dialog.
 */
package com.nd.pptshell.ui.dialog;

import android.app.Dialog;

public interface IButton {

    public String getLabel();

    public boolean isDefault();

    public void onClick(Dialog dialog);
}
