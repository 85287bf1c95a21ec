/*
 * Plain mutable holder that pairs an image path with the list it was chosen from. Both fields are
 * null until set.
 */
package com.nd.pptshell.tools.picturecontrast.bean;

import com.nd.pptshell.tools.picturecontrast.common.Constant;

public class ChoosedImageBean {
    private String path;
    private Constant.ImageListFlag chooseFlag;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Constant.ImageListFlag getChooseFlag() {
        return chooseFlag;
    }

    public void setChooseFlag(Constant.ImageListFlag chooseFlag) {
        this.chooseFlag = chooseFlag;
    }

}
