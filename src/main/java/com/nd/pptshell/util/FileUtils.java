package com.nd.pptshell.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File name parsing, file operations and media store helpers.
 */
public class FileUtils {

	/** Characters a file name may not hold on the phone or the PC. */
	private static final Pattern SPECIAL_CHAR = Pattern.compile("[\\\\/:*?\"<>|]");

	private static final String[] IMAGE_EXT = {"jpg", "jpeg", "png", "bmp", "gif", "webp"};
	private static final String[] PPT_EXT = {"ppt", "pptx", "pps", "ppsx", "pot", "potx"};
	private static final String[] VIDEO_EXT = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv", "rmvb", "m4v"};

	/** Name after the last separator, e.g. "/a/b.ppt" gives "b.ppt". */
	public static String getFileName(String path) {
		if (TextUtils.isEmpty(path)) {
			return "";
		}
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return index < 0 ? path : path.substring(index + 1);
	}

	/** Extension without the dot, e.g. "a/b.PPTX" gives "PPTX"; "" when there is none. */
	public static String getFileExtension(String path) {
		String name = getFileName(path);
		int index = name.lastIndexOf('.');
		return index < 0 ? "" : name.substring(index + 1);
	}

	/** Name without directory and extension, e.g. "/a/b.c.ppt" gives "b.c". */
	public static String getFileNameWithoutExtension(String path) {
		String name = getFileName(path);
		int index = name.lastIndexOf('.');
		return index < 0 ? name : name.substring(0, index);
	}

	/** The PPTShellFileType value the PC expects for a file of this name. */
	public static int getFileType(String fileName) {
		if (TextUtils.isEmpty(fileName)) {
			return PPTShellFileType.FILE_TYPE_NONE.getValue();
		}
		String ext = getFileExtension(fileName).toLowerCase(Locale.getDefault());
		if (contains(IMAGE_EXT, ext)) {
			return PPTShellFileType.FILE_TYPE_IMAGE.getValue();
		}
		if (contains(PPT_EXT, ext)) {
			return PPTShellFileType.FILE_TYPE_PPT_FILE.getValue();
		}
		if ("apk".equals(ext)) {
			return PPTShellFileType.FILE_TYPE_APK.getValue();
		}
		if (contains(VIDEO_EXT, ext)) {
			return PPTShellFileType.FILE_TYPE_VIDEO_POST.getValue();
		}
		return PPTShellFileType.FILE_TYPE_COMMON_FILE.getValue();
	}

	private static boolean contains(String[] array, String value) {
		for (String s : array) {
			if (s.equals(value)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isExistsSpecialChar(String fileName) {
		return fileName != null && SPECIAL_CHAR.matcher(fileName).find();
	}

	/** Replaces each special character with "_". */
	public static String formatFileName(String fileName) {
		if (fileName == null) {
			return null;
		}
		return SPECIAL_CHAR.matcher(fileName).replaceAll("_");
	}

	/**
	 * Renames a file whose name holds special characters to its formatted name in the same
	 * directory. Returns the renamed file, or null when no rename was needed or it failed.
	 */
	public static File renameFormatFile(File file) {
		if (file == null || !file.exists() || !isExistsSpecialChar(file.getName())) {
			return null;
		}
		File newFile = new File(file.getParentFile(), formatFileName(file.getName()));
		return file.renameTo(newFile) ? newFile : null;
	}

	/** True when external storage is mounted for reading and writing. */
	public static boolean isSdCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isFileExist(String path) {
		return !TextUtils.isEmpty(path) && new File(path).exists();
	}

	/** True for an existing, readable, non-empty regular file. */
	public static boolean isFileAvailable(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		return file.isFile() && file.canRead() && file.length() > 0;
	}

	/** Makes the folders of path's folder part: "a/b/" and "a/b/c.txt" both make a/b. */
	public static boolean makeDirs(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File dir = new File(path.substring(0, path.lastIndexOf('/') + 1));
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteFile(String path) {
		if (TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		if (file.isDirectory()) {
			delectFiles(path);
		}
		return file.delete();
	}

	/** Deletes everything inside the directory, keeping the directory itself. */
	public static void delectFiles(String dirPath) {
		deleteChildren(new File(dirPath), null);
	}

	/** Deletes everything inside the directory but the .zip files. */
	public static void delectFilesExceptZip(String dirPath) {
		deleteChildren(new File(dirPath), ".zip");
	}

	private static void deleteChildren(File dir, String keepSuffix) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (keepSuffix != null && f.isFile() && f.getName().toLowerCase(Locale.getDefault()).endsWith(keepSuffix)) {
				continue;
			}
			if (f.isDirectory()) {
				deleteChildren(f, keepSuffix);
				if (keepSuffix != null && f.list() != null && f.list().length > 0) {
					continue;
				}
			}
			f.delete();
		}
	}

	/** All regular files under the directory, sub directories included. */
	public static List<File> traverseFolder(File dir) {
		List<File> result = new ArrayList<File>();
		collectFiles(dir, result);
		return result;
	}

	private static void collectFiles(File dir, List<File> result) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				collectFiles(f, result);
			} else {
				result.add(f);
			}
		}
	}

