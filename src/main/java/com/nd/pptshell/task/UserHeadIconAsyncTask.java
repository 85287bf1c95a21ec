package com.nd.pptshell.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.security.SecurityDelegate;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the cropped head icon as the signed-in user's avatar (PUT to the avatar's own address, MAC-signed).
 */
public class UserHeadIconAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private final Context mContext;
    private final Uri mUri;
    private final Callback mCallback;

    public interface Callback {
        void onHideDiglog();

        void onSuccess();
    }

    public UserHeadIconAsyncTask(Context context, Uri uri, Callback callback) {
        mContext = context;
        mUri = uri;
        mCallback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user == null || mUri == null) {
            return false;
        }
        HttpURLConnection c = null;
        try {
            byte[] image = read(mContext.getContentResolver().openInputStream(mUri));
            URL url = new URL(CsManager.getRealAvatar(user.getUserId(), null, 0));
            c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "image/png");
            String mac = SecurityDelegate.getInstance().calculateMACContent(2, url.getHost(), url.getFile(), false);
            if (!mac.isEmpty()) {
                JSONObject json = new JSONObject(mac);
                c.setRequestProperty("Authorization", "MAC id=\"" + json.optString("access_token") + "\",nonce=\""
                        + json.optString("nonce") + "\",mac=\"" + json.optString("mac") + "\"");
            }
            OutputStream os = c.getOutputStream();
            os.write(image);
            os.close();
            return c.getResponseCode() < 300;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        mCallback.onHideDiglog();
        if (success) {
            mCallback.onSuccess();
        }
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        try {
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }
}
