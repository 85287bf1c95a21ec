/*
 * Drives the newer image upload, which is paced by EventBus replies from the PC.
 * checkUploadPermission requests quick-transfer permission. A QuickTransferControlEvent granting
 * it starts sendCheckImagesExistsToPc, which fixes file names in the shared
 * Variable.choosedImageList and sends one existence check per file. Each FileExistEvent is matched
 * back to a chosen path and collected in checkedImageList. When the count reaches total, the task
 * executes and doInBackground sends the collected pictures through the shared helper.
 * reUploadImage skips the checks and runs at once with a single picture in resume mode.
 * onPostExecute or onDestory unregisters the instance from the bus.
 */
package com.nd.pptshell.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.event.FileExistEvent;
import com.nd.pptshell.event.QuickTransferControlEvent;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlImageOrder;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.CollectionUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 新版传图的线程封装
 */
public class SendImagesNewAsyncTask extends AsyncTask<Void, Long, Void> {

    private final String TAG = getClass().getSimpleName();

    private boolean isBatchFinish;
    /**
     * Set only by reUploadImage, and passed to sendImages as its resume flag.
     */
    private boolean isBatchContinue;
    private ASendControlImageHelper.SendImagesCallback sendImagesCallback;
    private List<Picturebean> checkedImageList;
    /**
     * Number of existence replies needed before uploading. It is set here from a non-empty
     * imageList and overwritten by sendCheckImagesExistsToPc.
     */
    private int total;
    private Context mContext;

