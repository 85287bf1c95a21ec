/*
 * Reads one chart series element into a name, category levels and a value list, using XPath paths
 * relative to the series element. Points are placed by their idx attribute, so the lists may
 * contain null gaps. BarChart takes getSeriesText and getValue from each series and getCategory
 * from the first series only.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class C_Series extends AbstractModel {
    private String mSeriesText;//系列名称
    /**
     * Only caps the initial capacity of the point lists; it does not limit how many points are
     * stored.
     */
    private int mPtCount = 100;//上限
    private List<List<C_Pt>> mMultiCategory = new ArrayList<>();//多级分类
    private List<String> mValueList;//数值列表

    public C_Series() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurremtnElement) throws Exception {
        mCurrentElement = aCurremtnElement;
        //seriesText
        mTmpNodeList = (NodeList) mXpath.evaluate("./tx/strRef/strCache/pt/v", mCurrentElement, XPathConstants.NODESET);
        // Only the first matching text node is used; with no match, the name stays null.
        if (mTmpNodeList.getLength() > 0) {
            mSeriesText = ((Element) mTmpNodeList.item(0)).getTextContent();
        }

        //多级分类
        //分类上限
        mTmpElement = (Element) mXpath.evaluate("./cat/multiLvlStrRef/multiLvlStrCache/ptCount", mCurrentElement, XPathConstants.NODE);
        // A non-numeric ptCount val throws NumberFormatException out of parse.
        if (mTmpElement != null) {
            mPtCount = Integer.valueOf(mTmpElement.getAttribute("val"));
        }

        //lvl; a single-level text or number category is read as one level
        mTmpNodeList = (NodeList) mXpath.evaluate("./cat/multiLvlStrRef/multiLvlStrCache/lvl"
                        + " | ./cat/strRef/strCache | ./cat/numRef/numCache",
                mCurrentElement, XPathConstants.NODESET);
        // Each matched node becomes one category level, taken in the document order of the union.
        for (int i = 0; i < mTmpNodeList.getLength(); i++) {
            mTmpElement = (Element) mTmpNodeList.item(i);
            NodeList list = mTmpElement.getElementsByTagName("c:pt");
            List<C_Pt> ptList = new ArrayList<>(Math.max(0, Math.min(mPtCount, list.getLength())));
            for (int j = 0; j < list.getLength(); j++) {
                Element e = (Element) list.item(j);
                C_Pt pt = new C_Pt();
                pt.parse(e);
                // Pads with nulls up to the point's idx, so a first point with idx 3 gives [null,
                // null, null, pt]. A repeated idx overwrites the earlier point.
                while (ptList.size() <= pt.getIndex()) {
                    ptList.add(null);
                }
                ptList.set(pt.getIndex(), pt);
            }
            mMultiCategory.add(ptList);
        }

        //value
        mTmpNodeList = (NodeList) mXpath.evaluate("./val/numRef/numCache/pt", mCurrentElement, XPathConstants.NODESET);
        // Values follow the same idx placement, and missing indices stay null in the list.
        mValueList = new ArrayList<String>(Math.max(0, Math.min(mPtCount, mTmpNodeList.getLength())));
        for (int i = 0; i < mTmpNodeList.getLength(); i++) {
            mTmpElement = (Element) mTmpNodeList.item(i);
            C_Pt pt = new C_Pt();
            pt.parse(mTmpElement);
            while (mValueList.size() <= pt.getIndex()) {
                mValueList.add(null);
            }
            mValueList.set(pt.getIndex(), pt.getContent());
        }
    }

    public String getSeriesText() {
        return mSeriesText;
    }

    public List<String> getCategory() {
        // Returns null when no category level was found.
        if (mMultiCategory.size() <= 0) {
            return null;
        }
        List<String> list = new ArrayList<>();
        // The label count comes from the first level. Each label joins the contents at that index
        // across all levels, skipping levels that are shorter or have a gap there, so levels [A,
        // B] and [x] give Ax and B.
        for (int i = 0; i < mMultiCategory.get(0).size(); i++) {
            StringBuilder str = new StringBuilder();
            for (int j = 0; j < mMultiCategory.size(); j++) {
                List<C_Pt> level = mMultiCategory.get(j);
                if (i < level.size() && level.get(i) != null) {
                    str.append(level.get(i).getContent());
                }
            }
            list.add(str.toString());
        }
        return list;
    }

    public List<String> getValue() {
        // Returns the internal list itself, so changes made by the caller affect this series.
        return mValueList;
    }

    @Override
    public String generateHtml() throws Exception {
        return null;
    }

    @Override
    public void release() {

    }
}
