/*
 * Lists image tools, each with a fixed int code from 0 to 5 in declaration order, returned by
 * getOperateType.
 */
package com.nd.pptshell.tools.picturecontrast.bean;

public enum  ImageToolType {
    NONE(0), ROTATE(1), BRUSH(2), LASER(3), SPOTLIGHT(4), RANKING(5);
    int mValue;
    ImageToolType(int value)
    {
        mValue = value;
    }

    public int getOperateType()
    {
        return  mValue;
    }

}
