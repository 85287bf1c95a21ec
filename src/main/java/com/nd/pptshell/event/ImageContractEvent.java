/*
 * Carries one of four Type constants, which the constructor stores unchecked, so null is possible.
 */
package com.nd.pptshell.event;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 发布图片列表数据的事件
 */
public class ImageContractEvent {

    /**
     * Declaration order fixes ordinal(), so inserting a constant shifts the ordinals of the
     * constants that follow it.
     */
    public enum Type {
        HIDE,// 隐藏列表
        FAILED, // 发送失败
        CLOSE,  // 关闭对比
        CLOSE_WITHOUT_LIST;  // 关闭对比，但是不出现列表

        Type() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public Type type;

    public ImageContractEvent(Type type) {
        this.type = type;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
