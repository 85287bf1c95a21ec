/*
 * Finds presentation files on external storage through MediaStore and returns them as FileInfo
 * records. getSearchCursor runs the path-based query built in queryContent and turns each row's
 * path into a FileInfo with getFileInfo, which reads the file system. It then keeps only existing,
 * non-directory entries whose extension is exactly .ppt, .pptx or .ndpx. The stored Context is
 * used only to reach the content resolver.
 */
package com.nd.pptshell.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.pptshell.bean.FileInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SearchUtils {

	private Context mContext;

	public SearchUtils(Context context) {
		mContext = context;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Always returns null.
	 */
	public Cursor getEmptyCourso() {

		return null;
	}

	/**
	 * Returns an empty list when the query fails or matches nothing, and closes the cursor once
	 * every row has been read.
	 */
	public List<FileInfo> getSearchCursor() {
		Cursor cursor = queryContent(); 
		List<FileInfo> fileInfos = new ArrayList<FileInfo>();
		FileInfo fileInfo = null;
		if (cursor != null) {
				if (cursor.moveToFirst()) {
					//获取每个文件的name和path，只保留存在的ppt/pptx/ndpx文件
					do {
						// DATA holds the absolute path; getFileInfo returns null for a path that
						// no longer exists, so rows for deleted files are skipped here.
						String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
						fileInfo = getFileInfo(path);
						if (null != fileInfo) {
							String name = fileInfo.name.toLowerCase();
							// MediaStore's DATE_MODIFIED is in seconds, so multiplying by 1000
							// gives milliseconds; this replaces the file-system value that
							// getFileInfo set.
							fileInfo.modifiedDate = cursor
									.getLong(cursor
											.getColumnIndex(MediaStore.Files.FileColumns.DATE_MODIFIED)) * 1000;
							int index = name.lastIndexOf(".");
							if (-1 != index) {
								if (!fileInfo.isDir) {
									// The extension starts at the last dot of the lowercased name:
									// "Deck.Final.PPTX" gives ".pptx" and is kept, while
									// "notes.ppt.bak" gives ".bak" and is dropped even though the
									// query matched it.
									String extName = name.substring(index);
									if (".ppt".equals(extName)
											|| ".pptx".equals(extName)
											|| ".ndpx".equals(extName)) {
										File temp = new File(fileInfo.path);
										if (temp.exists()) {
											fileInfos.add(fileInfo);
										}
									}
								}
							}
						}

					} while (cursor.moveToNext());
				}
			
			cursor.close();
		}
		return fileInfos;
	}

	private Cursor queryContent() {
		StringBuilder selectionBuilder = new StringBuilder();
		final String[] columns = new String[] { MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
				MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.DATE_MODIFIED,
				MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore.Files.FileColumns.MIME_TYPE,
				MediaStore.Files.FileColumns.TITLE

		};
		Uri uri = MediaStore.Files.getContentUri("external");
		// Each LIKE pattern matches the extension text anywhere in the path, so the query returns
		// more rows than wanted and the loop in getSearchCursor does the exact filtering.
		selectionBuilder.append("( " + MediaStore.Files.FileColumns.DATA + " like '%.ppt%')");
		selectionBuilder.append("OR ( " + MediaStore.Files.FileColumns.DATA + " like '%.pptx%')");
		selectionBuilder.append("OR ( " + MediaStore.Files.FileColumns.DATA + " like '%.ndpx%')");
		final String selection = selectionBuilder.toString();

		Cursor result = null;
		try {
			// Any query exception is caught and printed, leaving null, which getSearchCursor
			// treats as no results.
			result = mContext.getContentResolver().query(uri, columns, selection, null, null);
			if (result != null) {
				System.out.println("cursor size =" + result.getCount());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Escape a string to have it used as a literal in a SQLite query.
	 * 
	 * @param fragment
	 *            the string to escape
	 * @return the equivalent SQLite literal
	 */
	public static String sqliteEscape(String fragment) {
		// A null input gives null. '/' is doubled first so the '/' prefixes added by the later
		// replacements are not doubled again; for example "50%_a'b" becomes "50/%/_a''b".
		if (null == fragment) {
			return null;
		} else {
			//@formatter:off
            return fragment.replace("/", "//").replace("'", "''")
                    .replace("[", "/[").replace("]", "/]").replace("%", "/%")
                    .replace("_", "/_");
            //@formatter:on
		}
	}

	/**
	 * Returns null when the path does not exist; otherwise a snapshot of the file's attributes,
	 * with the path stored exactly as given and modifiedDate in milliseconds since the epoch.
	 */
	public static FileInfo getFileInfo(String fullName) {
		File file = new File(fullName);
		if (!file.exists()) {
			return null;
		}

		FileInfo mFileInfo = new FileInfo();
		mFileInfo.canRead = file.canRead();
		mFileInfo.canWrite = file.canWrite();
		mFileInfo.name = file.getName();
		mFileInfo.path = fullName;
		mFileInfo.size = file.length();
		mFileInfo.modifiedDate = file.lastModified();
		mFileInfo.isDir = file.isDirectory();
		return mFileInfo;
	}

}
