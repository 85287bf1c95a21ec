/*
 * Loads table style definitions from an XML stream into a static map keyed by styleId, and answers
 * which fill color a given table cell should get. open builds one tableColor per style and uses
 * SolidFill to turn each region's solid fill into a CSS color string. getTcColor later picks among
 * those strings by cell position, falling back from the edge regions to column bands, then row
 * bands, then the whole-table fill. The map is shared by all callers and never cleared, so open
 * must run before lookups, and a later open overwrites styles with the same id.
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

public class TableStyle {
    /**
     * Each field holds a CSS color string from SolidFill.getColor, or null when the style defines
     * no fill for that region.
     */
    public static class tableColor {
        public String defaulttbl;
        public String firstRow;
        public String evenRow;
        public String oddRow;
        public String firstCol;
        public String oddCol;
        public String evenCol;
        public String lastCol;
        public String lastRow;

        public tableColor() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
    public static Map<String, tableColor> mTableColrMap = new HashMap<String, tableColor>();

    public TableStyle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void open(InputStream aIs) throws Exception {
        // Entity expansion and DOCTYPE declarations are switched off before parsing; a parser that
        // rejects the feature flag still goes on to parse without it.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setExpandEntityReferences(false);
        try {
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // the parser does not support this feature
        }
        Document doc = factory
                .newDocumentBuilder().parse(aIs);
        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        NodeList styles = (NodeList) xPath.evaluate("./tblStyle", doc
                .getDocumentElement(), XPathConstants.NODESET);
        NodeList nodes;
        for (int i = 0; i < styles.getLength(); i++) {
            Element element = (Element) styles.item(i);

            String styleid = element.getAttribute("styleId");

            tableColor table = new tableColor();

            nodes = (NodeList) xPath.evaluate(
                    "./wholeTbl/tcStyle/fill/solidFill", element,
                    XPathConstants.NODESET);
            // A style without a whole-table fill is skipped, and no entry is stored for it.
            if (nodes.getLength() <= 0)
                continue;
            Element solidFillElement = (Element) nodes.item(0);
            // A fresh SolidFill is made for every region because each instance writes into a
            // single color record. Reusing one would carry channels or hsl from the previous
            // region into the next.
            SolidFill solidFill = new SolidFill();
            solidFill.parse(solidFillElement);
            table.defaulttbl = solidFill.getColor();
            // The entry is stored before the band colors are read. The later assignments still
            // reach the map because they mutate this same object. A duplicate styleId replaces the
            // earlier entry.
            mTableColrMap.put(styleid, table);

            // band1H and band2H fill odd and even rows, and band1V and band2V fill odd and even
            // columns, matching the parity tests in getTcColor.
            nodes = (NodeList) xPath.evaluate(
                    "./band1H/tcStyle/fill/solidFill", element,
                    XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.oddRow = solidFill.getColor();
            }

            nodes = (NodeList) xPath
                    .evaluate(
                            "./band2H/tcStyle/fill/solidFill", element,
                            XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.evenRow = solidFill.getColor();
            }
            nodes = (NodeList) xPath
                    .evaluate(
                            "./band1V/tcStyle/fill/solidFill", element,
                            XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.oddCol = solidFill.getColor();
            }
            nodes = (NodeList) xPath
                    .evaluate(
                            "./band2V/tcStyle/fill/solidFill", element,
                            XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.evenCol = solidFill.getColor();
            }
            nodes = (NodeList) xPath
                    .evaluate(
                            "./firstRow/tcStyle/fill/solidFill",
                            element, XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.firstRow = solidFill.getColor();
            }
            nodes = (NodeList) xPath.evaluate(
                    "./LastRow/tcStyle/fill/solidFill",
                    element, XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.lastRow = solidFill.getColor();
            }
            nodes = (NodeList) xPath.evaluate(
                    "./firstCol/tcStyle/fill/solidFill",
                    element, XPathConstants.NODESET);
            if (nodes.getLength() > 0) {
                solidFillElement = (Element) nodes.item(0);
                solidFill = new SolidFill();
                solidFill.parse(solidFillElement);
                table.firstCol = solidFill.getColor();
            }
            nodes = (NodeList) xPath
                    .evaluate(
                            "./lastCol/tcStyle/fill/solidFill", element,
                            XPathConstants.NODESET);
            if (nodes.getLength() > 0)
                {
                    solidFillElement = (Element) nodes.item(0);
                    solidFill = new SolidFill();
                    solidFill.parse(solidFillElement);
                    table.lastCol = solidFill.getColor();
                }
            table.lastRow = null;
            table.lastCol = null;

        }

    }


    /**
     * Returns null for an id that no open call has stored.
     */
    public static tableColor getTableColorbyId(String aId) {
        return mTableColrMap.get(aId);
    }

    /**
     * rowid and colid are 1-based, since row 1 and column 1 count as the first row and column. The
     * edge checks run in a fixed order: first row, first column, last row, last column. A corner
     * cell at row 1 therefore takes firstRow.
     */
    public static String getTcColor(int rowid ,int colid ,String styleid,int maxrow,int maxcol){
        tableColor tableid = mTableColrMap.get(styleid);
        // An unknown style id returns null with no fallback.
        if(tableid == null)
        return null;
     String  fillColor = null;
        if(rowid == 1)
            fillColor = tableid.firstRow;
        else if(colid == 1)
            fillColor = tableid.firstCol;
        else if(rowid == maxrow)
            fillColor = tableid.lastRow;
        else if(colid == maxcol)
            fillColor = tableid.lastCol;
        // When the chosen edge color is null, or the cell is interior, the column band is tried
        // before the row band. Example: rowid 3, colid 2, maxrow 5, maxcol 4 matches no edge, so
        // colid 2 picks evenCol. If that is null, rowid 3 picks oddRow, and if that is also null,
        // defaulttbl is used.
        if(fillColor == null){
            if(colid%2 ==0)
                fillColor =tableid.evenCol;
            else
                fillColor = tableid.oddCol;
            if(fillColor == null){
                if(rowid%2 ==0)
                    fillColor =tableid.evenRow;
                else
                    fillColor = tableid.oddRow;
                if(fillColor == null)
                    fillColor = tableid.defaulttbl;
            }
        }
        return fillColor;
    }
}
