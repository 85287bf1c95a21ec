package com.nd.pptshell.order.helper.handle.impl;

import android.os.Environment;
import android.os.StatFs;

import com.google.gson.Gson;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.TransFileEntry;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.event.FileResumeReceiveExistEvent;
import com.nd.pptshell.event.FileResumeTransEvent;
import com.nd.pptshell.event.FileResumeUploadExistEvent;
import com.nd.pptshell.event.FileTransferCancelEvent;
import com.nd.pptshell.event.FileTransferEnd;
import com.nd.pptshell.event.FileTransferUpProgressEvent;
import com.nd.pptshell.event.OutOfDiskSpace;
import com.nd.pptshell.event.TransferFileEvent;
import com.nd.pptshell.event.TransferPPTUploadSuccessEvent;
import com.nd.pptshell.fileintertransmission.ui.activity.FileTransferListActivity;
import com.nd.pptshell.fileintertransmission.util.FileTransferUtil;
import com.nd.pptshell.fileintertransmission.util.NotificationUtil;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.FilePathUtils;
import com.nd.pptshell.util.FileUtils;
import com.nd.pptshell.util.FileWriterHelper;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.NetworkUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.PreferenceUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HandleTransferFileResumeV2Helper extends AHandleHelper {
    private static final String Tag = "HandleTransferFileResumeV2Helper";
    /**
     * 文件已存在
     */
    private static final int CHECK_FLAG_EXISTS = 1;

    /**
     * 文件不存在
     */
    private static final int CHECK_FLAG_NON_EXISTENT = 2;

    /**
     * 文件存在，但不完整
     */
    private static final int CHECK_FLAG_INCOMPLETE = 3;

    /**
     * 空间不足
     */
    private static final int CHECK_FLAG_LACK_OF_SPACE = 4;

    private int i=1;
    String originalName="";

    public HandleTransferFileResumeV2Helper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @SuppressWarnings("all")
    @Override
    public void handle(MsgHeader receiveMsg) {
        byte[] recv = receiveMsg.getPadding();
        int intOrder = ByteUtil.byte2Int(recv, 0);
        PPTShellTransferFileResumeOrder cmd = PPTShellTransferFileResumeOrder.parseInt(intOrder);
        PPTShellMajorOrder.parseInt(receiveMsg.getMajorType());

        int file_type = 0;
        String file_name = "";
        String handleName = "";
        String str = null;
        long size = 0;
        long crc = 0;
        TransferFileV2 transferfile = null;
        Boolean transferResult = false;
        switch (cmd) {
            case TFC_TRANSFER_FILE_START:
                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    file_name = lastNameComponent(transferfile.getFile_name());
                    handleName = handleSameName(file_name);
                    size = transferfile.getFile_Size();
                    crc = transferfile.getFile_CRC();
                    file_type = transferfile.getFile_Type();
                } catch (UnsupportedEncodingException e) {
                    Log.e(Tag, "直连开始接收: ", e);
                }
                Log.d(Tag, "直连开始接收: task_id : " + transferfile.getTask_id() + " fileName: " + file_name + "size: " + size);
                TransFileEntry writeFile = null;
                switch (PPTShellFileType.parseInt(file_type)) {
                    case FILE_TYPE_SLIDE:
                        String tmpSlideFilePath = GlobalParams.pptSlidePath + GlobalParams.pptFileName;
                        file_name = System.currentTimeMillis() + file_name;
                        writeFile = FileWriterHelper.openOrCreateFile(tmpSlideFilePath, file_name, size, crc, file_type);
                        break;
                    case FILE_TYPE_IMAGE:
                        writeFile = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_RECV_PATH, file_name, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.showProgress = true;
                        }
                        break;
                    case FILE_TYPE_PPT_FILE:

                        writeFile = FileWriterHelper.openOrCreateFileV2(FilePathUtils.TRANSFER_FILE_RECV_PATH, handleName, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.showProgress = true;
                        }
                        break;
                    case FILE_TYPE_STUDENT_ICON:
                        writeFile = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_RECV_PATH, file_name, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.showProgress = false;
                        }
                        break;
                    case FILE_TYPE_ANWSER_PROCESS_ICON:
                        writeFile = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_RECV_PATH, file_name, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.showProgress = false;
                        }
                        break;
                    case FILE_TYPE_ANWSER_PROCESS_CONTENT:
                        writeFile = FileWriterHelper.openOrCreateFile(FilePathUtils.IMAGE_CONTENT_RECV_PATH, file_name, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.showProgress = false;
                        }
                        break;
                    case FILE_TYPE_COMMON_FILE:
                        writeFile = FileWriterHelper.openOrCreateFileV2(FilePathUtils.TRANSFER_FILE_RECV_PATH, handleName, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.task_id = transferfile.getTask_id();
                            writeFile.showProgress = false;
                        }
                        break;
                    default:
                        writeFile = FileWriterHelper.openOrCreateFile(FilePathUtils.OTHER_RECV_PATH, file_name, size, crc, file_type);
                        if (writeFile != null) {
                            writeFile.showProgress = true;
                        }
                        break;
                }
                TransferFileEvent event = new TransferFileEvent(writeFile, TransferFileEvent.STATE_START, true);
                EventBus.getDefault().post(event);
                break;
            case TFC_TRANSFER_FILE_DATA:
                try {
                    int length = recv.length;
                    int zeroPosition = 0;
                    for (int i = 4; i < length; i++) {
                        if (recv[i] == 0x00) {
                            zeroPosition = i;
                            break;
                        }
                    }
                    byte[] jsonByte = new byte[zeroPosition + 1];
                    byte[] dataByte = new byte[length - zeroPosition - 1];
                    System.arraycopy(recv, 4, jsonByte, 0, zeroPosition + 1 - 4);
                    System.arraycopy(recv, zeroPosition + 1, dataByte, 0, length - zeroPosition - 1);
                    str = new String(jsonByte, 0, jsonByte.length - 4 - 2, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    crc = transferfile.getFile_CRC();
                    TransFileEntry entry = FileWriterHelper.writeV2(dataByte, 0, dataByte.length, crc);
                    long curPos = transferfile.getStart_Pos();
                    curPos += dataByte.length;
                    Log.d(Tag, "直连正在接收: curPos: " + curPos + " length: " + transferfile.getFile_Size() + " task_id : " + transferfile.getTask_id() + " fileName: " + transferfile.getFile_name());

                    TransferFileV2 transferFileToPc = new TransferFileV2();
                    transferFileToPc.setReceive_Pos(curPos);
                    transferFileToPc.setFile_CRC(transferfile.getFile_CRC());
                    transferFileToPc.setFile_name(transferfile.getFile_name());
                    transferFileToPc.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
                    TalkWithServer.getInstance().sendResumeDataResponseV2Order(transferFileToPc);
                    if (entry != null) {
                        entry.fileProgress = curPos;
                        TransferFileEvent ent = new TransferFileEvent(entry, TransferFileEvent.STATE_DATE, true);
                        EventBus.getDefault().post(ent);
                    }

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            case TFC_TRANSFER_FILE_END:
                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);

                    crc = transferfile.getFile_CRC();
                    String filename = lastNameComponent(transferfile.getFile_name());
                    handleName = handleSameName(filename);

                    String tmpName = "." + crc + ".tmp"; //临时文件名(完整的文件名需加原始文件名)
                    String fullPathName = FilePathUtils.TRANSFER_FILE_RECV_PATH + handleName + tmpName;
                    String fullPathNameV2 = FilePathUtils.TRANSFER_FILE_RECV_PATH + handleName;
                    Log.d(Tag, "直连接收文件DONE: task_id : " + transferfile.getTask_id() + " fileName: " + transferfile.getFile_name());
                    TransFileEntry oldEntry = FileWriterHelper.closeV2(crc);
                    oldEntry.filePath = fullPathNameV2;
                    TransferFileEvent event2 = new TransferFileEvent(oldEntry, TransferFileEvent.STATE_STOP, true);
                    EventBus.getDefault().post(event2);
                    File partFile = new File(fullPathName);
                    File file = new File(fullPathNameV2);
                    partFile.renameTo(file);

                    TransferFileV2 transferFileToPc = new TransferFileV2();
                    transferFileToPc.setFile_CRC(transferfile.getFile_CRC());
                    transferFileToPc.setFile_name(transferfile.getFile_name());
                    //触发通知
                    NotificationUtil.showReceiveNotification(transferfile.getFile_name());
                    EventBus.getDefault().post(new TransferPPTUploadSuccessEvent(transferfile.getFile_name()));
                    transferFileToPc.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
                    transferFileToPc.setTransfer_Type(1);
                    transferFileToPc.setRecevie_bSucessful(true);
                    TalkWithServer.getInstance().sendResumeEndResponseV2Order(transferFileToPc);
                } catch (IOException e) {
                    Log.e(Tag, "直连接收文件DONE:", e);
                }
                break;
            case TFC_TRANSFER_FILE_ALL_INTERRUPT:
                int fileLength = ByteUtil.byte2Int(recv, 4);
                int fileCRC = ByteUtil.byte2Int(recv, 8);
                int fileType = ByteUtil.byte2Int(recv, 12);
                int start_Pos = ByteUtil.byte2Int(recv, 16);
                String chapterId = "invaild";
                try {
                    chapterId = new String(recv, 20, recv.length - 21, "utf-8");
                } catch (Exception e) {
                }
                String[] temp = chapterId.split("\u0000");
                String filePath = temp.length > 1 ? temp[1] : "";
                Log.d(Tag, "文件传输中断:" + temp[0] + "文件路径:" + filePath);
                FileResumeTransEvent restme = new FileResumeTransEvent(temp[0], filePath, fileCRC, start_Pos, fileLength, fileType);
                EventBus.getDefault().postSticky(restme);
                break;
            case TFC_TRANSFER_FILE_CHECK_RESULT:
                int check_ret = 0;
                long crc_receive = 0;
                long length_receive = 0;

                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    check_ret = transferfile.getFile_isExist();
                    crc_receive = transferfile.getFile_CRC();
                    length_receive = transferfile.getStart_Pos();
                    file_name = transferfile.getFile_name();
                } catch (UnsupportedEncodingException e) {
                    Log.e(Tag, "上传前PC端文件检测", e);
                }

                if (check_ret == CHECK_FLAG_EXISTS) {
                    Log.d(Tag, "上传前PC端文件检测: 文件已存在 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                    EventBus.getDefault().post(new FileResumeUploadExistEvent(true, false, transferfile.getTask_id(), file_name, crc_receive, 0));
                } else if (check_ret == CHECK_FLAG_NON_EXISTENT) {                   // 文件不存在
                    Log.d(Tag, "上传前PC端文件检测: 文件不存在 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                    EventBus.getDefault().post(new FileResumeUploadExistEvent(false, false, transferfile.getTask_id(), file_name, crc_receive, 0));
                } else if (check_ret == CHECK_FLAG_INCOMPLETE) {
                    Log.d(Tag, "上传前PC端文件检测: 文件存在，但文件内容不完整 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                    EventBus.getDefault().post(new FileResumeUploadExistEvent(false, true, transferfile.getTask_id(), file_name, crc_receive, length_receive));
                } else if (check_ret == CHECK_FLAG_LACK_OF_SPACE) {
                    Log.d(Tag, "上传前PC端文件检测: 空间不足 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                    OutOfDiskSpace space = new OutOfDiskSpace();
                    EventBus.getDefault().post(space);
                }
                break;

            case TFC_TRANSFER_FILE_DATA_RESPONSE:
                long progress = 0;
                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    crc = transferfile.getFile_CRC();
                    file_name = transferfile.getFile_name();
                    progress = transferfile.getReceive_Pos();
                    Log.d(Tag, "直连上传进度 progress: " + progress + " length: " + transferfile.getFile_Size() + " task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                } catch (UnsupportedEncodingException e) {
                    Log.e(Tag, "直连上传进度", e);
                }
                EventBus.getDefault().post(new FileTransferUpProgressEvent(transferfile.getTask_id(), file_name, crc, progress, false));
                break;

            case TFC_TRANSFER_FILE_END_RESPONSE:

                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    crc = transferfile.getFile_CRC();
                    file_name = transferfile.getFile_name();
                    transferResult = transferfile.isRecevie_bSucessful();
                    boolean isLanTR = (transferfile.getTransfer_Type() == 1);

                    if (isLanTR)
                        Log.d(Tag, "直连上传 PC端接收完成: task_id : " + transferfile.getTask_id() + " fileName: " + file_name + "transferResult: " + transferResult);
                    else
                        Log.d(Tag, "CS上传 PC端接收完成: task_id : " + transferfile.getTask_id() + " fileName: " + file_name + "transferResult: " + transferResult);
                } catch (UnsupportedEncodingException e) {
                    Log.e(Tag, "上传完成", e);
                }

                EventBus.getDefault().postSticky(new FileTransferEnd(transferfile.getTask_id(), file_name, crc, false, transferResult));
                break;
            case TFC_TRANSFER_FILE_CANCEL:    // 取消传输
                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    FileWriterHelper.close(transferfile.getFile_CRC());
                    Log.d(Tag, "取消传输: task_id : " + transferfile.getTask_id() + " fileName: " + transferfile.getFile_name());
                    EventBus.getDefault().post(new FileTransferCancelEvent(transferfile.getTask_id()));
                } catch (IOException e) {
                    Log.e(Tag, "取消传输 ", e);
                }

                break;

            case TFC_TRANSFER_FILE_CHECK_EXISTS:
                long file_Size = 0;
                try {
                    str = new String(recv, 4, recv.length - 6, "UTF-8");
                    Gson gson = new Gson();
                    transferfile = gson.fromJson(str, TransferFileV2.class);
                    crc = transferfile.getFile_CRC();
                    file_name = transferfile.getFile_name();
                    file_type = transferfile.getFile_Type();
                    file_Size = transferfile.getFile_Size();
                    Log.d(Tag, "接收前手机端文件检测: task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                } catch (UnsupportedEncodingException e) {
                    Log.e(Tag, "接收前手机端文件检测", e);
                }

                File dir;
                dir = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH);
                TransferFileV2 transferFile = new TransferFileV2();
                transferFile.setTask_id(transferfile.getTask_id());
                transferFile.setFile_CRC(crc);
                transferFile.setFile_isExist(CHECK_FLAG_NON_EXISTENT);
                transferFile.setFile_Type(PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
                transferFile.setFile_name(file_name);
                transferFile.setFile_Size(file_Size);
                List<File> mFileList = FileUtils.traverseFolder(dir);
                File file = null;
                for (int i = 0, len = mFileList.size(); i < len; i++) {
                    file = mFileList.get(i);
                    if (file.getName().startsWith(file_name)) {
                        if (file.getName().endsWith("." + crc + ".tmp")) {            // 文件存在，但不完整
                            Log.d(Tag, "接收前手机端文件检测: 文件存在，但不完整 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                            transferFile.setFile_isExist(CHECK_FLAG_INCOMPLETE);
                            transferFile.setStart_Pos(file.length());
                            break;
                        }
                        String fullPath = file.getPath();
                        long crcVive = 0;
                        try {
                            crcVive = CrcUtils.checksumBufferedInputStream(fullPath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (crcVive == crc) {     // crc相等
                            Log.d(Tag, "接收前手机端文件检测: 文件已存在 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                            transferFile.setFile_isExist(CHECK_FLAG_EXISTS);
                            NotificationUtil.showReceiveNotification(transferfile.getFile_name());
                            break;
                        }
                    }
                }

                if (!(isEnoughForDownload(file_Size))) {
                    ToastHelper.showCustomToast(App.context(), App.context().getResources().getString(R.string.transferppt_out_of_space_mobile), R.drawable.toast_warning);
                    Log.d(Tag, "接收前手机端文件检测: 空间不足 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                    transferFile.setFile_isExist(CHECK_FLAG_LACK_OF_SPACE);
                    transferFile.setStart_Pos(0);
                }

                if (transferFile.getFile_isExist() == CHECK_FLAG_NON_EXISTENT) {
                    Log.d(Tag, "接收前手机端文件检测: 文件不存在 task_id : " + transferfile.getTask_id() + " fileName: " + file_name);
                }
                FileResumeReceiveExistEvent resExist = new FileResumeReceiveExistEvent(transferFile.getFile_isExist() == CHECK_FLAG_EXISTS,
                        transferFile.getFile_isExist() == CHECK_FLAG_INCOMPLETE, transferFile);
                EventBus.getDefault().postSticky(resExist);
                boolean isNotice = PreferenceUtil.getValue(App.context(), "enableLocalPptOptions", true);
                if (FileTransferUtil.isSupportFileTransferForPc() && !NetworkUtils.isWifiConnected(App.context()) && isNotice) {
                    if (App.getApp().getTopActivity() != null && App.getApp().getTopActivity().get() != null) {
                        if (!(App.getApp().getTopActivity().get() instanceof FileTransferListActivity)) {
                            NotificationUtil.showReceiveNotification(null);
                        }
                    }
                } else {
                    TalkWithServer.getInstance().sendCheckResultOrder(transferFile);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 接收空间是否足够
     */
    public boolean isEnoughForDownload(long size) {
        StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        sf.getBlockCount();
        int avCounts = sf.getAvailableBlocks();
        long blockSize = sf.getBlockSize();
        long available = avCounts * blockSize;
        return (available >= size);
    }

    /**
     * 取文件名的最后一段（去掉目录部分）
     */
    private static String lastNameComponent(String name) {
        if (name == null) {
            return null;
        }
        String result = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (result.equals(".") || result.equals("..")) {
            result = result.replace('.', '_');
        }
        return result;
    }

    /**
     * 移动端文件重名处理；已处理接收重复文件问题
     */
    private String handleSameName(String file_name) {
        if (i == 1) {
            originalName = file_name;
        }
        int position = originalName.lastIndexOf(".");
        if (position == -1) {
            position = originalName.length();
        }

        File partFileV2 = new File(FilePathUtils.TRANSFER_FILE_RECV_PATH + file_name);


        if (partFileV2.exists()) {
            String str = originalName.substring(0, position) + "(" + i++ + ")" + originalName.substring(position);
            return handleSameName(str);
        }
        originalName = file_name;
        i = 1;
        return originalName;
    }

}
