package com.nd.pptshell.user.thirdlogin.view;

import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;

import java.util.List;

/**
 * One titled group of login platforms in the "more login" list.
 */
public class ThirdLoginLayoutInfo {
    public String title;
    public List<ThirdLoginItem> items;
}
