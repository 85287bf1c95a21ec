package com.nd.pptshell.util;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.WindowManager;

import com.nd.pptshell.App;
import com.nd.pptshell.bean.RandomRange;
import com.nd.pptshell.event.StudentIconEvent;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * App-wide state: the link to the PC, the state of the tools on the PC, screen sizes, app ids,
 * and the service URLs of the current environment (read from LocaleAnalysis).
 */
public class ConstantUtils {

    // ---- hosts and ports this app owns (the PC stand-in listens on them too) ----
    /** TCP port of the PC program on the LAN (the QR code carries only its IPs). */
    public static final int PRIVATE_PORT = 30001;
    /** The relay gate of the byte protocol. */
    public static final String GATE_ADDRESS = "127.0.0.1";
    public static final int GATE_PORT = 30002;
    /** The protobuf2 relay; the server room answers with the one to use. */
    public static String GATE_NEW_SERVER_ADDRESS = GATE_ADDRESS;
    public static int GATE_PORT_V2 = GATE_PORT;

    // ---- keys ----
    public static final String UPDATE_INSTALLING_VERSION_ID = "update_installing_version_id";
    public static final String UPDATE_INSTALLING_GRAY_TASK_ID = "update_installing_gray_task_id";

    // ---- app ids (AppConfigManager fills them from app_config) ----
    public static String SDP_APP_ID;
    public static String CLASS_FLOW_SDP_APP_ID;
    public static String WEBIM_SDP_APP_ID;
    public static String AI_APP_ID;
    public static String USER_TASK_APP_ID;
    public static String BUGLY_APP_ID = "pptshell-android";

    // ---- this device and the linked PC ----
    /** The id this phone gives itself towards the PC, one per run. */
    public static int DEVICE_ID = new Random().nextInt(Integer.MAX_VALUE - 1) + 1;
    public static String DEVICE_SYSTEM_LANGUAGE;
    public static String USER_ID;
    public static String[] PRIVATE_IP;
    public static int PC_ID;
    public static String PC_ID_V2;
    public static String PC_EXT;
    public static String BLUETOOTH_MAC;
    public static String REMOTE_HOST_NAME;
    public static String REMOTE_HOST_NAME_REMARK;
    public static String CONNECT_HOST;
    public static int CONNECT_PORT;
    public static boolean IS_HOST;
    public static boolean isQuickConn;
    public static boolean isTryAgainConn;
    public static long operateBeginTime;
    public static boolean isSupportMultiPointDraw = true;

    // ---- screens and slides ----
    public static boolean isLand;
    public static boolean isHasNavigationBar;
    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int SCREEN_REAL_WIDTH;
    public static int SCREEN_REAL_HEIGHT;
    public static int LOCAL_PPT_WIDTH;
    public static int LOCAL_PPT_HEIGHT;
    public static int LOCAL_PPT_WIDTH_LAND;
    public static int LOCAL_PPT_HEIGHT_LAND;
    public static int REMOTE_PPT_WIDTH;
    public static int REMOTE_PPT_HEIGHT;
    public static int REMOTE_PPT_ORIENTATION;
    public static int REMOTE_SCREEN_WIDTH;
    public static int REMOTE_SCREEN_HEIGHT;

    // ---- state of the tools ----
    public static boolean PPT_PLAY_STATUS;
    public static boolean PPT_MAGNIFY_STATUS;
    public static boolean BRUSH_STATUS;
    public static boolean BRUSH_LOCK_STATUS;
    public static boolean GESTURE_STATUS = true;
    public static boolean LASER_POINTER_STATUS;
    public static boolean isLaserSetting;
    public static boolean SPOTLIGHT_STATUS;
    public static boolean MAGNIFYING_GLASS_STATUS;
    public static boolean BLACKBOARD_STATUS;
    public static boolean BLACK_SCERRN_STATUS;
    public static boolean CALCULATOR_STATUS;
    public static boolean SOUND_RECORD_STATUS;
    public static boolean MENU_OPEN_STATUS;
    public static boolean IS_WIRELESSMOUSE_ON;
    public static boolean AI_ASSISTANT_STATUS;
    public static boolean AI_ASSISTANT_IS_MIN;
    public static boolean AI_ASSISTANT_PULL;
    public static boolean AI_ASSISTANT_ANALYSISING;
    public static boolean AI_ASSISTANT_TIP;
    public static boolean isInMainActivity;
    public static long recordBeginTime;
    public static long recordEndTime;
    public static List<String> students = new ArrayList<>();
    public static boolean SPRO_BRUSH_STATUS;
    public static boolean SPRO_ERASER_STATUS;
    public static boolean SPRO_LASER_STATUS;
    public static boolean SPRO_MAGNIFYING_GLASS_STATUS;
    public static boolean isSetupScreenProjection;
    public static boolean hasScreenProjection;
    public static boolean isPutScreenModel;
    public static boolean DISPLAY_OPTIONS_ENABLE;
    public static boolean IS_TRANSFER_VIDEO_ENABLE;
    public static int QUICK_TRANSFER_CHOOSE_TYPE;
    public static boolean SAVE_MODE_ENABLE;
    public static boolean hasTipIntoSavePowerMode;
    public static boolean HD_MODE_UNWIFI_TIP_FOR_APPCATION = true;

