/*
 * Shows one student's answer-card images, with paging between pages and students, tagging of the
 * student and a manual refresh of the answer content. Landscape and portrait copies of every
 * widget live in one inflated layout; the fragment shows one copy and hides the other, and every
 * update writes to both. Requests go out through TalkWithServer, and replies come back as sticky
 * EventBus events on the main thread. AnswerTimer pushes countdown and minutes-since-refresh text
 * while the fragment is resumed. Page and student state is shared with the static fields of
 * StudentDataManager and ConstantUtils. onViewCreated must bind the views before onResume, because
 * onResume's initData starts the first refresh.
 */
package com.nd.pptshell.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.nd.pptshell.R;
import com.nd.pptshell.event.AnswerProcessCommitChangeEvent;
import com.nd.pptshell.event.AnswerProcessStudentTagEvent;
import com.nd.pptshell.event.StudentAnswerContentEvent;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.answerprogress.StudentDataManager;
import com.nd.pptshell.tools.answerprogress.View.ImageGestureListener;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetail;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetailData;
import com.nd.pptshell.tools.answerprogress.bean.AnswerDetailDataInfo;
import com.nd.pptshell.tools.answerprogress.bean.Student;
import com.nd.pptshell.tools.answerprogress.task.AnswerTimer;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DeviceUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.CustomTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import static com.nd.pptshell.util.ConstantUtils.INTERACTCLASS_ANSWER_PAGE_NUM;

/**
 * 答题卡进度界面
 */

public class AnswerProgressFragment extends BaseFragment implements View.OnClickListener,AnswerTimer.OnAnswerTimerListener {
    /**
     * Used as the log tag when an event carries an error message.
     */
    public static final String tag = "AnswerProgressFragment";
    /**
     * Keys of the extras read from the host activity's intent in onViewCreated. A STATE other than
     * "all" replaces the student list used for swiping, and STUDENT_TAG defaults to false when
     * absent.
     */
    public static final String STATE = "state";
    public static final String STUDENT_NAME = "studentname";
    public static final String STUDENT_ID = "studentid";
    public static final String STUDENT_TAG = "studenttag";

    /**
     * Only one container is visible at a time; onConfigurationChanged flips them by orientation.
     */
    private LinearLayout containerPort;
    private LinearLayout containerLand;

    private CustomTitleBar portTitleBar;
    private TextView landTitleName;

    /**
     * Captured once in onViewCreated; bitmapTransform scales the portrait image to screenWidth and
     * the landscape image to screenHeight.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    private TextView tvIndexPort;
    private TextView tvIndexLand;
    private ImageView mLandImageView;
    private ImageView mPortImageView;

    private TextView mPortTimeView;
    private TextView mLandTimeView;

    private ToggleButton mPortToggleBtn;
    private ToggleButton mLandToggleBtn;

    /**
     * Order of students for swiping past the first or last page. It stays as the "online" list
     * when the intent's state is "all".
     */
    private ArrayList<Student> list = StudentDataManager.getListByState("online");
    /**
     * Looked up by id in allStudentMap. If it is missing from list, indexOf returns -1 and swiping
     * to another student does nothing.
     */
    private Student currentStudent;
    private String studentName;
    private String studnetId;
    /**
     * Mirrors the current student's tag; a marker click sends the opposite value to the server.
     */
    private boolean isTag;

    private ImageButton mPortExtendBtn;
    private LinearLayout mLandNarrowBtn;

    /**
     * Runs the two 15-second timeouts; onDestroyView and startRefresh remove pending posts.
     */
    private Handler mHandler = new Handler();

    /**
     * Last minutes-ago value shown, so onRefreshTimeChanged posts to the UI thread only when it
     * changes.
     */
    private int interval = 0;
    /**
     * When false, a reply with no content path shows a "no update" toast instead of an image.
     */
    private boolean isNewStudentRequest = true; //是否新切换学生引起请求，默认是
    private TextView mPortRefreshTime;
    private TextView mLandRefreshTime;

    private LinearLayout mPortRefreshBtn;
    private LinearLayout mLandRefreshBtn;

    private TextView mPortRefreshTxt;
    private TextView mLandRefreshTxt;
    private ImageView mPortRefreshImg;
    private ImageView mLandRefreshImg;

