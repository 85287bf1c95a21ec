/*
 * Shared values for the picture-contrast screens: intent extra keys, pixel size limits, result
 * codes, activity request codes, and the flag for which list an image came from.
 */
package com.nd.pptshell.tools.picturecontrast.common;

public class Constant {

    public static final String KEY_POSITION = "position";
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String KEY_IMAGE_LIST = "image_list";
    public static final String KEY_IMAGE_EDIT_PATH = "image_edit_path";
    public static final String KEY_IMAGE_EDIT_PAGE_INDEX = "image_edit_page_index";
    public static final String KEY_IMAGE_EDITED_PATH = "image_edited_path";

    /**
     * The picture limit is half the photograph limit in each dimension: 360x640 against 720x1280.
     */
    public static final int MAX_PICTURE_WIDTH = 360;
    public static final int MAX_PICTURE_HEIGHT = 640;
    /**
     * 0 is failure; 1 and 2 are the two success results.
     */
    public static final int FAILED = 0;
    public static final int ADD_CONTRACT_SUCCESS = 1;
    public static final int ADD_CONTRACT_AND_SHOW_SUCCESS = 2;
    public static final int MAX_PHOTOGRAPH_WIDTH = 720;
    public static final int MAX_PHOTOGRAPH_HEIGHT = 1280;
    /**
     * This is the only mutable field here: it is static and not final, so every caller in the
     * process sees one shared value.
     */
    public static boolean IS_FIRST_VISIT_PREVIEW_ACTIVITY = true;
    public static final int MAX_NUM = 4;
    /**
     * Request codes run from 6 to 10 and must stay distinct so that results from different screens
     * can be told apart.
     */
    public static final int REQUEST_ALBUM_VIEW = 6;
    public static final int REQUEST_UPLOADED_VIEW = 7;
    public static final int REQUEST_IMAGE_EDIT_VIEW = 8;
    public static final int REQUEST_IMAGE_PREVIEW_VIEW = 9;
    public static final int REQUEST_CAMERA_VIEW = 10;

    public static enum ImageListFlag{
        UNKNOW,
        ALBUM_LIST,
        UPLOADED_LIST
    }


}
