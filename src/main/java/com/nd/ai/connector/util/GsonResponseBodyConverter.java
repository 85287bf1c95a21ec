/*
 * Decodes a Retrofit response body into T with a Gson TypeAdapter. It uses the Gson instance's own
 * reader factory when the Gson class exposes one, otherwise a plain JsonReader, and closes the
 * body afterwards.
 */
package com.nd.ai.connector.util;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.Reader;

import okhttp3.ResponseBody;

import retrofit2.Converter;

/**
 * Gson Converter.
 *
 * @param <T>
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
        // The reflection check runs on every conversion; a Gson built with lenient or other reader
        // settings only applies them through newJsonReader.
        if (hasMethod("newJsonReader")) {
            jsonReader = gson.newJsonReader(value.charStream());
        } else {
            jsonReader = new JsonReader(value.charStream());
        }
        // The finally block closes the body whether reading returns or throws.
        try {
            return adapter.read(jsonReader);
        } finally {
            value.close();
        }
    }

    private boolean hasMethod(String methodName) {
        boolean mHasMethod = true;
        if (methodName == null || methodName.isEmpty()){
            return false;
        }
        try {
            // Only a public newJsonReader(Reader) counts; when it is absent, the exception's stack
            // trace is printed on each conversion.
            gson.getClass().getMethod(methodName, Reader.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            mHasMethod = false;
        }
        return mHasMethod;
    }
}
