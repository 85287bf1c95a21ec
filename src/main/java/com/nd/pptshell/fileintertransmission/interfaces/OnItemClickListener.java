package com.nd.pptshell.fileintertransmission.interfaces;

import com.nd.pptshell.dao.TransferRecordInfo;

/**
 * 单击回调
 */
public interface OnItemClickListener {

    /**
     * 文件选项中的checkbox单击回调
     * @param position
     * @param recordInfo
     */
     int onCheckedClick(int position,TransferRecordInfo recordInfo);

    /**
     * 文件单击回调
     * @param position
     * @param recordInfo
     */
     void onFileClick(int position,TransferRecordInfo recordInfo);
}
