package com.nd.pptshell.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.nd.pptshell.DefaultErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends an uncaught crash to DefaultErrorActivity, which offers restart (the launcher), close and
 * the error details.
 */
public class CustomActivityOnCrash {
    private static final String EXTRA_RESTART_ACTIVITY_CLASS = "customactivityoncrash.EXTRA_RESTART_ACTIVITY_CLASS";
    private static final String EXTRA_SHOW_ERROR_DETAILS = "customactivityoncrash.EXTRA_SHOW_ERROR_DETAILS";
    private static final String EXTRA_STACK_TRACE = "customactivityoncrash.EXTRA_STACK_TRACE";
    private static final String TAG = "CustomActivityOnCrash";

    public static void install(Context context) {
        final Context app = context.getApplicationContext();
        final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        if (old instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(app, old));
    }

    private static class CrashHandler implements Thread.UncaughtExceptionHandler {
        private final Context context;
        private final Thread.UncaughtExceptionHandler old;

        CrashHandler(Context context, Thread.UncaughtExceptionHandler old) {
            this.context = context;
            this.old = old;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            Log.e(TAG, "uncaught crash, opening the error screen", throwable);
            StringWriter sw = new StringWriter();
            throwable.printStackTrace(new PrintWriter(sw));
            if (sw.toString().contains(DefaultErrorActivity.class.getName())) {
                // The error screen itself crashed: leave it to the previous handler.
                if (old != null) {
                    old.uncaughtException(thread, throwable);
                }
                return;
            }
            Intent intent = new Intent(context, DefaultErrorActivity.class);
            intent.putExtra(EXTRA_STACK_TRACE, sw.toString());
            intent.putExtra(EXTRA_SHOW_ERROR_DETAILS, true);
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null && launch.getComponent() != null) {
                intent.putExtra(EXTRA_RESTART_ACTIVITY_CLASS, launch.getComponent().getClassName());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
            Process.killProcess(Process.myPid());
        }
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Activity> getRestartActivityClassFromIntent(Intent intent) {
        String name = intent.getStringExtra(EXTRA_RESTART_ACTIVITY_CLASS);
        if (name == null) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static boolean isShowErrorDetailsFromIntent(Intent intent) {
        return intent.getBooleanExtra(EXTRA_SHOW_ERROR_DETAILS, true);
    }

    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra(EXTRA_STACK_TRACE);
    }

    /** Device, app version and the stack trace; empty when the intent carries no crash. */
    public static String getAllErrorDetailsFromIntent(Context context, Intent intent) {
        String stackTrace = getStackTraceFromIntent(intent);
        if (stackTrace == null) {
            return "";
        }
        return "Build version: " + CommonUtils.getCurrentVersionName(context) + "\n"
                + "Device: " + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")\n\n"
                + "Stack trace:\n" + stackTrace;
    }

    public static void restartApplicationWithIntent(Activity activity, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.finish();
        activity.startActivity(intent);
        Process.killProcess(Process.myPid());
    }

    public static void closeApplication(Activity activity) {
        activity.finish();
        Process.killProcess(Process.myPid());
    }
}
