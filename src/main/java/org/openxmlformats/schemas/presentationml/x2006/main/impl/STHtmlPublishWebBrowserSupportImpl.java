/*
 * Holds a value of the ST_HtmlPublishWebBrowserSupport simple type as an XmlBeans string
 * enumeration. The public constructor always passes false as the holder's second argument.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.presentationml.x2006.main.STHtmlPublishWebBrowserSupport;

/**
 * An XML <b>ST_HtmlPublishWebBrowserSupport</b>.
 */
public class STHtmlPublishWebBrowserSupportImpl extends JavaStringEnumerationHolderEx implements STHtmlPublishWebBrowserSupport {
    public STHtmlPublishWebBrowserSupportImpl(SchemaType sType)
    {
        super(sType, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets a subclass pass its own second argument to the enumeration holder.
     */
    protected STHtmlPublishWebBrowserSupportImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
