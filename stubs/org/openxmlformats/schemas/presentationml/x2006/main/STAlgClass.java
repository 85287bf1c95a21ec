// Stand-in for ooxml-schemas' STAlgClass (the XMLBeans interface of PresentationML's ST_AlgClass); its type comes from poi-ooxml-schemas' type system.
package org.openxmlformats.schemas.presentationml.x2006.main;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlString;

public interface STAlgClass extends XmlString {
  SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(STAlgClass.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707")
    .resolveHandle("stalgclass16d9type");
  Enum HASH = Enum.forString("hash");
  Enum INVALID = Enum.forString("invalid");
  int INT_HASH = 1;
  int INT_INVALID = 2;

  StringEnumAbstractBase enumValue();

  void set(StringEnumAbstractBase value);

  final class Enum extends StringEnumAbstractBase {
    static final int INT_HASH = 1;
    static final int INT_INVALID = 2;
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] { new Enum("hash", 1), new Enum("invalid", 2) });

    public static Enum forString(String name) {
      return (Enum)table.forString(name);
    }

    public static Enum forInt(int number) {
      return (Enum)table.forInt(number);
    }

    private Enum(String name, int number) {
      super(name, number);
    }

    private Object readResolve() {
      return forInt(intValue());
    }

    private static final long serialVersionUID = 1L;
  }
}
