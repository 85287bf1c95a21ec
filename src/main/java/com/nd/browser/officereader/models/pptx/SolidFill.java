/*
 * Reads a presentation solid-fill element into one mutable color record and renders it as a CSS
 * color string. parse looks for the first srgbClr, then scrgbClr, then hslClr, then schemeClr
 * descendant. It converts hex, percentage or HSL values into the record's fields, then applies an
 * a:tint child as alpha. schemeClr names are resolved through Theme.getColorByName, so Theme.open
 * must run first or the color keeps its current values. getColor, generateHtml and toHexString all
 * read the same record that parse writes.
 */
package com.nd.browser.officereader.models.pptx;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SolidFill extends AbstractModel {
    /**
     * Holds channels as 0..255 ints, alpha as transparency and an optional ready-made CSS hsl
     * string. When hsl is set, it overrides the channels at render time. Channels and alpha all
     * start at 0, so an unparsed color renders as opaque black.
     */
    public static class solidFillColor {
        public int red;
        public int green;
        public int blue;
        public float alpha = 0;//0-1,0不透明 1透明
        public String hsl = null;

        public solidFillColor() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            // A non-empty hsl string wins and alpha is then ignored; otherwise the fourth rgba
            // value is opacity, 1 - alpha, so the default alpha 0 prints 1.0.
            return !TextUtils.isEmpty(hsl) ? hsl : "rgba(" + red + "," + green + ","
                    + blue + "," + (1 - alpha) + ")";
        }

        /**
         * 将颜色转换成带alpha值的十六进制的格式
         */
        public String toHexString() {
            // Alpha is inverted into opacity and scaled to 0..255, so an alpha of 0 gives the alpha
            // byte "ff".
            return "#" + toHex(Math.round((1 - alpha) * RGB_MAX)) + toHex(red) + toHex(green) + toHex(blue);
        }

        /**
         * 将十进制的数转换成十六进制的数
         */
        private String toHex(int aTen) {
            // Output is two lowercase digits, e.g. 5 gives "05" and 200 gives "c8"; a value
            // outside 0..255 falls back to "00".
            String aHex = "00";
            if (aTen >= 0 && aTen < 0x10) {
                aHex = "0" + Integer.toHexString(aTen);
            } else if (aTen >= 0x10 && aTen < 0x100) {
                aHex = Integer.toHexString(aTen);
            }

            return aHex;
        }
    }

    private static final int PER_MAX = 100000;//按百分比取颜色最大值
    private static final int HUE_UNIT = 60000;
    private static final int RGB_MAX = 255;
    /**
     * Created once per SolidFill and written in place by every parse. A second parse on the same
     * instance therefore keeps any field, hsl included, that the new element does not set.
     */
    private solidFillColor mSolidFillClr = new solidFillColor();

    public SolidFill() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void parse(Element aCurrentElement) throws Exception {
        mCurrentElement = aCurrentElement;

        // getElementsByTagName searches all descendants by the literal prefixed tag name, so the
        // first match in document order is used, and the color kinds are tried in this fixed
        // priority.
        NodeList aNodeList = mCurrentElement.getElementsByTagName("a:srgbClr");
        if (aNodeList.getLength() > 0) {//RGB颜色16进制
            Element aClrElement = (Element) aNodeList.item(0);
            String aHex = aClrElement.getAttribute("val");
            Hex2RGB(aHex, mSolidFillClr);

            processTint(aClrElement);
        } else {
            aNodeList = mCurrentElement.getElementsByTagName("a:scrgbClr");//RGB百分比
            if (aNodeList.getLength() > 0) {
                Element aClrElement = (Element) aNodeList.item(0);
                String aPerR = aClrElement.getAttribute("r");
                String aPerG = aClrElement.getAttribute("g");
                String aPerB = aClrElement.getAttribute("b");
                Per2RGB(aPerR, aPerG, aPerB, mSolidFillClr);
                processTint(aClrElement);
            } else {
                aNodeList = mCurrentElement.getElementsByTagName("a:hslClr");
                if (aNodeList.getLength() > 0) {
                    Element aClrElement = (Element) aNodeList.item(0);
                    String aHue = aClrElement.getAttribute("hue");
                    String aSat = aClrElement.getAttribute("sat");
                    String aLum = aClrElement.getAttribute("lum");
                    HSL2RGB(aHue, aSat, aLum, mSolidFillClr);
                    processTint(aClrElement);
                } else {//通过主题定义
                    aNodeList = mCurrentElement.getElementsByTagName("a:schemeClr");
                    if (aNodeList.getLength() > 0) {
                        mTmpElement = (Element) aNodeList.item(0);
                        String aName = mTmpElement.getAttribute("val");
                        String aHueval = Theme.getColorByName(aName);
                        // An unknown name, or a Theme not yet opened, yields null; Hex2RGB ignores
                        // null, so the channels keep their current values.
                        Hex2RGB(aHueval, mSolidFillClr);
                        processTint(mTmpElement);
                    }
                }
            }
        }
    }


    /**
     * The tint val is in thousandths of a percent, and alpha is the part the tint leaves out, so
     * 100000 keeps the color opaque and 40000 gives an alpha of 0.6. A missing or non-numeric val
     * leaves alpha unchanged.
     */
    private void processTint(Element aClrElement) {
        // 设置a:tint节点
        NodeList aNodeList = aClrElement.getElementsByTagName("a:tint");
        if (aNodeList.getLength() > 0 && mSolidFillClr != null) {
            Element aTmpElement = (Element) aNodeList.item(0);
            String aAlpha = aTmpElement.getAttribute("val");
            try {
                mSolidFillClr.alpha = 1 - Integer.valueOf(aAlpha) * 1.0f / PER_MAX;
            } catch (NumberFormatException e) {}
        }
    }

    public solidFillColor getmSolidFillClr() {
        return mSolidFillClr;
    }

    public String getColor() {
        return mSolidFillClr != null ? mSolidFillClr.toString() : "";
    }

    @Override
    public String generateHtml() throws Exception {
        // Builds a CSS declaration from the same text getColor returns, e.g.
        // "background-color:rgba(255,128,0,1.0);" for hex FF8000 with no tint.
        String aHtml = "";

        if (mSolidFillClr != null) {
            aHtml = "background-color:" + mSolidFillClr.toString() + ";";
        }

        return aHtml;
    }

    /**
     * Expects exactly six hex digits, e.g. "FF8000" gives 255, 128, 0. Channels are set in order,
     * so for "FFZZ00" red becomes 255 while green and blue keep their old values.
     */
    private void Hex2RGB(String aHex, solidFillColor aSolidFillClr) {
        if (aHex == null || aHex.length() != 6) {
            return;
        }

        try {
            aSolidFillClr.red = Integer.parseInt(aHex.substring(0, 2), 16);
            aSolidFillClr.green = Integer.parseInt(aHex.substring(2, 4), 16);
            aSolidFillClr.blue = Integer.parseInt(aHex.substring(4, 6), 16);
        } catch (NumberFormatException e) {}
    }

    private void Per2RGB(String aPerR, String aPerG, String aPerB, solidFillColor aSolidFillColor) {
        try {
            // The inputs are thousandths of a percent, e.g. r 50000 gives 50000 * 255 / 100000 =
            // 127 after integer truncation. A missing or non-numeric value stops at that channel
            // and keeps the channels already set.
            aSolidFillColor.red = Integer.valueOf(aPerR) * RGB_MAX / PER_MAX;
            aSolidFillColor.green = Integer.valueOf(aPerG) * RGB_MAX / PER_MAX;
            aSolidFillColor.blue = Integer.valueOf(aPerB) * RGB_MAX / PER_MAX;
        } catch (NumberFormatException e) {}
    }

    /**
     * Leaves red, green and blue untouched and stores the result only as text in hsl, which
     * toString then prefers over the channels.
     */
    private void HSL2RGB(String aHue, String aSat, String aLum, solidFillColor aSolidFillColor) {
        try {
            // For example, hue 1200000 / 60000 = 20 and sat 50000 * 100 / 100000 = 50. The built
            // string ends in ';', and toString returns it as is.
            int h = Integer.valueOf(aHue) / HUE_UNIT;
            int s = Integer.valueOf(aSat) * 100 / PER_MAX;
            int l = Integer.valueOf(aLum) * 100 / PER_MAX;
            aSolidFillColor.hsl = "hsl(" + h + "," + s + "%," + l + "%);";
        } catch (NumberFormatException e) {}
    }

}
