package com.nd.pptshell.ai.ocr.impl;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.nd.pptshell.ai.bean.OCRResult;
import com.nd.pptshell.ai.ocr.OcrManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Recognises the text of an image with the OCR service ("general" recognition, words with their
 * locations). Each request is a task with an id; a cancelled task reports nothing. Results come
 * back on the main thread.
 */
public class OcrManagerImpl extends OcrManager {
    private static final OcrManagerImpl INSTANCE = new OcrManagerImpl();
    private static final String PATH = "/rest/2.0/ocr/v1/general";
    private final Set<String> mCancelled = Collections.synchronizedSet(new HashSet<String>());
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    public static OcrManagerImpl getInstance() {
        return INSTANCE;
    }

    /** The OCR service's base URL: the app environment's "ocr_url". */
    static String getServerUrl() {
        String url = null;
        try {
            url = AppFactory.instance().getEnvironment("ocr_url");
        } catch (Exception ignored) {
        }
        return url == null || url.isEmpty() ? "https://aip.baidubce.com" : url;
    }

    @Override
    public String getImagePosition(final Bitmap image, final Callback callback) {
        final String taskId = UUID.randomUUID().toString();
        new Thread("ocr-" + taskId) {
            @Override
            public void run() {
                OCRResult result = null;
                Exception error = null;
                try {
                    result = recognize(image);
                } catch (Exception e) {
                    error = e;
                }
                deliver(taskId, callback, result, error);
            }
        }.start();
        return taskId;
    }

    private OCRResult recognize(Bitmap image) throws IOException {
        if (image == null) {
            throw new IllegalArgumentException("no image");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        String base64 = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        Request request = new Request.Builder()
                .url(getServerUrl() + PATH)
                .post(new FormBody.Builder().add("image", base64).build())
                .build();
        Response response = mClient.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("OCR service answered " + response.code());
            }
            String body = response.body().string();
            OCRResult result = JSON.parseObject(body, OCRResult.class);
            if (result == null) {
                throw new IOException("empty OCR answer");
            }
            return result;
        } finally {
            response.close();
        }
    }

    private void deliver(final String taskId, final Callback callback, final OCRResult result, final Exception error) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCancelled.remove(taskId) || callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    @Override
    public void cancel(String taskId) {
        if (taskId != null) {
            mCancelled.add(taskId);
        }
    }
}
