/*
 * Holds a value of the ST_CryptProv simple type, using the XmlBeans string enumeration holder. The
 * public constructor passes false as the base flag.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.openxmlformats.schemas.presentationml.x2006.main.STCryptProv;

/**
 * An XML <b>ST_CryptProv</b>.
 */
public class STCryptProvImpl extends JavaStringEnumerationHolderEx implements STCryptProv {
    public STCryptProvImpl(SchemaType sType)
    {
        super(sType, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Lets a subclass supply its own base class flag.
     */
    protected STCryptProvImpl(SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
