/*
 * Shows students' avatars and nicknames in a RecyclerView. If a student has no head photo, the row
 * shows a built-in drawable chosen by sex. Otherwise Glide loads the photo path, crops it to a
 * circle, caches nothing, and falls back to that same drawable if the load fails.
 */
package com.nd.pptshell.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.StudentInfo;
import com.nd.pptshell.util.GlideCircleTransform;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class RandomStudentRvAdapter extends RecyclerView.Adapter<RandomStudentRvAdapter.MyViewHolder> {

    private List<StudentInfo> datas;
    private Context context;

    public RandomStudentRvAdapter(Context context, List<StudentInfo> datas) {
        this.datas = datas;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the RecyclerView adds the row itself.
        return new MyViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.list_cell_random_student_item,parent,false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        StudentInfo studentInfo = datas.get(position);
        String headerIcon = studentInfo.getHead_photo();
        String headerPath = studentInfo.getPhoto_path();
        Log.i("!!!!name",studentInfo.getNick_name() + "`");
        Log.i("!!!!photo",headerIcon + "`");
        Log.i("!!!!path",headerPath + "`");
        String sex = studentInfo.getSex();
        // The empty test checks head_photo, but the image is loaded from photo_path. A
        // whitespace-only value counts as empty. sex must be non-null, and any value other than
        // "girl" gets the boy drawable.
        if (TextUtils.isEmpty(headerIcon) || headerIcon.trim().length() < 1) {
            if (sex.equals("girl")) {
                holder.ivHeaderIcon.setImageResource(R.drawable.ic_girl_student);
            } else {
                holder.ivHeaderIcon.setImageResource(R.drawable.ic_boy_student);
            }
        } else {
            if (sex.equals("girl")) {
                // Disk and memory caching are both turned off, so every bind loads the image again
                // instead of reusing a cached copy. dontAnimate shows it without a fade.
                Glide.with(context)
                        .load(headerPath)
                        .transform(new GlideCircleTransform(context))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .error(R.drawable.ic_girl_student)
                        .into(holder.ivHeaderIcon);
            } else {
                Glide.with(context)
                        .load(headerPath)
                        .transform(new GlideCircleTransform(context))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .skipMemoryCache(true)
                        .error(R.drawable.ic_boy_student)
                        .into(holder.ivHeaderIcon);
            }
        }
        String name = studentInfo.getNick_name();

        holder.tvName.setText(name);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, but onBindViewHolder assumes the list and its elements are
        // non-null.
        return datas == null ? 0 : datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivHeaderIcon;
        public TextView tvName;
        public MyViewHolder(View view) {
            super(view);
            ivHeaderIcon = (ImageView) view.findViewById(R.id.iv_student);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
