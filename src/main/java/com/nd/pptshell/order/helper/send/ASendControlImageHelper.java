/*
 * Queues pictures and sends them one at a time over the socket connection, and declares the image,
 * brush and mode orders that subclasses implement. Pictures wait in an unbounded queue.
 * startUploadImages drains it on the calling thread: for each picture it sends an open-image order
 * with a placement rectangle, hands the file to TalkWithServer, then blocks on a one-permit
 * semaphore until the transfer listener releases it. Per-batch success and failure counters feed
 * uploadFinish, which ends the batch once they reach the picture count. A static batch number, the
 * isBatchRunning flag and globalSuccessCount are shared by the loop, its listeners and
 * cancelUploadImage.
 */
package com.nd.pptshell.order.helper.send;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.pptshell.bean.RectangleF;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.SendImageSuccessEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.socket.BaseSendOrderHelper;
import com.nd.pptshell.socket.ISocketHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.AbsDownFile;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.tools.brush.model.BrushPointF;
import com.nd.pptshell.tools.quicktransfer.model.QuickTransferBitmap;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制小助手/移动端相互传输图片的命令类
 */
public abstract class ASendControlImageHelper extends BaseSendOrderHelper {
    private static final String TAG = "ASendControlImageHelper";

    /**
     * 从图片队列取图时的等待超时时间。单位：毫秒。
     */
    public static final int THREAD_WAIT_TIMEOUT = 100;

    private int currentBatchPptIndex;

    /**
     * 成功计数器
     */
    AtomicInteger globalSuccessCount = new AtomicInteger(0);

    /**
     * 批次号，每准备发起一批新的传图操作就自增1。
     */
    private static AtomicInteger batchCount = new AtomicInteger(0);
    /**
     * Copied from the latest startUploadImages call; uploadFinish reads it to decide whether the
     * ending batch also sends batchFinish and empties the queue.
     */
    private boolean isBatchFinish;
    /**
     * Set true when a batch starts and false by uploadFinish or cancelUploadImage; the upload loop
     * checks it before each picture, and listeners ignore every event while it is false.
     */
    private boolean isBatchRunning;

