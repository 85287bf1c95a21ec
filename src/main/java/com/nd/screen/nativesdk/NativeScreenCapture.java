package com.nd.screen.nativesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.RemoteException;

import com.nd.eci.sdk.lib.libadhoc;
import com.nd.eci.sdk.log.Log4jLogger;
import com.nd.screen.activity.ScreencastActivity;
import com.nd.screen.activity.ScreencastActivityForKitKat;
import com.nd.screen.encoder.AvcEncoder;
import com.nd.screen.event.MouseEvent;
import com.nd.screen.interfaces.ScreenCaptureCallback;
import com.nd.screen.interfaces.ScreenCaptureDataCallback;
import com.nd.screen.sdk.IScreencastNotify;
import com.nd.screen.videoplayer.ScreenPlayerSource;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.exception.ExceptionUtils;

public class NativeScreenCapture
{
    public static final String TAG = "NativeScreenCapture";
    private static int sysVersion = Integer.parseInt(Build.VERSION.SDK);
    private static int sWidth;
    private static int sHeight;
    private static int sFrameRate;
    private static int sBitRate;
    private static Context sContext;
    private static boolean sIsParamInit = false;
    private static boolean sRunning = false;
    private static ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static String packageName;
    private static IScreencastNotify sNotify = null;
    private static boolean bHookStream = false;
    private static boolean sIsCaptureForICR = false;	// capture on KitKat goes through sCallback

    private static final class Loader
    {
        private static final ScreenCaptureDataCallbackImpl instance = new ScreenCaptureDataCallbackImpl();

