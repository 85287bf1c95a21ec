package org.apache.poi.ss.formula.functions;

import static org.junit.Assert.assertEquals;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;

/** COUNTIFS in a sheet's formula counts the rows where every range meets its criteria. */
public class CountifsTest {
    @Test
    public void countsOnlyRowsMeetingEveryCriterion() {
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet();
        String[][] rows = {{"x", "n"}, {"n", "y"}, {"x", "y"}}; // two x and two y, but one row with both
        for (int r = 0; r < rows.length; r++) {
            sheet.createRow(r).createCell(0).setCellValue(rows[r][0]);
            sheet.getRow(r).createCell(1).setCellValue(rows[r][1]);
        }
        HSSFCell f = sheet.createRow(5).createCell(0);
        f.setCellFormula("COUNTIFS(A1:A3,\"x\",B1:B3,\"y\")");
        assertEquals(1, book.getCreationHelper().createFormulaEvaluator().evaluate(f).getNumberValue(), 0);
    }
}
