/*
 * Plays an upload animation for the images in the shared Variable.choosedImageList and turns the
 * animation view's callbacks into actions on the server link and the transfer presenter. onCreate
 * builds the view, gives it the image list, attaches the listener and only then starts the
 * animation. Finishing, retrying and cancelling each close this screen through hideUploadAnim
 * before handing off to the presenter. HIDE and FAILED events from the event bus, delivered on the
 * main thread, close the screen or show the failure page.
 */
package com.nd.pptshell.tools.picturecontrast.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.nd.pptshell.common.base.BaseActivity;
import com.nd.pptshell.event.ImageContractEvent;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageTransferPresenter;
import com.nd.pptshell.tools.picturecontrast.ui.view.ImageUploadAnimView;
import com.nd.pptshell.util.Log;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageContractAnimActivity extends BaseActivity {
    /**
     * Set to null by hideUploadAnim, so code that runs later must null-check it.
     */
    private ImageUploadAnimView uploadAnimView;
    private static final String TAG = "ImageContractAnimActivity";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uploadAnimView = new ImageUploadAnimView(this);
        setContentView(uploadAnimView);
        uploadAnimView.setImagePath(Variable.choosedImageList);
        uploadAnimView.setUploadAnimlistener(new ImageUploadAnimView.UploadAnimlistener(){
			@Override
			public void onUploadBegin() {
				
			}

			@Override
            public void onUploadFinish() {
                Log.i(TAG, "showUploadAnim onUploadFinish");
                //发送播放动画
                TalkWithServer.getInstance().getSendControlImageHelper().sendPlayAnim(TalkWithServer.getInstance().
                        getSendControlImageHelper().getBatchCount());
                hideUploadAnim();

                //跳转到上传成功界面
                ImageTransferPresenter.getInstance().startUploadFinishPage();
            }

            @Override
            public void onUploadFailed() {

            }

            @Override
            public void onUploadAgain() {
                Log.i(TAG, "onUploadAgain");
                hideUploadAnim();
                // The screen is closed first and the presenter starts a new upload.
                ImageTransferPresenter.getInstance().startImageUpload();

            }

            @Override
            public void onUploadCancel() {
                Log.i(TAG, "onUploadCancel");
                hideUploadAnim();
                // Cancelling tears down the presenter's send task after the screen is closed.
                ImageTransferPresenter.getInstance().destroySendTask();
            }

        });
        uploadAnimView.startUploadAnim();
    }

    /**
     * Calls finish before resetting the view with restoreAnimState(false) and dropping the
     * reference. A second call only repeats finish, because the view is already null.
     */
    private void hideUploadAnim(){
        Log.i(TAG, "hideUploadAnim");
        try{
            finish();
            if(uploadAnimView != null){
                uploadAnimView.restoreAnimState(false);
                uploadAnimView = null;
            }
        }catch (IllegalArgumentException e){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ImageContractEvent event){
        Log.i(TAG, "ImageContractEvent " + event.type);
        switch (event.type){
            case HIDE:
                hideUploadAnim();
                break;
            case FAILED:
                // Guards against a FAILED event that arrives after hideUploadAnim has cleared the
                // view.
                if(uploadAnimView != null)
                    uploadAnimView.displayFailedPage();
                break;
        }
    }

}
