/*
 * Serializable callback that reports a chosen file's original path and document type, and reports
 * when data loading has finished.
 */
package com.nd.pptshell.fileintertransmission.interfaces;

import com.nd.pptshell.fileintertransmission.common.Constant;

import java.io.Serializable;

/**
 * 选中文件后回调
 */
public interface ChoosedFileCallback extends Serializable {
    void onFileChecked(String originFilePath, Constant.DOCUMENT_TYPE fileType);
    void onLoadDataFinished();
}
