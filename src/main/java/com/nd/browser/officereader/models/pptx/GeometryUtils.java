/*
 * Builds inline CSS for simple preset shapes drawn as plain coloured boxes. A caller fills a
 * PicAttr with pixel size and colour, then passes the preset geometry name and the shape's P_spPr
 * to drawPic, which dispatches on the name. Each draw method joins into one style string: width,
 * height, an rgb background colour, absolute position from P_spPr.generateHtml, and a rotation
 * from P_spPr.getRotation.
 */
package com.nd.browser.officereader.models.pptx;

import com.nd.sdp.imapp.fix.Hack;

public class GeometryUtils {

    /**
     * Value holder passed into drawPic. width and height are written straight out as px values,
     * and color supplies the red, green and blue components.
     */
    public static class PicAttr {
        public int width;
        public int height;
        public float rotate;
        public SolidFill.solidFillColor color;

        public PicAttr() {
            // never runs; only keeps a reference to Hack
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    private static final String TYPE_ELLIPSE = "ellipse";
    private static final String TYPE_RECT = "rect";
    private static int picIndex = 0;

    public GeometryUtils() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns null when spPr is null or the type is neither "ellipse" nor "rect", so callers must
     * treat null as nothing to draw.
     */
    public static String drawPic(String type, PicAttr attr, P_spPr spPr) {
        String style = null;
        if (spPr != null) {
            if(TYPE_ELLIPSE.equals(type)){
                style = drawEllipse(attr, spPr);
            } else if (TYPE_RECT.equals(type)) {
                style = drawRect(attr, spPr);
            }
        }
        return style;
    }

    /**
     * Same output as drawRect plus border-radius: 50%, which rounds the box into an ellipse. Any
     * exception, such as a null attr.color, is swallowed and null is returned.
     */
    private static String drawEllipse(PicAttr attr, P_spPr sPpr) {
        String style = null;
        try{
            String wStyle = "width:" + attr.width + "px;";
            String hStyle = "height:" + attr.height + "px;";
            String colorStyle = "background-color:rgb(" + attr.color.red + "," + attr.color.green + "," + attr.color.blue + ");";
            String pspPrStyle = "position:absolute;" + sPpr.generateHtml();
            String rotate = "-webkit-transform: rotate(" + sPpr.getRotation() + "deg);";
            style = wStyle + hStyle + "border-radius: 50%;" + colorStyle + pspPrStyle + rotate;
        }catch (Exception e){
        }
        return style;
    }

    private static String drawRect(PicAttr attr, P_spPr sPpr) {
        String style = null;
        try{
            String wStyle = "width:" + attr.width + "px;";
            String hStyle = "height:" + attr.height + "px;";
            String colorStyle = "background-color:rgb(" + attr.color.red + "," + attr.color.green + "," + attr.color.blue + ");";
            String pspPrStyle = "position:absolute;" + sPpr.generateHtml();
            // The rotation in degrees is taken from sPpr, not from attr.rotate.
            String rotate = "-webkit-transform: rotate(" + sPpr.getRotation() + "deg);";
            style = wStyle + hStyle + colorStyle + pspPrStyle + rotate;
        }catch (Exception e){
        }
        return style;
    }
}
