// Stand-in for ooxml-schemas' STOleObjectFollowColorScheme (the XMLBeans interface of PresentationML's ST_OleObjectFollowColorScheme); its type comes from poi-ooxml-schemas' type system.
package org.openxmlformats.schemas.presentationml.x2006.main;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlToken;

public interface STOleObjectFollowColorScheme extends XmlToken {
  SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(STOleObjectFollowColorScheme.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707")
    .resolveHandle("stoleobjectfollowcolorschemead25type");
  Enum NONE = Enum.forString("none");
  Enum FULL = Enum.forString("full");
  Enum TEXT_AND_BACKGROUND = Enum.forString("textAndBackground");
  int INT_NONE = 1;
  int INT_FULL = 2;
  int INT_TEXT_AND_BACKGROUND = 3;

  StringEnumAbstractBase enumValue();

  void set(StringEnumAbstractBase value);

  final class Enum extends StringEnumAbstractBase {
    static final int INT_NONE = 1;
    static final int INT_FULL = 2;
    static final int INT_TEXT_AND_BACKGROUND = 3;
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] { new Enum("none", 1), new Enum("full", 2), new Enum("textAndBackground", 3) });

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
