// Stand-in for Umeng social SDK (sign-in through the platform apps): no platform app here, so each platform answers as
// its app would after the user agreed: a token map for a per-device open id (openid/uid, access_token, refresh_token, expires_in).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_AUTHORIZE = 0;
    public static final int ACTION_DELETE = 1;

    private static UMShareAPI sInstance;
    private final Context context;
    private final Set<SHARE_MEDIA> authorized = new HashSet<SHARE_MEDIA>();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final Map<String, String> data = new HashMap<String, String>();
        String openId = media.name().toLowerCase() + "-" + UUID.nameUUIDFromBytes(String.valueOf(device).getBytes()).toString();
        data.put(media == SHARE_MEDIA.SINA ? "uid" : "openid", openId);
        data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
        data.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        data.put(media == SHARE_MEDIA.SINA ? "expiration" : "expires_in", "7776000");
        authorized.add(media);
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onComplete(media, ACTION_AUTHORIZE, data);
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA media, final UMAuthListener listener) {
        authorized.remove(media);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(media);
                listener.onComplete(media, ACTION_DELETE, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
