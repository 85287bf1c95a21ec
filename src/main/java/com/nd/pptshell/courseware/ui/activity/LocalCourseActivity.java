/*
 * Lists downloaded courseware files in a swipe-menu list and lets the user open, resume or delete
 * them. The view is built and wired first; then a LocalCoursePresenter is created, which drives
 * the view through the ILocalCourseContract.IView callbacks such as refreshLocalData,
 * showRightButton and setEmptyView. The activity has two modes, held in mMode and mirrored in the
 * adapter. In the normal mode a tap opens a preview or a download, and a left swipe shows a delete
 * item. In the delete mode a tap toggles a checkbox, and a bottom bar deletes every checked entry
 * after a confirmation dialog. Download progress arrives as FileDownloadEvent on the main thread
 * and is painted straight into the visible rows.
 */
package com.nd.pptshell.courseware.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.liulishuo.filedownloader.DownloadController;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.courseware.pptcousesdk.CourseUtil;
import com.nd.pptshell.courseware.pptcousesdk.LcmsCourseManager;
import com.nd.pptshell.courseware.ui.adapter.LocalCourseAdapter;
import com.nd.pptshell.courseware.ui.view.CircleProgressView;
import com.nd.pptshell.courseware.ui.view.ILocalCourseContract;
import com.nd.pptshell.courseware.ui.view.ISelectCallback;
import com.nd.pptshell.courseware.ui.view.LocalCoursePresenter;
import com.nd.pptshell.dao.PPTCourseDownloadInfo;
import com.nd.pptshell.event.FileDownloadEvent;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.transferppt.model.PptMode;
import com.nd.pptshell.tools.transferppt.view.CourseLocalPreviewActivity;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.FileSizeUtil;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.common.util.WifiConditionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The LcmsCourseManager.DownloadCallBack methods below all have empty bodies; row updates come
 * only through onEventMainThread.
 */
public class LocalCourseActivity extends BaseActivity implements ILocalCourseContract.IView, LcmsCourseManager.DownloadCallBack {
    private SwipeMenuListView mSwipeMenuListView;
    private LocalCourseAdapter mCourseAdapter;

    private FrameLayout flLoadingView;
    private View loadingView;
    private View emptyView;
    private RelativeLayout llDelContainer;
    private View vContainerShadow;
    private TextView selectNum;
    private CheckBox cbCheck;
    private TextView btnDelete;


    /**
     * Holds the swipe menu with one delete item, so the normal mode can restore it after the
     * delete mode has replaced it with an empty creator.
     */
    private SwipeMenuCreator creator;

    private TitleBar titleBar;
    /**
     * Decides whether a row tap previews or toggles a check. It is set together with the adapter's
     * mode whenever the secondary title button flips.
     */
    private PptMode mMode = PptMode.NORMAL;

