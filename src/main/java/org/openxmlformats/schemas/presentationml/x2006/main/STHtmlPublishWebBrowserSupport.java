/*
 * Declares an XML token type whose value is one of three strings, "v4", "v3" and "v3v4", numbered
 * 1, 2 and 3. The type field looks up the schema type in a compiled type system, loaded through
 * this interface's class loader. Lookups by name or number go through the single table held by the
 * nested Enum. Deserialized Enum instances are swapped back for the table's own entries.
 */
package org.openxmlformats.schemas.presentationml.x2006.main;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlToken;

public interface STHtmlPublishWebBrowserSupport extends XmlToken {
  /**
   * These numbers must match those given to the table entries below; for example, INT_V_3 is 2, as
   * in new Enum("v3", 2).
   */
  int INT_V_3 = 2;
  int INT_V_3_V_4 = 3;
  int INT_V_4 = 1;
  SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(STHtmlPublishWebBrowserSupport.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE130CAA0A01A7CDE5A2B4FEB8B311707")
    .resolveHandle("sthtmlpublishwebbrowsersupportf23etype");
  /**
   * Each constant is fetched from Enum.table, so it is the same instance that forInt returns for
   * that number.
   */
  Enum V_4 = Enum.forString("v4");
  Enum V_3 = Enum.forString("v3");
  Enum V_3_V_4 = Enum.forString("v3v4");
  /**
   * Initializing this interface field forces begin$ to run when the interface is initialized.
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
  
  StringEnumAbstractBase enumValue();
  
  void set(StringEnumAbstractBase value);
  
  public static final class Enum extends StringEnumAbstractBase
  {
    static final int INT_V_4 = 1;
    static final int INT_V_3 = 2;
    static final int INT_V_3_V_4 = 3;
    /**
     * The constructor is private, so this table holds the only instances, each carrying its own
     * name and number.
     */
    public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] { new Enum("v4", 1), new Enum("v3", 2), new Enum("v3v4", 3) });
    
    public static Enum forString(String name)
    {
      return (Enum)table.forString(name);
    }
    
    public static Enum forInt(int number)
    {
      return (Enum)table.forInt(number);
    }
    
    private Enum(String name, int number)
    {
      super(name, number);
      if (Boolean.FALSE) {
        System.out.println(Hack.class);
      }
    }
    
    private Object readResolve()
    {
      // Swapping a deserialized copy for the table entry with the same number keeps == comparisons
      // against V_4, V_3 and V_3_V_4 valid.
      return forInt(intValue());
    }
    
    private static final long serialVersionUID = 1L;
  }
}
