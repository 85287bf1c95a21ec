/*
 * Shows recognized text in a read-only EditText with a font size fitted to its width, and from
 * there lets the user open an editor, insert the text into a PPT on a connected PC, or upload it
 * to a network disk as a .txt file. onCreate runs initView, which wires the title bar, the text
 * touch handling and the bottom buttons, and then initData, whose layout callback sets the font
 * size and text and may start an automatic insert. Tapping the text posts a runnable that opens
 * TextEditActivity with the cursor position and font size, and an OK result replaces the shown
 * text. Insert and upload both check the network and non-empty text, disable clicks while running,
 * and report each outcome through publishEvent stamped with mBeginTime. Back shows an exit dialog
 * until an insert or upload has succeeded.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.common.util.StringUtils;
import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.dependency.OcrDependency;
import com.nd.pptshell.ocr.ui.view.UploadView;
import com.nd.pptshell.ocr.utils.KeybordUtil;
import com.nd.pptshell.ocr.utils.NetworkUtil;
import com.nd.pptshell.ocr.utils.ViewUtil;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 识别结果-处理文字
 */
public class TextHandleActivity extends BaseActivity {

    /**
     * Intent key for the text. onActivityResult also reads the edited text back from the returned
     * intent under this same key.
     */
    private static final String EXTRA_TEXT = "text";            // 文字
    /**
     * Only acted on when the extra is present and true. That check runs in initData's layout
     * callback, after the text has been set.
     */
    private static final String EXTRA_AUTO_INSERT = "auto_insert";  //是否自动插入

    private TitleBar mTitleBar;
    private EditText mEtText;
    private View mVShadow;
    private LinearLayout mRlBottomContainer;
    private LinearLayout mRlInsertPpt;
    private LinearLayout mRlUploadNetworkDisk;
    private UploadView mVUpload;

    private Context mContext;
    private Handler mMainHandler;
    private Dialog mExitDialog;//Dialog - 退出
    private Dialog mConnectDialog;//Dialog - 连接
    private String mText;
    /**
     * Start of the latest insert or upload attempt, in whole seconds. Both event callbacks in
     * publishEvent receive it.
     */
    private long mBeginTime;
    /**
     * Pixel size chosen by findBestFontSize. It is passed to the edit screen so both screens can
     * show the same size.
     */
    private float mFontSize;
    /**
     * Set true only in the success callbacks of insert and upload. back() uses it to skip the exit
     * dialog.
     */
    private boolean mIsInsertOrUpload;
    /**
     * Created on the first upload and then reused for later file names.
     */
    private SimpleDateFormat mDateFormat;

