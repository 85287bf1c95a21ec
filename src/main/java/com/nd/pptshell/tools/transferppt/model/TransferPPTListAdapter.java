/*
 * Backs a pinned-section list of local PPT files where rows with type 1 are time-range headers and
 * rows with type 0 are files. getView renders each file row and sets its upload button's label
 * from the status map held by AppService's transfer utility. It tags the button with the file's
 * path, position and progress bar so the click handlers can find the row. Clicks on the checkbox
 * and the upload button both come to onClick. The checkbox path keeps checkStatus (keyed by file
 * name) in step with each FileInfo. The upload path chooses upload, cancel or de-queue by
 * comparing the button's current text with string resources, and records the clicked row in
 * curPosition for getUploadPPT.
 */
package com.nd.pptshell.tools.transferppt.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.pptshell.AppService;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.CSServerHelper;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.ToastHelper;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TransferPPTListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {

    public static final String TAG = "TransferPPTListAdapter";
    public static final String PREF_UPLOAD_STATUS = "UploadStatusPref";

    private Context mContext;
    private List<FileInfo> mData = new ArrayList<>();
    private SelectedCallBack mCallBack;

    /**
     * Scratch value, overwritten by every getUploadTag call, so it only holds the status of the
     * row most recently bound.
     */
    private TransferStatus mStatus = TransferStatus.CANCEL;
    private PptMode mMode = PptMode.NORMAL;
    /**
     * Selections keyed by file name, so files that share a name share one entry; setData reapplies
     * these to fresh FileInfo objects.
     */
    private HashMap<String, Boolean> checkStatus = new HashMap<>();
    /**
     * Filled by performUploadClick with the button text that started an upload (upload, retry or
     * upload again), keyed by file name.
     */
    public HashMap<String, String> onClickBtnText = new HashMap<>();
    private static int UPLOAD_PATH = 1, UPLOAD_POSITION = 2;
    /**
     * Set through setUploadingFileName; uploadCancelOfQueen refuses to remove a file whose name
     * equals this one.
     */
    private String onUploadFileName = "";

    /**
     * Index of the row whose upload button was clicked last; written by performUploadClick, upload
     * and uploadCancel, read by getUploadPPT.
     */
    int curPosition = 0;

    public TransferPPTListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public int getCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public FileInfo getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever setData reorders or replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // type 1 is a section header, type 0 a file item
        if (mData.get(position).type == 1) {
            // Header rows are always inflated afresh and ignore convertView; only file rows reuse
            // views through the ViewHolder.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.transfer_ppt_section, parent, false);
            TextView tvCategory = (TextView) convertView.findViewById(R.id.tv_timestamp_category);

            String timeStamp = timeStamp2String(mData.get(position).timeStamp);
            tvCategory.setText(timeStamp);
        } else {
            final ViewHolder viewHolder;

            // A recycled convertView here is always a file row, because getViewTypeCount and
            // getItemViewType keep the two layouts in separate pools.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                convertView = LayoutInflater.from(mContext).inflate(R.layout.transfer_ppt_item, parent, false);
                viewHolder.cbChoose = (CheckBox) convertView.findViewById(R.id.transfer_ppt_checkbox);
                viewHolder.pbProgress = (ProgressBar) convertView.findViewById(R.id.pb_upload_progressbar);
                viewHolder.ivPPT = (ImageView) convertView.findViewById(R.id.iv_ppt_image);
                viewHolder.tvUpload = (TextView) convertView.findViewById(R.id.tv_ppt_upload);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_ppt_name);
                viewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_ppt_size);
                viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_ppt_time);
                viewHolder.vLine = convertView.findViewById(R.id.v_ppt_item_line);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tvName.setEllipsize(TextUtils.TruncateAt.valueOf("MIDDLE"));
            viewHolder.tvName.setText(mData.get(position).name);
            viewHolder.cbChoose.setChecked(mData.get(position).isCheck);
            // The adapter itself is the listener; the position tag lets performCheck find the
            // FileInfo when the checkbox is clicked.
            viewHolder.cbChoose.setOnClickListener(this);
            viewHolder.cbChoose.setTag(position);
            viewHolder.pbProgress.setProgress(mData.get(position).progress);
            // A finished transfer (progress 100) hides the bar; every other value, including 0,
            // shows it.
            if (mData.get(position).progress == 100) {
                viewHolder.pbProgress.setVisibility(View.GONE);
            } else {
                viewHolder.pbProgress.setVisibility(View.VISIBLE);
            }


            viewHolder.tvName.setText(mData.get(position).name);
            ViewTreeObserver vto = viewHolder.tvName.getViewTreeObserver();
            // shorten names longer than two lines to "first line...rest of last line"
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewTreeObserver obs = viewHolder.tvName.getViewTreeObserver();
                    obs.removeGlobalOnLayoutListener(this);
                    int length = viewHolder.tvName.getLineCount();

                    // Names that fit in one or two lines are left untouched.
                    if (length <= 2) {
                        return;
                    }
                    String lineResult1to2;
                    CharSequence[] line = new CharSequence[length];
                    int start = 0;
                    int end = 0;
                    // Each line's text runs from the previous line's end offset to this line's end
                    // offset, taken from the TextView's Layout.
                    for (int i = 0; i < length; i++) {
                        end = viewHolder.tvName.getLayout().getLineEnd(i);
                        line[i] = viewHolder.tvName.getText().subSequence(start, end);
                        start = end;
                    }

                    // Example: last line "abcdefg" gives first line + "..." + "defg", dropping the
                    // last line's first three characters; with a last line of "xy", the last three
                    // characters of the whole name are used instead.
                    if (line[length - 1].length() > 3) {
                        lineResult1to2 = line[0] + "..." + line[length - 1].subSequence(3, line[length - 1].length());
                    } else {
                        String originText = viewHolder.tvName.getText().toString();
                        lineResult1to2 = line[0] + "..." + originText.subSequence(originText.length() - 3, originText.length());
                    }
                    // Setting text triggers another layout, but the listener was already removed,
                    // so this does not loop.
                    viewHolder.tvName.setText(lineResult1to2);
                }
            });

            Log.i(TAG,  " " + mData.get(position).name);

            viewHolder.tvSize.setText(FileSizeUtil.getHumanFileSize(mData.get(position).size));
            viewHolder.tvTime.setText(DateUtil.getDateFormatString(mData.get(position).modifiedDate, "yyyy-MM-dd HH:mm"));

            viewHolder.ivPPT.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_file_transfer_ppt));
            // While disconnected the button is greyed and not clickable, and its text is not
            // reset, so a recycled row keeps the label it last showed.
            if (!GlobalParams.isConnected()) {
                viewHolder.tvUpload.setClickable(false);
                viewHolder.tvUpload.setTextColor(ContextCompat.getColor(mContext, R.color.transferppt_text_color));
                // View.setBackground exists only from API 16 (JELLY_BEAN).
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.tv_ppt_upload_forbidden));
                }

            } else {
                viewHolder.tvUpload.setClickable(true);
                viewHolder.tvUpload.setOnClickListener(this);
                // Each status picks a label, a text color selector and a background; the label
                // matters beyond display, because performUploadClick decides what a click does by
                // comparing it with these strings.
                TransferStatus status = getUploadTag(mData.get(position).name);
                if (status == TransferStatus.CANCEL) {
                    viewHolder.tvUpload.setText(R.string.upload);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_upload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_upload_selector));
                } else if (status == TransferStatus.TRANSFERING) {
                    viewHolder.tvUpload.setText(R.string.transferppt_cancel_upload);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_upload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_upload_selector));
                } else if (status == TransferStatus.WAIT) {
                    viewHolder.tvUpload.setText(R.string.transferppt_wait_upload);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_unupload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_unupload_selector));
                } else if (status == TransferStatus.FAILED) {
                    viewHolder.tvUpload.setText(R.string.transferppt_retry);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_reupload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_reupload_selector));
                } else if (status == TransferStatus.COMPLETE) {
                    viewHolder.tvUpload.setText(R.string.transferppt_upload_again);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_upload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_upload_selector));
                } else if(status == TransferStatus.WAITPC){
                    viewHolder.tvUpload.setText(R.string.transferppt_pc_uploding);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_upload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_upload_selector));
                }else{
                    viewHolder.tvUpload.setText(R.string.upload);
                    viewHolder.tvUpload.setTextColor(ContextCompat.getColorStateList(mContext, R.color.selector_transfer_upload_color));
                    viewHolder.tvUpload.setBackground(ContextCompat.getDrawable(mContext, R.drawable.transferppt_upload_selector));
                }
            }

            //给上传按钮设置tag，用来区分每一个具体item
            viewHolder.tvUpload.setTag(R.id.transppt_tag_upload_path, mData.get(position).path);
            // These tags are how the click handlers identify the row: upload reads the path, and
            // every handler reads the position.
            viewHolder.tvUpload.setTag(R.id.transppt_tag_upload_position, position);
            viewHolder.tvUpload.setTag(R.id.transppt_tag_upload_progress, viewHolder.pbProgress);
            // In selection mode the row content is scrolled left by the checkbox's x minus 36dp to
            // reveal the checkbox; the upload button becomes INVISIBLE, so it still takes its
            // space.
            if (mMode == PptMode.NORMAL) {
                convertView.scrollTo(0, 0);
                viewHolder.tvUpload.setVisibility(View.VISIBLE);
            } else {
                convertView.scrollTo((int) viewHolder.cbChoose.getX() - DeviceUtil.dp2px(mContext, 36.0F), 0);
                viewHolder.tvUpload.setVisibility(View.INVISIBLE);
            }

            // The divider shows only when a next row exists and is a file row; the size test comes
            // first so get(position + 1) is never called past the end.
            if (!(position + 1 == mData.size()) && !(mData.get(position + 1).type == 1)) {
                viewHolder.vLine.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vLine.setVisibility(View.GONE);
            }

        }

        return convertView;
    }

    /**
     * Converts a header's time bucket into its localized label; each of the seven TimeStamp values
     * has a case.
     */
    private String timeStamp2String(TimeStamp timeStamp) {
        String string = "";
        switch (timeStamp) {
            case IN_15_MINS:
                string = mContext.getString(R.string.transferppt_in_15_mins);
                break;
            case IN_TODAY:
                string = mContext.getString(R.string.transferppt_today);
                break;
            case IN_YESTODAY:
                string = mContext.getString(R.string.transferppt_yesterday);
                break;
            case IN_WEEK:
                string = mContext.getString(R.string.transferppt_in_week);
                break;
            case IN_MONTH:
                string = mContext.getString(R.string.transferppt_in_month);
                break;
            case IN_SEASON:
                string = mContext.getString(R.string.transferppt_in_season);
                break;
            case MORE_EARLY:
                string = mContext.getString(R.string.transferppt_more_early);
                break;
        }
        return string;
    }


    public void setCallBack(SelectedCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * The given list is kept as is rather than copied, and each item whose name is in checkStatus
     * gets that saved check state, so selections survive a reload.
     */
    public void setData(final List<FileInfo> list) {
        mData = list;
        Iterator<FileInfo> iterator = mData.iterator();
        while (iterator.hasNext()) {
            FileInfo fileInfo = iterator.next();
            if (checkStatus.containsKey(fileInfo.name)) {
                fileInfo.setCheck(checkStatus.get(fileInfo.name));
            }
        }
        notifyDataSetChanged();
    }

    public List<FileInfo> getData() {
        return mData;
    }

    public void setUploadingFileName(String onUploading){
        onUploadFileName = onUploading;
    }
    /***
     *
     * 设置当前PPT的操作模式：选择模式和普通模式（NORMAL）
     * @param mode
     */
    public void setMode(PptMode mode) {
        // Only stored; getView applies it, so the caller must refresh the list for the change to
        // show.
        mMode = mode;
    }

    // 设置2种不同类型的Item，区分Section和ListItem
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field is the view type, so it must be 0 or 1 to fit within
        // getViewTypeCount.
        return (mData == null) ? 0 : mData.get(position).type;
    }

    //是否设置section为粘性，pined就是背景覆盖，
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    //上传或复选按钮点击事件
    @Override
    public void onClick(View v) {
        // Both views share this listener, so dispatch is by view id.
        int i = v.getId();
        if (i == R.id.tv_ppt_upload) {
            performUploadClick(v);

        } else if (i == R.id.transfer_ppt_checkbox) {
            performCheck(v);

        }
    }

    public HashMap<String, Boolean> getCheckStatus() {
        return checkStatus;
    }

    /***
     * 全选、全不选，将同时修改FileInfo和checkStatus的选择状态
     * @param isCheck
     */
    public void performCheckAll(boolean isCheck) {
        // Header rows are skipped. Nothing here calls notifyDataSetChanged or the callback, so the
        // caller must refresh the list and selected count.
        Iterator<FileInfo> fileInfo = mData.iterator();
        while (fileInfo.hasNext()) {
            FileInfo mFileInfo = fileInfo.next();
            if (mFileInfo.type == 0) {
                mFileInfo.setCheck(isCheck);
                checkStatus.put(mFileInfo.name, isCheck);
            }
        }
    }

    private void performCheck(View cbCheck) {
        // Toggles the row found through the checkbox's position tag and mirrors it into
        // checkStatus; setCallBack must have been called before any checkbox click.
        FileInfo fileInfo = mData.get((Integer) cbCheck.getTag());
        if (fileInfo.getCheck()) {
            fileInfo.setCheck(false);
        } else {
            fileInfo.setCheck(true);
        }
        checkStatus.put(fileInfo.name, fileInfo.getCheck());

        mCallBack.showSelectedNum();
    }

    private void performUploadClick(View tvUpload) {
        // The action follows the button's visible text as set in getView: upload, retry and upload
        // again start an upload; cancel stops the running one; wait removes the file from the
        // queue; the PC-uploading label only logs.
        curPosition = (Integer) tvUpload.getTag(R.id.transppt_tag_upload_position);
        String fileName = mData.get(curPosition).name;
        String btnText = ((TextView) tvUpload).getText().toString();
        if (btnText.equals(mContext.getString(R.string.transferppt_upload_again))) {
            upload(tvUpload);
            onClickBtnText.put(fileName,btnText);
        } else if (btnText.equals(mContext.getString(R.string.transferppt_cancel_upload))) {   // 点击单个文件的取消操作
            curPosition = (Integer) tvUpload.getTag(R.id.transppt_tag_upload_position);
            uploadCancel(tvUpload);
        } else if (btnText.equals(mContext.getString(R.string.upload))) {
            upload(tvUpload);
            onClickBtnText.put(fileName,btnText);
        } else if (btnText.equals(mContext.getString(R.string.transferppt_retry))) {
            upload(tvUpload);
            onClickBtnText.put(fileName,btnText);
        } else if (btnText.equals(mContext.getString(R.string.transferppt_wait_upload))) {
            uploadCancelOfQueen(fileName);
        } else {
            Log.i(TAG, "error");
        }
    }

    private void upload(View tvUpload) {
        // The path comes from the button tag; if the file no longer exists, a toast is shown and
        // nothing is sent.
        String filePath = tvUpload.getTag(R.id.transppt_tag_upload_path).toString();
        File mFile = new File(filePath);
        if (mFile == null || !mFile.exists()) {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_file_not_exist), R.drawable.transfer_ppt_file_not_exist);
        } else {
            TransferPPT file = new TransferPPT();
            // The CRC is computed over the whole file; if reading fails, the method returns
            // without sending anything.
            try {
                long crc = CrcUtils.checksumBufferedInputStream(filePath);
                file.setFile_CRC(crc);
                file.setFile_Type(PPTShellFileType.FILE_TYPE_COMMON_FILE.ordinal());
                curPosition = (Integer) tvUpload.getTag(R.id.transppt_tag_upload_position);
                file.setFile_name(mData.get(curPosition).name);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Sends a resume/existence check carrying the file name, CRC and common-file type,
            // marked as a local PPT transfer.
            TalkWithServer.getInstance().sendResumeCheckExistV2Order(file, PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
        }
    }

    private void uploadCancel(final View tvUpload) {
        com.nd.pptshell.util.Log.i(TAG, "uploadCancel-onclick :");

        // The row's progress drops to 0 in the model only; the view updates on the next bind.
        curPosition = (Integer) tvUpload.getTag(R.id.transppt_tag_upload_position);
        mData.get(curPosition).setProgress(0);

        String filename = mData.get(curPosition).name;
        // The transfer utility is told about the cancel before the cancel request is sent.
        AppService.getTransferFileUtil().setCancelNotify(filename);
        String filePath = tvUpload.getTag(R.id.transppt_tag_upload_path).toString();
        File file = new File(filePath);
        long crc = 0;
        // If the CRC cannot be read it stays 0, and the cancel is still sent.
        try {
            crc = CrcUtils.checksumBufferedInputStream(filePath);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        final FileStateBean fileStateBean = new FileStateBean();
        fileStateBean.fileFullPath = filePath;
        fileStateBean.filename = filename;
        fileStateBean.filecrc = crc;
        // Only onFailure does work: it logs a cancel event with code 2 using the progress saved in
        // preferences.
        fileStateBean.listener = new AbsDownFile.TransListener() {
            @Override
            public void onComplete(FileStateBean fileStateBean) {
            }

            @Override
            public void onProgress(long progress) {
            }

            @Override
            public void onFailure(@Nullable FileStateBean fileStateBean, @NonNull Exception e) {

                long uplaodEndTime = System.currentTimeMillis();
                SharedPreferences spUpload = mContext.getSharedPreferences(PREF_UPLOAD_STATUS, mContext.MODE_PRIVATE);
                int progress = spUpload.getInt(fileStateBean.filename, 0);
                DataAnalysisHelper.getInstance().eventCancelUpload(2, fileStateBean.filename, FileUtils.getFileExtension(fileStateBean.filename), progress, ConstantUtils.uplaoadBeginTime, uplaodEndTime);
            }

            @Override
            public void onCancel(FileStateBean fileStateBean) {
                Log.i(TAG, "onCancel-!!!!!");
            }

        };
        // On an internet connection the CS server helper is also stopped after the cancel request.
        TalkWithServer.getInstance().cancelSendUploadFile(fileStateBean);
        if (GlobalParams.getConnectionType() == ConnectionType.INTERNET) {
            CSServerHelper.getInstance().stop();
        }
        // Logs a cancel event with code 1, the progress stored under the file name (default 0) and
        // the shared upload start time; the stored progress is read before it is reset to 0 below.
        long uplaodEndTime = System.currentTimeMillis();
        SharedPreferences spUpload = mContext.getSharedPreferences(PREF_UPLOAD_STATUS, mContext.MODE_PRIVATE);
        int progress = spUpload.getInt(fileStateBean.filename, 0);
        DataAnalysisHelper.getInstance().eventCancelUpload(1, fileStateBean.filename, FileUtils.getFileExtension(fileStateBean.filename), progress, ConstantUtils.uplaoadBeginTime, uplaodEndTime);
        // commit writes synchronously, so the reset is on disk before the method returns.
        SharedPreferences.Editor editor = mContext.getSharedPreferences(PREF_UPLOAD_STATUS, mContext.MODE_PRIVATE).edit();
        editor.putInt(filename, 0);
        editor.commit();
    }

    private void uploadCancelOfQueen(String fileName){
        // A queued file is removed unless it is the one named as currently uploading.
        if(!onUploadFileName.equals(fileName)){
            AppService.getTransferFileUtil().removeUploadQueen(fileName);
        }
    }

    public FileInfo getUploadPPT() {
        // Returns the row clicked last; if the list has since shrunk below curPosition, get throws
        // IndexOutOfBoundsException.
        return mData.get(curPosition);
    }

    private TransferStatus getUploadTag(String fileName) {
        // Defaults to CANCEL when there is no transfer utility or no entry for the name; the loop
        // checks every entry, so the last matching key wins.
        mStatus = TransferStatus.CANCEL;
        TransferFileUtil transferFileUtil = AppService.getTransferFileUtil();
        if(transferFileUtil != null){
            Map<String, TransferStatus> map = transferFileUtil.getMapStatus();
            for(Map.Entry<String, TransferStatus> entry : map.entrySet()){
                if (entry.getKey().equals(fileName)){
                    mStatus = entry.getValue();
                }
            }
        }
        return mStatus;
    }

    /**
     * Caches a file row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        private CheckBox cbChoose;
        private ProgressBar pbProgress;
        private ImageView ivPPT;
        private TextView tvUpload;
        private TextView tvName;
        private TextView tvSize;
        private TextView tvTime;
        private View vLine;
    }

}
