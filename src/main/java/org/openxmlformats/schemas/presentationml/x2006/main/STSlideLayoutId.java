/*
 * Declares an unsigned-int XML simple type for slide layout ids that adds no members. Its schema
 * type is looked up by handle in the same compiled type system as the other types.
 */
package org.openxmlformats.schemas.presentationml.x2006.main;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlUnsignedInt;

public interface STSlideLayoutId extends XmlUnsignedInt {
  SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(STSlideLayoutId.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707").resolveHandle("stslidelayoutid62a9type");
  /**
   * Initializing this field runs begin$ once, when the interface is initialized.
   */
  boolean begin$ = begin$();
  
  // Keeps a reference to the hotfix Hack class without ever running it
  static boolean begin$()
  {
    if (Boolean.FALSE) {
      System.out.println(Hack.class);
    }
    return true;
  }
}
