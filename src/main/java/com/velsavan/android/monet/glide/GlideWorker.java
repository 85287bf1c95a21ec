/*
 * Connects the loader's LoadRequest model to Glide. doRequest turns a request into a Glide builder
 * from a local file URI, a resource id, a network URL through ProgressStreamModelLoader, or an
 * empty string. bindingRequest then applies transformations, signature, cache, placeholder, error
 * and animation options, and the load goes into an ImageView or a Glide Target. A RequestListener
 * reports success and errors back to the LoadRequest; for requests that check for modification, it
 * schedules a delayed reload on the main thread that bypasses the caches. ProgressAdapter receives
 * download progress, evicts memory and disk entries when the server reports a changed resource,
 * and its flag decides whether reloadResource replaces the shown image.
 */
package com.velsavan.android.monet.glide;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.velsavan.android.monet.core.DiskCache;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadRequest;
import com.velsavan.android.monet.core.LoadResult;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MemCache;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.NonTarget;
import com.velsavan.android.monet.glide.util.SignUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class GlideWorker implements LoadWorker {

    public static final String TAG = "Monet";
    /**
     * 比较,用于校验是否为同一请求对象, 理论上request#hashcode()应该是一致的
     */
    static final String CHECK_FORMAT = "Request[%d] TargetRequest[%d]";

    /**
     * Handler on the main looper; checkModify posts its delayed reload runnables here.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Passed into every ProgressStreamModelLoader this worker creates; setKeyGenerator replaces
     * it.
     */
    private IKeyGenerator mKeyGenerator = IKeyGenerator.DEFAULT;
    /**
     * The cache wrappers are built with this worker; ProgressAdapter reaches them through
     * getMemCache and getDiskCache to evict entries.
     */
    private DiskCache mDiskCache = new GlideDiskCache(this);
    private MemCache mMemCache = new GlideMemCache(this);

    @Override
    public Class getTargetClass() {
        return Target.class;
    }

    @Override
    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    @Override
    public MemCache getMemCache() {
        return mMemCache;
    }

    /**
     * Does nothing when the request has no LoadContext. The model is chosen in order: a URL
     * starting with file: goes through Uri.parse, then a non-zero resource id beats a network URL,
     * and only a URL request without a resource goes through the progress-reporting loader.
     */
    @Override
    public void doRequest(LoadRequest request) {
        LoadContext ctx = request.getLoadContext();
        if (ctx != null) {
            final boolean isUrl = request.isUrlRequest();
            boolean isFile = isUrl && request.getUrl().startsWith("file:");
            final Glide glide = Glide.get(ctx.getAppContext());
            final RequestManager rm = Glide.with(ctx.getContext());
            DrawableRequestBuilder dtRequest = null;
            if (isFile) {
                dtRequest = rm.load(Uri.parse(request.getUrl()));
            } else if (request.getRes() != 0) {
                dtRequest = rm.load(request.getRes());
            } else if (isUrl) {
                dtRequest = rm.using(new ProgressStreamModelLoader(
                        request.getLoadContext().getAppContext(),
                        new ProgressAdapter(request, this),
                        mKeyGenerator,
                        request.isCheckModify(),
                        false))
                        .load(request.getUrl());
            } else {
                //传入空字段，就算为通过类型检测，默认使用URL请求
                dtRequest = rm.load("");
            }
            if (dtRequest != null) {
                bindingRequest(glide, rm, request, dtRequest, isUrl);
                request.setState(1);
                // The Glide request now held by the target is stored on the LoadRequest;
                // isRequestWorking later passes the target's current request to
                // request.checkResult for comparison.
                Request result = doRequest(dtRequest, request.getTarget())
                        .getRequest();
                request.setResult(result);
            }
        }
    }

    /**
     * 绑定request
     */
    private void bindingRequest(Glide glide, RequestManager rm, LoadRequest request, DrawableRequestBuilder dtRequest,
                                boolean isUrlRequest) {
        bindingRequest(glide, rm, request, dtRequest, isUrlRequest, false);
    }

    /**
     * isReload is false for the first load and true for reloadResource. In reload mode the memory
     * cache is skipped and no thumbnail or placeholder is bound, while error, listener, signature
     * and animation are bound in both modes.
     */
    private void bindingRequest(Glide glide, RequestManager rm, LoadRequest request, DrawableRequestBuilder dtRequest,
                                boolean isUrlRequest, boolean isReload) {
        //Reload 当做空转模块，排除key不同的出现
        GlideBuilder.bindingTransformations(glide, request, dtRequest); //为request做变换转换
        bindingListener(rm, isUrlRequest, request, dtRequest);
        // URL loads get a StringSignature when SignUtil.genUrlSign returns one, so the signature
        // becomes part of Glide's cache key for this load.
        if (isUrlRequest) {
            String sign = SignUtil.genUrlSign(request.getUrl());
            if (sign != null) {
                dtRequest.signature(new StringSignature(sign));
            }
        }
        // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk;
        // otherwise the builder's default strategy stays.
        if (request.isCacheSource()) {
            dtRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        //这些参数只有 #isReload == false 的时候 才绑定，因为这些参数对于预拉的请求来说根本无关紧要
        if (!isReload) {
            bindThumb(dtRequest, rm, request.getThumbnail());
            dtRequest.skipMemoryCache(request.isSkipMemoryCache());
            dtRequest.placeholder(request.getPlaceHolder());
        } else {
            dtRequest.skipMemoryCache(true); //reload阶段，跳过内存缓存才是正解
        }
        dtRequest.error(request.getError());
        bindingAnim(request, dtRequest);//不同ImageRequest初始化时需重新绑定Anim
    }

    /**
     * Only a non-null thumbnail string adds a thumbnail load; bindingRequest ignores the returned
     * builder.
     */
    private DrawableRequestBuilder bindThumb(DrawableRequestBuilder dtRequest,
                                             RequestManager rm,
                                             String thumbnail) {
        if (thumbnail != null) {
            return dtRequest.thumbnail(rm.load(thumbnail));
        }
        //无则不操作
        return dtRequest;
    }

    /**
     * 载入一个来自应用外的DT
     */
    @NonNull
    private <T> Target doRequest(DrawableRequestBuilder dtRequest, T target) {
        // An ImageView goes through into(ImageView), which wraps the view in a Glide view target.
        // Any other object is cast to Target, so a target of any other type throws
        // ClassCastException.
        if (target instanceof ImageView) {
            //ImageView入口
            ImageView iv = (ImageView) target;
            return dtRequest.into(iv);
        } else {
            //CustomTarget入口
            return dtRequest.into((Target) target);
        }
    }

    /**
     * A non-zero animation id is applied; zero turns off Glide's default crossfade through
     * dontAnimate.
     */
    private void bindingAnim(LoadRequest request, DrawableRequestBuilder dtRequest) {
        if (request.getAnimId() != 0) {
            dtRequest.animate(request.getAnimId());
        } else {
            dtRequest.dontAnimate();
        }
        return;
    }

    private void bindingListener(final RequestManager rm, final boolean isUrlRequest,
                                 final LoadRequest request,
                                 @NonNull DrawableRequestBuilder dtRequest) {
        bindingListener(rm, isUrlRequest, request, dtRequest, null);
    }

    /**
     * adapter is non-null only for the listener bound by checkModify's reload; the first load and
     * downloadFile pass null, and downloadFile also passes a null RequestManager.
     */
    private void bindingListener(final RequestManager rm, final boolean isUrlRequest,
                                 final LoadRequest request,
                                 @NonNull DrawableRequestBuilder dtRequest,
                                 final ProgressAdapter adapter) {
        dtRequest.
                listener(new RequestListener() {
                    @Override
                    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling,
                        // such as showing the error drawable.
                        request.handleError(e);
                        return false;
                    }

                    @Override
                    @SuppressWarnings("SuspiciousMethodCalls")
                    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                        LoadResult.Builder builder = new LoadResult.Builder();
                        // Only bitmap drawables supply a bitmap; any other resource still reports
                        // success, with a result that has no bitmap.
                        if (resource != null && resource instanceof GlideBitmapDrawable) {
                            builder.bitmap(((GlideBitmapDrawable) resource).getBitmap());
                        }
                        request.handleSuccess(builder.build());
                        if (request.isCheckModify()) {
                            // If the target now shows a different, unfinished or cancelled
                            // request, this callback is stale. Returning true when the request
                            // should not show its result stops Glide from handing the resource to
                            // the target.
                            boolean isWorking = isRequestWorking(target, request);
                            if (!isWorking) {
                                //已经失效了，把后续处理的义务去掉
                                return !request.isShowResult();
                            } else {
                                boolean isMemory = isFromMemoryCache; //来自本地磁盘与来自本地内存的路径不一样
                                //如果之前又有过reload,那么使用上次结果会更好(也不用在reload一次)
                                boolean reloadFirstResource = (!isMemory) && isFirstResource; //读盘也会触发read,合并一下
                                // Reached only in the listener of a checkModify reload (adapter
                                // set) once the request has checked the remote, so the reload's
                                // outcome decides whether the target is reloaded; otherwise
                                // another delayed check may be scheduled.
                                if (adapter != null && request.hasCheckedRemote()) {
                                    reloadResource(adapter, request, rm, target);
                                    return !request.isShowResult(); //默认使用新资源,立即返回
                                } else if (rm != null && !reloadFirstResource && request.willCheckModify()) {
                                    //有些请求后置处理逻辑，会导致在这里收到read事件,排除第一次read,代表从磁盘或者内存内回填，不触发该事件
                                    checkModify(rm, request, target);
                                }
                            }
                        }
                        // false lets Glide deliver the resource to the target as usual.
                        return false;
                    }
                });
    }

    /**
     * 检验是否已经失效了的请求
     *
     * @param target  展示后的目标
     * @param request 请求
     * @return true: 有效请求
     */
    private boolean isRequestWorking(Target target, LoadRequest request) {
        // A target with no request counts as working; otherwise its request must be complete, not
        // cancelled, and accepted by LoadRequest.checkResult.
        Request innerRequest = target.getRequest();

        return innerRequest == null ||
                (innerRequest.isComplete() && !innerRequest.isCancelled() && request.checkResult(innerRequest));
    }

    /**
     * If the progress callback reported a changed resource, a new progress-tracked load is bound
     * in reload mode and put into the original target, replacing what it shows. If nothing
     * changed, only the request state is updated.
     */
    private void reloadResource(final ProgressAdapter adapter, final LoadRequest request, final RequestManager rm, Target target) {
        if (adapter.isHasModify()) {
            //默认使用新资源
            ProgressAdapter pa = new ProgressAdapter(request, this);
            DrawableRequestBuilder dtRequest = rm.using(new ProgressStreamModelLoader(
                    request.getLoadContext().getAppContext(),
                    pa,
                    mKeyGenerator,
                    true,
                    true))
                    .load(request.getUrl());
            bindingRequest(Glide.get(request.getLoadContext().getAppContext()),
                    rm, request, dtRequest, true, true);
            request.setState(6);
            Request result = doRequest(dtRequest, request.getTarget())
                    .getRequest(); //立即使用
            //如果有回调，就会在回调里面刷新
            request.setResult(result);
        } else {
            request.setState(7);
        }
    }

    /**
     * 获取展示后的目标实例code
     */
    static int getTargetCode(Target target) {
        // Gives 0 when the target holds no request; used only for the debug comparison in
        // checkModify.
        Request request = target.getRequest();
        return request == null ?
                0 :
                request.hashCode();
    }

    /**
     * Holds the target weakly so a pending runnable does not keep it alive. It records the
     * target's request hash when scheduled, for a debug-only comparison when the runnable runs.
     */
    private void checkModify(final RequestManager rm, final LoadRequest request, Target target) {
        final WeakReference<Target> targetRef = new WeakReference<Target>(target);
        final int code = getTargetCode(target);
        Runnable reloadRun = new Runnable() {
            @Override
            public void run() {
                // A collected target, or a request that is no longer working, ends the check
                // without a reload.
                Target target1 = targetRef.get();
                if (target1 != null) {
                    //确保回调后，该请求是不被取消的
                    boolean isRequestWorking = isRequestWorking(target1, request);
                    if (isRequestWorking) {
                        if (MonetLogger.debug() && getTargetCode(target1) != code) {
                            MonetLogger.dd("checkModify warning: "
                                    + String.format(Locale.CHINESE, CHECK_FORMAT, request.hashCode(), getTargetCode(target1)));
                        }
                        ProgressAdapter pa = new ProgressAdapter(request, GlideWorker.this);
                        // The reload skips the memory cache and uses DiskCacheStrategy.NONE, so
                        // neither Glide cache serves it and its ProgressAdapter sees the
                        // download's progress and modified flag.
                        DrawableRequestBuilder reloadRequest = rm.using(new ProgressStreamModelLoader(
                                request.getLoadContext().getAppContext(),
                                pa,
                                mKeyGenerator,
                                true,
                                true))
                                .load(request.getUrl())
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE);
                        // Binding with pa sends this reload's success into the adapter branch of
                        // onResourceReady, which calls reloadResource.
                        bindingListener(rm, true, request, reloadRequest, pa);
                        // The bytes go to a SimpleTarget that discards them; the visible target
                        // changes only if reloadResource then sees a modification.
                        Request resultRequest = loadIntoSimpleTarget(rm, reloadRequest);
                        request.setResult(resultRequest); //后置设置request
                    }
                }
            }
        };

        // The delay comes from the request; because the handler is on the main looper, the reload
        // is started on the main thread.
        sHandler.postDelayed(reloadRun, request.getCheckDelay());
    }

    private Request loadIntoSimpleTarget(RequestManager rm, DrawableRequestBuilder reloadRequest) {
        // A paused RequestManager skips the reload and returns null, which checkModify then stores
        // as the request's result.
        if (!rm.isPaused()) {
            return reloadRequest.into(new SimpleTarget<GlideDrawable>() {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                    //无视
                }
            }).getRequest();
        }

        return null;
    }

    /**
     * Blocks the calling thread until Glide has the file. Any non-empty URL, including a file:
     * one, goes through the progress loader, and a resource id is used otherwise. Returns null
     * when neither is set or when the wait is interrupted or fails.
     */
    @Override
    public File downloadFile(LoadRequest request) {
        File result = null;
        RequestManager rm = Glide.with(request.getLoadContext().getContext());
        DrawableTypeRequest dtRequest = null;
        boolean isUri = !TextUtils.isEmpty(request.getUrl());

        if (isUri) {
            dtRequest = rm.using(new ProgressStreamModelLoader(
                    request.getLoadContext().getAppContext(),
                    new ProgressAdapter(request, this),
                    mKeyGenerator,
                    request.isCheckModify(),
                    false))
                    .load(request.getUrl());
        } else if (request.getRes() != 0) {
            dtRequest = rm.load(request.getRes());
        }

        if (dtRequest != null) {
            // With a null RequestManager and no adapter, the listener only reports success or
            // error and never starts a modification check.
            bindingListener(null, false, request, dtRequest); //请求Request加上监听器
            FutureTarget<File> submit = dtRequest.downloadOnly(Integer.MAX_VALUE, Integer.MAX_VALUE);

            try {
                result = submit.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    @Override
    public int getPrior() {
        return 10;
    }

    @Override
    public void setKeyGenerator(@NonNull IKeyGenerator keyGenerator) {
        mKeyGenerator = keyGenerator;
    }

    @Override
    public IKeyGenerator getKeyGenerator() {
        return mKeyGenerator;
    }

    @Override
    public void onTrimMemory(@NonNull LoadContext ctx) {
        Glide.get(ctx.getContext()).trimMemory(50);
    }

    @Override
    public Bitmap get(@NonNull LoadRequest<NonTarget> loadRequest, int maxWidth, int maxHeight) throws Exception {
        FutureTarget<Bitmap> target = Glide.with(loadRequest.getLoadContext().getContext())
                .load(loadRequest.getUrl())
                .asBitmap()
                .into(maxWidth, maxHeight);

        Field assertBackgroundThread = target.getClass().getDeclaredField("assertBackgroundThread");
        assertBackgroundThread.setAccessible(true);
        assertBackgroundThread.set(target, false);
        return target.get();
    }

    /**
     * Created once per progress-tracked load; keeps the request and worker so it can evict that
     * request's cache entries.
     */
    private static class ProgressAdapter implements ProgressStreamModelLoader.ProgressListener {

        /**
         * Overwritten on every progress callback, so it reflects only the most recent report.
         */
        boolean hasModify;

        LoadRequest request;
        LoadWorker worker;

        public ProgressAdapter(LoadRequest request, LoadWorker worker) {
            this.request = request;
            this.worker = worker;

        }

        @Override
        public void progress(long bytesRead, long contentLength, boolean done, boolean isNotModifyOrNew) {
            hasModify = !isNotModifyOrNew;
            //请求结束且资源有更新时，清理内存与磁盘缓存
            if (done && hasModify) {
                // Both entries are removed by the request URL, and the memory removal uses the
                // load context returned by resetSign(false).
                worker.getMemCache().remove(request.getLoadContext().resetSign(false), request.getUrl());
                worker.getDiskCache().remove(request.getLoadContext(), request.getUrl());
            }

            // Progress is forwarded on every callback, whether or not the resource changed.
            request.handleProgress(bytesRead, contentLength);
        }

        public boolean isHasModify() {
            return hasModify;
        }
    }

}
