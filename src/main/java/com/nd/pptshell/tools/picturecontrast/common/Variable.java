/*
 * Process-wide mutable selection state for picture contrast, all held in static fields. These are
 * the chosen paths with their flag and datetime lists, the album contents, an upload-check switch,
 * the page that started an upload, and a shared presenter.
 */
package com.nd.pptshell.tools.picturecontrast.common;

import com.nd.pptshell.dao.Picturebean;
import com.nd.pptshell.tools.picturecontrast.presenter.impl.ImageTransferPresenter;

import java.util.ArrayList;
import java.util.List;

public class Variable {

    /**
     * The three choosed lists are separate objects. Nothing here keeps their lengths or order in
     * step, so they must be updated together.
     */
    public static List<String> choosedImageList = new ArrayList<String>();
    public static List<Constant.ImageListFlag> choosedImageFlagList = new ArrayList<Constant.ImageListFlag>();
    public static List<Long> choosedImageDatetimeList = new ArrayList<Long>();
    public static List<Picturebean> albumList = new ArrayList<Picturebean>();
    public static boolean isCheckPicbeforeUpload = false;
    public static FUNC_PAGE uploadFuncPage;

    /**
     * Each page carries a fixed code from 1 to 4, returned by getValue.
     */
    public static enum FUNC_PAGE {
        BROWER_PIC(1),
        VIEW_PIC(2),
        PREVIEW_PIC(3),
        PHOTOGRAPH(4);

        int value;
        FUNC_PAGE(int value) {
            this.value = value;
        }

        public int getValue(){
            return value;
        }
    }

    /**
     * Starts null.
     */
    public static ImageTransferPresenter imageTransferPresenter;


}