    /**
     * Both are set false by startRefresh. isEndRefresh returns to true on success or failure,
     * which allows swiping again. isRefreshBtnAvailable returns only with state 1, 15 seconds
     * after a result.
     */
    private boolean isRefreshBtnAvailable = true;
    private boolean isEndRefresh = true;

    /**
     * Created in onViewCreated around imgListener, so it is null until then.
     */
    public GestureDetector gestureDetector;
    /**
     * 1-based page shown out of INTERACTCLASS_ANSWER_PAGE_NUM; page n reads contentData.get(n -
     * 1). Reset to 1 by a student change or refresh.
     */
    private int mImageindex = 1;
    private boolean isFirst = true;

    private List<String> ImagePahtList;
    /**
     * onLeft moves forward a page, or to the next student from the last page; onRight moves back a
     * page, or to the previous student from page 1. Both are blocked while a refresh is
     * outstanding.
     */
    private ImageGestureListener imgListener = new ImageGestureListener(new ImageGestureListener.OnImageTouchListener() {
        @Override
        public void onLeft() {
            if (!isEndRefresh) {
                ToastHelper.showLongToast(mContext, getString(R.string.toast_refreshing));
                return;
            }
            // Lifts an index below 1 back to 1 before the range check.
            if (mImageindex < 1)
                mImageindex++;
            // With 3 pages, index 1 or 2 advances (2 becomes 3 and reads contentData.get(2));
            // index 3 falls through to the next student.
            if (mImageindex > 0 && mImageindex < INTERACTCLASS_ANSWER_PAGE_NUM) {
                mImageindex++;

                String path = StudentDataManager.contentData.get(mImageindex - 1).getLocal();
                // With no local copy yet, the file is requested from the server, and the reply's
                // onEvent decodes it because mImageindex is then not 1. Otherwise the cached file
                // is shown at once.
                if (TextUtils.isEmpty(path)) {
                    String filePaht = StudentDataManager.contentData.get(mImageindex - 1).getPath();
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerFile(filePaht);

                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    bitmapTransform(bitmap);

                }
                //页码数字切换
                tvIndexPort.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);
                tvIndexLand.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);

            } else {
                // Reached on the last page; the next student in list is chosen, which resets the
                // page to 1 and starts a refresh.
                int index = list.indexOf(currentStudent);

                if (index == -1)
                    return;
                if (index == list.size() - 1) {
                    ToastHelper.showLongToast(mContext, getString(R.string.toast_no_student_right));
                    return;
                }
                index = index + 1;
                currentStudent = list.get(index);
                onStudentChanged(currentStudent);
            }
        }

