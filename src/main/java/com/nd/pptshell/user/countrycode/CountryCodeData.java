/*
 * Loads the country list from the Country_Code.json asset and gives each entry a pinyin spelling
 * and a head letter. On request it sorts the list and inserts a header row before each letter
 * group. The constructor does the loading, and head letters follow the isUseCN flag passed there.
 * getCodeList must run before getLetters, which stays null until then.
 */
package com.nd.pptshell.user.countrycode;

import android.content.Context;

import com.google.gson.Gson;
import com.nd.pptshell.util.Log;
import com.nd.smartcan.commons.util.code.HanziToPinyin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 国家码数据数据列表
 */
public class CountryCodeData {

    /** 是否显示中文 */
    private boolean isUseCN;

    /** 国家列表 */
    private ArrayList<CountryCodeItem> codeList;

    /** 字母表 */
    private ArrayList<String> letters;

    public CountryCodeData(Context context, boolean isUseCN) {
        this.isUseCN = isUseCN;
        codeList = readAccessFile(context);
    }

    /**
     * 排序
     */
    public ArrayList<CountryCodeItem> getCodeList() {
        // Sorts by pinyin for Chinese and by English name otherwise. String.compareTo orders by
        // character code, so upper and lower case sort apart.
        CountryCodeItem[] list = codeList.toArray(new CountryCodeItem[0]);
        if(isUseCN){
            Arrays.sort(list, new LetterComparatorCN()); // 对数组重新排序
        }else{
            Arrays.sort(list, new LetterComparatorEN());
        }
        codeList = new ArrayList<CountryCodeItem>(Arrays.asList(list));
        insertSubTitle();
        return codeList;
    }

    // 插入字母表
    private void insertSubTitle(){
        // The first item is taken to be in group A, and index 0 is never compared. A header is
        // inserted before each item whose head letter differs from the previous one, and the loop
        // reaches that item on the next pass. Example: heads A, A, B, C become A, A, [B], B, [C],
        // C, and letters is A, B, C. The A header goes in last so that inserting it does not shift
        // the indexes the loop used.
        String preHead = "A";
        letters = new ArrayList<String>();
        letters.add(preHead);
        for (int i=1; i<codeList.size(); i++){
            final String head = codeList.get(i).headLetter;
            if (!head.equals(preHead)){
                codeList.add(i, new CountryCodeItem(head, head, true));
                preHead = head;
                letters.add(preHead);
            }
        }
        codeList.add(0, new CountryCodeItem("A", "A", true));
    }

    public ArrayList<String> getLetters() {
        return letters;
    }

    public class LetterComparatorEN implements Comparator<Object>{

        @Override
        public int compare(Object arg0, Object arg1) {
            return ((CountryCodeItem) arg0).country_name_en.compareTo(((CountryCodeItem) arg1).country_name_en);
        }
    }

    public class LetterComparatorCN implements Comparator<Object>{

        @Override
        public int compare(Object arg0, Object arg1) {
            return ((CountryCodeItem) arg0).pinyin.compareTo(((CountryCodeItem) arg1).pinyin);
        }
    }

    public ArrayList<CountryCodeItem> readAccessFile(Context context) {
        String fileName = "Country_Code.json";
        // Read File
        String res="";
        try {
            // On any read or decode failure res stays empty and an empty list is returned.
            InputStream in = context.getResources().getAssets().open(fileName);
            int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            in.close();
            res = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Parse Data
        ArrayList<CountryCodeItem> list = new ArrayList<CountryCodeItem>();
        if (res!=null && !res.isEmpty()) {
            try {
                JSONArray jsonArray = new JSONArray(res);
                Gson gson = new Gson();
                for (int i = 0; i < jsonArray.length(); i++) {
                    CountryCodeItem item = gson.fromJson(jsonArray.get(i).toString(), CountryCodeItem.class);
                    try {
                        // When pinyin conversion throws, the English name stands in, so sorting
                        // and grouping still have a key.
                        item.pinyin = HanziToPinyin.getInstance().getPinYin(item.country_name_cn);
                    } catch (Exception e) {
                        Log.e("CountryCodeData", e.getMessage());
                        item.pinyin = item.country_name_en;
                    }
                    // The head letter is the first character of the same key the matching
                    // comparator sorts on, which keeps each group together after sorting.
                    if (isUseCN){
                        item.headLetter = item.pinyin.substring(0,1);
                    }else{
                        item.headLetter = item.country_name_en.substring(0,1);
                    }
                    list.add(item);
                }

            } catch (JSONException e) {
                // A malformed entry stops parsing; items read before it are still returned.
                e.printStackTrace();
            }
        }
        return list;
    }

}
