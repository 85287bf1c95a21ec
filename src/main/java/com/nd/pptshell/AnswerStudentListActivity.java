/*
 * Shows live answer progress for a class, with students filtered by answer state and shown either
 * in a four-column grid sorted by number or in a name-sorted view. It asks the server for the
 * student list over the socket. The reply event fills the shared static StudentDataManager, and
 * then it requests progress changes and student icons. Later change, commit and icon events update
 * that shared data, and updateAnswerState refreshes both views with the current filter.
 * AnswerTimer callbacks drive the elapsed-time label only between onResume and onPause. Finishing
 * clears the shared data, the timer and the received images.
 */
package com.nd.pptshell;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.pptshell.R.id;
import com.nd.pptshell.event.AnswerProcessAllStudentInfoEvent;
import com.nd.pptshell.event.AnswerProcessCloseEvent;
import com.nd.pptshell.event.AnswerProcessCommitChangeEvent;
import com.nd.pptshell.event.AnswerProcessStudentChangedEvent;
import com.nd.pptshell.event.StudentIconEvent;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.tools.answerprogress.StudentDataManager;
import com.nd.pptshell.tools.answerprogress.View.SortByNameViewManager;
import com.nd.pptshell.tools.answerprogress.adapter.AnswerListSortByNumberAdapter;
import com.nd.pptshell.tools.answerprogress.bean.AnswerLiveStatus;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.pptshell.tools.answerprogress.bean.StudentAnswerStatus;
import com.nd.pptshell.tools.answerprogress.task.AnswerTimer;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.view.popupwindow.AnswerStatusPopupwindow;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.dialog.base.DialogLifeCycleManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 答题进度列表
public class AnswerStudentListActivity extends BaseActivity
        implements View.OnClickListener, AnswerTimer.OnAnswerTimerListener {

    public static final String tag = "AnswerStudentListActivity";

    private TextView mProgressTimeTxt;

    private TitleBar titleBar;
    private Button btnSortByNumber;
    private Button btnSortByName;
    private RecyclerView sortByNumberView;
    private TextView mEndAnswerTxt;

    private SortByNameViewManager sortByNameViewManager;
    private AnswerListSortByNumberAdapter sortByNumberAdapter;

    private TextView tvAnswerType;
    private RelativeLayout sortByNameLayout;

    private TextView answerDoneTextView;
    private TextView answerDoingTextView;
    private TextView answerOffLineTextView;

    private TextView tvAnswerDone;
    private TextView tvAnswerDoing;
    private TextView tvAnswerOffline;
    private TextView tvAnswerAll;

    private AnswerStatusPopupwindow answerStatusPopupwindow;

    /**
     * Filter key passed to StudentDataManager.getListByState. The values used are "all",
     * "committed", "writing" and "offline". It is also sent as an extra to the detail screen.
     */
    private String mState = "all";

    public AnswerStudentListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_student_list);

        // Resets the shared elapsed time before any reply arrives. A later commit event overwrites
        // it with the server's elapsed time.
        AnswerTimer.setCurrentTime(0);

        initViews();

        // The counters start at zero and are replaced once the server's replies arrive as events.
        getAllStudentRequest();

        updateDone(0);
        updateDoing(0);
        updateOffline(0);
    }


    private void initViews() {

        titleBar = (TitleBar) findViewById(id.asl_titleBar);
        titleBar.showBackground(true);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.showLogo(false);
        titleBar.showRightButton(true);
        titleBar.setRightButtonLevel(TitleBar.ButtonType.High);
        titleBar.getRightButton().setText(R.string.answer_progress_finish);

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                finishAnswerProgress();
            }
        });
        mProgressTimeTxt = (TextView) findViewById(id.asl_progress_time);
        mProgressTimeTxt.setText("");
        // 已提交答案
        answerDoneTextView = (TextView) findViewById(id.tv_answer_type_done);

        //    答题中
        answerDoingTextView = (TextView) findViewById(id.tv_answer_type_doing);

        //   离线
        answerOffLineTextView = (TextView) findViewById(id.tv_answer_type_off_line);

        //   答题进度状态
        tvAnswerType = (TextView) findViewById(id.tv_answer_type);
        tvAnswerType.setOnClickListener(this);

        // 按学号排序
        btnSortByNumber = (Button) findViewById(id.btn_sort_by_number);
        btnSortByNumber.setOnClickListener(this);
        // Number sort is the default; toggleButton(false) at the end of initViews applies the
        // matching colours and visibility.
        btnSortByNumber.setSelected(true);

        // 按姓名排序
        btnSortByName = (Button) findViewById(id.btn_sort_by_name);
        btnSortByName.setOnClickListener(this);


        //   按照学号的排序
        sortByNumberView = (RecyclerView) findViewById(id.rv_student_list_by_number);
        sortByNumberAdapter = new AnswerListSortByNumberAdapter(this);
        // Both views receive the list for the same state, so switching the sort keeps the current
        // filter.
        sortByNumberAdapter.setCurrentList(StudentDataManager.getListByState(mState));
        sortByNumberView.setAdapter(sortByNumberAdapter);
        sortByNumberView.setLayoutManager(new GridLayoutManager(AnswerStudentListActivity.this, 4));

        sortByNumberAdapter.setOnItemClickListener(new AnswerListSortByNumberAdapter.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View view, int position, boolean isAccessable) {
                // Entries that can't be opened, such as offline students, only show a toast
                // instead of opening the detail screen.
                if (isAccessable) {
                    startFragmentFromNumber(position);
                } else {
                    showHintDialog(getString(R.string.dlg_offline));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        // 按照姓名首字母的排序
        sortByNameLayout = (RelativeLayout) findViewById(id.rl_student_list_by_name);
        sortByNameViewManager = new SortByNameViewManager(this);
        sortByNameViewManager.setCurrentList(StudentDataManager.getListByState(mState));
        View view = sortByNameViewManager.initView();
        sortByNameViewManager.setViewItemListener(new SortByNameViewManager.OnViewItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(int position, boolean isAccessable) {
                if (isAccessable) {
                    startFragmentFromName(position);
                } else {
                    showHintDialog(getString(R.string.dlg_offline));
                }
            }
        });
        sortByNameLayout.addView(view);
        // Shows the grid and hides the name view, matching the default selection.
        toggleButton(false);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not finish this activity; it only sends the
        // training-rate order with false to the server.
        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingRate(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the running instance is relaunched, it requests the list again and resets the three
        // counters, just as onCreate does.
        super.onNewIntent(intent);
        getAllStudentRequest();
        updateDone(0);
        updateDoing(0);
        updateOffline(0);

    }

    @Override
    protected void onResume() {
        // The listener is attached before the timer starts, so the first callback already reaches
        // this screen. onPause detaches it again.
        AnswerTimer.getInstance().setAnswerTimerListener(this);
        AnswerTimer.getInstance().startTimer();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // With no listener, timer callbacks stop updating this screen while it is not in the
        // foreground.
        AnswerTimer.getInstance().setAnswerTimerListener(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        sortByNameViewManager.onActivityDestrory();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == id.tv_answer_type) {
            // The label text currently shown is passed to the popup as its type.
            String type = tvAnswerType.getText().toString();
            showPopupWindow(tvAnswerType, 0, 10, type);

        } else if (i == id.btn_sort_by_number) {// switch到按学号
            toggleButton(false);
        } else if (i == id.btn_sort_by_name) {// switch到按姓名
            toggleButton(true);
        }
    }

    /**
     * Stores the new filter and pushes the filtered list to both views. Only the grid adapter is
     * explicitly notified here.
     */
    private void updateAnswerState(String answerState) {
        mState = answerState;
        sortByNameViewManager.setCurrentList(StudentDataManager.getListByState(mState));
        sortByNumberAdapter.setCurrentList(StudentDataManager.getListByState(mState));
        sortByNumberAdapter.notifyDataSetChanged();
    }

    /**
     * true selects the name view and false the number view. The selected button gets white text
     * and its view becomes visible.
     */
    private void toggleButton(boolean isNameOrNum) {
        if (isNameOrNum) {// switch到按姓名
            btnSortByNumber.setSelected(false);
            btnSortByName.setSelected(true);
            btnSortByNumber.setTextColor(ContextCompat.getColor(this, R.color.answer_text));
            btnSortByName.setTextColor(Color.WHITE);
            sortByNameLayout.setVisibility(View.VISIBLE);
            sortByNumberView.setVisibility(View.GONE);
        } else {// switch到按学号
            btnSortByNumber.setSelected(true);
            btnSortByNumber.setTextColor(Color.WHITE);
            btnSortByName.setSelected(false);
            btnSortByName.setTextColor(ContextCompat.getColor(this, R.color.answer_text));
            sortByNameLayout.setVisibility(View.GONE);
            sortByNumberView.setVisibility(View.VISIBLE);
        }
    }

    //  更新已提交答案的人
    private void updateDone(int doneNum) {
        String doneSpan =String.valueOf(doneNum);
        answerDoneTextView.setText(doneSpan);
        answerDoneTextView.setTextColor(Color.parseColor("#8fc31f"));
    }

    //   更新正在答题的人数
    private void updateDoing(int doingNum) {
        String answerDoing = getString(R.string.answer_progress_doing) + ":" + doingNum;
        String doingSpan =String.valueOf(doingNum);
        answerDoingTextView.setText(doingSpan);
        answerDoingTextView.setTextColor(Color.parseColor("#fb8c18"));
    }

    //    更新离线的人数
    private void updateOffline(int offlineNum) {
        String offlineSpan = String.valueOf(offlineNum);
        answerOffLineTextView.setText(offlineSpan);
        answerOffLineTextView.setTextColor(Color.parseColor("#a4a6ac"));
    }

    // 处理进度详情对应的状态变化
    public void showPopupWindow(View v, int x, int y, String type) {
        if(answerStatusPopupwindow != null && answerStatusPopupwindow.isShowing()){
            answerStatusPopupwindow.dismiss();
        }
        // Any open popup is dismissed first so that two are never stacked. The popup is 1.5 times
        // the label's width in integer math, so a 121px label gives 363 / 2 = 181px.
        answerStatusPopupwindow = new AnswerStatusPopupwindow(this, type, tvAnswerType.getWidth() * 3 / 2, new AnswerStatusPopupwindow.OnStatusItemClicked() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onStatusChanged(int state) {
                // state is a string resource id, so the label shows that string and the id is then
                // mapped to a filter key. An unmatched id falls back to "writing".
                tvAnswerType.setText(state);
                answerStatusPopupwindow.dismiss();
                if (state == R.string.answer_progress_all) {
                    updateAnswerState("all");
                } else if (state == R.string.answer_progress_done) {
                    updateAnswerState("committed");
                } else if (state == R.string.answer_progress_doing) {
                    updateAnswerState("writing");
                } else if (state == R.string.answer_progress_off_line) {
                    updateAnswerState("offline");
                } else {
                    updateAnswerState("writing");
                }
            }
        });
        answerStatusPopupwindow.setBackgroundDrawable(new BitmapDrawable());
        answerStatusPopupwindow.showAsDropDown(v, x, y);
    }

    /**
     * Despite its name, this shows a long toast, not a dialog.
     */
    private void showHintDialog(String hint) {
        ToastHelper.showLongToast(this, hint);
    }

    private void showHint() {
        // 1 shows the all-committed message and 2 the some-committed message, each filled with the
        // committed count; any other value shows nothing.
        int state = StudentDataManager.getShowHint();
        switch (state) {
            case 1:
                showHintDialog(String.format(getString(R.string.dlg_committed), StudentDataManager.getCommittedSize()));
                break;
            case 2:
                showHintDialog(String.format(getString(R.string.dlg_some_committed), StudentDataManager.getCommittedSize()));
                break;
            default:
                break;
        }
    }

    //   从按学号的视图startFragment
    private void startFragmentFromNumber(int position) {
        Intent intent = new Intent(mContext, AnswerProgressActivity.class);
        intent.putExtra("studentname", sortByNumberAdapter.getItem(position).getStudentName());
        intent.putExtra("studentid", sortByNumberAdapter.getItem(position).getStudentId());
        intent.putExtra("studenttag", sortByNumberAdapter.getItem(position).isTag());
        intent.putExtra("state", mState);
        startActivity(new Intent(intent));
    }

    //   从按姓名的视图startFragment
    private void startFragmentFromName(int position) {

        Intent intent = new Intent(mContext, AnswerProgressActivity.class);
        intent.putExtra("studentname", sortByNameViewManager.getCurrentStudent(position).getStudentName());
        intent.putExtra("studentid", sortByNameViewManager.getCurrentStudent(position).getStudentId());
        intent.putExtra("studenttag", sortByNameViewManager.getCurrentStudent(position).isTag());
        intent.putExtra("state", mState);
        startActivity(new Intent(intent));
    }

    @Override
    public void onUIChanged(final String text, final boolean isFiveMinute) {
        // Timer callbacks may arrive off the main thread, so the label update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (mProgressTimeTxt != null) {
                    mProgressTimeTxt.setText(text);
                    // The hint is shown only on the five-minute signal and only if
                    // StudentDataManager reports that its percentage has been passed.
                    if (isFiveMinute) {
                        if (StudentDataManager.isPassPercent()) {
                            showHint();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onRefreshTimeChanged(long txt) {
    }

    /**
     * Sends icon requests in batches. Each non-empty name is appended with a "\0" terminator, and
     * once the buffer encodes to at least 8008 bytes (8008 / 8 = 1001 > 1000), that batch is sent
     * and a new one starts. A null or empty list sends nothing, and empty names are skipped.
     */
    private void getIconByPath(ArrayList<String> header) {
        if (header == null || header.isEmpty()) {
            return;
        }
        List<String> list = new ArrayList<>();
        StringBuffer s = new StringBuffer();
        int size = header.size();
        for (int i = 0; i < size; i++) {
            String name = header.get(i);
            if (!TextUtils.isEmpty(name)) {
                s.append(name);
                s.append("\0");
                list.add(header.get(i));
                // getBytes uses the platform default charset, so the threshold counts encoded
                // bytes rather than characters.
                byte[] tempString = s.toString().getBytes();
                if (tempString.length / 8 > 1000) {
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerFile("icon", list);
                    s = new StringBuffer();
                    list.clear();
                }
            }
        }
        // Sends any leftover names that stayed below the batch threshold.
        if (s.length() != 0) {
            TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerFile("icon", list);
        }
    }

    private void initStudentData(ArrayList<Student> sl, ArrayList<StudentAnswerStatus> staList) {
        // The full student list is stored first, and then the statuses are applied to it.
        StudentDataManager.setAllStudentList(sl);
        StudentDataManager.onStudentStatusChanged(staList);
    }

    private void finishAnswerProgress() {
        // Clears the shared data and the timer before the close event, so the other handlers see
        // an empty state.
        StudentDataManager.clean();
        AnswerTimer.setCurrentTime(0);
        DialogLifeCycleManager.getInstance().dismiss("showEndOrProcess");
        // The event is delivered to current subscribers, such as the detail screen and this
        // class's own close handler, which stops the timer. ReceivingAnswers is not one of the
        // states that clean the data again there.
        EventBus.getDefault().post(new AnswerProcessCloseEvent(AnswerProcessCloseEvent.EndState.ReceivingAnswers));
        finish();
        // Tells the server to stop the training, then clears both content caches and deletes the
        // received image folder if it exists.
        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTraining(false);
        StudentDataManager.contentData.clear();
        StudentDataManager.contentDataLast.clear();
        if (FileUtils.isFileExist(FilePathUtils.IMAGE_CONTENT_RECV_PATH)) {
            FileUtils.delectFiles(FilePathUtils.IMAGE_CONTENT_RECV_PATH);
        }
    }

    private void getAllStudentRequest() {
        showLoading(getString(R.string.answer_progress_getting_student_msg));
        // The student-info request is sent only when the socket is initialised; the loading
        // indicator is shown either way.
        if(checkIsSocketInited()) {
            TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsInfo();
        }
    }

    private void getAllStudentAnswerProcessChangeRequest() {
        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerProcessChange();
    }

    // 拉取所有答题学生的信息
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnswerProcessAllStudentInfoEvent event) {
        String errorMsg = event.errorMsg;
        // A non-empty error message shows a toast and leaves the current list unchanged.
        if (errorMsg != null && !errorMsg.isEmpty()) {
            ToastHelper.showShortToast(AnswerStudentListActivity.this, errorMsg);
        } else {
            ArrayList<String> header = new ArrayList<>();

            ArrayList<StudentAnswerStatus> statusArrayList = new ArrayList<>();
            int size = event.listStudent.size();
            for (int i = 0; i < size; i++) {
                Student student = event.listStudent.get(i);
                // Initial status comes only from the online flag: offline students get "offline"
                // and all others "writing". Every status starts with its tag set to false.
                if (!student.isOnlineStatus()) {
                    student.setStatus("offline");
                } else {
                    student.setStatus("writing");
                }
                StudentAnswerStatus studentAnswer = new StudentAnswerStatus();
                studentAnswer.setTag(false);
                studentAnswer.setUserId(student.getStudentId());
                studentAnswer.setStatus(student.getStatus());
                statusArrayList.add(studentAnswer);
                // Collects each student's header name so the icons can be requested in batches
                // afterwards.
                String p = StudentDataManager.getHeader(student);
                StudentDataManager.addHeader(header, p, student);
            }
            initStudentData(event.listStudent, statusArrayList);
            // Re-applies the current filter so both views show the new data.
            updateAnswerState(mState);

            hideLoading();
            updateDoing(StudentDataManager.getSizeByState("writing"));
            // Progress changes are requested only after the full list has been stored, so later
            // commit events find the students in place.
            getAllStudentAnswerProcessChangeRequest();

            getIconByPath(header);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnswerProcessStudentChangedEvent event) {
        // updateStudentList returns the header names to request icons for, and the call below
        // skips the request if that list is empty.
        ArrayList<String> header = StudentDataManager.updateStudentList(event.listStudent);
        updateAnswerState(mState);
        updateDoing(StudentDataManager.getSizeByState("writing"));
        getIconByPath(header);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnswerProcessCommitChangeEvent event) {

        AnswerLiveStatus answerProgress = event.answerLiveStatus;

        // The server's elapsed time replaces the local value before the threshold check below.
        AnswerTimer.setCurrentTime(answerProgress.getElapsedTime());

        List<StudentAnswerStatus> status = answerProgress.getStudents();

        StudentDataManager.onStudentStatusChanged(status);
        updateAnswerState(mState);
        updateDoing(StudentDataManager.getSizeByState("writing"));
        // The committed and offline counts come straight from the server; the writing count is
        // computed from the local data.
        updateDone(answerProgress.getFinishedNum());
        updateOffline(answerProgress.getOfflineNum());

        // Once the timer reads more than 300 and the manager says the progress is not being shown,
        // the commit hint appears.
        if (AnswerTimer.getCurrentTime() > 300L) {
            if (!StudentDataManager.isShowAnswerProgress()) {
                showHint();
                return;
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(StudentIconEvent event) {
        // The sticky icon event is removed so it is not delivered again on a later registration.
        EventBus.getDefault().removeStickyEvent(event);

        if (isFinishing()) {
            return;
        }
        String name = event.name;
        String path = event.path;
        // The updated student is passed to both views so each can refresh its image.
        Student s = StudentDataManager.updateStudentIcon(name, path);

        sortByNumberAdapter.setHeaderImg(s);
        sortByNameViewManager.setHeaderImg(s);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnswerProcessCloseEvent event) {

        // The timer is stopped for every end state. Only EndAP and EndPPTPlay also clear the
        // shared data and reset the time.
        AnswerTimer.getInstance().finishTimer();

        if (event.endState == AnswerProcessCloseEvent.EndState.EndAP || event.endState == AnswerProcessCloseEvent.EndState.EndPPTPlay) {
            StudentDataManager.clean();
            AnswerTimer.setCurrentTime(0);
        }
        finish();
    }
}
