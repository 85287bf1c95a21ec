/*
 * Promotes a Service to the foreground with a notification on Android 8.0 (API 26) and later, but
 * only when the app's own process is not in the foreground at the time. makeServiceNotification
 * runs the checks on an RxJava IO thread and loads a NotificationConfig once into the static
 * mConfig from the XML resource named service_notification_config. It then switches to the main
 * thread to create a low-importance channel and call startForeground. Config values are resource
 * names that are resolved into a string or drawable id when the notification is built, and any
 * that cannot be resolved are left out.
 */
package com.nd.eci.sdk.utils;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.res.XmlResourceParser;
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

/**
 * Service 通知显示工具类
 */
public class ServiceNotificationUtils {
    private static final int FOREGROUND_NOTIFICATION_ID = 1012;
    private static final String FOREGROUND_NOTIFICATION_CHANNEL = "AppService";
    private static final String NOTIFICATION_CONFIG_NAME="service_notification_config";

    /**
     * Returns at once because the work is asynchronous. When the check fails, an error carrying
     * the SDK level reaches onError and is only printed, so no notification is shown and nothing
     * is thrown to the caller.
     */
    public static void makeServiceNotification(final Service context){
        Observable.just(context)
                .flatMap(new Func1<Service, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Service s) {
                        // True only on API 26 or later while no process of this package is at
                        // foreground importance; on API 25, for example, it is false whatever the
                        // app state.
                        return Observable.just(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O&&!isAppOnForeground(s));
                    }
                })
                .flatMap(new Func1<Boolean, Observable<NotificationConfig>>() {
                    @Override
                    public Observable<NotificationConfig> call(Boolean isNeedNotify) {
                        if(!isNeedNotify)
                            return Observable.error(new RuntimeException("No need Notify,OS Version:"+ Build.VERSION.SDK_INT));
                        // The config is parsed once, and later calls reuse it from the static
                        // field while it stays non-null.
                        if(mConfig==null){
                            initNotificationConfig(context);
                        }
                        return Observable.just(mConfig);
                    }
                })
                .subscribeOn(Schedulers.io())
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
                    public void onNext(NotificationConfig notificationConfig) {
                        startServiceForeground(context,notificationConfig);
                    }
                });
    }

    /**
     * The version check is repeated here because NotificationChannel and the two-argument Builder
     * exist only from API 26.
     */
    private static void startServiceForeground(Service context,NotificationConfig config){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName=getResText(context,config.channelNameRes);
            // getResText returns an empty string for a missing resource, so the channel id doubles
            // as the visible channel name.
            if(TextUtils.isEmpty(channelName)){
                channelName=config.channelId;
            }
            int smallIcon=getResIcon(context,config.smallIconRes);
            String contentTitle=getResText(context,config.contentTitleRes);
            String contentText=getResText(context,config.contentTextRes);

            NotificationChannel notificationChannel = new NotificationChannel(config.channelId
                    , channelName, NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null){
                // The channel must exist before a notification posted under its id is shown.
                manager.createNotificationChannel( notificationChannel );
            }

            Notification.Builder builder = new Notification.Builder(context, config.channelId);
            // getResIcon yields 0 when no drawable of that name exists, so an icon is set only for
            // a real id.
            if(smallIcon>0) {
                builder.setSmallIcon(smallIcon);
            }
            if(!TextUtils.isEmpty(contentTitle)){
                builder.setContentTitle(contentTitle);
            }
            if(!TextUtils.isEmpty(contentText)){
                builder.setContentText(contentText);
            }

            context.startForeground(config.notificationId, builder.build());
        }
    }

    /**
     * Looks for a running process whose name equals the package name and whose importance is
     * IMPORTANCE_FOREGROUND. A missing ActivityManager or process list counts as not foreground.
     */
    private static boolean isAppOnForeground(Context context) {
        boolean result=false;
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        if(am==null) return result;
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if(appProcesses==null) return result;
        // The name of our package
        final String packageName = context.getApplicationContext().getPackageName();
        for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // app is in foreground
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                result=true;
                break;
            }
        }
        return result;
    }

    private static NotificationConfig mConfig=null;
    /**
     * Each XML element whose name matches a public NotificationConfig field, ignoring case, gives
     * that field its text content; for example, <channelId>MyChannel</channelId> sets channelId to
     * MyChannel. If the resource is absent, getXml throws and the outer catch prints the error, so
     * the constructor defaults are kept and still stored in mConfig.
     */
    private static void initNotificationConfig(Context context){
        NotificationConfig config=new NotificationConfig();
        try{
            Field[] fields = config.getClass().getFields();
            String nodeName = null;
            int resId=context.getResources().getIdentifier(NOTIFICATION_CONFIG_NAME,"xml",context.getPackageName());
            XmlResourceParser parser = context.getResources().getXml(resId);
            try {
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            nodeName = parser.getName();
                            break;
                        case XmlPullParser.TEXT:
                            String value = parser.getText();
                            for (Field field : fields) {
                                if (field.getName().equalsIgnoreCase(nodeName)) {
                                    setFieldValue(config, field, value);
                                    break;
                                }
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // Closing tags also update nodeName, so a text event that follows an
                            // end tag is matched against that tag's name.
                            nodeName = parser.getName();
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the parser whether parsing finished or failed.
                parser.close();
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
        mConfig=config;
    }

    /**
     * Only int and String fields are assigned. An int value that is not a number throws
     * NumberFormatException, which is printed and leaves the field unchanged. Fields of other
     * types are skipped without notice.
     */
    private static void setFieldValue(Object obj, Field field, String value) {
        try{
            field.setAccessible(true);
            Class<?> clz = field.getType();
            if (clz.equals(int.class)){
                field.set( obj, Integer.parseInt( value ) );
            }
            else if (clz.equals(String.class)){
                field.set( obj, value );
            }
        }catch(IllegalAccessException ex){
            ex.printStackTrace();
        }catch(Exception exx){
            exx.printStackTrace();
        }
    }

    private static String getResText(Context context, String  res) {
        String text = "";
        try{
            // getIdentifier returns 0 for an unknown name and getString(0) then throws, so this
            // path returns the empty string.
            int resId=context.getResources().getIdentifier(res, "string", context.getPackageName());
            text = context.getResources().getString(resId);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    private static int getResIcon(Context context, String res) {
        int val=0;
        try{
            // Returns the id itself without loading the drawable; 0 means no drawable has that
            // name.
            int resId=context.getResources().getIdentifier(res, "drawable", context.getPackageName());
            val=resId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return val;
    }

    /**
     * Defaults are notification id 1012 and channel AppService. The other fields hold resource
     * names, not text, and stay null until the XML sets them.
     */
    public static class NotificationConfig{
        public int notificationId;
        public String channelId;
        public String channelNameRes;
        public String smallIconRes;
        public String contentTitleRes;
        public String contentTextRes;
        public NotificationConfig(){
            notificationId=FOREGROUND_NOTIFICATION_ID;
            channelId=FOREGROUND_NOTIFICATION_CHANNEL;
        }
    }

}
