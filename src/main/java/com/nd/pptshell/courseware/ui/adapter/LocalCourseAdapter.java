/*
 * Lists locally downloaded or downloading course files from PPTCourseDownloadInfo records and,
 * outside NORMAL mode, lets the user tick rows. Each bind looks up the live DownloadController
 * task by the record's task id; when one exists, its status sets the round progress view and the
 * action its click performs: pause, download again, or download again after a confirm dialog.
 * NORMAL mode shows that progress view, any other mode a checkbox instead. Ticking a checkbox runs
 * onClick, performCheck and updateDeleteCount, which reports the checked count to the
 * ISelectCallback, so setCallBack must be called before any row can be ticked.
 */
package com.nd.pptshell.courseware.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.pptcousesdk.common.VerificationLegalFromField;
import com.nd.pptshell.courseware.ui.view.CircleProgressView;
import com.nd.pptshell.courseware.ui.view.ISelectCallback;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.tools.transferppt.model.PptMode;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.widget.EllipsizeMiddleTextView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载列表adaptr
 */

public class LocalCourseAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = LocalCourseAdapter.class.getSimpleName();

    private Context mContext;
    /**
     * Receives the checked count; updateDeleteCount dereferences it without a null check.
     */
    private ISelectCallback mCallBack;

    //存储待显示的课程数据源
    private List<PPTCourseDownloadInfo> mData = new ArrayList<>();
    /**
     * NORMAL hides the checkboxes; setMode changes it without refreshing the list, so the caller
     * must refresh for the rows to follow.
     */
    private PptMode mMode = PptMode.NORMAL;

    public LocalCourseAdapter(Context context) {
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
    public PPTCourseDownloadInfo getItem(int i) {
        return mData == null ? null : mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.local_course_item, null);
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The checkbox state comes from the record's check flag, and the row index is stored on
        // the checkbox under local_courseware_tag_index so performCheck can find the record; the
        // adapter itself handles the click.
        holder.cbChoose.setChecked(getItem(i).getCheck());
        holder.cbChoose.setOnClickListener(this);
        holder.cbChoose.setTag(R.id.local_courseware_tag_index, i);

        // A thumbnail is loaded only when checkJsonObject returns false for the record and a
        // thumbnail path is set; otherwise the default preview image is shown.
        if (!VerificationLegalFromField.checkJsonObject(getItem(i)) && getItem(i).getThumbile() != null) {
            Glide.with(mContext)
                    .load(VerificationLegalFromField.convertPPTCourseDownloadPath(getItem(i).getThumbile()))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .error(R.drawable.bg_default_courseware_preview)
                    .into(holder.ivImage);
        } else {
            holder.ivImage.setImageResource(R.drawable.bg_default_courseware_preview);
        }
        // Without a page count the label becomes INVISIBLE, which keeps its space in the row,
        // unlike GONE.
        if (getItem(i).getPptThumbileCount() != null) {
            holder.tvCount.setText(getItem(i).getPptThumbileCount() + mContext.getString(R.string.courseware_page));
            holder.tvCount.setVisibility(View.VISIBLE);
        } else {
            holder.tvCount.setVisibility(View.INVISIBLE);
        }
        holder.tvName.setContentText(FileUtils.getFileName(getItem(i).getPath()), 2);
        // The live task, if any, is found by the record's task id and reused below for the size,
        // the progress view and the click handler.
        final DownloadController.PptDownloadTask task = DownloadController.getTaskById(getItem(i).getTaskId());

        if (task != null) {
            // The running task's total size is preferred over the stored one.
            holder.tvSize.setText(FileSizeUtil.getHumanFileSize(task.totalBytes));
        } else {
            holder.tvSize.setText(FileSizeUtil.getHumanFileSize(getItem(i).getTotalBytes().longValue()));
        }
        // The stored update time is a numeric string parsed as a long before formatting as
        // yyyy-MM-dd HH:mm; a non-numeric value throws NumberFormatException.
        holder.tvTime.setText(DateUtil.getDateFormatString(Long.parseLong(getItem(i).getUpdateTime()), "yyyy-MM-dd HH:mm"));
        // Records which task this recycled row now shows.
        holder.taskId = getItem(i).getTaskId();

        if (task != null) {
            final CircleProgressView cpvProgress = holder.cpvProgress;

            boolean handledStatus = true;
            // Maps the task status to an image and a view type that the click handler reads back:
            // -1 and -4 give type 5, -2 gives type 3, 1, 2, 5 and 6 give type 0 with empty
            // progress, and 3 gives type 0 with real progress.
            switch (task.status) {
                case -1:
                case -4: {
                    cpvProgress.setImageDrawable(mContext.getResources().getDrawable(R.drawable.local_courseware_download_failed));
                    cpvProgress.setType(5);
                    break;
                }
                case -2: {
                    cpvProgress.setImageDrawable(mContext.getResources().getDrawable(R.drawable.local_courseware_download_start));
                    cpvProgress.setType(3);
                    break;
                }
                case 1:
                case 2:
                case 5:
                case 6: {
                    cpvProgress.setImageDrawable(mContext.getResources().getDrawable(R.drawable.local_courseware_download_paused));
                    cpvProgress.setType(0);
                    cpvProgress.setProgress(0);
                    break;
                }
                case 3: {
                    cpvProgress.setImageDrawable(mContext.getResources().getDrawable(R.drawable.local_courseware_download_paused));
                    cpvProgress.setType(0);
                    // Progress is the byte fraction in percent, e.g. 30 of 120 bytes gives 0.25
                    // and so 25. The division is done in double, so totalBytes 0 yields NaN or
                    // infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
                    double progress = (double) (task.soFarBytes) / task.totalBytes;
                    cpvProgress.setProgress((int) (progress * 100));
                    break;
                }
                default:
                    // Any other status clears the image and progress and marks the status as
                    // unhandled.
                    cpvProgress.setImageDrawable(null);
                    cpvProgress.setProgress(0);
                    handledStatus = false;
                    break;
            }
            // A listener is kept only when a task with a handled status exists. The row shows the
            // progress view in NORMAL mode whenever a task exists.
            cpvProgress.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {

                    // Switches on the type set at bind time, not on the task's current status, and
                    // acts on the task object captured when the row was bound.
                    switch (cpvProgress.getmType()) {
                        case 5: {
                            // Type 5 asks for confirmation before downloading again.
                            showReDownloadDialog(task);
                            break;
                        }
                        case 3: {
                            // Type 3 downloads again from the task's url under its file name
                            // without extension once downloadWithNotice calls confirm; mContext
                            // must be an Activity for this cast.
                            DownloadController.downloadWithNotice((Activity) mContext, false, new DownloadController.Callback() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void confirm() {
                                    DownloadController.download(task.url, FileUtils.getFileNameWithoutExtension(task.targetFilePath), null, false);
                                }
                            });
                            break;
                        }
                        case 0: {
                            // Type 0 pauses the task.
                            DownloadController.pauseTask(task.taskId);
                            break;
                        }
                        default:
                            break;
                    }
                }
            });
            if (!handledStatus) {
                cpvProgress.setOnClickListener(null);
            }

        }

        // Visibility is set on every bind because recycled rows move between modes: NORMAL shows
        // the progress view only when a task exists, other modes show only the checkbox.
        if (mMode == PptMode.NORMAL) {
            holder.cbChoose.setVisibility(View.GONE);
            if (task != null) {
                holder.cpvProgress.setVisibility(View.VISIBLE);
            } else {
                holder.cpvProgress.setVisibility(View.GONE);
            }
        } else {
            holder.cbChoose.setVisibility(View.VISIBLE);
            holder.cpvProgress.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        CheckBox cbChoose;
        ImageView ivImage;
        EllipsizeMiddleTextView tvName;
        TextView tvSize;
        TextView tvCount;
        TextView tvTime;
        CircleProgressView cpvProgress;

        /**
         * Task id of the record last bound to this row.
         */
        public int taskId;

        public ViewHolder(View view) {
            cbChoose = (CheckBox) view.findViewById(R.id.cb_course_checkbox);
            ivImage = (ImageView) view.findViewById(R.id.iv_course_image);
            tvName = (EllipsizeMiddleTextView) view.findViewById(R.id.tv_course_name);
            tvCount = (TextView) view.findViewById(R.id.tv_course_count);
            tvSize = (TextView) view.findViewById(R.id.tv_course_size);
            tvTime = (TextView) view.findViewById(R.id.tv_course_time);
            cpvProgress = (CircleProgressView) view.findViewById(R.id.cpv_downloadd_progress);
            view.setTag(this);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Shows a two-button dialog: cancel only dismisses, while confirm dismisses and then runs the
     * same downloadWithNotice and download path as a type 3 click. mContext must be an Activity,
     * or the cast throws ClassCastException.
     */
    public void showReDownloadDialog(final DownloadController.PptDownloadTask task) {
        DialogBuilder builder = new DialogBuilder((Activity) mContext);
        builder.setContent(mContext.getResources().getString(R.string.courseware_redownload));
        builder.addButton(new IButton() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getLabel() {
                    return mContext.getResources().getString(R.string.dlg_btn_cancel);
                }

                @Override
                public boolean isDefault() {
                    return false;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
        builder.addButton(new IButton() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public String getLabel() {
                    return mContext.getResources().getString(R.string.dlg_confirm);
                }

                @Override
                public boolean isDefault() {
                    return true;
                }

                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    DownloadController.downloadWithNotice((Activity) mContext, false, new DownloadController.Callback() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void confirm() {
                            DownloadController.download(task.url, FileUtils.getFileNameWithoutExtension(task.targetFilePath), null, false);
                        }
                    });
                }
            });
        builder.show();
    }

    /**
     * Replaces all records with datas and refreshes; a null list makes addAll throw
     * NullPointerException after the old records are already cleared.
     */
    public void initData(List<PPTCourseDownloadInfo> datas) {
        mData.clear();
        mData.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        // Only the row checkboxes are handled; clicks on other views are ignored.
        int resId = view.getId();
        if (resId == R.id.cb_course_checkbox) {
            performCheck(view);
        }
    }

    /**
     * 执行选中操作
     */
    public void performCheck(View view) {
        // Reads the row index stored by getView, flips the record's check flag, keeps the checkbox
        // in step, refreshes the rows and reports the new count.
        PPTCourseDownloadInfo fileInfo = mData.get((int) view.getTag(R.id.local_courseware_tag_index));
        if (fileInfo.getCheck()) {
            fileInfo.setCheck(false);
            ((CheckBox) view).setChecked(false);
        } else {
            fileInfo.setCheck(true);
            ((CheckBox) view).setChecked(true);
        }
        notifyDataSetChanged();
        updateDeleteCount();
    }

    /**
     * 更新已选数据
     */
    public void updateDeleteCount() {
        // Counts checked records across the whole list, e.g. 3 ticked out of 5 sends 3 to
        // showSelectNum.
        int mCount = 0;
        for (PPTCourseDownloadInfo downloadInfo : mData) {
            if (downloadInfo.getCheck()) {
                mCount++;
            }
        }
        mCallBack.showSelectNum(mCount);
    }

    public void setCallBack(ISelectCallback callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's changes reach the rows only after
     * the adapter is refreshed.
     */
    public List<PPTCourseDownloadInfo> getData() {
        return mData;
    }

    public void setMode(PptMode mode) {
        mMode = mode;
    }
}
