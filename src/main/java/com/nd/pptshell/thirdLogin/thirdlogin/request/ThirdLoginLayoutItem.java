package com.nd.pptshell.thirdLogin.thirdlogin.request;

import java.util.List;

/**
 * The login platform list the server returns ({count, items}).
 */
public class ThirdLoginLayoutItem {
    private int count;
    private List<ThirdLoginItem> items;

    public int getCount() {
        return count;
    }

    public List<ThirdLoginItem> getItems() {
        return items;
    }
}
