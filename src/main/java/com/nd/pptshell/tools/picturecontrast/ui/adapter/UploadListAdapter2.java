/*
 * Shows uploaded pictures in a grid with sticky headers, one group per upload day. Each header
 * reads today, a month and day, a full date, or a past-time label. Choice state comes from the
 * three parallel static lists in Variable, just as in UploadListAdapter. Tapping a check button
 * reports the current choice to DataAnalysisHelper, posts an ImageConstractAlbumChooseEvent with
 * the UPLOADED_LIST flag and upload date, redraws that button and the whole grid, then reports the
 * choice again. Tapping a thumbnail goes to the item click listener, and neither tap does anything
 * until a listener is set.
 */
package com.nd.pptshell.tools.picturecontrast.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.pptshell.R;
import com.nd.pptshell.adapter.StickyGridHeadersSimpleArrayAdapter;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.ImageConstractAlbumChooseEvent;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.tools.picturecontrast.common.Constant;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.interfaces.OnItemClickListener;
import com.nd.pptshell.util.DateUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadListAdapter2 extends StickyGridHeadersSimpleArrayAdapter<Picturebean> {

    /**
     * 上传列表按日期分组所用的日期格式
     */
    private final String PATTERN_YYYYMMDD = "yyyyMMdd";
    private OnItemClickListener listener;

    private Context context;


    @Override
    public long getHeaderId(int position) {
        // The yyyyMMdd string is read as a number, so items from one day share an id and a later
        // day always gets a larger one.
        return Long.valueOf(DateUtil.getDateFormatString(getItem(position).getUp_uploadDate(), PATTERN_YYYYMMDD));
    }

    @Override
    public void setHeaderData(HeaderViewHolder headerHolder, Picturebean item, int position) {
        // The cast holds because header holders come from getInstanceHeaderHolder.
        HeaderHolder headHolder = (HeaderHolder) headerHolder;
        headHolder.tvHeadView.setText(formatHeaderDateText(item.getUp_uploadDate()));
    }


    @Override
    public void setItemData(ViewHolder holder, final Picturebean item, final int position) {
        // The cast holds because item holders come from getInstanceViewHolder.
        final Itemholder itemholder = (Itemholder) holder;
        itemholder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The first report uses the index and checked state from before the event is
                    // posted; a path not yet chosen is not reported here.
                    int index = Variable.choosedImageList.indexOf(item.getUp_path());
                    if (index >= 0 && index < Variable.choosedImageList.size()) {
                        Long choosedDatetime = Variable.choosedImageDatetimeList.get(index);
                        Constant.ImageListFlag flag = Variable.choosedImageFlagList.get(index);

                        // Checked means chosen from the uploaded list with this exact upload date;
                        // the same path chosen with another date or from another list counts as
                        // unchecked.
                        boolean isChecked = Constant.ImageListFlag.UPLOADED_LIST.equals(flag) && choosedDatetime != null && choosedDatetime.equals(item.getUp_uploadDate());
                        DataAnalysisHelper.getInstance().eventImageTransferImageChoose(index, Constant.ImageListFlag.UPLOADED_LIST.ordinal(), item.getUp_path(), isChecked);
                    }

                    EventBus.getDefault().post(new ImageConstractAlbumChooseEvent(item.getUp_path(), Constant.ImageListFlag.UPLOADED_LIST, item.getUp_uploadDate()));
                    changeCheckBtnState(itemholder.ivCheck, item.getUp_path(), item.getUp_uploadDate());
                    // The whole grid is redrawn because other cells with the same path but a
                    // different date change their buttons when this one is chosen or cleared.
                    notifyDataSetChanged();

                    // The second report looks the path up again after the toggle. It is skipped
                    // once the path is no longer chosen.
                    index = Variable.choosedImageList.indexOf(item.getUp_path());
                    if (index >= 0 && index < Variable.choosedImageList.size()) {
                        Long choosedDatetime = Variable.choosedImageDatetimeList.get(index);
                        Constant.ImageListFlag flag = Variable.choosedImageFlagList.get(index);

                        boolean isChecked = Constant.ImageListFlag.UPLOADED_LIST.equals(flag) && choosedDatetime != null && choosedDatetime.equals(item.getUp_uploadDate());
                        DataAnalysisHelper.getInstance().eventImageTransferImageChoose(index, Constant.ImageListFlag.UPLOADED_LIST.ordinal(), item.getUp_path(), isChecked);
                    }
                }
            }
        });

        itemholder.ivImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(position, item);
                }
            }
        });


        // Unlike UploadListAdapter, Glide's default disk caching is kept here.
        Glide.with(context).load(item.getUp_path()).into(itemholder.ivImg);

        changeCheckBtnState(itemholder.ivCheck, item.getUp_path(), item.getUp_uploadDate());
    }


    public UploadListAdapter2(Context context, List<Picturebean> items,
                              int headResId,
                              int itemResId) {
        // The items and both layout ids are handed to the base class unchanged.
        super(context, items, headResId, itemResId);
        this.context = context;
    }


    @Override
    public HeaderViewHolder getInstanceHeaderHolder(View v) {
        return new HeaderHolder(v);
    }

    @Override
    public ViewHolder getInstanceViewHolder(View v) {
        return new Itemholder(v);
    }

    protected class HeaderHolder extends HeaderViewHolder {
        private TextView tvHeadView;

        public HeaderHolder(View v) {
            tvHeadView = (TextView) v.findViewById(R.id.tv_file_transfer_pic_list_header);
        }
    }

    protected class Itemholder extends ViewHolder {
        private ImageView ivImg;
        private ImageView ivCheck;

        public Itemholder(View v) {
            ivImg = (ImageView) v.findViewById(R.id.iv_image_contract_item_img);
            ivCheck = (ImageView) v.findViewById(R.id.iv_image_contract_item_img_check);
        }
    }

    /**
     * 格式化 日期Text
     */
    private String formatHeaderDateText(long datetime) {
        String rsDatetimeText;
        // Zero or negative times get the past-time label instead of a date.
        if (datetime > 0) {
            String targetDate = DateUtil.getDateFormatString(datetime, PATTERN_YYYYMMDD);
            String currentDate = DateUtil.getDateFormatString(System.currentTimeMillis(), PATTERN_YYYYMMDD);
            // The first four characters of a yyyyMMdd string are the year, used to pick the short
            // or the full date format.
            String targetYear = targetDate.substring(0, 4);
            String currentYear = currentDate.substring(0, 4);

            // A matching day string gives the today label; otherwise the same year gives the MMDD
            // format from resources, and any other year gives the YYMMDD format.
            if (currentDate.equals(targetDate)) {
                rsDatetimeText = context.getString(R.string.label_today);
            } else {
                if (targetYear.equals(currentYear)) {
                    rsDatetimeText = DateUtil.getDateFormatString(datetime, context.getString(R.string.image_contrast_time_format_MMDD));
                } else {
                    rsDatetimeText = DateUtil.getDateFormatString(datetime, context.getString(R.string.image_contrast_time_format_YYMMDD));
                }
            }
        } else {
            rsDatetimeText = context.getString(R.string.image_contrast_past_time);
        }
        return rsDatetimeText;
    }


    /**
     * Same rules as in UploadListAdapter. A path not chosen, or chosen from UPLOADED_LIST with a
     * null date, shows the unchecked icon. One chosen there with the same date shows the checked
     * icon. One chosen with another date or from another list is hidden.
     */
    private void changeCheckBtnState(ImageView checkBtn, String path, long datetime) {
        int index = Variable.choosedImageList.indexOf(path);
        if (index >= 0) {
            Long choosedDatetime = Variable.choosedImageDatetimeList.get(index);
            Constant.ImageListFlag flag = Variable.choosedImageFlagList.get(index);

            if (flag.equals(Constant.ImageListFlag.UPLOADED_LIST) && choosedDatetime != null && choosedDatetime.equals(datetime)) {
                checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_c);
                checkBtn.setVisibility(View.VISIBLE);

            } else if ((flag.equals(Constant.ImageListFlag.UPLOADED_LIST)) && (choosedDatetime != null && !choosedDatetime.equals(datetime)) || !(flag.equals(Constant.ImageListFlag.UPLOADED_LIST))) {
                checkBtn.setVisibility(View.GONE);

            } else {
                checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_u);
                checkBtn.setVisibility(View.VISIBLE);
            }

        } else {
            checkBtn.setImageResource(R.drawable.ic_image_contract_check_image_u);
            checkBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both the check and the thumbnail taps need this listener to be set before they act.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
