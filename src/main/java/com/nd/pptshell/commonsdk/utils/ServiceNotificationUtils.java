/*
 * Puts a service into the foreground with a notification on Android O and later, when the app is
 * not already in the foreground. makeServiceNotification checks that condition and loads a
 * NotificationConfig on an IO thread. Then, on the main thread, buildNotification creates a
 * low-importance channel and the notification, and startForeground is called. The config comes
 * from an XML resource named service_notification_config whose tag names match NotificationConfig
 * fields, and it is cached in mConfig after the first load. Text and icon entries are resource
 * names that are resolved when the notification is built.
 */
package com.nd.pptshell.commonsdk.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ServiceNotificationUtils {

    private static final String NOTIFICATION_CONFIG_NAME = "service_notification_config";
    private static final int FOREGROUND_NOTIFICATION_ID = 1012;
    private static final String FOREGROUND_NOTIFICATION_CHANNEL = "AppService";

    /**
     * Set by the first fetchNotificationConfig call, including when loading failed and only
     * defaults were filled in.
     */
    private static NotificationConfig mConfig;

    /**
     * Public field names double as XML tag names, matched ignoring case. The fields ending in Res
     * hold resource names, not ids, and intentClass holds a class name for Class.forName.
     */
    public static class NotificationConfig {

        public int notificationId = FOREGROUND_NOTIFICATION_ID;

        public String channelId = FOREGROUND_NOTIFICATION_CHANNEL;
        public String channelNameRes;

        public String intentClass;
        public String smallIconRes;
        public String contentTitleRes;
        public String contentTextRes;
    }

    public static void makeServiceNotification(Service context) {

        // The first step decides whether a notification is needed. The second either ends the
        // chain with an error, which onError prints, or loads the config. subscribeOn puts the
        // foreground check and the XML parse on the IO scheduler, and observeOn moves
        // startForeground to the main thread.
        Observable.just(context).flatMap(new Func1<Service, Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call(Service context) {
                boolean needSet = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !isAppOnForeground(context);
                return Observable.just(needSet);
            }
        }).flatMap(new Func1<Boolean, Observable<NotificationConfig>>() {
            @Override
            public Observable<NotificationConfig> call(Boolean isNeedNotify) {
                if (!isNeedNotify) {
                    return Observable.error(
                            new RuntimeException("No need Notify,OS Version:" + Build.VERSION.SDK_INT));
                }
                return Observable.just(fetchNotificationConfig(context));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NotificationConfig>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(NotificationConfig config) {
                        startServiceForeground(context, config);
                    }
                });
    }

    public static Notification buildNotification(Context context, NotificationConfig config) {
        // getResText returns an empty string for a missing name, and in that case the channel id
        // doubles as the channel name.
        String channelName = getResText(context, config.channelNameRes);
        if (TextUtils.isEmpty(channelName)) {
            channelName = config.channelId;
        }
        // 0 means no drawable by that name, so the icon is left unset below.
        int smallIcon = getResIcon(context, config.smallIconRes);
        String contentTitle = getResText(context, config.contentTitleRes);
        String contentText = getResText(context, config.contentTextRes);

        Notification.Builder builder = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id from the config ties the notification to this channel; the builder
            // below uses the same id.
            NotificationChannel channel = new NotificationChannel(config.channelId, channelName,
                    NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }

            builder = new Notification.Builder(context, config.channelId);
        } else {
            builder = new Notification.Builder(context);
        }

        if (smallIcon > 0) {
            builder.setSmallIcon(smallIcon);
        }
        if (!TextUtils.isEmpty(contentTitle)) {
            builder.setContentTitle(contentTitle);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }
        // Request code 0 and no flags; the tap target comes from buildIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, buildIntent(context, config.intentClass), 0);
        builder.setContentIntent(pendingIntent);
        return builder.build();
    }

    private static Intent buildIntent(Context context, String intentClass) {
        Intent it = new Intent();
        // Starts the tap target in a new task.
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class ic = null;
        if (!TextUtils.isEmpty(intentClass)) {
            try {
                ic = Class.forName(intentClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Falls back to this app's system details settings screen when no class name is configured
        // or the class cannot be loaded.
        if (ic == null) {
            it.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            it.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else {
            it.setClass(context, ic);
        }
        return it;
    }

    private static void startServiceForeground(Service service, NotificationConfig config) {
        // The version check is repeated here, so nothing is built or started below Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = buildNotification(service, config);
            service.startForeground(config.notificationId, notification);
        }
    }

    /**
     * True only when a process whose name equals the package name exactly, not one with a suffix,
     * reports foreground importance. A null manager or process list counts as not in the
     * foreground, which leads makeServiceNotification to show the notification.
     */
    public static boolean isAppOnForeground(Service context) {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        String packageName = context.getApplicationContext().getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public static NotificationConfig fetchNotificationConfig(Context context) {
        // Returns the cached config without parsing again.
        if (mConfig != null) {
            return mConfig;
        }
        NotificationConfig config = new NotificationConfig();
        try {
            Field[] fs = config.getClass().getFields();
            // getIdentifier gives 0 when the resource is absent; getXml then throws and the outer
            // catch leaves the defaults in place.
            int configId = context.getResources().getIdentifier(NOTIFICATION_CONFIG_NAME, "xml", context.getPackageName());
            XmlResourceParser parser = context.getResources().getXml(configId);
            String nodeName = null;
            try {
                int type = parser.getEventType();
                while (type != XmlPullParser.END_DOCUMENT) {
                    switch (type) {
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            // The tag name is remembered so the next TEXT event knows which field
                            // to fill, e.g. <channelId>Svc</channelId> sets channelId to Svc. Tags
                            // that match no field are ignored.
                            nodeName = parser.getName();
                            break;
                        case XmlPullParser.TEXT:
                            String text = parser.getText();
                            for (Field f : fs) {
                                if (f.getName().equalsIgnoreCase(nodeName)) {
                                    setFieldValue(config, f, text);
                                    break;
                                }
                            }
                            break;

                        case XmlPullParser.END_TAG:
                            // Closing a tag also sets nodeName, to the name of the closing tag.
                            nodeName = parser.getName();
                            break;
                    }
                    type = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                parser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stored even when parsing failed, so a missing or broken resource is not retried on later
        // calls.
        mConfig = config;
        return mConfig;
    }

    private static void setFieldValue(Object obj, Field f, String value) {
        try {
            f.setAccessible(true);
            Class<?> type = f.getType();
            // int fields go through Integer.parseInt. Non-numeric text throws, is caught below and
            // leaves the default, e.g. notificationId stays 1012. Fields of other types are
            // skipped.
            if (type.equals(int.class)) {
                f.set(obj, Integer.parseInt(value));
            } else if (type.equals(String.class)) {
                f.set(obj, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getResText(Context context, String res) {
        String str = "";
        try {
            // A missing name gives id 0, getString throws, and the empty string is returned.
            int resId = context.getResources().getIdentifier(res, "string", context.getPackageName());
            str = context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static int getResIcon(Context context, String res) {
        int id = 0;
        try {
            // 0 is returned when no drawable has that name; buildNotification treats 0 as no icon.
            id = context.getResources().getIdentifier(res, "drawable", context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }
}
