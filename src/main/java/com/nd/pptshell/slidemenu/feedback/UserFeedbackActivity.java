/*
 * Runs the feedback screen. The user ticks any of five problem boxes, optionally gives a contact,
 * and can open a second screen that returns a description and picture paths. Submitting first
 * checks the network, then queues work on one single-thread executor in this order: a zipped log
 * upload, then a thumbnail and upload pair for each picture, then the form post. Because the
 * executor has one thread, those tasks run in the order they were queued. Each background result
 * goes to mHandler as a message code from 0 to 3. The handler counts the two expected results down
 * in mLoadingCount, hides the loading dialog and closes the screen after a success once nothing is
 * pending.
 */
package com.nd.pptshell.slidemenu.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.thirdLogin.UsManagerHelper;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.user.SoftKeyboardTool;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.DateUtil;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.util.FileUploadUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.HttpUtils;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogStorage;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.common.util.StringUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.RightCheckBoxView;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFeedbackActivity extends BaseActivity implements View.OnClickListener{
    private static final String Tag = "UserFeedbackActivity";


    ///////////////////////////////////////////////////////////////////////////
    // constant defining the request codes for feedback other problem
    ///////////////////////////////////////////////////////////////////////////
    private static final int FEEDBACK_OTHER_REQUEST_CODE = 100;

    ///////////////////////////////////////////////////////////////////////////
    // view define
    ///////////////////////////////////////////////////////////////////////////
    private TitleBar                    titleBar;
    /**
     * Its height is changed by the soft keyboard listener in onCreate, so content above the
     * keyboard can still scroll.
     */
    private ScrollView                  scrollView;

    // question selection checkbox
    private RightCheckBoxView               checkBox_1;
    /**
     * submitProblem sends these five boxes, in order, as the letters A to E.
     */
    private RightCheckBoxView               checkBox_2;
    private RightCheckBoxView               checkBox_3;
    private RightCheckBoxView               checkBox_4;
    private RightCheckBoxView               checkBox_5;

    // input the contact way
    private EditText et_contact_way;

    // view "other problem"
    private View                       mOtherView;
    /**
     * Shows the description returned from the "other problem" screen, cut to 10 characters plus
     * "..." when it is longer.
     */
    private TextView                   mOtherRightTitle;

    private TextView                   tv_contact_title;

    // submit button
    private Button btn_submit;

    //监听软键盘弹出隐藏
    private SoftKeyboardTool softKeyboardTool;

    ///////////////////////////////////////////////////////////////////////////
    // data
    ///////////////////////////////////////////////////////////////////////////
    private ArrayList<String>           imagePathList;      // small picture path list
    /**
     * Only passed to the "other problem" screen and read back from it; nothing in this class
     * uploads these paths.
     */
    private ArrayList<String>           bigImagePathList;   // big picture path list
    private String                      problemDes;         // "other problem" description
    /**
     * Maps a picture index to its thumbnail path. ThumbPathRunnable writes it and UpFileRunnable
     * reads it, both on the executor thread.
     */
    private HashMap<Integer, String>    thumbPathList = new HashMap<>();
    private FileUploadUtils             fileUploadUtils = new FileUploadUtils();
    /**
     * Holds one entry per finished picture upload: the returned "pic" value, or null when the
     * reply could not be parsed. Entries are added in callback order and joined into the "pic"
     * field of the form post.
     */
    private ArrayList<String>           pictures;
    /**
     * One worker thread, so queued tasks run one after another in the order they were posted. It
     * is replaced by postSingelExecte once it has been shut down.
     */
    private ExecutorService             singleThreadExecutor = Executors.newSingleThreadExecutor();
    /**
     * Number of background results still expected for the current submission; submit sets it to 2
     * (log plus problem), and mHandler counts it down.
     */
    private int                         mLoadingCount = 0;


    /**
     * While the keyboard is shown, the scroll view gets the height that SoftKeyboardTool computes;
     * when it hides, the scroll view goes back to MATCH_PARENT. The listener reports a 48dp title
     * height, converted to pixels, and an editor height of 0.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        softKeyboardTool = new SoftKeyboardTool(this,new SoftKeyboardTool.SoftKeyboardListener() {
            @Override
            public void onKeyboardShow() {
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                lp.height = softKeyboardTool.getScrollViewHeight();
                scrollView.setLayoutParams(lp);
            }

            @Override
            public void onKeyboardHide() {
                ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                scrollView.setLayoutParams(lp);
            }

            @Override
            public int titleHeight() {
                return DensityUtil.dip2px(UserFeedbackActivity.this,48);
            }

            @Override
            public int editorHeight() {
                return 0;
            }
        });
    }

    /**
     * Shutting the executor down stops queued uploads and posts from running after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        singleExecteCancel();
        super.onDestroy();
    }

    /**
     * Inflates the layout, wires the title bar, checkboxes, contact field, "other problem" row and
     * submit button, then styles the texts and sets the first button state.
     */
    private void initUI() {
        setContentView(R.layout.activity_user_feedback);

        scrollView = (ScrollView) findViewById(R.id.scroll_content);
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        titleBar.showRightButton(false);
        titleBar.showBackground(true);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);
        titleBar.setTitle(getString(R.string.sidebar_feedback));
        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {}
        });

        // question selection checkbox
        checkBox_1 = (RightCheckBoxView) findViewById(R.id.checkBox_1);
        checkBox_2 = (RightCheckBoxView) findViewById(R.id.checkBox_2);
        checkBox_3 = (RightCheckBoxView) findViewById(R.id.checkBox_3);
        checkBox_4 = (RightCheckBoxView) findViewById(R.id.checkBox_4);
        checkBox_5 = (RightCheckBoxView) findViewById(R.id.checkBox_5);
        // Any box change re-evaluates whether the submit button may be enabled.
        checkBox_1.getCheckBox().setOnCheckedChangeListener(mOnCheckedChangeListener);
        checkBox_2.getCheckBox().setOnCheckedChangeListener(mOnCheckedChangeListener);
        checkBox_3.getCheckBox().setOnCheckedChangeListener(mOnCheckedChangeListener);
        checkBox_4.getCheckBox().setOnCheckedChangeListener(mOnCheckedChangeListener);
        checkBox_5.getCheckBox().setOnCheckedChangeListener(mOnCheckedChangeListener);

        // contact
        et_contact_way = (EditText) findViewById(R.id.et_contact_way);
        CommonUtils.setCursorDrawable(et_contact_way,R.drawable.pptshell_edit_cursor_drawable);
        // Pre-fills the contact field with the account only for a logged-in current user whose
        // third-login parameter is null.
        if(App.isLogin() && (UsManagerHelper.getUcNotChecked().getCurrentUser()!=null && UsManagerHelper.getUcNotChecked().getCurrentUser().getThirdLoginParam() == null)){
            et_contact_way.setText(App.getAccount());
        }
        // view "other problem"
        mOtherView = findViewById(R.id.other);
        mOtherView.setOnClickListener(this);
        mOtherRightTitle = (TextView) findViewById(R.id.other_right_title);

        // submit button
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        tv_contact_title = (TextView) findViewById(R.id.tv_contact);

        setLowEfficiency();
        setContactTitle();
        setSubmitBtnState();
    }

    /**
     * Makes the description line under the fifth box visible and fills it with its reason text.
     */
    private void setLowEfficiency() {
        checkBox_5.getDescView().setVisibility(View.VISIBLE);
        checkBox_5.getDescView().setText(R.string.feedback_new_reasons);
    }

    /**
     * The contact title is the title string followed by the option string. Both parts get the same
     * color, and only the option part is shrunk to 12dp (AbsoluteSizeSpan with dip set to true).
     * The field hint is styled in its own color at 12dp.
     */
    private void setContactTitle() {
        String title = getString(R.string.feedback_contact_title);
        String option = getString(R.string.feedback_option);
        String combine = title + option;
        SpannableString lowEffSpan = new SpannableString(combine);
        lowEffSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#6f6455")), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        lowEffSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#6f6455")), title.length(), combine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span starts at title.length(), so only the appended option text is resized.
        lowEffSpan.setSpan(new AbsoluteSizeSpan(12, true), title.length(), combine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_contact_title.setText(lowEffSpan);

        String hitStr = getString(R.string.feedback_new_contact);
        SpannableString hint = new SpannableString(hitStr);
        hint.setSpan(new ForegroundColorSpan(Color.parseColor("#a69b8d")), 0, hitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hint.setSpan(new AbsoluteSizeSpan(12, true), 0, hitStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_contact_way.setHint(hint);
    }

    /**
     * A shut-down executor rejects new tasks, so a fresh one is created first. This lets a new
     * submission run after a back press or onDestroy has cancelled the previous one.
     */
    private void postSingelExecte(Runnable runnable){
        if(singleThreadExecutor.isShutdown()){
            singleThreadExecutor = Executors.newSingleThreadExecutor();
        }
        singleThreadExecutor.execute(runnable);
    }

    /**
     * shutdownNow interrupts the running task and drops the queued ones; the executor stays
     * unusable until postSingelExecte replaces it.
     */
    private void singleExecteCancel(){
        if(!singleThreadExecutor.isShutdown()){
            singleThreadExecutor.shutdownNow();
        }
    }

    /**
     * Acts only when clickResponseHelper.onClick() returns true.
     */
    @Override
    public void onClick(View v) {
        if (clickResponseHelper.onClick()) {
            int id = v.getId();
            if (id == R.id.other) {
                final Intent intent = new Intent(mContext, UserFeedbackOtherActivity.class);
                // The current description and both path lists are passed in, so the second screen
                // opens with what the user entered before; its answer arrives in onActivityResult
                // under request code 100.
                intent.putExtra("problem", problemDes);
                intent.putStringArrayListExtra("small_pictures", imagePathList);
                intent.putStringArrayListExtra("big_pictures", bigImagePathList);
                startActivityForResult(intent, FEEDBACK_OTHER_REQUEST_CODE);
            } else if (id == R.id.btn_submit) {
                submit();
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // implements OnCheckedChangeListener
    ///////////////////////////////////////////////////////////////////////////
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setSubmitBtnState();
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // mHandler handle message when submit problem
    ///////////////////////////////////////////////////////////////////////////
    private Handler mHandler = new Handler() {
        // Created without a Looper while the activity is constructed, so it runs on the main
        // thread and can touch views and toasts. Codes: 0 form posted, 1 form failed, 2 log
        // uploaded, 3 log upload failed.
        @Override
        public void handleMessage(Message msg) {
            // The count drops before the switch, so a success finishes the screen only when it is
            // the last expected result. For example, log success first takes 2 to 1, shows a toast
            // and stays open; problem success next takes 1 to 0 and finishes.
            if (--mLoadingCount <= 0) {
                hideLoading();
            }
            switch (msg.what) {
                case 0:
                    // success
                    ToastHelper.showLongToast(mContext, getString(R.string.toast_ths_you_feedback));
                    if (mLoadingCount <= 0) {
                        finish();
                    }
                    break;
                case 1:
                    // fail
                    ToastHelper.showCustomToast(mContext, getString(R.string.toast_feedback_fail));
                    // A failed form post never finishes the screen, so the user can submit again.
                    break;
                case 2:
                    ToastHelper.showCustomToast(mContext, getString(R.string.toast_upload_success));
                    if (mLoadingCount <= 0) {
                        finish();
                    }
                    break;
                case 3:
                    ToastHelper.showCustomToast(mContext, "日志上传失败");
                    break;
                default:
                    break;
            }
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // set button state when change the editor and selection checkbox
    ///////////////////////////////////////////////////////////////////////////
    private void setSubmitBtnState() {
        // The button stays disabled while nothing would be sent: no box checked, no description
        // and no small pictures.
        if (!checkBox_1.isChecked() && !checkBox_2.isChecked() &&
                !checkBox_3.isChecked() && !checkBox_4.isChecked() && !checkBox_5.isChecked()
                && TextUtils.isEmpty(problemDes)
                && (imagePathList == null || imagePathList.size() <= 0)) {
            // all checkbox are unchecked
            btn_submit.setEnabled(false);
            // A zero shadow radius removes the shadow, so the disabled button looks flat; the
            // enabled state below restores a 6px shadow offset 2px down.
            btn_submit.setShadowLayer(0, 0, 0, 0xffffffff);
        } else {
            btn_submit.setEnabled(true);
            btn_submit.setShadowLayer(6, 0, 2, Color.parseColor("#5CB101"));
        }
    }
    /**
     * Nothing is queued when there is no connection; the user only gets a dialog.
     */
    private void submit() {

        if (!NetworkUtils.isNetConnected(UserFeedbackActivity.this)) {
            showNetworkLowDialog();
        } else {
            // Repeats the condition from setSubmitBtnState, so nothing is submitted when there is
            // no content.
            if (checkBox_1.isChecked() ||
                    checkBox_2.isChecked() ||
                    checkBox_3.isChecked() ||
                    checkBox_4.isChecked() ||
                    checkBox_5.isChecked() ||
                    !TextUtils.isEmpty(problemDes) ||
                    (imagePathList != null && imagePathList.size() > 0)) {
                // The loading dialog is shown only if no earlier submission is still counted.
                if (mLoadingCount++ == 0) {
                    showLoading(getString(R.string.dlg_thanks_feedback));
                }
                // Overwrites the increment above: each submission expects exactly two results, one
                // from the log task and one from the form post.
                mLoadingCount = 2;
                // The log task is queued before any picture or form task, so on the single worker
                // the log upload always runs first.
                submitLog();
                submitPictures();
            }
            // Set only when a submission started, so the listener is attached to the loading
            // dialog. A back press cancels all queued work and clears the collected picture
            // results; returning false leaves the key event unconsumed.
            if(mLoadingCount>0) {
                setOnKeyListenerForDialog(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            singleExecteCancel();
                            if(pictures != null){
                                pictures.clear();
                            }
                        }
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Zips the whole log directory into a file inside that directory. The zip is named from the
     * current time and the device model, then sent with version and installation id as form fields
     * under the file field "uploadfile".
     */
    private void submitLog() {
        postSingelExecte(new Runnable() {
            @Override
            public void run() {
                Log.i(Tag, "上传日志");
                String zipFileName = DateUtil.getDateFormatString(System.currentTimeMillis(), DateUtil.STR_TIME.toPattern()) + " " + CommonUtils.getDeviceModelName();
                LogStorage helper = LogStorage.getInstance();
                // The log file is opened before zipping, and opened again after a successful
                // upload or a failed zip.
                helper.openFile();
                String logDir = helper.getLogDir();
                String filePath = FileUtils.zip(logDir, logDir + File.separator + zipFileName);
                Message msg = new Message();
                // Starts as the success code; a null zip path still sends 2 without any upload,
                // and only an empty reply or one without "success" switches it to 3.
                msg.what = 2;
                if (filePath != null) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("ver", CommonUtils.getCurrentVersionName(mContext));
                    map.put("uuid", CommonUtils.getInstallationId());
                    String result = HttpUtils.postFile(ConstantUtils.getFeedbackServerUrl() + "ppt/op_log_android.php", map, "uploadfile", filePath);
                    if (!StringUtils.isEmpty(result)) {
                        if (result.contains("success")) {
                            // After a reply containing "success", FileUtils.delectFilesExceptZip
                            // is run on the log directory and the log file is opened again.
                            FileUtils.delectFilesExceptZip(helper.getLogDir());
                            helper.openFile();
                        } else {
                            msg.what = 3;
                        }
                    } else {
                        msg.what = 3;
                    }
                    mHandler.sendMessage(msg);
                } else{
                    mHandler.sendMessage(msg);
                    helper.openFile();
                }
            }
        });
    }

    /**
     * Runs after every task queued before it, so the picture results in pictures are read only
     * when those tasks have finished. Checkbox states, description and contact text are read when
     * the task runs, not when submit was pressed.
     */
    private void submitProblem(){
        postSingelExecte(new Runnable() {
            @Override
            public void run() {
                Log.i(Tag, "开始提交问题");
                HashMap<String, String> data = new HashMap<>(4);
                // Each checked box adds its letter plus "|", so boxes 1 and 3 give "A|C|", and no
                // boxes give an empty string.
                StringBuilder sb = new StringBuilder(5);
                if (checkBox_1.isChecked()) {
                    sb.append("A" + "|");
                }
                if (checkBox_2.isChecked()) {
                    sb.append("B" + "|");
                }
                if (checkBox_3.isChecked()) {
                    sb.append("C" + "|");
                }
                if (checkBox_4.isChecked()) {
                    sb.append("D" + "|");
                }
                if (checkBox_5.isChecked()) {
                    sb.append("E" + "|");
                }

                data.put("prbType", sb.toString());
                data.put("prbDescript", problemDes);
                // Results are joined with a trailing "|". A null entry from a failed upload is
                // appended by StringBuilder as the text "null", so ["u1", null] becomes
                // "u1|null|". The substring covers the whole string.
                if (pictures != null) {
                    StringBuilder picturesSb = new StringBuilder();
                    for (int index = 0; index < pictures.size(); index++) {
                        picturesSb.append(pictures.get(index)).append("|");
                    }
                    String content = picturesSb.toString();
                    data.put("pic", content.substring(0, content.length()));
                }
                data.put("contacContent", et_contact_way.getText().toString());
                data.put("userName", App.getAccount());
                data.put("userId", ConstantUtils.USER_ID);
                data.put("versionCode", CommonUtils.getCurrentVersionName(mContext));
                data.put("fro", String.valueOf(2));

                OkHttpClient client = new OkHttpClient();

                try {
                    JSONObject dataJson = new JSONObject(data);
                    // The map is sent as one JSON text in a form field named data, URL-encoded as
                    // UTF-8.
                    String jsonString = "data=" + URLEncoder.encode(dataJson.toString(), "utf-8");
                    MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
                    RequestBody body = RequestBody.create(mediaType, jsonString);
                    Request request = new Request
                            .Builder()
                            .url(ConstantUtils.getFeedbackServerUrl() + "ppt/feedback/post_data.php")
                            .post(body)
                            .build();
                    // A blocking call, which is why this runs on the executor and not on the main
                    // thread.
                    Response response = client.newCall(request).execute();

                    // Only HTTP 200 counts as success; any other code sends 1.
                    if (response.code() == 200) {
                        mHandler.sendEmptyMessage(0);
                    } else {
                        mHandler.sendEmptyMessage(1);
                    }
                    response.close();

                } catch (IOException e) {
                    // Network errors also send 1, so the handler still counts this result down and
                    // hides the loading dialog.
                    Log.e(Tag, "submitProblem().postSingelExecte", e);
                    mHandler.sendEmptyMessage(1);
                }

            }
        } );
    }

    /**
     * For each picture it queues a thumbnail task and then that index's upload task, so each
     * upload finds its thumbnail already in thumbPathList. The form post is queued last, and is
     * also queued when there are no pictures.
     */
    private void submitPictures(){
        if (imagePathList != null && imagePathList.size() > 0) {
            int size = imagePathList.size();
            // Reusing and clearing the list removes results from an earlier attempt, so only this
            // submission's URLs are sent.
            if(pictures == null){
                pictures = new ArrayList<>(size);
            } else {
                pictures.clear();
            }
            for (int i = 0; i < size; i++) {
                postSingelExecte(new ThumbPathRunnable(i));
                postSingelExecte(new UpFileRunnable(i));
            }
            submitProblem();
        } else {
            submitProblem();
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // show dialog the network is unlivable
    ///////////////////////////////////////////////////////////////////////////
    private void showNetworkLowDialog() {
        // Shown instead of submitting when there is no connection; its single default button only
        // closes the dialog.
        DialogBuilder dialogBuilder = new DialogBuilder(this);
        dialogBuilder.setContent(getString(R.string.dlg_network_ungeilivable));
        dialogBuilder.addButton(new IButton() {
            @Override
            public String getLabel() {
                return getString(R.string.dlg_understand);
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
        dialogBuilder.build().show();
    }

    ///////////////////////////////////////////////////////////////////////////
    // FileUploadUtils To upload pictures
    ///////////////////////////////////////////////////////////////////////////
    private FileUploadUtils.UploadCallback getUploadCallback() {
        // end parses the reply from its first "{", or from the start when there is none (indexOf
        // gives -1, Math.max turns it into 0). For example, "ok{\"pic\":\"u\"}" is parsed from
        // index 2. Bad JSON or a missing "pic" key adds null, so each finished upload leaves one
        // entry.
        return new FileUploadUtils.UploadCallback() {
            @Override
            public void start(String fileName) {
                Log.i(Tag,"开始提交:" + fileName);
            }

            @Override
            public void end(String fileName, String result) {
                JSONObject jsonObject;
                try {
                    String str = result.substring(Math.max(result.indexOf("{"), 0));
                    jsonObject = new JSONObject(str);
                    pictures.add(jsonObject.getString("pic"));
                    Log.i(Tag,"完成:" + fileName + "  url:" + jsonObject.get("pic"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    pictures.add(null);
                    Log.i(Tag,"失败:" + fileName);
                }
            }
        };
    }

    /**
     * Makes the small image for one index of imagePathList and records its path under that same
     * index.
     */
    class ThumbPathRunnable implements Runnable{
        int idx;

        public ThumbPathRunnable(int idx) {
            this.idx = idx;
        }

         @Override
        public void run() {
            String thumbPath = ImageUtils.getSmallImage(imagePathList.get(idx));
            thumbPathList.put(idx,thumbPath);
        }
    }

    /**
     * Uploads the thumbnail recorded for its index, with results reported through
     * getUploadCallback into pictures.
     */
    class UpFileRunnable implements Runnable{
        int idx;
        public UpFileRunnable(int idx) {
            this.idx = idx;
        }
        @Override
        public void run() {
            // Depends on the ThumbPathRunnable for the same index having run first, which the
            // queue order in submitPictures gives.
            String thumbPath = thumbPathList.get(idx);
            FileUploadUtils fileUploadUtils = new FileUploadUtils();
            fileUploadUtils.doUpload(ConstantUtils.getFeedbackServerUrl() + "ppt/feedback/post_pic.php",thumbPath,getUploadCallback());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // onActivityResult
    ///////////////////////////////////////////////////////////////////////////
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed returns leave the current description, pictures and label as they
        // were.
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(Tag, "onActivityResult--->" + "requestCode=" + requestCode + "; " + "resultCode=" + resultCode);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case FEEDBACK_OTHER_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    // All three values are replaced together with what the second screen returned,
                    // including any picture lists it cleared.
                    imagePathList = data.getStringArrayListExtra("small_pictures");
                    bigImagePathList = data.getStringArrayListExtra("big_pictures");
                    problemDes = data.getStringExtra("problem");
                    if (problemDes != null) {
                        // Descriptions over 10 characters are cut, so a 14-character text shows
                        // its first 10 characters followed by "...". A null description leaves the
                        // label unchanged.
                        if (problemDes.length() > 10) {
                            mOtherRightTitle.setText(problemDes.substring(0, 10) + "...");
                        } else {
                            mOtherRightTitle.setText(problemDes);
                        }
                    }
                    // The returned description or pictures alone can enable submitting even with
                    // no box checked.
                    setSubmitBtnState();
                }
                break;
            default:
                break;
        }
    }

}
