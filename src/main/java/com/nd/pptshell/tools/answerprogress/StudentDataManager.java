/*
 * Keeps one shared static register of students for the answer-progress screen and sorts each
 * student into a writing, committed or offline bucket, alongside a full list and a map by id.
 * updateStudentList merges roster snapshots: new ids join as writing, and known ids move between
 * buckets when their online flag flips. It also collects head-icon paths and indexes them by file
 * name. The list overload of onStudentStatusChanged rebuilds the three buckets from answer-status
 * records, and it needs every id to be in allStudentMap already. getShowHint reads the bucket
 * sizes to choose a hint code, and getPinyin turns a name into space-separated pinyin initials.
 */
package com.nd.pptshell.tools.answerprogress;

import com.nd.pptshell.tools.answerprogress.bean.AnswerDetailDataInfo;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.pptshell.tools.answerprogress.bean.StudentAnswerStatus;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 学生数据管理类，维护实时学生信息，所有数据为单例
 */

public class StudentDataManager {
    //学生状态
    public static final String ALL = "all";
    /**
     * These strings are also the keys that getListByState and getSizeByState switch on, and Java
     * compares them by content.
     */
    public static final String COMMITTED = "committed";
    public static final String WRITING = "writing";
    public static final String OFF_LINE = "offline";
    public static final String ON_LINE = "online";

    /**
     * Keyed by studentId and filled by setAllStudentList and updateStudentList; a later student
     * with the same id replaces the earlier one.
     */
    public static HashMap<String, Student> allStudentMap = new HashMap<>();// 所有学生信息
    /**
     * Keyed by the last backslash-separated segment of an icon path, as built in addHeader.
     */
    public static HashMap<String, Student> headIconMap = new HashMap<>();// 头像同学生的映射关系

    private static ArrayList<Student> allStudentList = new ArrayList<>();// 所有学生列表
    private static ArrayList<Student> writingList = new ArrayList<>();// 书写表
    private static ArrayList<Student> committedList = new ArrayList<>();// 提交表
    private static ArrayList<Student> offlineList = new ArrayList<>();// 离线表

    public static List<AnswerDetailDataInfo> contentData = new ArrayList<>();
    public static List<AnswerDetailDataInfo> contentDataLast = new ArrayList<>();
    public static String currentStudentID = "";


    private static boolean isShowAnswerProgress = false;
    /**
     * Set when getShowHint first returns 1, so that hint comes only once until
     * setIsHasShowed(false) is called.
     */
    private static boolean isHasShowed = false;

