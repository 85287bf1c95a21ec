/*
 * Builds a student list sorted by name and split into letter sections, shown in a pinned-header
 * list view with a letter index strip beside it. setCurrentList copies the students and groups
 * them by the upper-cased first pinyin initial, putting non-letters under "#". It sorts each group
 * by full initials, then writes the groups back into currentList in order and records where each
 * section starts. setDataToAdapter passes the list, sections and positions to the adapter and the
 * index strip, and skips either one that initView has not yet created. Tapping a letter scrolls to
 * the start of its section, and tapping a row reports its position and online flag.
 */
package com.nd.pptshell.tools.answerprogress.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.nd.pptshell.R;
import com.nd.pptshell.tools.answerprogress.StudentDataManager;
import com.nd.pptshell.tools.answerprogress.adapter.AnswerListSortByNameAdapter;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 姓名排序列表
 */

public class SortByNameViewManager {

    private PinnedHeaderListView mNamePinHeaderListView;// 姓名
    private PinnedHeaderListViewIndex mPinHeaderListIndex;
    private AnswerListSortByNameAdapter sortByNameAdapter;
    /**
     * Static, so all instances share it and the last sectionDataCreator run wins; it maps each
     * section letter to its first row.
     */
    private static HashMap<String, Integer> nameIndexer;
    private static ArrayList<String> nameSections;
    private static ArrayList<Integer> namePositions;
    private Context mContext;
    private ArrayList<Student> currentList;

    public void setCurrentList(ArrayList<Student> currentList) {
        // The copy is what gets cleared and refilled in sorted order; the caller's list is only
        // read.
        this.currentList = new ArrayList<>(currentList);
        // sort
        sectionDataCreator(currentList);
        // 设置数据
        setDataToAdapter();
    }

    public void setHeaderImg(Student s) {
        sortByNameAdapter.setItemImage(s);
    }

    /**
     * matches() needs the whole string to be a single character from a-z, A-Z or a comma, so an
     * empty initial fails and becomes "#".
     */
    private static final String FORMAT = "[a-z,A-Z]";


    public SortByNameViewManager(Context context) {
        this.mContext = context;
        // never executed; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private OnViewItemClickListener viewItemListener;

    public void setViewItemListener(OnViewItemClickListener viewItemListener) {
        this.viewItemListener = viewItemListener;
    }

    public Student getCurrentStudent(int position) {
        // The position refers to the sorted currentList, which is the order given to the adapter.
        return currentList.get(position);
    }


    /**
     * 在持有activity里加入此view
     */
    public View initView() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pinnd_head_view_name, null,
                false);
        mNamePinHeaderListView = (PinnedHeaderListView) contentView
                .findViewById(R.id.pin_header_listview);
        mPinHeaderListIndex = (PinnedHeaderListViewIndex) contentView
                .findViewById(R.id.list_view_index);

