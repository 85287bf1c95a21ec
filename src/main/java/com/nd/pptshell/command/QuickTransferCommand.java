/*
 * Offers a bottom sheet for putting an image on the current slide, either by taking a photo or by
 * picking one from the album, and then sends the cropped result. execute shows the dialog.
 * showPickImageDialog2 first builds a fresh CroperHelper through initCrop, so both buttons and any
 * onActivityResult the host forwards reach the same helper. A successful crop starts a
 * SendImagesAsyncTask, which is kept so that destroy can close its dialog. create and destroy pair
 * EventBus registration with unregistration.
 */
package com.nd.pptshell.command;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.pptshell.R;
import com.nd.pptshell.crop.CroperHelper;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.task.SendImagesAsyncTask;
import com.nd.pptshell.ui.dialog.DialogBuilder;
import com.nd.pptshell.ui.dialog.IButton;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PermissionUtils;

import org.greenrobot.eventbus.EventBus;

public class QuickTransferCommand extends BaseCommand
{
    static final String Tag = "QuickTransferCommand";
    /**
     * Set only when a crop succeeds, so it stays null until the first image is sent and destroy
     * must check it.
     */
    protected SendImagesAsyncTask sendImageTask;

    public QuickTransferCommand(Activity activity, View container)
    {
        super(activity, container);
        this.activity = activity;
    }

    @Override
    public void execute()
    {
        showPickImageDialog2();
    }

    /**
     * Null until the first showPickImageDialog2 call; each later call replaces it with a new
     * helper and callback.
     */
    protected CroperHelper croperHelper;

    protected void showPickImageDialog2()
    {
        // Built before the dialog appears so that takePicture and pickLocalPhoto never run against
        // a null helper.
        initCrop();
        DialogBuilder builder = new DialogBuilder(activity);
        builder.setContent(new IButton()
        {
            @Override
            public String getLabel()
            {
                return activity.getString(R.string.dlg_take_photo);
            }

            @Override
            public boolean isDefault()
            {
                return true;
            }

            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                if (PermissionUtils.hasPermission(activity, android.Manifest.permission.CAMERA))
                {
                    takePicture();
                }
                else
                {
                    // Without the camera grant the click only asks for it under request code 263;
                    // nothing here takes the photo once the grant is given.
                    PermissionUtils.requestPermissions(activity,
                        activity.getString(R.string.dlg_tv_photograph_permission), 263,
                        new String[] {android.Manifest.permission.CAMERA});
                }
            }
        });
        builder.showCancelButtonSection(activity.getString(R.string.dlg_cancel));
        builder.showAtBottom(true);
        builder.setButtonOrientation(LinearLayout.VERTICAL);
        builder.addButton(new IButton()
        {
            @Override
            public String getLabel()
            {
                return activity.getString(R.string.dlg_select_from_album);
            }

            @Override
            public boolean isDefault()
            {
                return true;
            }

            @Override
            public void onClick(Dialog dialog)
            {
                dialog.dismiss();
                if (PermissionUtils.hasPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    pickLocalPhoto();
                }
                else
                {
                    // Follows the camera button's pattern, asking for storage access under request
                    // code 264 instead of opening the album.
                    PermissionUtils.requestPermissions(activity, activity.getString(R.string.dlg_tv_sd_permission),
                        264, new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
                }
            }
        });
        builder.show();
    }

    public void takePicture()
    {
        croperHelper.takePictureRect();
    }

    public void pickLocalPhoto()
    {
        croperHelper.pickImageRect();
    }

    protected void initCrop()
    {
        croperHelper = new CroperHelper(activity);
        croperHelper.setOnResult(new CroperHelper.OnResult()
        {
            @Override
            public void onSuccess(Uri croppedUri)
            {

                // The cropped Uri's path is sent as a one-element array, together with
                // GlobalParams.showingThumbPageNum as read at the moment of success.
                sendImageTask = new SendImagesAsyncTask(activity, new String[] {croppedUri.getPath()},
                    GlobalParams.showingThumbPageNum);
                sendImageTask.execute();

            }

            @Override
            public void onRephotograph()
            {
                // Rephotographing goes straight back to camera capture, without the permission
                // check the dialog does.
                croperHelper.takePictureRect();
            }

            @Override
            public void onFailure()
            {
                Log.i(Tag, "CroperHelper.OnResult().onFailure");

            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that arrive before execute has ever run are dropped, because no helper exists
        // yet.
        if (croperHelper != null)
        {
            croperHelper.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void create()
    {
        super.create();
        EventBus.getDefault().register(this);

    }

    @Override
    public void destroy()
    {
        super.destroy();
        EventBus.getDefault().unregister(this);
        if (sendImageTask != null)
        {
            // Dismisses and destroys the task's dialog so that it is not left on an activity that
            // is going away.
            sendImageTask.dialogDismiss();
            sendImageTask.destoryDialog();
        }

    }
}
