/*
 * Implements the login-list presenter contract around a view reference and two lists. getList
 * hands back the list field itself, not a copy, so changes made by a caller show in the presenter.
 */
package com.nd.pptshell.user.thirdlogin;

import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;

import java.util.ArrayList;

@Deprecated
public class UserThirdLogin1Presenter implements UserThirdLogin1Contract.IPresenter{


    public UserThirdLogin1Contract.IView view;
    public ArrayList<ThirdLoginItem> list = new ArrayList<>();
    public ArrayList<ThirdLoginItem> regularThirds = new ArrayList<>();

    public UserThirdLogin1Presenter(UserThirdLogin1Contract.IView view) {
        this.view = view;
    }

    @Override
    public void requestThirdLoginList() {

    }

    @Override
    public ArrayList<ThirdLoginItem> getList() {
        return list;
    }
}
