/*
 * Template for downloading one file that the PC announced through the CS service. autoDownloadFile
 * asks the subclass for a save path, calls the onStartDown hook, and then downloads by dentry id.
 * On success it first reports result 0 to the PC and then calls the subclass's onFileDownComplete;
 * on failure it calls onFileDownFailure. Progress callbacks become CSDownloadProgressEvent posts
 * on the default EventBus. savePath and the progress event are instance fields shared by these
 * callbacks, so a second autoDownloadFile call on the same instance overwrites them.
 */
package com.nd.pptshell.socket.impl.googleprotobuf.transfile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileDownload;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileResult;
import com.nd.ppt.dbroadcast.entity.PPTShellCSFileTransferModule.PPTShellCSFileTransfer;
import com.nd.pptshell.event.CSDownloadProgressEvent;
import com.nd.pptshell.socket.IMsgHeader;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.socket.impl.googleprotobuf.CSServerHelper;
import com.nd.pptshell.socket.impl.googleprotobuf.command.TransMCommand;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;

import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件的类型的基类
 */

public abstract class AbsDownFile {
    /**
     * The tag is set per instance from the runtime class, so log lines carry the subclass name,
     * for example HDSlideFile.
     */
    protected final String Tag = getClass().getSimpleName();

    /*图片类型*/
    public static final int FILE_TYPE_IMAGE = 1;
    /*幻灯片类型*/
    public static final int FILE_TYPE_SLIDE = 2;
    /*学生头像*/
    public static final int FILE_TYPE_STUDENT_ICON = 6;

    /*PPT文件*/
    public static final int FILE_TYPE_PPT_FILE = 5;

    /*学生答题提交过程中+进度头像*/
    public static final int FILE_TYPE_ANWSER_PROCESS_ICON = 7;
    //学生答题提交过程中答题内容
    public static final int FILE_TYPE_ANWSER_PROCESS_CONTENT = 8;
    /**
     * Types 9 to 11 have no branch in TransPCommand's dispatcher, so downloads of these types go
     * to OtherFile.
     */
    public static final int FILE_TYPE_RECORD_CLASS = 9;
    public static final int FILE_TYPE_VIDEO_POST = 10;
    public static final int FILE_TYPE_VR_RESOURE_INFO = 11;
    /*高清课件*/
    public static final int FILE_TYPE_HD_SLIDE = 12;
    /*通用文件类型*/
    public static final int FILE_TYPE_COMMON_FILE = 13;

    /**
     * 功能号(新协议v2)
     */
    public enum ProtoFunctionCommand {
        PFC_BEGIN(1), // 开始
        /**
         * PFC_CSFT shares the value 1 with PFC_BEGIN, so a comparison by value cannot tell them
         * apart.
         */
        PFC_CSFT(1), // CS文件传输
        PFC_END(65535); // end

        public int value;

