/*
 * Walks course and chapter trees up through parent links to build "/"-joined code and index paths
 * and " > "-joined title paths. It also walks back down from a root list, using such a pair of
 * paths, to find a node. It rates a PPT as hot from a number or from an attribute map, and it
 * builds a display title that carries the source file's extension. A static in-memory map of
 * per-resource repeat-sync flags is shared by all callers.
 */
package com.nd.pptshell.courseware.pptcousesdk;

import android.text.TextUtils;

import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCourseAttribute;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.chapter.LcmsChapter;
import com.nd.pptshell.courseware.pptcousesdk.restful.original.course.LcmsCourse;
import com.nd.pptshell.util.FileUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * CourseUtil
 *
 */

public class CourseUtil {
    /**
     * Entries are only added or replaced here, never removed; an id that was never set reads as
     * false in isResPepeatSync.
     */
    private static Map<String, Boolean> resIsRepeatSyncMap = new HashMap<>();

    public CourseUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取课程code路径
     *
     * @param course 课程
     * @return 课程code路径
     */
    public static String getNodeCodePath(LcmsCourse course) {
        // Recurses to the root first, so codes run from root to leaf: root "A" with child "B"
        // gives "A/B". The course must not be null.
        if (course.getParent() != null)
            return getNodeCodePath(course.getParent()) + "/" + course.getTarget().getNdNode() ;
        else return course.getTarget().getNdNode();
    }

    /**
     * 获取课程索引路径
     *
     * @param course 课程
     * @return 课程索引路径
     */
    public static String getNodeCodePosition(LcmsCourse course) {
        // Same walk as getNodeCodePath, but it uses each node's level index: a root at 0 with a
        // child at 2 gives "0/2", the form getCourseByCode parses.
        if (course.getParent() != null)
            return getNodeCodePosition(course.getParent()) + "/" + course.getLevelIndex();
        else return String.valueOf(course.getLevelIndex());
    }

    /**
     * 获取课程名称路径
     *
     * @param course 课程
     * @return 课程名称路径
     */
    public static String getNodeNamePath(LcmsCourse course) {
        // A null course yields "" instead of failing.
        if (course == null) return "";
        String path = "";
        if (course.getParent() != null)
            path = getNodeNamePath(course.getParent()) + " > " + course.getTarget().getTitle();
        else path = course.getTarget().getTitle();
        if (TextUtils.isEmpty(path)) return "";
        // When the parent part is empty, the path starts with " > ". Stripping it turns " > B"
        // into "B".
        if (path.indexOf(" > ") == 0) return path.substring(" > ".length());
        return path;
    }

    /**
     * 获取课程code路径
     *
     * @param chapter 课程
     * @return 课程code路径
     */
    public static String getChapterNodePath(LcmsChapter chapter) {
        // Same root-first walk as getNodeCodePath, using chapter identifiers.
        if (chapter.getmParent() != null)
            return getChapterNodePath(chapter.getmParent()) + "/" + chapter.getIdentifier() ;
        else return chapter.getIdentifier();
    }

    /**
     * 获取课程名称路径
     *
     * @param chapter 课程
     * @return 课程名称路径
     */
    public static String getChapterNamePath(LcmsChapter chapter) {
        if (chapter == null) return "";
        String path = "";
        if (chapter.getmParent() != null)
            path = getChapterNamePath(chapter.getmParent()) + " > " + chapter.getTitle();
        else path = chapter.getTitle();
        if (TextUtils.isEmpty(path)) return "";
        // Strips the leading separator left by an empty ancestor path, as getNodeNamePath does.
        if (path.indexOf(" > ") == 0) return path.substring(" > ".length());
        return path;
    }

    /**
     * 获取课程索引路径
     *
     * @param course 课程
     * @return 课程索引路径
     */
    public static String getChapterNodePosition(LcmsChapter course) {
        // Root-first index path for chapters, for example "1/0/3", which getChapterByCode reads
        // back.
        if (course.getmParent() != null)
            return getChapterNodePosition(course.getmParent()) + "/" + course.getLevelIndex();
        else return String.valueOf(course.getLevelIndex());
    }

