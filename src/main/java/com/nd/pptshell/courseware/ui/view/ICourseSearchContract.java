/*
 * Couples the course search screen, which can be put into a loading state, with a presenter that
 * holds its tag mode.
 */
package com.nd.pptshell.courseware.ui.view;

import com.nd.pptshell.tools.transferppt.model.TagMode;

public interface ICourseSearchContract {

    interface IView {
        void setLoadingView();
    }

    interface IPresenter {
        void setMode(TagMode mode);
        TagMode getMode();
    }
}
