/*
 * Decodes incoming file-transfer messages and turns them into file writes, thumbnail registrations
 * and EventBus events. handle() switches on the message subtype. A START message opens a
 * destination file through FileWriterHelper, in a directory chosen by file type. DATA messages
 * pass chunks to FileWriterHelper.write along with an id read from the padding. END closes the
 * file and publishes completion events that depend on the file type. After each written chunk, a
 * 0–100 percentage is posted to the main looper for the global listeners and for listeners
 * registered under the matching crc key, while check-result and upload-result messages decode a
 * UTF-8 payload into events.
 */
package com.nd.pptshell.order.helper.handle.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.UploadFileResult;
import com.nd.pptshell.event.FileExistEvent;
import com.nd.pptshell.event.GetUploadedFileEvent;
import com.nd.pptshell.event.HDSlideTransCompleteEvent;
import com.nd.pptshell.event.SlideTransCompleteEvent;
import com.nd.pptshell.event.StudentAnswerContentEvent;
import com.nd.pptshell.event.StudentIconEvent;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileWriterHelper;
import com.nd.pptshell.util.HDThumbHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.ThumbHelper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HandleTransferFileHelper extends AHandleHelper {
    private static final String Tag = "HandleTransferFileHelper";
    /**
     * Keyed by the crc passed to registerFileTransferListener. A list is created on first
     * registration and its entry is removed once the list becomes empty.
     */
    private Map<Long, List<FileTransferProgressListener>> mFileTransferListeners = new HashMap<Long, List<FileTransferProgressListener>>();
    private List<FileTransferProgressListener> mGlobalFileTransferProgressListeners = new ArrayList<FileTransferProgressListener>();
    /**
     * Bound to the main looper, so progress callbacks run on the UI thread whichever thread calls
     * handle().
     */
    private Handler nUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public void handle(MsgHeader header) {
        int order = header.getSubtype();
        final byte[] padding = header.getPadding();
        PPTShellTransferFileOrder orderEnum = PPTShellTransferFileOrder.parseInt(order);
        PPTShellMajorOrder majorOrder = PPTShellMajorOrder.parseInt(header.getMajorType());
        Log.w(Tag, "↓" + majorOrder + " | " + orderEnum + LogUtils.paddingLog(padding));
        switch (orderEnum) {
            case TRANSFER_FILE_START:
                // START padding layout: bytes 0–3 hold the length, 4–7 the crc, 8–11 the file
                // type, and the name starts at offset 16. Bytes 12–15 are not read.
                int filelength = ByteUtil.byte2Int(padding, 0);
                int crc = ByteUtil.byte2Int(padding, 4);
                int fileType = ByteUtil.byte2Int(padding, 8);
                String fileText = "invaild";
                try {
                    // The name runs from offset 16 and leaves out the final byte. A padding
                    // shorter than 17 bytes gives a negative length, the constructor throws, and
                    // fileText keeps "invaild".
                    fileText = new String(padding, 16, padding.length - 17, "utf-8");
                } catch (Exception e) {
                }
                // Keeps only the text after the last slash or backslash, so a sent name such as
                // "a/../b.png" becomes "b.png" and lands in the directory chosen below.
                fileText = getFileBaseName(fileText);
                Log.i(Tag, "开始接收文件:" + fileText + "size: " + filelength + " " + new Date().getTime());
                PPTShellFileType type = PPTShellFileType.parseInt(fileType);
                TransFileEntry fileEntry = null;
                // The file type picks the target directory and whether showProgress is set. The
                // STUDENT_ICON and both ANWSER_PROCESS types are marked to show no progress.
                switch (type) {
                    case FILE_TYPE_SLIDE:
                        String path = GlobalParams.pptSlidePath + GlobalParams.pptFileName;
                        // A millisecond timestamp prefix keeps slides with the same name apart,
                        // e.g. "3.png" becomes "1700000000000" followed by "3.png".
                        String fileName = System.currentTimeMillis() + fileText;
                        fileEntry = FileWriterHelper.openOrCreateFile(path, fileName, filelength, crc, fileType);
                        break;
                    case FILE_TYPE_HD_SLIDE:
                        String hd_path = GlobalParams.pptHDSlidePath + GlobalParams.pptFileName;
                        String hd_fileName = System.currentTimeMillis() + fileText;
                        fileEntry = FileWriterHelper.openOrCreateFile(hd_path, hd_fileName, filelength, crc, fileType);
                        break;
                    case FILE_TYPE_IMAGE:
						fileEntry = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_RECV_PATH, fileText, filelength, crc, fileType);
                        if (fileEntry != null) {
							fileEntry.showProgress = true;
                        }
                        break;
                    case FILE_TYPE_PPT_FILE:
						fileEntry = FileWriterHelper.openOrCreateFile(FilePathUtils.TRANSFER_FILE_RECV_PATH, fileText, filelength, crc, fileType);
                        if (fileEntry != null) {
							fileEntry.showProgress = true;
                        }
                        break;
                    case FILE_TYPE_STUDENT_ICON:
						fileEntry = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_RECV_PATH, fileText, filelength, crc, fileType);
                        if (fileEntry != null) {
							fileEntry.showProgress = false;
                        }
                        break;
                    case FILE_TYPE_ANWSER_PROCESS_ICON:
						fileEntry = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_RECV_PATH, fileText, filelength, crc, fileType);
                        if (fileEntry != null) {
							fileEntry.showProgress = false;
                        }
                        break;
                    case FILE_TYPE_ANWSER_PROCESS_CONTENT:
						fileEntry = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_CONTENT_RECV_PATH, fileText, filelength, crc, fileType);
                        if (fileEntry != null) {
							fileEntry.showProgress = false;
                        }
                        break;
                    default:
						// Unrecognised types go to OTHER_RECV_PATH under their base name, with
						// progress shown.
						fileEntry = FileWriterHelper.openOrCreateFile(FilePathUtils.OTHER_RECV_PATH, fileText, filelength, crc, fileType);
                        if (fileEntry != null) {
							fileEntry.showProgress = true;
                        }
                        break;
                }
                // Posted even when openOrCreateFile returned null, so subscribers must handle a
                // null entry.
                EventBus.getDefault().post(new TransferFileEvent(fileEntry, TransferFileEvent.STATE_START));
                break;

            case TRANSFER_FILE_END:
                // END padding: the crc is at offset 0, and slide types also carry a mirror id at
                // offset 4. Any follow-up below runs only when close returns an entry.
                int endCRC = ByteUtil.byte2Int(padding, 0);
                TransFileEntry resultEntity = FileWriterHelper.close(endCRC);
                if (resultEntity != null) {
                    Log.i(Tag, "文件接收完成:" + resultEntity.fileName + " " + new Date().getTime());
                    PPTShellFileType fileTYpe = PPTShellFileType.parseInt(resultEntity.fileType);

                    switch (fileTYpe) {
                        case FILE_TYPE_SLIDE:
                            int mirrorid = ByteUtil.byte2Int(padding, 4);
                            ThumbHelper.sharedInstance().setThumbPath(mirrorid, resultEntity.filePath);
                            ThumbHelper.sharedInstance().setThumbmirrorPath(mirrorid, resultEntity.filePath);
                            Log.i(Tag, "接收到缩略图: " + mirrorid);
                            // Sticky, so a subscriber that registers later still receives the last
                            // completed slide.
                            EventBus.getDefault().postSticky(new SlideTransCompleteEvent(mirrorid));
                            break;
                        case FILE_TYPE_HD_SLIDE:
                            int mirroridHD = ByteUtil.byte2Int(padding, 4);
                            HDThumbHelper.sharedInstance().setThumbPath(mirroridHD, resultEntity.filePath);
                            Log.i(Tag, "接收到高清缩略图: " + mirroridHD);
                            EventBus.getDefault().postSticky(new HDSlideTransCompleteEvent(mirroridHD));
                            break;
                        case FILE_TYPE_STUDENT_ICON:
                            StudentIconEvent event = new StudentIconEvent();
                            event.name = resultEntity.fileName;
                            event.path = resultEntity.filePath;
                            EventBus.getDefault().postSticky(event);
                            // Only STUDENT_ICON results are also kept in this shared list.
                            // ANWSER_PROCESS_ICON posts the same event type without storing it.
                            ConstantUtils.listStudentIconEvent.add(event);
                            break;
                        case FILE_TYPE_ANWSER_PROCESS_ICON:
                            StudentIconEvent event1 = new StudentIconEvent();
                            event1.name = resultEntity.fileName;
                            event1.path = resultEntity.filePath;
                            EventBus.getDefault().postSticky(event1);
                            break;
                        case FILE_TYPE_ANWSER_PROCESS_CONTENT:
                            EventBus.getDefault().post(new StudentAnswerContentEvent(resultEntity.filePath,resultEntity.fileName,null));
                            break;
                        default:
                            break;
                    }

                }

                // Posted for every END message, with a null entry when close returned nothing.
                EventBus.getDefault().post(new TransferFileEvent(resultEntity, TransferFileEvent.STATE_STOP));
                break;
            case TRANSFER_FILE_DATA:
                int cid = ByteUtil.byte2Int(padding, 0);
                // Payload length is the header size minus 12, minus the 4-byte id at the start of
                // the padding. For example, a size of 1040 gives 1024 bytes copied from offset 4.
                final int dataSize = header.getSize() - 12 - 4;
                final TransFileEntry entry = FileWriterHelper.write(padding, 4, dataSize, cid);
                // Widened to long so the map lookup autoboxes to a Long. An Integer key would
                // never equal the Long keys stored by registerFileTransferListener.
                final long fcrc = cid;
                if (entry != null) {
                    nUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The entry's fields are read when the runnable runs on the main
                            // thread, not when the chunk was written.
                            if (mGlobalFileTransferProgressListeners != null && !mGlobalFileTransferProgressListeners.isEmpty()) {
                                for (FileTransferProgressListener listener : mGlobalFileTransferProgressListeners) {
                                    listener.onProgress(getProgress(entry.fileProgress, entry.filelength), entry);
                                }
                            }

                            if (mFileTransferListeners != null && !mFileTransferListeners.isEmpty()) {
                                // Only listeners registered under this chunk's id are called.
                                // Global listeners above are called for every file.
                                List<FileTransferProgressListener> listeners = mFileTransferListeners.get(fcrc);
                                if (listeners != null && !listeners.isEmpty()) {
                                    for (FileTransferProgressListener listener : listeners) {
                                        listener.onProgress(getProgress(entry.fileProgress, entry.filelength), entry);
                                    }
                                }
                            }
                        }
                    });
                }
                break;
            case TRANSFER_FILE_ALL_FINISH:
                // Signals the end of a batch with an event that carries finish set to true and no
                // name or path.
                StudentIconEvent event = new StudentIconEvent();
                event.finish = true;
                EventBus.getDefault().postSticky(event);
                break;
			case TRANSFER_FILE_CHECK_RESULT:
			    // CHECK_RESULT padding: an int flag at offset 0, where any nonzero value means the
			    // file exists, then a UTF-8 string from offset 4 without its final byte.
			    int fileExist = ByteUtil.byte2Int(padding, 0);
			    String crcc = "";
			    try {
                    crcc = new String(padding, 4, padding.length - 5, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
			    boolean isExist = false;
			    if(fileExist != 0){
			        isExist = true;
                }
			    FileExistEvent eventExist = new FileExistEvent(isExist,crcc);
				EventBus.getDefault().post(eventExist);
			    break;
			case GET_UPLOAD_FILE_RESULT:
			    String res = "";
			    // An empty payload posts an event with a null result without attempting to parse.
			    if(padding.length == 0){
			        EventBus.getDefault().post(new GetUploadedFileEvent(null));
			        break;
                }
			    try {
                    // The last two bytes are left out before the text is parsed as JSON into
                    // UploadFileResult.
                    res = new String(padding, 0, padding.length - 2, "UTF-8");
                    Log.w("ResponseInteractHelper", res);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
			    UploadFileResult uploadFileResult = gson.fromJson(res, UploadFileResult.class);
			    GetUploadedFileEvent getUploadedFileEvent = new GetUploadedFileEvent(uploadFileResult);
			    EventBus.getDefault().post(getUploadedFileEvent);
			    break;
			default:
				break;
        }
    }

    /**
     * Returns the part after the last '/' or '\\'. For example, "C:\\dir\\a.png" gives "a.png". An
     * empty result, ".", or ".." gives "invaild"; for instance "dir/" ends in an empty string.
     */
    private static String getFileBaseName(String name) {
        int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String baseName = name.substring(index + 1);
        if (baseName.isEmpty() || ".".equals(baseName) || "..".equals(baseName)) {
            return "invaild";
        }
        return baseName;
    }

    /**
     * Returns 0 when either value is not positive, and 100 once progress reaches the length.
     * Otherwise it rounds the ratio to two decimals and truncates it times 100. For example, 1/3
     * becomes "0.33" and then 33, while 249/250 rounds to "1.00" and reports 100 before the file
     * is complete.
     */
    private int getProgress(long fileProgress, long fileLength) {
        int progress = 0;
        if (fileProgress > 0 && fileLength > 0) {
            if (fileProgress >= fileLength) {
                return 100;
            } else {
                // Locale.US fixes '.' as the decimal separator, which Float.parseFloat needs in
                // the next step.
                DecimalFormat    df  = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));//格式化小数，不足的补0
                String floatResult = df.format((float)fileProgress/fileLength);
                return (int)(Float.parseFloat(floatResult)*100);
            }
        }
        return progress;
    }

    /**
     * The crc must match the id carried in DATA messages for this listener to be called.
     * Registering the same listener twice makes it fire twice per chunk.
     */
    public void registerFileTransferListener(long crc, FileTransferProgressListener listener) {
        List<FileTransferProgressListener> listeners = mFileTransferListeners.get(crc);
        if (listeners == null) {
            listeners = new ArrayList<FileTransferProgressListener>();
            mFileTransferListeners.put(crc, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes one occurrence. When the list empties, the key is dropped so lookups for finished
     * transfers find nothing.
     */
    public void unRegisterFileTransferListener(long crc, FileTransferProgressListener listener) {
        List<FileTransferProgressListener> listeners = mFileTransferListeners.get(crc);
        if (listeners != null && !listeners.isEmpty()) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                mFileTransferListeners.remove(crc);
            }
        }
    }

    /**
     * Global listeners receive progress for every DATA chunk, whatever its id.
     */
    public void registerGloabalFileTransferListener(FileTransferProgressListener listener) {
        mGlobalFileTransferProgressListeners.add(listener);
    }

    public void unRegisterGloabalFileTransferListener(FileTransferProgressListener listener) {
        mGlobalFileTransferProgressListeners.remove(listener);
    }

    /**
     * Called on the main thread with a progress value from 0 to 100 and the entry being written.
     */
    public interface FileTransferProgressListener {
        void onProgress(int progress, TransFileEntry fileEntry);
    }

}
