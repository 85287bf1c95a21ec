/*
 * MVP contract for a tool dialog: the presenter receives a ToolGroupCollection through setItems
 * and clears one flag's state or all state, and the view adds an anchor view.
 */
package com.nd.pptshell.view.dialog.dlgsubjecttoolview;

import com.nd.pptshell.view.dialog.dlgsubjecttoolview.model.ToolGroupCollection;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

public interface IToolDialogContract {



    interface View extends BaseView<Presenter> {

        void addView(android.view.View anchorView);
    }

    interface Presenter extends BasePresenter {

        boolean setItems(ToolGroupCollection subjectToolDataCollection);
        void cleanFlagState(int flag);
        void cleanAllState();
    }

}
