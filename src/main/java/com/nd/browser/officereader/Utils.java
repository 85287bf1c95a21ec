/*
 * Static helpers for an office-document viewer: they build and clear folders on external storage,
 * pull media files or one named entry out of a zip archive, and convert layout units into pixels.
 * The cache helpers all start from getCacheDir, which makes the folder on demand, so any path they
 * return already has its parent folder in place. Column letters and cell references are turned
 * into 1-based indexes by alpha2index and splitIndex, and back into letters by index2alpha.
 * copyAssets writes two script files into the ref folder, and isAssetsFileInSdcard reports whether
 * both are present.
 */
package com.nd.browser.officereader;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class Utils {

    private static final float POINT_DPI = 72.0f;
    private static final float PIXEL_DPI = 96.0f;

    /**
     * Estimated width of one digit in pixels, used to convert column widths.
     */
    private static final float MAXIMUM_DIGIT_WIDTH = 7.0f;

    public Utils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Creates the shared ref folder under public external storage if it is absent and returns its
     * path, so callers can write into it right away.
     */
    public static String getRefDir() {
        String path = Environment.getExternalStoragePublicDirectory("baidu/readerRef").toString();

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    /**
     * Each document type gets its own subfolder of the cache root, created on first use; for
     * example "xlsx" gives ".../.readerCache/xlsx".
     */
    public static String getCacheDir(String aType) {
        String path = Environment.getExternalStoragePublicDirectory("baidu/.readerCache")
                .toString() + File.separator + aType;

        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    public static String getOutputDir(String aType) {
        return getCacheDir(aType) + "/out.html";
    }

    /**
     * Returns the path of a numbered html file in the "xlsx" cache folder; index 3 gives
     * ".../xlsx/3.html".
     */
    public static String getHtmlpathbyIndex(int aIndex) {
        return getCacheDir("xlsx") + File.separator + aIndex + ".html";
    }

    public static String getExtractDir(String aType) {
        return getCacheDir(aType) + "/unzip";
    }

    /**
     * Extracts only entries under the xl/media, word/media or ppt/media prefixes, keeping their
     * relative paths below the target folder; all other entries are skipped.
     */
    public static void unzip(String aOriginPath, String aTargetDirectory) throws Exception {
        new File(aTargetDirectory).mkdirs();
        // The trailing separator stops a sibling folder whose name begins with the same text from
        // passing the prefix check below.
        String targetCanonical = new File(aTargetDirectory).getCanonicalPath() + File.separator;

        ZipInputStream zis = new ZipInputStream(new FileInputStream(aOriginPath));
        ZipEntry ze = null;
        byte[] buf = new byte[1024];
        try {
        while ((ze = zis.getNextEntry()) != null) {
            String name = ze.getName();

            if (name.startsWith("xl/media") || name.startsWith("word/media") || name.startsWith("ppt/media")) {
                File file = new File(aTargetDirectory + File.separator + name);
                // Skip entries that would be written outside the target directory
                if (!file.getCanonicalPath().startsWith(targetCanonical)) {
                    continue;
                }

                // Parent folders of the entry are created first, because the FileOutputStream
                // below cannot create missing folders.
                int index = name.lastIndexOf("/");
                if (index >= 0) {
                    String tmp = name.substring(0, index);
                    new File(aTargetDirectory + File.separator + tmp).mkdirs();
                }

                file.createNewFile();

                FileOutputStream out = new FileOutputStream(file);
                try {
                int len = 0;
                // ZipInputStream.read returns -1 at the end of the current entry, not at the end
                // of the archive, so this copies exactly one entry.
                while ((len = zis.read(buf)) != -1) {
                    out.write(buf, 0, len);
                    out.flush();
                }
                } finally {
                    out.close();
                }
            }
        }
        } finally {
            zis.close();
        }
    }

    /**
     * Returns the archive stream positioned at the first entry whose name ends with aXmlName, so
     * reads yield only that entry; the caller owns and must close it. Returns null, with the
     * stream closed, when no entry matches.
     */
    public static InputStream getXmlFromZipFile(String aZipPath, String aXmlName) throws Exception {
        ZipInputStream zin = new ZipInputStream(new FileInputStream(aZipPath));
        ZipEntry entry = null;
        while ((entry = zin.getNextEntry()) != null) {
            String name = entry.getName();
            if (name.endsWith(aXmlName)) {
                return zin;
            }
        }

        zin.close();
        return null;
    }

    /**
     * Renames the type's cache folder to a timestamp-named sibling before deleting it, so a later
     * getCacheDir(aType) gets a new empty folder; if the rename fails, the original folder is
     * deleted in place.
     */
    public static void deleteCache(String aType) {
        String cachepath = getCacheDir(aType);
        File file = new File(cachepath);
        File renamed = new File(getCacheDir(System.currentTimeMillis() + ""));

        deleteDirectory(file.renameTo(renamed) ? renamed : file);
    }

    /**
     * Deletes a file or folder tree without recursion. A non-empty folder is pushed back before
     * its children, so it is popped only after they are gone and it is empty. Returns false if the
     * target is null or missing, or as soon as any single delete fails, which may leave part of
     * the tree behind.
     */
    public static boolean deleteDirectory(File aDeletingFile) {
        if (aDeletingFile != null && aDeletingFile.exists()) {
            Stack<File> fileStacks = new Stack<File>();
            fileStacks.push(aDeletingFile);
            File currentFile = null;
            while (fileStacks.size() > 0) {
                try {
                    currentFile = fileStacks.pop();
                } catch (Exception e) {
                    return false;
                }

                if (null != currentFile) {
                    if (currentFile.isDirectory()) {
                        File[] files = currentFile.listFiles();
                        if (files != null && files.length > 0) {
                            fileStacks.push(currentFile);
                            for (File file : files) {
                                fileStacks.push(file);
                            }
                        } else {
                            boolean result = currentFile.delete();
                            if (!result) {
                                return false;
                            }
                        }
                    } else {
                        boolean result = currentFile.delete();
                        if (!result) {
                            return false;
                        }
                    }
                }
            }

            return true;
        }

        return false;
    }


    /**
     * Points are 1/72 inch and pixels 1/96 inch, so 12 pt gives 96 * 12 / 72 = 16 px.
     */
    public static float point2pix(float pointValue) {
        return PIXEL_DPI * pointValue / POINT_DPI;
    }

    /**
     * 914400 EMU make one inch, so 914400 gives 96 px; the product is computed in float, so large
     * EMU values do not overflow int, and the result is truncated toward zero.
     */
    public static int emuToPixel(int emu) {
        return (int)(emu * PIXEL_DPI / 914400.0f);
    }

    /**
     * Worked example: width 8.43 gives floor(128 / 7) = 18, then (256 * 8.43 + 18) / 256 = 8.5003
     * digits, times 7 gives about 59.5 px.
     */
    public static float width2pix(float width) {
        // The width unit of origin is a relative number, which means how much digit width can in one
        // line.
        // Formula is:
        // 256 * {width} + floor(128 / Maximum Digit Width)
        return ((256.0f * width + (float)Math.floor(128.0f / MAXIMUM_DIGIT_WIDTH)) / 256.0f) * MAXIMUM_DIGIT_WIDTH;
    }

    /**
     * Transform column letter to index.
     */
    public static int alpha2index(String alpha) {
        int ret = 0;
        char base = 'A';

        // Reads the letters as base-26 digits with A = 1, from right to left; "AB" gives 2 * 1 + 1
        // * 26 = 28. Only upper-case letters give meaningful values.
        for (int i = alpha.length() - 1; i >= 0; i--) {
            char c = alpha.charAt(i);

            ret += ((c - base) + 1) * Math.pow(26, alpha.length() - i - 1);
        }

        return ret;
    }

    /**
     * Transform column index from 1 to letter.
     */
    public static String index2alpha(int index) {
        char base = 'A';
        int digit = index;
        String ret = "";
        // Subtracting 1 before each step makes Z (26) a digit rather than a carry; 28 gives
        // remainder 1 ('B'), then 1 gives remainder 0 ('A'), so "AB". An index of 0 or less
        // returns "".
        while (digit > 0) {
            int remainder = (digit - 1) % 26;
            digit = (digit - 1) / 26;

            char letter = (char)(base + remainder);
            ret = letter + ret;
        }

        return ret;
    }

    public static String getExtension(String aFilename) {
        String extension = "";

        // Returns the text after the last dot, or "" for a null or empty name or one without a
        // dot; "a.tar.gz" gives "gz".
        if (!TextUtils.isEmpty(aFilename)) {
            int index = aFilename.lastIndexOf(".");
            if (index >= 0) {
                extension = aFilename.substring(index + 1);
            }
        }

        return extension;
    }

    /**
     * Split index to letter and digit.
     *
     * @return Point
     *      .x digit index
     *      .y letter index
     */
    public static Point splitIndex(String aIndexStr) {
        if (null == aIndexStr) {
            return null;
        }

        Point point = new Point();

        // The first digit splits the reference: "B12" gives y = 2 and x = 12. A reference with no
        // digits gives null, and so does one with letters after the digits, such as "A1B", because
        // parsing fails. With no letters, "12" gives y = 0.
        for (int index = 0; index < aIndexStr.length(); index++) {
            char c = aIndexStr.charAt(index);
            if (Character.isDigit(c)) {
                String prefix = aIndexStr.substring(0, index);
                try {
                    point.y = alpha2index(prefix);
                    point.x = Integer.valueOf(aIndexStr.substring(index));
                } catch (NumberFormatException exception) {
                    return null;
                }

                return point;
            }
        }

        return null;
    }

    /**
     * Copies two bundled assets into the ref folder with one shared buffer. The first stream pair
     * is closed before the second pair is opened; the finally block closes only the last pair.
     */
    public static void copyAssets(Context aContext) {
        AssetManager am = aContext.getAssets();

        InputStream in = null;
        FileOutputStream out = null;

        try {
            in = am.open("jquery-1.11.0.min.js");
            out = new FileOutputStream(getRefDir() + "/jquery-1.11.0.min.js");

            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            out.close();
            in.close();
            in = am.open("highcharts.js");
            out = new FileOutputStream(getRefDir() + "/highcharts.js");

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            new File(getRefDir() + "/jquery-1.11.0.min.js").delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }
            } catch (IOException exception) {}
        }
    }

    /**
     * True only when both copied script files exist in the ref folder.
     */
    public static boolean isAssetsFileInSdcard() {
        try {
            String jqueryFilePath = getRefDir() + "/jquery-1.11.0.min.js";
            String chartFilePath = getRefDir() + "/highcharts.js";
            return (new File(jqueryFilePath).exists() && new File(chartFilePath).exists());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Integer division truncates toward zero, so 300 gives 15 and 19 gives 0.
     */
    public static int Twentieth2Pixel(int aTwenieth) {
        return aTwenieth / 20;
    }

    /**
     * The input is divided by 60000 to get degrees. One negative turn is wrapped once: -5400000
     * gives -90, then 270; values below -360 degrees stay negative.
     */
    public static float rotToDegree(int rot) {
        float ret = rot * 1.0f / 60000;
        if (ret < 0) {
            ret += 360;
        }

        return ret;
    }

    /**
     * Case-insensitive lookup of named highlight colours to hex strings; unknown names give null,
     * and a null name throws.
     */
    public static String getHighLightColor(String aColor) {
        String lowerColor = aColor.toLowerCase();

        return lowerColor.equals("black") ? "#000000"
            : lowerColor.equals("blue") ? "#0000ff"
            : lowerColor.equals("cyan") ? "#00ffff"
            : lowerColor.equals("darkblue") ? "#000080"
            : lowerColor.equals("darkcyan") ? "#008080"
            : lowerColor.equals("darkgray") ? "#808080"
            : lowerColor.equals("darkgreen") ? "#008000"
            : lowerColor.equals("darkmagenta") ? "#800080"
            : lowerColor.equals("darkred") ? "#800000"
            : lowerColor.equals("darkyellow") ? "#808000"
            : lowerColor.equals("green") ? "#00ff00"
            : lowerColor.equals("lightgray") ? "#c0c0c0"
            : lowerColor.equals("magenta") ? "#ff00ff"
            : lowerColor.equals("red") ? "#ff0000"
            : lowerColor.equals("white") ? "#ffffff"
            : lowerColor.equals("yellow") ? "#ffff00"
            : null;
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and returns false if opening, writing or flushing
     * throws; the stream is closed in every case.
     */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        boolean isSuccess = false;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();

            isSuccess = true;
        } catch(Exception exception) {
            isSuccess = false;
        } finally {
            safeClose(fos);
        }

        return isSuccess;
    }

    /**
     * When isAppend is true the text is added at the end of an existing file; otherwise the file
     * is overwritten. Returns false on any exception.
     */
    public static boolean saveText(String path, String text,  boolean isAppend) {
        boolean isSuccess = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(path, isAppend);
            writer.write(text);
            writer.flush();

            isSuccess = true;
        } catch(Exception exception) {
            isSuccess = false;
        } finally {
            safeClose(writer);
        }

        return isSuccess;
    }

    /**
     * Takes Object so that any value may be passed; values that are not Closeable are ignored, and
     * close failures are swallowed.
     */
    public static void safeClose(Object closeable) {
        try {
            if (closeable != null) {
                if (closeable instanceof Closeable) {
                    ((Closeable) closeable).close();
                }
            }
        } catch (IOException ignored) {
        }
    }
}
