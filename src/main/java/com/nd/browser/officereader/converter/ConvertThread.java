/*
 * Converts one worksheet of an xlsx package into HTML on its own thread, appending each finished
 * row to an HTML file chosen by the sheet index. run() wires a WorkSheet to an inner callback,
 * opens the output writer, and gives the sheet its id, name and zip entry path. It then parses
 * that entry's XML into a DOM and hands the root element to the sheet. The inner callback writes
 * rows through the shared writer and forwards progress to the outer callback, and on completion it
 * releases the sheet and closes the writer.
 */
package com.nd.browser.officereader.converter;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.models.excelx.WorkSheet;
import com.nd.sdp.imapp.fix.Hack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class ConvertThread extends Thread
{
    private IConvertCallback mCallback;

    private String mSheetName;

    private String mZipFilepath;

    private WorkSheet mSheet;

    /**
     * Zero-based sheet position; entry names and ids use mIndex + 1, and mIndex itself is reported
     * as the completed part.
     */
    private int mIndex;

    /**
     * Created in run() before parsing starts, so the row and completion callbacks, which fire
     * during parse, find it set.
     */
    private OutputStreamWriter mWriter;

    ConvertThread(int aIndex, IConvertCallback aCallback, String aSheetName, String aZipFilepath)
    {
        mIndex = aIndex;
        mCallback = aCallback;
        mSheetName = aSheetName;
        mZipFilepath = aZipFilepath;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run()
    {
        try
        {
            mSheet = new WorkSheet(new IConvertCallback()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onConvertFail(String aReason)
                {
                    mCallback.onConvertFail(aReason);
                }

                @Override
                public void onConvertSuccess(String aResultHtmlString)
                {

                }

                @Override
                public void onPartComplete(int aCompletePart, int aTotalPart, String aResultHtmlString)
                {

                }

                @Override
                public void onPartComplete(int aCompletePart, int aTotalPart)
                {
                    // Completion frees the sheet and reports mIndex rather than aCompletePart, so
                    // the listener learns which sheet finished; the writer is closed last.
                    mSheet.release();
                    mSheet = null;
                    mCallback.onPartComplete(mIndex, aTotalPart);
                    try
                    {
                        mWriter.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onTabParsed(List<String> aSheetNames)
                {

                }

                @Override
                public void onSheetRowComplete(int aSheetIndex, String aSheetString, int aRowIndex)
                {
                    // Each row is flushed at once so the file grows as rows arrive; a write
                    // failure is routed to onConvertFail, which forwards it.
                    try
                    {
                        mWriter.write(aSheetString);
                        mWriter.flush();
                        mCallback.onSheetRowComplete(aSheetIndex, aSheetString, aRowIndex);
                    }
                    catch (Exception e)
                    {
                        onConvertFail(e.toString());
                    }
                }

                @Override
                public void onReuse(List<String> aSheetNames)
                {

                }
            });
            String destpath = Utils.getHtmlpathbyIndex(mIndex);
            // Append mode keeps whatever the file already holds, and rows are added after it.
            FileOutputStream fout = new FileOutputStream(destpath, true);
            mWriter = new OutputStreamWriter(fout);
            mSheet.setId("sheet" + (mIndex + 1));
            mSheet.setSheetIndex(mIndex + 1);
            mSheet.setSheetName(mSheetName);
            mSheet.setZippath(mZipFilepath);
            // For mIndex 0 this is "xl/worksheets/sheet1.xml", and the id set above is "sheet1".
            String sheetpath = "xl/worksheets/sheet" + (mIndex + 1) + ".xml";
            mSheet.setSheetPathAndName(mZipFilepath, sheetpath);
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities and external DTD loading are switched off
            // before the builder is made, so the sheet XML is parsed without fetching outside
            // content.
            setFeatureIfSupported(builderFactory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureIfSupported(builderFactory, "http://xml.org/sax/features/external-parameter-entities", false);
            setFeatureIfSupported(builderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(Utils.getXmlFromZipFile(mZipFilepath, sheetpath));
            mSheet.parse(document.getDocumentElement());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The writer is null when the failure came before it was opened, for example when the
            // output file could not be created.
            if (mWriter != null)
            {
                try
                {
                    mWriter.close();
                }
                catch (IOException closeException)
                {
                    closeException.printStackTrace();
                }
            }
            mCallback.onConvertFail(e.toString());
        }
    }

    /**
     * A parser that rejects a feature throws ParserConfigurationException; it is swallowed, so
     * that feature keeps the factory default and parsing still goes ahead.
     */
    private static void setFeatureIfSupported(DocumentBuilderFactory aFactory, String aFeature, boolean aValue)
    {
        try
        {
            aFactory.setFeature(aFeature, aValue);
        }
        catch (ParserConfigurationException e)
        {
        }
    }

}
