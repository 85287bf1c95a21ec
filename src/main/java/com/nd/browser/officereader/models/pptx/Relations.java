/*
 * Loads every .rels file in a directory on disk into a static map keyed by a number cut from each
 * file name. It then answers Relationship Id to Target lookups by slide index. open does nothing
 * when the path is missing or is not a directory. The lookup shape matches RelationShip, but this
 * class reads loose files instead of zip entries.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * 记录关系
 */

public class Relations {
	private static Map<String, Map<String, String>> mRelationMap = new HashMap<String, Map<String, String>>();
	
	public Relations() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 读取目录下所有.rels文件
	 * @param aFilepath
	 * @throws Exception
	 */
	public static void open(String aFilepath) throws Exception {
		File aFile = new File(aFilepath);
		if (!aFile.exists()) {
			return;
		}
		
		if (!aFile.isDirectory()) {
			return;
		}
		
		
		// File.list returns bare names in no guaranteed order, and returns null on an I/O error,
		// which is handled below.
		String[] relsFiles = aFile.list(new FilenameFilter() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public boolean accept(File dir, String filename) {
				return filename.endsWith(".rels");
			}
		});
		
		if (relsFiles == null) {
			return;
		}
		
		for (int i = 0; i < relsFiles.length; i++ ) {
			openSheetRels(aFilepath, relsFiles[i]);
		}
		
	}

	private static void openSheetRels(String aPath,String aFilename) throws Exception {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		docFactory.setExpandEntityReferences(false);
		setFeatureIfSupported(docFactory, "http://xml.org/sax/features/external-general-entities", false);
		setFeatureIfSupported(docFactory, "http://xml.org/sax/features/external-parameter-entities", false);
		setFeatureIfSupported(docFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		
		Document doc = docBuilder.parse("file://" + aPath + File.separator + aFilename);
		
		
		XPathFactory xpf = XPathFactory.newInstance();
		XPath xPath = xpf.newXPath();
		
		NodeList nl = null;
		nl = (NodeList) xPath.evaluate("./Relationship",doc.getDocumentElement(),XPathConstants.NODESET);
		
		
		Element relElem = null;
		String id;
		String target;
		Map<String, String> map = new HashMap<String, String>(); 
		for (int i = 0; i < nl.getLength(); i++ ) {
			relElem = (Element) nl.item(i);
			id = relElem.getAttribute("Id");
			target = relElem.getAttribute("Target");
			
			map.put(id, target);
		}
		
		// Cuts 5 characters from the front and 9 from the end by position, without checking the
		// prefix. For example, "slide12.xml.rels" (16 characters) gives substring(5, 7) = "12".
		// Other names, such as presentation.xml.rels, which gives "ntation", produce keys that
		// getTargetbyId cannot reach with String.valueOf(int). A name under 14 characters makes
		// substring throw, which ends open.
		id = aFilename.substring("slide".length(), aFilename.length() - ".xml.rels".length());
		mRelationMap.put(id, map);

	}
	
	private static void setFeatureIfSupported(DocumentBuilderFactory aFactory, String aFeature, boolean aValue) {
		try {
			aFactory.setFeature(aFeature, aValue);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser implementation
		}
	}
	
	/**
	 * 根据ID查询RelationShip Target
	 * @param aIndex
	 * @param aId
	 * @return
	 */
	public static String getTargetbyId(int aIndex, String aId) {
		String target = null;
		try {
			// Returns null for an unknown id. It also returns null, through the caught exception,
			// for an index with no map.
			Map<String, String> map = mRelationMap.get(String.valueOf(aIndex));

			target = map.get(aId);
		} catch (Exception e) {
			target = null;
		}
		
		return target;
	}
}
