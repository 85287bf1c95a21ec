// Stand-in for the screencast SDK's AvcEncoder (com.nd.screen.encoder): queues YUV frames and hands each one,
// on its own thread, to the capture module's stream sender (the native encoder is not available here).
package com.nd.screen.encoder;

import com.nd.screen.nativesdk.NativeScreenCapture;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class AvcEncoder {
    private static final AvcEncoder INSTANCE = new AvcEncoder();
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>(20);
    private volatile Thread worker;
    private int width;
    private int height;
    private int framerate;
    private int bitrate;

    public static AvcEncoder getInstance() {
        return INSTANCE;
    }

    public void putYUVData(byte[] data, int length) {
        byte[] frame = new byte[length];
        System.arraycopy(data, 0, frame, 0, length);
        if (!frames.offer(frame)) {
            frames.poll();
            frames.offer(frame);
        }
    }

    public synchronized void startThread(int width, int height, int framerate, int bitrate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.bitrate = bitrate;
        if (worker != null) {
            return;
        }
        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                while (worker == Thread.currentThread()) {
                    try {
                        byte[] frame = frames.poll(100, TimeUnit.MILLISECONDS);
                        if (frame != null) {
                            NativeScreenCapture.sendScreenVideoStream(frame, frame.length, false);
                        }
                    } catch (InterruptedException e) {
                        return;
                    } catch (UnsatisfiedLinkError e) {
                        // no native sender in this build: the frame is dropped
                    }
                }
            }
        }, "AvcEncoder");
        worker = t;
        t.start();
    }

    public synchronized void stopThread() {
        Thread t = worker;
        worker = null;
        if (t != null) {
            t.interrupt();
        }
        frames.clear();
    }

}