    /**
     * 通过课程路径查找课程
     *
     * @param courses      需要查找的课程列表
     * @param nodeIdPath   课程Id路径
     * @param nodePosition 课程索引路径
     * @return 找到的叶子课程，找不到时为null
     */
    public static LcmsCourse getCourseByCode(List<LcmsCourse> courses, String nodeIdPath, String nodePosition) {
        // Descends one level per step. At step i it first tries the child at the stored index and
        // checks its code against ids[i]. Only on a mismatch does it scan the whole level for that
        // code, so a path still resolves after siblings are reordered.
        if (CollectionUtils.isEmpty(courses) || TextUtils.isEmpty(nodeIdPath) || TextUtils.isEmpty(nodePosition))
            return null;
        LcmsCourse course = null;
        String[] indexs = nodePosition.split("/");
        String[] ids = nodeIdPath.split("/");
        if (CollectionUtils.isEmpty(indexs) || CollectionUtils.isEmpty(ids)) return null;
        if (ids[ids.length - 1].indexOf("$") >= 0)
            return course;
        List<LcmsCourse> finds = courses;
        // The loop stops on an empty level or when all index segments are used. Ending without
        // reaching a leaf returns null, so this method only ever returns leaves.
        for (int i = 0; !CollectionUtils.isEmpty(finds) && indexs.length > 0 && i < indexs.length; i++) {
            // A non-numeric segment throws NumberFormatException, which is not caught here.
            int index = Integer.valueOf(indexs[i]);
            course = null;
            try {
                // An out-of-range index is swallowed and leaves course null, which sends this step
                // to the linear scan.
                course = finds.get(index);
            } catch (IndexOutOfBoundsException e) {

            }
            if (course != null && course.getTarget().getNdNode().equals(ids[i])) {
                if (course.isLeaf())
                    return course;
                finds = course.getLevelItems();

            } else {
                // Reassigning finds does not disturb this loop, whose iterator stays on the
                // current level. With duplicate codes, the last non-leaf match decides the next
                // level, while a leaf match returns at once.
                for (LcmsCourse cour : finds) {
                    if (cour.getTarget().getNdNode().equals(ids[i])) {
                        course = cour;
                        if (!cour.isLeaf())
                            finds = cour.getLevelItems();
                        else
                            return course;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 通过章节路径查找章节
     *
     * @param chapters     需要查找的章节列表
     * @param nodeIdPath   章节Id路径
     * @param nodePosition 章节索引路径
     * @return 最后匹配到的章节
     */
    public static LcmsChapter getChapterByCode(List<LcmsChapter> chapters, String nodeIdPath, String nodePosition) {
        // Same descent as getCourseByCode, but it does not stop at a leaf and has no "$" check; it
        // returns the last chapter matched at any step, or null if no step matched.
        if (CollectionUtils.isEmpty(chapters) || TextUtils.isEmpty(nodeIdPath) || TextUtils.isEmpty(nodePosition))
            return null;
        LcmsChapter chapter = null;
        String[] indexs = nodePosition.split("/");
        String[] ids = nodeIdPath.split("/");
        if (CollectionUtils.isEmpty(indexs) || CollectionUtils.isEmpty(ids)) return null;
        List<LcmsChapter> finds = chapters;
        for (int i = 0; !CollectionUtils.isEmpty(finds) && indexs.length > 0 && i < indexs.length; i++) {
            int index = Integer.valueOf(indexs[i]);
            LcmsChapter course = null;
            try {
                course = finds.get(index);
            } catch (IndexOutOfBoundsException e) {

            }
            if (course != null && course.getIdentifier().equals(ids[i])) {
                chapter = course;
                // A leaf leaves finds on the same level, so any further segment is matched against
                // that leaf's siblings.
                if (!course.isLeaf())
                    finds = course.getLevelItems();

            } else {
                for (LcmsChapter cour : finds) {
                    if (cour.getIdentifier().equals(ids[i])) {
                        chapter = cour;
                        if (!cour.isLeaf())
                            finds = cour.getLevelItems();
                    }
                }
            }
        }
        return chapter;
    }

    /**
     * Any positive value counts as hot, so 3 gives "火热"; null, 0 or a negative value gives "普通".
     */
    public static String getPptTagName(Integer hot) {
        return (hot != null && hot > 0) ? "火热" : "普通";
    }

    public static String getPptTagName(Map<String, List<PPTCourseAttribute>> map) {
        return isHotPpt(map) ? "火热" : "普通";
    }

    public static boolean isHotPpt(Map<String, List<PPTCourseAttribute>> map) {
        if (map == null || map.size() == 0) return false;
        // A PPT is hot only if the "101PPT PS" list holds an attribute whose taxon code equals
        // "PS002"; a missing key or an empty list gives false.
        List<PPTCourseAttribute> ppTCharms = map.get("101PPT PS");
        if (!CollectionUtils.isEmpty(ppTCharms)) {
            for (PPTCourseAttribute tag : ppTCharms) {
                if (!TextUtils.isEmpty(tag.getTaxoncode()) && tag.getTaxoncode().equals("PS002")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void setResRepeatSyncStatus(String resId, boolean isRepeatSync) {
        resIsRepeatSyncMap.put(resId, isRepeatSync);
    }

    public static boolean isResPepeatSync(String resId) {
        Boolean isRepeatSync = resIsRepeatSyncMap.get(resId);
        // An id that was never recorded reads as false.
        return isRepeatSync == null ? false : isRepeatSync;
    }

    public static String getPptTitle(PPTCouseInfo pptCouseInfo) {
        // With an empty title, the description is returned as it is, with no extension. Otherwise
        // the title is joined by "." to FileUtils' extension of the source location, and that
        // branch needs getLcmsTeachInfo() and its source to be non-null.
        return TextUtils.isEmpty(pptCouseInfo.getTitle()) ? pptCouseInfo.getDescription() : pptCouseInfo.getTitle() + "." + FileUtils.getFileExtension(pptCouseInfo.getLcmsTeachInfo().getSource().getLocation());

    }
}
