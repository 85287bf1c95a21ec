/*
 * Resolves the path of a presentation to open. For a path ending in .ndpx, the first four bytes
 * are compared with zip and 7z signatures. On a match, the archive is unpacked into its own folder
 * and the path of the extracted .ppt or .pptx entry is returned instead. getPPTFileSuffix
 * classifies the path, getPPTFilePath splits it into folder and name, and selectUnpackMethod picks
 * the unpacker, each of which skips entries that isInsideFolder places outside the folder. I/O
 * errors are printed and turned into the unchanged path or an empty string, not thrown.
 */
package com.nd.pptshell.util;

import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;

public class PPTFileUtil {
    /**
     * Codes returned by getPPTFileSuffix and tested by getPPTFilePath.
     */
    private static final int PPTX = 1;
    private static final int NDPX = 2;
    /**
     * Compared byte for byte with the first four bytes of an .ndpx file to choose the unpacker.
     */
    private static byte[] ZIP_HEADER_SIGNATURE = {0x50, 0x4b, 0x03, 0x04};
    private static byte[] SEVENZIP_HEADER_SIGNATURE = {0x37, 0x7a, (byte)0xbc, (byte)0xaf};

    public PPTFileUtil()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    // Get the suffixes of PPT files
    public static int getPPTFileSuffix(String filePath)
    {
        // Only .ndpx is told apart; every other suffix is treated as pptx.
        int lastIndex =filePath.lastIndexOf(".");
        // A path with no dot has no suffix and is treated as pptx. The match
        // is case-sensitive, so ".NDPX" counts as pptx.
        if (lastIndex < 0)
        {
            return PPTX;
        }
        String temp =filePath.substring(lastIndex);

        if(".ndpx".equals(temp))
        {
            return NDPX;
        }
        return PPTX;
    }

    /**
     * Open a PPT with the .ndpx suffix by unpacking the zip or 7zip package it contains
     * @param suffix
     * @param filePath
     * @return
     */
    public static String getPPTFilePath(int suffix,String filePath)
    {
        // Splits at the last '/', keeping the slash on the folder so that folder + name rebuilds
        // the path. With no slash the index is -1, so the folder is empty and the name is the
        // whole path. Other suffix codes return the path unchanged.
        if(suffix == NDPX)
        {
            int lastSlashIndex =filePath.lastIndexOf("/");
            String path = filePath.substring(0, lastSlashIndex+1);
            String name = filePath.substring(lastSlashIndex+1);

            filePath =selectUnpackMethod(path,name);
        }
        return filePath;
    }

