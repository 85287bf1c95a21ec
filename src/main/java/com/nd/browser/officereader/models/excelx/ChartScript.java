/*
 * Builds an HTML script block that draws one chart with the jQuery highcharts plugin into the
 * element whose id is given. Settings are collected through the nested Builder, then getScript
 * picks one of four string builders by chart type. Each builder escapes labels with escapeJs and
 * turns every data value into a number literal with jsNumber. Series come from the data map, one
 * per key, in that map's iteration order. The bar, column and line variants share the legend
 * block, and only the column variant adds the tooltip and column padding options.
 */
package com.nd.browser.officereader.models.excelx;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChartScript {
	
	/**
	 * Bar is drawn as a vertical 'column' chart and BasicBar as a horizontal 'bar' chart, while
	 * Line emits no chart type entry at all.
	 */
	public enum ChartType
	{
		Bar,
		Line,
		Pie,
		BasicBar
	}
	
	/**
	 * 柱状
	 */
	private static final String COLUMN_OPTION = "        tooltip: {\n" + 
			"            headerFormat: '<span style=\"font-size:10px\">{point.key}</span><table><tbody>',\n" + 
			"            pointFormat: '<tr><td style=\"color:{series.color};padding:0\">{series.name}: </td>' +\n" + 
			"                '<td style=\"padding:0\"><b>{point.y:.1f}</b></td></tr>',\n" + 
			"            footerFormat: '</tbody></table>',\n" + 
			"            shared: true,\n" + 
			"            useHTML: true\n" + 
			"        },\n" + 
			"        plotOptions: {\n" + 
			"            column: {\n" + 
			"                pointPadding: 0.2,\n" + 
			"                borderWidth: 0\n" + 
			"            }\n" + 
			"        },\n";

	/**
	 * 饼图
	 */
	private static final String PIE_OPTION = "       tooltip: {\n" + 
			"    \t    pointFormat: '{series.name}: <b>{point.percentage:.1f}%</b>'\n" + 
			"        },\n" + 
			"        plotOptions: {\n" + 
			"            pie: {\n" + 
			"                dataLabels: {\n" + 
			"                    format: '<b>{point.name}</b>: {point.percentage:.1f} %'\n" + 
			"                }\n" + 
			"            }\n" + 
			"        },\n";
	
	/**
	 * 图例
	 */
	private static final String LENGEND = "        legend: {\n" + 
			"            layout: 'vertical',\n" + 
			"            align: 'right',\n" + 
			"            verticalAlign: 'middle',\n" + 
			"            borderWidth: 0\n" + 
			"        },\n";
	
	private String mId;
	
	private String mTitle;
	
	private String mSubtitle;
	
	private ChartType mType;
	
	private List<String> mXAxisCategory;
	
	private String mYAxisTitle;
	
	/**
	 * Maps each series name to its values as text; the Pie builder reads only the first value of
	 * each list.
	 */
	private Map<String,List<String>> mData;
	
	/**
	 * Title and axis texts default to empty strings, while id, type, axis categories and data stay
	 * null until set; getScript yields an empty string while id, type or data is null.
	 */
	public static class Builder
	{
		private String id;
		
		private ChartType type = null;
		
		private String title = "";
		
		private String subtitle = "";
		
		private List<String> xaxisCategory = null;
		
		private String yaxistitle = "";
		
		private Map<String,List<String>> data = null;
		
		/**
		 * The list and map are stored by reference, so changing them after build changes any
		 * script generated later.
		 */
		public ChartScript build()
		{
			ChartScript chartscript = new ChartScript();
			chartscript.mId = id;
			chartscript.mType = type;
			chartscript.mTitle = title;
			chartscript.mSubtitle = subtitle;
			chartscript.mXAxisCategory = xaxisCategory;
			chartscript.mYAxisTitle = yaxistitle;
			chartscript.mData = data;
			return chartscript;
		}
		
		public Builder setId(String aId)
		{
			id = aId;
			return this;
		}
		
		public Builder setType(ChartType aType)
		{
			type = aType;
			return this;
		}
		
		public Builder setTitle(String aTitle)
		{
			title = aTitle;
			return this;
		}
		
		public Builder setSubtitle(String aSubtitle)
		{
			subtitle = aSubtitle;
			return this;
		}
		
		public Builder setXAxis(List<String> aXaxis)
		{
			xaxisCategory = aXaxis;
			return this;
		}
		
		public Builder setYaxix(String aYaxis)
		{
			yaxistitle = aYaxis;
			return this;
		}
		
		public Builder setData(Map<String,List<String>> aData)
		{
			data = aData;
			return this;
		}
	}
	
	private ChartScript()
	{
		
	}
	
	/**
	 * Escapes text placed inside a single-quoted JavaScript string within an HTML script block.
	 */
	private static String escapeJs(String aText)
	{
		if(aText == null) return null;
		// Backslashes are doubled first so the backslashes added for quotes and line breaks are
		// not doubled again; rewriting '</' as '<\/' stops a label such as '</script>' from ending
		// the enclosing script element.
		return aText.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r").replace("</", "<\\/");
	}
	
	/**
	 * Formats a data value as a JavaScript number literal, or null if it is not numeric.
	 */
	private static String jsNumber(String aValue)
	{
		// Null and anything Double.parseDouble rejects become the literal null; a valid value is
		// normalised, so ' 12 ' gives 12.0 and '1e3' gives 1000.0.
		if(aValue == null) return "null";
		try {
			return String.valueOf(Double.parseDouble(aValue.trim()));
		} catch (NumberFormatException e) {
			return "null";
		}
	}
	
	public String getScript()
	{
		String script = "";
		// If any of these is unset there is no chart, so an empty string is returned instead of a
		// script.
		if(mId == null || mType == null || mData == null) return script;
		switch (mType) 
		{
		case Bar:
			script = buildColumeScript();
			break;
		case BasicBar:
			script = buildBasicbarScript();
			break;
		case Pie:
			script = buildPieScript();
			break;
		case Line:
			script = buildLineScript();
			break;
			

		default:
			break;
		}
		return script;
	}
	
	private String buildPieScript()
	{
		StringBuilder str = new StringBuilder();
		str.append("<script>\n");
		// Unlike the other three builders, the pie call is not wrapped in a document-ready
		// function, so it runs as soon as the script is read and the target element must already
		// exist.
		str.append("$('#" + escapeJs(mId) + "').highcharts({\n");
		str.append("title: {\ntext: ''\n},");
		str.append(PIE_OPTION);
		str.append("series: [{\n");
		str.append("type:'pie',\n");
		str.append("data:[\n");
		Iterator<String> it = mData.keySet().iterator();
		while(it.hasNext())
		{
			String name = it.next();
			// Each value list must hold at least one element, because get(0) throws on an empty
			// list; a map {A:[3], B:[x]} yields ['A',3.0] and ['B',null].
			String value = mData.get(name).get(0);
			str.append("['" + escapeJs(name) + "'," + jsNumber(value) + "],\n");
		}
		str.append("]\n");
		str.append("}]\n");
		str.append("});\n");
		str.append("</script>\n");
		return str.toString();
	}
	
	private String buildBasicbarScript()
	{
		StringBuilder str = new StringBuilder();
		str.append("<script>\n");
		str.append("$(function () {\n"); 
		str.append("$('#" + escapeJs(mId) + "').highcharts({\n");
		// The 'bar' chart type puts the categories on the vertical axis and draws horizontal bars.
		str.append("chart: {\n type: 'bar'\n},\n");
		str.append("title: {\ntext: ''\n},");
		str.append("xAxis: {\n");
		str.append("categories:[");
		// A null category list just leaves the categories array empty; the same check guards the
		// line and column builders.
		for(int i=0;mXAxisCategory != null && i < mXAxisCategory.size(); i++)
		{
			str.append("'" + escapeJs(mXAxisCategory.get(i)) + "',");
		}
		str.append("]\n");
		str.append("},\n");
		str.append("yAxis: {\ntitle: {\ntext: ''\n}\n},");
		str.append(LENGEND);
		
		str.append("series: [\n");
		Iterator<String> it = mData.keySet().iterator();
		while(it.hasNext())
		{
			String name = it.next();
			str.append("{ name:'" + escapeJs(name) + "',\n");
			str.append("data:[");
			List<String> datas = mData.get(name);
			// Values keep their list order and line up with the categories by position; a
			// non-numeric entry becomes null, so ['5','n/a'] gives [5.0,null,].
			for(int i=0; i<datas.size(); i++)
			{
				str.append(jsNumber(datas.get(i)));
				str.append(",");
			}
			str.append("]\n");
			str.append("},\n");
		}
		str.append("]");
		str.append("});\n");
		str.append("});\n");
		str.append("</script>\n");
		return str.toString();
		
	}
	/**
	 * Same layout as the BasicBar builder, but with no chart type entry and no tooltip or plot
	 * options.
	 */
	private String buildLineScript()
	{
		StringBuilder str = new StringBuilder();
		str.append("<script>\n");
		str.append("$(function () {\n"); 
		str.append("$('#" + escapeJs(mId) + "').highcharts({\n");
		str.append("title: {\ntext: ''\n},");
		str.append("xAxis: {\n");
		str.append("categories:[");
		for(int i=0;mXAxisCategory != null && i < mXAxisCategory.size(); i++)
		{
			str.append("'" + escapeJs(mXAxisCategory.get(i)) + "',");
		}
		str.append("]\n");
		str.append("},\n");
		str.append("yAxis: {\ntitle: {\ntext: ''\n}\n},");
		str.append(LENGEND);
		str.append("series: [\n");
		Iterator<String> it = mData.keySet().iterator();
		while(it.hasNext())
		{
			String name = it.next();
			str.append("{ name:'" + escapeJs(name) + "',\n");
			str.append("data:[");
			List<String> datas = mData.get(name);
			for(int i=0; i<datas.size(); i++)
			{
				str.append(jsNumber(datas.get(i)));
				str.append(",");
			}
			str.append("]\n");
			str.append("},\n");
		}
		str.append("]");
		str.append("});\n");
		str.append("});\n");
		str.append("</script>\n");
		return str.toString();
		
	}
	
	private String buildColumeScript()
	{
		StringBuilder str = new StringBuilder();
		str.append("<script>\n");
		str.append("$(function () {\n"); 
		str.append("$('#" + escapeJs(mId) + "').highcharts({\n");
		// 'column' gives vertical bars; COLUMN_OPTION adds a shared HTML tooltip that lists every
		// series at one category with one decimal place.
		str.append("chart: {\n type: 'column'\n},\n");
		str.append("title: {\ntext: ''\n},");
		str.append("xAxis: {\n");
		str.append("categories:[");
		for(int i=0;mXAxisCategory != null && i < mXAxisCategory.size(); i++)
		{
			str.append("'" + escapeJs(mXAxisCategory.get(i)) + "',");
		}
		str.append("]\n");
		str.append("},\n");
		str.append("yAxis: {\ntitle: {\ntext: ''\n}\n},");
		str.append(COLUMN_OPTION);
		str.append(LENGEND);
		
		str.append("series: [\n");
		Iterator<String> it = mData.keySet().iterator();
		while(it.hasNext())
		{
			String name = it.next();
			str.append("{ name:'" + escapeJs(name) + "',\n");
			str.append("data:[");
			List<String> datas = mData.get(name);
			for(int i=0; i<datas.size(); i++)
			{
				str.append(jsNumber(datas.get(i)));
				str.append(",");
			}
			str.append("]\n");
			str.append("},\n");
		}
		str.append("]");
		str.append("});\n");
		str.append("});\n");
		str.append("</script>\n");
		return str.toString();
		
	}
}
