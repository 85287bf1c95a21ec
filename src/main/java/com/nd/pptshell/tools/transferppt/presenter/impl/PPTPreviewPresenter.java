/*
 * Drives the PPT preview screen on PPTPreviewActivity: previewPPT reads the document path from the
 * view's Uri, keeps it as pptxPath and starts a named office-reader converter that renders into
 * the view's RootView. Uploads, file info, the restored progress bar state and deletions all
 * branch on fileType, choosing between that previewed file and a separately set ndpx path. Upload
 * progress is read from the "UploadStatusPref" shared preferences, keyed by the file's name with
 * suffix. setView must come before any call that reads the Uri, and the context must be a
 * PPTPreviewActivity because the presenter casts it to close the screen.
 */
package com.nd.pptshell.tools.transferppt.presenter.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.nd.browser.officereader.callback.CallbackFactory;
import com.nd.browser.officereader.callback.IConvertCallback;
import com.nd.browser.officereader.converter.AbsConverter;
import com.nd.browser.officereader.converter.ConverterFactory;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.FileInfo;
import com.nd.pptshell.order.PPTShellTransferFileContinuTypeOrder;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.transferppt.model.TransferPPT;
import com.nd.pptshell.tools.transferppt.presenter.IPPTPreviewContact;
import com.nd.pptshell.tools.transferppt.view.PPTPreviewActivity;
import com.nd.pptshell.util.CrcUtils;
import com.nd.pptshell.util.PPTShellFileType;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.IOException;

/**
 * ppt预览
 */
public class PPTPreviewPresenter implements IPPTPreviewContact.IPresenter {
    // 执行转码的线程
    private AbsConverter mConverter;
    private IPPTPreviewContact.IView mView;
    private Context mContext;

