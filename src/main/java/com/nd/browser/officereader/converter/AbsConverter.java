/*
 * Base for document-to-HTML converters that each run on their own thread: run() drives a fixed
 * pipeline in which shared assets are copied when absent, then the subclass hooks copyAssets,
 * unzip, preConvert and convert run in that order, and each step's time is logged. Results and
 * failures reach the caller through the IConvertCallback, and an exception from any step skips the
 * remaining steps and becomes an onConvertFail report. Subclass constructors set mFilePath and
 * mType before the thread starts.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsConverter extends Thread
{
    public static final String DOC = "doc";

    public static final String DOCX = "docx";

    public static final String XLS = "xls";

    public static final String XLSX = "xlsx";

    public static final String PPT = "ppt";

    public static final String PPTX = "pptx";

    protected IConvertCallback mCallback;

    protected Context mContext;

    protected long mLastTime;

    protected String mFilePath;

    protected String mType;

    public AbsConverter(Context aContext, IConvertCallback aCallback)
    {
        mContext = aContext;
        mCallback = aCallback;
        mLastTime = 0;
        // Boolean.FALSE unboxes to false, so the print never runs; the block only refers to Hack.
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run()
    {

        // When a subclass reports reusable output, only a log line is written and no callback
        // fires here.
        if (canReuse())
        {
            Log.d("soar", "reuse");
        }
        else
        {
            try
            {
                long start = 0;
                start = System.currentTimeMillis();
                // Shared assets are copied only when Utils reports them missing; the subclass's
                // own copyAssets still runs every time after this.
                if (!Utils.isAssetsFileInSdcard())
                {
                    Utils.copyAssets(mContext);
                }
                Log.d("soar", "global copyassets cost " + (System.currentTimeMillis() - start) + "ms");
                start = System.currentTimeMillis();
                copyAssets();
                Log.d("soar", "copyassets cost " + (System.currentTimeMillis() - start) + "ms");
                start = System.currentTimeMillis();
                unzip();
                Log.d("soar", "unzip cost " + (System.currentTimeMillis() - start) + "ms");
                start = System.currentTimeMillis();
                preConvert();
                Log.d("soar", "preconvert cost " + (System.currentTimeMillis() - start) + "ms");
                start = System.currentTimeMillis();
                convert();
                Log.d("soar", "convert cost " + (System.currentTimeMillis() - start) + "ms");
            }
            catch (Exception e)
            {
                e.printStackTrace();
                // The callback is optional here; with none set, a failure is only printed.
                if (mCallback != null)
                {
                    mCallback.onConvertFail(e.toString());
                }
            }
        }
    }

    abstract protected boolean canReuse();

    abstract protected void copyAssets();

    abstract protected void save();

    abstract protected void preConvert() throws Exception;

    abstract protected void convert() throws Exception;

    abstract protected void unzip() throws Exception;

    abstract public void finish();

    public void handle(Message aMsg)
    {

    }
}
