/*
 * Pairs the left and right button lists of one panel; ToolAttrManager builds one per panel type,
 * and searches only the right list for settings and icons.
 */
package com.nd.pptshell.toolsetting.bean;

import java.util.List;

/**
 * <b>功能描述：左右两侧按钮的属性集合 <br></b>
 */
public class ToolAttr {
    private List<ButtonAttr> left;
    private List<ButtonAttr> right;


    public List<ButtonAttr> getLeft() {
        return left;
    }

    public void setLeft(List<ButtonAttr> left) {
        this.left = left;
    }

    public List<ButtonAttr> getRight() {
        return right;
    }

    public void setRight(List<ButtonAttr> right) {
        this.right = right;
    }
}
