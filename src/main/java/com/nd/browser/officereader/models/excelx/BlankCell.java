/*
 * Represents an empty worksheet cell and renders it as an HTML table cell, using the sheet's merge
 * regions to decide whether to emit it and with what span.
 */
package com.nd.browser.officereader.models.excelx;

import android.graphics.Point;

import com.nd.sdp.imapp.fix.Hack;

public class BlankCell extends SheetCell {

    public BlankCell(int aRowNum, int aColNum, MergeCells merge) {
        mRowNum = aRowNum;
        mColNum = aColNum;
        mMerge = merge;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String generateHtml() throws Exception {
        //判断是否在合并的范围之内
        Point span = mMerge.getSpan(mRowNum, mColNum);
        // A non-null span marks the top-left cell of a merge, whose rowspan and colspan come from
        // span.x and span.y. A cell not hidden by a merge gets a plain empty td, and a hidden one
        // returns null so no markup is produced.
        if (span != null || mMerge.isSpanHidden(mRowNum, mColNum) == false) {
            StringBuilder str = new StringBuilder();
            //结果为左上角的单元格，进行合并
            str.append("<td ");
            if (span != null) {
                str.append("rowspan=\"").append(span.x).append("\" colspan=\"").append(span.y).append("\"");
            }
            str.append(">");
            str.append("</td>\n");
            return str.toString();
        }
        return null;
    }
}
