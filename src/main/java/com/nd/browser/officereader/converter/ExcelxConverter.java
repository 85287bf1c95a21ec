/*
 * Converts an xlsx workbook sheet by sheet on background threads. preConvert loads the relations,
 * theme, styles, shared strings and workbook parts into their model classes and reports the sheet
 * names. convert starts a ConvertThread for sheet 0 on its own thread. The private callback passes
 * progress on to the outer callback, queues the remaining sheets on a single-thread pool when
 * sheet index 1 reports zero rows left, and signals success once the part-complete count reaches
 * the number of sheets. finish stops the pool and interrupts the converter.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;
import android.content.res.AssetManager;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.models.excelx.Relations;
import com.nd.browser.officereader.models.excelx.SharedStrings;
import com.nd.browser.officereader.models.excelx.Styles;
import com.nd.browser.officereader.models.excelx.Theme;
import com.nd.browser.officereader.models.excelx.WorkBook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExcelxConverter extends AbsConverter {

    /**
     * Counts onPartComplete calls passed on from the ConvertThreads and is compared with
     * mSheetnames.size() to detect the end; it starts at 0 and is never reset.
     */
    private int mCompletedIndex;
    /**
     * Filled in convert before the first thread starts; the inner callback reads it, so it must be
     * set before any callback fires.
     */
    private List<String> mSheetnames;
    /**
     * Has a single worker, so sheets 1 onward run one at a time in the order they were submitted.
     */
    private ExecutorService mThreadPool;
    private IConvertCallback mThreadCallback;

    public ExcelxConverter(Context aContext,
            IConvertCallback aCallback,
            String aFilepath) {
        super(aContext, aCallback);
        mFilePath = aFilepath;
        mType = "xlsx";
        mThreadPool = Executors.newSingleThreadExecutor();
        // Handed to every ConvertThread and placed between the threads and mCallback, so totals
        // and completion are worked out here rather than in each thread.
        mThreadCallback = new IConvertCallback() {
            @Override
            public void onConvertSuccess(String htmlString) {
            }

            @Override
            public void onPartComplete(int completeIndex, int totalIndex) {
                // The reported total is replaced by the sheet count; with 3 sheets, the third call
                // moves mCompletedIndex from 2 to 3 and onConvertSuccess(null) follows.
                mCallback.onPartComplete(completeIndex, mSheetnames.size());
                mCompletedIndex++;
                if (mCompletedIndex == mSheetnames.size()) {
                    mCallback.onConvertSuccess(null);
                }
            }

            @Override
            public void onPartComplete(int completeIndex, int totalIndex, String imagePath) {
            }

            @Override
            public void onConvertFail(String error) {
                mCallback.onConvertFail(error);
            }

            @Override
            public void onReuse(List<String> sheetnames) {

            }

            @Override
            public void onTabParsed(List<String> sheetnames) {

            }

            @Override
            public void onSheetRowComplete(int sheetIndex, String sheetName, int leftRows) {
                // Sheet index 1 with no rows left queues sheets 1 to size-1, each with this same
                // callback, and that event is not forwarded; any other row update goes to
                // mCallback unchanged. With 4 sheets, indices 1, 2 and 3 are submitted.
                if (sheetIndex == 1 && leftRows == 0) {
                    for (int index = 1; index < mSheetnames.size(); index++) {
                        ConvertThread thread = new ConvertThread(index,
                                mThreadCallback,
                                mSheetnames.get(index),
                                mFilePath);
                        mThreadPool.submit(thread);
                    }
                } else {
                    mCallback.onSheetRowComplete(sheetIndex, sheetName, leftRows);
                }
            }
        };
    }

    @Override
    protected void preConvert() throws Exception {
        // Relations is opened from the archive path, while the other parts are read as streams out
        // of the zip by fixed entry names.
        Relations.open(mFilePath);
        InputStream content = Utils.getXmlFromZipFile(mFilePath, "xl/theme/theme1.xml");
        Theme.open(content);
        content = Utils.getXmlFromZipFile(mFilePath, "xl/styles.xml");
        Styles.open(content);
        content = Utils.getXmlFromZipFile(mFilePath, "xl/sharedStrings.xml");
        SharedStrings.open(content);
        content = Utils.getXmlFromZipFile(mFilePath, "xl/workbook.xml");
        WorkBook.open(content);
        // Sheet names reach mCallback before any sheet is converted; mSheetnames itself is not set
        // here.
        mCallback.onTabParsed(WorkBook.getSheetNames());
    }

    @Override
    protected void convert() throws Exception {
        // WorkBook must hold at least one sheet name, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        mSheetnames = WorkBook.getSheetNames();
        /* parse the first sheet, then parse others */
        ConvertThread thread = new ConvertThread(0, mThreadCallback, mSheetnames.get(0), mFilePath);
        // Sheet 0 runs on a thread started directly, outside mThreadPool, so convert returns
        // without waiting for it.
        thread.start();
    }

    @Override
    protected boolean canReuse() {
        return false;
    }

    @Override
    protected void save() {
        // nothing
    }

    @Override
    protected void unzip() throws Exception {
        // Clears the xlsx cache before extracting the whole archive into the extract directory.
        Utils.deleteCache(mType);
        String outDir = Utils.getExtractDir(mType);
        Utils.unzip(mFilePath, outDir);
    }

    /**
     * Each stream is set to null after closing, so finally closes only what a failure left open;
     * errors from listing, reading or writing are all caught here.
     */
    @Override
    protected void copyAssets() {
        // Copies the files of the "excel" asset directory to the reference directory.
        AssetManager am = mContext.getAssets();
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            String[] files = am.list("excel");
            File adFile = new File(Utils.getRefDir() + "/excel");
            adFile.mkdirs();
            for (String filename : files) {
                is = am.open("excel/" + filename);
                fos = new FileOutputStream(Utils.getRefDir() + "/excel/" + filename);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                fos.close();
                fos = null;
                is.close();
                is = null;
            }
        } catch (Exception e) {
            // Remove the partial copy on failure.
            Utils.deleteDirectory(new File(Utils.getRefDir() + "/excel"));
        } finally {
            try {
                if (is != null){
                    is.close();
                }
                if (fos != null){
                    fos.close();
                }
            } catch (IOException e){
            }

        }
    }

    @Override
    public void finish() {
        /* Stop the background thread */
        try {
            // shutdownNow drops sheets still queued and interrupts the one running; the thread
            // started for sheet 0 is not in the pool.
            mThreadPool.shutdownNow();
            this.interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
