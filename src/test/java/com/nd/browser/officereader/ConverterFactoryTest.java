package com.nd.browser.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.converter.AbsConverter;
import com.nd.browser.officereader.converter.ConverterFactory;
import com.nd.browser.officereader.models.excelx.Chart;
import com.nd.browser.officereader.models.pptx.A_RPR;
import com.nd.browser.officereader.models.pptx.SlideMaster;
import com.nd.browser.officereader.models.pptx.Theme;

import org.apache.poi.hslf.usermodel.SlideShow;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xslf.usermodel.SlideLayout;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFTextBox;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/** ConverterFactory.createConverter(ctx, callback, path).start() for each office type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConverterFactoryTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    static class Recorder implements IConvertCallback {
        final CountDownLatch done = new CountDownLatch(1);
        String success, failure;
        List<String> tabs;
        final List<String> images = new ArrayList<String>();
        public void onConvertSuccess(String html) { success = html == null ? "" : html; done.countDown(); }
        public void onPartComplete(int i, int n) { }
        public void onPartComplete(int i, int n, String imagePath) { images.add(imagePath); }
        public void onConvertFail(String reason) { failure = reason; done.countDown(); }
        public void onReuse(List<String> names) { }
        public void onTabParsed(List<String> names) { tabs = names; }
        public void onSheetRowComplete(int sheet, String html, int row) { }
    }

    private Recorder convert(File file) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Recorder r = new Recorder();
        AbsConverter c = ConverterFactory.createConverter(app, r, file.getPath());
        c.start();
        assertTrue("conversion finished", r.done.await(60, TimeUnit.SECONDS));
        assertNull(r.failure);
        return r;
    }

    static String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private File save(String name, Object doc) throws Exception {
        File f = tmp.newFile(name);
        OutputStream out = new FileOutputStream(f);
        if (doc instanceof Workbook) ((Workbook) doc).write(out);
        else if (doc instanceof XMLSlideShow) ((XMLSlideShow) doc).write(out);
        else ((SlideShow) doc).write(out);
        out.close();
        return f;
    }

    /** Spreadsheet programs always write a theme part; POI does not, so the test adds a small one. */
    private File withTheme(File xlsx) throws Exception {
        return withTheme(xlsx, "", "", "");
    }

    /** As above; in the parts whose names match parts, every match of regex becomes replacement. */
    private File withTheme(File xlsx, String parts, String regex, String replacement) throws Exception {
        File out = tmp.newFile("themed.xlsx");
        ZipInputStream in = new ZipInputStream(new FileInputStream(xlsx));
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out));
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
            zip.putNextEntry(new ZipEntry(e.getName()));
            ByteArrayOutputStream part = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) part.write(buf, 0, n);
            zip.write(e.getName().matches(parts) ? new String(part.toByteArray(), StandardCharsets.UTF_8)
                    .replaceAll(regex, replacement).getBytes(StandardCharsets.UTF_8) : part.toByteArray());
        }
        in.close();
        zip.putNextEntry(new ZipEntry("xl/theme/theme1.xml"));
        String theme = "<a:theme xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"><a:themeElements>"
                + "<a:clrScheme name=\"Office\"><a:dk1><a:sysClr val=\"windowText\" lastClr=\"000000\"/></a:dk1>"
                + "<a:lt1><a:srgbClr val=\"FFFFFF\"/></a:lt1><a:accent1><a:srgbClr val=\"4F81BD\"/></a:accent1></a:clrScheme>"
                + "</a:themeElements></a:theme>";
        zip.write(("xl/theme/theme1.xml".matches(parts) ? theme.replaceAll(regex, replacement) : theme).getBytes(StandardCharsets.UTF_8));
        zip.close();
        return new File(out.getParent(), "themed.xlsx");
    }

    private static Workbook fill(Workbook wb) {
        Sheet s = wb.createSheet("Prices");
        s.createRow(0).createCell(0).setCellValue("Apple");
        s.getRow(0).createCell(1).setCellValue(42);
        wb.createSheet("Second").createRow(0).createCell(0).setCellValue("Pear");
        return wb;
    }

    @Test
    public void xlsxBecomesHtmlWithSheetTabs() throws Exception {
        Recorder xlsx = convert(withTheme(save("a.xlsx", fill(new XSSFWorkbook()))));
        assertEquals("[Prices, Second]", String.valueOf(xlsx.tabs));
        String first = read(Utils.getHtmlpathbyIndex(0));
        assertTrue(first, first.contains("Apple") && first.contains("42"));
        assertTrue(read(Utils.getHtmlpathbyIndex(1)).contains("Pear"));
    }

    @Test
    public void styledGeneralNumbersShowTheirDigits() throws Exception {
        Workbook wb = fill(new XSSFWorkbook());
        Row row = wb.getSheet("Prices").getRow(0);
        row.createCell(2).setCellValue(1234567.89);
        CellStyle general = wb.createCellStyle();
        row.getCell(1).setCellStyle(general);
        row.getCell(2).setCellStyle(general);
        // Spreadsheet programs write numeric cells without POI's t="n".
        convert(withTheme(save("a.xlsx", wb), "xl/worksheets/sheet1\\.xml", " t=\"n\"", ""));
        String first = read(Utils.getHtmlpathbyIndex(0));
        assertTrue(first, first.contains("\n42\n") && first.contains("\n1234567.89\n"));
    }

    @Test
    public void xlsxWithLineBrokenPartsKeepsItsText() throws Exception {
        File xlsx = withTheme(save("a.xlsx", fill(new XSSFWorkbook())), "xl/(theme/theme1|sharedStrings)\\.xml", "><", ">\n<");
        convert(xlsx);
        assertTrue(read(Utils.getHtmlpathbyIndex(0)).contains("\nApple\n"));
        assertTrue(read(Utils.getHtmlpathbyIndex(1)).contains("\nPear\n"));
    }

    @Test
    public void xlsxWithoutDefaultRowHeightConverts() throws Exception {
        convert(withTheme(save("a.xlsx", fill(new XSSFWorkbook())), "xl/worksheets/sheet1\\.xml", "<sheetFormatPr[^>]*/>", ""));
        assertTrue(read(Utils.getHtmlpathbyIndex(0)).contains("\nApple\n"));
    }

    @Test
    public void slidesBecomeImagesListedInHtml() throws Exception {
        XMLSlideShow pptx = new XMLSlideShow();
        for (int i = 0; i < 2; i++) {
            XSLFTextBox box = pptx.createSlide(pptx.getSlideMasters()[0].getLayout(SlideLayout.BLANK)).createTextBox();
            box.setAnchor(new java.awt.Rectangle(50, 50, 300, 60));
            box.setText("Slide " + i);
        }
        Recorder x = convert(save("a.pptx", pptx));
        assertEquals(2, x.images.size());
        SlideShow ppt = new SlideShow();
        ppt.createSlide();
        Recorder p = convert(save("a.ppt", ppt));
        assertEquals(1, p.images.size());
        for (String image : x.images) {
            assertTrue(image, new File(image).length() > 0);
            assertTrue(read(Utils.getOutputDir("pptx")).contains(new File(image).getName()));
        }
    }

    @Test
    public void runWithPlainSchemeColourTakesTheThemeColour() throws Exception {
        String a = "xmlns:a=\"http://schemas.openxmlformats.org/drawingml/2006/main\"";
        SlideMaster.open(new ByteArrayInputStream(("<p:sldMaster xmlns:p=\"p\" " + a + "><p:clrMap tx1=\"dk1\"/></p:sldMaster>").getBytes(StandardCharsets.UTF_8)));
        Theme.open(new ByteArrayInputStream(("<a:theme " + a + "><a:themeElements><a:clrScheme><a:dk1><a:srgbClr val=\"1F497D\"/></a:dk1>"
                + "</a:clrScheme></a:themeElements></a:theme>").getBytes(StandardCharsets.UTF_8)));
        A_RPR rpr = new A_RPR();
        rpr.parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(("<a:rPr " + a
                + "><a:solidFill><a:schemeClr val=\"tx1\"/></a:solidFill></a:rPr>").getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        assertEquals("1F497D", rpr.getColor());
    }

    @Test
    public void chartWithPlainTextCategoriesLabelsItsXAxis() throws Exception {
        String pt = "<c:ptCount val=\"2\"/><c:pt idx=\"0\"><c:v>%s</c:v></c:pt><c:pt idx=\"1\"><c:v>%s</c:v></c:pt>";
        Chart chart = new Chart();
        chart.setId("chart1");
        chart.parse(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(("<c:chartSpace"
                + " xmlns:c=\"http://schemas.openxmlformats.org/drawingml/2006/chart\"><c:chart><c:plotArea><c:barChart>"
                + "<c:barDir val=\"col\"/><c:ser><c:cat><c:strRef><c:strCache>" + String.format(pt, "North", "South")
                + "</c:strCache></c:strRef></c:cat><c:val><c:numRef><c:numCache>" + String.format(pt, "3", "5")
                + "</c:numCache></c:numRef></c:val></c:ser></c:barChart></c:plotArea></c:chart></c:chartSpace>")
                .getBytes(StandardCharsets.UTF_8))).getDocumentElement());
        String html = chart.generateHtml();
        assertTrue(html, html.contains("categories:['North','South',"));
    }
}
