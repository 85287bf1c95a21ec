/*
 * Compresses a file or directory tree into a zip and extracts entries from zip archives, using
 * Apache Commons Compress. Static methods take a path or File, open a ZipFile for one operation
 * and close it in a finally block. A ZipUtil instance instead keeps one ZipFile open across calls
 * until close(). Reads and writes go through copy, which moves data in chunks of the chosen buffer
 * size; decompressFile streams the archive with ZipArchiveInputStream and writes each entry below
 * a target directory.
 */
package com.nd.pptshell.common.util;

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

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.zip.Zip64Mode;
import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

@SuppressWarnings("deprecation")
public class ZipUtil implements Closeable {

    /**
     * Default chunk size of 1 MiB (1,048,576 bytes); each operation allocates its own buffer of
     * the chosen size.
     */
    private static final int DEF_BUFFER_SIZE = 1024 * 1024;
    /**
     * Extracts every readable file entry below dirPath, reusing one buffer for all entries.
     * Directory entries are skipped and readFileFromZip creates the parent directories of each
     * file, so empty directories in the archive are not recreated.
     */
    public static void decompressFile(File file, String dirPath, int bufferSize) throws FileNotFoundException,
            IOException {
        FileInputStream fis = new FileInputStream(file);
        // Entry names in this stream are decoded as GBK.
        ZipArchiveInputStream input = new ZipArchiveInputStream(fis, "GBK");
        try {
            byte[] buffer = new byte[bufferSize];
            // The trailing separator makes the prefix check exact. With a target of /out, an entry
            // that resolves to /out2/a.txt fails the check, because "/out2/a.txt" does not start
            // with "/out/".
            String dirCanonicalPath = new File(dirPath).getCanonicalPath() + File.separator;
            ArchiveEntry entry = null;
            while ((entry = input.getNextEntry()) != null) {
                // Entries whose data the stream reports it cannot read are skipped without error.
                if (!entry.isDirectory() && input.canReadEntryData(entry)) {
                    File entryFile = new File(dirPath, entry.getName());
                    // skip entries whose names would place them outside the target directory
                    if (!entryFile.getCanonicalPath().startsWith(dirCanonicalPath)) {
                        continue;
                    }
                    readFileFromZip(entryFile, input, buffer, bufferSize);
                }
            }
        } finally {
            input.close();
        }
    }

    public static void decompressFile(String filePath, String dirPath, int bufferSize) throws FileNotFoundException,
            IOException {
        decompressFile(new File(filePath), dirPath, bufferSize);
    }

    public static void decompressFile(File file, String dirPath) throws FileNotFoundException, IOException {
        decompressFile(file, dirPath, DEF_BUFFER_SIZE);
    }

    public static void decompressFile(String filePath, String dirPath) throws FileNotFoundException, IOException {
        decompressFile(new File(filePath), dirPath);
    }

