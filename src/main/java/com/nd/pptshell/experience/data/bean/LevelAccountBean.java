/*
 * Wraps a page of account records: Gson fills count from its own key and the list from items, so
 * count need not match the list size.
 */
package com.nd.pptshell.experience.data.bean;

import com.google.gson.annotations.SerializedName;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class LevelAccountBean {

    /**总条数*/
    private int count;
    /**列表*/
    @SerializedName("items")
    private ArrayList<AccountItemBean> accountItemBeans;

    public LevelAccountBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the stored list, which is null when the response lacks items.
     */
    public ArrayList<AccountItemBean> getAccountItemBeans() {
        return accountItemBeans;
    }

    public void setAccountItemBeans(ArrayList<AccountItemBean> accountItemBeans) {
        this.accountItemBeans = accountItemBeans;
    }
}
