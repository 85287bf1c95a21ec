/*
 * Holds one row of the country list. Gson fills the public fields from the asset JSON by name, and
 * the constructors build rows in code, including the letter header rows.
 */
package com.nd.pptshell.user.countrycode;

import com.nd.smartcan.commons.util.code.HanziToPinyin;

/**
 * 国家码对象
 */
public class CountryCodeItem {
    public int country_id;          // id
    public String country_name_cn;  // 中文名
    public String country_name_en;  // 英文名
    public String country_code;     // 区号
    public String ab;               // 缩写
    public boolean isSubTitle=false;// 是否为子标题
    public String pinyin;           // 拼音
    public String headLetter;       // 中/英文首字母

    /**
     * Leaves pinyin and headLetter null; CountryCodeData fills them after Gson parsing.
     */
    public CountryCodeItem() {
    }

    public CountryCodeItem(int id, String code, String name_en, String name_cn, String ab) {
        this.country_id = id;
        this.country_code = code;
        this.country_name_cn = name_cn;
        this.country_name_en = name_en;
        this.ab = ab;
        isSubTitle = false;
        // isSubTitle was just set to false, so pinyin here always comes from the Chinese name.
        if (isSubTitle) {
            pinyin = name_en;
        } else {
            pinyin = HanziToPinyin.getInstance().getPinYin(name_cn);
        }
        headLetter = pinyin.substring(0, 1);
    }

    public CountryCodeItem(String name_en, String name_cn, boolean isSubTitle){
        this.country_name_cn = name_cn;
        this.country_name_en = name_en;
        this.isSubTitle = isSubTitle;
        // Header rows pass the letter as the name, so pinyin and headLetter become that letter,
        // which is what getPositionByLetter searches for.
        if (isSubTitle) {
            pinyin = name_en;
        } else {
            pinyin = HanziToPinyin.getInstance().getPinYin(name_cn);
        }
        headLetter = pinyin.substring(0, 1);
    }

}