    public ASendControlImageHelper(ISocketHelper mSocketHelper) {
        super(mSocketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The counter is static, so all helper instances share and advance it; uploadFinish and
     * cancelUploadImage pass this latest value to batchFinish and batchCancel.
     */
    public int getBatchCount() {
        return batchCount.intValue();
    }

    /**
     * Advances the shared batch number and returns the new value; the ppt index argument does not
     * affect it.
     */
    private int incrementBauchCount(int currentPptIndex) {
        return batchCount.incrementAndGet();
    }

    /**
     * Unbounded, so offerImageQueue does not block before the upload loop starts.
     */
    private LinkedBlockingQueue<Picturebean> picQueue = new LinkedBlockingQueue<Picturebean>();

    /**
     * Offers in list order, so the upload loop handles the pictures first-in first-out; a null
     * list throws NullPointerException from the for-each.
     */
    public void offerImagesQueue(List<Picturebean> picList) {
        for (Picturebean picBean : picList) {
            offerImageQueue(picBean);
        }
    }

    /**
     * The queue is unbounded, so the offer does not wait. It returns false only when interrupted
     * or when picBean is null, since LinkedBlockingQueue rejects null with NullPointerException.
     */
    public boolean offerImageQueue(Picturebean picBean) {
        boolean result = true;
        try {
            while (!picQueue.offer(picBean, 300, TimeUnit.MILLISECONDS)) {
                Log.e(TAG, "图片上传消息队列已满: " + this);
            }
        } catch (InterruptedException ignored) {
            result = false;
        }catch (NullPointerException nullExp){
            result = false;
        }
        return result;
    }

    public void clearImageQueue() {
        if (picQueue != null) {
            picQueue.clear();
        }
    }

    /**
     * Placement of the picture at loop position 0 of the latest batch; getRectFByRatio staggers
     * later pictures from it.
     */
    RectangleF rect1 = null;

    /**
     * 将本地手机或调色板里的图片发送到电脑
     *
     * @param bean
     * @param pptAppIndex
     * @param callback
     */
    public void sendImage(Picturebean bean, int pptAppIndex, final SendImagesCallback callback, boolean isBatchFinish) {
        // Starts the loop only when the queue holds just this picture; otherwise the picture is
        // only enqueued. The loop runs on the calling thread, with isBatchContinue and
        // continueUploadAfterFailure both true.
        offerImageQueue(bean);
        if (picQueue.size() == 1) {
            startUploadImages(pptAppIndex, callback, isBatchFinish, true, true);
        }
    }

    /**
     *
     * @param picList
     * @param pptAppIndex
     * @param callback
     * @param isBatchFinish
     * @param isBatchContinue 本次批次是否与上一次批次同属一个批次。如果是的话，则认为他们的批次序号一样，因此不发送batchStart通知。（主要兼容qt端）
     * @param continueUploadAfterFailure false：有1个失败，就取消本次所有图片的传输
     */
    public void sendImages(List<Picturebean> picList, int pptAppIndex,
                           final SendImagesCallback callback, boolean isBatchFinish, boolean isBatchContinue, boolean continueUploadAfterFailure) {
        // The loop starts only if the queue size equals the list size, meaning the queue was empty
        // before; with 3 pictures already queued and 2 added, the size is 5, not 2, so the new
        // ones are only enqueued.
        offerImagesQueue(picList);
        if (picQueue.size() == picList.size()) {
            startUploadImages(pptAppIndex, callback, isBatchFinish, isBatchContinue, continueUploadAfterFailure);
        }
    }

    /**
     * Same as the full form with isBatchContinue and continueUploadAfterFailure true, so no
     * batchStart is sent and a failed picture does not stop the rest.
     */
    public void sendImages(List<Picturebean> picList, int pptAppIndex,
                           final SendImagesCallback callback, boolean isBatchFinish) {
        sendImages(picList, pptAppIndex, callback, isBatchFinish, true, true);
    }

    /**
     * Runs the batch on the calling thread, which stays blocked until the queue is drained, the
     * running flag is cleared or the thread is interrupted.
     */
    public void startUploadImages(int pptAppIndex, final SendImagesCallback callback, boolean isBatchFinish, boolean isBatchContinue, boolean continueUploadAfterFailure) {
        // Kept in a field because uploadFinish, which can be called from the listeners, needs it
        // later.
        this.isBatchFinish = isBatchFinish;
        setBatchRunning(true);

        // An empty queue ends at once with onFinish(0, 0, 0), before any batch number is taken;
        // callback is called here without a null check.
        if (CollectionUtils.isEmpty(picQueue)) {
            com.nd.pptshell.util.Log.e(TAG, "sendImages paths is empty, quickly send image file failed.");
            callback.onFinish(0, 0, 0);
            return;
        }

        // countLength is the queue size at this moment; uploadFinish compares the counters with it
        // to decide when the batch ends.
        int batchIndex = incrementBauchCount(pptAppIndex);// 批次序号
        final int countLength = picQueue.size(); // 批次里总图片数
        if (!isBatchContinue) { // 若是同一批次的图片，不发送batchStart通知。
            batchStart(batchIndex, pptAppIndex, countLength); // 开始一批传图
        }
        // Counters for this call only, captured by the listeners; globalSuccessCount instead lives
        // in the helper until resetSuccessAtomic replaces it.
        AtomicInteger failCount = new AtomicInteger(0);
        AtomicInteger successCount = new AtomicInteger(0);

        int index = 0;
        final AtomicBoolean isSuccess = new AtomicBoolean(false);
        // A new semaphore per call, so each batch has its own permit.
        Semaphore semaphore = new Semaphore(1);
        try {
            // Takes the only permit up front, so each later acquire blocks until a listener
            // releases it.
            semaphore.acquire();
        } catch (InterruptedException e) {
            Log.e(TAG, "sendImages(), Interrupted when acquire semaphore.", e);
            e.printStackTrace();
        }

        // The loop ends when the queue is empty, when uploadFinish or cancelUploadImage clears the
        // running flag, or on interruption.
        while (picQueue.size() > 0) {
            if (!isBatchRunning()) { // 被取消了一次批量传输
                break;
            }
            try {
                // A poll that times out after 100 ms yields null; getIndex then throws
                // NullPointerException, which the catch below logs before the next pass.
                final Picturebean picturebean = picQueue.poll(THREAD_WAIT_TIMEOUT, TimeUnit.MILLISECONDS);

                final int finalIndex = picturebean.getIndex();
                // With no connection the picture counts as failed without any transfer, and no
                // permit is taken or released.
                if (!GlobalParams.isConnected()) {
                    isSuccess.set(false);
                    failCount.incrementAndGet();
                    if (callback != null) {
                        callback.onFailure(picturebean.getIndex(), new RuntimeException("Network connection failure."));
                    }

                    // With continueUploadAfterFailure false, the first failure cancels the batch:
                    // cancelUploadImage empties the queue and sends batchCancel, and the loop
                    // exits. Otherwise uploadFinish checks whether this failure completes the
                    // count.
                    if (!continueUploadAfterFailure){
                        Log.i(TAG, "startUploadImages  no network  batchCancel");
                        cancelUploadImage();
                        break;
                    }else {
                        uploadFinish(picturebean, countLength, finalIndex, successCount, failCount, callback);
                    }

                }else {
                    // 获取图片原始大小和位置
                    RectangleF rect = getImageRect(picturebean.getUp_path(), countLength, index);
                    // index counts passes of the loop, including failed ones, so the anchor is the
                    // rectangle from the first pass only.
                    if (index == 0) {
                        rect1 = rect;
                    }
                    // A picture already marked uploaded skips the transfer: only the open order is
                    // sent, and it counts as a success at once.
                    if (!picturebean.isUploaded()) {
                        if (callback != null) {
                            callback.onProgress(finalIndex, 0);
                        }
                        isSuccess.set(false);
                        // Each end event of a running batch updates the counters and releases the
                        // permit that the loop takes after starting this transfer.
                        final AbsDownFile.TransListener listener = new AbsDownFile.TransListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onComplete(FileStateBean fileState) {
                                Log.i(TAG, "onComplete_index: " + finalIndex);
                                // The permit is released before the callback and uploadFinish run,
                                // so the loop can move on to the next picture.
                                if (isBatchRunning()) {
                                    isSuccess.set(true);
                                    successCount.incrementAndGet();
                                    globalSuccessCount.incrementAndGet();
                                    semaphore.release();
                                    if (callback != null) {
                                        callback.onComplete(finalIndex, fileState.fileFullPath);
                                    }
                                    uploadFinish(picturebean, countLength, finalIndex, successCount, failCount, callback);
                                }
                            }

                            @Override
                            public void onProgress(long count) {
                                if (callback != null) {
                                    callback.onProgress(finalIndex, count);
                                }
                            }

                            @Override
                            public void onFailure(FileStateBean fileState, Exception e) {
                                Log.e(TAG, "onFailure_index: " + finalIndex, e);
                                // An empty path or a missing file reaches here through
                                // startUploadImage with null arguments, so callback.onFailure
                                // receives a null exception.
                                if (isBatchRunning()) {
                                    isSuccess.set(false);
                                    failCount.incrementAndGet();
                                    semaphore.release();
                                    if (callback != null) {
                                        callback.onFailure(finalIndex, e);
                                    }
                                    if (!continueUploadAfterFailure){ // 传输失败则终止本批次其他图片的传输
                                        Log.i(TAG, "TransListener  onFailure  batchCancel");
                                        cancelUploadImage();
                                    }else {
                                        uploadFinish(picturebean, countLength, finalIndex, successCount, failCount, callback);
                                    }
                                }

                            }

                            @Override
                            public void onCancel(FileStateBean fileState) {
                                Log.i(TAG, "onCancel_index: " + finalIndex);
                                // Counts as a failure like onFailure, but no onFailure callback is
                                // made.
                                if (isBatchRunning()) {
                                    isSuccess.set(false);
                                    failCount.incrementAndGet();
                                    semaphore.release();
                                    if (!continueUploadAfterFailure){ // 中途被取消则终止本批次其他图片的传输
                                        Log.i(TAG, "TransListener  onCancel  batchCancel");
                                        cancelUploadImage();
                                    }else {
                                        uploadFinish(picturebean, countLength, finalIndex, successCount, failCount, callback);
                                    }
                                }
                            }
                        };
                        // 开始传输图片
                        Log.i(TAG, "isBatchRunning: " + isBatchRunning());

                        Thread.sleep(80);
                        // The open order with its placement goes out before the transfer starts.
                        // For an empty path or a missing file, startUploadImage calls onFailure
                        // synchronously, which releases the permit, so the acquire below returns
                        // at once.
                        sendOpenImageOrder(picturebean.getUp_name(), rect);
                        startUploadImage(picturebean.getUp_path(), listener);
                        semaphore.acquire(); // 等待上个图片传输成功或失败
                    } else {
                        Log.i(TAG, "isBatchRunning: " + isBatchRunning());
                        Thread.sleep(80);
                        sendOpenImageOrder(picturebean.getUp_name(), rect);
                        if (callback != null) {
                            callback.onComplete(finalIndex, picturebean.getUp_path());
                        }
                        isSuccess.set(true);
                        successCount.incrementAndGet();
                        globalSuccessCount.incrementAndGet();
                        // The loop position is passed here instead of the picture index;
                        // uploadFinish only logs it.
                        uploadFinish(picturebean, countLength, index, successCount, failCount, callback);
                    }
                }
            } catch (NullPointerException nullExp) {
                Log.e(TAG, "startUploadImages", nullExp);
            } catch (InterruptedException e) {
                // Interruption from poll, sleep or acquire ends the loop without onFinish or
                // batchCancel.
                Log.e(TAG, "startUploadImages", e);
                break;
            }
            index++;
        }
        semaphore.release();
    }

    /**
     * Ends the batch when globalSuccessCount equals countLength, or when successes and failures
     * of this batch together reach countLength.
     */
    private void uploadFinish(Picturebean pbean, int countLength, int index, AtomicInteger successCount, AtomicInteger failCount,
                              SendImagesCallback callback
                              ) {
        Log.i(TAG, "uploadFinish imageCount: " + countLength + " index: " + index + " globalSuccessCount: " + globalSuccessCount.intValue()
                + " successCount: " + successCount.intValue() + " failCount: " + failCount.intValue());
        // With countLength 3, two successes and one failure give 2 + 1 = 3 and end the batch; the
        // first test also counts successes carried over from earlier calls that did not reset
        // globalSuccessCount.
        if (countLength == globalSuccessCount.intValue()
                || countLength == successCount.intValue() + failCount.intValue()) {
            // Clearing the flag makes the loop exit at its next check and makes listeners ignore
            // late events; the global counter is replaced with a new zero one.
            setBatchRunning(false);
            resetSuccessAtomic();
            callback.onFinish(countLength, successCount.intValue(), failCount.intValue());
            // Only when the caller marked this as the last part of a batch are batchFinish sent
            // with the current batch number and the remaining queued pictures dropped.
            if (isBatchFinish){
                Log.i(TAG, "batchFinish index: " + index);
                batchFinish(getBatchCount()); // 本批次传输结束
                picQueue.clear();
            }

        }
    }

    /**
     * 将电脑图片发送到手机上进行浏览和处理
     *
     * @param filePaths
     * @param pptIndex
     * @param callback
     * @param isBackImageShowActivity
     */
    @Deprecated
    public void sendImages(String[] filePaths, int pptIndex, final SendImagesCallback callback, final boolean isBackImageShowActivity) {
        // Uploads the files in array order and waits for each transfer to end. Only after a
        // success does it send the open order, with a rectangle taken from the bitmap, and, if
        // isBackImageShowActivity is set, post a SendImageSuccessEvent on the default EventBus. It
        // always sends batchStart and batchFinish with its own batch number, and it uses neither
        // the queue nor the running flag.
        Log.i(TAG, "sendImages paths=" + Arrays.toString(filePaths));
        // callback gets the start progress and onFinish without a null check, so it must not be
        // null.
        if (filePaths == null || filePaths.length == 0) {
            com.nd.pptshell.util.Log.e(TAG, "sendImages paths is empty, quickly send image file failed.");
            callback.onFinish(0, 0, 0);
            return;
        }

        int batchIndex = incrementBauchCount(pptIndex);
        final int countLength = filePaths.length;
        batchStart(batchIndex, pptIndex, countLength); // 开始一批传图
        final AtomicInteger failCount = new AtomicInteger(0);
        final AtomicInteger successCount = new AtomicInteger(0);
        final AtomicBoolean isSuccess = new AtomicBoolean(false);

        Semaphore semaphore = new Semaphore(1);
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            Log.e(TAG, "sendImages(), Interrupted when acquire semaphore.", e);
            e.printStackTrace();
        }
        for (int index = 0; index < filePaths.length; index++) {
            callback.onProgress(index, 0);
            isSuccess.set(false);
            final int finalIndex = index;
            final QuickTransferBitmap bean;
            AbsDownFile.TransListener listener = new AbsDownFile.TransListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onComplete(FileStateBean fileState) {
                    isSuccess.set(true);
                    successCount.incrementAndGet();
                    semaphore.release();
                }

                @Override
                public void onProgress(long count) {
                    if (callback != null) {
                        callback.onProgress(finalIndex, count);
                    }
                }

                @Override
                public void onFailure(FileStateBean fileState, Exception e) {
                    isSuccess.set(false);
                    failCount.incrementAndGet();
                    semaphore.release();
                }

                @Override
                public void onCancel(FileStateBean fileState) {
                    isSuccess.set(false);
                    failCount.incrementAndGet();
                    semaphore.release();
                }
            };

            // For an empty path or a missing file, the listener has already counted a failure and
            // released the permit, and bean is null, so the acquire returns at once and the else
            // branch logs the file.
            bean = startUploadImage(filePaths[index], listener);
            try {
                semaphore.acquire(); // 等待上个图片传输成功或失败
            } catch (InterruptedException e) {
                Log.e(TAG, "sendImages(), Interrupted when acquire semaphore.", e);
                e.printStackTrace();
            }
            if (isSuccess.get() && bean != null) {// 如果本次图片上传成功，则发送开启命令
                Bitmap bitmap = bean.getBitmap();
                RectangleF rect = getImageRect(bitmap, countLength, index);
                bean.setOriginalRect(rect);
                sendOpenImageOrder(bean.getFileName(), rect); // 上传本次图片成功，发送开启命令

                // rect1 is set only after the rectangle for position 0 is computed, so the first
                // picture is centred and later ones are staggered from it.
                if (index == 0) {
                    rect1 = rect;
                }
                if (isBackImageShowActivity) {
                    SendImageSuccessEvent event = new SendImageSuccessEvent(bean);
                    EventBus.getDefault().post(event);
                }
            } else {// 如果本次图片上传失败，则提示
                com.nd.pptshell.util.Log.e(TAG, filePaths[index] + "快传失败");
            }
        }
        semaphore.release();
        // The count is the number of files attempted, not the number opened.
        callback.onFinish(countLength, successCount.intValue(), failCount.intValue());
        batchFinish(batchIndex); // 本批次传输结束
    }

    /**
     * Starts one file transfer through TalkWithServer and returns a bean with the file's name and
     * absolute path. It returns null for an empty path or a missing file, and in those cases
     * listener.onFailure(null, null) runs synchronously before the return.
     */
    @Nullable
    private QuickTransferBitmap startUploadImage(String path, AbsDownFile.TransListener listener) {
        QuickTransferBitmap bean = null;
        Log.d(TAG, "startUploadImage: path=" + path);
        if (TextUtils.isEmpty(path)) {
            Log.w(TAG, "send Image path is empty.");
            listener.onFailure(null, null);
        } else {
            File file = new File(path);
            if (!file.exists()) {
                Log.e(TAG, "file is not exists.");
                listener.onFailure(null, null);
            } else {
                // The result of the transfer comes back only through the listener stored in the
                // state; progress display is turned off.
                FileStateBean state = new FileStateBean();
                state.fileFullPath = file.getAbsolutePath();
                state.filename = file.getName();
                state.filesize = file.length();
                state.showprogress = false;
                state.filetype = 1;
                state.listener = listener;
                TalkWithServer.getInstance().sendFileOrder(state);

                bean = new QuickTransferBitmap();
                bean.setFileName(file.getName());
                bean.setFilePath(file.getAbsolutePath());
            }
        }
        return bean;
    }

    /**
     * Returns a centred rectangle in fractions of the canvas that keeps the image's aspect on
     * screen, with the side that limits the fit set to half the canvas. Example with a canvas
     * ratio of 2 and a square image (ratio 1): the canvas ratio is at least the image ratio, so
     * height is 0.5, y is 0.25, width is 0.5 × 1 / 2 = 0.25 and x is 0.375.
     */
    private RectangleF getRectFByRatio(float imageWidthHeightRatio, int countLength, int index, RectangleF rect1) {
        RectangleF rect;
        float realCanvasWidth = ConstantUtils.LOCAL_PPT_WIDTH;
        float realCanvasHeight = ConstantUtils.LOCAL_PPT_HEIGHT;
        float realCanvasWidthHeightRatio = realCanvasWidth / realCanvasHeight;
        if (realCanvasWidthHeightRatio >= imageWidthHeightRatio) {
            float height = 0.5f;
            float y = 0.5f - height / 2;
            float imageRealWidth = height * imageWidthHeightRatio / realCanvasWidthHeightRatio;
            float x = 0.5f - imageRealWidth / 2;
            rect = new RectangleF(x, y, imageRealWidth, height);
            // The image's own height-to-width ratio, for example 0.5 for an image ratio of 2.
            rect.heightWidthRatio = 1f / imageWidthHeightRatio;
        } else {
            // An image wider than the canvas takes half the canvas width instead: for image ratio
            // 4 on canvas ratio 2, height is 0.5 / 4 × 2 = 0.25, y is 0.375 and x is 0.25.
            float width = 0.5f;
            float imageRealHeight = width / imageWidthHeightRatio * realCanvasWidthHeightRatio;
            float x = 0.5f - width / 2;
            float y = 0.5f - imageRealHeight / 2;
            rect = new RectangleF(x, y, width, imageRealHeight);
            rect.heightWidthRatio = 1f / imageWidthHeightRatio;
        }
        // 后续图片相对第一张图片依次错开
        if (countLength > 1 && index > 1 && rect1 != null) {
            // index arrives one above the loop position, so the stagger applies from the second
            // picture on. Each picture moves 0.02 further right and down from the anchor; loop
            // position 2 arrives as 3, giving an offset of 0.04. Only x and y change, so the size
            // stays this picture's own.
            float i = 0.02f;
            rect.x = rect1.x + (index - 1) * i;
            rect.y = rect1.y + (index - 1) * i;
        }
        return rect;
    }

    /**
     * Reads only the image header for its dimensions, then passes the loop position plus one,
     * which the stagger test in getRectFByRatio expects.
     */
    private RectangleF getImageRect(String path, int countLength, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 此选项让decodeFile不返回bitmap，只填充options信息
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        // When the header cannot be read, the out fields are not positive; forcing a height of 1
        // keeps the division below from dividing by zero.
        if (imageHeight <= 0)
            imageHeight = 1;

        float imageWidthHeightRatio = (float) imageWidth / imageHeight;
        RectangleF rect = getRectFByRatio(imageWidthHeightRatio, countLength, index + 1, rect1);
        return rect;
    }

    /**
     * Same placement, taken from a decoded bitmap's size; used by the array-based sendImages.
     */
    private RectangleF getImageRect(Bitmap bitmap, int countLength, int index) {
        float imageWidthHeightRatio = (float) bitmap.getWidth() / bitmap.getHeight();
        return getRectFByRatio(imageWidthHeightRatio, countLength, index+1, rect1);
    }

    public boolean isBatchRunning() {
        return isBatchRunning;
    }

    private void setBatchRunning(boolean batchRunning) {
        isBatchRunning = batchRunning;
    }

    public abstract void requestQuickTransferPermission(int groupIndex);

    public abstract void sendControlImageOrder(PPTShellControlImageOrder order);

    /**
     * Per picture, onProgress(index, 0) comes first, then byte counts, then onComplete with a path
     * or onFailure. onFinish reports the totals once uploadFinish ends the batch, or (0, 0, 0)
     * when the queue is empty.
     */
    public interface SendImagesCallback {
        /**
         * 获取每一张图片已传输的总字节数
         *
         * @param index
         * @param count
         */
        void onProgress(int index, long count);

        /**
         * 获取某一张图片成功获取图片路径
         *
         * @param index
         * @param path
         */
        void onComplete(int index, String path);

        /**
         * 获取某一张图片获取失败
         *
         * @param index
         * @param e
         */
        void onFailure(int index, Exception e);

        /**
         * 获取图片结束，告知多少张获取成功，多少张失败
         *
         * @param count   总共操作了多少次图片观看请求，即多少次发送了打开图片命令，注意与实际收到的图片张数可能不同。
         * @param success
         * @param fail
         */
        void onFinish(int count, int success, int fail);

    }

    public abstract void sendOpenImageOrder(String uploadFileName);

    /**
     * rect is the placement from getRectFByRatio, in fractions of the canvas.
     */
    public abstract void sendOpenImageOrder(String uploadFileName, RectangleF rect);

    public abstract boolean sendMove(String pptId, float moveX, float moveY);

    public abstract boolean sendRotation(String pptId, float rotationX, float rotationY, float angle);

    public abstract boolean sendZoom(String pptId, float zoomX, float zoomY, float zoomValue, float ratio);

    public abstract boolean sendReset(String pptId);

    public abstract boolean sendClose();

    public abstract boolean sendRankingResult(String pptId, Enum value);

    public abstract boolean sendToSingleMode(String pptId);

    public abstract boolean sendToMultMode();

    public abstract boolean sendToSwitchMode(String pptId);

    public abstract boolean sendDelete(String pptId);

    public abstract boolean sendEraserWidthOrder(String pptId, int value);

    /**
     * batchStart is called for a non-continuing batch in the queue path and always in the array
     * path; batchFinish and batchCancel receive the shared batch number.
     */
    public abstract void batchStart(int batchIndex, int pptAppIndex, int count);

    public abstract void batchFinish(int batchIndex);

    public abstract void batchCancel(int batchIndex);

    public abstract boolean sendBrushOpen(String pptId);

    public abstract boolean sendBrushClose(String pptId);

    public abstract boolean sendBrushWidth(String pptId, int value);

    public abstract boolean sendBrushColor(String pptId, int rgb);

    public abstract boolean sendBrushClear(String pptId);

    public abstract boolean sendBrushMove(String pptId, PointF startF, PointF endF);

    public abstract void sendMoveOrder(String pptId, List<BrushPointF> brushPointArray, int pageIndex);

    public abstract void sendPlayAnim(int animIndex);

    public abstract boolean sendUndoMinimize();

    /**
     * 取消传图操作
     */
    public void cancelUploadImage() {
        // Clearing the flag first makes listeners ignore late events and stops the upload loop at
        // its next check; the emptied queue ends it too. batchCancel gets the latest shared batch
        // number, which may have been advanced by any helper instance.
        setBatchRunning(false);
        resetSuccessAtomic();
        clearImageQueue();
        batchCancel(getBatchCount());
    }

    /**
     * Replaces the counter instead of zeroing it; listeners read the field through the helper, so
     * they see the new one.
     */
    private void resetSuccessAtomic(){
        globalSuccessCount = new AtomicInteger(0);
        Log.d(TAG, "resetSuccessAtomic globalSuccessCount: " + globalSuccessCount.intValue());
    }

}
