package com.nd.browser.officereader;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The office viewer screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewerActivityTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static ViewerActivity open(File file) {
        return Robolectric.buildActivity(ViewerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    private static void awaitLoaded(ViewerActivity activity) throws InterruptedException {
        for (int i = 0; i < 100 && activity.findViewById(R.id.loading).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private File docx(String styles, String body) throws Exception {
        File f = tmp.newFile("styled.docx");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f));
        String w = " xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\">";
        zip.putNextEntry(new ZipEntry("word/styles.xml"));
        zip.write(("<w:styles" + w + styles + "</w:styles>").getBytes("UTF-8"));
        zip.putNextEntry(new ZipEntry("word/document.xml"));
        zip.write(("<w:document" + w + "<w:body>" + body + "</w:body></w:document>").getBytes("UTF-8"));
        zip.close();
        return f;
    }

    @Test
    public void docxIsShownAndNightModeToggles() throws Exception {
        File docx = tmp.newFile("notes.docx");
        XWPFDocument doc = new XWPFDocument();
        doc.createParagraph().createRun().setText("Shown in the viewer");
        FileOutputStream out = new FileOutputStream(docx);
        doc.write(out);
        out.close();
        ViewerActivity activity = open(docx);
        awaitLoaded(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.contentContainer).getVisibility());
        WebView web = findWebView(activity.findViewById(R.id.documentContent));
        assertEquals("file://" + Utils.getOutputDir("docx"), shadowOf(web).getLastLoadedUrl());
        assertTrue(ConverterFactoryTest.read(Utils.getOutputDir("docx")).contains("Shown in the viewer"));

        tap(activity.findViewById(R.id.item2));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("night", false));
    }

    @Test
    public void landscapeModeTurnsTheSameScreen() throws Exception {
        org.robolectric.android.controller.ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(tmp.newFile("notes.txt")))).setup();
        tap(viewer.get().findViewById(R.id.item3));
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, viewer.get().getRequestedOrientation());
        ViewerActivity before = viewer.get();
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        viewer.configurationChange(new android.content.res.Configuration(before.getResources().getConfiguration()));
        assertSame(before, viewer.get()); // the document is not opened again
    }

    @Test
    public void unknownTypeShowsErrorViewAndReloadTriesAgain() throws Exception {
        ViewerActivity activity = open(tmp.newFile("notes.txt"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        tap(activity.findViewById(R.id.reload));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error).getVisibility());
    }

    @Test
    public void xlsSecondSheetTabShowsThatSheet() throws Exception {
        File xls = tmp.newFile("marks.xls");
        HSSFWorkbook book = new HSSFWorkbook();
        book.createSheet("Term 1").createRow(0).createCell(0).setCellValue("Apple");
        book.getSheet("Term 1").getRow(0).createCell(1).setCellValue(42);
        book.createSheet("Term 2").createRow(0).createCell(0).setCellValue("Pear");
        FileOutputStream out = new FileOutputStream(xls);
        book.write(out);
        out.close();
        ViewerActivity activity = open(xls);
        awaitLoaded(activity);
        String html = ConverterFactoryTest.read(Utils.getOutputDir("xls"));
        assertTrue(html, html.contains("Apple") && html.contains("42") && html.contains("Pear") && html.contains("excelscript.js"));
        assertTrue(new File(Utils.getRefDir(), "excel/excelscript.js").length() > 0);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabScroll)).getChildAt(0);
        WebView web = findWebView(activity.findViewById(R.id.documentContent));
        String shown = shadowOf(web).getLastLoadedUrl();
        long t = SystemClock.uptimeMillis(); // a finger dragged across the tab scrolls, it does not pick the sheet
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}})
            tabs.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 1, 0));
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        tap(tabs.getChildAt(1));
        assertEquals("javascript:onTabClick('Term 2', 'Term 1')", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void docxOnOffValuesOfARunAreRead() throws Exception {
        awaitLoaded(open(docx("", "<w:p><w:r><w:rPr><w:b w:val=\"1\"/><w:u w:val=\"none\"/></w:rPr><w:t>Bold</w:t></w:r></w:p>")));
        String html = ConverterFactoryTest.read(Utils.getOutputDir("docx"));
        assertTrue(html, html.contains("<span style=\"font-weight:bold;\" >Bold</span>"));
    }

    @Test
    public void docxRunsWithoutPropertiesTakeOnlyTheirParagraphStyle() throws Exception {
        String heading = "<w:pStyle w:val=\"Heading1\"/>";
        awaitLoaded(open(docx("<w:style w:type=\"paragraph\" w:styleId=\"Heading1\"><w:pPr><w:jc w:val=\"center\"/></w:pPr>"
                + "<w:rPr><w:b/></w:rPr></w:style>", "<w:p><w:pPr>" + heading + "<w:rPr><w:i/></w:rPr></w:pPr><w:r><w:t>First</w:t></w:r></w:p>"
                + "<w:p><w:pPr>" + heading + "</w:pPr><w:r><w:t>Second</w:t></w:r></w:p>")));
        String html = ConverterFactoryTest.read(Utils.getOutputDir("docx"));
        assertTrue(html, html.contains("<span style=\"font-weight:bold;\" >Second</span>"));
    }

    @Test
    public void docxDerivedStyleKeepsItsOwnValuesAndLeavesItsBaseAlone() throws Exception {
        awaitLoaded(open(docx("<w:style w:type=\"paragraph\" w:styleId=\"Base\"><w:pPr><w:jc w:val=\"left\"/></w:pPr><w:rPr><w:sz w:val=\"22\"/></w:rPr></w:style>"
                + "<w:style w:type=\"paragraph\" w:styleId=\"Red\"><w:basedOn w:val=\"Base\"/><w:pPr><w:ind w:right=\"240\"/></w:pPr>"
                + "<w:rPr><w:color w:val=\"FF0000\"/><w:sz w:val=\"32\"/></w:rPr></w:style>", "<w:p><w:pPr><w:pStyle w:val=\"Base\"/></w:pPr><w:r><w:t>Plain</w:t></w:r></w:p>"
                + "<w:p><w:pPr><w:pStyle w:val=\"Red\"/></w:pPr><w:r><w:t>Big</w:t></w:r></w:p>")));
        String html = ConverterFactoryTest.read(Utils.getOutputDir("docx"));
        assertTrue(html, html.contains("<span style=\"font-size:11pt;\" >Plain</span>")
                && html.contains("<span style=\"color:#FF0000;font-size:16pt;\" >Big</span>"));
    }

    @Test
    public void docxParagraphStyleWithOnlyRunPropertiesIsShown() throws Exception {
        awaitLoaded(open(docx("<w:style w:type=\"paragraph\" w:styleId=\"Big\"><w:rPr><w:sz w:val=\"32\"/></w:rPr></w:style>",
                "<w:p><w:pPr><w:pStyle w:val=\"Big\"/></w:pPr><w:r><w:t>Large</w:t></w:r></w:p>")));
        String html = ConverterFactoryTest.read(Utils.getOutputDir("docx"));
        assertTrue(html, html.contains("<span style=\"font-size:16pt;\" >Large</span>"));
    }

    @Test
    public void docxStyleListedBeforeItsBaseKeepsTheStylesAfterIt() throws Exception {
        awaitLoaded(open(docx("<w:style w:type=\"paragraph\" w:styleId=\"Quote\"><w:basedOn w:val=\"Body\"/></w:style>"
                + "<w:style w:type=\"paragraph\" w:styleId=\"Body\"><w:pPr><w:jc w:val=\"left\"/></w:pPr><w:rPr><w:sz w:val=\"24\"/></w:rPr></w:style>",
                "<w:p><w:pPr><w:pStyle w:val=\"Body\"/></w:pPr><w:r><w:t>Text</w:t></w:r></w:p>")));
        String html = ConverterFactoryTest.read(Utils.getOutputDir("docx"));
        assertTrue(html, html.contains("<span style=\"font-size:12pt;\" >Text</span>"));
    }
}
