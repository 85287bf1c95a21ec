/*
 * Shared constants for the task system: a preference key, task code strings, and three enums that
 * map numbered positions to drawable resource ids from R.
 */
package com.nd.pptshell.experience.domain.common;

import com.nd.pptshell.experience.R;

/**
 *
 * 任务系统常量 <br>
 */

public class UserTaskConstant {
    public static final String SP_KEY_TASK_LIST_JSON = "sp_key_task_list_json";
    /**
     * The value of each constant, not its name, is the code string: TASK_CODE_FIRST_LOGIN holds
     * the firstUseMoblie code, and TASK_CODE_FIRST_REGISTER holds the firstLogin code.
     */
    public static final String TASK_CODE_FIRST_LOGIN = "101ppt_firstUseMoblie";
    public static final String TASK_CODE_FIRST_REGISTER = "101ppt_firstLogin";
    public static final String TASK_CODE_FIRST_USE_FILE_TRANSLATE = "101ppt_fileTranfer";
    public static final String TASK_CODE_DAILY_USE_MOBILE = "101ppt_linkMobile";  //移动端每日使用任务的code

    // 等级图标
    public enum LEVEL_ICON {
        /**
         * Six entries, NO_1 to NO_6, so ordinal() is one less than the number in the name;
         * values()[2] is NO_3.
         */
        NO_1(R.drawable.ic_user_cultivate_lv_1),
        NO_2(R.drawable.ic_user_cultivate_lv_2),
        NO_3(R.drawable.ic_user_cultivate_lv_3),
        NO_4(R.drawable.ic_user_cultivate_lv_4),
        NO_5(R.drawable.ic_user_cultivate_lv_5),
        NO_6(R.drawable.ic_user_cultivate_lv_6);
        /**
         * Set once by the constructor; it holds a drawable resource id from the generated R class.
         */
        private int iconResId;

        LEVEL_ICON(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    // 等级数字图标，0到9
    public enum LEVEL_NO_ICON {
        /**
         * Ten entries in digit order, so ordinal() equals the digit. values()[d] gives the icon
         * for digit d, and an index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
         */
        NO_0(R.drawable.ic_user_cultivate_no_0),
        NO_1(R.drawable.ic_user_cultivate_no_1),
        NO_2(R.drawable.ic_user_cultivate_no_2),
        NO_3(R.drawable.ic_user_cultivate_no_3),
        NO_4(R.drawable.ic_user_cultivate_no_4),
        NO_5(R.drawable.ic_user_cultivate_no_5),
        NO_6(R.drawable.ic_user_cultivate_no_6),
        NO_7(R.drawable.ic_user_cultivate_no_7),
        NO_8(R.drawable.ic_user_cultivate_no_8),
        NO_9(R.drawable.ic_user_cultivate_no_9);
        private int iconResId;

        LEVEL_NO_ICON(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }

    /**
     * Six avatar drawables laid out like LEVEL_ICON, with ordinal() one less than the number in
     * the name.
     */
    public enum AVATAR_FRAME_ICON {
        NO_1(R.drawable.ic_user_cultivate_avatar_1),
        NO_2(R.drawable.ic_user_cultivate_avatar_2),
        NO_3(R.drawable.ic_user_cultivate_avatar_3),
        NO_4(R.drawable.ic_user_cultivate_avatar_4),
        NO_5(R.drawable.ic_user_cultivate_avatar_5),
        NO_6(R.drawable.ic_user_cultivate_avatar_6);

        private int iconResId;

        AVATAR_FRAME_ICON(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }
    }
}
