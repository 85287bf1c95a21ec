/*
 * Converts a docx package into an HTML file by parsing word/document.xml with the package's docx
 * model and streaming the body out part by part. unzip clears the cache and extracts the package.
 * convert then loads relations and styles, buffers the opening html and head markup, and lets
 * W_Body report parts through a callback. Each part callback writes the pending buffer to the
 * output file. The final callback adds the closing tags, closes the file and signals success with
 * an empty string, because the result is on disk.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;
import android.util.Log;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.callback.IPartCallback;
import com.nd.browser.officereader.models.docx.Head;
import com.nd.browser.officereader.models.docx.Relations;
import com.nd.browser.officereader.models.docx.Styles;
import com.nd.browser.officereader.models.docx.W_Body;
import com.nd.sdp.imapp.fix.Hack;

import java.io.FileWriter;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DocxConverter extends AbsConverter
{

    private FileWriter mWriter;

    private Head mHead;

    private W_Body mBody;

    /**
     * Holds markup that is not yet written; it is emptied after each write, so the head markup
     * goes out together with the first part.
     */
    private StringBuilder mHtmlString;

    public DocxConverter(Context aContext, IConvertCallback aCallback, String aFilepath)
    {
        super(aContext, aCallback);
        mFilePath = aFilepath;
        mType = DOCX;
        mHtmlString = new StringBuilder();
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void preConvert() throws Exception
    {

    }

    @Override
    protected void convert() throws Exception
    {
        String outPath = Utils.getOutputDir(mType);
        Utils.getExtractDir(mType);
        DocumentBuilder documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // Any external entity or DTD reference resolves to empty content, so parsing never loads
        // it.
        documentBuilder.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                return new InputSource(new StringReader(""));
            }
        });
        Document document = documentBuilder.parse(Utils.getXmlFromZipFile(mFilePath, "word/document.xml"));
        Element bodyElement = document.getDocumentElement();
        // Relations and styles are opened from the package before the body is parsed.
        Relations.open(Utils.getXmlFromZipFile(mFilePath, "word/_rels/document.xml.rels"));
        Styles.open(Utils.getXmlFromZipFile(mFilePath, "word/styles.xml"));
        mHead = new Head();
        mHead.parse(null);
        mHtmlString.append("<html>\n");
        mHtmlString.append(mHead.generateHTMLElement());
        mHtmlString.append("<body>\n");
        mBody = new W_Body();
        mBody.setCallback(new IPartCallback()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPartComplete(String aHtmlString, int aCompletedPart, int aTotalPart)
            {
                try
                {
                    Log.d("soar", "on part complete." + aCompletedPart + "/" + aTotalPart);
                    mHtmlString.append(aHtmlString);
                    // The buffer is written whole and then cleared, so no text is written twice.
                    mWriter.write(mHtmlString.toString());
                    mWriter.flush();
                    mHtmlString.delete(0, mHtmlString.length());
                    mCallback.onPartComplete(aCompletedPart, aTotalPart);
                }
                catch (Exception e)
                {
                    closeWriter();
                    mCallback.onConvertFail(e.toString());
                }
            }

            @Override
            public void onAllComplete(String aHtmlString, int aTotalPart)
            {
                try
                {
                    mHtmlString.append(aHtmlString);
                    mHtmlString.append("</body>\n");
                    mHtmlString.append("</html>");
                    mWriter.write(mHtmlString.toString());
                    mWriter.flush();
                    mWriter.close();
                    // An empty string is passed because the HTML went to outPath and is not
                    // returned.
                    mCallback.onConvertSuccess("");
                }
                catch (Exception e)
                {
                    closeWriter();
                    mCallback.onConvertFail(e.toString());
                }

            }

        });
        // Opened in append mode after the callback is set and before parsing, since part callbacks
        // fire during mBody.parse and write through it.
        mWriter = new FileWriter(outPath, true);
        try
        {
            mBody.parse(bodyElement);
        }
        catch (Exception e)
        {
            // The writer is closed and the exception rethrown, so run() in the base class reports
            // it through onConvertFail.
            closeWriter();
            throw e;
        }
    }

    /**
     * Closes quietly: a null writer or a close error is ignored, so failure paths can call it
     * whatever state the writer is in.
     */
    private void closeWriter()
    {
        try
        {
            if (mWriter != null)
            {
                mWriter.close();
            }
        }
        catch (Exception ignored)
        {
        }
    }

    @Override
    protected void copyAssets()
    {

    }

    @Override
    protected boolean canReuse()
    {
        return false;
    }

    @Override
    protected void save()
    {

    }

    @Override
    protected void unzip() throws Exception
    {
        // Cached docx files are cleared before the package is extracted into the extract
        // directory.
        Utils.deleteCache(mType);
        String target = Utils.getExtractDir(mType);
        Utils.unzip(mFilePath, target);
    }

    @Override
    public void finish()
    {

    }
}
