/*
 * Picks a converter subclass from the file path's extension and returns null when no known
 * extension matches; the returned converter is a Thread that the caller still has to start.
 */
package com.nd.browser.officereader.converter;

import android.content.Context;

import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.sdp.imapp.fix.Hack;

public class ConverterFactory
{
    public ConverterFactory()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public static AbsConverter createConverter(Context aContext, IConvertCallback aCallback, String aFilepath)
    {
        // The suffix checks are case-sensitive and need no dot, so "a.DOC" gets null, and "x.docx"
        // falls through to the DOCX branch because it does not end in "doc"; a null path throws
        // NullPointerException.
        if (aFilepath.endsWith(AbsConverter.DOC))
        {
            return new DocConverter(aContext, aCallback, aFilepath);
        }
        else if (aFilepath.endsWith(AbsConverter.XLS))
        {
            return new ExcelConverter(aContext, aCallback, aFilepath);
        }
        else if (aFilepath.endsWith(AbsConverter.PPT))
        {
            return new PPTConverterNew(aContext, aCallback, aFilepath);
        }
        else if (aFilepath.endsWith(AbsConverter.DOCX))
        {
            return new DocxConverter(aContext, aCallback, aFilepath);
        }
        else if (aFilepath.endsWith(AbsConverter.XLSX))
        {
            return new ExcelxConverter(aContext, aCallback, aFilepath);
        }
        else if (aFilepath.endsWith(AbsConverter.PPTX))
        {
            return new PPTXConverterNew(aContext, aCallback, aFilepath);
        }
        return null;
    }
}
