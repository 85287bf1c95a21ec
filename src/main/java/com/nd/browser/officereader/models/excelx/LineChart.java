/*
 * Builds a line chart script from the chart XML. parse collects every c:ser element as a series
 * and builds the script at once, and generateHtml later returns it. The chart id must be set
 * before parse, because the script takes it at that point.
 */
package com.nd.browser.officereader.models.excelx;

import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class LineChart extends Chart {
	private List<C_Series> mSeriesList = new ArrayList<C_Series>();
	
	public LineChart() {
		super();
		mType = ChartScript.ChartType.Line;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	public void parse(Element aCurremtnElement) throws Exception {
		mCurrentElement = aCurremtnElement;
		mTmpNodeList = mCurrentElement.getElementsByTagName("c:ser");
		for (int i=0;i<mTmpNodeList.getLength();i++) {
			mTmpElement = (Element)mTmpNodeList.item(i);
			C_Series series = new C_Series();
			series.parse(mTmpElement);
			mSeriesList.add(series);
		}
		
		genearteScript();
	}

	public void genearteScript() {
		// The x axis comes from the first series' categories alone, and it stays null when there
		// are no series.
		List<String> x = null;
		if (mSeriesList.size()>0) {
			x = mSeriesList.get(0).getCategory();
		}
		Map<String,List<String>> data = new LinkedHashMap<String,List<String>> ();
		for (int i=0;i<mSeriesList.size();i++) {
			C_Series series = mSeriesList.get(i);
			String name = series.getSeriesText();
			// A missing, empty or repeated name becomes SeriesN, using the 1-based position. So
			// two series both named Sales yield Sales and Series2, and neither is lost.
			// LinkedHashMap keeps the file order.
			if (name == null || name.isEmpty() || data.containsKey(name)) {
				name = "Series" + (i + 1);
			}
			data.put(name, series.getValue());
		}
		ChartScript.Builder builder = new ChartScript.Builder().setId(mId)
									   .setXAxis(x)
									   .setData(data)
									   .setType(mType);
		mScript = builder.build();
	}
	
	@Override
	public String generateHtml() throws Exception {
		return mScript!=null?mScript.getScript():"";
	}

	@Override
	public void release() {
		
	}

}
