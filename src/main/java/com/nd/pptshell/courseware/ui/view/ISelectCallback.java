/*
 * Receives the number of currently selected items so it can be shown.
 */
package com.nd.pptshell.courseware.ui.view;

public interface ISelectCallback {
    void showSelectNum(int num);
}
