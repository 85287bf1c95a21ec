/*
 * Shows four section tiles. A tap stores a fixed section id and a localized section name in
 * Constant, then asks the host CoursewareChapterDirActivity to switch to the grade page. That
 * page, CoursewareGradeFragment, reads Constant.sectionId to pick which tree to load.
 */
package com.nd.pptshell.courseware.ui.fragment;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.ui.activity.CoursewareChapterDirActivity;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 课件目录-学段导航TabFragment
 */
public class CoursewareSectionFragment extends Fragment implements View.OnClickListener {
    private ConstraintLayout rlCompulsoryEdu;//义务教育
    private ConstraintLayout rlHighSchoolEdu;//高中
    private ConstraintLayout rlSecondaryVocationalEdu;//中等职业教育
    private ConstraintLayout rlOtherEdu;//其他学段

    public CoursewareSectionFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Unlike the grade page, this fragment needs no arguments because its choices are fixed in
     * onClick.
     */
    public static CoursewareSectionFragment newInstance() {
        CoursewareSectionFragment fragment = new CoursewareSectionFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_courseware_section, container, false);
        rlCompulsoryEdu = (ConstraintLayout) contentView.findViewById(R.id.rl_compulsory_edu);
        rlHighSchoolEdu = (ConstraintLayout) contentView.findViewById(R.id.rl_high_school_edu);
        rlSecondaryVocationalEdu = (ConstraintLayout) contentView.findViewById(R.id.rl_secondary_vocational_edu);
        rlOtherEdu = (ConstraintLayout) contentView.findViewById(R.id.rl_other_edu);

        // The fragment itself listens on all four tiles, and onClick tells them apart by view id.
        rlCompulsoryEdu.setOnClickListener(this);
        rlHighSchoolEdu.setOnClickListener(this);
        rlSecondaryVocationalEdu.setOnClickListener(this);
        rlOtherEdu.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View view) {
        // A click whose id matches no tile leaves Constant unchanged but still switches to the
        // grade page with the previous section.
        int id = view.getId();
        if (id == R.id.rl_compulsory_edu) {
            //义务教育
            Constant.sectionId = "K12";
            Constant.sectionName = getString(R.string.courseware_compulsory_edu);
        } else if (id == R.id.rl_high_school_edu) {
            //高中
            Constant.sectionId = "$ON040000";
            Constant.sectionName = getString(R.string.courseware_high_school_edu);
        } else if (id == R.id.rl_secondary_vocational_edu) {
            //中等职业教育
            Constant.sectionId = "KPRO";
            Constant.sectionName = getString(R.string.courseware_secondary_vocational_edu);
        } else if (id == R.id.rl_other_edu) {
            //其他
            Constant.sectionId = "DYJY";
            Constant.sectionName = getString(R.string.courseware_other);
        }
        // While attached, the host activity must be a CoursewareChapterDirActivity, because it is
        // cast without a check. When detached, a toast is shown instead.
        if (getContext() != null) {
            //载入课件目录的年级导航Fragment页
            ((CoursewareChapterDirActivity) getActivity()).switchCoursewareDir(Constant.COURSEWARE_DIR.GRADE);
        } else {
            ToastHelper.showShortToast(App.context(), R.string.courseware_chapter_dir_exception);
        }
    }
}