        private Loader()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }
    }

    private static class ScreenCaptureDataCallbackImpl implements
    ScreenCaptureDataCallback
    {
        private ScreenCaptureDataCallbackImpl()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        public long sendVideoStream(byte[] data, int datalen)
        {
            return native_sendScreenVideoStream(data, datalen);
        }

    }
    
    static
    {
        libadhoc.initJNI();
        try
        {
            System.loadLibrary("adhoc_screencast_module");
            native_screen_capture_class_init();
        } catch (UnsatisfiedLinkError e)
        {
            Log4jLogger.e(TAG, e.getMessage());
        }
    }

    public NativeScreenCapture()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public static native long native_sendScreenVideoStream(byte[] data,
            int datalen);

    public static native void native_screen_capture_class_init();

    public static void sendScreenVideoStream(byte[] data, int datalen,
            boolean isscreen)
    {
        if (isscreen == !bHookStream)
            native_sendScreenVideoStream(data, datalen);
    }

    public static void setScreencastMode(boolean hookstream)
    {
        bHookStream = hookstream;
        Log4jLogger.info("set screencast mode = " + hookstream);
    }

    public static void setScreencastNotify(IScreencastNotify notify)
    {
        sNotify = notify;
    }

    public static void resumeScreenCast()
    {
        if (sIsParamInit == true)
            startScreenCast(sWidth, sHeight, sFrameRate, sBitRate);
    }

    public static void pauseScreenCast()
    {
        if (sIsParamInit == true)
            stopScreenCast();
    }

    public synchronized static void startScreenCaptureActivity(Context context)
    {
        sContext = context;
        if (sysVersion >= 21)
        {
            Intent intentscreen = new Intent(context, ScreencastActivity.class);
            intentscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentscreen);
            Log4jLogger.i(TAG, "creating ScreencastService");
        }
        else if (sysVersion >= 19)
        {
            Intent intentscreen = new Intent(context, ScreencastActivityForKitKat.class);
            intentscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intentscreen);
            Log4jLogger.i(TAG, "creating ScreencastServiceForKitKat");
        }
        else
        {
            Log4jLogger.i(TAG, "creating ScreencastService failed, sysver " + sysVersion);
        }
        packageName = context.getPackageName();
    }

    public synchronized static boolean startScreenCast(int width, int height,
            int framerate, int bitrate)
    {
        sWidth = width;
        sHeight = height;
        sFrameRate = framerate;
        sBitRate = bitrate;
        if (bHookStream)
        {
            Log4jLogger
                    .info(TAG,
                            "hookStream startScreenCast , width {}, height {}, framerate {}, bitrate {}",
                            width, height, framerate, bitrate);

            if (sRunning)
            {
                try
                {
                    Log4jLogger
                            .info(TAG, "hookStream startScreenCast needto stop first");
                    sNotify.onScreencastStop();
                    Log4jLogger
                            .info(TAG, "hookStream startScreenCast after stop");
                } catch (Exception e)
                {
                    Log4jLogger.info(TAG,
                            "hookStream startScreenCast stop exception {}", e);
                }
            }
            try
            {
                AvcEncoder.getInstance().startThread(width, height, framerate,
                        bitrate);
                sNotify.onScreencastStart(width, height, framerate, bitrate);
            } catch (Exception e)
            {
                Log4jLogger.info(TAG,
                        "hookStream startScreenCast exception {}", e);
            }
            sRunning = true;
            Log4jLogger.info(TAG, "hookStream startScreenCast end");
        }
        else
        {
            sRunning = true;
            doStartScreenCast(width, height, framerate, bitrate);
        }
        return true;
    }

    public synchronized static boolean stopScreenCast()
    {
        Log4jLogger.d(TAG, "stopScreenCast ");
        sRunning = false;
        if (bHookStream)
        {
            try
            {
                Log4jLogger.info(TAG, "hookStream stopScreenCast");
                AvcEncoder.getInstance().stopThread();
                sNotify.onScreencastStop();
                Log4jLogger.info(TAG, "hookStream stopScreenCast end");
            } catch (Exception e)
            {
                Log4jLogger.info(TAG,
                        "hookStream stopScreenCast exception {}", e);
            }
        }
        else
        {
            doStopScreenCast();
        }
        return true;
    }

    private static void doStartScreenCast(final int width, final int height,
            final int framerate, final int bitrate)
    {

        Log4jLogger.d(TAG, "doStartScreencast , sRunning " + sRunning);
        if (sRunning)
        {
            sExecutor.submit(new Runnable()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run()
                {
                    try
                    {
                        if (sysVersion >= 21)
                        {
                            ScreencastActivity
                                    .getInstance()
                                    .start(width, height, framerate, bitrate);
                        }
                        else if (sysVersion >= 19)
                        {
                            if (NativeScreenCapture.sIsCaptureForICR && NativeScreenCapture.sCallback != null)
                            {
                                NativeScreenCapture.sCallback.start(width, height,
                                        framerate, bitrate, NativeScreenCapture.getCaptureDataCallbackInstance());
                            }
                            else
                            {
                                ScreencastActivityForKitKat
                                        .getInstance()
                                        .start(width, height, framerate, bitrate);

                            }
                        }
                        else
                        {
                            Log4jLogger.i(TAG, "start screencast failed, sysver " + sysVersion);
                        }
                        Log4jLogger.i(TAG,
                                "startScreenCast : width = " + width
                                        + ", height = " + height
                                        + ", framerate = " + framerate
                                        + " success");
                        sIsParamInit = true;
                    } catch (Exception e)
                    {
                        Log4jLogger.w(TAG,
                                "startScreenCast : width = " + width
                                        + ", height = " + height
                                        + ", framerate = " + framerate
                                        + " failed, "
                                        + ExceptionUtils.getFullStackTrace(e));
                        try
                        {
                            Thread.currentThread().sleep(300);
                        } catch (InterruptedException e1)
                        {
                            e1.printStackTrace();
                        }
                        doStartScreenCast(width, height, framerate, bitrate);
                    }
                }
            });
        }
    }

    private static void doStopScreenCast()
    {
        sExecutor.submit(new Runnable()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run()
            {
                try
                {
                    if (sysVersion >= 21)
                    {
                        ScreencastActivity.getInstance().stop();
                    }
                    else if (sysVersion >= 19)
                    {
                        if (NativeScreenCapture.sIsCaptureForICR && NativeScreenCapture.sCallback != null)
                        {
                            NativeScreenCapture.sCallback.stop();
                        }
                        else
                        {
                            ScreencastActivityForKitKat.getInstance().stop();
                        }
                    }
                    else
                    {
                        Log4jLogger.i(TAG, "stop screencast failed, sysver " + sysVersion);
                    }
                    Log4jLogger.i(TAG, "stopScreenCast "  + " success");
                } catch (Exception e)
                {
                    Log4jLogger.w(TAG, "stopScreenCast : " + "failed, "
                            + ExceptionUtils.getFullStackTrace(e));
                }
            }
        });
    }

    public static boolean onVideoReceivePrepared(String uid, int width,
            int height, int frameRate)
    {
        Log4jLogger.d(TAG, "onVideoReceivePrepared" + " width = " + width
                + ",height = " + height + ",frameRate = " + frameRate);
        ScreenPlayerSource.getInstance().Start(width, height, frameRate,
                packageName);
        return sContext != null;
    }

    public static boolean onVideoDataReceived(String uid, byte[] data)
    {
        ScreenPlayerSource.getInstance().OnScreenData(data);
        return false;
    }

    public static void stopPlayVideo(String uid)
    {
        Log4jLogger.d(TAG, "stopPlayVideo");
        ScreenPlayerSource.getInstance().Stop();
    }

    public static void onBitrateReset(int delay, int currentBitrate,
            boolean isLowQuality)
    {
        Log4jLogger
                .info(TAG,
                        "onBitrateReset(delay={}, bitrate={}, islowquality={}), sNotify = {}",
                        delay, currentBitrate, isLowQuality, sNotify);
        try
        {
            if (sNotify != null)
            {
                sNotify.onScreencastQos(delay, currentBitrate, isLowQuality);
            }
        } catch (RemoteException e)
        {
            Log4jLogger.info(TAG, "onBitrateReset exception {}",
                    ExceptionUtils.getFullStackTrace(e));
        } catch (Exception e)
        {
            Log4jLogger.info(TAG, "onBitrateReset exception {}",
                    ExceptionUtils.getFullStackTrace(e));
        }
    }

    /** ICR.Android.SDK Begin */
    private static ScreenCaptureCallback sCallback;
    
    public static ScreenCaptureDataCallbackImpl getCaptureDataCallbackInstance()
    {
        return Loader.instance;
    }
    /** ICR.Android.SDK End */
    
	public static void startScreenCaptureActivityForICR(Context context ,ScreenCaptureCallback capturecallback) {
		sContext = context;
		if (sysVersion >= 21) {
			Intent intentscreen = new Intent(context, ScreencastActivity.class);
			intentscreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intentscreen);
			Log4jLogger.i(TAG, "creating ScreencastService");
		} else {
			sIsCaptureForICR = true;
			sCallback = capturecallback;
		}
	}
	
	public static void onMouseEvent(int[] type, float[] x, float[] y, long[] msec) 
	{
		Log4jLogger.d("on mouse event arrive,size:" + type.length);
        MouseEvent[] event = new MouseEvent[type.length];
        for (int i = 0; i < event.length; i++)
        {
            event[i] = new MouseEvent(type[i], x[i], y[i], msec[i]);
        }
        if (sIsCaptureForICR && sCallback != null)
        {
        	sCallback.onMouseEvent(event);
        }
	}
}
