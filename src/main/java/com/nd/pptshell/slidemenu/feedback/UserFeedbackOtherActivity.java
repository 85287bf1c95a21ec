/*
 * Collects a free-text problem description and up to eight images, taken with the camera or picked
 * from the gallery, and hands them back to the calling screen as an activity result. Two parallel
 * lists hold the image paths: thumbnails drive the eight slots laid out in two rows of four, and
 * originals feed the full-screen preview. Slot n always shows list index n-1, so every add and
 * delete changes both lists at the same index and then refreshes the affected slots. The initial
 * state comes from the launching intent, or from the saved instance state after recreation. The
 * complete button returns the text and both lists under the same keys.
 */
package com.nd.pptshell.slidemenu.feedback;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedDrawable;
import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.DensityUtil;
import com.nd.pptshell.titlebar.TitleBar;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.ImageUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.ToastHelper;
import com.nd.pptshell.widget.DeletebleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 用户反馈
 */
public class UserFeedbackOtherActivity extends BaseActivity implements View.OnClickListener
        , PermissionUtils.OnPermissionRequestCallBack {
    private static final String Tag = "UserFeedbackActivity";

    /**
     * Thumbnail paths produced by ImageUtils.getSmallImage; element i is shown in slot i+1. It
     * must keep the same length and order as bigImagePathList, because deleteImage removes the
     * same index from both and the preview dialog reads the original by slot position.
     */
    private ArrayList<String> smallImagePathList = new ArrayList<String>(8);// 截小后的图片
    /**
     * Original image paths, index-aligned with smallImagePathList; only the full-screen preview
     * loads these.
     */
    private ArrayList<String> bigImagePathList = new ArrayList<String>(8);// 选择的原始图片

    private Button btn_complete;
    private TextView tvPicHeader;
    private EditText et_problem;
    /**
     * The preview dialog currently shown, if any; hideDialog dismisses and clears it before a new
     * one is built.
     */
    private Dialog mDialog;

    private final int REQUEST_CODE_CAMERA_PERMISSIONS = 123;
    private final int REQUEST_CODE_WRITE_SD_PERMISSIONS = 124;

    /**
     * File path handed to the camera app as EXTRA_OUTPUT. The camera result is read from this
     * field rather than from the returned intent, so it is saved in onSaveInstanceState to survive
     * recreation while the camera is open.
     */
    private String cameraPicturePath;

    /**
     * Kept equal to the EditText content by mTextWatcher; setCompleteBtnState reads it to decide
     * whether the button is enabled.
     */
    private String problemDes;

    /**
     * A single worker thread, so thumbnail decodes run off the UI thread one at a time in
     * submission order; it is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the intent extras, so text typed, images added or
        // removed, and a pending camera path all survive recreation. The intent only supplies the
        // starting values.
        if (savedInstanceState != null) {// 从保存的状态恢复
            problemDes = savedInstanceState.getString("problem");
            // The null check is needed because addAll throws on a null collection when the key is
            // absent.
            if (savedInstanceState.getStringArrayList("small_pictures") != null) {
                smallImagePathList.addAll(savedInstanceState.getStringArrayList("small_pictures"));
            }
            if (savedInstanceState.getStringArrayList("big_pictures") != null) {
                bigImagePathList.addAll(savedInstanceState.getStringArrayList("big_pictures"));
            }
            cameraPicturePath = savedInstanceState.getString("cameraPicturePath");
        } else {
            problemDes = getIntent().getStringExtra("problem");
            if (getIntent().getStringArrayListExtra("small_pictures") != null) {
                smallImagePathList.addAll(getIntent().getStringArrayListExtra("small_pictures"));
            }
            if (getIntent().getStringArrayListExtra("big_pictures") != null) {
                bigImagePathList.addAll(getIntent().getStringArrayListExtra("big_pictures"));
            }
        }

        // initUI must run first, because setCompleteBtnState uses btn_complete and tvPicHeader,
        // which are only looked up there.
        initUI();
        setCompleteBtnState();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Reads the live EditText text; it is restored into problemDes on recreation.
        outState.putString("problem", et_problem.getText().toString());
        outState.putStringArrayList("small_pictures", smallImagePathList);
        outState.putStringArrayList("big_pictures", bigImagePathList);
        // May be null when no photo was requested; the null is restored as is.
        outState.putString("cameraPicturePath", cameraPicturePath);

        super.onSaveInstanceState(outState);
    }

    /**
     * Inflates the layout and wires the listeners, then rebuilds the thumbnail slots from
     * smallImagePathList, because restored or passed-in lists may already hold images.
     */
    private void initUI() {
        setContentView(R.layout.activity_user_feedback_other);

        TitleBar titleBar = (TitleBar) findViewById(R.id.titleBar);
        titleBar.showRightButton(false);
        titleBar.showBackground(true);
        titleBar.showInlineStatusBar(true);
        titleBar.setLeftButtonDrawable(R.drawable.img_back);// 设置left的按钮

        titleBar.setTitle(getString(R.string.feedback_new_tv_other));

        titleBar.setOnTitleBarClickListener(new TitleBar.OnTitleBarClickListener()
        {
            @Override
            public void onLeftClick() {
                try {
                    // Hides the soft keyboard for this window before finishing; any exception is
                    // only printed, so finish still runs.
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });

        this.tvPicHeader = (TextView) this.findViewById(R.id.tv_pic_header);

        this.et_problem = (EditText) findViewById(R.id.et_problem);
        CommonUtils.setCursorDrawable(et_problem, R.drawable.pptshell_edit_cursor_drawable);// 设置光标的样式
        // The watcher is attached only after the initial text is set, so filling the field does
        // not fire it; onCreate calls setCompleteBtnState itself afterwards.
        this.et_problem.setText(this.problemDes);
        this.et_problem.addTextChangedListener(mTextWatcher);

        this.btn_complete = (Button) findViewById(R.id.btn_complete);
        this.btn_complete.setOnClickListener(this);
        image_view_container_2 = (LinearLayout) findViewById(R.id.image_view_container_2);
        this.iv_add_image_1 = (ImageView) findViewById(R.id.iv_add_image_1);
        this.iv_add_image_2 = (ImageView) findViewById(R.id.iv_add_image_2);// 第二排的添加图片按钮
        this.iv_add_image_1.setOnClickListener(this);
        this.iv_add_image_2.setOnClickListener(this);

        this.imageView1 = (DeletebleImageView) findViewById(R.id.imageView1);
        this.imageView2 = (DeletebleImageView) findViewById(R.id.imageView2);
        this.imageView3 = (DeletebleImageView) findViewById(R.id.imageView3);
        this.imageView4 = (DeletebleImageView) findViewById(R.id.imageView4);
        this.imageView5 = (DeletebleImageView) findViewById(R.id.imageView5);
        this.imageView6 = (DeletebleImageView) findViewById(R.id.imageView6);
        this.imageView7 = (DeletebleImageView) findViewById(R.id.imageView7);
        this.imageView8 = (DeletebleImageView) findViewById(R.id.imageView8);
        this.imageView1.setOnClickDeleteListener(onDeleteListener);
        this.imageView2.setOnClickDeleteListener(onDeleteListener);
        this.imageView3.setOnClickDeleteListener(onDeleteListener);
        this.imageView4.setOnClickDeleteListener(onDeleteListener);
        this.imageView5.setOnClickDeleteListener(onDeleteListener);
        this.imageView6.setOnClickDeleteListener(onDeleteListener);
        this.imageView7.setOnClickDeleteListener(onDeleteListener);
        this.imageView8.setOnClickDeleteListener(onDeleteListener);

        // 根据小图而清理图像布局
        int listSize = smallImagePathList.size();
        // Example: with 5 images the second row becomes visible, the first-row add button is
        // hidden and the second-row add button shows. With 8 images both add buttons are hidden.
        // Below 4 the layout stays as inflated.
        if (listSize >= 4) {
            this.image_view_container_2.setVisibility(View.VISIBLE);
            this.iv_add_image_1.setVisibility(View.GONE);
            if (listSize >= 8) {
                this.iv_add_image_2.setVisibility(View.GONE);
            } else {
                this.iv_add_image_2.setVisibility(View.VISIBLE);
            }
        }
        // Slots are 1-based; setImage(n) reads list index n-1, so this fills slots 1 through
        // listSize.
        for (int nIndex = 1; nIndex <= listSize; nIndex++) {
            setImage(nIndex);
        }

    }

    /**
     * Dismisses the preview only if it is still showing, and always drops the reference.
     */
    private void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only afterTextChanged does any work; it keeps problemDes current and re-evaluates
            // the button on every edit.
            problemDes = s.toString();
            setCompleteBtnState();
        }
    };

    private View.OnClickListener onDeleteListener = new View.OnClickListener()
    {
        public void onClick(View v) {
            // clickResponseHelper.onClick() gates this handler; when it returns false the click is
            // ignored.
            if (clickResponseHelper.onClick()) {
                Log.i(Tag, v.toString());

                int viewId = v.getId();
                if (viewId == R.id.view_delete) {
                    // 点击删除
                    handleImage((View)v.getParent().getParent(), true);
                } else if (viewId == R.id.imageView) {
                    // 点击图片
                    handleImage((View)v.getParent().getParent(), false);
                }
            }
        }
    };

    /**
     * Message what 0 shows the success toast and closes the screen; what 1 shows the failure toast
     * and stays; any other value is ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    ToastHelper.showLongToast(mContext, getString(R.string.toast_feedback_success));
                    finish();
                    break;
                case 1:
                    ToastHelper.showLongToast(mContext, getString(R.string.toast_feedback_fail));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps the slot view's id to its 1-based position. An id outside the eight leaves the position
     * at 0. It then either deletes that image or previews its original.
     */
    private void handleImage(View view, boolean isDelete) {
        int positon = 0;
        int i = view.getId();
        if (i == R.id.imageView1) {
            positon = 1;
        } else if (i == R.id.imageView2) {
            positon = 2;
        } else if (i == R.id.imageView3) {
            positon = 3;
        } else if (i == R.id.imageView4) {
            positon = 4;
        } else if (i == R.id.imageView5) {
            positon = 5;
        } else if (i == R.id.imageView6) {
            positon = 6;
        } else if (i == R.id.imageView7) {
            positon = 7;
        } else if (i == R.id.imageView8) {
            positon = 8;
        }
        if (isDelete) {
            deleteImage(positon);
        } else {
            showDisplayImageDialog(positon);
        }

        // Refreshes the enabled state and the n/8 counter, since a delete changes the image count.
        setCompleteBtnState();
    }

    /**
     * The button is enabled, with a green shadow, when there is at least one image or non-empty
     * text; otherwise it is disabled with no shadow. The header reads the label, three spaces,
     * then the count out of 8, for example "(3/8)" with three images.
     */
    private void setCompleteBtnState() {
        if (this.smallImagePathList.size() > 0 || (problemDes != null && problemDes.length() > 0)) {
            btn_complete.setEnabled(true);
            btn_complete.setShadowLayer(6, 0, 2, Color.parseColor("#5cb101"));
        } else {
            btn_complete.setEnabled(false);
            btn_complete.setShadowLayer(0, 0, 0, Color.WHITE);
        }

        StringBuilder sb = new StringBuilder(getString(R.string.feedback_new_pic));
        sb.append("   ");
        sb.append("(").append(this.smallImagePathList.size());
        sb.append("/8)");
        this.tvPicHeader.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        // Clicks pass through the same clickResponseHelper gate as the delete listener.
        if (clickResponseHelper.onClick()) {
            int i = v.getId();
            if (i == R.id.btn_complete) {
                Intent intent = new Intent();
                // Returns the current text and both path lists with RESULT_OK, under the same keys
                // onCreate reads from the intent.
                intent.putExtra("problem", et_problem.getText().toString());
                intent.putStringArrayListExtra("small_pictures", smallImagePathList);
                intent.putStringArrayListExtra("big_pictures", bigImagePathList);
                setResult(RESULT_OK, intent);
                finish();
            } else if (i == R.id.iv_add_image_1 || i == R.id.iv_add_image_2) {
                showAddImageDialog();
            }
        }
    }

    /**
     * Shows a bottom sheet with vertical "take photo" and "select from album" buttons plus cancel.
     * Each button checks its permission first, or requests it with code 263 or 264;
     * onPermissionsGranted maps those codes back to the same actions.
     */
    private void showAddImageDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setContent(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_take_photo);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                // Closes the sheet before starting the camera or the permission prompt.
                dialog.dismiss();

                if (PermissionUtils.hasPermission(UserFeedbackOtherActivity.this, Manifest.permission.CAMERA)) {
                    getImageFromCamera();
                } else {
                    PermissionUtils.requestPermissions(UserFeedbackOtherActivity.this,
                            getString(R.string.dlg_tv_photograph_permission), 263,
                            new String[]{Manifest.permission.CAMERA});
                }

            }
        });
        builder.showCancelButtonSection(this.getString(R.string.dlg_cancel));
        builder.showAtBottom(true);
        builder.setButtonOrientation(LinearLayout.VERTICAL);
        builder.addButton(new IButton() {

            @Override
            public String getLabel() {
                return getString(R.string.dlg_select_from_album);
            }

            @Override
            public boolean isDefault() {
                return true;
            }

            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();

                // Gallery access is gated on WRITE_EXTERNAL_STORAGE; without it, request code 264
                // is used.
                if (PermissionUtils.hasPermission(UserFeedbackOtherActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    getImageFromAlbum();
                } else {
                    PermissionUtils.requestPermissions(UserFeedbackOtherActivity.this,
                            getString(R.string.dlg_tv_sd_permission), 264,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });

        builder.show();

    }

    /**
     * Request code that onActivityResult matches to tell a camera result from a gallery result.
     */
    private static final int TAKE_IMAGE_FROM_CAMERA = 200;

    /**
     * 拍照获取
     */
    private void getImageFromCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name carries the current time in milliseconds, so each capture gets its own file.
        String fileName = "problem_" + System.currentTimeMillis() + ".jpg";
        File file = new File(FilePathUtils.TAKE_PHOTO_PATH, fileName);
        File parentFile = file.getParentFile();
        // A failed mkdirs is only logged; the camera intent is still launched.
        if (!parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            if (!mkdirs) {
                Log.e(Tag, "getImageFromCamera() mkdirs fail.");
            }
        }

        Uri uri = Uri.fromFile(file);
        // Stored before launching, because onActivityResult takes the photo location from this
        // field, not from the result intent.
        this.cameraPicturePath = uri.getPath();
        Log.i(Tag, "getImageFromCamera--->curImagePath=" + this.cameraPicturePath);
        // 指定存储路径，这样就可以保存原图了
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intentFromCapture, TAKE_IMAGE_FROM_CAMERA);

    }

    private static final int REQUEST_CODE_OPEN_ALBUM = 199;

    /**
     * 相册获取图片
     */
    private void getImageFromAlbum() {
        Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
        intentFromGallery.setType("image/*"); // 设置文件类型
        try {
            startActivityForResult(intentFromGallery, REQUEST_CODE_OPEN_ALBUM);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showShortToast(this, R.string.toast_get_image_from_album_fail);
            Log.e(Tag, "无法跳转到系统相册", e);
        }
    }

    /**
     * @param requestCode 200:拍照, 199:相册
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(Tag, "onActivityResult--->requestCode=" + requestCode + "; resultCode=" + resultCode);

        // Only successful results add an image, but the button state below is refreshed in every
        // case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_ALBUM:
                    // The gallery returns the chosen image as a Uri in the result intent's data.
                    addImage(data.getData());
                    break;
                case TAKE_IMAGE_FROM_CAMERA:
                    Log.i(Tag, "getImageFromCamera--->curImagePath=" + this.cameraPicturePath);
                    // Appends the camera file as the original and its generated thumbnail at the
                    // same index, then lays out the newest slot.
                    if (this.cameraPicturePath != null) {
                        this.bigImagePathList.add(cameraPicturePath);
                        String smallImage = ImageUtils.getSmallImage(cameraPicturePath);// 取得小图的路径
                        this.smallImagePathList.add(smallImage);
                        addImage();
                    }
                    break;
            }
        }

        setCompleteBtnState();
    }

    /**
     * 进行加图操作（生成小图，设置布局）
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void addImage(Uri uri) {
        // A null Uri is ignored; otherwise the Uri is resolved to a file path by one of three
        // routes before the image is added.
        if (uri == null) {
            return;
        }

        String fpath = null;
        String scheme = uri.getScheme();
        Log.i(Tag, "uri=" + uri.toString());
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        // For a media documents-provider Uri, the document id has the form "type:number", for
        // example "image:42". The part after the colon, "42", is looked up by _ID in the external
        // images table to get its DATA path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(mContext, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            String docId = DocumentsContract.getDocumentId(uri);
            String id = docId.substring(docId.indexOf(':') + 1);// 取文档 ID 冒号后的部分
            Log.i(Tag, "id=" + id);
            cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    filePathColumn,
                    MediaStore.Images.Media._ID + "=?",
                    new String[]{id}, null);
        } else {
            getContentResolver();
            if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                fpath = uri.getPath();
            } else {
                // Any other Uri is queried directly for its DATA column. A query exception shows
                // the error toast and leaves fpath null.
                try {
                    cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA},
                            null, null, null);
                } catch (Exception e) {
                    ToastHelper.showShortToast(this, R.string.toast_feedback_photo_err);
                    e.printStackTrace();
                }
            }
        }

        // Only the first row is read; the cursor is closed whether or not a row was found.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                fpath = cursor.getString(0);
            }
            cursor.close();
        }
        // When no path could be resolved, a toast is shown and both lists are left unchanged.
        if (TextUtils.isEmpty(fpath)) {
            ToastHelper.showShortToast(this, R.string.toast_feedback_photo_err);
            return;
        }

        Log.i(Tag, "fpath=" + fpath);
        // The original is appended before its thumbnail so that both lists grow at the same index.
        this.bigImagePathList.add(fpath);
        String smallImage = ImageUtils.getSmallImage(fpath);// 取得小图的路径
        fpath = smallImage;

        Log.i(Tag, "getSmallImage fpath=" + fpath);
        this.smallImagePathList.add(fpath);
        addImage();
    }

    /**
     * 设置图片展示的布局
     */
    private void addImage() {
        // Shows only the newest image, at list index size-1, in slot "size". Reaching 4 switches
        // the add button to the second row; reaching 8 hides that button. A size above 8 matches
        // no case, so image stays null and a toast shows the count.
        int size = this.smallImagePathList.size();
        Log.i(Tag, "addImage--->size=" + size);
        if (size == 0) {
            return;
        }

        DeletebleImageView image = null;
        String fpath = null;

        switch (size) {
            case 1:
                fpath = this.smallImagePathList.get(0);
                image = imageView1;
                break;
            case 2:
                fpath = this.smallImagePathList.get(1);
                image = imageView2;
                break;
            case 3:
                fpath = this.smallImagePathList.get(2);
                image = imageView3;
                break;
            case 4:
                fpath = this.smallImagePathList.get(3);
                image = imageView4;
                this.iv_add_image_1.setVisibility(View.GONE);
                this.image_view_container_2.setVisibility(View.VISIBLE);
                this.iv_add_image_2.setVisibility(View.VISIBLE);
                break;
            case 5:
                fpath = this.smallImagePathList.get(4);
                image = imageView5;
                break;
            case 6:
                fpath = this.smallImagePathList.get(5);
                image = imageView6;
                break;
            case 7:
                fpath = this.smallImagePathList.get(6);
                image = imageView7;
                break;
            case 8:
                this.iv_add_image_2.setVisibility(View.GONE);
                fpath = this.smallImagePathList.get(7);
                image = imageView8;
                break;
        }
        if (image == null) {
            ToastHelper.showShortToast(mContext, getString(R.string.toast_add_pic_fail) + size);
        } else {
            image.setVisibility(View.VISIBLE);
            setImage(fpath, image.getImageView());
        }

    }

    private ImageView iv_add_image_1;
    private LinearLayout image_view_container_2;
    private ImageView iv_add_image_2;

    private DeletebleImageView imageView1;
    private DeletebleImageView imageView2;
    private DeletebleImageView imageView3;
    private DeletebleImageView imageView4;
    private DeletebleImageView imageView5;
    private DeletebleImageView imageView6;
    private DeletebleImageView imageView7;
    private DeletebleImageView imageView8;

    /**
     * Removes index position-1 from both lists, then redraws. Example: with 5 images, deleting
     * slot 2 leaves 4. Since 2 is not 4+1, the loop redraws slots 2–4 with the shifted paths and
     * hides slots 5–8. Deleting slot 5 of 5 instead hides only slot 5.
     */
    private void deleteImage(int position) {
        Log.i(Tag, "deleteImage--->position=" + position);

        // 1、删除图像列表
        this.smallImagePathList.remove(position - 1);
        this.bigImagePathList.remove(position - 1);

        // 2、重新定位图像大小
        int size = this.smallImagePathList.size();
        if (position == (size + 1)) {
            // 删除最后一张
            hideImageView(position);
        } else {
            for (int nIndex = position; nIndex <= 8; nIndex++) {
                if (nIndex > size) {
                    hideImageView(nIndex);
                } else {
                    setImage(nIndex);
                }
            }
        }

        // 3、第二排显示还是隐藏 add图像
        if (this.smallImagePathList.size() < 4) {
            if (iv_add_image_2.isShown()) {
                this.image_view_container_2.setVisibility(View.GONE);
                this.iv_add_image_1.setVisibility(View.VISIBLE);
            }

        } else {
            this.iv_add_image_2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置图片
     */
    private void setImage(int position) {
        // Callers pass 1..size; smallImagePathList.get throws for a position past the list end.
        DeletebleImageView image = null;
        switch (position) {
            case 1:
                image = imageView1;
                break;
            case 2:
                image = imageView2;
                break;
            case 3:
                image = imageView3;
                break;
            case 4:
                image = imageView4;
                break;
            case 5:
                image = imageView5;
                break;
            case 6:
                image = imageView6;
                break;
            case 7:
                image = imageView7;
                break;
            case 8:
                image = imageView8;
                break;
        }

        String fpath = this.smallImagePathList.get(position - 1);
        if (image != null) {
            // Re-shows a slot that an earlier delete had hidden.
            if (!image.isShown()) {
                image.setVisibility(View.VISIBLE);
            }
            setImage(fpath, image.getImageView());
        }
    }

    /**
     * 隐藏对应的图片
     */
    private void hideImageView(int position) {
        // Only hides the slot; the old drawable stays until setImage overwrites it.
        switch (position) {
            case 1:
                imageView1.setVisibility(View.GONE);
                break;
            case 2:
                imageView2.setVisibility(View.GONE);
                break;
            case 3:
                imageView3.setVisibility(View.GONE);
                break;
            case 4:
                imageView4.setVisibility(View.GONE);
                break;
            case 5:
                imageView5.setVisibility(View.GONE);
                break;
            case 6:
                imageView6.setVisibility(View.GONE);
                break;
            case 7:
                imageView7.setVisibility(View.GONE);
                break;
            case 8:
                imageView8.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Opens a full-screen dialog that loads the original image with Glide; tapping the close
     * button or the image cancels it. An out-of-range position is caught and logged, and no dialog
     * is shown.
     */
    private void showDisplayImageDialog(int position) {
        Log.i(Tag, "showDisplayImageDialog----->position=" + position);
        // Clears any earlier preview so only one dialog is held in mDialog.
        hideDialog();
        try {
            mDialog = new Dialog(this.mContext, R.style.BlackDialog);
            mDialog.setContentView(R.layout.feedback_dialog_display_image);
            mDialog.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });
            final ImageView image = (ImageView) mDialog.findViewById(R.id.image);
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mDialog.cancel();
                }
            });

            // Uses the original path, not the thumbnail, at index position-1.
            Glide.with(this.mContext).load(new File(this.bigImagePathList.get(position - 1))).into(image);

            // Set after setContentView and before show so the dialog window fills the screen.
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mDialog.show();
        } catch (IndexOutOfBoundsException e) {
            Log.e(Tag, "", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 对运行时权限进行处理
        if (grantResults != null && grantResults.length > 0) {
            // Passes this activity as the callback, whose onPermissionsGranted and
            // onPermissionsDenied handle codes 263 and 264.
            PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);
        } else {
            ToastHelper.showShortToast(this, getString(R.string.permission_exception_occurred));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Resumes the action that requested the permission: 263 starts the camera, 264 opens the
        // gallery.
        switch (requestCode) {
            case 263:
                getImageFromCamera();
                break;
            case 264:
                getImageFromAlbum();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        switch (requestCode) {
            case 263:
                ToastHelper.showShortToast(this, R.string.toast_no_photo_permission);
                break;
            case 264:
                android.util.Log.i("Tag@@@@@", "onPermissionsGranted: REQUEST_CODE_WRITE_SD_PERMISSIONS");
                ToastHelper.showShortToast(this, R.string.toast_no_read_photo_permission);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // shutdownNow discards queued decodes; one already running may still finish and post its
        // drawable.
        executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Decodes the file into a full bitmap on the executor thread and wraps it in a RoundedDrawable
     * with 10dp corners and FIT_XY scaling. The drawable is then set on the UI thread, because
     * views may only be touched there.
     */
    private void setImage(final String path, final ImageView imageView) {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(path);
                // Converts 10dp into pixels for the current screen density.
                final int radius = DensityUtil.dip2px(mContext, 10.0F);
                final RoundedDrawable roundedDrawable = new RoundedDrawable(bitmap);
                roundedDrawable.setCornerRadius(radius);
                roundedDrawable.setScaleType(ImageView.ScaleType.FIT_XY);
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        imageView.setImageDrawable(roundedDrawable);
                    }
                });

            }
        });
    }
}
