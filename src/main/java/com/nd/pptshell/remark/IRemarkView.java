package com.nd.pptshell.remark;

/**
 * Views that show one remark text tagged with a caller-chosen index.
 */
public interface IRemarkView {

    /**
     * 设置输入文本信息
     * @param index 文本编号
     * @param remark 文本信息
     */
    void setCustomText(int index,CharSequence remark);

    /**
     * 得到文本编号信息
     */
    int getIndex();
}
