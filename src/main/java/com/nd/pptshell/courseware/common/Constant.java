/*
 * Holds shared constants and mutable static fields that record the current section, grade,
 * subject, teaching material and chapter selection, with id, name, path and position strings for
 * each level. Those statics start as null until some caller assigns them, and nothing here resets
 * them. The nested enums give page states, resource type strings and the fixed index of each
 * directory level.
 */
package com.nd.pptshell.courseware.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Constant
 *
 */
public class Constant {

    /**
     * 云端同步PPT的最大大小，128mb
     */
    public static final long LOCAL_PPT_SYNC_MAX_SIZE = 134217728L;

    /**
     * ppt选择器的默认目录
     */
    public static final String DYJY_GRADE_CODE = "DYJY_GRADE";

    /**
     * Current selection, one id and name per level; each starts null and any caller may overwrite
     * it.
     */
    public static String chapterId;
    public static String chapterName;
    public static String gradeId;
    public static String gradeName;
    public static String subjectId;
    public static String subjectName;
    public static String sectionId;
    public static String sectionName;
    public static String teachingMaterialId;
    public static String teachingMaterialName;
    public static String teachingMaterialImg;

    /**
     * CourseUtil builds id paths by joining node codes with "/" and name paths by joining titles
     * with " > "; getCourseByCode and getChapterByCode each take an id path together with a
     * matching position path.
     */
    public static String chapterIdPath;
    public static String gradeIdPath;
    public static String subjectIdPath;
    public static String teachingMaterialIdPath;
    public static String chapterNamePath;
    public static String gradeNamePath;
    public static String subjectNamePath;
    public static String teachingMaterialNamePath;

    /**
     * Position paths list the zero-based index at each level joined by "/", for example "0/2/1";
     * CourseUtil parses each segment with Integer.valueOf, so a non-numeric segment throws
     * NumberFormatException.
     */
    public static String chapterIdPosition;
    public static String gradeIdPosition;
    public static String subjectIdPosition;
    public static String teachingMaterialIdPosition;


    public static final String SECTION_DYJY = "DYJY";//DYJY
    public static final String SECTION_KPRO = "KPRO";//KPRO
    public static final String SECTION_K12 = "K12";//K12
    /**
     * Unlike the other section codes, this one contains "$"; CourseUtil.getCourseByCode returns
     * null at once when the last code in an id path contains "$".
     */
    public static final String SECTION_HIGH_SCHOOL = "$ON040000";//高教
    /**
     * 标识错误信息
     */
    public static final String ERROR_TAG = "COURSE_ERROR";

    public static final String KEY_FULL_CHAPTER_INFO_MAP = "key_full_chapter_info_map";

    public static final String CS_SERVER = "cs_server";

    public static final int REQUEST_CODE_CHAPTER_DIR = 241;
    public static final int REQUEST_CODE_LOGIN = 242;

    public Constant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 标识页面的状态
     */
    public enum PAGE_STATE {
        PAGE_STATE_NETWORK, //网络错误使用
        PAGE_STATE_CHOOSE_CHAPTER,//选择页面使用
        PAGE_STATE_EMPTY_COURSE,
        PAGE_STATE_FAILURE;

        PAGE_STATE() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 教学资源对应的类型
     */
    public enum RES_TYPE {
        COURSEWARES("coursewares"),//大象资源
        ASSETS("assets");//大云资源

        private String value = "";

        /**
         * getValue returns the string passed here, so ASSETS yields "assets"; the "" default is
         * overwritten by every constant.
         */
        private RES_TYPE(String value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * 资源的目录索引，从0开始
     */
    public enum COURSEWARE_DIR {
        //章节从左往右逐层匹配
        SECTION(0),//学段
        GRADE(1),//年级
        SUBJECT(2),//学科
        EDITION(3),//教材
        CHAPTER(4);//章

        /**
         * Zero-based level of the directory, matched from left to right: SECTION is 0 and CHAPTER
         * is 4.
         */
        int index;

        COURSEWARE_DIR(int index) {
            this.index = index;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public int getIndex() {
            return index;
        }
    }
}
