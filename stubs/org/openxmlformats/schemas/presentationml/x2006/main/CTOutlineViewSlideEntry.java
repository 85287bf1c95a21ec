// Stand-in for ooxml-schemas' CTOutlineViewSlideEntry (PresentationML CT_OutlineViewSlideEntry); its type comes from poi-ooxml-schemas' type system.
package org.openxmlformats.schemas.presentationml.x2006.main;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlObject;
import org.openxmlformats.schemas.officeDocument.x2006.relationships.STRelationshipId;

public interface CTOutlineViewSlideEntry extends XmlObject {
  SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(CTOutlineViewSlideEntry.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707")
    .resolveHandle("ctoutlineviewslideentry9e67type");

  String getId();

  STRelationshipId xgetId();

  void setId(String id);

  void xsetId(STRelationshipId id);

  boolean getCollapse();

  XmlBoolean xgetCollapse();

  boolean isSetCollapse();

  void setCollapse(boolean collapse);

  void xsetCollapse(XmlBoolean collapse);

  void unsetCollapse();
}
