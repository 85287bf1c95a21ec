/*
 * Supplies a ViewPager with a growing row of course-directory pages: a section page first, then
 * grade, subject, teaching material and chapter pages. The pages live in mFragments, which getItem
 * and getCount read directly. addDirFragment appends one level's page and removeDirFragment drops
 * a level together with every deeper one, so the list behaves like a stack of drill-down steps.
 * Each level's fragment is also kept in its own field, so a level that is removed and added again
 * reuses the same instance and is asked to reload its list. With a course map, all five pages are
 * built at once, the four later ones each from their own map entry.
 */
package com.nd.pptshell.courseware.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.ui.fragment.CoursewareChapterFragment;
import com.nd.pptshell.courseware.ui.fragment.CoursewareGradeFragment;
import com.nd.pptshell.courseware.ui.fragment.CoursewareSectionFragment;
import com.nd.pptshell.courseware.ui.fragment.CoursewareSubjectFragment;
import com.nd.pptshell.courseware.ui.fragment.CoursewareTeachingMaterialFragment;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CoursewareDirPagerAdapter extends FragmentPagerAdapter {

    /**
     * Ordered pages shown by the pager; pager position n is element n of this list.
     */
    private List<Fragment> mFragments;

    /**
     * Kept references to each level's page, filled lazily by addDirFragment or all at once by
     * addAllFragments. They stay set after their page leaves mFragments, which lets
     * removeDirFragment test them and lets addDirFragment reuse them.
     */
    private CoursewareSectionFragment sectionFragment;
    private CoursewareGradeFragment gradeFragment;
    private CoursewareSubjectFragment subjectFragment;
    private CoursewareTeachingMaterialFragment teachingMaterialFragment;
    private CoursewareChapterFragment chapterFragment;

    /**
     * Builds the adapter with only the section page.
     */
    public CoursewareDirPagerAdapter(FragmentManager fm) {
        this(fm, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null courseMap gives a single section page; any other map builds all five pages through
     * addAllFragments.
     */
    public CoursewareDirPagerAdapter(FragmentManager fm, Map<String, Map<String, String>> courseMap) {
        super(fm);
        if (mFragments == null) {
            mFragments = new ArrayList<>();
        }
        if (courseMap == null) {
            sectionFragment = CoursewareSectionFragment.newInstance();
            mFragments.add(sectionFragment);
        } else {
            addAllFragments(courseMap);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every page gets an empty title.
        return "";
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {

        //这个方法用来告诉ViewPager数据源发生了变化，同时teReturn什么来确定需不需要刷新。
        //参数是要刷新的页面
        if (mFragments.contains(object)){
            //返回POSITION_UNCHANGED 表示不需要刷新
            //返回POSITION_NONE 表示需要去刷新，会导致调用instantiateItem
            return POSITION_UNCHANGED;
        } else {
            return POSITION_NONE;
        }
    }

    //根据新的课程目录信息，添加新的碎片
    public void addDirFragment(Constant.COURSEWARE_DIR dir) {
        // Appends the page for dir at the end of the list. A first request creates the fragment
        // with no initial data; a repeat request reuses the kept fragment and makes it reload for
        // the id stored in Constant for the level above, e.g. GRADE reloads with
        // Constant.sectionId. Membership is not checked, so calling this twice for one level lists
        // the page twice. No notifyDataSetChanged is called here, so the pager sees the new count
        // only after that call.
        if (mFragments != null) {
            if (dir == Constant.COURSEWARE_DIR.GRADE) {
                if (gradeFragment == null) {
                    gradeFragment = CoursewareGradeFragment.newInstance(null);
                } else {
                    gradeFragment.requestGradeListData(Constant.sectionId);
                }
                mFragments.add(gradeFragment);
            } else if (dir == Constant.COURSEWARE_DIR.SUBJECT) {
                if (subjectFragment == null) {
                    subjectFragment = CoursewareSubjectFragment.newInstance(null);
                } else {
                    subjectFragment.requestSubjectListData(Constant.gradeId);
                }
                mFragments.add(subjectFragment);
            } else if (dir == Constant.COURSEWARE_DIR.EDITION) {
                if (teachingMaterialFragment == null) {
                    teachingMaterialFragment = CoursewareTeachingMaterialFragment.newInstance(null);
                } else {
                    teachingMaterialFragment.requestTeachingMaterialListData(Constant.subjectId);
                }
                mFragments.add(teachingMaterialFragment);
            } else if (dir == Constant.COURSEWARE_DIR.CHAPTER) {
                if (chapterFragment == null) {
                    chapterFragment = CoursewareChapterFragment.newInstance(null);
                } else {
                    chapterFragment.requestChapterListData(Constant.teachingMaterialId);
                }
                mFragments.add(chapterFragment);
            }
        }
    }

    /**
     * Drops dir's page and every page below it, in the order grade, subject, teaching material,
     * chapter: removing SUBJECT, for example, leaves only the section and grade pages. The
     * fragments stay in their fields, and removing an object that is not in the list leaves the
     * list unchanged, so a level that is not shown can be passed here. As with adding, the pager
     * must be told of the change by the caller.
     */
    public void removeDirFragment(Constant.COURSEWARE_DIR dir) {
        if (mFragments != null) {
            if (dir == Constant.COURSEWARE_DIR.GRADE) {
                if (gradeFragment != null) {
                    mFragments.remove(gradeFragment);
                }
                if (subjectFragment != null) {
                    mFragments.remove(subjectFragment);
                }
                if (teachingMaterialFragment != null) {
                    mFragments.remove(teachingMaterialFragment);
                }
                if (chapterFragment != null) {
                    mFragments.remove(chapterFragment);
                }
            } else if (dir == Constant.COURSEWARE_DIR.SUBJECT) {
                if (subjectFragment != null) {
                    mFragments.remove(subjectFragment);
                }
                if (teachingMaterialFragment != null) {
                    mFragments.remove(teachingMaterialFragment);
                }
                if (chapterFragment != null) {
                    mFragments.remove(chapterFragment);
                }
            } else if (dir == Constant.COURSEWARE_DIR.EDITION) {
                if (teachingMaterialFragment != null) {
                    mFragments.remove(teachingMaterialFragment);
                }
                if (chapterFragment != null) {
                    mFragments.remove(chapterFragment);
                }
            } else if (dir == Constant.COURSEWARE_DIR.CHAPTER) {
                if (chapterFragment != null) {
                    mFragments.remove(chapterFragment);
                }
            }
        }
    }

    /**
     * Builds all five pages in drill-down order; the later four get the map entries under
     * spKeyGradle, spKeySubject, spKeyTech and spKeyChapter, and a missing key passes null, the
     * same value addDirFragment uses for a fresh page.
     */
    private void addAllFragments(Map<String, Map<String, String>> courseMap) {
        sectionFragment = CoursewareSectionFragment.newInstance();
        mFragments.add(CoursewareSectionFragment.newInstance());
        gradeFragment = CoursewareGradeFragment.newInstance(courseMap.get("spKeyGradle"));
        mFragments.add(gradeFragment);
        subjectFragment = CoursewareSubjectFragment.newInstance(courseMap.get("spKeySubject"));
        mFragments.add(subjectFragment);
        teachingMaterialFragment = CoursewareTeachingMaterialFragment.newInstance(courseMap.get("spKeyTech"));
        mFragments.add(teachingMaterialFragment);
        chapterFragment = CoursewareChapterFragment.newInstance(courseMap.get("spKeyChapter"));
        mFragments.add(chapterFragment);
    }
}
