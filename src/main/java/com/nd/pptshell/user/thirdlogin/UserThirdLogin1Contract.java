/*
 * Pairs the third-party login list screen with its presenter: the presenter loads and holds
 * ThirdLoginItem entries, and the view receives the list to show.
 */
package com.nd.pptshell.user.thirdlogin;

import com.nd.pptshell.thirdLogin.thirdlogin.request.ThirdLoginItem;

import java.util.ArrayList;

public class UserThirdLogin1Contract {

    public interface IPresenter {

        void requestThirdLoginList();

        ArrayList<ThirdLoginItem> getList();
    }

    public interface IView {

        void setThirdLoginList(ArrayList<ThirdLoginItem> thirds);

        void setPresenter(IPresenter presenter);
    }
}
