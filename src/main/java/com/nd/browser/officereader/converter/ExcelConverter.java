/*
 * Converts a legacy .xls workbook to an HTML file with Apache POI's HSSF model and
 * ExcelToHtmlConverter. convert reads the workbook, gathers every picture anchored on a sheet into
 * mPictureDataList, writes their bytes to the cache directory and records each saved path. It then
 * reports the sheet names through onTabParsed. The converter gets those pictures and the style and
 * script paths under the reference directory, and builds a DOM that is serialized to the output
 * path before onConvertSuccess is called with an empty string.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.nd.browser.officereader.Utils;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.models.excel.PictureData;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.hssf.converter.ExcelToHtmlConverter;
import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPatriarch;
import org.apache.poi.hssf.usermodel.HSSFPicture;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFShape;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Document;

public class ExcelConverter extends AbsConverter
{

    public ExcelConverter(Context aContext, IConvertCallback aCallback, String aFilepath)
    {
        super(aContext, aCallback);
        mFilePath = aFilepath;
        mType = XLS;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Pictures found by generatePictures, each carrying its image data, client anchor and sheet;
     * printImage later stores a saved path on each item's picture data.
     */
    private List<PictureData> mPictureDataList;

    @Override
    protected void preConvert() throws Exception
    {
        Utils.deleteCache(mType);
    }

    @Override
    protected void convert() throws Exception
    {
        // An existing list is cleared so pictures from an earlier convert call are not carried
        // over.
        if (mPictureDataList != null)
        {
            mPictureDataList.clear();
        }
        else
        {
            mPictureDataList = new ArrayList<PictureData>();
        }
        String rootXlsPath = Utils.getCacheDir(mType);
        new File(rootXlsPath + File.separator + "pic").mkdirs();
        String htmlPath = Utils.getOutputDir(mType);
        FileInputStream inputStream = new FileInputStream(mFilePath);
        POIFSFileSystem fileSystem = new POIFSFileSystem(inputStream);
        // POIFSFileSystem reads the whole stream when it is built, so the input can be closed
        // before the workbook is created.
        inputStream.close();
        HSSFWorkbook workBook = new HSSFWorkbook(fileSystem, false);
        // Pictures are gathered and written first, so each saved path is already set when the list
        // reaches the converter.
        generatePictures(workBook);
        printImage(rootXlsPath);
        List<String> sheetNames = new ArrayList<String>();
        for (int i = 0; i < workBook.getNumberOfSheets(); i++)
        {
            sheetNames.add(workBook.getSheetName(i));
        }
        // Sheet names go to the listener before the HTML conversion starts.
        mCallback.onTabParsed(sheetNames);
        Log.e("soar", "workbook created");
        ExcelToHtmlConverter converter = new ExcelToHtmlConverter(DocumentBuilderFactory.newInstance()
                .newDocumentBuilder().newDocument());
        converter.setSheetPicInfo(mPictureDataList);
        // Row numbers and column headers are left out of the generated tables.
        converter.setOutputRowNumbers(false);
        converter.setOutputColumnHeaders(false);
        converter.setSheetPicInfo(mPictureDataList);
        // The excel paths match the folder that copyAssets fills under the reference directory.
        converter.setCssPath(Utils.getRefDir() + "/excel/defaultexcelstyle.css");
        converter.setJqueryPath(Utils.getRefDir() + "/jquery-1.11.0.min.js");
        converter.setJSPath(Utils.getRefDir() + "/excel/excelscript.js");
        converter.processWorkbook(workBook);
        Log.e("soar", "process complete");
        Document document = converter.getDocument();
        DOMSource domSource = new DOMSource(document);
        // The output stream is closed in finally even when the transform throws, and the exception
        // still reaches run().
        FileOutputStream htmlOut = new FileOutputStream(htmlPath);
        try
        {
            StreamResult streamResult = new StreamResult(htmlOut);
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "utf-8");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.METHOD, "html");
            transformer.transform(domSource, streamResult);
        }
        finally
        {
            htmlOut.close();
        }
        Log.e("soar", "transform complete");
        // The HTML is on disk at htmlPath, so an empty string is passed.
        mCallback.onConvertSuccess("");
    }

    /**
     * Scans each sheet's drawing shapes for pictures; a sheet with no drawing patriarch, or a
     * workbook with no pictures, adds nothing.
     */
    private void generatePictures(HSSFWorkbook workbook)
    {
        if (workbook != null)
        {
            int sheetNum = workbook.getNumberOfSheets();
            for (int i = 0; i < sheetNum; i++)
            {
                HSSFSheet sheet = workbook.getSheetAt(i);
                // This is the workbook-wide picture list, which the picture indexes of all sheets
                // refer to.
                List<HSSFPictureData> pictures = workbook.getAllPictures();
                if (pictures.size() > 0)
                {
                    HSSFPatriarch patriarch = sheet.getDrawingPatriarch();
                    if (null != patriarch)
                    {
                        List<HSSFShape> shapes = patriarch.getChildren();
                        if (shapes != null)
                        {
                            for (HSSFShape shape : shapes)
                            {
                                if (shape instanceof HSSFPicture)
                                {
                                    HSSFClientAnchor anchor = (HSSFClientAnchor) shape.getAnchor();
                                    HSSFPicture pic = (HSSFPicture) shape;
                                    // Picture indexes start at 1 while the list starts at 0, so
                                    // index 3 reads pictures.get(2).
                                    int picindex = pic.getPictureIndex() - 1;
                                    HSSFPictureData hssfpicData = pictures.get(picindex);
                                    PictureData pictureData = new PictureData(hssfpicData, anchor, sheet);
                                    mPictureDataList.add(pictureData);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each collected picture straight into aPath, not its pic subfolder. The name is a
     * millisecond timestamp, a running index and the suggested extension, such as
     * "<millis>_0.png", and the index keeps names distinct when the timestamp repeats.
     */
    private void printImage(String aPath)
    {
        int index = 0;
        for (PictureData pictureData : mPictureDataList)
        {
            HSSFPictureData picData = pictureData.mHssfPictureData;
            String ext = picData.suggestFileExtension();
            String toPath = String.valueOf(System.currentTimeMillis()) + "_" + (index++);
            byte[] data = picData.getData();
            String completePath = aPath + File.separator + toPath + "." + ext;
            FileOutputStream out = null;
            try
            {
                out = new FileOutputStream(completePath);
                out.write(data);
                // The saved path is recorded only after the bytes are written; if writing fails,
                // the error is ignored and that picture keeps no saved path.
                pictureData.mHssfPictureData.setSavedPath(completePath);
            }
            catch (Exception e)
            {
            }
            finally
            {
                try
                {
                    if (out != null)
                    {
                        out.close();
                    }
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    @Override
    protected boolean canReuse()
    {
        // Always false, so every run repeats the full pipeline.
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

    /**
     * Copies every file in the excel asset folder into the reference directory's excel folder with
     * a 1 KB buffer; run() calls this on each conversion, so the files are rewritten every time.
     */
    @Override
    protected void copyAssets()
    {
        AssetManager am = mContext.getAssets();

        String[] array;
        InputStream in = null;
        FileOutputStream out = null;
        try
        {
            array = am.list("excel");
            new File(Utils.getRefDir() + "/excel").mkdirs();
            for (String path : array)
            {
                in = am.open("excel/" + path);
                out = new FileOutputStream(Utils.getRefDir() + "/excel/" + path);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, len);
                }
                // Streams are closed per file here; the finally block below closes the last pair
                // again, or the open pair if a copy failed midway.
                in.close();
                out.close();
            }
        }
        catch (Exception e)
        {
            // Remove the partially copied assets on failure
            Utils.deleteDirectory(new File(Utils.getRefDir() + "/excel"));
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e1)
            {
            }

        }
    }
}
