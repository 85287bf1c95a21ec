/*
 * Holds the shared constants and process-wide state for the file transfer screens. These are
 * request codes, SharedPreferences names and keys, document suffixes, a selection limit, static
 * lists of chosen items, and enums that map tabs to view ids and document kinds to numeric codes.
 */
package com.nd.pptshell.fileintertransmission.common;

import com.nd.pptshell.R;
import com.nd.pptshell.dao.TransferRecordInfo;

import java.util.ArrayList;
import java.util.List;

public class Constant {

    // system camera
    public static final int REQUEST_SYSTEM_CAMERA = 0;
    // choose file
    public static final int REQUEST_FILE_BROWSE = 1;
    //store permission
    public static final int PERMISSIONS_STORAGE_REQUEST_CODE = 2;



    public static final String KEY_TASK_ID = "image_path";
    public static final String SHARE_FILE_PATH = "share_file_path";
    public static String FILE_TYPE = "FILE_TYPE";
    public static final String SP_NAME_FILE_TRANSFER = "sp_name_file_transfer";
    public static final String SP_KEY_LAST_TIME_TO_SHOW = "sp_key_last_time_to_show";
    public static final String SP_KEY_BUBBLE_TIPS_NUMBER = "sp_key_bubble_tips_number";
    public static final String SP_KEY_MENU_TIPS_NUMBER = "sp_key_menu_tips_number";
    public static final String ZERO_DURATION = "00:00";
    public static final String SUFFIX_PPT = ".ppt";
    public static final String SUFFIX_PPTX = ".pptx";
    public static final String SUFFIX_NDPX = ".ndpx";
    public static final String SUFFIX_DOC = ".doc";
    public static final String SUFFIX_DOCX = ".docx";
    public static final String SUFFIX_XLS = ".xls";
    public static final String SUFFIX_XLSX = ".xlsx";

    /**
     * Upper bound on how many items may be chosen at once.
     */
    public static final int CHOOSED_FILE_MAX_NUM = 9;

    /**
     * These lists are static, so every screen that uses this class reads and changes the same
     * selection.
     */
    public static List<String> choosedPathList = new ArrayList<>();
    public static List<TransferRecordInfo> choosedFileList = new ArrayList<>();
    public static List<String> choosedImageList = new ArrayList<>();
    public static List<TransferRecordInfo> recordImageList = new ArrayList<>();

    /**
     * Resource type of each file transfer tab
     */
    public enum RESOURCE_TYPE {
        /**
         * Each tab constant carries the view id of its radio button, which getResId returns.
         */
        RES_ALBUM(R.id.rb_file_transfer_tab_album),
        RES_VIDEO(R.id.rb_file_transfer_tab_video),
        RES_AUDIO(R.id.rb_file_transfer_tab_audio),
        RES_DOCUMENT(R.id.rb_file_transfer_tab_file);
        int resId;

        RESOURCE_TYPE(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * These ordinals, PC as 0 and MOBILE as 1, are compared with a record's stored client type
     * when an upload is cancelled.
     */
    public enum CLIENT_TYPE {
        PC, MOBILE
    }

    public enum DOCUMENT_TYPE {
        /**
         * The explicit codes run 0 to 8 in declaration order, so getValue equals ordinal();
         * inserting or reordering constants would make the two differ.
         */
        UNKNOWN(0), IMAGE(1), VIDEO(2), AUDIO(3), NDPX(4), PPT(5), WORD(6), EXCEL(7), OTHER(8);

        int value;

        DOCUMENT_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public static boolean isStopTransfer;
}
