/*
 * Writes incoming transferred files to disk, keeping one TransFileEntry per CRC in a shared
 * concurrent map, so chunk writes can find their file by CRC alone. There are two write schemes:
 * openOrCreateFile, write and close use a BufferedOutputStream that truncates the target, while
 * openOrCreateFileV2, writeV2 and closeV2 append to a name.<crc>.tmp file through
 * RandomAccessFile. A receive must be opened before its chunks arrive and closed or deleted
 * afterwards, which also removes it from the map. Cancelling deletes the partial file and sends
 * the computer side a cancel header carrying the CRC.
 */
package com.nd.pptshell.util;

import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileOrder;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileWriterHelper {

    private static final String Tag = FileWriterHelper.class.getSimpleName();
    //数据接收缓存
    private static Map<Long, TransFileEntry> sfileEntryMaps = new ConcurrentHashMap<Long, TransFileEntry>();

    public FileWriterHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Removes the entry for crc, then flushes and closes its buffered stream; returns the removed
     * entry, or null if none was open. It does not touch a RandomAccessFile, which is why the V2
     * open and deleteFile pair it with closeRaf.
     */
    public static TransFileEntry close(long crc){
        TransFileEntry entry =  sfileEntryMaps.remove(crc);
        if (entry ==null){
            entry =null;
        }else{
            BufferedOutputStream bos = entry.bos;
            if (bos !=null){
                try {
                    bos.flush();
                    bos.close();
                    String log = "文件写入完成:" + crc;
                    Log.w(Tag, log);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return entry;
    }
    /**
     * Same as close but for the RandomAccessFile of the V2 scheme; no flush is needed, because
     * RandomAccessFile writes are unbuffered.
     */
    public static TransFileEntry closeV2(long crc){
        TransFileEntry entry =  sfileEntryMaps.remove(crc);
        if (entry ==null){
            entry =null;
        }else{
            RandomAccessFile bos = entry.raf;
            if (bos !=null){
                try {
                    bos.close();
                    String log = "文件写入完成:" + crc;
                    Log.w(Tag, log);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return entry;
    }

    /**
     * Writes a chunk to the stream of an entry opened by openOrCreateFile; returns null when no
     * entry exists for crc. fileProgress grows by length before the write, so it advances even if
     * the write throws or the entry holds no stream.
     */
    public static TransFileEntry write(byte[] buffer, int offset, int length, long crc){
        TransFileEntry entry = sfileEntryMaps.get(crc);
        if (entry == null){
            Log.e("FileWriteHelper", "找不对对应的RecvFileEntry结构, crc:" + crc);
            String log = "找不对对应的RecvFileEntry结构, crc:" + crc;
            Log.w(Tag,log);
            entry =null;
        }else{
            BufferedOutputStream bos = entry.bos;
            entry.fileProgress += length;
            if (bos !=null){
                try {
                    bos.write(buffer,offset,length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return entry;
    }

    public static TransFileEntry openOrCreateFile(String path, String filename,long filelength, long crc,int type){
        // Drops any earlier entry with this CRC from the map, so a repeated open starts fresh.
        close(crc);
        TransFileEntry entry = new TransFileEntry();
        File filePath = new File(path);
        if(!filePath.exists()) {
            boolean success = filePath.mkdirs();
            if(!success) {
                Log.e(Tag, "openOrCreateFile mkdirs fail.");
            }
        }
        File file = new File(path, filename);
        // Rejects names that resolve outside path, e.g. filename ../a.ppt under /recv, returning
        // null before the file is created or registered.
        if (!isInsideDirectory(path, file)) {
            Log.e(Tag, "openOrCreateFile invalid file name: " + filename);
            return null;
        }
        if(!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if(!success) {
                    Log.e(Tag, "openOrCreateFile createNewFile fail.");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        entry.crc = crc;
        entry.filelength = filelength;
        entry.fileName = filename;
        entry.filePath = file.getAbsolutePath();
        entry.isReceiver = true;
        entry.fileType = type;
        BufferedOutputStream bos = null;
        try {
            // FileOutputStream without append truncates, so an existing file of the same name is
            // overwritten from byte 0.
            bos =  new BufferedOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            bos = null;
            e.printStackTrace();
        }
        if (bos ==null){
            String log = "文件创建失败:" + file;
            Log.w(Tag,log);
            entry =null;
        }else{
            String log = "文件创建成功:" + file;
            Log.w(Tag,log);
            entry.bos = bos;
            // Only a successfully opened entry is registered; on failure null is returned, and
            // write will find nothing for this CRC.
            sfileEntryMaps.put(crc,entry);
        }
        return entry;
    }


    /**
     * Registers an entry pointing at the name.<crc>.tmp path without creating the file or opening
     * any stream, so write and writeV2 only count progress for it.
     */
    public static TransFileEntry openOrCreateFileV2ECI(String path, String filename,long filelength, long crc,int type){
        close(crc);
        TransFileEntry entry = new TransFileEntry();
        File filePath = new File(path);
        if(!filePath.exists()) {
            boolean success = filePath.mkdirs();
            if(!success) {
                Log.e(Tag, "openOrCreateFile mkdirs fail.");
            }
        }
        String endTmp = "."+crc+".tmp";
        File file = new File(path, filename+endTmp);
        if (!isInsideDirectory(path, file)) {
            Log.e(Tag, "openOrCreateFile invalid file name: " + filename);
            return null;
        }
        entry.crc = crc;
        entry.filelength = filelength;
        entry.fileName = filename;
        entry.filePath = file.getAbsolutePath();
        entry.isReceiver = true;
        entry.fileType = type;
        sfileEntryMaps.put(crc,entry);
        return entry;
    }
    public static TransFileEntry openOrCreateFileV2(String path, String filename,long filelength, long crc,int type){
        // Closes both stream kinds of any earlier entry with this CRC before replacing it.
        closeRaf(close(crc));
        TransFileEntry entry = new TransFileEntry();
        File filePath = new File(path);
        if(!filePath.exists()) {
            boolean success = filePath.mkdirs();
            if(!success) {
                Log.e(Tag, "openOrCreateFile mkdirs fail.");
            }
        }
        // The temporary name embeds the CRC, e.g. report.ppt with crc 42 becomes
        // report.ppt.42.tmp, so distinct transfers of one filename do not collide.
        String endTmp = "."+crc+".tmp";
        File file = new File(path, filename+endTmp);
        if (!isInsideDirectory(path, file)) {
            Log.e(Tag, "openOrCreateFile invalid file name: " + filename);
            return null;
        }
        if(!file.exists()) {
            try {
                boolean success = file.createNewFile();
                if(!success) {
                    Log.e(Tag, "openOrCreateFile createNewFile fail.");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        entry.crc = crc;
        entry.filelength = filelength;
        entry.fileName = filename;
        entry.filePath = file.getAbsolutePath();
        entry.isReceiver = true;
        entry.fileType = type;
        RandomAccessFile raf = null;
        try {
         // Mode rw opens without truncating, so bytes already in a temp file from an earlier
         // attempt stay, and writeV2 appends after them.
         raf =  new RandomAccessFile(path+"/"+filename+endTmp,"rw");
        } catch (FileNotFoundException e) {
            raf = null;
            e.printStackTrace();
        }
        if (raf ==null){
            String log = "文件创建失败:" + file;
            Log.w(Tag,log);
            entry =null;
        }else{
            String log = "文件创建成功:" + file + " length:" +file.length();
            Log.e("HAMAN", log);
            entry.raf = raf;
            sfileEntryMaps.put(crc,entry);
        }

        return entry;
    }
    public static TransFileEntry writeV2(byte[] buffer, int offset, int length, long crc){
        TransFileEntry entry = sfileEntryMaps.get(crc);
        if (entry == null){
            Log.e("FileWriteHelper", "找不对对应的RecvFileEntry结构, crc:" + crc);
            String log = "找不对对应的RecvFileEntry结构, crc:" + crc;
            Log.w(Tag,log);
            entry =null;
        }else{
            RandomAccessFile raf = entry.raf;
            entry.fileProgress += length;
            if (raf !=null){
                try {
                    // Seeking to the current length makes every chunk append at the end, e.g. a
                    // 4096-byte temp file receives the next chunk at offset 4096, so chunks must
                    // be written in order.
                    raf.seek(raf.length());
                    raf.write(buffer,offset,length);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return entry;
    }

    /**
     * Closes whichever stream the entry holds, then deletes the file at its recorded path; returns
     * null and deletes nothing when no entry is open for crc.
     */
    public static TransFileEntry deleteFile(long crc) {
        // 先将文件关闭
        TransFileEntry entry = close(crc);
        closeRaf(entry);
        if(entry == null) {
            return null;
        }
        // 将数据删除
        File file = new File(entry.filePath);
        boolean success = file.delete();
        if(!success) {
            Log.e(Tag, "deleteFile delete " + file.getName() + " fail.");
        }
        return entry;

    }


    /**
     * Copies oldname to newname via FileUtils.nioTransferCopy; this method itself removes nothing.
     */
    public static void reNameFile(String oldname, String newname) throws IOException {
        File file = new File(oldname);
        File newfile = new File(newname);
        FileUtils.nioTransferCopy(file,newfile);
    }


    /**
     * Returns the live registered entry, or null after close, closeV2 or deleteFile.
     */
    public static TransFileEntry getTransFileEntry(long crc) {
        TransFileEntry entry = sfileEntryMaps.get(crc);
        return entry;

    }

    private static void closeRaf(TransFileEntry entry) {
        if (entry != null && entry.raf != null) {
            try {
                entry.raf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Compares canonical paths, so .. segments and symbolic links are resolved first; the
     * separator appended to base keeps /recv2/x from matching /recv. Any IOException counts as
     * outside.
     */
    private static boolean isInsideDirectory(String path, File file) {
        try {
            String base = new File(path, ".").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 取消文件接收：删除已接收的数据并通知电脑端
     * @return 总是返回true
     */
    public static boolean sendCancelReceiverFileOrder(long crc){
        // The cancel header is sent even when no entry existed, and its padding carries the CRC as
        // encoded by ByteUtil.long2Byte.
        TransFileEntry entry = deleteFile(crc);
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
        order.setSubtype(PPTShellTransferFileOrder.TRANSFER_FILE_CANCEL.ordinal());
        // 设置crc
        byte[] crcByte = ByteUtil.long2Byte(crc);
        order.setPadding(crcByte);
        // 直接发送包头命令
        TalkWithServer.getInstance().sendCancelReceiverFileOrder(order);
        if (entry!=null)
            Log.i(Tag, "取消文件接收, crc: " + crc + " fileName: " + entry.fileName);
        return true;
    }
}
