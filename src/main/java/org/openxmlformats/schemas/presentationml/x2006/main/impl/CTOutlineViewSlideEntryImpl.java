/*
 * Reads and writes the two attributes of an outline-view slide entry element through the XmlBeans
 * attribute store. The two attributes are a relationship id in the relationships namespace and an
 * optional unqualified collapse flag. Every accessor locks the shared monitor and calls
 * check_orphaned before touching the store. Setters find the attribute or add it first, and the
 * x-prefixed methods trade typed XML values instead of Java strings and booleans. Only collapse
 * can be tested for or removed here, and its getters fall back to the schema default when it is
 * absent.
 */
package org.openxmlformats.schemas.presentationml.x2006.main.impl;

import com.nd.sdp.imapp.fix.Hack;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.officeDocument.x2006.relationships.STRelationshipId;
import org.openxmlformats.schemas.presentationml.x2006.main.CTOutlineViewSlideEntry;

/**
 * Outline View Slide Entry.
 */
public class CTOutlineViewSlideEntryImpl extends XmlComplexContentImpl implements CTOutlineViewSlideEntry
{

    /**
     * Qualified by the relationships namespace, so an unqualified attribute named id would not
     * match; all four id accessors look the attribute up by this name.
     */
    private static final QName ID$0 =
        new QName("http://schemas.openxmlformats.org/officeDocument/2006/relationships", "id");
    /**
     * The empty namespace makes collapse an unqualified attribute of the element.
     */
    private static final QName COLLAPSE$2 =
        new QName("", "collapse");

    public CTOutlineViewSlideEntryImpl(SchemaType sType)
    {
        super(sType);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gets the "id" attribute
     */
    @Override
    public String getId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(ID$0);
            // Unlike collapse, no default is looked up, so an absent id reads as null.
            return target == null ? null : target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "id" attribute
     */
    @Override
    public STRelationshipId xgetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Null when the attribute is absent, since no default is consulted.
            STRelationshipId target = (STRelationshipId)get_store().find_attribute_user(ID$0);
            return target;
        }
    }

    /**
     * Sets the "id" attribute
     */
    @Override
    public void setId(String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(ID$0);
            // The first call adds the attribute and later calls overwrite its text in place.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(ID$0);
            }
            target.setStringValue(id);
        }
    }

    /**
     * Sets (as xml) the "id" attribute
     */
    @Override
    public void xsetId(STRelationshipId id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            STRelationshipId target = (STRelationshipId)get_store().find_attribute_user(ID$0);
            if (target == null)
            {
                target = (STRelationshipId)get_store().add_attribute_user(ID$0);
            }
            target.set(id);
        }
    }

    /**
     * Gets the "collapse" attribute
     */
    @Override
    public boolean getCollapse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(COLLAPSE$2);
            if (target == null)
            {
                // When absent, use the schema's declared default; if there is none the next line
                // returns false, so an element without collapse reads as not collapsed.
                target = (SimpleValue)get_default_attribute_value(COLLAPSE$2);
            }
            return target == null ? false : target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "collapse" attribute
     */
    @Override
    public XmlBoolean xgetCollapse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = (XmlBoolean)get_store().find_attribute_user(COLLAPSE$2);
            if (target == null)
            {
                // Same fallback as getCollapse, but with no schema default this returns null
                // rather than false.
                target = (XmlBoolean)get_default_attribute_value(COLLAPSE$2);
            }
            return target;
        }
    }

    /**
     * True if has "collapse" attribute
     */
    @Override
    public boolean isSetCollapse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only a stored attribute counts: after setCollapse(false) this is true, even though
            // getCollapse already returned false before.
            return get_store().find_attribute_user(COLLAPSE$2) != null;
        }
    }

    /**
     * Sets the "collapse" attribute
     */
    @Override
    public void setCollapse(boolean collapse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = (SimpleValue)get_store().find_attribute_user(COLLAPSE$2);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(COLLAPSE$2);
            }
            target.setBooleanValue(collapse);
        }
    }

    /**
     * Sets (as xml) the "collapse" attribute
     */
    @Override
    public void xsetCollapse(XmlBoolean collapse)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = (XmlBoolean)get_store().find_attribute_user(COLLAPSE$2);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_attribute_user(COLLAPSE$2);
            }
            target.set(collapse);
        }
    }

    /**
     * Unsets the "collapse" attribute
     */
    @Override
    public void unsetCollapse()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getCollapse falls back to the default again and isSetCollapse returns
            // false.
            get_store().remove_attribute(COLLAPSE$2);
        }
    }
}
