/*
 * Uploads a batch of image paths to the shared image-send helper on a background thread, for the
 * given PPT page, while a horizontal progress dialog tracks it. onPreExecute shows the dialog with
 * the file count. doInBackground hands the paths and a callback to the helper. The callback's
 * onProgress publishes the file index and byte count to onProgressUpdate. onFinish switches to the
 * UI thread, closes the dialog, shows a toast with any failure count and finishes the activity.
 * The context is held weakly but cast to Activity, so callers must pass an Activity.
 */
package com.nd.pptshell.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.nd.pptshell.R;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 封装了一个线程，用作批量上传图片，并显示上传进度
 */
public class SendImagesAsyncTask extends AsyncTask<Void, Long, Void> {
    private static final String Tag = "SendImagesAsyncTask";
    private ProgressDialog progressDialog;
    private WeakReference<Context> contextRef;
    private String[] paths;
    /**
     * One-based index of the file last reported. onProgressUpdate changes the message only when
     * the reported file differs from it.
     */
    private int currentFileindex = 1;
    private int pptIndex;

    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SendImagesAsyncTask(Context context, String[] paths, int pptIndex) {
        super();
        this.contextRef = new WeakReference<Context>(context);
        this.paths = paths;
        this.pptIndex = pptIndex;
        // The dialog is built from the context as it is at construction time, before onPreExecute
        // checks whether that context is still alive.
        progressDialog = new ProgressDialog(contextRef.get());
    }

    /**
     * Clearing the reference makes onPreExecute, onProgressUpdate and the finish callback skip
     * every dialog call from then on.
     */
    public void destoryDialog()
    {
        progressDialog = null;
    }

    @Override
    protected void onPreExecute() {
        Context context = contextRef.get();
        // The dialog is configured and shown only while the activity exists and is not finishing,
        // and only if destoryDialog has not run.
        if ((context != null) && !((Activity) context).isFinishing() && (progressDialog != null)) {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            progressDialog.setMax(100);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            // The first message carries paths.length, the number of images in the batch.
            progressDialog.setMessage(String.format(Locale.getDefault(), context.getString(R.string.dlg_uploading1), paths.length));
            progressDialog.show();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        ASendControlImageHelper sendImageHelper = TalkWithServer.getInstance().getSendControlImageHelper();
        ASendControlImageHelper.SendImagesCallback callback = new ASendControlImageHelper.SendImagesCallback() {
            @Override
            public void onComplete(int index, String path) {

            }

            @Override
            public void onProgress(int index, long uploadedFileSize) {
                Log.d(Tag, String.format(Locale.getDefault(), "sendImagesCallback onProgress index:%d", index));
                // The file index and uploaded byte count are handed to onProgressUpdate, which
                // runs on the UI thread.
                publishProgress((long) index, uploadedFileSize);
            }

            @Override
            public void onFailure(int index, Exception e) {

            }

            @Override
            public void onFinish(final int total, final int success, final int fail) {
                Log.i(Tag, String.format(Locale.getDefault(), "sendImagesCallback onFinish total:%d, success:%d, fail:%d", total, success, fail));

                final Context context = contextRef.get();
                if (context != null) {
                    // The context is read again and cast, since the finish callback may run after
                    // the activity was released.
                    final Activity activity = (Activity) contextRef.get();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null) {
                                // cancel can throw IllegalArgumentException once the dialog's
                                // window has been destroyed. The exception is caught so the toast
                                // and finish still run.
                                try {
                                    progressDialog.cancel();
                                } catch (IllegalArgumentException e) {
                                    Log.e(Tag, "dialog attach 的window已被销毁", e);
                                }
                            }
                            if (fail != 0) {
                                Log.e(Tag, String.format(Locale.getDefault(), "sendImagesCallback onFinish total:%d, success:%d, fail:%d", total, success, fail));
                                String content = fail + "张图片快传失败";
                                ToastHelper.showLongToast(context, content);
                            }
                            // The activity is finished after every batch, whether or not some
                            // images failed.
                            activity.finish();
                        }
                    });
                }
            }
        };
        // doInBackground itself returns nothing. Progress and completion reach the UI only through
        // this callback.
        sendImageHelper.sendImages(paths, pptIndex, callback,true);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
    }

    @Override
    protected void onProgressUpdate(Long... values) {
        super.onProgressUpdate(values);
        if (values == null || progressDialog == null) return;
        // values[0] is the helper's zero-based file index, made one-based here. For example, index
        // 0 gives 1, which equals the initial currentFileindex, so the opening message stays.
        // Index 1 gives 2, which differs, so the message becomes "正在上传(2/N)".
        int index = Integer.parseInt(String.valueOf(values[0])) + 1;
        int total = paths.length;
        boolean isDone = currentFileindex == index;
        if (!isDone && progressDialog != null) {
            progressDialog.setMessage(String.format(Locale.getDefault(),"正在上传(%d/%d)...", index, total));
        }
        // values[1], the uploaded byte count from onProgress, is passed directly as the bar's
        // progress.
        progressDialog.setProgress(Integer.parseInt(String.valueOf(values[1])));
        currentFileindex = index;
    }

    public void dialogDismiss() {
        Context context = contextRef.get();

        // Dismissal happens only when both the dialog reference and the context are still present.
        if(progressDialog != null & context != null) {
            progressDialog.dismiss();
        }
    }
}