        mPinHeaderListIndex
                .setOnItemClickListener(new PinnedHeaderListViewIndex.OnItemClickListener() {
                    {
                        // never executed; only keeps a reference to Hack
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onItemClick(String s) {
                        // nameIndexer is only assigned in sectionDataCreator, so setCurrentList
                        // must have run before a letter is tapped.
                        Integer pos = nameIndexer.get(s);
                        if (pos != null) {
                            mNamePinHeaderListView.setSelection(pos);
                        }
                    }
                });

        // set initial adapter data
        sortByNameAdapter = new AnswerListSortByNameAdapter(mContext);
        // Pushes any data that setCurrentList has already built, so setCurrentList may be called
        // before or after initView.
        setDataToAdapter();

        mNamePinHeaderListView.setAdapter(sortByNameAdapter);
        mNamePinHeaderListView.setOnScrollListener(sortByNameAdapter);
        mNamePinHeaderListView.setPinnedHeaderView(LayoutInflater.from(mContext).inflate(
                R.layout.tv_pinned_header, mNamePinHeaderListView, false));

        mNamePinHeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                // never executed; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Row i indexes currentList directly; setViewItemListener must have been called
                // first.
                viewItemListener.onItemClick(i, currentList.get(i).isOnlineStatus());
            }
        });
        return contentView;
    }

    /**
     * 关闭activity时调用
     */
    public void onActivityDestrory() {
        // initView must have run first, because the index view is created there.
        mPinHeaderListIndex.dismissPopupWindow();
    }

    /**
     * 设置数据
     */
    private void setDataToAdapter() {
        if (sortByNameAdapter != null) {
            sortByNameAdapter.setCurrentList(currentList);
            sortByNameAdapter.setSections(nameSections);
            sortByNameAdapter.setPositions(namePositions);
            sortByNameAdapter.notifyDataSetChanged();
        }

        if (mPinHeaderListIndex != null) {
            mPinHeaderListIndex.setIndexLetters(getSectionsArray());
            mPinHeaderListIndex.invalidate();
        }
    }

    /**
     * 创建学生列表
     *
     * @param studentList
     */
    private void sectionDataCreator(ArrayList<Student> studentList) {
        // Fresh collections are made on each call, replacing the shared static ones.
        nameSections = new ArrayList<String>();
        namePositions = new ArrayList<Integer>();
        nameIndexer = new HashMap<>();
        // 数据需要一个map
        Map<String, List<Student>> mMap = new HashMap<>();

        for (int i = 0; i < studentList.size(); i++) {
            Student student = studentList.get(i);

            // 按姓名
            String firstName = getFirstPinyinChar(student.getStudentName());
            if (!firstName.matches(FORMAT)) {
                firstName = "#";
            }

            if (nameSections.contains(firstName)) {
                mMap.get(firstName).add(student);
            } else {
                nameSections.add(firstName);
                List<Student> tList = new ArrayList<>();
                tList.add(student);
                mMap.put(firstName, tList);
            }
        }

        // sort single section
        Comparator<Student> comparator = new NameComparator();
        for (Map.Entry<String, List<Student>> entry : mMap.entrySet()) {
            List<Student> list = entry.getValue();
            Collections.sort(list, comparator);
        }

        // "#" sorts before the letters in String order, so it is moved to the end.
        Collections.sort(nameSections);
        int index = nameSections.indexOf("#");
        if (index != -1) {
            nameSections.remove(index);
            nameSections.add("#");
        }
        // Example: sections A (2 students), C (3) and # (1) give positions 0, 2 and 5, and
        // currentList holds the A students, then C, then #.
        int position = 0;
        // save into studentlist
        currentList.clear();
        for (int i = 0; i < nameSections.size(); i++) {
            currentList.addAll(mMap.get(nameSections.get(i)));
            nameIndexer.put(nameSections.get(i), position);
            namePositions.add(position);
            position += mMap.get(nameSections.get(i)).size();
        }
    }

    /**
     * 字母序索引
     */
    private String[] getSectionsArray() {
        String[] array = nameSections.toArray(new String[nameSections.size()]);
        return array;
    }

    /**
     * 获取汉字拼音首字母
     *
     * @param studentName
     */
    private String getFirstPinyinChar(String studentName) {
        // getPinyin returns space-separated initials, so "李明" gives "l m " and this returns "L"; a
        // null name gives "" and later falls under "#".
        String fPinyin = StudentDataManager.getPinyin(studentName);
        if (fPinyin.length() == 0) return "";
        String firstStr = fPinyin.charAt(0) + "";
        return firstStr.toUpperCase();
    }


    /**
     * 接口，返回点击行
     * 自带位置
     */
    public interface OnViewItemClickListener {
        void onItemClick(int i, boolean isOnline);
    }

    /**
     * 自定义排序规则
     */
    public static final class NameComparator implements Comparator<Student> {

        public NameComparator() {
            // never executed; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(Student lhs, Student rhs) {
            // Full initial strings are compared ignoring case, so "l h" sorts before "l m". Names
            // with the same initials compare equal and keep their input order, because
            // Collections.sort is stable.
            String a = StudentDataManager.getPinyin(lhs.getStudentName()).trim();
            String b = StudentDataManager.getPinyin(rhs.getStudentName()).trim();
            return a.compareToIgnoreCase(b);
        }
    }

}
