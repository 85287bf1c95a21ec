/*
 * Converts a legacy .doc file to one HTML string with Apache POI's HWPF model and
 * WordToHtmlConverter. preConvert clears the doc cache. convert then writes every embedded picture
 * into a pic folder and has the converter's picture manager point image links at those same files.
 * The finished DOM is serialized as indented UTF-8 HTML and handed whole to onConvertSuccess,
 * while the other pipeline hooks do nothing for this format.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;
import android.util.Log;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.StringWriter;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hwpf.HWPFDocument;
import org.apache.poi.hwpf.converter.AbstractWordConverter;
import org.apache.poi.hwpf.converter.PicturesManager;
import org.apache.poi.hwpf.converter.WordToHtmlConverter;
import org.apache.poi.hwpf.usermodel.Picture;
import org.apache.poi.hwpf.usermodel.PictureType;

public class DocConverter extends AbsConverter
{
    /**
     * Created fresh in each convert() call around a new empty DOM document that receives the HTML
     * tree.
     */
    private AbstractWordConverter mConverter;

    public DocConverter(Context aContext, IConvertCallback aCallback, String aFilepath)
    {
        super(aContext, aCallback);
        mFilePath = aFilepath;
        mType = DOC;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void preConvert() throws Exception
    {
        Utils.deleteCache(mType);
    }

    @Override
    protected void convert() throws Exception
    {
        HWPFDocument wordDocument = new HWPFDocument(new FileInputStream(mFilePath));
        Log.d("soar", "document created");
        mConverter = new WordToHtmlConverter(DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
        final String rootDocPath = Utils.getCacheDir(mType);
        new File(rootDocPath).delete();
        new File(rootDocPath + File.separator + "pic").mkdirs();
        // One timestamp prefix is shared by the link paths and the written files, so each image
        // link names a file written below.
        final String picprefix = String.valueOf(System.currentTimeMillis());
        mConverter.setPicturesManager(new PicturesManager()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String savePicture(byte[] content, PictureType pictureType, String suggestedName, float widthInches,
                    float heightInches)
            {
                // No bytes are written here; this only returns a path, which matches the file the
                // loop below writes, such as "<cache>/pic/<prefix>_image1.png" for a suggested
                // name of "image1.png".
                return rootDocPath + File.separator + "pic" + File.separator + picprefix + "_" + fileNameOf(suggestedName);
            }
        });

        @SuppressWarnings("unchecked")
        List<Picture> pics = wordDocument.getPicturesTable().getAllPictures();
        // Pictures are written before processDocument runs, and a failure on one picture is
        // printed while the loop moves on to the next.
        if (pics != null)
        {
            for (Picture pic : pics)
            {
                FileOutputStream picOut = null;
                try
                {
                    picOut = new FileOutputStream(rootDocPath + File.separator + "pic" + File.separator
                            + picprefix + "_" + fileNameOf(pic.suggestFullFileName()));
                    pic.writeImageContent(picOut);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    if (picOut != null)
                    {
                        try
                        {
                            picOut.close();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        mConverter.processDocument(wordDocument);
        Log.d("soar", "process complete");
        StringWriter writer = new StringWriter();
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty(OutputKeys.METHOD, "html");
        // The whole HTML is built in memory in a StringWriter and passed to the callback as a
        // string.
        transformer.transform(new DOMSource(mConverter.getDocument()), new StreamResult(writer));
        mCallback.onConvertSuccess(writer.toString());
    }

    /**
     * Keeps only the last path element, so "media/image1.png" becomes "image1.png"; null stays
     * null.
     */
    private static String fileNameOf(String aName)
    {
        return aName == null ? null : new File(aName).getName();
    }

    @Override
    protected void copyAssets()
    {

    }

    @Override
    protected boolean canReuse()
    {
        // Always false, so run() performs the full pipeline every time.
        return false;
    }

    @Override
    protected void save()
    {

    }

    @Override
    protected void unzip()
    {
    }

    @Override
    public void finish()
    {

    }

}
