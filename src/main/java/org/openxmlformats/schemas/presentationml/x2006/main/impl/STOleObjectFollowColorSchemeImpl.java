/*
 * Holds a value of the ST_OleObjectFollowColorScheme simple type as an XmlBeans string
 * enumeration. The public constructor always passes false to the holder's flag.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.presentationml.x2006.main.STOleObjectFollowColorScheme;

/**
 * An XML <b>ST_OleObjectFollowColorScheme</b>.
 */
public class STOleObjectFollowColorSchemeImpl extends JavaStringEnumerationHolderEx implements STOleObjectFollowColorScheme {
    public STOleObjectFollowColorSchemeImpl(SchemaType sType)
    {
        super(sType, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets a subclass set the holder's flag itself instead of using false.
     */
    protected STOleObjectFollowColorSchemeImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
