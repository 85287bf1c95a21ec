/*
 * Sends screen frames handed to OnScreenData to ScreenPlayerSink over a local socket. Start
 * launches a sending thread that connects, writes a width/height/frame-rate header, then writes
 * queued frames, each prefixed with its length. The thread reconnects and resends the header after
 * any write error. Stop ends the thread by clearing the running flag and closing the stream and
 * socket it may be blocked on. Frames wait in a bounded queue, and when it is full the oldest are
 * dropped.
 */
package com.nd.screen.videoplayer;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import com.nd.eci.sdk.log.Log4jLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

public class ScreenPlayerSource {
    public static final String TAG = "AdhocScreenPlayerSource";
    private static ScreenPlayerSource instance = new ScreenPlayerSource();
    /**
     * ScreenPlayerSink appends this to its package name to name its server socket.
     */
    private String mLocalSocketUuid = "AdhocScreenPlayerLocalSocketUuid";
    private Thread mSendingThread;
    private volatile boolean mRunning;
    // A live stream: at most this many frames wait for the player, the oldest go first.
    private BlockingQueue<byte[]> mQueue = new LinkedBlockingDeque<byte[]>(60);
    /**
     * Published so Stop, on another thread, can close the current socket and stream.
     */
    private volatile LocalSocket mCurrentLocalsocket = null;
    private volatile DataOutputStream mDataOutputStream = null;

    public static ScreenPlayerSource getInstance()
    {
        return instance;
    }

    /*
        width       屏幕的宽
        height      屏幕的高
        framerate   编码的帧率
        packageName 用来建立localsocket的标识

     */
    public synchronized boolean Start(final int width, final int height, final  int framerate, final String packageName)
    {
        if (mRunning) {
            Log4jLogger.e(TAG, "start failed , already start");
            return false;
        }
        Log4jLogger.i(TAG, "started ");
        mRunning = true;
        mQueue.clear();
        mSendingThread = new Thread(new Runnable() {
            @Override
            public void run() {
                DataOutputStream dos = null;
                boolean connect_ok = false;
                LocalSocket currentClientSocket = null;
                while(mRunning) {

                    if (!connect_ok) {
                        currentClientSocket = new LocalSocket();
                        mCurrentLocalsocket = currentClientSocket;
                        try {
                            Log4jLogger.i(TAG, "connecting ");
                            // Fails while the sink's server socket is not yet listening; the
                            // thread retries every 50 ms until it connects or Stop is called.
                            currentClientSocket.connect(new LocalSocketAddress(packageName + mLocalSocketUuid));
                            Log4jLogger.i(TAG, "connected ");
                        } catch (IOException e) {
                            e.printStackTrace();
                            try {
                                currentClientSocket.close();
                                Thread.sleep(50);
                                continue;
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            continue;
                        }
                        // Sent on every new connection, so after a reconnect the sink reads the
                        // size again and fires a new ready.
                        try {
                            OutputStream os = currentClientSocket.getOutputStream();
                            dos = new DataOutputStream(os);
                            mDataOutputStream = dos;
                            dos.writeInt(width);
                            dos.writeInt(height);
                            dos.writeInt(framerate);
                            dos.flush();
                        } catch (IOException e) {
                            e.printStackTrace();
                            try {
                                currentClientSocket.close();
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            continue;
                        }
                        Log4jLogger.i(TAG, "connected ");
                        connect_ok = true;
                    }
                    try {
                        // The 100 ms wait bounds how long the loop takes to notice mRunning
                        // turning false.
                        byte[] senddata = mQueue.poll(100, TimeUnit.MILLISECONDS);
                        // Frames over the sink's limit are skipped, since the sink would close the
                        // connection on them.
                        if (senddata == null || senddata.length > ScreenPlayerSink.MAX_FRAME_SIZE) {
                            continue;
                        }
                        dos.writeInt(senddata.length);
                        dos.write(senddata);
                        dos.flush();
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    } catch (IOException e) {
                        // The frame being written is lost; the next iteration opens a new
                        // connection.
                        e.printStackTrace();
                        try {
                            currentClientSocket.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        connect_ok = false;   // try next connection
                    }

                }
                if (currentClientSocket != null) {
                    try {
                        currentClientSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Log4jLogger.i(TAG, "closed ");
            }
        });
        mSendingThread.start();
        return true;

    }

    /**
     * Closing the stream and socket makes a blocked write fail, so the thread can leave its loop
     * before join. Because this is synchronized, OnScreenData callers wait until the thread has
     * ended.
     */
    public synchronized boolean Stop()
    {
        // stop thread , close socket
        mRunning = false;
        Log4jLogger.i(TAG, "stopping ");
        try {

            try {
                mDataOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mCurrentLocalsocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSendingThread != null)
                mSendingThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        mQueue.clear();
        Log4jLogger.i(TAG, "stopped ");
        return true;
    }

    /**
     * Example: with 60 frames queued, offer fails, poll removes the oldest, and the retry
     * succeeds. Always returns true.
     */
    public synchronized boolean OnScreenData(byte[] data)
    {
        // queue data, dropping the oldest frames while the queue is full
        while (!mQueue.offer(data)) {
            mQueue.poll();
        }
        return true;
    }

    public String getLocalSocketUuid()
    {
        return  mLocalSocketUuid;
    }
}
