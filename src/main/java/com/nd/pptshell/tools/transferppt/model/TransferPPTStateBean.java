/*
 * Declares a FileStateBean subtype for PPT transfers that adds nothing.
 */
package com.nd.pptshell.tools.transferppt.model;

import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;

public class TransferPPTStateBean extends FileStateBean {
    public TransferPPTStateBean() {
    }
}