    /**
     * Identify whether the .ndpx file is a zip or 7zip package, or a normal pptx document
     * @param path
     * @param filename
     * @return
     */
    public static String selectUnpackMethod(String path,String filename)
    {

        FileInputStream fis = null;
        // Only the four signature bytes are read. A shorter file leaves zeros in the tail and
        // matches neither signature, so the original path is returned as if it were a plain pptx.
        // An I/O error also returns the original path.
        byte[] buffer = new byte[4];
        String pptxFile =path+filename;

        try {
            fis = new FileInputStream(pptxFile);
            fis.read(buffer);
            fis.close();

            if(Arrays.equals(buffer, ZIP_HEADER_SIGNATURE))
            {
                // An archive with no .ppt or .pptx entry makes the unpacker return an empty
                // string, and that is passed on to the caller.
                pptxFile=unpackPptFromZip(path,filename);
            }

            if(Arrays.equals(buffer, SEVENZIP_HEADER_SIGNATURE))
            {
                pptxFile=unpackPptFrom7zip(path,filename);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pptxFile;
    }

    /**
     * Unpacking from a zip archive PPT
     * @param path
     * @param zipname
     * @return
     */
    public static String unpackPptFromZip(String path,String zipname)
    {
        ZipArchiveInputStream zais = null;
        BufferedInputStream bs = null;
        InputStream is = null;
        String pptxFile ="";

        try{
            is = new FileInputStream(path+zipname);
            bs= new BufferedInputStream(is);
            // Entry names are decoded as GB2312.
            zais = new ZipArchiveInputStream(bs,"GB2312");
            ArchiveEntry ze = null ;

            byte[] buffer = new byte[8192];
            int count = 0;

            while ((ze = zais.getNextEntry()) != null)
            {
                String filename = ze.getName();

                // Entries whose path resolves outside the archive's folder, such as "../x.pptx",
                // are skipped rather than extracted.
                if(!isInsideFolder(path, filename))
                {
                    continue;
                }

                if(ze.isDirectory())
                {
                    File fmd =new File(path+filename);
                    fmd.mkdirs();
                    continue;
                }
                // With no dot, lastIndex stays 0 and the whole name is compared as the suffix,
                // which matches only a name that is exactly ".pptx" or ".ppt". The comparison is
                // case-sensitive.
                int lastIndex =0;
                if(filename.contains("."))
                {
                    lastIndex=filename.lastIndexOf(".");
                }

                if(lastIndex >= 0 )
                {
                    String suffix = filename.substring(lastIndex);
                    boolean isPPTFile;
                    if(".pptx".equals(suffix) || ".ppt".equals(suffix))
                    {
                        isPPTFile=true;
                    }
                    else {
                        isPPTFile = false;
                    }

                    if(isPPTFile)
                    {
                        // Each matching entry overwrites any file at its target, and the last one
                        // written is the path returned.
                        // If no earlier directory entry created this entry's folder, opening fails
                        // and the rest of the archive is abandoned in the catch.
                        FileOutputStream fout = new FileOutputStream(path+filename);
                        try {
                            // zais.read returns bytes of the current entry only and -1 at its end,
                            // so each output file receives exactly one entry.
                            while ((count = zais.read(buffer))!= -1)
                            {
                                fout.write(buffer, 0, count);
                            }
                        } finally {
                            fout.close();
                        }
                        pptxFile=path+filename;
                    }
                }
            }
            zais.close();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The file stream is closed here even when the loop fails part-way.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Empty when no matching entry was written before the loop ended or failed; otherwise the
        // last one written.
        return pptxFile;
    }

    /**
     * Unpack the PPT from 7zip archives.
     * @param path
     * @param sevenZipname
     * @return
     */
    public static String unpackPptFrom7zip(String path,String sevenZipname)
    {
        File tmpFile = null;
        SevenZFile sevenZFile = null;
        String pptxFile ="";

        try {
            tmpFile = new File(path+sevenZipname);
            sevenZFile = new SevenZFile(tmpFile);

            SevenZArchiveEntry entry = null;
            String filename = null;
            byte[] buffer = new byte[8192];

            int count = 0;

            while (true) {
                entry = sevenZFile.getNextEntry();
                if (entry == null)
                {
                    break;
                }
                filename = entry.getName();

                // Entries get the same folder check as in the zip unpacker. A name without a dot
                // gives lastIndex -1 and is skipped.
                if (!isInsideFolder(path, filename))
                {
                    continue;
                }

                if (entry.isDirectory())
                {
                    File fmd =new File(path+filename);
                    fmd.mkdirs();
                    continue;
                }

                int lastIndex = filename.lastIndexOf(".");
                if(lastIndex >=0)
                {
                    String suffix = filename.substring(lastIndex);

                    boolean isPPTFile;
                    if(".pptx".equals(suffix) || ".ppt".equals(suffix))
                    {
                        isPPTFile=true;
                    }
                    else {
                        isPPTFile = false;
                    }

                    if(isPPTFile)
                    {
                        // Write to disk
                        FileOutputStream fout = new FileOutputStream(path+filename);
                        try {
                            // Reads from the entry last returned by getNextEntry, returning -1 at
                            // its end.
                            while ((count = sevenZFile.read(buffer)) != -1)
                            {
                                fout.write(buffer, 0, count);
                            }
                        } finally {
                            fout.close();
                        }
                        pptxFile=path+filename;
                    }
                }
            }
            sevenZFile.close();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including after the close at the end of the try.
            if (sevenZFile != null) {
                try {
                    sevenZFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pptxFile;
    }

    /**
     * Both paths are canonicalized, so ".." segments and symbolic links are resolved before
     * comparing, and an empty folder stands for the current directory. The name is appended
     * directly, so path is expected to end with a separator, as getPPTFilePath supplies. Requiring
     * the separator after the base keeps a sibling such as "/data/ab" from passing for "/data/a".
     * An IOException here propagates and abandons the whole archive in the caller's catch.
     */
    private static boolean isInsideFolder(String path, String filename) throws IOException
    {
        String base = new File(path.isEmpty() ? "." : path).getCanonicalPath();
        String target = new File(path + filename).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.equals(base) || target.startsWith(prefix);
    }
}
