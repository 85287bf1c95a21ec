package com.nd.pptshell.util;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.nd.pptshell.common.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the app's own application needs the whole start; these rules do not
public class UtilRulesTest {

    @Test
    public void fileNamesAndTypes() {
        assertEquals("c.v2.PPTX", FileUtils.getFileName("/a/b/c.v2.PPTX"));
        assertEquals("PPTX", FileUtils.getFileExtension("/a/b/c.v2.PPTX"));
        assertEquals("c.v2", FileUtils.getFileNameWithoutExtension("/a/b/c.v2.PPTX"));
        assertEquals("", FileUtils.getFileExtension("/a.dir/readme"));
        assertEquals("readme", FileUtils.getFileNameWithoutExtension("C:\\docs\\readme"));

        assertEquals(PPTShellFileType.FILE_TYPE_PPT_FILE.getValue(), FileUtils.getFileType("lesson.pptx"));
        assertEquals(PPTShellFileType.FILE_TYPE_IMAGE.getValue(), FileUtils.getFileType("photo.jpeg"));
        assertEquals(PPTShellFileType.FILE_TYPE_VIDEO_POST.getValue(), FileUtils.getFileType("clip.mp4"));
        assertEquals(PPTShellFileType.FILE_TYPE_COMMON_FILE.getValue(), FileUtils.getFileType("notes.docx"));
        assertEquals(PPTShellFileType.FILE_TYPE_NONE.getValue(), FileUtils.getFileType(""));

        assertTrue(FileUtils.isExistsSpecialChar("a:b?.ppt"));
        assertEquals("a_b_.ppt", FileUtils.formatFileName("a:b?.ppt"));
        assertFalse(FileUtils.isExistsSpecialChar("plain name.ppt"));
    }

    @Test
    public void zipKeepsOnlyTheArchiveAfterCleanup() throws Exception {
        File dir = Files.createTempDirectory("logs").toFile();
        for (String name : new String[]{"a.log", "b.log"}) {
            FileOutputStream out = new FileOutputStream(new File(dir, name));
            out.write(name.getBytes("UTF-8"));
            out.close();
        }
        String zip = FileUtils.zip(dir.getPath(), dir.getPath() + File.separator + "report");
        assertEquals(dir.getPath() + File.separator + "report.zip", zip);
        ZipFile zf = new ZipFile(zip);
        assertEquals(2, zf.size());
        zf.close();

        FileUtils.delectFilesExceptZip(dir.getPath());
        assertEquals(1, dir.list().length);
        assertTrue(new File(zip).exists());
    }

    @Test
    public void accountValidators() {
        assertTrue(CommonUtils.isEmail("teacher.li@school.edu.cn"));
        assertFalse(CommonUtils.isEmail("teacher@school"));
        assertTrue(CommonUtils.isMobileNumber("13912345678"));
        assertFalse(CommonUtils.isMobileNumber("1391234567"));
        assertFalse(CommonUtils.isMobileNumber("23912345678"));
        assertTrue(CommonUtils.isPassword("abc123!"));
        assertFalse(CommonUtils.isPassword("abc 123"));
        assertFalse(CommonUtils.isAccount("李老师"));
        assertTrue(CommonUtils.isConSpeCharacters("name#1"));
        assertFalse(CommonUtils.isConSpeCharacters("name_1"));
    }

    @Test
    public void sizesAndText() {
        Point p = CommonUtils.syncSizeRatio(400, 300, 1000, 500);
        assertEquals(667, p.x);
        assertEquals(500, p.y);
        p = CommonUtils.syncSizeRatio(300, 400, 1000, 500);
        assertEquals(375, p.x);
        assertEquals(500, p.y);

        String name = "PC\uD83D\uDE00x";
        assertEquals("PC\uD83D\uDE00", StringUtils.subStringWithEmoji(name, 0, 3));
        assertEquals(name, StringUtils.subStringWithEmoji(name, 0, name.length()));
    }
}
