/*
 * Shows a list of searched courseware entries (PPTCouseInfo) as rows built from the
 * local_course_item layout, with a holder cached in each row's tag. initData replaces the backing
 * list and refreshes the list view; getView then fills each row. A row gets a preview image from
 * the first preview entry, a page count, a title with file extension, a human-readable size and up
 * to three badge icons chosen from category codes.
 */
package com.nd.pptshell.courseware.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCourseAttribute;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.courseware.ui.view.CircleProgressView;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.widget.EllipsizeMiddleTextView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseSearchAdapter extends BaseAdapter {
    private static final String TAG = CourseSearchAdapter.class.getSimpleName();
    private Context mContext;
    /**
     * Backing list for all rows; it is created here and only cleared or refilled in place, never
     * replaced.
     */
    private List<PPTCouseInfo> mData = new ArrayList<>();

    public CourseSearchAdapter(Context context) {

        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PPTCouseInfo getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused: a new view is inflated and its holder built only when no recycled view
        // is passed in, otherwise the holder stored in its tag is reused.
        View view = convertView;
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.local_course_item, null);
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        PPTCouseInfo PPTCouseInfo = mData.get(position);

        if (PPTCouseInfo.getPreview() != null && PPTCouseInfo.getPreview().size() > 0) {
            // Takes the value of the first entry the preview map yields when iterated and converts
            // it before loading.
            String url = PPTCouseInfo.getPreview().entrySet().iterator().next().getValue();
            url = VerificationLegalFromField.convertPPTCourseDownloadPath(url);
            // Glide loads without disk caching and shows the default preview drawable if loading
            // fails; the else branch resets reused rows so no stale image stays.
            Glide.with(mContext)
                    .load(url)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.bg_default_courseware_preview)
                    .into(viewHolder.ivImage);
        } else {
            viewHolder.ivImage.setImageResource(R.drawable.bg_default_courseware_preview);
        }

        // The page count is the number of preview entries, e.g. 12 entries give "12" followed by
        // the courseware_page string; with no preview map it shows 0.
        viewHolder.tvCount.setText((PPTCouseInfo.getPreview() == null ? 0 : PPTCouseInfo.getPreview().size()) + mContext.getString(R.string.courseware_page));

        // With an empty title the description is shown alone; otherwise the title gets "." plus
        // the extension of the source location, e.g. title "Lesson" and a location ending in
        // ".pptx" give "Lesson.pptx".
        String title = TextUtils.isEmpty(PPTCouseInfo.getTitle()) ? PPTCouseInfo.getDescription() : PPTCouseInfo.getTitle() + "." + FileUtils.getFileExtension((PPTCouseInfo.getLcmsTeachInfo().getSource().getLocation()));
        viewHolder.tvName.setContentText(title, 2);

        // When checkJsonObject returns true for the teaching info, the size shows the formatted
        // form of 0; otherwise it shows the source size.
        if (VerificationLegalFromField.checkJsonObject(PPTCouseInfo.getLcmsTeachInfo())) {
            viewHolder.tvSize.setText(FileSizeUtil.getHumanFileSize(0L));
        } else {
            viewHolder.tvSize.setText(FileSizeUtil.getHumanFileSize(PPTCouseInfo.getLcmsTeachInfo().getSource().getSize()));
        }

        //填充界面
        List<PPTCourseAttribute> attributeList = (List) PPTCouseInfo.getCategories().get("101PPT PS");

        // Without entries under this category key, all three badges are hidden, so a reused row
        // drops badges from its last item.
        if (CollectionUtils.isEmpty(attributeList)) {
            setAppraise(viewHolder.ivNew, false);
            setAppraise(viewHolder.ivHot, false);
            setAppraise(viewHolder.ivStar, false);
        } else {
            List<String> attributes = new ArrayList<>();
            for (PPTCourseAttribute attribute : attributeList) {
                // Empty taxon codes are skipped; each badge is shown only if its own code appears
                // among the rest.
                if (!attribute.getTaxoncode().equals("")) {
                    attributes.add(attribute.getTaxoncode());
                }
            }
            setAppraise(viewHolder.ivNew, attributes.contains("PS001"));
            setAppraise(viewHolder.ivHot, attributes.contains("PS002"));
            setAppraise(viewHolder.ivStar, attributes.contains("PS003"));
        }
        // The download progress view is hidden on every row this adapter builds.
        viewHolder.cpvProgress.setVisibility(View.GONE);
        return view;
    }

    /**
     * Copies the given items into the backing list and calls notifyDataSetChanged so the list view
     * redraws.
     */
    public void initData(List<PPTCouseInfo> ucsSearchPPTCouseInfos) {
        mData.clear();
        mData.addAll(ucsSearchPPTCouseInfos);
        notifyDataSetChanged();
    }

    public void clearData() {
        // Empties the backing list without notifying observers.
        mData.clear();
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row; the constructor
     * stores the holder in the view's tag for getView to fetch.
     */
    private class ViewHolder {
        ImageView ivImage;
        EllipsizeMiddleTextView tvName;
        TextView tvSize;
        TextView tvCount;
        ImageView ivNew;
        ImageView ivHot;
        ImageView ivStar;
        CircleProgressView cpvProgress;

        public ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_course_image);
            tvName = (EllipsizeMiddleTextView) view.findViewById(R.id.tv_course_name);
            tvSize = (TextView) view.findViewById(R.id.tv_course_size);
            tvCount = (TextView) view.findViewById(R.id.tv_course_count);
            ivNew = (ImageView) view.findViewById(R.id.iv_course_new);
            ivHot = (ImageView) view.findViewById(R.id.iv_course_hot);
            ivStar = (ImageView) view.findViewById(R.id.iv_course_star);
            cpvProgress = (CircleProgressView) view.findViewById(R.id.cpv_downloadd_progress);
            view.setTag(this);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Shows the view when the flag is true and otherwise sets it GONE, so a hidden badge takes no
     * space.
     */
    private void setAppraise(View v, boolean isVisiable) {
        v.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }
}
