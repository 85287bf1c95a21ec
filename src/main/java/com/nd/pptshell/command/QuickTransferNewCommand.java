/*
 * Extends the quick-transfer flow with a mobile-data warning, mutual exclusion with other tools
 * and screens that follow a successful send. execute closes competing tools, then shows the pick
 * dialog either directly or after a traffic tip. The two pick paths record the chosen source in a
 * shared static and announce themselves before handing off to CroperHelper. A successful crop
 * resolves the Uri to a file and uploads its absolute path. SendImageSuccessEvent, received
 * through the registration in the inherited create, decides which activity opens next.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.nd.pptshell.App;
import com.nd.pptshell.ImageOperateActivity;
import com.nd.pptshell.ImageShowActivity;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.event.CloseMutexToolsEvent;
import com.nd.pptshell.event.CloseMutexToolsForQTEvent;
import com.nd.pptshell.event.SendImageSuccessEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.newui.MainNewActivity;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.task.SendImagesAsyncTask;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.view.dialog.TrafficTipDialog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QuickTransferNewCommand extends QuickTransferCommand
{
    static final String Tag = "QuickTransferNewCommand";

    public QuickTransferNewCommand(Activity activity, View container)
    {
        super(activity, container);
    }

    @Override
    public void execute()
    {
        // Posted on every execute, even if the user later cancels the dialog.
        EventBus.getDefault().post(new CloseMutexToolsEvent(Command.QUICK_TRANSFER));
        boolean isConnected = NetworkUtils.isWifiConnected(activity);
        // The preference defaults to true, so the warning appears off Wi-Fi unless that key has
        // been stored as false.
        boolean isNotice = PreferenceUtil.getValue(App.context(), "enableQtpOptions", true);
        // Only no Wi-Fi combined with enabled warnings detours through the tip dialog, whose
        // callback opens the same pick dialog as the direct branch.
        if (!isConnected && isNotice)
        {
            TrafficTipDialog trafficTipDialog = new TrafficTipDialog(activity);
            trafficTipDialog.showDialog(TrafficTipDialog.TRAFFIC_TIP_FUNC.IMAGE_CONTRAST, new Callback()
            {
                @Override
                public void callback()
                {
                    showPickImageDialog2();

                }
            });
        }
        else
        {
            showPickImageDialog2();
        }
    }

    @Override
    public void takePicture()
    {
        // Stores 1 for the camera path in a static field shared across the app; pickLocalPhoto
        // stores 2.
        ConstantUtils.QUICK_TRANSFER_CHOOSE_TYPE = 1;
        EventBus.getDefault().post(new CloseMutexToolsForQTEvent(Command.QUICK_TRANSFER));
        croperHelper.takePictureRect();
    }

    @Override
    public void pickLocalPhoto()
    {
        ConstantUtils.QUICK_TRANSFER_CHOOSE_TYPE = 2;
        EventBus.getDefault().post(new CloseMutexToolsForQTEvent(Command.QUICK_TRANSFER));
        croperHelper.pickImageRect();
    }

    /**
     * Replaces the parent's callback so the upload path comes from the file FileUtils.getFileByUri
     * resolves for the Uri, not from Uri.getPath; rephotograph and failure behave as in the
     * parent.
     */
    public void initCrop()
    {
        croperHelper = new CroperHelper(activity);
        croperHelper.setOnResult(new CroperHelper.OnResult()
        {
            @Override
            public void onSuccess(Uri croppedUri)
            {
                uploadImageRequest(FileUtils.getFileByUri(activity, croppedUri).getAbsolutePath());
            }

            @Override
            public void onRephotograph()
            {
                croperHelper.takePictureRect();
            }

            @Override
            public void onFailure()
            {
                Log.i(Tag, "CroperHelper.OnResult().onFailure");

            }
        });
    }

    /**
     * Keeps the task in the inherited field so that destroy can close its dialog.
     */
    public void uploadImageRequest(String path)
    {
        sendImageTask = new SendImagesAsyncTask(activity, new String[] {path}, GlobalParams.showingThumbPageNum);
        sendImageTask.execute();
    }

    public void startImageOperateActivity(Intent data)
    {
        // Three sources are tried in order: the result's data Uri, then a Parcelable under the
        // "data" extra, then the path CroperHelper last recorded; each is passed under the same
        // extra key.
        if (data != null && data.getData() != null)
        {
            Intent intent = new Intent(activity, ImageOperateActivity.class);
            intent.putExtra("quick_transfer_choose_img_uri", data.getData());
            activity.startActivity(intent);
        }
        else if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null)
        {
            Intent intent = new Intent(activity, ImageOperateActivity.class);
            intent.putExtra("quick_transfer_choose_img_uri", (Parcelable)data.getExtras().getParcelable("data"));
            activity.startActivity(intent);
        }
        else if (!TextUtils.isEmpty(CroperHelper.mCurrentPhotoPath))
        {
            Intent intent = new Intent(activity, ImageOperateActivity.class);
            intent.putExtra("quick_transfer_choose_img_uri", Uri.fromFile(new File(CroperHelper.mCurrentPhotoPath)));
            activity.startActivity(intent);
            // Cleared after use so that a later call with an empty result does not reopen the same
            // photo.
            CroperHelper.mCurrentPhotoPath = "";
        }

    }

    public void beginCrop(Uri uri)
    {
        // Does nothing before initCrop has run; otherwise it replays the Uri as a successful
        // camera-capture result, so cropping goes on as if the camera had returned it.
        if (croperHelper != null)
        {
            Intent intent = new Intent();
            intent.setData(uri);
            croperHelper.onActivityResult(CroperHelper.REQUEST_CODE_CAPTURE_RECT, Activity.RESULT_OK, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SendImageSuccessEvent event)
    {
        // While a presentation plays, the sent file's path opens in ImageShowActivity, and
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance; otherwise
        // MainNewActivity is started.
        if (ConstantUtils.PPT_PLAY_STATUS)
        {
            Intent intent = new Intent();
            intent.putExtra("quick_transfer_choose_img_path", event.getBean().getFilePath());
            intent.setClass(activity, ImageShowActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(activity, MainNewActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Unlike the overload that takes a path, this starts no upload; it only asks the server for
     * quick-transfer permission for the current thumbnail page.
     */
    public void uploadImageRequest()
    {
        TalkWithServer.getInstance().getSendControlImageHelper()
            .requestQuickTransferPermission(GlobalParams.showingThumbPageNum);
    }
}
