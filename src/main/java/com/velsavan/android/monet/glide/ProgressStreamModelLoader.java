package com.velsavan.android.monet.glide;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.velsavan.android.monet.core.key.IKeyGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Loads network images through EngineCompat's caching OkHttp client and reports the download
 * progress. A recheck (checkModify and reload) revalidates the cached response with the server;
 * a changed image is reported as modified.
 */
class ProgressStreamModelLoader implements StreamModelLoader<String> {

    interface ProgressListener {
        void progress(long bytesRead, long contentLength, boolean done, boolean isNotModifyOrNew);
    }

    /**
     * Delivers progress reports on the main thread.
     */
    static class ProgressScheduler {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        void schedule(Runnable runnable) {
            mHandler.post(runnable);
        }
    }

    private static final ProgressScheduler sScheduler = new ProgressScheduler();

    private final Context mAppContext;
    private final ProgressListener mListener;
    private final IKeyGenerator mKeyGenerator;
    private final boolean mCheckModify;
    private final boolean mIsReload;

    ProgressStreamModelLoader(Context appContext, ProgressListener listener, IKeyGenerator keyGenerator,
                              boolean checkModify, boolean isReload) {
        mAppContext = appContext;
        mListener = listener;
        mKeyGenerator = keyGenerator;
        mCheckModify = checkModify;
        mIsReload = isReload;
    }

    @Override
    public DataFetcher<InputStream> getResourceFetcher(String model, int width, int height) {
        return new ProgressFetcher(model);
    }

    private class ProgressFetcher implements DataFetcher<InputStream> {
        private final String mUrl;
        private volatile Call mCall;
        private ResponseBody mBody;

        ProgressFetcher(String url) {
            mUrl = url;
        }

        @Override
        public InputStream loadData(Priority priority) throws Exception {
            OkHttpClient client = EngineCompat.getCacheOkClient(mAppContext, sScheduler);
            Request.Builder builder = new Request.Builder().url(mUrl).tag(this);
            if (mCheckModify && mIsReload) {
                // A stale cached copy makes OkHttp ask the server with the cached validators.
                builder.cacheControl(new CacheControl.Builder().maxAge(0, TimeUnit.SECONDS).build());
            }
            mCall = client.newCall(builder.build());
            Response response = mCall.execute();
            mBody = response.body();
            if (!response.isSuccessful()) {
                throw new IOException("Request failed " + response.code() + ": " + mUrl);
            }
            return mBody.byteStream();
        }

        void report(final long bytesRead, final long contentLength, final boolean done, final boolean isNotModifyOrNew) {
            sScheduler.schedule(new Runnable() {
                @Override
                public void run() {
                    mListener.progress(bytesRead, contentLength, done, isNotModifyOrNew);
                }
            });
        }

        boolean isRecheck() {
            return mCheckModify && mIsReload;
        }

        @Override
        public void cleanup() {
            if (mBody != null) {
                mBody.close();
            }
        }

        @Override
        public String getId() {
            return mKeyGenerator.generate(mUrl);
        }

        @Override
        public void cancel() {
            Call call = mCall;
            if (call != null) {
                call.cancel();
            }
        }
    }

    /**
     * Wraps the body of each fetcher's response so that reading it reports progress.
     */
    static class ProgressInterceptor implements Interceptor {
        private final ProgressScheduler mScheduler;

        ProgressInterceptor(ProgressScheduler scheduler) {
            mScheduler = scheduler;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if (!(request.tag() instanceof ProgressFetcher)) {
                return response;
            }
            ProgressFetcher fetcher = (ProgressFetcher) request.tag();
            Response network = response.networkResponse();
            // Only a recheck that got a new body from the server means the image changed.
            boolean modified = fetcher.isRecheck() && network != null
                    && network.code() != HttpURLConnection.HTTP_NOT_MODIFIED;
            return response.newBuilder()
                    .body(new ProgressBody(response.body(), fetcher, !modified))
                    .build();
        }
    }

    private static class ProgressBody extends ResponseBody {
        private final ResponseBody mDelegate;
        private final ProgressFetcher mFetcher;
        private final boolean mNotModifyOrNew;
        private BufferedSource mSource;

        ProgressBody(ResponseBody delegate, ProgressFetcher fetcher, boolean notModifyOrNew) {
            mDelegate = delegate;
            mFetcher = fetcher;
            mNotModifyOrNew = notModifyOrNew;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() {
            return mDelegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mSource == null) {
                mSource = Okio.buffer(new ForwardingSource(mDelegate.source()) {
                    long total;
                    boolean reportedDone;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        long length = contentLength();
                        if (read != -1) {
                            total += read;
                        }
                        boolean done = read == -1 || (length > 0 && total >= length);
                        if (!reportedDone) {
                            reportedDone = done;
                            mFetcher.report(total, length, done, mNotModifyOrNew);
                        }
                        return read;
                    }
                });
            }
            return mSource;
        }
    }
}