    private ILocalCourseContract.IPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that the adapter and views used by the IView callbacks already
        // exist when the presenter is created in initData.
        initView();
        initData();
    }

    private void initData(){
        mPresenter = new LocalCoursePresenter(this);
    }

    private void initView() {
        setContentView(R.layout.activity_local_course);
        flLoadingView = (FrameLayout) findViewById(R.id.fl_onloading_container);
        loadingView = findViewById(R.id.include_loadingview);
        llDelContainer = (RelativeLayout) findViewById(R.id.ll_delete_container);
        vContainerShadow = findViewById(R.id.ll_delete_container_shadow);
        selectNum = (TextView) findViewById(R.id.tv_selected_num);
        cbCheck = (CheckBox) findViewById(R.id.cb_local_course);
        // Checking the box selects every entry and unchecking clears every entry, both through
        // allSelected.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    allSelected(true);
                } else {
                    allSelected(false);
                }
            }
        });
        btnDelete = (TextView) findViewById(R.id.btn_batch_delete);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count shown in selectNum doubles as the selection size. It is written only
                // as a decimal number, by showSelectNum, allSelected and delMultiFile.
                int number = Integer.parseInt(selectNum.getText().toString());
                // With exactly one checked entry, the loop finds it and opens the named
                // single-delete dialog. For any other count, the dialog only states the number and
                // delMultiFile later scans the checks itself.
                if (number == 1){
                    List<PPTCourseDownloadInfo> tmpData = mCourseAdapter.getData();
                    for (PPTCourseDownloadInfo item : tmpData){
                        if (item.getCheck()){
                            showDeleteDlg(FileUtils.getFileName(item.getPath()), 1, item);
                        }
                    }
                } else {
                    showDeleteDlg("", number, null);
                }

            }
        });
        titleBar = (TitleBar) findViewById(R.id.titlebar_local_course);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showRightButton(false);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.Secondary);
        titleBar.getSecondaryButton().setText("多选");
        titleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label is the mode flag: "多选" means the normal mode is active
                // and a click enters the delete mode, while "取消" means the reverse.
                if (titleBar.getSecondaryButton().getText().equals("多选")){
                    titleBar.getSecondaryButton().setText("取消");
                    // An empty creator leaves the swipe menu without items while checkboxes are
                    // shown. The adapter is set again so the rows are rebuilt with the creator
                    // just assigned.
                    mSwipeMenuListView.setMenuCreator(new SwipeMenuCreator() {
                        @Override
                        public void create(SwipeMenu menu) {
                        }
                    });
                    mSwipeMenuListView.setAdapter(mCourseAdapter);
                    mMode = PptMode.DELETE;
                    mCourseAdapter.setMode(PptMode.DELETE);
                    mCourseAdapter.notifyDataSetChanged();
                    llDelContainer.setVisibility(View.VISIBLE);
                    vContainerShadow.setVisibility(View.VISIBLE);
                } else {
                    titleBar.getSecondaryButton().setText("多选");
                    // Restores the delete swipe menu, hides the batch delete bar, and puts the
                    // list and adapter back in the normal mode.
                    mSwipeMenuListView.setMenuCreator(creator);
                    mSwipeMenuListView.setAdapter(mCourseAdapter);
                    mMode = PptMode.NORMAL;
                    mCourseAdapter.setMode(PptMode.NORMAL);
                    mCourseAdapter.notifyDataSetChanged();
                    llDelContainer.setVisibility(View.GONE);
                    vContainerShadow.setVisibility(View.GONE);
                }
            }
        });
        titleBar.setOnTitleBarLeftClickListener(new TitleBar.OnTitleBarLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });

        titleBar.showLogo(false);
        titleBar.showBackground(true);
        titleBar.setTitle(getString(R.string.tool_tv_local_course));
        mSwipeMenuListView = (SwipeMenuListView) findViewById(R.id.lv_local_course);
        // The list shows the loading view while it has no rows. setEmptyView later swaps in
        // emptyView once the presenter reports that there is nothing to list.
        mSwipeMenuListView.setEmptyView(loadingView);
        emptyView = findViewById(R.id.include_emptyview);
        emptyView.findViewById(R.id.tv_search_desc).setVisibility(View.GONE);
        // Builds one swipe item, the delete button, so onMenuItemClick only handles index 0.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(com.nd.pptshell.ui.connectlist.R.drawable.bg_btn_delete);
                deleteItem.setWidth(getApplicationContext().getResources().getDimensionPixelSize(com.nd.pptshell.ui.connectlist.R.dimen.swipemenu_item_width));
                deleteItem.setIcon(com.nd.pptshell.ui.connectlist.R.drawable.icon_connect_del);
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(14);
                deleteItem.setTitle(com.nd.pptshell.ui.connectlist.R.string.label_del);
                menu.addMenuItem(deleteItem);
            }
        };
        mSwipeMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // In the normal mode, with a network and a non-empty etag, the remote preview
                // opens. Otherwise a taskId of 0 opens the local file preview, and a nonzero
                // taskId restarts the download and opens the downloading screen.
                if (mMode == PptMode.NORMAL){
                    final PPTCourseDownloadInfo item = mCourseAdapter.getItem(position);
                    if (WifiConditionUtils.isNetConnected(LocalCourseActivity.this) && !TextUtils.isEmpty(item.getEtag())) {
                        CoursePreviewActivity.startCoursePreviewActivity(LocalCourseActivity.this, item.getEtag(),
                                FileUtils.getFileName(item.getPath()), item.getTotalBytes().longValue(), item.getUrl(),
                                item.getPptThumbileCount() != null ? item.getPptThumbileCount() : 0,
                                CourseUtil.getPptTagName(item.getHots()));
                    } else {
                        // A taskId of 0 marks an entry whose file is complete on disk;
                        // delSingleFile and delMultiFile also skip clearing a task in that case.
                        if (item.getTaskId() == 0) {
                            goPreview(item.getPath(),
                                    item.getPptThumbileCount()==null ? 0 : item.getPptThumbileCount(),
                                    CourseUtil.getPptTagName(item.getHots()));
                        } else {
                            //未下载完成或者失败状态
                            DownloadController.downloadWithNotice(
                                    LocalCourseActivity.this, false, new DownloadController.Callback() {
                                        @Override
                                        public void confirm() {
                                            // The position is read again from the adapter data
                                            // when the confirm callback runs, not from the item
                                            // captured at click time.
                                            DownloadController.download(
                                                    mCourseAdapter.getData().get(position).getUrl(),
                                                    FileUtils.getFileNameWithoutExtension(mCourseAdapter.getData().get(position).getPath()),
                                                    null, false);
                                        }
                                    });
                            CourseDownloadingActivity.startCourseDownloadingActivity(mContext,
                                    mCourseAdapter.getItem(position).getTaskId(), false, FileUtils.getFileName(mCourseAdapter.getItem(position).getPath()), "",
                                    item.getPptThumbileCount() != null ? item.getPptThumbileCount() : 0, CourseUtil.getPptTagName(item.getHots()));
                        }
                    }
                }
                // This is a separate check rather than an else branch, but mMode does not change
                // inside the normal branch, so only one branch runs per tap.
                if (mMode == PptMode.DELETE){
                    // In the delete mode a tap anywhere on the row acts as a tap on its checkbox,
                    // so the adapter's selection count updates through the same path.
                    mCourseAdapter.performCheck(view.findViewById(R.id.cb_course_checkbox));
                }
            }
        });

        mSwipeMenuListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        PPTCourseDownloadInfo item = mCourseAdapter.getItem(position);
                        showDeleteDlg(FileUtils.getFileName(item.getPath()), 1, item);
                        break;
                }
                // Returning false lets the swipe list close the open menu after the click.
                return false;
            }
        });
        // set creator
        mSwipeMenuListView.setMenuCreator(creator);
        // The list is fixed to left swipes, so the delete item is revealed from the right edge.
        mSwipeMenuListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        mCourseAdapter = new LocalCourseAdapter(this);
        // The adapter reports the checked count here. A count of 0 disables batch delete, and any
        // other count enables it, matching the tap handler's parsing of selectNum.
        mCourseAdapter.setCallBack(new ISelectCallback() {
            @Override
            public void showSelectNum(int number) {
                selectNum.setText(Integer.toString(number));
                if (number == 0){
                    btnDelete.setEnabled(false);
                } else {
                    btnDelete.setEnabled(true);
                }
            }
        });
        mSwipeMenuListView.setAdapter(mCourseAdapter);

    }

    @Override
    public void progress(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void addTask(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void pause(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void failure(long downloadId, int errorCode) {

    }

    @Override
    public void complete(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void pending(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void onSuccess(long downloadId, PPTCourseDownloadInfo info) {

    }

    @Override
    public void trafficReminder() {

    }

    @Override
    public void refreshLocalData(List<PPTCourseDownloadInfo> data) {
        // The presenter pushes the full local list, which replaces the adapter's data.
        mCourseAdapter.initData(data);
    }

    @Override
    public void allSelected(boolean isAll) {
        // Each entry's check flag is set on the same objects the adapter holds. Only the list
        // wrapper is a copy, which is then handed back to initData. For example, with 3 entries
        // and isAll true, all 3 are checked, selectNum reads 3 and delete is enabled.
        List<PPTCourseDownloadInfo> tmpData = new ArrayList<>();
        tmpData.addAll(mCourseAdapter.getData());
        for (PPTCourseDownloadInfo downloadInfo : tmpData){
            downloadInfo.setCheck(isAll);
        }
        mCourseAdapter.initData(tmpData);
        if (isAll){
            selectNum.setText(Integer.toString(tmpData.size()));
            btnDelete.setEnabled(true);
        } else {
            selectNum.setText("0");
            btnDelete.setEnabled(false);
        }
    }

    @Override
    public void showRightButton(boolean isShow) {
        titleBar.showRightButton(isShow);
    }

    @Override
    public void setEmptyView() {
        // The loading view is hidden explicitly, since it stays the list's empty view until the
        // next line replaces it.
        loadingView.setVisibility(View.GONE);
        mSwipeMenuListView.setEmptyView(emptyView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileDownloadEvent event) {
        // Child index i of the list maps to adapter position firstPos + i. For example, with first
        // 5 and last 9 visible, children 0 to 4 are checked. Rows scrolled out of view are not
        // touched and repaint from adapter data when they return.
        final int firstPos = mSwipeMenuListView.getFirstVisiblePosition();
        final int lastPos = mSwipeMenuListView.getLastVisiblePosition();
        for (int i = 0; i <=  lastPos - firstPos; i++){
            ViewGroup itemView = (ViewGroup) mSwipeMenuListView.getChildAt(i);
            // Each visible row is a wrapper whose first child carries the adapter's ViewHolder as
            // its tag. Its taskId picks out the row that the download event belongs to.
            LocalCourseAdapter.ViewHolder mViewHolder = (LocalCourseAdapter.ViewHolder) itemView.getChildAt(0).getTag();
            if (mViewHolder.taskId != event.taskId) {
                continue;
            }
            // The index passed on is the child index within the visible rows, not the adapter
            // position.
            dealWithProgress(itemView, event, i);
        }
    }

    private void delMultiFile(){
        List<PPTCourseDownloadInfo> list = mCourseAdapter.getData();
        List<PPTCourseDownloadInfo> tmpData = new ArrayList<>();
        // Checked entries are removed and their files deleted, while unchecked entries are
        // collected into tmpData to become the new list.
        for (PPTCourseDownloadInfo downloadInfo : list) {
            if (downloadInfo.getCheck()){
                if(downloadInfo.getTaskId() != 0){
                    DownloadController.clearTask(downloadInfo.getTaskId(), false);
                }
                // A finished download is at the path itself. An unfinished one may exist only as
                // the path plus ".temp", so that file is deleted instead.
                File file =  new File(downloadInfo.getPath());
                if (file.exists()){
                    boolean result = file.delete();
                    Log.i("delete result:   ", " " + result);
                } else {
                    File fileTemp =  new File(downloadInfo.getPath() + ".temp");
                    if (fileTemp.exists()){
                        boolean result = fileTemp.delete();
                        Log.i("delete fileTemp result:   ", " " + result);
                    }
                }
            } else {
                tmpData.add(downloadInfo);
            }
        }
        // When no entries remain, the empty view replaces the list, and the delete bar and title
        // button are hidden.
        if (tmpData.size() == 0){
            setEmptyView();
            llDelContainer.setVisibility(View.GONE);
            vContainerShadow.setVisibility(View.GONE);
            titleBar.showRightButton(false);
        }
        mCourseAdapter.initData(tmpData);
        // Nothing is checked after deletion, so the count resets to 0 and batch delete is
        // disabled.
        selectNum.setText("0");
        btnDelete.setEnabled(false);
    }

    private void delSingleFile(PPTCourseDownloadInfo item){
        if (item.getTaskId() != 0){
            DownloadController.clearTask(item.getTaskId(), false);
        }
        File file =  new File(item.getPath());
        if (file.exists()){
            boolean result = file.delete();
            Log.i("delete result:   ", " " + result);
        } else {
            File fileTemp =  new File(item.getPath() + ".temp");
            if (fileTemp.exists()){
                boolean result = fileTemp.delete();
                Log.i("delete fileTemp result:   ", " " + result);
            }
        }
        // The item is removed from the adapter's own list in place, so notifyDataSetChanged is
        // needed to redraw the rows.
        mCourseAdapter.getData().remove(item);
        if (mCourseAdapter.getData().size() == 0){
            setEmptyView();
            titleBar.showRightButton(false);
            llDelContainer.setVisibility(View.GONE);
            vContainerShadow.setVisibility(View.GONE);
        }
        mCourseAdapter.notifyDataSetChanged();
    }

    /**
     * Only the row's own views are updated, without notifying the adapter, so the rest of the list
     * is not redrawn. The size text is set on every event, whatever its type.
     */
    private void dealWithProgress(View view, FileDownloadEvent event,  int position){
        CircleProgressView cpvView = (CircleProgressView) view.findViewById(R.id.cpv_downloadd_progress);
        TextView sizeText = (TextView) view.findViewById(R.id.tv_course_size);
        //单位转换
        sizeText.setText(FileSizeUtil.getHumanFileSize(event.totalBytes));
        //下载状态
        switch (event.eventType) {
            //下载完成
            case completed:
                // A completed download hides the progress indicator, leaving the row as an
                // ordinary local file.
                cpvView.setType(1);
                cpvView.setVisibility(View.GONE);
                break;

            //下载中
            case progress:
                cpvView.setImageDrawable(getResources().getDrawable(R.drawable.local_courseware_download_paused));
                cpvView.setType(0);
                // Only progress events carry a progress value onto the view; the other states just
                // swap the icon and type.
                cpvView.setProgress(event.progress);
                break;

            //下载准备
            case pending:
                cpvView.setImageDrawable(getResources().getDrawable(R.drawable.local_courseware_download_start));
                cpvView.setType(4);
                break;

            //下载暂停
            case paused:
                cpvView.setImageDrawable(getResources().getDrawable(R.drawable.local_courseware_download_start));
                cpvView.setType(3);
                break;

            //下载错误
            case error:
                cpvView.setImageDrawable(getResources().getDrawable(R.drawable.local_courseware_download_failed));
                cpvView.setType(5);
                break;
        }
    }

    public void goPreview(String path, int pptPageSize, String pptTagName) {
        // clickResponseHelper comes from BaseActivity; only a click that it accepts starts the
        // preview.
        if (clickResponseHelper.onClick()) {
            // 点击事件如果余多次, 只启动一次
            CourseLocalPreviewActivity.start(this, path, false, 0, "",
                    "",
                    pptPageSize, pptTagName);
        }
    }


    /**
     * The parameter selectNum hides the TextView field of the same name. Inside the button
     * callbacks it is this count, which decides between delSingleFile and delMultiFile.
     */
    private void showDeleteDlg(String content, int selectNum, PPTCourseDownloadInfo item) {
        String message;
        final DialogBuilder builder = new DialogBuilder(this);

        if (selectNum == 1){
            // A single delete quotes the file name in the message, while a batch delete formats
            // the count into a string resource.
            message = getResources().getString(R.string.transferppt_do_delete) + "\"" + content + "\"?";
        } else {
            message = String.format(mContext.getString(R.string.transferppt_do_delete2), selectNum);
        }
        builder.setContent(message);
        // 取消按钮

        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_cancel);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });

        builder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.global_delete);
            }

            @Override
            public boolean isDefault() {
                return false;
            }

            @Override
            public void onClick(Dialog dialog) {

                // The dialog closes before the deletion runs. The adapter's delete count is then
                // updated after either the single or the batch path.
                dialog.dismiss();
                if (selectNum == 1){
                    delSingleFile(item);
                } else{
                    delMultiFile();
                }
                mCourseAdapter.updateDeleteCount();
            }
        });

        builder.show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending preview start is cancelled together with the activity.
        CourseLocalPreviewActivity.cancelStart();
    }
}
