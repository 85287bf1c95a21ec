// Stand-in for material-dialogs' com.afollestad.materialdialogs.DialogAction (0.9.x; not served): which button was pressed.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