	public static void nioTransferCopy(File source, File target) {
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			FileChannel inChannel = in.getChannel();
			FileChannel outChannel = out.getChannel();
			long size = inChannel.size();
			long position = 0;
			while (position < size) {
				position += inChannel.transferTo(position, size - position, outChannel);
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			close(in);
			close(out);
		}
	}

	/**
	 * Zips the files of srcPath (a file or a directory; .zip files in it are left out) into
	 * zipPath, adding ".zip" when it is missing. Returns the zip path, or null on failure.
	 */
	public static String zip(String srcPath, String zipPath) {
		if (!zipPath.toLowerCase(Locale.getDefault()).endsWith(".zip")) {
			zipPath = zipPath + ".zip";
		}
		File src = new File(srcPath);
		ZipOutputStream out = null;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipPath));
			if (src.isDirectory()) {
				addToZip(out, src, "");
			} else {
				addFileToZip(out, src, src.getName());
			}
			out.finish();
			return zipPath;
		} catch (IOException e) {
			e.printStackTrace();
			new File(zipPath).delete();
			return null;
		} finally {
			close(out);
		}
	}

	private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				addToZip(out, f, prefix + f.getName() + "/");
			} else if (!f.getName().toLowerCase(Locale.getDefault()).endsWith(".zip")) {
				addFileToZip(out, f, prefix + f.getName());
			}
		}
	}

	private static void addFileToZip(ZipOutputStream out, File file, String entryName) throws IOException {
		out.putNextEntry(new ZipEntry(entryName));
		InputStream in = new FileInputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
	}

	/** Reads a text file from assets (UTF-8); null when it cannot be read. */
	public static String readFileFromAssert(Context context, String path) {
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	/** Creates the camera directory the media store saves inserted pictures in. */
	public static void createSystemPicDir() {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/** Inserts the bitmap into the media store; returns its content uri string or null. */
	public static String insertImage(ContentResolver cr, Bitmap source, String title, String description) {
		return MediaStore.Images.Media.insertImage(cr, source, title, description);
	}

	/** Inserts the image file into the media store; returns its content uri string or null. */
	public static String insertImage(ContentResolver cr, String imagePath, String name, String description)
			throws FileNotFoundException {
		return MediaStore.Images.Media.insertImage(cr, imagePath, name, description);
	}

	/** The file behind a file:// or media content:// uri. */
	public static File getFileByUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null) {
						return new File(path);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return new File(uri.getPath());
	}

	public static Uri getUriForPath(String path) {
		return getUriForFile(new File(path));
	}

	/** A uri other apps may open: the app's file provider from Android 7, else a file uri. */
	public static Uri getUriForFile(File file) {
		if (Build.VERSION.SDK_INT >= 24) {
			Context context = AppUtils.getAppContext();
			return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
		}
		return Uri.fromFile(file);
	}

	/** A send intent for the file, or null when it does not exist. */
	public static Intent shareFile(File file) {
		if (file == null || !file.exists()) {
			return null;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				getFileExtension(file.getName()).toLowerCase(Locale.getDefault()));
		intent.setType(type == null ? "*/*" : type);
		intent.putExtra(Intent.EXTRA_STREAM, getUriForFile(file));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
