/*
 * Lets the user step through a courseware catalogue by level (section, grade, subject, edition,
 * chapter), with a ViewPager of pages kept in sync with an index view and the title bar. onCreate
 * builds the views first and then the data, because initdata uses the pager and index view that
 * initView looks up. When the intent carries a full chapter map, its values are copied into static
 * Constant fields and handed to the adapter, and the chapter tab is checked. Swiping pages
 * re-checks the index view and retitles the screen, and tapping the index moves the pager.
 * switchCoursewareDir sets isRefreshDir so that the page change it causes skips the index
 * re-check.
 */
package com.nd.pptshell.courseware.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.bean.SerializableMap;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.courseware.ui.adapter.CoursewareDirPagerAdapter;
import com.nd.pptshell.courseware.ui.view.CoursewareDirIndexView;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * Des：课件目录选择activity
 * Constant.sectionId、Constant.gradeId、Constant.sectionName、Constant.gradeName等为课本目录的静态缓存
 * getMap() Map:key为spKeySelectionEdu、spKeyGradle、spKeySubject、spKeyTech、spKeyChapter、spKeyTechVersionThumb
 */
public class CoursewareChapterDirActivity extends BaseActivity {

    private ViewPager coursewareDirPager;
    private TitleBar titleBar;
    /**
     * Set by switchCoursewareDir and cleared by the next onPageSelected, so that one page change
     * does not re-check the index view a second time.
     */
    private boolean isRefreshDir;
    private CoursewareDirPagerAdapter mViewPagerAdapter;
    private CoursewareDirIndexView divCoursewareDir;
    private ListView listView;
    /**
     * Outer keys are the level keys read in saveStaticCourseCache, and inner maps hold ID, NAME,
     * PATH, POSITION and CONTENTPATH; stays null when the intent has no chapter map.
     */
    public Map<String, Map<String, String>> cacheCourseMap;

