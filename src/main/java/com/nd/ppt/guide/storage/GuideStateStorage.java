/*
 * Persists a state code (NONE, DONE or CANCEL) for each guide screen so that callers can decide
 * whether a guide still needs showing. Each save/load pair maps to one key in a single private
 * SharedPreferences file, through the shared saveGuideState and loadGuideState helpers. The login
 * tip state is the exception and lives only in a static field. Stored ints are not checked, so any
 * value a caller saves comes back unchanged.
 */
package com.nd.ppt.guide.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新功能引导标记页面数据存储
 */

public class GuideStateStorage {
    /**
     * These are the state codes. NONE is also what every load returns for a key that was never
     * saved.
     */
    public static final int NONE = 0;
    public static final int DONE = 1;
    public static final int CANCEL = 2;

    /**
     * This is the preferences file shared by every guide key; renaming it or any key below makes
     * earlier saved states read back as NONE.
     */
    private static String SP_GUIDE_STATE_DB = "sp_guide_state_db";

    private static String SP_KEY_GUIDE_MAIN_PAGE = "sp_key_guide_main_page";
    private static String SP_KEY_GUIDE_TOOLS_BOX = "sp_key_guide_tools_box";
    private static String SP_KEY_GUIDE_SLIDE_PAGE = "sp_key_guide_slide_page";
    private static String SP_KEY_GUIDE_SCAN_QR_CODE = "sp_key_guide_scan_qr_code";
    private static String SP_KEY_GUIDE_START_PLAY_PPT = "sp_key_guide_start_play_ppt";
    private static String SP_KEY_GUIDE_HIDE_TOOLS_BAR = "sp_key_guide_hide_tools_bar";
    private static String SP_KEY_GUIDE_MAGNIFIER_OPERATE = "sp_key_guide_magnifier_operate";
    private static String SP_KEY_GUIDE_FIRST_LINK = "sp_key_guide_first_link";
    private static String SP_KEY_GUIDE_LOGIN_TIP = "sp_key_guide_login_tip";
    private static String SP_KEY_GUIDE_WIRELESS_MOUSE = "sp_key_guide_wireless_mouse";
    /**
     * The login tip state is held only in memory. It starts as NONE in each new process and is
     * never written to preferences, unlike the other guides.
     */
    private static int guide_login_tip_value = NONE;

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SP_GUIDE_STATE_DB, Context.MODE_PRIVATE);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following load sees the new value, but a process killed right after may lose it.
     */
    private static void saveGuideState(Context context, String key, int state) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.putInt(key, state);
        e.apply();
    }

    /**
     * A missing key yields NONE, so every guide starts in NONE on a fresh install or after the
     * data is cleared.
     */
    private static int loadGuideState(Context context, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getInt(key, NONE);
    }

    /**
     * Each public pair below only binds one key to the shared helpers; the context is needed only
     * to reach the preferences file.
     */
    public static void saveMainPageState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_MAIN_PAGE, state);
    }

    public static int loadMainPageState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_MAIN_PAGE);
    }

    public static void saveToolsBoxState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_TOOLS_BOX, state);
    }

    public static int loadToolsBoxState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_TOOLS_BOX);
    }

    public static void saveSlidePageState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_SLIDE_PAGE, state);
    }

    public static int loadSlidePageState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_SLIDE_PAGE);
    }

    public static void saveScanQRCodeState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_SCAN_QR_CODE, state);
    }

    public static int loadScanQRCodeState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_SCAN_QR_CODE);
    }

    public static void savePlayPptState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_START_PLAY_PPT, state);
    }

    public static int loadPlayPptState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_START_PLAY_PPT);
    }

    public static void saveHideToolsBarState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_HIDE_TOOLS_BAR, state);
    }

    public static int loadHideToolsBarState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_HIDE_TOOLS_BAR);
    }

    public static void saveMagnifierOperateState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_MAGNIFIER_OPERATE, state);
    }

    public static int loadMagnifierOperateState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_MAGNIFIER_OPERATE);
    }

    public static void saveFirstLinkState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_FIRST_LINK, state);
    }

    public static int loadFirstLinkState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_FIRST_LINK);
    }

    /**
     * Only the static field is updated; the context is ignored here and in loadLoginTipState.
     */
    public static void saveLoginTipState(Context context, int state) {
        guide_login_tip_value = state;
    }

    public static int loadLoginTipState(Context context) {
        return guide_login_tip_value;
    }

    public static int loadWirelessMouseState(Context context) {
        return loadGuideState(context, SP_KEY_GUIDE_WIRELESS_MOUSE);
    }

    public static void saveWirelessMouseState(Context context, int state) {
        saveGuideState(context, SP_KEY_GUIDE_WIRELESS_MOUSE, state);
    }
}
