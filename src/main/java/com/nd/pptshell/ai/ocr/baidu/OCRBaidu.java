/*
 * Runs text recognition on a bitmap by posting it to a remote OCR web service on a background
 * thread and reporting the parsed result back on the Android main thread. Each recognition request
 * starts a new thread that holds the instance lock while it stores the caller's callback in a
 * shared field. While holding the lock, it fetches an access token with client credentials, JPEG-
 * and Base64-encodes the image, and sends it as a form body through OkHttp. The JSON reply becomes
 * an OCRResult that goes to onSuccess; token, encoding or network failures go to onFail instead.
 * result2TextBlock then maps the returned pixel locations back to coordinates relative to the
 * original image.
 */
package com.nd.pptshell.ai.ocr.baidu;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nd.pptshell.ai.bean.Location;
import com.nd.pptshell.ai.bean.OCRResult;
import com.nd.pptshell.ai.bean.TextBlock;
import com.nd.pptshell.ai.bean.Words_result;
import com.nd.pptshell.ai.ocr.AbsOCR;
import com.nd.sdp.imapp.fix.Hack;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OCRBaidu extends AbsOCR {

    private static final String Tag = "OCRBaidu";

    public OCRBaidu() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void main(String[] args) {
        new OCRBaidu().getImagePositionAccurately(null, null);
    }

    private static final String accurateUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/accurate";
    private static final String generalUrl = "https://aip.baidubce.com/rest/2.0/ocr/v1/general";
    /**
     * Uses the general endpoint. The lock on the instance makes concurrent requests run one after
     * another, so a second request cannot replace the shared callback before the first reply is
     * delivered.
     */
    @Override
    public void getImagePosition(final Bitmap bitmap, final Callback c) {
        new Thread() {
            @Override
            public void run() {
                synchronized (OCRBaidu.this) {
                    callback = c;
                    getPosition(generalUrl, bitmap, getAuth());
                }
            }
        }.start();
    }

    /**
     * Same flow as getImagePosition, but it posts to the accurate endpoint instead of the general
     * one.
     */
    @Override
    public void getImagePositionAccurately(final Bitmap bitmap, final Callback c) {
        new Thread() {
            @Override
            public void run() {
                synchronized (OCRBaidu.this) {
                    callback = c;
                    getPosition(accurateUrl, bitmap, getAuth());
                }
            }
        }.start();
    }

    /**
     * Each word location is a pixel offset inside the cropped region, while block holds that
     * region's position relative to the full image. For example, with block.x 0.2, imageWidth
     * 1000, left 50 and width 300, x = (200 + 50) / 1000 = 0.25 and w = 300 / 1000 = 0.3.
     */
    @Override
    public List<TextBlock> result2TextBlock(OCRResult result, TextBlock block, float imageWidth, float imageHeight) {
        List<TextBlock> newBlocks = new ArrayList<>();
        for (Words_result words_result : result.getWords_result()) {
            TextBlock newBlock = new TextBlock();
            Location location = words_result.getLocation();

            newBlock.x = (block.x * imageWidth + location.getLeft()) / imageWidth;
            newBlock.y = (block.y * imageHeight + location.getTop()) / imageHeight;
            newBlock.w = location.getWidth() / imageWidth;
            newBlock.h = location.getHeight() / imageHeight;

            newBlocks.add(newBlock);
        }
        return newBlocks;
    }

    /**
     * Written under the instance lock at the start of each request and read by both the success
     * path and the failure path to pick the listener to notify.
     */
    private AbsOCR.Callback callback;

    /**
     * Returns without calling the callback when the token is null, because getAuth has already
     * reported that failure through onFail.
     */
    private void getPosition(String requestUrl, Bitmap image, String accessToken) {
        if (accessToken == null) {
            return;
        }
        try {
            String imgStr = bitmapToBase64(image);

            // The Base64 text is URL-encoded because characters such as '+', '/', '=' and line
            // breaks would otherwise be misread inside a form-encoded body.
            String param = "recognize_granularity=small&image=" + URLEncoder.encode(imgStr, "UTF-8");
            String url = requestUrl + "?access_token=" + accessToken;
            MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded");
            RequestBody body = RequestBody.create(mediaType, param);
            Request request = new Request.Builder()
                    .url(url)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .post(body)
                    .build();

            OkHttpClient client = new OkHttpClient.Builder().build();
            Response response = client.newCall(request).execute();
            // The body is read in full before the response is closed, since it cannot be read
            // after close.
            String json = response.body().string();
            response.close();
            System.out.println("百度OCR返回的JSON：" + json);
            final OCRResult result = JSON.parseObject(json, OCRResult.class);
            // The callback is copied into a final local so the runnable scheduled on the main
            // thread delivers to the listener of this request.
            final AbsOCR.Callback cb = callback;
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    cb.onSuccess(result);
                }
            });
        } catch (IOException e) {
            // Network or read failures are logged and then reported through onFail on the main
            // thread.
            Log.e(Tag, "", e);
            callbackOnFail();
        }
    }
    /**
     * 回调在主线程，开发者可在回调方法中自定义实现
     */
    private void callbackOnFail() {
        final AbsOCR.Callback cb = callback;
        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                cb.onFail();
            }
        });
    }

    /**
     * Passes the client id and secret to the two-argument overload, which performs the token
     * request.
     */
    private String getAuth() {
        // 官网获取的 API Key 更新为你注册的
        String clientId = "YOUR_API_KEY";
        // 官网获取的 Secret Key 更新为你注册的
        String clientSecret = "YOUR_SECRET_KEY";
        return getAuth(clientId, clientSecret);
    }

    /**
     * 获取权限token
     *
     * @return access_token，获取失败返回null
     */
    private String getAuth(String ak, String sk) {
        // 获取token地址
        String authHost = "https://aip.baidubce.com/oauth/2.0/token?";
        // The client_credentials grant exchanges the key pair directly for a token, with no user
        // step involved.
        String getAccessTokenUrl = authHost
                // 1. grant_type为固定参数
                + "grant_type=client_credentials"
                // 2. 官网获取的 API Key
                + "&client_id=" + ak
                // 3. 官网获取的 Secret Key
                + "&client_secret=" + sk;
        HttpURLConnection connection = null;
        BufferedReader in = null;
        try {
            URL realUrl = new URL(getAccessTokenUrl);
            // 打开和URL之间的连接
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();
            // 获取所有响应头字段
            Map<String, List<String>> map = connection.getHeaderFields();
            // 遍历所有的响应头字段
            for (String key : map.keySet()) {
                // Every response header is printed to standard error before the body is read.
                System.err.println(key + "--->" + map.get(key));
            }
            // 定义 BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            StringBuilder result = new StringBuilder();
            // Lines are joined without separators; this is harmless here because the reply is
            // parsed as JSON.
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
            JSONObject jsonObject = JSON.parseObject(result.toString());
            String token = jsonObject.getString("access_token");
            // A reply without access_token is turned into an exception so it follows the same
            // catch path as other errors: logged, onFail sent, null returned.
            if (token == null) {
                throw new IOException("access_token missing");
            }
            return token;
        } catch (Exception e) {
            Log.e(Tag, "获取token失败！", e);
            callbackOnFail();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(Tag, "", e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Compresses to JPEG at quality 100 and encodes with Android Base64.DEFAULT, which wraps
     * lines. A null bitmap yields null.
     */
    private String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            Log.e(Tag, "", e);
            callbackOnFail();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                Log.e(Tag, "", e);
                callbackOnFail();
            }
        }
        return result;
    }

    /**
     * 将图片转换成Base64编码
     *
     * @param imgFilePath 图片路径
     * @return 图片的Base64编码
     */
    public String getImageStr(String imgFilePath) {
        // 待处理的图片
        InputStream in = null;
        // Reads the file into an array sized by available(). On an I/O error it logs the error and
        // sends onFail before encoding.
        byte[] data = null;
        // 读取图片字节数组
        try {
            in = new FileInputStream(imgFilePath);
            data = new byte[in.available()];
            in.read(data);
            in.close();
        } catch (IOException e) {
            Log.e(Tag, "", e);
            callbackOnFail();
        }
        return org.apache.commons.codec.binary.Base64.encodeBase64String(data);
    }

}
