package com.nd.pptshell.tools.transferppt.model;

/**
 * Function : 控制 PPT 状态的转换
 */

public enum TransferStatus {
    /**
     * getView maps each value to button text. OTHER gets the default "upload" look.
     */
    CANCEL,
    TRANSFERING,
    WAIT,
    FAILED,
    COMPLETE,
    WAITPC,
    OTHER;
}
