/*
 * Declares the XMLBeans schema type for a hex-binary panose value, resolving its SchemaType by
 * handle from a type system loaded through this interface's class loader.
 */
package org.openxmlformats.schemas.drawingml.x2006.main;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlHexBinary;

public interface STPanose extends XmlHexBinary {
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(STPanose.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveHandle("stpanose742ftype");

    /**
     * Set while the interface initializes, by calling begin$, which always returns true.
     */
    boolean begin$ = begin$();

    static boolean begin$() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
        return true;
    }
}
