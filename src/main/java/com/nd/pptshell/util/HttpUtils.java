package com.nd.pptshell.util;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain blocking HTTP calls; run them off the main thread.
 */
public class HttpUtils {

	private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
			.connectTimeout(5, TimeUnit.SECONDS)
			.readTimeout(30, TimeUnit.SECONDS)
			.build();

	/** True when a GET of the url answers with a 2xx status. */
	public static boolean isConnect(String url) {
		Response response = null;
		try {
			response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
			return response.isSuccessful();
		} catch (Exception e) {
			return false;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}

	/**
	 * Posts the form fields and the file (as multipart field fileField) to the url and returns
	 * the response body, or null when the request fails.
	 */
	public static String postFile(String url, Map<String, String> params, String fileField, String filePath) {
		File file = new File(filePath);
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		body.addFormDataPart(fileField, file.getName(),
				RequestBody.create(MediaType.parse("application/octet-stream"), file));
		Response response = null;
		try {
			response = CLIENT.newCall(new Request.Builder().url(url).post(body.build()).build()).execute();
			return response.body() == null ? null : response.body().string();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}
