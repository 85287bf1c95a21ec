/*
 * Turns a Retrofit response body into a T using a Gson TypeAdapter. When the Gson instance exposes
 * newJsonReader(Reader), the reader is built through it so it follows that Gson's settings;
 * otherwise a default JsonReader is used. The body is closed after reading, whether parsing
 * succeeds or throws.
 */
package com.nd.pptshell.commonsdk.retrofit2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 *   此类用于对 retrofit  convert 进行定制化开发
 */

/**
 * Convert a {@link com.google.gson.TypeAdapter} into an {@link retrofit2.Converter}.
 */
final class GsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private final Gson gson;
    private final TypeAdapter<T> adapter;

    GsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        JsonReader jsonReader;
        // The reflective lookup runs again on every conversion.
        if (hasMethod("newJsonReader")) {
            jsonReader = gson.newJsonReader(value.charStream());
        } else {
            jsonReader = new JsonReader(value.charStream());
        }

        try {
            return adapter.read(jsonReader);
        } finally {
            // Closing in finally releases the body even when the adapter throws on malformed JSON.
            value.close();
        }
    }

    /**
     * getMethod sees only public methods; when none matches, the stack trace is printed and false
     * is returned.
     */
    private boolean hasMethod(String methodName) {
        boolean result = false;
        if (!TextUtils.isEmpty(methodName)) {
            try {
                gson.getClass().getMethod(methodName, Reader.class);
                result = true;
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
