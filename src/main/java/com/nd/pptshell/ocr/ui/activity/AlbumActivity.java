/*
 * Shows a single-select picture album held in the AlbumFragment declared in the layout, and sends
 * the user either on to image editing or back to the camera. The fragment reports taps through
 * OnActionCallback. Tapping a picture opens ImageEditActivity with that picture's path and closes
 * the album. The title bar's cancel button and the back key both close the album and reopen
 * CameraActivity. Permission results for the storage request reach the activity and are forwarded
 * to the fragment.
 */
package com.nd.pptshell.ocr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.nd.pptshell.ocr.R;
import com.nd.pptshell.ocr.model.Media;
import com.nd.pptshell.ocr.ui.fragment.AlbumFragment;
import com.nd.pptshell.titlebar.TitleBar;

/**
 * 相册浏览界面
 */
public class AlbumActivity extends BaseActivity implements AlbumFragment.OnActionCallback {

    private TitleBar mTitleBar;

    private AlbumFragment mAlbumFragment;

    /**
     * Throws IllegalArgumentException for a null context, so the caller fails here and not later
     * inside startActivity.
     */
    public static void start(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must be not null.");
        }

        context.startActivity(new Intent(context, AlbumActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ocr_activity_album);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only the read-storage request code is forwarded to the fragment, and other codes are
     * ignored; an empty result array shows a permission error toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults != null && grantResults.length > 0) {
            switch (requestCode) {
                case AlbumFragment.REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION:
                    mAlbumFragment.dealRequestPermissionsResult(requestCode, permissions, grantResults);
                    break;

                default:
                    break;
            }
        } else {
            showToast(getString(R.string.permission_exception_occurred));
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        // The fragment comes from the layout, so this lookup only works after setContentView,
        // which is why onCreate calls initView after it.
        mAlbumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentById(R.id.album_fragment);

        // Single selection with no take-picture entry, which is why onTakePictureClick below does
        // nothing.
        mAlbumFragment.setIsCanMultiSelect(false);
        mAlbumFragment.setIsShowTakePictureButton(false);

        mTitleBar.setTitle(getString(R.string.ocr_all_pictures));
        mTitleBar.showLeftButton(false);
        mTitleBar.showImageButton(false);
        mTitleBar.showSecondaryButton(true);
        mTitleBar.setSecondaryButtonText(getString(R.string.ocr_cancel));
        mTitleBar.getSecondaryButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CameraActivity finishes itself when it opens the album, so cancel has to start a
                // new camera screen rather than just return to it.
                finish();
                CameraActivity.start(mContext);
            }
        });
    }

    @Override
    public void onTakePictureClick() {

    }

    @Override
    public void onPictureClick(int position, Media media) {
        ImageEditActivity.start(this, media.getPath());
        finish();
    }

    @Override
    protected boolean isStatusBarTranslucent() {
        // Opts out of the translucent status bar that BaseActivity applies by default.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the cancel button's listener, so both paths lead back to the
        // camera instead of simply closing.
        mTitleBar.getSecondaryButton().performClick();
    }
}