    /**
     * Opens the archive for this one extraction only; the ZipFile is closed even if extraction
     * throws.
     */
    public static void extractFile(File file, String entryName, File output, int bufferSize) throws FileNotFoundException,
            IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            extractFile(zipFile, entryName, output, bufferSize);
        } finally {
            zipFile.close();
        }
    }

    public static void extractFile(String filePath, String entryName, File output, int bufferSize)
            throws FileNotFoundException, IOException {
        extractFile(new File(filePath), entryName, output, bufferSize);
    }

    public static void extractFile(File file, String entryName, String outputPath, int bufferSize)
            throws FileNotFoundException, IOException {
        extractFile(file, entryName, new File(outputPath), bufferSize);
    }

    public static void extractFile(String filePath, String entryName, String outputPath, int bufferSize)
            throws FileNotFoundException, IOException {
        extractFile(new File(filePath), entryName, outputPath, bufferSize);
    }

    public static void extractFile(File file, String entryName, File output) throws FileNotFoundException, IOException {
        extractFile(file, entryName, output, DEF_BUFFER_SIZE);
    }

    public static void extractFile(File file, String entryName, String outputPath) throws FileNotFoundException,
            IOException {
        extractFile(file, entryName, new File(outputPath));
    }

    public static void extractFile(String filePath, String entryName, File output) throws FileNotFoundException,
            IOException {
        extractFile(new File(filePath), entryName, output);
    }

    public static void extractFile(String filePath, String entryName, String outputPath) throws FileNotFoundException,
            IOException {
        extractFile(new File(filePath), entryName, outputPath);
    }

    /**
     * The entry is copied fully into memory before the ZipFile closes, so the returned stream
     * stays readable after this method returns.
     */
    public static InputStream extractFileIntputStream(File file, String entryName, int bufferSize)
            throws FileNotFoundException, IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            return extractFileIntputStream(zipFile, entryName, bufferSize);
        } finally {
            zipFile.close();
        }
    }

    public static InputStream extractFileIntputStream(File file, String entryName) throws FileNotFoundException,
            IOException {
        return extractFileIntputStream(file, entryName, DEF_BUFFER_SIZE);
    }

    public static InputStream extractFileIntputStream(String filePath, String entryName, int bufferSize)
            throws FileNotFoundException, IOException {
        return extractFileIntputStream(new File(filePath), entryName, bufferSize);
    }

    public static InputStream extractFileIntputStream(String filePath, String entryName) throws FileNotFoundException,
            IOException {
        return extractFileIntputStream(new File(filePath), entryName);
    }

    public static List<String> getEntriesNameMatches(File file, String entryNameRegex) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            return getEntriesNameMatches(zipFile, entryNameRegex);
        } finally {
            zipFile.close();
        }
    }

    public static List<String> getEntriesNameMatches(String filePath, String entryNameRegex)
            throws FileNotFoundException, IOException {
        return getEntriesNameMatches(new File(filePath), entryNameRegex);
    }



    /**
     * Does nothing when file does not exist. Otherwise it creates the zip's parent directories and
     * writes the file, or the whole tree under a directory, at maximum compression level 9, adding
     * Zip64 records only when sizes need them.
     */
    public static void compressFile(File file, String zipFilePath, int bufferSize) throws FileNotFoundException,
            IOException {
        if (file.exists()) {
            File destFile = new File(zipFilePath);
            File parentFile = destFile.getAbsoluteFile().getParentFile();
            parentFile.mkdirs();
            ZipArchiveOutputStream output = new ZipArchiveOutputStream(destFile);
            output.setUseZip64(Zip64Mode.AsNeeded);
            output.setLevel(9);
            byte[] buffer = new byte[bufferSize];
            try {
                // Entry names are taken relative to the parent of file, so they start with file's
                // own name: compressing /data/docs gives entries such as "docs" and "docs/a.txt".
                String rootDir = file.getAbsoluteFile().getParentFile().getAbsolutePath();
                if (!rootDir.endsWith(File.separator)) {
                    rootDir += File.separator;
                }
                write2Zip(rootDir, file, output, buffer, bufferSize);
            } finally {
                // Closing the last entry can fail, for example when no entry was ever put; that
                // exception is ignored so the stream still gets closed.
                try {
                    output.closeArchiveEntry();
                } catch (Exception e) {
                }
                output.close();
            }
        }
    }

    public static void compressFile(String filePath, String zipFilePath, int bufferSize) throws FileNotFoundException,
            IOException {
        compressFile(new File(filePath), zipFilePath, bufferSize);
    }

    public static void compressFile(File file, String zipFilePath) throws FileNotFoundException, IOException {
        compressFile(file, zipFilePath, DEF_BUFFER_SIZE);
    }

    public static void compressFile(String filePath, String zipFilePath) throws FileNotFoundException, IOException {
        compressFile(new File(filePath), zipFilePath);
    }

    public static boolean isEntryExists(File file, String entryName) throws IOException {
        ZipFile zipFile = new ZipFile(file);
        try {
            return isEntryExists(zipFile, entryName);
        } finally {
            zipFile.close();
        }
    }

    public static boolean isEntryExists(String filePath, String entryName) throws IOException {
        return isEntryExists(new File(filePath), entryName);
    }


    private static void extractFile(ZipFile zipFile, String entryName, File output, int bufferSize)
            throws FileNotFoundException, IOException {
        // Zip entry names use forward slashes, so a name such as "img\\a.png" becomes "img/a.png"
        // before the lookup.
        entryName = entryName.replace("\\", "/");
        ZipArchiveEntry zipEntry = zipFile.getEntry(entryName);
        // A missing entry is reported as a FileNotFoundException that carries the normalized name.
        if (zipEntry == null) {
            throw new FileNotFoundException(entryName);
        }
        InputStream input = zipFile.getInputStream(zipEntry);
        byte[] buffer = new byte[bufferSize];
        try {
            readFileFromZip(output, input, buffer, bufferSize);
        } finally {
            input.close();
        }
    }

    private static InputStream extractFileIntputStream(ZipFile zipFile, String entryName, int bufferSize)
            throws FileNotFoundException, IOException {
        entryName = entryName.replace("\\", "/");
        ZipArchiveEntry zipEntry = zipFile.getEntry(entryName);
        if (zipEntry == null) {
            throw new FileNotFoundException(entryName);
        }
        // Closing a ByteArrayOutputStream has no effect, and the bytes copied out by toByteArray
        // remain in the returned stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[bufferSize];
        try {
            InputStream input = zipFile.getInputStream(zipEntry);
            try {
                copy(input, out, buffer, bufferSize);
            } finally {
                input.close();
            }
            return new ByteArrayInputStream(out.toByteArray());
        } finally {
            out.close();
        }

    }

    /**
     * String.matches needs the regex to match the whole entry name, so "xml" matches nothing while
     * ".*\\.xml" matches "a/b.xml". Unlike the other lookups, names are not slash-normalized here.
     */
    private static List<String> getEntriesNameMatches(ZipFile zipFile, String entryNameRegex) {
        List<String> result = new ArrayList<String>();
        Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
        while (entries.hasMoreElements()) {
            ZipArchiveEntry zipEntry = entries.nextElement();
            if (zipEntry.getName().matches(entryNameRegex)) {
                result.add(zipEntry.getName());
            }
        }
        return result;
    }

    private static boolean isEntryExists(ZipFile zipFile, String entryName) {
        entryName = entryName.replace("\\", "/");
        return zipFile.getEntry(entryName) != null;
    }

    /**
     * Writes one entry for file; for a directory it then recurses depth-first into the children,
     * keeping the same rootDir.
     */
    private static void write2Zip(String rootDir, File file, ZipArchiveOutputStream output, byte[] buffer,
            int bufferSize) throws FileNotFoundException, IOException {
        if (file.exists()) {
            // Strips rootDir from the absolute path, so rootDir must be a prefix of every path in
            // the tree.
            String entryName = file.getAbsolutePath().substring(rootDir.length());
            ArchiveEntry entry = output.createArchiveEntry(file, entryName);
            output.putArchiveEntry(entry);
            if (file.isFile()) {
                writeFileToZip(file, output, buffer, bufferSize);
            } else {
                File[] files = file.listFiles();
                // An empty directory, or one whose listFiles returns null, keeps its own entry but
                // adds no children.
                if (files == null || files.length < 1) {
                    return;
                }
                for (File f : files) {
                    write2Zip(rootDir, f, output, buffer, bufferSize);
                }
            }
        }
    }

    private static void writeFileToZip(File file, OutputStream output, byte[] buffer, int bufferSize)
            throws FileNotFoundException, IOException {
        FileInputStream fis = new FileInputStream(file);
        try {
            copy(fis, output, buffer, bufferSize);
        } finally {
            fis.close();
        }
    }

    /**
     * Creates any missing parent directories, then overwrites file with everything left in input;
     * input itself is left open for the caller.
     */
    private static void readFileFromZip(File file, InputStream input, byte[] buffer, int bufferSize)
            throws FileNotFoundException, IOException {
        File parentDir = file.getParentFile();
        if (parentDir != null) {
            parentDir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            copy(input, out, buffer, bufferSize);
        } finally {
            out.close();
        }
    }

    /**
     * Reads at most bufferSize bytes per call, so buffer must hold at least bufferSize bytes;
     * neither stream is closed here.
     */
    private static void copy(InputStream input, OutputStream output, byte[] buffer, int bufferSize) throws IOException {
        int len;
        while ((len = input.read(buffer, 0, bufferSize)) != -1) {
            output.write(buffer, 0, len);
        }
    }

    /**
     * Opened by the constructor and held open until close(); every instance method reads from it.
     */
    private final ZipFile zipFile;
    /**
     * Read through getBufferSize on each extraction, so setBufferSize affects only later calls.
     */
    private int bufferSize;

    /**
     * Opening the ZipFile reads the archive's directory, so an unreadable or non-zip file fails
     * here with an IOException.
     */
    public ZipUtil(String filePath) throws IOException {
        zipFile = new ZipFile(filePath);
        bufferSize = DEF_BUFFER_SIZE;
    }

    public ZipUtil(File file) throws IOException {
        zipFile = new ZipFile(file);
        bufferSize = DEF_BUFFER_SIZE;
    }

    public ZipUtil(String filePath, int bufferSize) throws IOException {
        zipFile = new ZipFile(filePath);
        this.bufferSize = bufferSize;
    }

    public void extractFile(String entryName, File output) throws FileNotFoundException, IOException {
        extractFile(zipFile, entryName, output, getBufferSize());
    }

    public void extractFile(String entryName, String outputPath) throws FileNotFoundException, IOException {
        extractFile(entryName, new File(outputPath));
    }

    /**
     * Copies the entry into memory in the same way as the static form, but uses this instance's
     * open archive and current buffer size.
     */
    public InputStream extractFileIntputStream(String entryName) throws FileNotFoundException, IOException {
        return extractFileIntputStream(zipFile, entryName, getBufferSize());
    }

    public boolean isEntryExists(String entryName) {
        return isEntryExists(zipFile, entryName);
    }

    public List<String> getEntriesNameMatches(String entryNameRegex) {
        return getEntriesNameMatches(zipFile, entryNameRegex);
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public void close() {
        // Any error while closing the archive is swallowed, so close() never throws.
        ZipFile.closeQuietly(zipFile);
    }
}