    public StudentDataManager() {
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The field now holds the caller's list object itself, so later changes through either
     * reference affect both; the three buckets are left as they were.
     */
    public static void setAllStudentList(ArrayList<Student> allList) {
        allStudentList = allList;
        allStudentMap.clear();
        for (Student s : allStudentList) {
            allStudentMap.put(s.getStudentId(), s);
        }
    }

    public static void setIsHasShowed(boolean isHasShowed) {
        StudentDataManager.isHasShowed = isHasShowed;
    }


    public static void setIsShowAnswerProgress(boolean isShowAnswerProgress) {
        StudentDataManager.isShowAnswerProgress = isShowAnswerProgress;
    }


    public static boolean isShowAnswerProgress() {
        return isShowAnswerProgress;
    }


    /**
     * 获取展示状态
     */
    public static synchronized int getShowHint() {

        // Example: writing 0 and committed 3 gives 1 the first time, then 3 after that, never 2.
        // Writing 1 and committed 4 goes to the percent check (4/5 = 0.8) and gives 2.
        if (writingList.isEmpty() && !committedList.isEmpty()) {
            if (!isHasShowed) {
                isHasShowed = true;
                return 1;
            }
        } else if (isPassPercent()) {
            return 2;
        }
        return 3;
    }

    public static boolean isPassPercent() {
        // Offline students count on neither side. With both buckets empty, 0f/0 is NaN, and NaN >=
        // 0.8 is false, so the result is false.
        float percent = (float) committedList.size() / (writingList.size() + committedList.size());
        if (percent >= 0.8) {
            return true;
        }
        return false;
    }


    public static synchronized int getCommittedSize() {
        return committedList.size();
    }

    /**
     * clean
     */
    public static synchronized void clean() {
        // Only the maps and lists are emptied; contentData, contentDataLast, currentStudentID and
        // both flags keep their values.
        allStudentMap.clear();
        headIconMap.clear();
        allStudentList.clear();
        writingList.clear();
        committedList.clear();
        offlineList.clear();
    }

    public static synchronized Student updateStudentIcon(String name, String path) {
        // The name must be a key that addHeader has placed; otherwise get returns null and the
        // next line throws NullPointerException.
        Student s = headIconMap.get(name);
        s.setCurrentHeadIcon(path);
        return s;
    }


    public static synchronized ArrayList<String> updateStudentList(ArrayList<Student> studentList) {// 1）列表未变2）加入新学生
        // For a known id, the new data is merged into the stored object. An unknown id is added as
        // writing to the map, the full list and the writing list. Students missing from the input
        // are left unchanged.
        ArrayList<String> pathList = new ArrayList<String>();
        for (Student s : studentList) {// the student in existed
            Student su = allStudentMap.get(s.getStudentId());
            if (su != null) {// 状态改变
                onStudentStatusChanged(su, s);
            } else {// 注意 应该为默认状态
                s.setStatus(WRITING);
                // 添加
                allStudentMap.put(s.getStudentId(), s);
                allStudentList.add(s);
                writingList.add(s);
            }
            String p = getHeader(s);
            // The icon key is mapped to the incoming object s, even when a stored object su
            // already exists for that id.
            addHeader(pathList, p, s);
        }
        return pathList;
    }

    /**
     * 应返回默认头像或空，固化显示头像
     */
    public static String getHeader(Student s) {
        // A default icon gives "", which addHeader skips; otherwise the icon matching the current
        // online flag is returned.
        return s.isDefaultHeadIcon() ? "" : (s.isOnlineStatus() ? s.getHeadIcon() : s.getHeadIconOffline());
    }

    /**
     * 固化状态
     */
    public static void addHeader(ArrayList<String> pl, String path, Student s) {
        if (null != path && !path.isEmpty()) {
            // The regex splits on one backslash, so "a\b\c.png" gives the key "c.png"; a path with
            // no backslash is its own key. A later student with the same file name replaces the
            // earlier one in the map, but both paths are still added to pl.
            String[] parts = path.split("\\\\");
            String key = parts[parts.length - 1];
            if (headIconMap.containsKey(key)) {
                headIconMap.remove(key);
            }
            headIconMap.put(key, s);
            pl.add(path);
        }
    }


    /**
     * 发现状态改变时需要对列表作出更新,注意离线状态的信息问题
     */
    private static synchronized void onStudentStatusChanged(Student os, Student ns) {
        // If the online flag is unchanged, only the data and status string are updated and the
        // buckets stay as they are. If it changed, the student moves between buckets: online to
        // offline leaves committed and writing and joins offline, and offline to online always
        // rejoins writing, even if the student had committed before.
        boolean isSameState = os.isOnlineStatus() == ns.isOnlineStatus();
        if (isSameState) {// ------->不需要考虑状态问题

            // The old status is read before setStudent(ns) so it can be restored afterwards.
            String status = os.getStatus();// 状态不变
            os.setStudent(ns);
            if (os.isOnlineStatus()) {// 在线
                if (status == null) {
                    // 已经是无状态
                    os.setStatus(WRITING);
                } else {
                    os.setStatus(status);
                }
            } else {// 离线
                os.setStatus(OFF_LINE);
            }
        } else {// 更新先在线还是先离线
            if (os.isOnlineStatus()) {// ----先在线，处理交卷和离线 ----处理无状态
                if (committedList.contains(os)) {
                    committedList.remove(os);
                }
                if (writingList.contains(os)) {
                    writingList.remove(os);
                }
                os.setStudent(ns);
                os.setStatus(OFF_LINE);
                offlineList.add(os);
            } else {
                offlineList.remove(os);
                os.setStudent(ns);
                os.setStatus(WRITING);// 默认取得是书写状态
                writingList.add(os);
            }
        }
    }

    /**
     * The four named states return the live internal lists, so changes made by a caller alter the
     * buckets. ON_LINE returns a new list of the writing students followed by the committed ones.
     * A null state throws NullPointerException from the String switch.
     */
    public static synchronized ArrayList<Student> getListByState(String state) {
        switch (state) {
            case ALL:
                return allStudentList;
            case COMMITTED:
                return committedList;
            case WRITING:
                return writingList;
            case OFF_LINE:
                return offlineList;
            case ON_LINE:
                ArrayList<Student> ledState = new ArrayList<>(writingList);
                ledState.addAll(committedList);
                return ledState;
        }
        return allStudentList;
    }

    /**
     * There is no ON_LINE case here, so it falls to default and returns the size of the full list.
     */
    public static synchronized int getSizeByState(String state) {

        switch (state) {
            case ALL:
                return allStudentList.size();
            case COMMITTED:
                return committedList.size();
            case WRITING:
                return writingList.size();
            case OFF_LINE:
                return offlineList.size();
            default:
                return allStudentList.size();
        }

    }

    /**
     * 更新答题状态
     */
    public static synchronized void onStudentStatusChanged(List<StudentAnswerStatus> list) {
        // New list objects are made instead of clearing the old ones, so lists handed out earlier
        // by getListByState keep their old contents. The full list and the map are not touched.
        writingList = new ArrayList<>();
        committedList = new ArrayList<>();
        offlineList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            StudentAnswerStatus state = list.get(i);
            // Every userId must already be in allStudentMap, or s is null and the next line
            // throws. Students left out of the input end up in no bucket.
            Student s = allStudentMap.get(state.getUserId());
            s.setSubmitTime(state.getSubmitTime());
            s.setTag(state.isTag());
            if (state.getStatus() == null || state.getStatus().isEmpty()) {
                s.setStatus(WRITING);// 默认值
            } else {
                s.setStatus(state.getStatus());
            }
            // Being offline overrides any reported status. A status other than the three bucket
            // names keeps its string but lands in writing through the default case.
            if (!s.isOnlineStatus()) {
                s.setStatus(OFF_LINE);
            }

            switch (s.getStatus()) {
                case COMMITTED:
                    committedList.add(s);
                    break;
                case WRITING:
                    writingList.add(s);
                    break;
                case OFF_LINE:
                    offlineList.add(s);
                    break;
                default:
                    writingList.add(s);
                    break;
            }
        }
    }

    /**
     * For each character, the first letter of its first pinyin reading is appended; a character
     * with no reading, such as a Latin letter or a digit, is appended as it is. Each is followed
     * by a space, so "王a" becomes "w a ". A null or empty name logs an error and returns "".
     */
    public static String getPinyin(String studentName) {
        if (studentName == null || studentName.isEmpty()) {
            Log.e("PINYIN", "getFamilyNamePinyin() studentInfo.nick_name==null.");
            return "";
        }
        StringBuilder pinyin = new StringBuilder();
        for (int i = 0; i < studentName.length(); i++) {
            char word = studentName.charAt(i);
            String[] result = PinyinHelper.toHanyuPinyinStringArray(word);
            if (result == null || result.length == 0) {
                pinyin.append(word);
                pinyin.append(" ");
            } else {
                pinyin.append(result[0].charAt(0));
                pinyin.append(" ");
            }
        }
        return pinyin.toString();
    }

}
