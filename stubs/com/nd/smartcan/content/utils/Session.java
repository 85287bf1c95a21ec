// Stand-in for the maker's content service session helper (com.nd.smartcan.content.utils.Session): asks the
// session service for an upload/download session of a path.
package com.nd.smartcan.content.utils;

import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONObject;

import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Session {
    /** POSTs {"path": path} to url and returns the "session" of the answer. */
    public static UUID requestSession(String url, String path) throws DaoException {
        try {
            String body = new JSONObject().put("path", path).toString();
            Request request = new Request.Builder().url(url)
                    .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    throw new DaoException(response.code(), text);
                }
                return UUID.fromString(new JSONObject(text).getString("session"));
            }
        } catch (DaoException e) {
            throw e;
        } catch (Exception e) {
            throw new DaoException(0, e.getMessage());
        }
    }
}
