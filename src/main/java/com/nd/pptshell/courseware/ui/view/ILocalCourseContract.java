/*
 * Links the local course screen to its presenter: the presenter pushes course lists, the empty
 * state and right-button visibility, and the view asks it to delete courses or switch mode.
 */
package com.nd.pptshell.courseware.ui.view;

import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.tools.transferppt.model.PptMode;

import java.util.List;

public interface ILocalCourseContract {

    interface IView {
        void setEmptyView();

        void refreshLocalData(final List<PPTCourseDownloadInfo> mData);

        void showRightButton(boolean show);

        void allSelected( boolean selected);

    }

    interface IPresenter {

        void deleteCourse(PPTCourseDownloadInfo course);

        void setMode(PptMode mode);

        PptMode getMode();
    }

}
