/*
 * Receives a length-prefixed H.264 stream over a local socket and decodes it with MediaCodec onto
 * a SurfaceView it creates, reporting player start and stop to a registered callback. Init creates
 * the view, the server socket and the single reader thread; the reader parses a
 * width/height/frame-rate header, then hands each frame to OnVideoData and decodeVideoData. The
 * codec is built in initMediaConfig only once the view's surface reports a change, so SPS and PPS
 * frames that arrive earlier are kept as codec-specific data. Callback notifications run in order
 * on one executor thread, and mViewMutex keeps the view from being replaced while it is handed
 * out.
 */
package com.nd.screen.videoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.eci.sdk.log.Log4jLogger;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScreenPlayerSink implements SurfaceHolder.Callback {
    private static final String TAG = "AdhocScreenPlayerSink";
    /**
     * MediaCodec dequeue timeouts are in microseconds, so this waits at most 1 ms.
     */
    private static final int TIME_OUT = 1000; // Time-out for MediaCodec dequeued
    private MediaCodec mMediaCodec;
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes; the reader drops the connection on any length prefix
     * outside 0..this, and ScreenPlayerSource skips larger frames before sending.
     */
    public static final int MAX_FRAME_SIZE = 8 * 1024 * 1024;
    private static ScreenPlayerSink instance = new ScreenPlayerSink();
    /**
     * A single-thread executor, so callback tasks run one at a time in submission order; mCallback
     * and mPlaying are only read and written from tasks on this thread.
     */
    private ExecutorService mCallbackThread = Executors.newSingleThreadExecutor();
    private LocalServerSocket mLocalServerSocket;
    private Thread mServerThread;
    private int mWidth;
    private int mHeight;
    private int mFrameRate;
    private ByteBuffer mInputBuffer;
    private MediaCodec.BufferInfo mBufferInfo;
    /**
     * Filled from the stream while no codec exists and passed to the decoder as csd-0 and csd-1
     * when initMediaConfig builds it.
     */
    private byte[] sps;
    private byte[] pps;
    private SurfaceHolder mSurfaceHolder;
    private boolean mPlaying = false;
    private SurfaceView mView;
    public interface ScreenPlayerCallback {
        public void OnPlayerReady(int width, int height, int framerate, SurfaceView view);
        public void OnPlayerClosed();
    }
    private ScreenPlayerCallback mCallback = null;
    /**
     * Guards replacement of mView against handing it to OnPlayerReady and posting a codec rebuild
     * to it.
     */
    private Object mViewMutex = new Object();
    private long mLastReinitCodec = 0;
    private long mLastLogVideoData = 0;

    public ScreenPlayerSink()
    {
    }

    public static ScreenPlayerSink getInstance()
    {
        return instance;
    }

    /**
     * Repeated calls create a new view and callback each time, but the server socket and reader
     * thread are created only once. If a stream is already playing, the new callback is replayed a
     * close and then a ready with the new view.
     */
    public synchronized boolean Init(ScreenPlayerSink.ScreenPlayerCallback callback, Context parent)
    {
        synchronized (mViewMutex) {
            createSurfaceView(parent);
            setCallback(callback);
            reCallBackReadyIfPlaying();
        }
        try {
            // The name must equal the packageName given to ScreenPlayerSource.Start plus the same
            // uuid, or the sender never connects.
            if (mLocalServerSocket == null) {
                mLocalServerSocket = new LocalServerSocket(parent.getPackageName() + ScreenPlayerSource.getInstance().getLocalSocketUuid());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        if (mServerThread == null) {

            mServerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalSocket clientSocket = null;
                    DataInputStream stdInput = null;
                    while(true) {
                        if (clientSocket == null) {
                            Log4jLogger.i(TAG, "screen player started");
                            try {
                                // Blocks until a sender connects; the first 12 bytes are three
                                // big-endian ints: width, height, frame rate.
                                clientSocket = mLocalServerSocket.accept();
                                if (clientSocket != null) {
                                    InputStream lis = clientSocket.getInputStream();
                                    stdInput = new DataInputStream(lis);
                                    mWidth = stdInput.readInt();
                                    mHeight = stdInput.readInt();
                                    mFrameRate = stdInput.readInt();
                                    callBackReady();
                                } else {
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                try {
                                    stdInput.close();
                                    clientSocket.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                                clientSocket = null;
                                continue;
                            }
                        }
                        try {
                            // Each frame is a 4-byte length followed by that many bytes; readFully
                            // blocks until the whole frame arrives.
                            int size = stdInput.readInt();
                            // A prefix such as -1 or 9,000,000 is out of range, so the connection
                            // is closed and reported closed, and the loop returns to accept.
                            if (size >= 0 && size <= MAX_FRAME_SIZE) {
                                byte[] buffer = new byte[size];
                                stdInput.readFully(buffer, 0, size);
                                OnVideoData(buffer);
                                // Logs at most once every 3000 ms so per-frame logging does not
                                // flood.
                                if (System.currentTimeMillis() - mLastLogVideoData > 3000) {
                                    Log4jLogger.i(TAG, "OnVideoData");
                                    mLastLogVideoData = System.currentTimeMillis();
                                }
                            } else {
                                try {
                                    stdInput.close();
                                    clientSocket.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                clientSocket = null;
                                synchronized (mViewMutex) {
                                    callbackClosed();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (clientSocket != null) {
                                try {
                                    stdInput.close();
                                    clientSocket.close();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                            clientSocket = null;
                            synchronized (mViewMutex) {
                                callbackClosed();
                            }
                            Log4jLogger.i(TAG, "screen player stopped");
                        }
                    }


                }
            });
            mServerThread.start();
        }
        return true;
    }

    private void createSurfaceView(Context parent)
    {
        // Registering this as the holder callback is what later triggers surfaceChanged and so the
        // codec build.
        mView = new SurfaceView(parent);
        mSurfaceHolder = mView.getHolder();
        mSurfaceHolder.addCallback(this);
        Log4jLogger.i(TAG, "currentView = " + mView);
    }

    private void setCallback(final ScreenPlayerCallback callback)
    {
        // Assigned on the executor so the new callback sees tasks queued after it, not ones queued
        // before.
        mCallbackThread.submit(new Runnable() {
            @Override
            public void run() {
                mCallback = callback;
                Log4jLogger.i(TAG, "setcallback to ..." + String.valueOf(callback));
            }
        });

    }

    /**
     * Notifies only if a ready was delivered, then clears mPlaying either way.
     */
    private void callbackClosed() {
        mCallbackThread.submit(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    Log4jLogger.i(TAG, "before OnPlayerClosed ... callback " + String.valueOf(mCallback) + " isplaying " + mPlaying);
                    if (mPlaying) {
                        mCallback.OnPlayerClosed();
                    }
                    Log4jLogger.i(TAG, "after OnPlayerClosed ...");
                } else {
                    Log4jLogger.w(TAG, "OnPlayerClosed ... callback is null");
                }
                mPlaying = false;
            }
        });
    }

    private void callBackReady() {
        mCallbackThread.submit(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    synchronized (mViewMutex) {
                        Log4jLogger.i(TAG, "before OnPlayerReady ... view " + String.valueOf(mView) + " callback "+ String.valueOf(mCallback));
                        mCallback.OnPlayerReady(mWidth, mHeight, mFrameRate, mView);
                    }
                    Log4jLogger.i(TAG, "after OnPlayerReady ...");
                } else {
                    Log4jLogger.w(TAG, "OnPlayerReady ... callback is null");
                }
                // Set even when no callback is registered, so a callback registered later through
                // Init gets the ready replayed.
                mPlaying = true;
            }
        });
    }

    /**
     * Does nothing unless a stream is playing; otherwise the current callback gets OnPlayerClosed
     * then OnPlayerReady with the current view and the last header values.
     */
    private void reCallBackReadyIfPlaying() {
        mCallbackThread.submit(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    Log4jLogger.i(TAG, "reCall before OnPlayerClosed ... callback " + String.valueOf(mCallback) + " isplaying " + mPlaying);
                    if (mPlaying) {
                        mCallback.OnPlayerClosed();
                        Log4jLogger.i(TAG, "reCall after OnPlayerClosed ...");
                        synchronized (mViewMutex) {
                            Log4jLogger.i(TAG, "before OnPlayerReady ... view " + String.valueOf(mView) + " callback "+ String.valueOf(mCallback));
                            mCallback.OnPlayerReady(mWidth, mHeight, mFrameRate, mView);
                        }
                        Log4jLogger.i(TAG, "reCall after OnPlayerReady ...");
                        mPlaying = true;
                    }
                } else {
                    Log4jLogger.w(TAG, "reCall OnPlayerReady ... callback is null");
                }

            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log4jLogger.i(TAG, "surfaceCreated surfaceHolder = " + surfaceHolder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log4jLogger.i(TAG, "surfaceChanged format = " + format + " width = " + width + " height = " + height);
        // The codec is rebuilt on every surface change with the current header size and any stored
        // SPS/PPS; before the first call mMediaCodec is null.
        initMediaConfig();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log4jLogger.i(TAG, "surfaceDestoryed surfaceHolder = " + surfaceHolder);
    }

    /**
     * A decode exception schedules a codec rebuild on the view's thread at most once per 2000 ms.
     */
    private void OnVideoData(final byte[] byte_buffer) {
        try {
            decodeVideoData(byte_buffer);          // decode
        } catch (Exception e) {
            e.printStackTrace();
            if ((System.currentTimeMillis() - mLastReinitCodec) > 2000) {
                Log4jLogger.w(TAG, "recreate media codec");
                // Set before posting so decodeVideoData drops frames until the rebuild has
                // finished.
                mInitingCodec.set(true);
                mLastReinitCodec = System.currentTimeMillis();
                synchronized (mViewMutex) {
                    mView.post(new Runnable() {
                        public void run() {
                                initMediaConfig();
                                mInitingCodec.set(false);
                        }
                    });
                }
            }
        }
    }

    /**
     * Atomic because it is set on the reader thread and cleared on the view's thread.
     */
    private AtomicBoolean mInitingCodec = new AtomicBoolean(false);

    /**
     * Shares the instance lock with decodeVideoData, so the codec is never released or replaced
     * while a frame is being fed to it.
     */
    private synchronized void initMediaConfig() {
        Log4jLogger.i(TAG, "initMediaConfig");
        MediaFormat mediaFormat = MediaFormat.createVideoFormat("video/avc", mWidth, mHeight);//width和height为你编码所给定的宽高
        if (sps != null)
        mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps));
        if (pps != null)
        mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps));
        String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
        try {
            if (mMediaCodec != null) {
                try {
                    mMediaCodec.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Any exception from creating, configuring or starting the decoder is only printed.
            mMediaCodec = MediaCodec.createDecoderByType(mime);
            Log4jLogger.i(TAG, "mediacodec with surfaceholder = " + mSurfaceHolder);
            mMediaCodec.configure(mediaFormat, mSurfaceHolder.getSurface() , null, 0);
            mMediaCodec.start();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        mBufferInfo = new MediaCodec.BufferInfo();
    }

    private void setSps(byte[] spsByte){
        this.sps = spsByte;
    }

    private void setPps(byte[] ppsByte){
        this.pps = ppsByte;
    }

    /**
     * Until a codec exists, only frames recognised as SPS or PPS are kept, a later one replacing
     * the earlier, and every other frame is dropped.
     */
    private synchronized void decodeVideoData(byte[] video_data) {
        if (mMediaCodec == null) {
            if (isSps(video_data)){
                setSps(video_data);
            }
            if (isPps(video_data)){
                setPps(video_data);
            }
        } else {
            // Frames that arrive while a rebuild is pending are discarded rather than fed to the
            // old codec.
            if (video_data == null || video_data.length == 0 || mInitingCodec.get()) {
                return;
            }

            // If no input buffer frees within 1 ms the frame is dropped.
            int inputIndex = mMediaCodec.dequeueInputBuffer(TIME_OUT);
            if (inputIndex >= 0) {
                // API 21 added getInputBuffer; older versions index the buffer array.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                    mInputBuffer = mMediaCodec.getInputBuffer(inputIndex);
                }else{
                    mInputBuffer = mMediaCodec.getInputBuffers()[inputIndex];
                }
                mInputBuffer.clear();
                mInputBuffer.put(video_data, 0, video_data.length);  // 将原始数据放入，输入的video buffer
                //同理，我们再次把该buffer送回codec
                mMediaCodec.queueInputBuffer(inputIndex,
                        0, video_data.length, 0, 0);      // 通知decoder拉取输入的video buffer

                //将结果绘制到surface上
                int outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, TIME_OUT);
                dequeAndRenderOutputBuffer(outIndex);
            }


        }
    }

    /**
     * Every real buffer index is rendered to the surface and released, and format- or
     * buffer-change notices are skipped. Later polls use a zero timeout so the loop never waits,
     * and only INFO_TRY_AGAIN_LATER ends it. Returns whether at least one buffer was rendered.
     */
    private boolean dequeAndRenderOutputBuffer(int outIndex)
    {
        boolean released = false;
        while (true) {
            switch (outIndex) {
                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    break;
                default:
                    mMediaCodec.releaseOutputBuffer(outIndex, true);      // 将解码后的数据显示到surfaceview上
                    released = true;
                    break;
            }
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            }
            outIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
        }

        return released;

    }


    private boolean isSps(byte[] buffer)
    {
       // Reads the low five bits of byte 4 as the NAL unit type, after a four-byte start code; for
       // example 0x67 & 0x1F = 7.
       return  buffer != null && buffer.length > 4 && (buffer[4] & 0x1F) == 7;
    }

    private boolean isPps(byte[] buffer)
    {
        // Same test for type 8; for example 0x68 & 0x1F = 8.
        return  buffer != null && buffer.length > 4 && (buffer[4] & 0x1F) == 8;
    }


}
