/*
 * A SurfaceView that acts as the preview surface for the RecorderCoreNew it creates, and is handed
 * out through BaseRecorder as both the view and the recorder command. The surface callbacks keep
 * track of the current SurfaceHolder. The core receives this view as its Callback, and the two
 * callback methods attach that holder to a MediaRecorder or a Camera, so they do nothing until
 * surfaceCreated has run. surfaceCreated tells the media record listener that preview can begin,
 * and surfaceDestroyed drops the holder and releases the core.
 */
package com.nd.pptshell.tools.quickvideo.mediarecorder;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.nd.pptshell.videoquick.internal.BaseRecorder;
import com.nd.pptshell.videoquick.internal.MediaRecordListener;
import com.nd.pptshell.videoquick.internal.RecorderCommand;
import com.nd.pptshell.videoquick.internal.RecorderOption;
import com.nd.pptshell.videoquick.internal.RecorderViewChangeListener;

import java.io.IOException;

/**
 * Description: 视频录制展示类.
 *
 */
public class RecorderSurfaceViewNew extends SurfaceView implements SurfaceHolder.Callback, RecorderCoreNew.Callback, BaseRecorder {
    private SurfaceHolder mSurfaceHolder;
    private RecorderCoreNew mRecorderCore;
    private RecorderViewChangeListener mChangeListener;
    private int mHeight = Integer.MAX_VALUE;
    private MediaRecordListener mMediaRecordListener;

    public RecorderSurfaceViewNew(Context context) {
        this(context, null);

    }

    public RecorderSurfaceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The core is built here, so getRecorderCommand returns it even before any surface exists.
        mRecorderCore = new RecorderCoreNew(context, this);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // Older Android versions need the push-buffer type for a camera or MediaRecorder preview
        // surface; newer versions ignore it.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // This runs on every surface creation, so a listener set beforehand is told again each
        // time the surface is recreated.
        if (mMediaRecordListener != null) {
            mMediaRecordListener.onPrepared();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder before releasing means later core callbacks skip attaching a surface
        // that no longer exists.
        mSurfaceHolder = null;
        mRecorderCore.release();
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder mediaRecorder) {
        // When no surface has been created yet, the recorder is left without a preview display.
        if (null != mediaRecorder && mSurfaceHolder != null)
            mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
    }

    @Override
    public boolean onStartCameraPreview(RecorderOption recorderOptionNew, Camera camera, boolean autoFit) {

        // Returns true only when the camera accepted the holder. A null camera, a null holder or
        // an IOException gives false.
        if (camera != null && mSurfaceHolder != null) {
            try {
                camera.setPreviewDisplay(mSurfaceHolder);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public RecorderCommand getRecorderCommand() {
        // The core itself implements RecorderCommand, so callers drive recording through the same
        // object this view feeds.
        return mRecorderCore;
    }

    @Override
    public void setMediaRecorderListener(MediaRecordListener mediaRecorderListener) {
        this.mMediaRecordListener = mediaRecorderListener;
    }

    @Override
    public void setRecorderViewChangeListener(RecorderViewChangeListener recorderViewChangeListener) {
        mChangeListener = recorderViewChangeListener;
    }
}
