/*
 * Reads a theme's color scheme from an XML stream into a static map from color name to hex string,
 * which SolidFill consults for scheme colors. open takes the first clrScheme under themeElements.
 * For each element child, it stores the color found by getColor under the tag name with its first
 * two characters dropped. The map is never cleared, so it must be filled before slides are parsed,
 * and a later open only replaces the names it defines again.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Theme {

    private static Map<String, String> mColorMap = new HashMap<String, String>();

    public Theme() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void open(InputStream aIs) throws Exception {
        DocumentBuilderFactory aFactory = DocumentBuilderFactory.newInstance();
        aFactory.setExpandEntityReferences(false);
        try {
            aFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support this feature
        }
        Document aDocument = aFactory.newDocumentBuilder().parse(aIs);
        XPathFactory aXPathFactory = XPathFactory.newInstance();
        XPath aXPath = aXPathFactory.newXPath();
        NodeList aNodeList = (NodeList) aXPath.evaluate("./themeElements/clrScheme", aDocument.getDocumentElement(),
                XPathConstants.NODESET);
        if (aNodeList.getLength() > 0) {//颜色定义
            Element aElement = (Element) aNodeList.item(0);
            aNodeList = aElement.getChildNodes();
            for (int i = 0; i < aNodeList.getLength(); i++) {
                // Child nodes include whitespace text and comments, which are skipped.
                if (!(aNodeList.item(i) instanceof Element)) {
                    continue;
                }
                Element aClrElement = (Element) aNodeList.item(i);
                // Drops the two-character prefix, e.g. "a:dk1" becomes "dk1", the form a schemeClr
                // val uses. A tag name shorter than two characters throws
                // StringIndexOutOfBoundsException.
                String aName = aClrElement.getTagName().substring(2);
                String aHexClr = getColor((Element) aNodeList.item(i));
                // Children with neither a sysClr nor an srgbClr are left out of the map. A
                // matching element that lacks the attribute still stores "", since getAttribute
                // returns an empty string then, and SolidFill's six-digit check later rejects it.
                if (aHexClr != null) {
                    mColorMap.put(aName, aHexClr);
                }
            }
        }
    }

    /**
     * @category 根据前缀取颜色值
     */
    public static String getColorByName(String aName) {
        // Returns null for an unknown name or before open has run.
        return mColorMap.get(aName);
    }

    /**
     * @category 获取节点的颜色值
     */
    private static String getColor(Element aParentElement) {
        // A sysClr anywhere among the descendants wins over an srgbClr, even when both are
        // present.
        String aHexClr = null;
        NodeList aNodeList = aParentElement.getElementsByTagName("a:sysClr");
        if (aNodeList.getLength() > 0) {
            Element aElement    = (Element) aNodeList.item(0);
            aHexClr             = aElement.getAttribute("lastClr");
        } else {
            aNodeList = aParentElement.getElementsByTagName("a:srgbClr");
            if (aNodeList.getLength() > 0) {
                Element aElement    = (Element) aNodeList.item(0);
                aHexClr             = aElement.getAttribute("val");
            }
        }
        return aHexClr;
    }

}
