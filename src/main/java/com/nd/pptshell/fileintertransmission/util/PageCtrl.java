/*
 * Starts the screens the file transfer feature opens: its own record list and preview activities,
 * plus system viewers, share choosers and the camera. Each method builds an Intent, grants URI
 * permissions where the target reads or writes a file, then starts it. Most methods catch start
 * failures and only print the stack trace, so the caller gets no signal when no app handles the
 * intent. Local paths become URIs through FileUtils.getUriForPath, except in the preview, which
 * uses a file URI.
 */
package com.nd.pptshell.fileintertransmission.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.nd.pptshell.R;
import com.nd.pptshell.bean.StatisticaInfo;
import com.nd.pptshell.fileintertransmission.common.Constant;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferPreviewActivity;
import com.nd.pptshell.fragment.HostFragmentMenu.MenuOrder;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.PPTFileUtil;
import com.nd.pptshell.util.StatisticalUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;

public class PageCtrl {

    public PageCtrl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Records a statistics event, then opens the transfer list with the shared paths under
     * "share_file_path" and read and write URI grants.
     */
    public static void startFileRecordListActivity(Context context, ArrayList<String> paths) {
        //记录统计数据
        StatisticalUtil.getInstance().add(new StatisticaInfo(MenuOrder.MENU_TRANSFER_FILE_NEW.getValue()));

        Intent mIntent = new Intent(context, FileTransferListActivity.class);
        mIntent.putStringArrayListExtra("share_file_path", paths);
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void startSystemVideoActivity(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = "video/*";
        Uri uri = null;
        uri = FileUtils.getUriForPath(filePath);
        intent.setDataAndType(uri, type);
        // Extra asking the player to open in landscape.
        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a system audio player for the file. If no app handles audio, it falls back to
     * startSystemVideoActivity with the same path.
     */
    public static void startSystemAudioActivity(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileUtils.getUriForPath(filePath);

        if (Build.VERSION.SDK_INT > 24) {
            // setFlags replaces any flags already set; addFlags below adds the read grant again on
            // every version.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(uri, "audio/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PageCtrl.startSystemVideoActivity(context, filePath);
        }
    }

    /**
     * Does nothing for a null or empty path. Shows a "no supporting software" toast when the
     * preview cannot be started.
     */
    public static void startDocPreviewActivity(Context context, int fileType, String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            // 设置Intent
            Intent intent = getPptFileIntentLocal(context, fileType, filePath);
            intent.putExtra("ON_UPLOAD_FILENAME", FileUtils.getFileName(filePath));
            if (intent == null) {
                ToastHelper.showShortToast(context, context.getResources().getString(R.string.toast_no_install_support_software));
            } else {
                try {
                    context.startActivity(intent);
                } catch (Exception er) {
                    er.printStackTrace();
                    ToastHelper.showShortToast(context, context.getResources().getString(R.string.toast_no_install_support_software));
                }
            }
        }
    }

    /**
     * Builds the intent for the in-app preview. For a path ending in ".ndpx" (case-sensitive, dot
     * included) it splits the directory, kept with its trailing slash, from the name, e.g.
     * "/a/b/c.ndpx" into "/a/b/" and "c.ndpx". It then passes both to
     * PPTFileUtil.selectUnpackMethod, whose return value becomes the path previewed. NDPX_PATH
     * keeps the original path, or stays empty for other files.
     */
    private static Intent getPptFileIntentLocal(Context context, int fileType, String path) {
        String ndpxPath = "";
        int position = path.lastIndexOf(".");
        String temp = path.substring(position);
        if (".ndpx".equals(temp)) {
            ndpxPath = path;
            int lastIndex = path.lastIndexOf("/");
            String resourcePath = path.substring(0, lastIndex + 1);
            String pptName = path.substring(lastIndex + 1);
            path = PPTFileUtil.selectUnpackMethod(resourcePath, pptName);
        }

        Intent intent = new Intent(context, FileTransferPreviewActivity.class);
        // NEW_TASK allows starting from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FILE_TYPE", fileType);
        intent.putExtra("NDPX_PATH", ndpxPath);
        Uri uri = Uri.fromFile(new File(path));
        // The MIME type is always PowerPoint; the real type travels in the FILE_TYPE extra.
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * Opens a share chooser for one file, sent as EXTRA_STREAM with read and write grants and the
     * caller's MIME type.
     */
    public static void startSingleShareActivity(Context context, String contentType, String path) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        Uri uri = null;
        uri = FileUtils.getUriForPath(path);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setType(contentType);
        try {
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.file_transfer_file_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a share chooser for several URIs at once under the caller's MIME type.
     */
    public static void startMultiShareActivity(Context context, String contentType, ArrayList<Uri> fileUris) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
        shareIntent.setType(contentType);
        try {
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.file_transfer_file_share)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the system camera to take a photo saved at photoPath; the result returns to the
     * activity's onActivityResult with Constant.REQUEST_SYSTEM_CAMERA.
     */
    public static void startSysCameraActivity(Activity activity, String photoPath) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no camera app is installed, and then nothing happens.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            Uri photoURI = null;
            photoURI = FileUtils.getUriForPath(photoPath);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            // EXTRA_OUTPUT makes the camera write the full-size image to this URI instead of
            // returning only a thumbnail.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            try {
                activity.startActivityForResult(takePictureIntent, Constant.REQUEST_SYSTEM_CAMERA);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
