/*
 * Dialog button callback: confirm and cancel must be overridden, while the checked change does
 * nothing unless overridden.
 */
package com.nd.pptshell.adhoc.interfaces;

public abstract class OnDlgBtnCallBack {
    public OnDlgBtnCallBack(){
    }
    public abstract  void onConfirmBtn();
    public abstract  void onCancelBtn();
    public void onCheckedChanged(boolean checked){

    }
}
