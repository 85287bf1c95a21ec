/*
 * Fills a list of course rows from PPTCouseInfo records, each showing a preview image, page count,
 * title, file size and up to three badges. Rows are recycled through a ViewHolder stored as the
 * row view's tag, so getView sets every field, badges included, on each bind. Data enters through
 * the constructor or through loadData, which either replaces the records or appends a further page
 * of results and then refreshes the list.
 */
package com.nd.pptshell.courseware.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCourseAttribute;
import com.nd.pptshell.courseware.pptcousesdk.dto.ppt.PPTCouseInfo;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.widget.EllipsizeMiddleTextView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CoursewareLibAdapter extends BaseAdapter {
    private final static String TAG = CoursewareLibAdapter.class.getSimpleName();
    //存储待显示的课程数据源
    private List<PPTCouseInfo> mData = new ArrayList<>();
    private Context mContext;

    public CoursewareLibAdapter(Context context, List<PPTCouseInfo> list) {
        mContext = context;
        mData.addAll(list);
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
        // Negative positions read the first record, e.g. -1 gives item 0; an empty list still
        // throws IndexOutOfBoundsException.
        int pos = position > -1 ? position : 0;
        return mData.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.local_course_item, null);
            // The holder constructor stores itself as the view's tag, which is what the getTag
            // call below reads back.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PPTCouseInfo item = mData.get(i);
        String fileExtension = "";
        // Any exception while reading the source location leaves the extension empty, which
        // selects the default placeholder.
        try {
            fileExtension = FileUtils.getFileExtension(item.getLcmsTeachInfo().getSource().getLocation());
        } catch (Exception e) {
        }
        int placeHolderResId;
        // An ndpx source gets the pptx-style placeholder; the chosen image serves as placeholder,
        // error image and the fallback when there is no preview.
        if (fileExtension.equals("ndpx")) {
            placeHolderResId = R.drawable.bg_default_courseware_pptx_preview;
        } else {
            placeHolderResId = R.drawable.bg_default_courseware_preview;
        }
        //设置教案的预览图
        if (item.getPreview()!=null && item.getPreview().size() > 0) {
            // Loads the first value the preview map's iterator returns, so which preview shows
            // depends on that map's iteration order; disk caching is turned off for these images.
            Glide.with(mContext)
                    .load(VerificationLegalFromField.convertPPTCourseDownloadPath(item.getPreview().entrySet().iterator().next().getValue()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(placeHolderResId)
                    .placeholder(placeHolderResId)
                    .into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(placeHolderResId);
        }

        //设置教案的页数
        holder.tvCount.setText((item.getPreview() != null ? item.getPreview().size() : 0) + mContext.getString(R.string.courseware_page));
        //设置课程名称
        holder.tvName.setContentText(CourseUtil.getPptTitle(item), 2);
        //设置教案的大小
        if (!VerificationLegalFromField.checkJsonObject(item.getLcmsTeachInfo())) {
            // The size comes from the source only when checkJsonObject returns false for the teach
            // info; otherwise the row shows the size for 0 bytes.
            holder.tvSize.setText(FileSizeUtil.getHumanFileSize(item.getLcmsTeachInfo().getSource().getSize()));
        } else {
            holder.tvSize.setText(FileSizeUtil.getHumanFileSize(0));
        }
        //设置教案的标签
        List<PPTCourseAttribute> att = item.getCategories().get("101PPT PS");
        // Badges come from the taxon codes in the 101PPT PS category: PS001 shows the new badge,
        // PS002 the hot badge, PS003 the star badge. Each badge is set in both directions because
        // a recycled row may still show badges from an earlier item.
        if (!CollectionUtils.isEmpty(att)) {
            List<String> code = new ArrayList<>();
            for (PPTCourseAttribute attribute : att) {
                // Empty taxon codes are skipped.
                if (!attribute.getTaxoncode().equals("")) {
                    code.add(attribute.getTaxoncode());
                }
            }

            if (code.contains("PS001")) {
                setAppraise(holder.ivNew, true);
            } else {
                setAppraise(holder.ivNew, false);
            }

            if (code.contains("PS002")) {
                setAppraise(holder.ivHot, true);
            } else {
                setAppraise(holder.ivHot, false);
            }

            if (code.contains("PS003")) {
                setAppraise(holder.ivStar, true);
            } else {
                setAppraise(holder.ivStar, false);
            }
        } else {
            // Without that category all three badges are hidden.
            setAppraise(holder.ivNew, false);
            setAppraise(holder.ivHot, false);
            setAppraise(holder.ivStar, false);
        }
        return convertView;
    }

    public void loadData(List<PPTCouseInfo> datas) {
        loadData(datas, false);
    }

    /**
     * hasNext false replaces the records and true appends them as a further page. A null or empty
     * list is ignored entirely, so the old rows stay and no refresh happens even when hasNext is
     * false.
     */
    public void loadData(List<PPTCouseInfo> datas, boolean hasNext) {
        if (datas != null && !datas.isEmpty()) {
            if (!hasNext) {
                mData.clear();
            }
            mData.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the records without notifyDataSetChanged, so the list keeps showing its rows until
     * the adapter is next refreshed.
     */
    public void clearData() {
        mData.clear();
    }

    /**
     * GONE rather than INVISIBLE, so a hidden badge takes no space in the row.
     */
    private void setAppraise(View view, boolean isShow) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private class ViewHolder {
        ImageView ivImage;
        EllipsizeMiddleTextView tvName;
        TextView tvSize;
        TextView tvCount;

        ImageView ivNew;
        ImageView ivHot;
        ImageView ivStar;

        public ViewHolder(View view) {
            ivImage = (ImageView) view.findViewById(R.id.iv_course_image);
            tvName = (EllipsizeMiddleTextView) view.findViewById(R.id.tv_course_name);
            tvSize = (TextView) view.findViewById(R.id.tv_course_size);
            tvCount = (TextView) view.findViewById(R.id.tv_course_count);
            ivNew = (ImageView) view.findViewById(R.id.iv_course_new);
            ivHot = (ImageView) view.findViewById(R.id.iv_course_hot);
            ivStar = (ImageView) view.findViewById(R.id.iv_course_star);
            view.setTag(this);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
