/*
 * Translation language entry keyed by a string code; name, translateName and imageId are int
 * values, and isChecked holds selection state.
 */
package com.nd.pptshell.bean;

/**
 * 翻译功能支持的语言对象
 */
public class LanguageInfo {

    public int imageId;        // 语言图片的源id
    public int name;           // 语言的名称
    public String code;        // 语言的code
    public int translateName;  // 语言转换界面的名称
    /**
     * Public with no accessor, so callers read and write it directly; it starts false.
     */
    public boolean isChecked;   // 语言是否已选中

    public LanguageInfo(String code, int name, int translateName, int imageId) {
        this.code = code;
        this.name = name;
        this.translateName = translateName;
        this.imageId = imageId;
    }

    /**
     * Leaves translateName and imageId at 0.
     */
    public LanguageInfo(String code, int name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public int getName() {
        return name;
    }

    public int getTranslateName() {
        return translateName;
    }

    public int getImageId() {
        return imageId;
    }

}