    // 点击文字后跳转到编辑页面
    private Runnable mGotoEditRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the cursor again, which the ACTION_UP handler made visible just before posting
            // this runnable.
            mEtText.setCursorVisible(false);
            goToEdit(false);
        }
    };


    /**
     * Without the auto-insert extra, initData's hasExtra check fails and no insert starts. A null
     * text is allowed because findBestFontSize treats it as empty.
     */
    public static void start(Context context, String text) {
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }
        Intent intent = new Intent(context, TextHandleActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        context.startActivity(intent);
    }

    // 带自动插入属性
    public static void start(Context context, String text, boolean isAutoInsert) {
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }
        Intent intent = new Intent(context, TextHandleActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        intent.putExtra(EXTRA_AUTO_INSERT, isAutoInsert);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must come first: initData's layout callback uses mEtText, which initView looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocr_activity_text_handle);
        initView();
        initData();
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mEtText = (EditText) findViewById(R.id.et_text);
        mVShadow = findViewById(R.id.v_shadow);
        mRlBottomContainer = (LinearLayout) findViewById(R.id.rl_bottom_container);
        mRlInsertPpt = (LinearLayout) findViewById(R.id.rl_insert_ppt);
        mRlUploadNetworkDisk = (LinearLayout) findViewById(R.id.rl_upload_network_disk);
        mVUpload = (UploadView) findViewById(R.id.v_upload);

        // 顶部栏
        mTitleBar.setTitle(getString(R.string.ocr_recognize_result));
        mTitleBar.showImageButton(false);
        mTitleBar.showBackButton(true);
        mTitleBar.showSecondaryButton(true);
        mTitleBar.setSecondaryButtonText(getString(R.string.ocr_edit));
        mTitleBar.setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // The edit button passes true, so the editor receives the text with a newline appended and
        // the cursor at its very end.
        mTitleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToEdit(true);
            }
        });

        // 底部按钮
        setTextEditDisable();
        mRlInsertPpt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                insertPpt();
            }
        });
        mRlUploadNetworkDisk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadNetworkDisk();
            }
        });
    }

    private void setTextEditDisable() {
        // 1.设置EditText禁止编辑，点击时跳转到编辑页面
        mEtText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-up action leads to the editor. Down and move events fall through
                // unchanged.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mEtText.setCursorVisible(true);// 显示光标
                    KeybordUtil.closeKeybord(TextHandleActivity.this);// 关闭键盘
                    // mMainHandler only carries mGotoEditRunnable, so clearing it first means
                    // quick repeated taps leave at most one pending editor launch.
                    mMainHandler.removeCallbacksAndMessages(null);
                    mMainHandler.post(mGotoEditRunnable);// 通过Handler延后执行
                }

                // Returning false lets the EditText keep its own touch handling, which places the
                // selection used by goToEdit.
                return false;
            }
        });

        // 2.禁止长按
        mEtText.setLongClickable(false);
    }

    private void initData() {
        mContext = TextHandleActivity.this;
        // getStringExtra gives null when the extra is absent. findBestFontSize handles that
        // through TextUtils.isEmpty.
        mText = getIntent().getStringExtra(EXTRA_TEXT);
        mMainHandler = new Handler(Looper.getMainLooper());

        // 伪拉伸
        ViewUtil.getViewSize(mEtText, new ViewUtil.OnLayoutCallback() {
            @Override
            public void onLayout(int width, int height) {
                // The callback width includes padding. Subtracting both sides leaves the width the
                // text can actually fill.
                int paddingLeft = mEtText.getPaddingLeft();
                int paddingRight = mEtText.getPaddingRight();
                mFontSize = findBestFontSize(mText, width - paddingLeft - paddingRight);
                mEtText.setText(mText);
                mEtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
                mEtText.setCursorVisible(false);

                // 带自动插入属性时自动插入ppt
                if (getIntent().hasExtra(EXTRA_AUTO_INSERT) && getIntent().getBooleanExtra(EXTRA_AUTO_INSERT, false)) {
                    // insertPpt reads the text back from mEtText through getText(), so it has to
                    // run after setText above, which is why it sits inside this callback.
                    insertPpt();
                }
            }
        });
    }

    /**
     * 文字拉伸
     *
     * @param text      文字
     * @param viewWidth view宽度
     * @return 字号(px)
     */
    private float findBestFontSize(String text, int viewWidth) {
        // 伪拉伸，字号限制在 10sp - 18sp 之间
        int minFontSize = ViewUtil.spToPx(mContext, 10);
        // Example at a scale of 2 px per sp: min is 20 and max is 36. The empty-text case then
        // uses the integer mean (20+36)/2 = 28. An odd sum loses its half to integer division.
        int maxFontSize = ViewUtil.spToPx(mContext, 18);
        float fontSize;
        // TextUtils.isEmpty is true for both null and "", so either gives the midpoint size.
        if (TextUtils.isEmpty(text)) {
            // 文字为空，则大小中间值
            fontSize = (minFontSize + maxFontSize) / 2;
        } else {
            // Widths are measured with the paint at the EditText's current size. Text width grows
            // in proportion to font size, so one ratio scales the widest line to fill the view.
            TextPaint paint = mEtText.getPaint();
            // 1.找出对应最长的一行
            String[] lines = text.split("\n");
            float textWidth;//一行宽度
            float maxTextWidth = 0;//最大行宽度
            // Only the widest line counts. Text with one long line and many short ones is sized by
            // the long line alone.
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                textWidth = ViewUtil.getTextWidth(paint, line);
                if (textWidth > maxTextWidth) {
                    maxTextWidth = textWidth;
                }
            }
            // 2.拉伸占满viewWidth宽度
            fontSize = viewWidth * mEtText.getTextSize() / maxTextWidth;
            // 3.大小范围限制
            if (fontSize < minFontSize) {
                fontSize = minFontSize;
            } else if (fontSize > maxFontSize) {
                fontSize = maxFontSize;
            }
        }
        return fontSize;
    }

    /**
     * 插入PPT
     */
    private void insertPpt() {
        // Recorded before any check, so failure events for early returns carry this attempt's
        // start time too.
        mBeginTime = System.currentTimeMillis() / 1000;
        if (!NetworkUtil.isNetConnected(mContext)) {
            String toast = getString(R.string.ocr_not_network_tips);
            showToast(toast);
            publishEvent(OcrDependency.EventTag.INSERT_TEXT_TO_PPT, false, toast);
            return;
        }

        // The trimmed text, so text made only of whitespace counts as empty here.
        String text = getText();
        if (TextUtils.isEmpty(text)) {
            String toast = getString(R.string.ocr_text_cannot_be_empty);
            showToast(getString(R.string.ocr_text_cannot_be_empty));
            publishEvent(OcrDependency.EventTag.INSERT_TEXT_TO_PPT, false, toast);
            return;
        }
        // When no PC is connected, this path shows the connect dialog and returns without
        // publishing an event.
        if (getOcrDependency().isNotConnectPc()) {
            showConnectDialog();
            return;
        }
        if (!getOcrDependency().isSupportInsertTextToPc()) {
            String toast = getString(R.string.ocr_not_support_insert_text);
            showToast(toast);
            publishEvent(OcrDependency.EventTag.INSERT_TEXT_TO_PPT, false, toast);
            return;
        }
        if (getOcrDependency().isPptInPlayMode()) {
            String toast = getString(R.string.ocr_ppt_in_play_mode_tips);
            showToast(toast);
            publishEvent(OcrDependency.EventTag.INSERT_TEXT_TO_PPT, false, toast);
            return;
        }

        // Clicks stay disabled until one of the two callbacks below re-enables them.
        setClickable(false);
        // 插入PPT
        getOcrDependency().insertToPpt(text, new OcrDependency.ActionCallback() {
            @Override
            public void onSuccess() {
                String toast = getString(R.string.ocr_insert_ppt_success);
                // From now on, back() goes to the main activity instead of asking to exit.
                mIsInsertOrUpload = true;
                setClickable(true);
                publishEvent(OcrDependency.EventTag.INSERT_TEXT_TO_PPT, true, toast);
            }

            @Override
            public void onFailure(String message) {
                String toast = getString(R.string.ocr_insert_ppt_failure);
                setClickable(true);
                publishEvent(OcrDependency.EventTag.INSERT_TEXT_TO_PPT, false, toast);
            }
        });
    }

    /**
     * 网盘 - 上传
     */
    private void uploadNetworkDisk() {
        // Same timing rule as in insertPpt: set before the checks so every published outcome
        // carries it.
        mBeginTime = System.currentTimeMillis() / 1000;
        if (!NetworkUtil.isNetConnected(mContext)) {
            String toast = getString(R.string.ocr_not_network_tips);
            showToast(toast);
            publishEvent(OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK, false, toast);
            return;
        }

        final String text = getText();
        if (TextUtils.isEmpty(text)) {
            String toast = getString(R.string.ocr_text_cannot_be_empty);
            showToast(toast);
            publishEvent(OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK, false, toast);
            return;
        }

        setClickable(false);
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        // The file name is a localized label, a hyphen and a 14-digit local timestamp. ".txt" is
        // added after the absolute path is built, and the file lives in the app's external
        // Pictures directory.
        String fileName = String.format("%s-%s", getString(R.string.ocr_sidebar_ocr), mDateFormat.format(new Date()));
        final String path = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName).getAbsolutePath() + ".txt";

        // Every terminal path below (onError, write failure, upload success or failure) stops this
        // animation and restores clicks.
        mVUpload.startUploadAnim();
        // subscribeOn(io) runs the map, and so the file write, on an IO thread.
        // observeOn(mainThread) delivers onNext and onError on the main thread, where views are
        // touched and the upload is started.
        Observable.just(null)
                .map(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        // 生成本地文件
                        return writeFile(path, text);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only if something thrown escapes the map step. writeFile catches
                        // its own exceptions and reports failure as false instead.
                        String toast = getString(R.string.ocr_upload_disk_failure);
                        showToast(toast);
                        mVUpload.stopUploadAnim();
                        setClickable(true);
                        publishEvent(OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK, false, toast);
                    }

                    @Override
                    public void onNext(Boolean isSuccess) {
                        // A false value means writeFile hit empty content or an exception, and
                        // then no upload is attempted.
                        if (isSuccess) {
                            // 上传到网盘
                            getOcrDependency().uploadToNetworkDisk(path, new OcrDependency.ActionCallback() {
                                @Override
                                public void onSuccess() {
                                    String toast = getString(R.string.ocr_upload_disk_success);
                                    showToast(getString(R.string.ocr_upload_disk_success));
                                    mVUpload.stopUploadAnim();
                                    mIsInsertOrUpload = true;
                                    setClickable(true);
                                    publishEvent(OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK, true, toast);
                                }

                                @Override
                                public void onFailure(String message) {
                                    String toast = getString(R.string.ocr_upload_disk_failure);
                                    showToast(toast);
                                    mVUpload.stopUploadAnim();
                                    setClickable(true);
                                    publishEvent(OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK, false, toast);
                                }
                            });
                        } else {
                            String toast = getString(R.string.ocr_upload_disk_failure);
                            showToast(toast);
                            mVUpload.stopUploadAnim();
                            setClickable(true);
                            publishEvent(OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK, false, toast);
                        }
                    }
                });
    }

    /**
     * 生成本地文件
     *
     * @param filePath 文件位置
     * @param content  内容
     * @return 是否生成成功
     */
    private boolean writeFile(String filePath, String content) {
        // Empty content returns false before any file or directory is created.
        if (StringUtils.isEmpty(content)) {
            return false;
        }

        OutputStream os = null;
        PrintWriter pw = null;
        try {
            FileUtils.makeDirs(filePath);
            // 打开输出流
            os = new FileOutputStream(filePath);
            // 写入UTF-8 BOM
            os.write(239);
            // Together with 239 above, these three raw bytes form the UTF-8 byte order mark named
            // in the comment. They go straight to os before the writer wraps it, so they come
            // first in the file, ahead of the content.
            os.write(187);
            os.write(191);
            // The writer wraps the same stream and encodes the content as UTF-8 after the mark.
            pw = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
            pw.print(content);
            pw.flush();
        } catch (Exception e) {
            // Any exception from creating directories, opening the file or encoding gives false.
            // The finally block still closes whatever was opened.
            return false;
        } finally {
            // pw is closed first because it holds buffered characters on top of os. os is then
            // closed on its own in case pw was never created.
            if (pw != null) {
                try {
                    pw.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 展示Dialog - 退出
     */
    private void showExitDialog() {
        // Built once and cached in mExitDialog. Later back presses reuse the same dialog.
        if (mExitDialog == null) {
            mExitDialog = new DialogBuilder(TextHandleActivity.this)
                    .setButtonOrientation(LinearLayout.HORIZONTAL)
                    .setTitle(getString(R.string.dlg_hint))
                    .setContent(getString(R.string.ocr_not_insert_ppt_tips))
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.ocr_dlg_exit);
                        }

                        @Override
                        public boolean isDefault() {
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            // Exit finishes this activity directly, without the main-menu
                            // navigation that back() uses after a success.
                            dialog.dismiss();
                            finish();
                        }
                    })
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.ocr_dlg_not_exit);
                        }

                        @Override
                        public boolean isDefault() {
                            return true;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .build();
        }
        // Not cancelable, so the user has to choose one of the two buttons.
        mExitDialog.setCancelable(false);
        mExitDialog.show();
    }

    /**
     * 展示Dialog-连接
     */
    private void showConnectDialog() {
        if (mConnectDialog == null) {
            mConnectDialog = new DialogBuilder(TextHandleActivity.this)
                    .setButtonOrientation(LinearLayout.HORIZONTAL)
                    .setContent(getString(R.string.ocr_not_connect_ppt_tips))
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.ocr_dlg_not_connect);
                        }

                        @Override
                        public boolean isDefault() {
                            return false;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .addButton(new IButton() {
                        @Override
                        public String getLabel() {
                            return getString(R.string.ocr_dlg_scan_connect);
                        }

                        @Override
                        public boolean isDefault() {
                            return true;
                        }

                        @Override
                        public void onClick(Dialog dialog) {
                            // Hands over the current trimmed text together with the connect
                            // request, then closes the dialog.
                            getOcrDependency().connectThenBack(mContext, getText());
                            dialog.dismiss();
                        }
                    })
                    .build();
        }
        mConnectDialog.setCancelable(false);
        mConnectDialog.show();
    }

    /**
     * 前往编辑页面
     *
     * @param isCursorAtNewLine 光标是否在末尾新起的一行
     */
    private void goToEdit(boolean isCursorAtNewLine) {
        String text;
        // Example: text "abc" from the edit button becomes "abc\n", with the cursor at 4, on the
        // empty new line. A tap instead keeps "abc" and the tapped selection start.
        if (isCursorAtNewLine) {
            text = getText() + "\n";
        } else {
            text = getText();
        }
        TextEditActivity.start(TextHandleActivity.this, text, isCursorAtNewLine ? text.length() : mEtText.getSelectionStart(), mFontSize);
    }

    private String getText() {
        // Trimmed, so leading and trailing spaces and newlines are dropped from every insert,
        // upload, edit and connect request.
        return mEtText.getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result replaces the text, and mFontSize is not recomputed for it. Any other
        // result code leaves the shown text unchanged.
        if (resultCode == RESULT_OK) {
            mEtText.setText(data.getStringExtra(EXTRA_TEXT));
        }
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Before any successful insert or upload, back asks for confirmation. Afterwards it goes
        // straight to the main activity's menu.
        if (!mIsInsertOrUpload) {
            showExitDialog();
        } else {
            getOcrDependency().gotoMainActivityAndOpenMenu(mContext);
        }
    }

    /**
     * Status code 1 means success and 2 means failure. Tags other than the two checked here
     * publish nothing.
     */
    private void publishEvent(OcrDependency.EventTag eventTag, boolean isSuccess, String toast) {
        if (eventTag == OcrDependency.EventTag.INSERT_TEXT_TO_PPT) {
            getOcrDependency().onInsertTextToPPT(isSuccess ? 1 : 2, toast, mBeginTime);
        } else if (eventTag == OcrDependency.EventTag.UPLOAD_TEXT_TO_NET_DISK) {
            getOcrDependency().onUploadTextToNetDisk(isSuccess ? 1 : 2, toast, mBeginTime);
        }
    }
}