    public CoursewareChapterDirActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courseware_tm_choose);
        initView();
        initdata();

    }

    private void initView() {

        divCoursewareDir = findViewById(R.id.div_courseware_dir);
        listView = findViewById(R.id.lv_listview);
        titleBar = findViewById(R.id.tb_courseware_title_bar);
        coursewareDirPager = findViewById(R.id.vp_courseware_dir_pager);

        // The only button shown is the right one, a secondary-styled Cancel that closes the
        // screen.
        titleBar.showRightButton(true);
        titleBar.setTitle(getString(R.string.courseware_section));
        titleBar.showBackground(true);
        titleBar.showLeftButton(false);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.setSecondaryButtonText(getString(R.string.global_cancel));
        titleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Four pages on each side of the current one stay attached, so with the five levels below
        // all pages are kept alive while switching.
        coursewareDirPager.setOffscreenPageLimit(4);
        coursewareDirPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A refresh-driven selection clears the flag and skips setCheck, because
                // switchCoursewareDir has already checked the index itself.
                if (isRefreshDir){
                    isRefreshDir = false;
                } else {
                    // Maps the page position to the enum by declaration order, so pages must
                    // follow that order; position 2 gives the third constant.
                    Constant.COURSEWARE_DIR coursewareDir = Constant.COURSEWARE_DIR.values()[position];

                    // isRefreshDir is always false in this branch, so the index is checked as a
                    // plain user selection.
                    divCoursewareDir.setCheck(coursewareDir, isRefreshDir);
                }

                // Matches by getIndex rather than by ordinal; a position that matches no level
                // leaves the title unchanged.
                if (Constant.COURSEWARE_DIR.SECTION.getIndex() == position) {
                    titleBar.setTitle(getString(R.string.courseware_section));
                } else if (Constant.COURSEWARE_DIR.GRADE.getIndex() == position) {
                    titleBar.setTitle(getString(R.string.courseware_grade));
                } else if (Constant.COURSEWARE_DIR.SUBJECT.getIndex() == position) {
                    titleBar.setTitle(getString(R.string.courseware_subject));
                } else if (Constant.COURSEWARE_DIR.EDITION.getIndex() == position) {
                    titleBar.setTitle(getString(R.string.courseware_edition));
                } else if (Constant.COURSEWARE_DIR.CHAPTER.getIndex() == position) {
                    titleBar.setTitle(getString(R.string.courseware_chapter));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        divCoursewareDir.setOnIndexChangeListener(new CoursewareDirIndexView.OnIndexChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck, Constant.COURSEWARE_DIR dir) {
                // Moving the pager fires onPageSelected, which checks the index view again with a
                // false refresh flag.
                switchCoursewarePage(dir);
            }
        });
    }

    private void initdata() {
        // The extra is optional, and the cast is unchecked, so a wrong payload type fails here.
        SerializableMap<Map<String, String>> serializableMap = (SerializableMap<Map<String, String>>) getIntent().getSerializableExtra("key_full_chapter_info_map");
        if (serializableMap != null){
            cacheCourseMap = serializableMap.getMap();
            saveStaticCourseCache();
            mViewPagerAdapter = new CoursewareDirPagerAdapter(getSupportFragmentManager(), cacheCourseMap);
            coursewareDirPager.setAdapter(mViewPagerAdapter);
            // With a restored selection the chapter level is checked, passing true as the refresh
            // flag.
            divCoursewareDir.setCheck(Constant.COURSEWARE_DIR.CHAPTER, true);
        }else {
            // With no chapter map the adapter is built without a cache, and no tab is checked
            // here.
            mViewPagerAdapter = new CoursewareDirPagerAdapter(getSupportFragmentManager());
            coursewareDirPager.setAdapter(mViewPagerAdapter);
        }
    }


    /**
     * Every level key must be present in cacheCourseMap, since each get result is dereferenced at
     * once; a missing key throws NullPointerException. Section supplies only ID and NAME, and the
     * thumbnail entry supplies only NAME, stored as the material image.
     */
    private void saveStaticCourseCache() {
        Constant.sectionId = cacheCourseMap.get("spKeySelectionEdu").get("ID");
        Constant.gradeId = cacheCourseMap.get("spKeyGradle").get("ID");
        Constant.subjectId = cacheCourseMap.get("spKeySubject").get("ID");
        Constant.teachingMaterialId = cacheCourseMap.get("spKeyTech").get("ID");
        Constant.chapterId = cacheCourseMap.get("spKeyChapter").get("ID");

        Constant.sectionName = cacheCourseMap.get("spKeySelectionEdu").get("NAME");
        Constant.gradeName = cacheCourseMap.get("spKeyGradle").get("NAME");
        Constant.subjectName = cacheCourseMap.get("spKeySubject").get("NAME");
        Constant.teachingMaterialName = cacheCourseMap.get("spKeyTech").get("NAME");
        Constant.chapterName = cacheCourseMap.get("spKeyChapter").get("NAME");

        Constant.gradeIdPath = cacheCourseMap.get("spKeyGradle").get("PATH");
        Constant.subjectIdPath = cacheCourseMap.get("spKeySubject").get("PATH");
        Constant.teachingMaterialIdPath = cacheCourseMap.get("spKeyTech").get("PATH");
        Constant.chapterIdPath = cacheCourseMap.get("spKeyChapter").get("PATH");

        Constant.gradeIdPosition = cacheCourseMap.get("spKeyGradle").get("POSITION");
        Constant.subjectIdPosition = cacheCourseMap.get("spKeySubject").get("POSITION");
        Constant.teachingMaterialIdPosition = cacheCourseMap.get("spKeyTech").get("POSITION");
        Constant.chapterIdPosition = cacheCourseMap.get("spKeyChapter").get("POSITION");

        Constant.gradeNamePath = cacheCourseMap.get("spKeyGradle").get("CONTENTPATH");
        Constant.subjectNamePath = cacheCourseMap.get("spKeySubject").get("CONTENTPATH");
        Constant.teachingMaterialNamePath = cacheCourseMap.get("spKeyTech").get("CONTENTPATH");
        Constant.chapterNamePath = cacheCourseMap.get("spKeyChapter").get("CONTENTPATH");
        Constant.teachingMaterialImg = cacheCourseMap.get("spKeyTechVersionThumb").get("NAME");
    }

    private void switchCoursewarePage(Constant.COURSEWARE_DIR dir) {
        // Uses getIndex as the page position, the same mapping the title logic relies on.
        coursewareDirPager.setCurrentItem(dir.getIndex());
    }

    /**
     * 更改课件目录
     *
     * @param dir
     */
    public void switchCoursewareDir(Constant.COURSEWARE_DIR dir) {
        // Set before the pager moves, so the onPageSelected that switchCoursewarePage triggers
        // sees it and skips its own setCheck.
        isRefreshDir = true;
        // 改变状态
        changeChoosedState(dir, false);
        // Passes true because isRefreshDir was just set.
        divCoursewareDir.setCheck(dir, isRefreshDir);
        // 重新生成Fragment
        mViewPagerAdapter.removeDirFragment(dir);
        // The fragment for dir is removed before a new one is added, so the level is built again
        // from its current state.
        mViewPagerAdapter.addDirFragment(dir);
        // Tells the ViewPager to query the adapter again before the current page is changed below.
        mViewPagerAdapter.notifyDataSetChanged();
        // 设置当前页面
        switchCoursewarePage(dir);

    }

    /**
     * Delegates to the index view; passing false, as switchCoursewareDir does, clears the chosen
     * mark for dir.
     */
    public void changeChoosedState(Constant.COURSEWARE_DIR dir, boolean isChoosed) {
        divCoursewareDir.changeChoosedState(dir, isChoosed);
    }

}
