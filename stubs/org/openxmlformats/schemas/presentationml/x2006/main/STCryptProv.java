// Stand-in for ooxml-schemas' STCryptProv (the XMLBeans interface of PresentationML's ST_CryptProv); its type comes from poi-ooxml-schemas' type system.
package org.openxmlformats.schemas.presentationml.x2006.main;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlString;

public interface STCryptProv extends XmlString {
  SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(STCryptProv.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707")
    .resolveHandle("stcryptprov5d48type");
  Enum RSA_AES = Enum.forString("rsaAES");
  Enum RSA_FULL = Enum.forString("rsaFull");
  Enum INVALID = Enum.forString("invalid");
  int INT_RSA_AES = 1;
  int INT_RSA_FULL = 2;
  int INT_INVALID = 3;

  StringEnumAbstractBase enumValue();

  void set(StringEnumAbstractBase value);

  final class Enum extends StringEnumAbstractBase {
    static final int INT_RSA_AES = 1;
    static final int INT_RSA_FULL = 2;
    static final int INT_INVALID = 3;
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] { new Enum("rsaAES", 1), new Enum("rsaFull", 2), new Enum("invalid", 3) });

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