        private ProtoFunctionCommand(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * PPTShellCSFileTransfer命令组 (新协议v2)
     */
    public enum CSProtoCommandGroup {
        /**
         * These values are compared with PPTShellCSFileTransfer's command id: 1 downloads, 2
         * uploads, and 3 is the result this class sends after a download.
         */
        CS_PCG_UNKNOWN(0), CS_PCG_DOWNLOAD(1), // 下载
        CS_PCG_UPLOAD(2), // 上传
        CS_PCG_RESULT(3);

        public int value;

        private CSProtoCommandGroup(int value) {
            this.value = value;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 下载进度事件
     */
    private CSDownloadProgressEvent csDownloadProgressEvent;

    /**
     * Holds the path returned by initSavePath for the latest autoDownloadFile call. It is null
     * before the first call and after the subclass rejects a file name.
     */
    private String savePath;

    public AbsDownFile() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 从CS下载文件到initSavePath给出的位置
     *
     * @param bean 下载信息
     */
    public void autoDownloadFile(PPTShellCSFileDownload bean) {
        Log.i(Tag, "autoDownloadFile() " + bean.getFileName());

        // A null path is how the subclass rejects a file name; the download is then skipped and no
        // reply goes to the PC.
        savePath = initSavePath(bean);
        if (savePath == null) {
            Log.e(Tag, "新协议V2收到PC端传来的CS下载文件名有误: " + bean.getFileName());
            return;
        }
        Log.d(Tag, "CS接收开始: task_id : " + bean.getRandomID() + " fileName: " + bean.getFileName());
        // The hook runs after the save path is set and before the download request is made.
        onStartDown(bean);
        downloadFileFromCS(bean, savePath, new CSServerHelper.DownFileListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(String localPath) {
                Log.d(Tag, "CS接收完成: task_id : " + bean.getRandomID() + " fileName: " + bean.getFileName());
                // The result is sent to the PC before the subclass handles the file, so the PC is
                // answered even if onFileDownComplete throws.
                downloadFileAct(bean);
                onFileDownComplete(bean, localPath);
            }

            @Override
            public void onFailure(Exception exception) {
                Log.d(Tag, "CS接收失败: task_id : " + bean.getRandomID() + " fileName: " + bean.getFileName());
                onFileDownFailure(exception);
            }

            @Override
            public void onProgress(int progress) {
                Log.d(Tag, "CS接收进度: progress: " + progress + " task_id : " + bean.getRandomID() + " fileName: " + bean.getFileName());
                //只在有订阅该事件的界面时才通知
                if (EventBus.getDefault().hasSubscriberForEvent(CSDownloadProgressEvent.class)) {
                    if (csDownloadProgressEvent == null) {
                        csDownloadProgressEvent = new CSDownloadProgressEvent(Long.valueOf(bean.getRandomID()),
                                bean.getFileName(), bean.getFileCrc(), bean.getFileType(), progress);
                    } else if (csDownloadProgressEvent.progress != progress) {
                        csDownloadProgressEvent.progress = progress;
                        EventBus.getDefault().post(csDownloadProgressEvent);
                    }
                }
            }
        });
    }

    /**
     * 下载完成后向PC端回复结果
     *
     * @param csFileDownload 接收到的主机给的信息
     */
    private void downloadFileAct(PPTShellCSFileDownload csFileDownload) {
        // Result 0 is sent with the request's random id so the reply can be matched to its
        // request. It is wrapped in a CS_PCG_RESULT transfer and sent with protocol type PFC_CSFT.
        PPTShellCSFileResult cSFileResult
                = PPTShellCSFileResult.newBuilder().setRandomID(csFileDownload.getRandomID())
                .setResult(0).build();
        PPTShellCSFileTransfer cSFileTransfer = PPTShellCSFileTransfer.newBuilder()
                .setCommandId(AbsDownFile.CSProtoCommandGroup.CS_PCG_RESULT.value)
                .setProtoData(cSFileResult.toByteString()).build();
        IMsgHeader msgHeader = new TransMCommand.SimpleProto() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public int getProtoType() {
                return AbsDownFile.ProtoFunctionCommand.PFC_CSFT.value;
            }

            @Override
            public byte[][] getRequestPackage() {
                return new byte[][] {cSFileTransfer.toByteArray()};
            }
        };
        TalkWithServer.getInstance().sendOrder(msgHeader);
    }

    /**
     * Returns the path of the latest download on this instance; subclasses read it in
     * onFileDownComplete.
     */
    public String getSavePath() {
        return savePath;
    }

    /**
     * 下载文件存储路径
     *
     * @param bean CSFile
     * @return String
     */
    protected abstract String initSavePath(PPTShellCSFileDownload bean);

    /**
     * Hook called just before the download starts; it is empty by default.
     */
    protected void onStartDown(PPTShellCSFileDownload bean) {

    }

    /**
     * 当前文件接收完成
     *
     * @param bean CSFile
     * @param savePath String
     */
    protected abstract void onFileDownComplete(PPTShellCSFileDownload bean, String savePath);

    /**
     * Failure hook, empty by default. It receives dentry-id errors as well as download failures.
     */
    protected void onFileDownFailure(Exception e) {

    }

    /**
     * From cs-server
     *
     * @param storePath 存放path
     * @param file  下载实体
     * @param listener  回调
     */
    private void downloadFileFromCS(PPTShellCSFileDownload file, String storePath, CSServerHelper.DownFileListener listener) {
        // An empty or malformed dentry id is logged and reported to the listener as a failure.
        Dentry dentry = new Dentry();
        String dentryId = file.getDentryID();
        if (TextUtils.isEmpty(dentryId)) {
            Log.e(Tag, "新协议V2收到PC端传来的CS下载dentryId为空");
            listener.onFailure(new IllegalArgumentException("dentryId is empty"));
        } else {
            try {
                // UUID.fromString throws IllegalArgumentException for text that is not a UUID. The
                // catch also receives any IllegalArgumentException thrown by downFile.
                dentry.setDentryId(UUID.fromString(file.getDentryID()));
                CSServerHelper.getInstance().downFile(storePath, file.getRandomID(), dentry, listener);
            } catch (IllegalArgumentException e) {
                Log.e(Tag, "新协议V2收到PC端传来的CS下载dentryId格式有误");
                listener.onFailure(e);
            }
        }
    }

    /**
     * 剩余时间回调
     */
    public interface OnRemainTimeListener {
        /**
         * FileStateBean keeps one of these listeners for reporting remaining time.
         */
        void onRemainTime(long time);
    }

    /**
     * 文件传输回调
     */
    public interface TransListener {
        /**
         * FileStateBean keeps these callbacks in its listener field. Per the annotations,
         * onFailure may get a null bean but is given an exception.
         */
        void onProgress(long progress);

        void onComplete(FileStateBean completeFile);

        void onFailure(@Nullable FileStateBean break_error_canceledFile, @NonNull Exception e);

        void onCancel(FileStateBean context);
    }

}
