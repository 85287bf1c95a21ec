/*
 * One-method callback interface; what showSelectedNum does is left to each implementer.
 */
package com.nd.pptshell.tools.transferppt.model;

public interface SelectedCallBack {

    void showSelectedNum();
}
