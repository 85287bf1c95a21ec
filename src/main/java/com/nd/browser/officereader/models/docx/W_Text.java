/*
 * Holds the text of one w:t element and renders it as a span whose inline style comes from the
 * run's properties, falling back per property to the paragraph's. Both property objects come from
 * the enclosing run through AbstractRunChild, and the text and style are HTML-escaped before
 * output.
 */
package com.nd.browser.officereader.models.docx;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;

public class W_Text extends AbstractRunChild {

	private String mTextContent;

	public W_Text() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void parse(Element aCurrentElement) throws Exception {
		mCurrentElement = aCurrentElement;
		mTextContent = mCurrentElement.getTextContent();
	}

	@Override
	public String generateHTMLElement() throws Exception {
		StringBuilder str = new StringBuilder();
		str.append("<span ");

		// run properties take precedence over paragraph properties
		W_RPR pr = mRunProperties;
		// With neither run nor paragraph properties the span gets no style attribute.
		if (pr != null || mParagraphProperties != null) {
			StringBuilder style = new StringBuilder();

			W_PPR ppr = mParagraphProperties;

			if (pr != null && pr.getBold())
				style.append("font-weight:bold;");
			else if (ppr != null && ppr.getBold())
				style.append("font-weight:bold;");

			if (pr != null && pr.getCapital()) {
				// Upper-casing replaces the stored text, so the change persists into any later
				// call.
				mTextContent = mTextContent.toUpperCase();
			} else if (ppr != null && ppr.getCapital()) {
				mTextContent = mTextContent.toUpperCase();
			}

			if (pr != null && pr.getItalic())
				style.append("font-style:italic;");
			else if (ppr != null && ppr.getItalic())
				style.append("font-style:italic;");

			if (pr != null && pr.getUnderline())
				style.append("text-decoration:underline;");
			else if (ppr != null && ppr.getUnderline()) {
				style.append("text-decoration:underline;");
			}

			if (pr != null && pr.getColor() != null) {
				style.append("color:" + pr.getColor() + ";");
			} else if (ppr != null && ppr.getColor() != null) {
				style.append("color:" + ppr.getColor() + ";");
			}

			if (pr != null && pr.getFontSize() != null) {
				style.append("font-size:" + pr.getFontSize() + "pt;");
			} else if (ppr != null && ppr.getFontSize() != null) {
				style.append("font-size:" + ppr.getFontSize() + "pt;");
			}
			
			// Highlight has no paragraph fallback; only the run's value is used.
			if(pr != null && pr.getHighlight()!=null){
				style.append("background-color:"+pr.getHighlight()+";");
			}

			// Escaping the style keeps a quote in a color or size value from ending the attribute
			// early.
			str.append("style=\"" + escapeHtml(style.toString()) + "\" ");
		}

		str.append(">");
		str.append(escapeHtml(mTextContent));
		str.append("</span>");

		return str.toString();
	}

	// document text is plain text and must not be interpreted as markup
	private static String escapeHtml(String aText) {
		if (aText == null) {
			return null;
		}
		// Ampersands are replaced first so the entities added for the other characters are not
		// escaped again; "a<b" becomes "a&lt;b".
		return aText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

}