    public SendImagesNewAsyncTask(Context context, ASendControlImageHelper.SendImagesCallback sendImagesCallback) {
        this(context, sendImagesCallback, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SendImagesNewAsyncTask(Context context, ASendControlImageHelper.SendImagesCallback sendImagesCallback, boolean isBatchFinish) {
        this(context, null, sendImagesCallback, isBatchFinish);
    }

    public SendImagesNewAsyncTask(Context context, List<Picturebean> imageList, ASendControlImageHelper.SendImagesCallback sendImagesCallback, boolean isBatchFinish) {
        // A null callback is rejected before the instance registers with the bus.
        if (sendImagesCallback == null) {
            throw new IllegalArgumentException("SendImagesCallback not null!");
        }
        this.sendImagesCallback = sendImagesCallback;
        this.isBatchFinish = isBatchFinish;
        // Registering here means every instance receives bus events from construction until
        // onPostExecute or onDestory unregisters it.
        EventBus.getDefault().register(this);
        checkedImageList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(imageList)) {
            this.total = imageList.size();
        }
        // Only the application context is kept, so the task does not hold the caller's context.
        this.mContext = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A task cancelled before it runs sends nothing.
        if (!isCancelled()) {
            TalkWithServer.getInstance().getSendControlImageHelper().sendImages(checkedImageList, GlobalParams.pptCurPageNum, sendImagesCallback, isBatchFinish, isBatchContinue, false);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        Log.i(TAG, "dingq onPostExecute");
        super.onPostExecute(aVoid);
        // The collected list is dropped after the run. The event handlers and reUploadImage
        // recreate it if they are called again.
        checkedImageList.clear();
        checkedImageList = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 修正已选照片中格式错误的文件名，并将新的文件名同步到本地传图数据库的记录上，
     * 然后逐张向PC端发送检测照片是否存在的指令。
     */
    public void sendCheckImagesExistsToPc() {
        // Renaming replaces entries in place, so the size taken here still matches the list that
        // gets checked.
        this.total = Variable.choosedImageList.size();
        List<String> choosedImageList = new ArrayList<String>();
        // The loop reads from a copy while writing into the shared list, and index i points to the
        // same entry in both.
        choosedImageList.addAll(Variable.choosedImageList);
        for (int i = 0; i < choosedImageList.size(); i++) {
            String path = choosedImageList.get(i);
            //修正格式错误的文件名
            File newFile = FileUtils.renameFormatFile(new File(path));
            // A path is replaced only when renaming produced a file that exists. The file database
            // record is moved from the old path to the new one.
            if (newFile != null && FileUtils.isFileExist(newFile.getAbsolutePath())) {
                FileTransferUtil.updateFilenameInFileDB(mContext, newFile.getAbsolutePath(), path);
                Variable.choosedImageList.set(i, newFile.getAbsolutePath());
            }
        }

        // Each request is answered later and asynchronously by a FileExistEvent.
        for (String path : Variable.choosedImageList) {
            checkImagesAndUpload(path);
        }
    }

    /**
     * 给PC端发送检测照片是否存在的协议指令。checkFileExists 逻辑
     *
     * @param path 使用照片的绝对路径
     */
    public void checkImagesAndUpload(String path) {
        File tempFile = new File(path);
        // Nothing is sent for a file that is missing or while the PC is disconnected.
        if (tempFile.exists() && GlobalParams.isConnected() ) {
            long crc = 0l;
            try {
                // If the checksum cannot be read, crc stays 0 and the check is still sent with
                // that value.
                crc = CrcUtils.checksumBufferedInputStream(tempFile.getAbsolutePath());
            } catch (IOException e) {
                Log.e(TAG, "sendCheckImagesExistsToPc", e);
            }
            int type = FileUtils.getFileType(tempFile.getName());
            TalkWithServer.getInstance().sendCheckFileExists(tempFile.getName(), type, crc);
            Log.d(TAG, " sendCheckImagesExistsToPc: " + tempFile.getName() + " crc: " + crc);
        }
    }

    /**
     * 向PC端请求快传权限，结果通过 QuickTransferControlEvent（PPTShellControlImageOrder.INSERT_ENABLE）返回
     */
    public void checkUploadPermission() {
        TalkWithServer.getInstance().getSendControlImageHelper().requestQuickTransferPermission(GlobalParams.showingThumbPageNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(QuickTransferControlEvent event) {
        // Only INSERT_ENABLE orders are handled. A positive page number updates the shared showing
        // page. Data 1 starts the checks, 0 shows a refusal toast, and any other value is ignored.
        if (event.getOrder() == PPTShellControlImageOrder.INSERT_ENABLE.ordinal()) {
            if (event.getPageNum() > 0) {
                GlobalParams.showingThumbPageNum = event.getPageNum();
            }
            if (event.getData() == 1) {
                sendCheckImagesExistsToPc();
            } else if (event.getData() == 0) {
                ToastHelper.showShortToast(App.context(), App.context().getString(R.string.quick_image_uploading_refuses));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FileExistEvent event) {
        Log.d(TAG, " FileExistEvent: " + event.fileName + "isExists: " + event.isExist);
        // The list can be null here after onPostExecute, so it is recreated before use.
        if (checkedImageList == null) {
            checkedImageList = new ArrayList<Picturebean>();
        }
        Picturebean picturebean = getPictureBeanByFilename(event.fileName);
        if (picturebean != null) {
            // The PC's answer on whether the file already exists is stored as the picture's
            // uploaded flag, then passed to sendImages.
            if (event.isExist) {
                picturebean.setUploaded(true);
            } else {
                picturebean.setUploaded(false);
            }
            checkedImageList.add(picturebean);
            // Every matched reply adds one entry; a repeated reply for a file whose paths are all
            // checked matches none. An AsyncTask executes only once, and a second executeOnExecutor
            // throws IllegalStateException.
            if (total == checkedImageList.size()) {
                //所有照片都检测完毕后开始上传
                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Returns null when no unchecked path has that name, and the reply is then ignored. For
     * example, with chosen paths a/x.jpg and b/x.jpg, the first x.jpg reply takes index 0, the
     * second takes index 1, and a third returns null.
     */
    private Picturebean getPictureBeanByFilename(String filename) {
        Picturebean picturebean = null;
        int i = 0;
        while (i < Variable.choosedImageList.size()) {
            String path = Variable.choosedImageList.get(i);
            // Matching is by exact file name. The first matching path not yet in checkedImageList
            // wins, and its position becomes the picture's index.
            if (new File(path).getName().equals(filename) && !isIndexChecked(i)) {
                picturebean = new Picturebean();
                picturebean.setUp_name(filename);
                picturebean.setIndex(i);
                picturebean.setUp_path(path);
                break;
            }
            i++;
        }
        return picturebean;
    }

    /**
     * A linear scan of the collected pictures by index. A null list counts as nothing checked.
     */
    private boolean isIndexChecked(int index) {
        if (checkedImageList == null) {
            return false;
        }
        for (Picturebean bean : checkedImageList) {
            if (bean.getIndex() == index) {
                return true;
            }
        }
        return false;
    }

    /**
     * 以续传方式重新上传某一张照片。
     *
     * @param path          图片的绝对路径
     * @param uploadedIndex 图片的索引
     */
    public void reUploadImage(String path, int uploadedIndex) {
        // The resume flag stays set for the rest of this instance's life.
        this.isBatchContinue = true;
        if (checkedImageList == null) {
            checkedImageList = new ArrayList<Picturebean>();
        } else {
            // Earlier check results are discarded, so the upload carries only this one picture.
            checkedImageList.clear();
        }
        Picturebean picturebean = new Picturebean();
        picturebean.setUp_name(FileUtils.getFileName(path));
        picturebean.setUp_path(path);
        picturebean.setIndex(uploadedIndex);
        checkedImageList.add(picturebean);

        // The task runs at once without the existence check, and only once, like any AsyncTask.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void onDestory() {
        Log.d(TAG, " onDestory");
        // The helper's upload is cancelled before the task itself. cancel(true) may interrupt a
        // doInBackground that is still running.
        TalkWithServer.getInstance().getSendControlImageHelper().cancelUploadImage();
        this.cancel(true);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
