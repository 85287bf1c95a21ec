/*
 * Declares an HTML document facade and element references for the top bar, info, window, outline,
 * list and page, none of which the constructor sets.
 */
package org.apache.poi.hslf.converter;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.poi.hwpf.converter.HtmlDocumentFacade;
import org.w3c.dom.Element;

public class PPTToHtmlConverter {
	private HtmlDocumentFacade htmlDocumentFacade;

	private Element topbar;
	private Element info;
	private Element window;
	private Element outline;
	private Element ul;
	private Element page;

	public PPTToHtmlConverter() {

		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
