/*
 * A SurfaceView that acts as the recording display and implements BaseRecorder by handing out its
 * RecorderCoreNew as the RecorderCommand. The holder callbacks keep mSurfaceHolder current:
 * creation stores it and notifies the MediaRecordListener through onPrepared, destruction clears
 * it and releases the core. onSetPreviewDisplay and onStartCameraPreview, required by
 * RecorderCoreNew.Callback and handed to the core at construction, attach the recorder or camera
 * to the stored holder only while a surface exists, so preview works only between surfaceCreated
 * and surfaceDestroyed.
 */
package com.nd.sdp.ppt.android.screenlive.widget;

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
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;

/**
 * 录制Surface View
 * <br/>使用新的尺寸计算方式
 */
public class RecorderSurfaceViewNew extends SurfaceView implements SurfaceHolder.Callback,
        RecorderCoreNew.Callback, BaseRecorder {
    private SurfaceHolder mSurfaceHolder;
    private RecorderCoreNew mRecorderCore;
    private int mHeight = Integer.MAX_VALUE;
    private RecorderViewChangeListener mChangeListener;

    private MediaRecordListener mMediaRecordListener;

    public RecorderSurfaceViewNew(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RecorderSurfaceViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecorderCore = new RecorderCoreNew(context, this);
        SurfaceHolder holder = getHolder();
        holder.addCallback(this);
        // This type is ignored from API 11 on, where it is set automatically; older devices need
        // it for camera preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // If setMediaRecorderListener is called after the surface already exists, onPrepared is
        // not delivered for that surface.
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
        // Clearing the holder makes later onSetPreviewDisplay and onStartCameraPreview calls do
        // nothing until a new surface is created.
        mSurfaceHolder = null;
        mRecorderCore.release();
    }

    @Override
    public void onSetPreviewDisplay(MediaRecorder recorder) {
        if (recorder != null && mSurfaceHolder != null) {
            recorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        }
    }

    @Override
    public boolean onStartCameraPreview(RecorderOption option, Camera camera, boolean highObj) {
        // Returns true only when the camera accepted the holder; a null camera, a missing holder
        // or an IOException gives false. option and highObj are not used here.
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
        return mRecorderCore;
    }

    @Override
    public void setMediaRecorderListener(MediaRecordListener listener) {
        mMediaRecordListener = listener;
    }

    @Override
    public void setRecorderViewChangeListener(RecorderViewChangeListener listener) {
        mChangeListener = listener;
    }
}
