/*
 * Feeds a sectioned student list to a PinnedHeaderListView. Callers supply the student list, the
 * section titles and each section's starting row. The adapter shows a title on the first row of
 * each section and drives the header that stays pinned while the list scrolls. Lookups in both
 * directions between row and section depend on the positions list being ascending and parallel to
 * the titles. A map from student id to the avatar view currently bound is kept up to date in
 * getView, so setItemImage can later reload one student's avatar in place. Avatars load through
 * Glide as circles, gray when the student is offline, with a default drawable chosen by sex and
 * online state.
 */
package com.nd.pptshell.tools.answerprogress.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.answerprogress.View.PinnedHeaderListView;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.pptshell.util.GlideGrayCircleTransform;
import com.nd.pptshell.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 根据姓名列表排序
 */

public class AnswerListSortByNameAdapter extends BaseAdapter implements SectionIndexer,
        PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * Rows in display order; getCount and every lookup read it, so it must be set before the list
     * view asks for rows.
     */
    private List<Student> currentList;
    //头
    private List<String> sections;
   //头的位置
    private List<Integer> positions;
    private Context context;
    /**
     * Starts at -1 and is set back to -1 by getPinnedHeaderState; while it is -1, the early return
     * for a matching position there is skipped.
     */
    private int mLocationPosition = -1;
    private static final String tag = "AnswerListSortByNameAdapter";

    /**
     * Student id to the avatar view currently showing that student; getView removes a recycled
     * view's old entry before adding the new one.
     */
    private HashMap<String,ImageView>headerList=new HashMap<>();

    /**
     *更新当前学生列表
     * @param currentList  当前学生列表
     */
    public void setCurrentList(List<Student> currentList) {
        // Stores the caller's list object itself, unlike the number-sorted adapter, which copies
        // it.
        this.currentList = currentList;
    }


    public AnswerListSortByNameAdapter(Context context ) {
        this.context = context;
    }

    public void setSections(List<String> sections) {
        this.sections = sections;
    }

    /**
     * Start row of each section, parallel to sections and ascending; getSectionForPosition
     * binary-searches it, so with [0, 3, 7] row 5 falls in section 1.
     */
    public void setPositions(List<Integer> positions) {
        this.positions = positions;
    }

    /**
     * 更新学生信息并刷新其头像
     */
    public void setItemImage(Student s) {
        int position = -1;
        // Finds the row by student id; only the first match is updated.
        for (int i = 0; i < currentList.size(); i++) {
            if (currentList.get(i).getStudentId().equals(s.getStudentId())) {
                position = i;
                // The incoming Student replaces the stored data, but the old status is put back so
                // the answer-state icon keeps the progress already shown.
                String state = currentList.get(i).getStatus();
                currentList.get(i).setStudent(s);
                currentList.get(i).setStatus(state);
                break;
            }
        }
        Log.e(tag, "recv: "+s.getSex()+" | "+position + " | " + headerList.size()+" | "+s.isOnlineStatus());
        if (position != -1) {
            // Reloads only when a view is currently bound to this id; otherwise the next getView
            // picks up the merged data.
            if (headerList.containsKey(s.getStudentId())) {

                    DrawableTypeRequest<String> request = Glide.with(context).load(s.getCurrentHeadIcon());
                    if(!s.isOnlineStatus()) {
                        request.transform(new GlideGrayCircleTransform(context));
                    } else {
                        request.transform(new GlideCircleTransform(context));
                    }
                    // The placeholder and error image come from the merged entry, so they match
                    // its new sex and online state.
                    int resDrawable = getDefaultImage(position);
                    request.placeholder(resDrawable);
                    request.error(resDrawable);
                    request.into(headerList.get(s.getStudentId()));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // With an empty list, getView returns null right after the section lookup yields -1, so no
        // row is inflated here.
        if(getCount() == 0) {
            getView(0, null, null);
        }

        super.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return currentList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Computed before the empty check; an out-of-range row gives -1, and then
        // getPositionForSection returns -1 and the header is hidden.
        int section = getSectionForPosition(position);

        if(getCount() == 0) {
            return null;
        }

        // A recycled row already carries its Holder as its tag; the shared holder field is
        // reassigned from the tag in both cases.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.ll_pinned_header_list_item, null);
            holder = new Holder();
            holder.name=(TextView) convertView.findViewById(R.id.tv_pinyin_name);
            holder.finishPage=(TextView) convertView.findViewById(R.id.tv_finish_page);
            holder.photo=(ImageView) convertView.findViewById(R.id.iv_photo);
            holder.answerState=(ImageView) convertView.findViewById(R.id.iv_answer_state);
            holder.flagMarker=(ToggleButton) convertView.findViewById(R.id.tb_flag_marker);
            holder.headerParent=(LinearLayout) convertView.findViewById(R.id.item_header_parent);
            holder.headerText=(TextView) convertView.findViewById(R.id.item_header_text);
            holder.ivMark=(ImageView) convertView.findViewById(R.id.iv_mark);
            holder.ivDivider=(ImageView) convertView.findViewById(R.id.iv_answer_listview_divider);
            convertView.setTag(holder);

        }
        holder = (Holder) convertView.getTag();
        // The section title shows only on the row where its section starts, e.g. rows 0, 3 and 7
        // for positions [0, 3, 7]; every other row hides it.
        if (getPositionForSection(section) != -1){
            if(getPositionForSection(section) == position) {
                holder.headerParent.setVisibility(View.VISIBLE);
                holder.headerText.setText(sections.get(section));
            } else {
                holder.headerParent.setVisibility(View.GONE);
            }
        } else {
            holder.headerParent.setVisibility(View.GONE);
        }

        Student s = currentList.get(position);
        holder.name.setText(s.getStudentName());
        holder.finishPage.setText(s.getFinishPage()+context.getString(R.string.answer_progress_page));
        holder.ivMark.setVisibility(s.isTag()?View.VISIBLE:View.INVISIBLE);
        holder.answerState.setImageResource(getMarkResId(s.getStatus()));
        // The recycled photo view may still be registered under the student it showed before;
        // dropping that entry first keeps setItemImage from drawing into a row that now shows
        // someone else.
        headerList.values().remove(holder.photo);
        headerList.put(s.getStudentId(), holder.photo);
        // Cancels any Glide load still pending for this view so a late result for the previous
        // student cannot overwrite the new avatar.
        Glide.clear(holder.photo);

        // A default or empty icon skips Glide and shows the drawable chosen from sex and online
        // status.
        if (s.isDefaultHeadIcon()) {
            holder.photo.setImageResource(getDefaultImage(position));
        } else {
            if (s.getCurrentHeadIcon().isEmpty()) {
                holder.photo.setImageResource(getDefaultImage(position));
            } else {
                Log.e(tag, "updt: "+s.getSex()+" | "+position + " | " + headerList.size()+" | "+s.isOnlineStatus());

                DrawableTypeRequest<String> request = Glide.with(context).load(s.getCurrentHeadIcon());
                if(!s.isOnlineStatus()) {
                    request.transform(new GlideGrayCircleTransform(context));
                } else {
                    request.transform(new GlideCircleTransform(context));
                }
                int resDrawable = getDefaultImage(position);
                request.placeholder(resDrawable);
                request.error(resDrawable);
                request.into(holder.photo);
            }
        }



        if(getCount() == 0) {
            holder.headerParent.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Online with sex "girl" gives ic_girl_student, offline "girl" gives the gray girl icon, and
     * any other sex gives the boy icon in color or gray; a null sex would throw.
     */
    private int getDefaultImage(int postition) {
        int resId = R.drawable.ic_boy_student;
        if(currentList.get(postition).isOnlineStatus()) {
            if(currentList.get(postition).getSex().equals("girl")) {
                resId = R.drawable.ic_girl_student;
            } else {
                resId = R.drawable.ic_boy_student;
            }
        } else {
            if(currentList.get(postition).getSex().equals("girl")) {
                resId = R.drawable.icon_girl_student_gray;
            } else {
                resId = R.drawable.icon_boy_student_gray;
            }
        }

        return resId;
    }


    /**
     * View references for one row, stored as the row's tag so recycled rows skip findViewById.
     */
    private class Holder {
        public TextView name;
        public TextView  finishPage;
        public ImageView photo;
        public ImageView answerState;
        public ImageView ivMark;
        public ToggleButton flagMarker;// 是否标注
        public TextView headerText;
        public LinearLayout headerParent;
        public ImageView ivDivider;
    }

    private Holder holder;
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Recomputes the pinned header from the first visible row on every scroll callback.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 to hide the pinned header, 2 when the row is the last of its section so the
        // next title pushes the header up, and 1 to show it fixed.
        if (position < 0)
            return 0;

        if ((mLocationPosition != -1) && (mLocationPosition == position))
            return 0;

        if (currentList.isEmpty()) {
            return 0;
        }

        mLocationPosition = -1;

        // Example with positions [0, 3, 7]: row 2 is in section 0 and the next section starts at
        // 3, so row 2 returns 2 while row 1 returns 1.
        final int section = getSectionForPosition(position);
        final int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && position == nextSectionPosition - 1) {// 下一个section的头的位置-1
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // Writes the title of the section holding the row; for -1 the header keeps its previous
        // text.
        if (section != -1) {
            String title = (String) getSections()[section];
            ((TextView) (header.findViewById(R.id.header)))
                    .setText(title);
        }
    }

    //获取头的值
    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    //获取头的位置
    @Override
    public int getPositionForSection(int section) {
        // Returns -1 for a section outside the list or when there are no rows, which callers treat
        // as "no header".
        if (section < 0 || section >= sections.size()) {
            return -1;
        } else if(getCount() == 0) {
            return -1;
        }
        return positions.get(section);
    }


    //根据列表位置获得每个数据可能的所在头的位置
    @Override
    public int getSectionForPosition(int position) {
        int result = 0;

        if( position < 0 ||
                position >= getCount() ||
                getCount() == 0) {
            result = -1;
            return result;
        }

        // binarySearch returns the index on an exact match, or -(insertion point) - 1 otherwise;
        // -result - 2 turns that into insertion point - 1, the last section starting before the
        // row. Row 5 in [0, 3, 7]: the search gives -3, so the result is 1.
        result = Arrays.binarySearch(positions.toArray(), position);
        if (result < 0) {
            result = -result - 2;
        }
        return result;

    }

    /**
     * Maps status to the state icon: "committed" to done, "writing" or null/empty to in progress,
     * "offline" and any unknown value to offline.
     */
    private int getMarkResId(String state) {
        int id;
        if(state == null || state.isEmpty()) {
            return R.drawable.ic_header_doing;
        }

        switch (state) {
            case "committed":
                id = R.drawable.ic_header_done;
                break;
            case "writing":
                id = R.drawable.ic_header_doing;
                break;
            case "offline":
                id = R.drawable.ic_header_offline;
                break;
            default:
                id = R.drawable.ic_header_offline;
                break;

        }

        return id;
    }
}
