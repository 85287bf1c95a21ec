/*
 * Binds students in the caller's order to RecyclerView rows showing name, mark flag, answer-state
 * icon and a round avatar loaded by Glide, and forwards row clicks and long clicks to an optional
 * listener. It keeps its own copy of the list given to setCurrentList. A map from student id to
 * the avatar view currently bound is refreshed in onBindViewHolder, so setHeaderImg can reload one
 * student's avatar in place. Offline students get a gray circle transform and gray default icons.
 */
package com.nd.pptshell.tools.answerprogress.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.pptshell.util.GlideGrayCircleTransform;
import com.nd.pptshell.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通过学号进行排序
 */
public class AnswerListSortByNumberAdapter extends RecyclerView.Adapter<AnswerListSortByNumberAdapter.StudentViewHolder> {

    /**
     * Private copy made in setCurrentList; positions passed to the listener index into this list.
     */
    private ArrayList<Student> currentList;
    private Context context;



    /**
     * Student id to the avatar view now bound to that student; rebinding a view first drops its
     * old entry.
     */
    private HashMap<String,ImageView> headerList=new HashMap<>();

    public AnswerListSortByNumberAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新当前学生列表
     * @param currentList  当前学生列表
     */
    public void setCurrentList(ArrayList<Student> currentList) {
        // Copies the list so later adds or removes by the caller do not change the adapter's
        // count; the Student objects themselves are shared.
        this.currentList = new ArrayList<>(currentList);
    }

    public Student getItem(int position) {
        return currentList.get(position);
    }

    /**
     * Merges the updated student into its row by id, keeping the row's earlier status, then
     * reloads the avatar only if a bound view is registered for that id; an unknown id changes
     * nothing.
     */
    public void setHeaderImg(Student s) {
        int position = -1;
        for (int i = 0; i < currentList.size(); i++) {
            if (currentList.get(i).getStudentId().equals(s.getStudentId())) {
                position = i;
                String state = currentList.get(i).getStatus();
                currentList.get(i).setStudent(s);
                currentList.get(i).setStatus(state);
                break;
            }
        }
        if (position != -1) {
            if (headerList.containsKey(s.getStudentId())) {
                Log.e("NamList", "" + s.getCurrentHeadIcon());
                DrawableTypeRequest<String> request = Glide.with(context).load(s.getCurrentHeadIcon());
                if(!s.isOnlineStatus()) {
                    request.transform(new GlideGrayCircleTransform(context));
                } else {
                    request.transform(new GlideCircleTransform(context));
                }
                // The default drawable follows the merged entry's sex and online state.
                int resDrawable = getDefaultImage(position);
                request.placeholder(resDrawable);
                request.error(resDrawable);
                request.into(headerList.get(s.getStudentId()));
            }
        }

    }

    public  class StudentViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView ivMark;
        public ImageView photo;
        public ImageView answerState;
        public TextView currentPage;

        public StudentViewHolder(View itemView) {
            super(itemView);
            photo=(ImageView) itemView.findViewById(R.id.iv_photo);
            answerState=(ImageView) itemView.findViewById(R.id.iv_answer_state);
            ivMark=(ImageView) itemView.findViewById(R.id.iv_mark);
            name=(TextView) itemView.findViewById(R.id.tv_number_name);
            currentPage=(TextView) itemView.findViewById(R.id.tv_current_page);
        }
    }


    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StudentViewHolder holder = new StudentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_student_answer,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final StudentViewHolder studentViewHolder, int position) {
        Student s = currentList.get(position);

        studentViewHolder.name.setText(s.getStudentName());
        studentViewHolder.ivMark.setVisibility(s.isTag() ? View.VISIBLE : View.INVISIBLE);
        studentViewHolder.answerState.setImageResource(getMarkResId(s.getStatus()));
        // Drops the entry this recycled view had for its previous student so setHeaderImg cannot
        // draw into a row that now shows another student.
        headerList.values().remove(studentViewHolder.photo);
        headerList.put(s.getStudentId(), studentViewHolder.photo);
        // Cancels a pending Glide load into the recycled view before the new image is set.
        Glide.clear(studentViewHolder.photo);

        if (s.isDefaultHeadIcon()) {
            studentViewHolder.photo.setImageResource(getDefaultImage(position));
        } else {
            if (s.getCurrentHeadIcon().isEmpty()) {
                studentViewHolder.photo.setImageResource(getDefaultImage(position));
            } else {

                DrawableTypeRequest<String> request = Glide.with(context).load(s.getCurrentHeadIcon());
                if(!s.isOnlineStatus()) {
                    request.transform(new GlideGrayCircleTransform(context));
                } else {
                    request.transform(new GlideCircleTransform(context));
                }
                int resDrawable = getDefaultImage(position);
                request.placeholder(resDrawable);
                request.error(resDrawable);
                request.into(studentViewHolder.photo);
            }
        }

        // Handlers are attached only if a listener was set before binding; rows bound earlier get
        // none until they are rebound.
        if (mOnItemClickListener != null) {
            studentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, and ignores the
                    // click while the row has none, e.g. during removal.
                    int pos = studentViewHolder.getLayoutPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(studentViewHolder.itemView, pos, currentList.get(pos).isOnlineStatus());
                }
            });
            studentViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Here pos is passed unchecked, so it can be RecyclerView.NO_POSITION;
                    // returning false leaves the long press unconsumed.
                    int pos = studentViewHolder.getLayoutPosition();
                    mOnItemClickListener.onItemLongClick(studentViewHolder.itemView, pos);

                    return false;
                }
            });
        }
    }

    /**
     * Same rule as the name-sorted adapter: gray icons when offline, girl icons only for sex
     * "girl", and a null sex would throw.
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

    @Override
    public int getItemCount() {
        return currentList.size();
    }

    /**
     * Null or empty counts as in progress; unknown statuses fall through to the offline icon.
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
    // item点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position, boolean studentStatus);
        void onItemLongClick(View view, int position);
    }

    /**
     * Null until setOnItemClickListener is called; onBindViewHolder checks it before attaching
     * handlers.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