        @Override
        public void onRight() {
            if (!isEndRefresh) {
                ToastHelper.showLongToast(mContext, getString(R.string.toast_refreshing));
                return;
            }

            // Clamps an index above the page count down to it.
            if (mImageindex > INTERACTCLASS_ANSWER_PAGE_NUM)
                mImageindex--;
            // With 3 pages, index 2 or 3 steps back (3 becomes 2 and reads contentData.get(1));
            // index 1 falls through to the previous student.
            if (mImageindex > 1 && mImageindex <= INTERACTCLASS_ANSWER_PAGE_NUM) {
                mImageindex--;

                String path = StudentDataManager.contentData.get(mImageindex - 1).getLocal();
                if (TextUtils.isEmpty(path)) {
                    String filePaht = StudentDataManager.contentData.get(mImageindex - 1).getPath();
                    TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerFile(filePaht);

                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(path);

                    bitmapTransform(bitmap);

                }

                //页码数字切换
                tvIndexPort.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);
                tvIndexLand.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);

            } else {
                // Reached on page 1; the previous student in list is chosen, or a toast is shown
                // at the start of the list.
                int index = list.indexOf(currentStudent);

                if (index == -1)
                    return;
                if (index == 0) {
                    ToastHelper.showLongToast(mContext, getString(R.string.toast_no_student_left));
                    return;
                }
                index = index - 1;
                currentStudent = list.get(index);
                onStudentChanged(currentStudent);
            }


        }
    });
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_answer_progress, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The STATE extra must be present, since state.equals would throw on null.
        Intent intent = getActivity().getIntent();

        String state = intent.getStringExtra(STATE);
        studentName = intent.getStringExtra(STUDENT_NAME);
        studnetId = intent.getStringExtra(STUDENT_ID);
        isTag = intent.getBooleanExtra(STUDENT_TAG, false);
        if (!state.equals("all"))
            list = StudentDataManager.getListByState(state);
        // May be null for an unknown id; initData then skips onStudentChanged and no refresh
        // starts.
        currentStudent = StudentDataManager.allStudentMap.get(studnetId);

        gestureDetector = new GestureDetector(mContext, imgListener);//手势监听器

        ImagePahtList = new ArrayList<>();
        screenWidth = DeviceUtil.getWidth(getActivity());
        screenHeight = DeviceUtil.getHeight(getActivity());
        containerLand = (LinearLayout) view.findViewById(R.id.ap_land_layout);
        containerPort = (LinearLayout) view.findViewById(R.id.ap_port_layout);

        //竖屏
        portTitleBar = (CustomTitleBar) containerPort.findViewById(R.id.answer_progress_titlebar);
        //横屏
        landTitleName = (TextView) containerLand.findViewById(R.id.ap_land_name);

        // Keeps long student names on one line in the portrait title, at most 10 ems, elided in
        // the middle.
        portTitleBar.getMiddleTextView().setMaxEms(10);
        portTitleBar.getMiddleTextView().setEllipsize(TextUtils.TruncateAt.MIDDLE);
        portTitleBar.getMiddleTextView().setSingleLine(true);

        mPortImageView = (ImageView) containerPort.findViewById(R.id.ap_port_imageview);

        mLandImageView = (ImageView) containerLand.findViewById(R.id.ap_land_imageview);

        mPortTimeView = (TextView) containerPort.findViewById(R.id.ap_port_time);
        mLandTimeView = (TextView) containerLand.findViewById(R.id.ap_land_progress_time);

        LinearLayout mLandBackBtn = (LinearLayout) containerLand.findViewById(R.id.ap_land_btn_back);
        mLandBackBtn.setOnClickListener(this);

        mPortExtendBtn = (ImageButton) containerPort.findViewById(R.id.ap_port_btn_change);
        mLandNarrowBtn = (LinearLayout) containerLand.findViewById(R.id.ap_land_btn_change);

        mPortExtendBtn.setOnClickListener(this);
        mLandNarrowBtn.setOnClickListener(this);

        mPortToggleBtn = (ToggleButton) containerPort.findViewById(R.id.ap_port_flag_marker);
        mLandToggleBtn = (ToggleButton) containerLand.findViewById(R.id.ap_land_flag_marker);

        mPortToggleBtn.setOnClickListener(this);
        mLandToggleBtn.setOnClickListener(this);

        mLandRefreshTime = (TextView) containerLand.findViewById(R.id.ap_land_refresh_time);
        mPortRefreshTime = (TextView) containerPort.findViewById(R.id.ap_port_refresh_time);

        mPortRefreshBtn = (LinearLayout) containerPort.findViewById(R.id.ap_port_btn_refresh);
        mLandRefreshBtn = (LinearLayout) containerLand.findViewById(R.id.ap_land_btn_refresh);

        mPortRefreshTxt = (TextView) containerPort.findViewById(R.id.ap_port_txt_refresh);
        mLandRefreshTxt = (TextView) containerLand.findViewById(R.id.ap_land_txt_refresh);
        mPortRefreshImg = (ImageView) containerPort.findViewById(R.id.ap_port_img_refresh);
        mLandRefreshImg = (ImageView) containerLand.findViewById(R.id.ap_land_img_refresh);

        mPortRefreshBtn.setOnClickListener(this);
        mLandRefreshBtn.setOnClickListener(this);

        tvIndexPort = (TextView) containerPort.findViewById(R.id.tv_index_port);
        tvIndexLand = (TextView) containerLand.findViewById(R.id.tv_index_land);

        // Avoids the exception EventBus throws on double registration. Because the subscribers are
        // sticky, the most recent event of each type is delivered again right after registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Reads the currentStudent field, not s, so callers assign currentStudent first.
     */
    private void onStudentChanged(Student s) {
        // Clears the summary that sendRequestForUpdate sends, so the new student's request does
        // not carry the previous student's summary.
        ConstantUtils.SUMMARY = "";
        mImageindex = 1;

        studentName = currentStudent.getStudentName();
        studnetId = currentStudent.getStudentId();
        // initData compares this shared id to decide whether the cached contentData belongs to the
        // student being opened.
        StudentDataManager.currentStudentID = studnetId;
        isTag = currentStudent.isTag();

        portTitleBar.setMiddleTitle(studentName);
        landTitleName.setText(studentName);

        if (isTag) {
            mLandToggleBtn.setChecked(true);
            mPortToggleBtn.setChecked(true);

        } else {
            mLandToggleBtn.setChecked(false);
            mPortToggleBtn.setChecked(false);
        }

        // Marks the refresh as caused by a student switch, so an empty path does not produce a "no
        // update" toast.
        isNewStudentRequest = true;
        startRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            containerLand.setVisibility(View.VISIBLE);
            containerPort.setVisibility(View.GONE);
        } else {
            containerPort.setVisibility(View.VISIBLE);
            containerLand.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onClick(View view) {
        // Returns early when clickResponseHelper rejects the click.
        if (!clickResponseHelper.onClick()) {
            return;
        }
        int i = view.getId();
        if (i == R.id.ap_land_btn_back) {
            getActivity().onBackPressed();

        } else if (i == R.id.ap_port_btn_change) {
            // The portrait expand button requests landscape; the landscape narrow button below
            // requests portrait.
            changeScreenOrientation(false);

        } else if (i == R.id.ap_land_btn_change) {
            changeScreenOrientation(true);

        } else if (i == R.id.ap_port_flag_marker) {
            // The toggle is not trusted here. isTag decides the request, and the checked state is
            // reset from the server's reply in onEvent(AnswerProcessStudentTagEvent).
            if (isTag) {
                //已标记，想要取消标记
                markResquest(false);

            } else {
                //未标记，想要标记
                markResquest(true);
            }

        } else if (i == R.id.ap_land_flag_marker) {
            if (isTag) {
                markResquest(false);
            } else {
                markResquest(true);
            }

        } else if (i == R.id.ap_land_btn_refresh) {
            // Ignored until the result of the previous refresh has been shown for 15 seconds; a
            // manual refresh restarts from page 1.
            if (isRefreshBtnAvailable) {
                isNewStudentRequest = false; //判断为刷新按钮引起的
                mImageindex = 1;
                startRefresh();
            }

        } else if (i == R.id.ap_port_btn_refresh) {
            if (isRefreshBtnAvailable) {
                isNewStudentRequest = false; //判断为刷新按钮引起的
                mImageindex = 1;
                startRefresh();

            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Flag read by onEvent(AnswerProcessCommitChangeEvent); it is cleared in onPause, so hints
        // appear only while resumed.
        StudentDataManager.setIsShowAnswerProgress(true);
        // Timer callbacks reach this fragment only between onResume and onPause.
        AnswerTimer.getInstance().setAnswerTimerListener(this);
        initData();

        // Every resume forces landscape.
        changeScreenOrientation(false);
    }
    @Override
    public void onPause() {
        StudentDataManager.setIsShowAnswerProgress(false);
        AnswerTimer.getInstance().setAnswerTimerListener(null);
        super.onPause();
    }
    @Override
    public void onDestroyView() {

        // Pending timeouts would otherwise touch views after they are destroyed.
        mHandler.removeCallbacks(autoCancelAnimTask);
        mHandler.removeCallbacks(backToRefreshBtnTask);

        super.onDestroyView();
    }

    @Override
    public void onUIChanged(final String text, final boolean isFiveMinute) {
        // The timer may call from another thread, so UI work is posted to the UI thread; calls are
        // dropped while detached.
        Activity act = getActivity();
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLandTimeView.setText(text);
                    mPortTimeView.setText(text);
                    // The submission hint appears on the five-minute signal only when
                    // StudentDataManager.isPassPercent also holds.
                    if (isFiveMinute && StudentDataManager.isPassPercent()) {
                        showHint();
                    }

                }
            });
        }
    }
    @Override
    public void onRefreshTimeChanged(final long timeAgo) {
        // timeAgo is truncated to int on assignment; for example 3 shows "3" followed by the
        // minute-ago text.
        if (interval != timeAgo) {
            Activity act = getActivity();
            if (act != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interval = (int) timeAgo;
                        updateRefreshTxt(interval);
                    }
                });
            }
        }
    }
    private void initData() {

        // Clears both values carried by sendRequestForUpdate.
        ConstantUtils.SUMMARY = "";
        ConstantUtils.MD5 = "";
        // Reopening the student whose content is already cached shows page 1 from disk at once,
        // before the refresh reply arrives.
        if (StudentDataManager.contentData.size() != 0
                && StudentDataManager.currentStudentID.equals(studnetId)) {
            //同一学生已有缓存内容时，先显示首页图片
            if (ConstantUtils.INTERACTCLASS_ANSWER_TYPE.equals("composition")) {
                tvIndexPort.setVisibility(View.VISIBLE);
                tvIndexLand.setVisibility(View.VISIBLE);

            }
            tvIndexPort.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);
            tvIndexLand.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);

            String pathOne = StudentDataManager.contentData.get(0).getLocal();
            Bitmap bitmap = BitmapFactory.decodeFile(pathOne);
            bitmapTransform(bitmap);

        }
        // Set after the comparison above, so the check sees the previous student's id.
        StudentDataManager.currentStudentID = studnetId;
        if (currentStudent != null) {
            onStudentChanged(currentStudent);
        }
        // Restarts the minutes-since-refresh count from now.
        AnswerTimer.getInstance().markRefreshTime();
    }

    private void changeScreenOrientation(boolean flag) {
        // true requests portrait and false requests landscape.
        if (flag) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

    }

    private void startRefreshAnimation() {
        // One full turn every 1200 ms, repeated until cleared. The same Animation object drives
        // both images.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1200);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);

        mPortRefreshImg.startAnimation(animation);
        mLandRefreshImg.startAnimation(animation);

        // If the reply has not stopped the spin within 15 seconds, autoCancelAnimTask reports a
        // timeout.
        mHandler.postDelayed(autoCancelAnimTask, 15 * 1000);
    }

    private void stopRefreshAnimation() {
        mPortRefreshImg.clearAnimation();
        mLandRefreshImg.clearAnimation();
    }
    public void bitmapTransform(Bitmap bm) {
        // decodeFile returns null when decoding fails; the previous image then stays on screen.
        if (bm != null) {
            int width = bm.getWidth();
            int height = bm.getHeight();

            // The image is scaled to fill the screen width with its aspect kept. For example,
            // screenWidth 1080 and a bitmap 540x800 give 2.0, so the result is 1080x1600.
            float pScale = (float) screenWidth / width;//按屏幕宽度计算缩放比例
            Matrix matrixP = new Matrix();
            matrixP.postScale(pScale, pScale);//按比例进行缩放
            Bitmap pBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrixP, true);//进行缩放
            mPortImageView.setImageBitmap(pBm);

            // The expand button appears only after some image has been shown.
            mPortExtendBtn.setVisibility(View.VISIBLE);

            // Uses screenHeight as the target width for the landscape image; for example, 1920
            // over a 640-wide bitmap gives 3.0.
            float lScale = (float) screenHeight / width;
            Matrix matrixL = new Matrix();
            matrixL.postScale(lScale, lScale);
            Bitmap lBm = Bitmap.createBitmap(bm, 0, 0, width, height, matrixL, true);
            mLandImageView.setImageBitmap(lBm);

        }
    }
    /**
     * 更新刷新按钮状态
     */
    private void updateRefreshBtn(int state) {
        // Every state sets isEndRefresh to true, so startRefresh sets it back to false after
        // calling this with 4.
        isEndRefresh = true;
        // State 1 is idle and clickable, 2 is success, 3 is failure and 4 is fetching. States 2
        // and 3 schedule a return to 1 after 15 seconds.
        if (state == 1) {
            isRefreshBtnAvailable = true;
            mLandRefreshImg.setImageResource(R.drawable.bg_selector_refresh_again_img);
            mPortRefreshImg.setImageResource(R.drawable.bg_selector_refresh_again_img);

            mLandRefreshTxt.setText(R.string.answer_progress_update);
            mPortRefreshTxt.setText(R.string.answer_progress_update);

            mLandRefreshTxt.setTextColor(getResources().getColorStateList(R.color.bg_selector_refresh_again_txt_color));
            mPortRefreshTxt.setTextColor(getResources().getColorStateList(R.color.bg_selector_refresh_again_txt_color));

            mPortRefreshTxt.setText(R.string.answer_progress_update);

            mPortRefreshBtn.setBackgroundResource(R.drawable.bg_selector_refresh_again);
            mLandRefreshBtn.setBackgroundResource(R.drawable.bg_selector_refresh_again);
        } else if (state == 2) {
            mLandRefreshImg.setImageResource(R.drawable.ic_refresh_succes);
            mPortRefreshImg.setImageResource(R.drawable.ic_refresh_succes);

            mLandRefreshTxt.setText(R.string.answer_progress_get_succeed);
            mPortRefreshTxt.setText(R.string.answer_progress_get_succeed);

            mLandRefreshTxt.setTextColor(0xffffffff);
            mPortRefreshTxt.setTextColor(0xffffffff);

            mPortRefreshBtn.setBackgroundResource(R.drawable.bg_btn_refresh_success);
            mLandRefreshBtn.setBackgroundResource(R.drawable.bg_btn_refresh_success);

            mHandler.postDelayed(backToRefreshBtnTask, 15 * 1000);
        } else if (state == 3) {
            mLandRefreshImg.setImageResource(R.drawable.ic_refresh_fail);
            mPortRefreshImg.setImageResource(R.drawable.ic_refresh_fail);

            mLandRefreshTxt.setText(R.string.answer_progress_get_failed);
            mPortRefreshTxt.setText(R.string.answer_progress_get_failed);

            mLandRefreshTxt.setTextColor(0xffffffff);
            mPortRefreshTxt.setTextColor(0xffffffff);

            mLandRefreshBtn.setBackgroundResource(R.drawable.bg_btn_refresh_failed);
            mPortRefreshBtn.setBackgroundResource(R.drawable.bg_btn_refresh_failed);

            mHandler.postDelayed(backToRefreshBtnTask, 15 * 1000);
        } else if (state == 4) {
            isRefreshBtnAvailable = true;
            mLandRefreshImg.setImageResource(R.drawable.ic_refresh_new);
            mPortRefreshImg.setImageResource(R.drawable.ic_refresh_new);

            mLandRefreshTxt.setText(R.string.answer_progress_getting);
            mPortRefreshTxt.setText(R.string.answer_progress_getting);

            mLandRefreshTxt.setTextColor(ContextCompat.getColor(getContext(),R.color.answer_text));
            mPortRefreshTxt.setTextColor(ContextCompat.getColor(getContext(),R.color.answer_text));

            mPortRefreshBtn.setBackgroundResource(R.drawable.bg_refresh_again_normal);
            mLandRefreshBtn.setBackgroundResource(R.drawable.bg_refresh_again_normal);
        }
    }

    /**
     * 更新标题上距上一回刷新答案的时间
     */
    private void updateRefreshTxt(int time) {

        // -1 blanks the text, values below 1 show "just now", and larger values show the count
        // followed by the minute-ago text.
        if (time == -1) {
            mLandRefreshTime.setText("");
            mPortRefreshTime.setText("");
        } else if (time < 1) {
            mLandRefreshTime.setText(getString(R.string.answer_progress_just_now));
            mPortRefreshTime.setText(getString(R.string.answer_progress_just_now));
        } else {
            mLandRefreshTime.setText(time + getString(R.string.answer_progress_minute_ago));
            mPortRefreshTime.setText(time + getString(R.string.answer_progress_minute_ago));
        }
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        // A pending return to idle from the previous result would otherwise overwrite the fetching
        // state.
        mHandler.removeCallbacks(backToRefreshBtnTask);
        // A timeout still queued from an earlier refresh would otherwise fire early.
        mHandler.removeCallbacks(autoCancelAnimTask);

        updateRefreshBtn(4);
        updateRefreshTxt(-1);
        startRefreshAnimation();

        // Must follow updateRefreshBtn(4), which sets both flags to true. Swipes and refresh
        // clicks stay blocked until the reply or the timeout.
        isRefreshBtnAvailable = false;
        isEndRefresh = false; //刷新完成前不允许换页
        sendRequestForUpdate();

    }

    /**
     * 刷新结束
     */
    private void endRefresh() {

        updateRefreshBtn(2);//刷新成功
        stopRefreshAnimation();

        mHandler.removeCallbacks(autoCancelAnimTask);
        // Only a successful refresh resets the timer's reference point and shows "just now".
        AnswerTimer.getInstance().markRefreshTime();
        updateRefreshTxt(0);
    }

    /**
     * 刷新失败
     */
    private void refreshFailed() {
        // The refresh time is not marked here, so the minutes-ago text blanked by startRefresh
        // stays empty until AnswerTimer reports a new value.
        updateRefreshBtn(3);//刷新失败
        stopRefreshAnimation();
        mHandler.removeCallbacks(autoCancelAnimTask);
    }

    /**
     * 点击标记按钮弹框
     */
    private void showTagSuccessDialog(boolean isTag) {

        ToastHelper.showLongToast(getContext(), getString(isTag ? R.string.dlg_tag : R.string.dlg_cancel_tag));

    }
    /**
     * 点击刷新超时弹框
     */
    private void showTimeOutDialog() {

        ToastHelper.showLongToast(getContext(), getString(R.string.dlg_timeout));

    }
    /**
     * 提示文案
     */
    private void showHintDialog(String hint) {

        ToastHelper.showLongToast(getContext(), hint);

    }
    /**
     * 进行提示小弹框
     */
    private void showHint() {
        // Values other than 1 and 2 show nothing; both messages include the committed count.
        int state = StudentDataManager.getShowHint();

        switch (state) {
            case 1:
                showHintDialog(String.format(getString(R.string.dlg_committed_hint), StudentDataManager.getCommittedSize()));
                break;

            case 2:
                showHintDialog(String.format(getString(R.string.dlg_some_committed_hint), StudentDataManager.getCommittedSize()));
                break;

            default:
                break;
        }

    }
    /**
     * 15秒后恢复刷新按钮到可更新状态
     */
    private Runnable backToRefreshBtnTask = new Runnable() {

        @Override
        public void run() {
            // Runs on mHandler after 15 seconds; it is skipped once the activity is gone or
            // finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    updateRefreshBtn(1);
                }
            });
        }
    };
    /**
     * 15秒自动取消刷新动画
     */
    private Runnable autoCancelAnimTask = new Runnable() {

        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            // clearAnimation removes the animation on success or failure, so only a refresh still
            // spinning after 15 seconds counts as a timeout.
            if (mPortRefreshImg.getAnimation() != null) {
                refreshFailed();
                showTimeOutDialog();
            }
        }
    };
    /**
     * Because the subscriber is sticky, it also fires on registration with the last posted change.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(AnswerProcessCommitChangeEvent event) {
        //还有时间，业务开着，正在检测数量变化时
        if (AnswerTimer.getCurrentTime() > 60 * 5
                && StudentDataManager.isShowAnswerProgress()) {
            // Shown only while more than 60 * 5 = 300 of AnswerTimer's time remains and the
            // progress screen is showing.
            showHint();
        }

    }
    /**
     * 发送更新请求
     */
    private void sendRequestForUpdate() {

        // Sends the student id, the shared summary and a single data entry holding the shared MD5;
        // the reply arrives as a StudentAnswerContentEvent.
        AnswerDetail answerDetailReq = new AnswerDetail();
        answerDetailReq.setUid(studnetId);
        answerDetailReq.setSummary(ConstantUtils.SUMMARY);
        AnswerDetailDataInfo answerDetailDataInfo = new AnswerDetailDataInfo();
        answerDetailDataInfo.setMd5(ConstantUtils.MD5);
        AnswerDetailData answerDetailData = new AnswerDetailData();
        answerDetailData.getData().add(answerDetailDataInfo);
        answerDetailReq.setDataInfo(answerDetailData);
        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsAnswerCompsitionDetail(answerDetailReq);
    }
    /**
     * 根据标记与否发送，提示用户。
     *
     * @param isMark
     */
    private void markResquest(boolean isMark) {
        // The loading indicator stays until the tag reply's onEvent hides it.
        showLoading(getString(R.string.answer_progress_tag));
        TalkWithServer.getInstance().getSendInteractClassOrder().SendInteractCourseTrainingStudentsTag(isMark, studnetId);
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final StudentAnswerContentEvent event) {
        if (TextUtils.isEmpty(event.name) && TextUtils.isEmpty(event.contentPath) && event.errorMsg == null) {
            //没有任何返回内容，则隐藏按钮动画，取消超时监听，提示无更新
            endRefresh();
            ToastHelper.showLongToast(mContext, getString(R.string.toast_no_update));
            return;
        }
        // Records where the downloaded file landed for the page whose file name matches, so later
        // swipes decode it from disk instead of requesting it again.
        int len = StudentDataManager.contentData.size();
        for (int i = 0; i < len; i++) {
            AnswerDetailDataInfo info = StudentDataManager.contentData.get(i);
            if (event.name != null && event.name.equals(info.getFileName())) {
                info.setLocal(event.contentPath);
                break;
            }
        }
        // A non-empty error ends the refresh as a failure and leaves the current image.
        if (event.errorMsg != null && !event.errorMsg.isEmpty()) {
            refreshFailed();
            showTimeOutDialog();
            Log.e(tag, event.errorMsg);
        } else {
            endRefresh();
            String path = event.contentPath;

            if ((path == null || path.isEmpty()) && !isNewStudentRequest) {
                //非切换学生引起的请求且没拿到图片路径，提示无更新
                ToastHelper.showLongToast(mContext, getString(R.string.toast_no_update));
                return;
            }

            // For a composition on page 1, the image comes from contentData's first entry. For
            // other answer types, the page indicator is hidden and the event's own path is shown.
            if (mImageindex == 1) {
                if (ConstantUtils.INTERACTCLASS_ANSWER_TYPE.equals("composition")) {
                    mImageindex = 1;
                    tvIndexPort.setVisibility(View.VISIBLE);
                    tvIndexPort.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);
                    tvIndexLand.setVisibility(View.VISIBLE);
                    tvIndexLand.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);

                    try {
                        if (!isDetached() || !getActivity().isFinishing()) {
                            //使用首页的本地地址显示图片
                            String pathOne = StudentDataManager.contentData.get(0).getLocal();
                            Bitmap bitmap = BitmapFactory.decodeFile(pathOne);
                            bitmapTransform(bitmap);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    tvIndexPort.setVisibility(View.GONE);
                    tvIndexLand.setVisibility(View.GONE);
                    try {
                        if (!isDetached() || !getActivity().isFinishing()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(path);
                            bitmapTransform(bitmap);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                // Another page was requested by a swipe, so its file is shown from the event's
                // path.
                tvIndexPort.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);
                tvIndexLand.setText(mImageindex + "/" + INTERACTCLASS_ANSWER_PAGE_NUM);

                Bitmap bitmap = BitmapFactory.decodeFile(path);
                bitmapTransform(bitmap);

            }

        }
        // Assigns the same list object, not a copy, so later changes to contentData also appear
        // through contentDataLast.
        StudentDataManager.contentDataLast = StudentDataManager.contentData;

    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(final AnswerProcessStudentTagEvent event) {
        // Hidden first, so an error or a null tag still clears the loading indicator from
        // markResquest.
        hideLoading();
        if (event.errorMsg != null && !event.errorMsg.isEmpty()) {
            showTimeOutDialog();
            Log.e(tag, event.errorMsg);
        } else {
            if (event.tag != null) {

                // The toggles follow the server's answer, not the click that sent the request.
                isTag = event.tag.is_tag();
                if (isTag) {
                    mLandToggleBtn.setChecked(true);
                    mPortToggleBtn.setChecked(true);

                } else {
                    mLandToggleBtn.setChecked(false);
                    mPortToggleBtn.setChecked(false);
                }
                showTagSuccessDialog(isTag);

            }

        }

    }


}
