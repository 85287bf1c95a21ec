/*
 * Defines the preview contract between a screen and its presenter. The view hands over the
 * document Uri, the RootView that the converter renders into, and an upload ProgressBar. The
 * presenter starts and stops conversion, uploads the shown file, reports its name and info, and
 * deletes the file or its temporary converted copy.
 */
package com.nd.pptshell.tools.transferppt.presenter;

import android.net.Uri;
import android.widget.ProgressBar;

import com.nd.browser.officereader.converter.AbsConverter;
import com.nd.browser.officereader.ui.RootView;
import com.nd.pptshell.bean.FileInfo;

import core.mvpcomponent.BasePresenter;
import core.mvpcomponent.BaseView;

/**
 * ppt预览
 */
public interface IPPTPreviewContact {
    interface IView extends BaseView<IPresenter> {
        Uri getUri();

        RootView getWordRootView();

        ProgressBar getProgressBar();
    }

    interface IPresenter<V extends IView> extends BasePresenter {
        void previewPPT();

        void stopPreviewPPT();

        /**
         * 上传PPT文件
         */
        void uploadPPTFile();


        String getFileName();

        void setOrigProgress();

        FileInfo getPPTInfo();

        String getFileNameWithSuffix();

        /**
         * The type values are each presenter's own constants: CoursePreviewPresenter uses 1 and 2,
         * while PPTPreviewPresenter uses 5 and 4.
         */
        void setFileType(int type);

        void setNdpxPath(String ndpxPath);

        AbsConverter getAbsConverter();

        void setView(IView presenter);

        void deleteFile();

        /**
         * 删除转码临时文件
         */
        void deleteTempFile();
    }
}