    // ---- classroom ----
    public static int INTERACTCLASS_PUSH_SCREEN_BTN_STATE;
    public static int INTERACTCLASS_SEND_TASK_BTN_STATE;
    public static String INTERACTCLASS_ANSWER_TYPE = "";
    public static int INTERACTCLASS_ANSWER_PAGE_NUM;
    public static String MD5 = "";
    public static String SUMMARY = "";
    public static RandomRange randomRange;
    public static boolean RANDOMDRAWING_ACTIVTITY_ALIVE;
    public static boolean RANDOM_BEGIN_LOADING;
    public static boolean RANDOM_FAIL_OPEN;
    public static List<StudentIconEvent> listStudentIconEvent = new ArrayList<>();

    // ---- transfers, network, updates ----
    public static boolean isFileCanRead;
    public static boolean is_cancle;
    public static long uplaoadBeginTime;
    public static int uplaodProgress;
    public static String ON_UPLOADING_PPT;
    public static boolean IS_NETWORK_AVAILABLE;
    public static boolean IS_WIFI_AVAILABLE;
    public static boolean HAS_UPDATE;
    public static boolean UPDATE_IS_DOWNLOADING;
    public static boolean UPDATE_FOCUS_IS_DOWNLOADING;
    public static boolean UPDATE_FOCUS_IS_NOTIFY;
    public static boolean firstLaunch;

    /** A new link to the PC: the PC starts with every tool closed. */
    public static void init() {
        resetToolStatus();
    }

    /** The link is gone: nothing is playing and no tool is open any more. */
    public static void quit() {
        PPT_PLAY_STATUS = false;
        resetToolStatus();
    }

    private static void resetToolStatus() {
        PPT_MAGNIFY_STATUS = false;
        BRUSH_STATUS = false;
        BRUSH_LOCK_STATUS = false;
        GESTURE_STATUS = true;
        LASER_POINTER_STATUS = false;
        SPOTLIGHT_STATUS = false;
        MAGNIFYING_GLASS_STATUS = false;
        BLACKBOARD_STATUS = false;
        BLACK_SCERRN_STATUS = false;
        CALCULATOR_STATUS = false;
        SOUND_RECORD_STATUS = false;
        IS_WIRELESSMOUSE_ON = false;
        AI_ASSISTANT_STATUS = false;
        AI_ASSISTANT_IS_MIN = false;
        AI_ASSISTANT_PULL = false;
        AI_ASSISTANT_ANALYSISING = false;
        AI_ASSISTANT_TIP = false;
        SPRO_BRUSH_STATUS = false;
        SPRO_ERASER_STATUS = false;
        SPRO_LASER_STATUS = false;
        SPRO_MAGNIFYING_GLASS_STATUS = false;
        isPutScreenModel = false;
        hasScreenProjection = false;
        INTERACTCLASS_PUSH_SCREEN_BTN_STATE = 0;
        INTERACTCLASS_SEND_TASK_BTN_STATE = 0;
    }

    /** Storage was granted: set the storage paths up again, now with the external dirs. */
    public static void initSd() {
        FilePathUtils.init(App.context());
        com.nd.pptshell.common.util.FilePathUtils.init(App.context());
    }

    /** The size of the screen as it is turned now. */
    public static Point getScreenSizeInTime(Context context) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        return point;
    }

    // ---- the current environment (LocaleAnalysis) ----
    private static EnvConfigDetail env() {
        return LocaleAnalysis.getInstance().getCurrentState();
    }

    public static String getOrgName() {
        return env().OrgName;
    }

    public static boolean isVirtualOrg() {
        return !TextUtils.isEmpty(env().VIRTUAL_ORG);
    }

    /** The org name sent to UC: a virtual org sends none. */
    public static String getFinalOrgName() {
        return isVirtualOrg() ? "" : getOrgName();
    }

    public static String getUcRestfulUrl() {
        return env().UC_RESTFUL_URL;
    }

    /** The token URL and org name of the default account, as UCDefaultUtils.getMacTokenFunc takes them. */
    public static String[] getAuthUrl() {
        return new String[]{getUcRestfulUrl() + "/v0.9/tokens", getOrgName()};
    }

    public static String getServerRoomHost() {
        return env().SERVER_ROOM_HOST;
    }

    public static String getLocaleServiceHost() {
        return env().LocaleServiceURL;
    }

    public static String getPptServiceUrl() {
        return env().CS_SERVER_URL;
    }

    public static String getGrayUpdateServerUrl() {
        return env().GRAY_UPDATE_SERVER_URL;
    }

    /** The feedback service root, ending in "/". */
    public static String getFeedbackServerUrl() {
        return env().FEEDBACK_SERVER_URL;
    }

    /** The host that signs the UC token request, e.g. "uc.example" for "https://uc.example/v0.93". */
    public static String getRegMacHost() {
        return getHostForUcAuthorization(getUcRestfulUrl());
    }

    /** The host part of a URL, as the MAC signature carries it: no scheme, no path. */
    public static String getHostForUcAuthorization(String url) {
        if (url == null) {
            return "";
        }
        String host = url.replaceFirst("^[a-zA-Z]+://", "");
        int slash = host.indexOf('/');
        return slash >= 0 ? host.substring(0, slash) : host;
    }

    /** The customer service page of WebIM for the given service account. */
    public static String getWebImURL(String customerServiceId) {
        return env().WebIMServiceURL + customerServiceId;
    }
}
