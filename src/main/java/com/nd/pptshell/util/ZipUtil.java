/*
 * Packs a file or directory tree into a zip archive and reads archives back: it can extract every
 * entry below an output directory, extract one named entry to a file or to an in-memory stream,
 * test whether an entry exists, or list entry names that match a regex. The static overloads turn
 * path strings into Files and fill in the default buffer size, then open a ZipFile, hand it to a
 * private worker and close it before returning. An instance instead keeps one ZipFile open until
 * close() and reuses the same workers. All byte transfers go through copy() with a buffer sized by
 * the caller.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class ZipUtil implements Closeable {

	/**
	 * Default copy buffer of 1 MiB (1024 * 1024 = 1,048,576 bytes); each call that uses it
	 * allocates a fresh buffer of this size.
	 */
	private static final int DEF_BUFFER_SIZE = 1024 * 1024;

	/**
	 * Opened in the constructor and held open for this object's life; released only by close().
	 */
	private final ZipFile zipFile;

	/**
	 * Read size passed to copy() by the instance methods; must be positive, since a zero-length
	 * read returns 0, never -1, and copy() only stops on -1.
	 */
	private int bufferSize;

	public static void decompressFile(File zipFile, String outputPath, int bufferSize)
			throws FileNotFoundException, IOException {
		// Reads the archive sequentially rather than through its central directory, decoding entry
		// names with the GBK charset.
		ZipArchiveInputStream zais = new ZipArchiveInputStream(new FileInputStream(zipFile), "GBK");
		try {

			byte[] buffer = new byte[bufferSize];

			// The canonical form with a trailing separator is the prefix that each entry's
			// canonical path must start with; the separator keeps a sibling such as /tmp/out2 from
			// passing the check for /tmp/out/, while an entry ../x under /tmp/out resolves to
			// /tmp/x and is skipped.
			String outputDir = new File(outputPath).getCanonicalPath();
			if (!outputDir.endsWith(File.separator)) {
				outputDir += File.separator;
			}

			ArchiveEntry ae = null;
			while ((ae = zais.getNextEntry()) != null) {
				// Directory entries are not created here, because readFileFromZip makes parent
				// directories on demand, so empty directories are not restored; entries the stream
				// cannot decode, such as one using an unsupported method, are skipped rather than
				// failing the whole run.
				if (ae.isDirectory() || !zais.canReadEntryData(ae)) {
					continue;
				}
				File file = new File(outputPath, ae.getName());
				// skip entries that would land outside the output directory
				if (!file.getCanonicalPath().startsWith(outputDir)) {
					continue;
				}
				// copy() stops at the -1 that marks the end of the current entry, which leaves the
				// stream positioned for the next getNextEntry() call; readFileFromZip does not
				// close the stream.
				readFileFromZip(file, zais, buffer, bufferSize);
			}
		}
		finally {
			zais.close();
		}
	}

	public static void decompressFile(String zipFilePath, String outputPath, int bufferSize)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		decompressFile(zipFile, outputPath, bufferSize);
	}

	public static void decompressFile(File zipFile, String outputPath)
			throws FileNotFoundException, IOException {
		decompressFile(zipFile, outputPath, DEF_BUFFER_SIZE);
	}

	public static void decompressFile(String zipFilePath, String outputPath)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		decompressFile(zipFile, outputPath);
	}

	/**
	 * 从压缩文件中提取文件
	 *
	 * @param zipFile
	 * @param entryName
	 *            相对路径
	 * @param output
	 * @param bufferSize
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static void extractFile(File zipFile, String entryName, File output, int bufferSize)
			throws FileNotFoundException, IOException {

		ZipFile zf = new ZipFile(zipFile);
		try {
			extractFile(zf, entryName, output, bufferSize);
		}
		finally {
			zf.close();
		}
	}

	public static void extractFile(String zipFilePath, String entryName, File output, int bufferSize)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		extractFile(zipFile, entryName, output, bufferSize);
	}

	public static void extractFile(File zipFile, String entryName, String outputPath, int bufferSize)
			throws FileNotFoundException, IOException {
		File output = new File(outputPath);
		extractFile(zipFile, entryName, output, bufferSize);
	}

	public static void extractFile(String zipFilePath, String entryName, String outputPath, int bufferSize)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		extractFile(zipFile, entryName, outputPath, bufferSize);
	}

	public static void extractFile(File zipFile, String entryName, File output)
			throws FileNotFoundException, IOException {
		extractFile(zipFile, entryName, output, DEF_BUFFER_SIZE);
	}

	public static void extractFile(File zipFile, String entryName, String outputPath)
			throws FileNotFoundException, IOException {
		File output = new File(outputPath);
		extractFile(zipFile, entryName, output);
	}

	public static void extractFile(String zipFilePath, String entryName, File output)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		extractFile(zipFile, entryName, output);
	}

	public static void extractFile(String zipFilePath, String entryName, String outputPath)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		extractFile(zipFile, entryName, outputPath);
	}

	/**
	 * 将压缩文件码中的某一个文件提取为InputStream
	 *
	 * @param zipFile
	 * @param entryName
	 *            相对路径
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public static InputStream extractFileIntputStream(File zipFile, String entryName, int bufferSize)
			throws FileNotFoundException, IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			// The entry is copied fully into memory before the finally block closes the ZipFile,
			// so the returned stream stays readable after the archive is closed.
			return extractFileIntputStream(zf, entryName, bufferSize);
		}
		finally {
			zf.close();
		}
	}

	public static InputStream extractFileIntputStream(File zipFile, String entryName)
			throws FileNotFoundException, IOException {
		return extractFileIntputStream(zipFile, entryName, DEF_BUFFER_SIZE);
	}

	public static InputStream extractFileIntputStream(String zipFilePath, String entryName, int bufferSize)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		return extractFileIntputStream(zipFile, entryName, bufferSize);
	}

	public static InputStream extractFileIntputStream(String zipFilePath, String entryName)
			throws FileNotFoundException, IOException {
		File zipFile = new File(zipFilePath);
		return extractFileIntputStream(zipFile, entryName);
	}

	public static List<String> getEntriesNameMatches(File file, String entryNameRegex)
			throws IOException {
		ZipFile zf = new ZipFile(file);
		try {
			return getEntriesNameMatches(zf, entryNameRegex);
		}
		finally {
			zf.close();
		}
	}

	public static List<String> getEntriesNameMatches(String filePath, String entryNameRegex)
			throws FileNotFoundException, IOException {
		return getEntriesNameMatches(new File(filePath), entryNameRegex);
	}

	public static void compressFile(File srcFile, String zipFilePath, int bufferSize)
			throws FileNotFoundException, IOException {

		// A missing source produces no archive and no error.
		if (!srcFile.exists()) {
			return;
		}

		File zipFile = new File(zipFilePath);
		// Uses the absolute form so that a bare name like out.zip still has a parent directory to
		// create.
		File parentDir = zipFile.getAbsoluteFile().getParentFile();
		parentDir.mkdirs();

		ZipArchiveOutputStream zaos = new ZipArchiveOutputStream(zipFile);
		// Zip64 records are written only when sizes or counts exceed the classic zip limits; every
		// entry is deflated at the highest level.
		zaos.setUseZip64(Zip64Mode.AsNeeded);
		zaos.setLevel(Deflater.BEST_COMPRESSION);

		byte[] buffer = new byte[bufferSize];

		try {
			// Entry names are the source's absolute path minus its parent directory, so the source
			// itself becomes the top-level entry: compressing /data/docs gives rootDir /data/ and
			// the names docs, docs/a.txt and so on.
			String rootDir = srcFile.getAbsoluteFile().getParentFile().getAbsolutePath();
			if (!rootDir.endsWith(File.separator)) {
				rootDir += File.separator;
			}

			write2Zip(rootDir, srcFile, zaos, buffer, bufferSize);
		}
		finally {
			try {
				// Closes whichever entry is still open after the recursion; any exception here,
				// such as when no entry is open, is swallowed so that zaos.close() still runs.
				zaos.closeArchiveEntry();
			}
			catch (Exception e) {
				// ignore
			}
			zaos.close();
		}

	}

	public static void compressFile(String srcFilePath, String zipFilePath, int bufferSize)
			throws FileNotFoundException, IOException {
		File srcFile = new File(srcFilePath);
		compressFile(srcFile, zipFilePath, bufferSize);
	}

	public static void compressFile(File srcFile, String zipFilePath)
			throws FileNotFoundException, IOException {
		compressFile(srcFile, zipFilePath, DEF_BUFFER_SIZE);
	}

	public static void compressFile(String srcFilePath, String zipFilePath)
			throws FileNotFoundException, IOException {
		File srcFile = new File(srcFilePath);
		compressFile(srcFile, zipFilePath);
	}

	public static boolean isEntryExists(File zipFile, String entryName) throws IOException {
		ZipFile zf = new ZipFile(zipFile);
		try {
			return isEntryExists(zf, entryName);
		}
		finally {
			zf.close();
		}
	}

	public static boolean isEntryExists(String zipFilePath, String entryName) throws IOException {
		return isEntryExists(new File(zipFilePath), entryName);
	}

	private static void extractFile(ZipFile zipFile, String entryName, File output, int bufferSize)
			throws FileNotFoundException, IOException {
		// Backslashes become forward slashes before the lookup, so a\b.txt finds the entry
		// a/b.txt.
		String entryUrl = entryName.replace("\\", "/");
		ZipArchiveEntry entry = zipFile.getEntry(entryUrl);
		if (entry == null) {
			// A missing entry is reported as a FileNotFoundException carrying the normalised name,
			// just as in extractFileIntputStream.
			throw new FileNotFoundException(entryUrl);
		}

		InputStream input = zipFile.getInputStream(entry);
		byte[] buffer = new byte[bufferSize];
		readFileFromZip(output, input, buffer, bufferSize);
		input.close();
	}

	private static InputStream extractFileIntputStream(ZipFile zipFile, String entryName, int bufferSize)
			throws FileNotFoundException, IOException {
		String entryUrl = entryName.replace("\\", "/");
		ZipArchiveEntry entry = zipFile.getEntry(entryUrl);
		if (entry == null) {
			throw new FileNotFoundException(entryUrl);
		}

		// The whole entry is buffered in memory, so its size is bounded by the heap.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[bufferSize];
		try {
			copy(zipFile.getInputStream(entry), output, buffer, bufferSize);
			return new ByteArrayInputStream(output.toByteArray());
		}
		finally {
			output.close();
		}
	}

	private static List<String> getEntriesNameMatches(ZipFile file, String entryNameRegex) {
		List<String> result = new ArrayList<String>();

		Enumeration<ZipArchiveEntry> entries = file.getEntries();
		while (entries.hasMoreElements()) {
			ZipArchiveEntry entry = entries.nextElement();
			// String.matches requires the regex to match the whole name: .*\.xml matches
			// ppt/slide1.xml, but xml alone does not.
			if (entry.getName().matches(entryNameRegex)) {
				result.add(entry.getName());
			}
		}

		return result;
	}

	private static boolean isEntryExists(ZipFile zipFile, String entryName) {
		// Uses the same backslash-to-slash normalisation as extractFile, so the two agree on which
		// names exist.
		String entryUrl = entryName.replace("\\", "/");
		ZipArchiveEntry entry = zipFile.getEntry(entryUrl);
		return entry != null;
	}

	private static void write2Zip(String rootPath, File srcFile, ZipArchiveOutputStream zaos, byte[] buffer,
			int bufferSize) throws FileNotFoundException, IOException {

		if (!srcFile.exists()) {
			return;
		}

		// Each file and directory gets its own entry, written depth-first, so a directory's entry
		// comes before those of its children.
		String entryName = srcFile.getAbsolutePath().substring(rootPath.length());
		ArchiveEntry ae = zaos.createArchiveEntry(srcFile, entryName);
		zaos.putArchiveEntry(ae);

		if (srcFile.isFile()) {
			writeFileToZip(srcFile, zaos, buffer, bufferSize);
		}
		else {
			File[] fs = srcFile.listFiles();
			// listFiles returns null when the directory cannot be read; such a directory, like an
			// empty one, leaves only its own entry.
			if (fs != null && fs.length >= 1) {
				for (File srcFile1 : fs) {
					write2Zip(rootPath, srcFile1, zaos, buffer, bufferSize);
				}
			}
		}
	}

	private static void writeFileToZip(File srcFile, OutputStream output, byte[] buffer, int bufferSize)
			throws FileNotFoundException, IOException {
		FileInputStream fis = new FileInputStream(srcFile);
		try {
			copy(fis, output, buffer, bufferSize);
		}
		finally {
			fis.close();
		}
	}

	private static void readFileFromZip(File srcFile, InputStream input, byte[] buffer, int bufferSize)
			throws FileNotFoundException, IOException {
		File parentFile = srcFile.getParentFile();
		if (parentFile != null) {
			parentFile.mkdirs();
		}

		// FileOutputStream truncates any existing file, so extraction overwrites it; the input
		// stream is left open, because the caller owns it.
		FileOutputStream fos = new FileOutputStream(srcFile);
		try {
			copy(input, fos, buffer, bufferSize);
		}
		finally {
			fos.close();
		}
	}

	private static void copy(InputStream input, OutputStream output, byte[] buffer, int bufferSize)
			throws IOException {
		int len = 0;
		// Reads at most bufferSize bytes into buffer, so bufferSize must not exceed buffer.length;
		// every caller allocates the buffer with exactly that size.
		while ((len = input.read(buffer, 0, bufferSize)) != -1) {
			output.write(buffer, 0, len);
		}
	}

	/**
	 * All three constructors open the archive immediately and throw IOException if it cannot be
	 * read; only the third sets a custom buffer size, and the other two use DEF_BUFFER_SIZE.
	 */
	public ZipUtil(String zipFilePath) throws IOException {
		this.zipFile = new ZipFile(zipFilePath);
		this.bufferSize = DEF_BUFFER_SIZE;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public ZipUtil(File zipFile) throws IOException {
		this.zipFile = new ZipFile(zipFile);
		this.bufferSize = DEF_BUFFER_SIZE;
	}

	public ZipUtil(String zipFilePath, int bufferSize) throws IOException {
		this.zipFile = new ZipFile(zipFilePath);
		this.bufferSize = bufferSize;
	}

	/**
	 * 从压缩文件中提取文件
	 *
	 * @param entryName
	 *            相对路径
	 * @param output
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public void extractFile(String entryName, File output)
			throws FileNotFoundException, IOException {
		// Uses the current getBufferSize(), so a setBufferSize() call affects later extractions.
		extractFile(zipFile, entryName, output, getBufferSize());
	}

	public void extractFile(String entryName, String outputPath)
			throws FileNotFoundException, IOException {
		File output = new File(outputPath);
		extractFile(entryName, output);
	}

	/**
	 * 将压缩文件码中的某一个文件提取为InputStream
	 *
	 * @param entryName
	 *            相对路径
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	public InputStream extractFileIntputStream(String entryName)
			throws FileNotFoundException, IOException {
		return extractFileIntputStream(zipFile, entryName, getBufferSize());
	}

	public boolean isEntryExists(String entryName) {
		return isEntryExists(zipFile, entryName);
	}

	public List<String> getEntriesNameMatches(String entryNameRegex) {
		return getEntriesNameMatches(zipFile, entryNameRegex);
	}

	@Override
	public void close() {
		// closeQuietly swallows any IOException from closing, so close() declares none; afterwards
		// the instance methods that read from zipFile can no longer be used.
		ZipFile.closeQuietly(zipFile);
	}

	/**
	 * @return the bufferSize
	 */
	public int getBufferSize() {
		return bufferSize;
	}

	/**
	 * @param bufferSize
	 *            the bufferSize to set
	 */
	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}
}
