/*
 * Loads a chart part from an xlsx archive and hands it to a concrete chart type. open parses the
 * part at aSrc inside the archive set by setZippath. parse picks the first of bar, line or pie
 * found in the element and gives it this chart's id before parsing. generateHtml and release
 * delegate to that inner chart, while subclasses override parse and generateHtml to do their own
 * work.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.browser.officereader.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Chart extends AbstractModel {
    protected ChartScript mScript;
    protected String mId;//chart id
    protected ChartScript.ChartType mType;
    /**
     * The concrete chart chosen by parse; it stays null when no known chart type is present.
     */
    private Chart mChart;

    public Chart() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void open(String aSrc) throws Exception {
        DocumentBuilderFactory xpathFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = xpathFactory.newDocumentBuilder();
        // 不解析外部实体
        builder.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        // Requires setZippath to have been called first, since mZipPath names the archive.
        InputStream is = Utils.getXmlFromZipFile(mZipPath, aSrc);
        Document document = builder.parse(is);
        parse(document.getDocumentElement());
    }

    @Override
    public void parse(Element aCurremtnElement) throws Exception {
        mCurrentElement = aCurremtnElement;
        // Checks run in the order bar, line, pie, so an element containing several chart types is
        // rendered only as the first one that matches.
        mTmpNodeList = mCurrentElement.getElementsByTagName("c:barChart");
        if (mTmpNodeList.getLength() > 0) {
            mChart = new BarChart();
            // The id is passed before parse because BarChart builds its script from the id during
            // parse.
            mChart.setId(mId);
            mChart.parse(mCurrentElement);
        } else {
            //TODO 目前只有声明一种图，如果解析到第一个就会退出
            mTmpNodeList = mCurrentElement.getElementsByTagName("c:lineChart");
            if (mTmpNodeList.getLength() > 0) {
                mChart = new LineChart();
                mChart.setId(mId);
                mChart.parse(mCurrentElement);
            } else {
                mTmpNodeList = mCurrentElement.getElementsByTagName("c:pieChart");
                if (mTmpNodeList.getLength() > 0) {
                    mChart = new PieChart();
                    mChart.setId(mId);
                    mChart.parse(mCurrentElement);
                }
            }
        }

    }

    @Override

    public String generateHtml() throws Exception {
        // Returns an empty string when no supported chart type was found.
        return mChart != null ? mChart.generateHtml() : "";
    }

    @Override
    public void release() {
        if (mChart != null) {
            mChart.release();
        }
    }

    /**
     * Must be called before open or parse for the id to reach the inner chart.
     */
    public void setId(String aId) {
        mId = aId;
    }

    public String getId() {
        return mId;
    }
}
