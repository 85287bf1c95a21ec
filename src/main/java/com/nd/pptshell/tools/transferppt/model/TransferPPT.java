/*
 * Subclass of TransferFileV2 that adds nothing, giving PPT transfers their own type.
 */
package com.nd.pptshell.tools.transferppt.model;

import com.nd.pptshell.bean.TransferFileV2;

public class TransferPPT extends TransferFileV2 {
}
