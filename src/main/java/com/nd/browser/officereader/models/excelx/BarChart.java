/*
 * Builds a bar chart script from a chart XML element. parse reads the bar direction and every
 * c:ser series, then genearteScript turns the series into a ChartScript, and generateHtml returns
 * that script as text. The chart id must be set before parse, because the script is built with it
 * at the end of parse.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class BarChart extends Chart {
    private boolean mIsVertical = false;
    private List<C_Series> mSeriesList = new ArrayList<>();

    public BarChart() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurremtnElement) throws Exception {
        mCurrentElement = aCurremtnElement;
        // getElementsByTagName searches all descendants, and only the first c:barDir is read. A
        // val of col selects a vertical chart; any other value, or no element, leaves it
        // horizontal.
        mTmpNodeList = mCurrentElement.getElementsByTagName("c:barDir");
        if (mTmpNodeList.getLength() > 0) {
            mTmpElement = (Element) mTmpNodeList.item(0);
            String val = mTmpElement.getAttribute("val");
            if (val != null && val.equals("col")) {
                mIsVertical = true;
            }
        }
        mTmpNodeList = mCurrentElement.getElementsByTagName("c:ser");
        for (int i = 0; i < mTmpNodeList.getLength(); i++) {
            mTmpElement = (Element) mTmpNodeList.item(i);
            C_Series series = new C_Series();
            series.parse(mTmpElement);
            mSeriesList.add(series);
        }
        genearteScript();
    }

    public void genearteScript() {
        if (mIsVertical) {
            mType = ChartScript.ChartType.Bar;
        } else {
            mType = ChartScript.ChartType.BasicBar;
        }
        //当有多组数值时，选取第一个分类作为分类
        List<String> x = null;
        // The first series' categories become the x axis shared by every series; with no series, x
        // stays null.
        if (mSeriesList.size() > 0) {
            C_Series s = mSeriesList.get(0);
            x = s.getCategory();
        }
        // LinkedHashMap keeps the series in document order for the chart.
        Map<String, List<String>> data = new LinkedHashMap<>();
        for (int i = 0; i < mSeriesList.size(); i++) {
            C_Series s = mSeriesList.get(i);
            String name = s.getSeriesText();
            // Empty, missing or repeated names are replaced by a position-based name, so names A,
            // empty, A become A, Series2, Series3.
            if (name == null || name.isEmpty() || data.containsKey(name)) {
                name = "Series" + (i + 1);
            }
            data.put(name, s.getValue());
        }
        ChartScript.Builder builder = new ChartScript.Builder().setId(mId).setXAxis(x).setData(data).setType(mType);
        mScript = builder.build();
    }

    @Override
    public String generateHtml() throws Exception {
        // Returns an empty string if parse has not built a script.
        return mScript != null ? mScript.getScript() : "";
    }

    @Override
    public void release() {

    }
}
