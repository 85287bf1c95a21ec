/*
 * Stores the course search screen's tag mode, which starts at NORMAL and is replaced whole by
 * setMode; the view passed in is kept, but no method here calls it.
 */
package com.nd.pptshell.courseware.ui.view;

import com.nd.pptshell.tools.transferppt.model.TagMode;
import com.nd.sdp.imapp.fix.Hack;

public class CourseSearchPresenter implements ICourseSearchContract.IPresenter {
    private ICourseSearchContract.IView mView;

    private TagMode mMode = TagMode.NORMAL;

    public CourseSearchPresenter(ICourseSearchContract.IView view) {
        this.mView = view;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setMode(TagMode mode) {
        this.mMode = mode;
    }

    @Override
    public TagMode getMode() {
        return mMode;
    }
}
