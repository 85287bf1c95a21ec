/*
 * Converts a picture's HSSF client anchor into a CSS-style string giving left, top, width and
 * height. The constructor only stores the picture data, anchor and sheet. getPicPosition then
 * reads column widths and row heights from the sheet. For each edge it sums the whole columns or
 * rows before the anchor cell and adds the fraction given by the anchor offset. Left and right
 * come from Col1/Dx1 and Col2/Dx2, top and bottom from Row1/Dy1 and Row2/Dy2, and width and height
 * are the differences between those edges.
 */
package com.nd.browser.officereader.models.excel;

import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import org.apache.poi.hssf.usermodel.HSSFClientAnchor;
import org.apache.poi.hssf.usermodel.HSSFPictureData;
import org.apache.poi.hssf.usermodel.HSSFSheet;

/**
 * 用来把excel图片的位置以html样式的形式输出，如
 * left: 85pt;top: 93.5pt; width:394.5pt;height:104.25pt
 */
public class PictureData {
    public HSSFClientAnchor mClientAnchor;
    public HSSFPictureData mHssfPictureData;
    public HSSFSheet mSheet;

    public PictureData(HSSFPictureData aHssfPictureData, HSSFClientAnchor aHssfClientAnchor, HSSFSheet aSheet) {
        mHssfPictureData = aHssfPictureData;
        mClientAnchor = aHssfClientAnchor;
        mSheet = aSheet;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getPicPosition() {
        int leftoffset = 0; //图片左位置
        int topoffset = 0;  //图片上位置
        int rightoffset = 0;    //图片右offset 用以算width
        int bottomoffset = 0; //图片bottom 用以算height
        int leftcol = mClientAnchor.getCol1();
        int columnNum = 0;
        int k, j;
        for (k = 0; k < leftcol; k++) {
            columnNum += mSheet.getColumnWidth(k);
        }
        leftoffset += columnNum;
        // Dx1 is a fraction of the anchor column's width out of 1024, so a column width of 2560
        // with Dx1 of 512 adds 1280.
        leftoffset += (int) ((float) mSheet.getColumnWidth(leftcol)
                * mClientAnchor.getDx1() / 1024.0F);
        // Scales sheet width units to 7 per 256 and rounds the leftover by the same ratio (256 / 7
        // = 36.57143). For example, columns 0 and 1 at 2560 each plus the 1280 above give 6400,
        // and 6400 / 256 * 7 = 175 with no remainder.
        leftoffset = leftoffset / 256 * 7 + Math.round(leftoffset % 256 / 36.57143f);
        Log.d("PictureData","leftoffset: "+leftoffset);

        int start_end_row = mClientAnchor.getRow1();
        for (k = 0; k < start_end_row; k++) {
            // Rows that are absent from the sheet count at the default row height, so empty rows
            // above the picture still push it down.
            if (mSheet.getRow(k) == null) {
                topoffset += mSheet.getDefaultRowHeight();
            } else {
                topoffset += mSheet.getRow(k).getHeight();
            }
        }
        // Adds Dy1 in 256ths of the anchor row's height. If anything here throws, the exception is
        // swallowed and top stays at the full-row sum.
        try {
            topoffset += (int) ((float) (mSheet.getRow(start_end_row) == null ? mSheet.getDefaultRowHeight() : mSheet.getRow(start_end_row).getHeight())
                    * mClientAnchor.getDy1() / 256.0F);
        } catch (Exception e) {
        }
        // Row heights are in twentieths of a point. Three rows of 300 plus 300 * 128 / 256 = 150
        // give 1050, which becomes 52 after truncation.
        topoffset = (int) (topoffset / 20.0F);
        Log.d("PictureData","topoffset: "+topoffset);

        // The right edge repeats the left-edge computation with Col2 and Dx2, so both edges end up
        // in the same units.
        int rightcol = mClientAnchor.getCol2();
        columnNum = 0;
        for (k = 0; k < rightcol; k++) {
            columnNum += mSheet.getColumnWidth(k);
        }
        rightoffset += columnNum;
        rightoffset += (int) ((float) mSheet.getColumnWidth(rightcol)
                * mClientAnchor.getDx2() / 1024.0F);
        rightoffset = rightoffset / 256 * 7 + Math.round(rightoffset % 256 / 36.57143f);
        Log.d("PictureData","rightoffset: "+rightoffset);

        // The bottom edge repeats the top-edge sum with Row2 and Dy2.
        int bottomrow = mClientAnchor.getRow2();
        for (j = 0; j < bottomrow; j++) {
            if (mSheet.getRow(j) == null) {
                bottomoffset += mSheet.getDefaultRowHeight();
            } else {
                bottomoffset += mSheet.getRow(j).getHeight();
            }

        }
        try {
            bottomoffset += (int) ((float) (mSheet.getRow(bottomrow) == null ? mSheet.getDefaultRowHeight() : mSheet.getRow(bottomrow).getHeight())
                    * mClientAnchor.getDy2() / 256.0F);
        } catch (Exception e) {
        }
        bottomoffset = (int) (bottomoffset / 20.0F);//transfer to pt
        Log.d("PictureData","bottomoffset: "+bottomoffset);
        StringBuilder sb = new StringBuilder();
        sb.append("left");
        sb.append(":");
        sb.append(leftoffset);
        sb.append("pt");
        sb.append(";");
        sb.append("top");
        sb.append(":");
        sb.append(topoffset);
        sb.append("pt");
        sb.append(";");
        sb.append("width");
        sb.append(":");
        // Each edge is rounded on its own before subtracting, so width and height can differ by
        // one from a direct conversion of the span.
        sb.append(rightoffset - leftoffset);
        sb.append("pt");
        sb.append(";");
        sb.append("height");
        sb.append(":");
        sb.append(bottomoffset - topoffset);
        sb.append("pt");
        return sb.toString();
    }
}