    public PPTPreviewPresenter(Context context) {
        this.mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 预览PPT
     */
    @Override
    public void previewPPT() {
        Uri uri = mView.getUri();
        // With no Uri, the context is cast to PPTPreviewActivity and that screen is finished, and
        // no converter is made.
        if (uri == null) {
            ((PPTPreviewActivity) mContext).finish();
            return;
        }

        // Decoding the encoded path turns escapes such as %20 back into characters, so File and
        // the converter get a real file-system path.
        String path = Uri.decode(uri.getEncodedPath());

        // Kept for uploadPPTX and getPPTInfo, which use this field rather than the Uri.
        pptxPath = path;

        Log.d("soar", "open " + path);

        // 创建一个与该文档对应的回调
        IConvertCallback callback = CallbackFactory.createCallback(mView.getWordRootView(), path);
        // 创建一个转码器
        mConverter = ConverterFactory.createConverter(mContext, callback, path);
        // 执行转码
        if (mConverter != null) {
            mConverter.setName("PPTConverterThread");// 设置线程名
            mConverter.start();
        } else {
            // No converter could be made for this path, so the RootView shows its error state.
            mView.getWordRootView().displayError();
        }
    }

    /**
     * 停止预览PPT
     */
    @Override
    public void stopPreviewPPT() {
        // Does nothing before previewPPT has run or when no converter was created.
        if (mConverter != null) {
            mConverter.finish();//线程结束
        }
    }

    /**
     * These codes differ from CoursePreviewPresenter's. uploadPPTFile, setOrigProgress and
     * getPPTInfo test for PPTX, so there any other code is treated as ndpx. getFileName and
     * getFileNameWithSuffix test for NDPX, so there any other code is treated as pptx.
     */
    private static final int PPTX = 5;
    private static final int NDPX = 4;
    private int fileType = PPTX;

    @Override
    public void uploadPPTFile() {
        if (fileType == PPTX) {
            uploadPPTX();
        } else {
            uploadNDPX();
        }
    }

    @Override
    public void setOrigProgress() {
        if (fileType == PPTX) {
            // Progress is stored per file under its name with suffix, and a file with no entry
            // reads as 0. Example: a saved 100 hides the bar, while 0 or 45 shows it at that
            // value.
            SharedPreferences sp = mContext.getSharedPreferences("UploadStatusPref", Context.MODE_PRIVATE);
            int progress = sp.getInt(getFileNameWithSuffix(), 0);
            mView.getProgressBar().setProgress(progress);
            if (progress != 100) {
                mView.getProgressBar().setVisibility(View.VISIBLE);
            } else {
                mView.getProgressBar().setVisibility(View.GONE);
            }
        } else {
            // The ndpx branch uses the same preferences file, keyed by the ndpx file's name with
            // suffix.
            SharedPreferences sp = mContext.getSharedPreferences("UploadStatusPref", Context.MODE_PRIVATE);
            int progress = sp.getInt(getNDPXNameWithSuffix(), 0);
            mView.getProgressBar().setProgress(progress);
            if (progress != 100) {
                mView.getProgressBar().setVisibility(View.VISIBLE);
            } else {
                mView.getProgressBar().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public FileInfo getPPTInfo() {
        // Built fresh on each call from the current fileType; size is 0 when the chosen path is
        // missing or is not a regular file.
        FileInfo mFileInfo = new FileInfo();
        if (fileType == PPTX) {
            mFileInfo.path = pptxPath;
            mFileInfo.name = getFileNameWithSuffix();
            mFileInfo.size = getFileSize(pptxPath);
        } else {
            mFileInfo.path = ndpxPath;
            mFileInfo.name = getNDPXNameWithSuffix();
            mFileInfo.size = getFileSize(ndpxPath);
        }

        return mFileInfo;
    }

    /**
     * Returns the byte length of a regular file, otherwise 0, so a missing path or a directory
     * raises no exception here.
     */
    private long getFileSize(String pptPath) {
        long fileSize = 0;
        File mFile = new File(pptPath);
        if (mFile.exists() && mFile.isFile()) {
            fileSize = mFile.length();
        }
        return fileSize;
    }

    private void uploadPPTX() {
        File mFile = new File(pptxPath);
        // A missing file gets a not-found toast, and no order is sent.
        if (mFile.exists()) {
            TransferPPT file = new TransferPPT();
            try {
                // The whole file is checksummed first; if reading fails, the IOException is
                // printed and no order goes out.
                long fileSize = CrcUtils.checksumBufferedInputStream(pptxPath);
                file.setFile_CRC(fileSize);
                //文件类型
                file.setFile_Type(PPTShellFileType.FILE_TYPE_COMMON_FILE.ordinal());
                //文件名
                file.setFile_name(getFileNameWithSuffix());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            // The order carries the CRC, the common-file type ordinal and the name with suffix,
            // tagged with the TFCF_LOCAL_PPT_TRANSFER ordinal.
            TalkWithServer.getInstance().sendResumeCheckExistV2Order(file, PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
        } else {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_file_not_exist), R.drawable.transfer_ppt_file_not_exist);
        }
    }

    /**
     * Mirrors uploadPPTX for ndpxPath and its name, with the warning drawable on the not-found
     * toast.
     */
    private void uploadNDPX() {
        File mFile = new File(ndpxPath);
        if (mFile.exists()) {
            TransferPPT file = new TransferPPT();
            try {
                long fileSize = CrcUtils.checksumBufferedInputStream(ndpxPath);
                file.setFile_CRC(fileSize);
                //文件类型
                file.setFile_Type(PPTShellFileType.FILE_TYPE_COMMON_FILE.ordinal());
                //文件名
                file.setFile_name(getNDPXNameWithSuffix());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            TalkWithServer.getInstance().sendResumeCheckExistV2Order(file, PPTShellTransferFileContinuTypeOrder.TFCF_LOCAL_PPT_TRANSFER.ordinal());
        } else {
            ToastHelper.showCustomToast(mContext, mContext.getResources().getString(R.string.transferppt_file_not_exist), R.drawable.toast_warning);
        }
    }

    @Override
    public String getFileName() {
        // This placeholder is kept when the view has no Uri.
        String name = "未知文件";
        // NDPX is tested first, so every other type code, including unknown ones, derives the name
        // from the Uri.
        if (fileType == NDPX) {
            name = getNDPXName();
        } else {
            Uri uri = mView.getUri();
            if (uri == null) {
                return name;
            }
            name = Uri.decode(uri.getEncodedPath());
            int index = name.lastIndexOf("/");
            int suffixIndex = name.lastIndexOf(".");
            // Example: "/storage/decks/intro.pptx" gives "intro". Without a slash, or without a
            // dot after the last slash, the decoded path is returned whole.
            if (index != -1 && suffixIndex > index) {
                name = name.substring(index + 1, suffixIndex);
            }
        }
        return name;
    }

    @Override
    public String getFileNameWithSuffix() {
        String name = "未知文件";
        if (fileType == NDPX) {
            name = getNDPXNameWithSuffix();
        } else {
            Uri uri = mView.getUri();
            if (uri == null) {
                return name;
            }
            name = Uri.decode(uri.getEncodedPath());
            int index = name.lastIndexOf("/");
            // Example: "/storage/decks/intro.pptx" gives "intro.pptx"; with no slash the whole
            // path is kept.
            if (index != -1) {
                name = name.substring(index + 1);
            }
        }

        return name;
    }

    /**
     * ndpxPath is set only through setNdpxPath, and pptxPath only by previewPPT.
     */
    String ndpxPath = "";
    String pptxPath = "";

    private String getNDPXName() {
        String name = ndpxPath;
        int index = name.lastIndexOf("/");
        int suffixIndex = name.lastIndexOf(".");
        // Example: "/tmp/lesson.ndpx" gives "lesson". With no slash, or no dot after the last
        // slash, the full path is returned.
        if (index != -1 && suffixIndex > index) {
            name = name.substring(index + 1, suffixIndex);
        }
        return name;
    }

    /**
     * Keeps what follows the last slash of ndpxPath, so "/tmp/lesson.ndpx" gives "lesson.ndpx";
     * with no slash the path is returned unchanged.
     */
    private String getNDPXNameWithSuffix() {
        String name = ndpxPath;
        int index = name.lastIndexOf("/");
        if (index != -1) {
            name = name.substring(index + 1);
        }
        return name;
    }

    @Override
    public AbsConverter getAbsConverter() {
        return mConverter;
    }

    @Override
    public void setView(IPPTPreviewContact.IView presenter) {
        this.mView = presenter;
    }

    @Override
    public void setFileType(int type) {
        this.fileType = type;
    }

    @Override
    public void setNdpxPath(String ndpxPath) {
        this.ndpxPath = ndpxPath;
    }

    @Override
    public void deleteFile() {
        // The file behind the Uri is deleted whatever the type. With no Uri the activity is
        // closed, and the ndpx deletion below still runs.
        Uri uri = mView.getUri();
        if (uri == null) {
            ((PPTPreviewActivity) mContext).finish();
        } else {
            String path = Uri.decode(uri.getEncodedPath());
            Log.d("soar", "delete local file " + path);

            File file = new File(path);
            file.delete();
        }


        // In NDPX mode the file at ndpxPath is deleted too.
        if (fileType == NDPX) {
            File tempFile = new File(ndpxPath);
            tempFile.delete();
        }
    }

    @Override
    public void deleteTempFile() {
        // Acts only in NDPX mode, and it removes the file behind the view's Uri, not ndpxPath; a
        // missing Uri closes the activity instead.
        if (fileType == NDPX) {
            Uri uri = mView.getUri();
            if (uri == null) {
                ((PPTPreviewActivity) mContext).finish();
            } else {
                String path = Uri.decode(uri.getEncodedPath());
                Log.d("soar", "delete local file " + path);
                File file = new File(path);
                file.delete();
            }
        }
    }

    /**
     * The lifecycle hooks are empty, so nothing is registered or released.
     */
    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
