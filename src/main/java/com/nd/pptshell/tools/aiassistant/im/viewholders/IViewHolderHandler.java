/*
 * Single bind hook that each chat row holder implements to show a message.
 */
package com.nd.pptshell.tools.aiassistant.im.viewholders;

import com.nd.pptshell.tools.aiassistant.im.IMMessage;

public interface IViewHolderHandler {
    /**
     * 更新item内容的方法
     */
    void updateData(IMMessage data);
}
