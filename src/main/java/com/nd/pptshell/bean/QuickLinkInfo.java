/*
 * Immutable triple of two strings and an int image id, set only by the constructor; getters expose
 * the snake_case fields under camelCase names such as getPcName.
 */
package com.nd.pptshell.bean;

public class QuickLinkInfo {
    private String pc_name;         // 图片上文字内容
    private String link_status;     // 图片下方文字
    private int imageId;            // 图片文字的id

    public QuickLinkInfo(String pc_name, String link_status, int imageId) {
        this.pc_name = pc_name;
        this.link_status = link_status;
        this.imageId = imageId;
    }

    public String getPcName() {
        return pc_name;
    }

    public String getLinkStatus() {
        return link_status;
    }

    public int getImageId() {
        return imageId;
    }
}
