/*
 * Collects usage-analytics events through one process-wide instance that fans calls out to
 * thirteen feature-specific data helpers. Construction builds every helper from the application
 * context. init separately configures CollectionManager from the current locale's EnvConfigDetail,
 * and does so only when that config supports the SlidingMenu_WEBIM switch. Nearly every public
 * event method checks privacy-policy consent at call time and, if it is granted, forwards its
 * arguments unchanged to the helper that owns that feature; eventStart is the one wrapper that
 * forwards without the check. Private map builders assemble key/value payloads from global
 * presentation, connection and courseware state.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;
import android.text.TextUtils;

import com.nd.cloudatlas.utils.DeviceInfoResolver;
import com.nd.pptshell.App;
import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.courseware.common.Constant;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.localeconfig.LocaleAnalysis;
import com.nd.pptshell.localeconfig.bean.EnvConfigDetail;
import com.nd.pptshell.statistics.Configuration;
import com.nd.pptshell.tools.picturecontrast.common.Variable;
import com.nd.pptshell.toolsetting.bean.MagicCustomData;
import com.nd.pptshell.util.CommonUtils;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Callers obtain the instance through getInstance and then call an event method. This class puts
 * no ordering between event calls: each one reads consent and forwards, and keeps no event state
 * beyond the helper references and the channel id.
 */
public class DataAnalysisHelper {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object. Without it, a second thread could see a non-null reference before the constructor's
     * helper assignments became visible to it.
     */
    private static volatile DataAnalysisHelper instance;
    /**
     * Set only by init, to the context passed there. The helpers are built from App.context() in
     * the constructor instead, so replacing this value does not affect them.
     */
    private Context mContext;
    /**
     * Starts at 1 and keeps that value unless init finds a non-empty install channel id, which
     * then replaces it. The value is handed to CollectionManager.init and is read nowhere else in
     * this class.
     */
    private int channelId = 0x00000001;

    /**
     * Receives the start, background-switch, update, select-function and function-switch events.
     */
    private NormalDataHelper normalDataHelper;

    /**
     * This helper and the eleven declared below it are each assigned once, in initHelpers during
     * construction. The getters therefore return the same object for the life of the singleton.
     */
    private GeneralDataHelper generalDataHelper;
    /**
     * Besides the begin, cancel and stop play events, it receives magnifier, spotlight,
     * disabled-tool, subject-tool, quick-video, quick-image, preview, page-turn and remark events
     * from the wrappers below.
     */
    private BeforeAndAfterPlayDataHelper beforeAndAfterPlayDataHelper;
    private InteractiveToolDataHelper interactiveToolDataHelper;
    private BrushDataHelper brushDataHelper;
    /**
     * Receives the laser on/off event plus the mode, shape, setting-switch and shortcut-laser
     * events.
     */
    private LaserDataHelper laserDataHelper;
    /**
     * Receives every eventScreenSync* event, covering both the plain set and the PlayPpt set.
     */
    private PutScreenDataHelper putScreenDataHelper;
    private PPTLibraryDataHelper pptLibraryDataHelper;
    private AiDataHelper aiDataHelper;
    private ImageLiteracyDataHelper imageLiteracyDataHelper;
    private LiveDataHelper liveDataHelper;
    private AudioControlDataHelper audioControlDataHelper;
    private ImageTransferDataHelper imageTransferDataHelper;

    /**
     * Private, so getInstance is the only way to obtain the object. The helpers are built here
     * from App.context() rather than from the context later passed to init. Event methods
     * therefore have a helper to forward to even if init has not run or its config switch is off.
     */
    private DataAnalysisHelper() {
        initHelpers(App.context());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked lazy initialisation. The unsynchronised null test keeps later calls
     * lock-free. The second test inside the lock stops two threads that both saw null from each
     * constructing an instance. Example: threads A and B both pass the outer check; A takes the
     * lock and constructs; B then enters, sees the assignment, and returns A's object.
     */
    public static DataAnalysisHelper getInstance(){
        if (instance == null) {
            synchronized (DataAnalysisHelper.class) {
                if (instance == null) {
                    // If a helper constructor throws, this assignment never happens, so instance
                    // stays null and the next getInstance call tries again.
                    instance = new DataAnalysisHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Configures the collection backend; it does not rebuild or touch the helpers. Everything
     * after the config read is skipped when the current EnvConfigDetail does not support the
     * SlidingMenu_WEBIM switch, which leaves mContext as the only change. Calling init again
     * repeats CollectionManager.init with whatever configuration is current at that moment.
     */
    public void init(Context context) {
        this.mContext = context;
        // Read once per init call. The same object both decides whether collection is configured
        // and supplies the hosts and credentials used in the builder below.
        EnvConfigDetail config = LocaleAnalysis.getInstance().getCurrentState();
        if (config.isSupport(EnvConfigDetail.SwitchKey.SlidingMenu_WEBIM)) {
            // An empty or null result, both caught by TextUtils.isEmpty, keeps the previous
            // channelId, which is 1 on a first call.
            String channelIdStr = CommonUtils.getInstallChannelId(context);
            if (!TextUtils.isEmpty(channelIdStr)) {
                // Integer.parseInt accepts only a decimal integer string. For example, "12" sets
                // channelId to 12, while "12a" throws NumberFormatException out of init before
                // CollectionManager.init is reached.
                channelId = Integer.parseInt(channelIdStr);
            }
            // Fixed at 5 and passed to CollectionManager.init alongside the channel id.
            int versionId = 5;

            // The device id from DeviceInfoResolver becomes the deviceId of the Configuration
            // built below.
            String imei = DeviceInfoResolver.getDeviceId();
            // Hosts, org name and account come from the same EnvConfigDetail that enabled the
            // switch. A locale change therefore alters the collection host only after init runs
            // again. isDebug is fixed to false.
            Configuration configuration = Configuration.newBuilder().ucHost(config.UC_RESTFUL_URL)
                    .ucOrgName(config.OrgName).ucAccount(config.DATA_COLLECT_ACCOUNT).ucPassword(config.DATA_COLLECT_PASSWORD)
                    .collectionHost(config.DATA_COLLECT_HOST).appId(ConstantUtils.SDP_APP_ID)
                    .deviceId(imei).isDebug(false).build();

            // Reached only inside the switch branch, after channelId may have been replaced. A
            // channel id parse failure above stops execution before this call, so collection stays
            // unconfigured for that init.
            CollectionManager.init(context, configuration, channelId, versionId);
        }
    }

    /**
     * Constructs the thirteen helpers in a fixed order, each from the same context. An exception
     * from any helper constructor propagates out of the DataAnalysisHelper constructor.
     */
    private void initHelpers(Context context) {
        this.normalDataHelper = new NormalDataHelper(context);
        this.generalDataHelper = new GeneralDataHelper(context);
        this.beforeAndAfterPlayDataHelper = new BeforeAndAfterPlayDataHelper(context);
        this.interactiveToolDataHelper = new InteractiveToolDataHelper(context);
        this.brushDataHelper = new BrushDataHelper(context);
        this.laserDataHelper = new LaserDataHelper(context);
        this.putScreenDataHelper = new PutScreenDataHelper(context);
        this.pptLibraryDataHelper = new PPTLibraryDataHelper(context);
        this.aiDataHelper = new AiDataHelper(context);
        this.imageLiteracyDataHelper = new ImageLiteracyDataHelper(context);
        this.liveDataHelper = new LiveDataHelper(context);
        this.audioControlDataHelper = new AudioControlDataHelper(context);
        this.imageTransferDataHelper = new ImageTransferDataHelper(context);
    }

    /**
     * Returns the helper directly. Calls made on the returned object skip the isAgreePrivacyPolicy
     * check that the event wrappers below apply, so any consent check is up to the caller. The
     * same holds for every getter down to getImageTransferDataHelper.
     */
    public NormalDataHelper getNormalDataHelper() {
        return normalDataHelper;
    }

    public GeneralDataHelper getGeneralDataHelper() {
        return generalDataHelper;
    }

    public BeforeAndAfterPlayDataHelper getBeforeAndAfterPlayDataHelper() {
        return beforeAndAfterPlayDataHelper;
    }

    public InteractiveToolDataHelper getInteractiveToolDataHelper() {
        return interactiveToolDataHelper;
    }

    public BrushDataHelper getBrushDataHelper() {
        return brushDataHelper;
    }

    public LaserDataHelper getLaserDataHelper() {
        return laserDataHelper;
    }

    public PutScreenDataHelper getPutScreenDataHelper() {
        return putScreenDataHelper;
    }

    public PPTLibraryDataHelper getPptLibraryDataHelper() {
        return pptLibraryDataHelper;
    }

    public AiDataHelper getAiDataHelper() {
        return aiDataHelper;
    }

    public ImageLiteracyDataHelper getImageLiteracyDataHelper() {
        return imageLiteracyDataHelper;
    }

    public LiveDataHelper getLiveDataHelper() {
        return liveDataHelper;
    }

    public AudioControlDataHelper getAudioControlDataHelper() {
        return audioControlDataHelper;
    }

    public ImageTransferDataHelper getImageTransferDataHelper() {
        return imageTransferDataHelper;
    }

    /**
     * Asked on every event call rather than cached. A consent granted or withdrawn during the
     * session therefore affects the very next event without running init again.
     */
    private boolean isAgreePrivacyPolicy() {
        return App.getApp().isAgreePrivacy();
    }

    /**
     * collect Start
     *
     * @param startTime
     * @param endTime
     * @param ip
     * @param carrierName
     */
    public void eventStart(long startTime, long endTime, String ip, String carrierName) {
        // The only forwarding method here without the consent check. The start event reaches
        // normalDataHelper whether or not the privacy policy has been accepted, with both
        // timestamps, the ip and the carrier name passed through unchanged.
        normalDataHelper.eventStart(startTime, endTime, ip, carrierName);
    }

    /**
     * collect SwitchBackground
     *
     * @param background
     */
    public void eventSwitchBackground(boolean background) {
        // From here on, each wrapper has the same shape: consult consent, then forward every
        // argument unchanged and in order to one helper. When consent is missing, the event is
        // dropped silently, with no queueing or retry.
        if (isAgreePrivacyPolicy()) {
            normalDataHelper.eventSwitchBackground(background);
        }
    }

    /**
     * collect Update
     *
     * @param oldVersionId
     */
    public void eventUpdate(int oldVersionId) {
        // oldVersionId goes to the helper as given; no comparison with the current version is made
        // here.
        if (isAgreePrivacyPolicy()) {
            normalDataHelper.eventUpdate(oldVersionId);
        }
    }

    /**
     * collect User Select Function
     *
     * @param functionName
     * @param settingText
     */
    public void eventSelectFunction(String functionName, String settingText) {
        // Both strings are forwarded as they arrive, including null or empty values, since nothing
        // here checks them.
        if (isAgreePrivacyPolicy()) {
            normalDataHelper.eventSelectFunction(functionName, settingText);
        }
    }

    /**
     * collect Function State Switch
     *
     * @param functionName
     * @param functionState
     */
    public void eventFunctionSwitch(String functionName, int functionState) {
        // functionState is an int passed through without any range or value check.
        if (isAgreePrivacyPolicy()) {
            normalDataHelper.eventFunctionSwitch(functionName, functionState);
        }
    }

    /**
     * 快捷连接-重命名
     *
     * @param oldName
     * @param newName
     */
    public void eventQuickRename(String oldName, String newName) {
        // Quick-connect rename and delete go to generalDataHelper. That helper also takes the
        // scan-code, connection, login, register, file-transfer, search and sync events below.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventQuickRename(oldName, newName);
        }
    }

    //快捷连接-删除
    public void eventQuickDelConn(String deviceId, String machineName) {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventQuickDelConn(deviceId, machineName);
        }
    }

    public void eventGotoScanCodeGuide() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventGotoScanCodeGuide();
        }
    }

    public void eventGotoScanCodeConnect(int from) {
        // The from int is forwarded unchanged; this class gives it no meaning of its own.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventGotoScanCodeConnect(from);
        }
    }

    public void eventScanCodeConnect(int operateState, int protocolVersion, long beginTime, long endTime) {
        // operateState and protocolVersion are forwarded as-is together with the begin and end
        // timestamps. No duration is computed from the pair here.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventScanCodeConnect(operateState, protocolVersion, beginTime, endTime);
        }
    }

    //退出教程
    public void eventExitScanGuide() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventExitScanGuide();
        }
    }

    //退出
    public void eventExitScanConn() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventExitScanConn();
        }
    }

    //重连
    public void eventConnectionTryAgain(int operateState, int protocolVersion, long beginTime, long endTime) {
        // Same argument list and order as eventScanCodeConnect, but it reaches a separate helper
        // method for the reconnect attempt.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventConnectionTryAgain(operateState, protocolVersion, beginTime, endTime);
        }
    }

    //快捷连接
    public void eventQuickConnect(int operateState, String operateTip, int protocolVersion, long beginTime, long endTime) {
        // Adds operateTip to the scan-connect argument list, giving the order state, tip,
        // protocol, begin, end.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventQuickConnect(operateState, operateTip, protocolVersion, beginTime, endTime);
        }
    }

    //连接弹窗-网络设置
    public void eventConnectionDialogNetSetting() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventConnectionDialogNetSetting();
        }
    }

    //连接弹窗-确认
    public void eventConnectionDialogConfirm() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventConnectionDialogConfirm();
        }
    }

    //断开连接
    public void eventDisconnection() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventDisconnection();
        }
    }

    //断开连接-取消
    public void eventDisconnectionCancel() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventDisconnectionCancel();
        }
    }

    //断开连接-确定
    public void eventDisconnectionConfirm(long beginTime, long endTime) {
        // Only the confirm branch of the disconnect dialog carries timestamps; the open and cancel
        // wrappers above pass no arguments.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventDisconnectionConfirm(beginTime, endTime);
        }
    }

    //登录成功
    public void eventLoginSuccess() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventLoginSuccess();
        }
    }

    //登录失败
    public void eventLoginFail(int accountType, String account, String errType, String errorTip) {
        // accountType, account, errType and errorTip pass straight through; the account string is
        // not masked or trimmed at this layer.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventLoginFail(accountType, account, errType, errorTip);
        }
    }

    //退出登录
    public void eventLogout() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventLogout();
        }
    }

    //退出登录-确认
    public void eventLogoutConfirm() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventLogoutConfirm();
        }
    }

    //退出登录-取消
    public void eventLogoutCancel() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventLogoutCancel();
        }
    }

    //注册-成功
    public void eventRegisterSuc(int accountType, String account) {
        // Register success and failure mirror the login pair. The success variant carries only the
        // account type and account, while the failure variant adds the error type and tip.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventRegisterSuc(accountType, account);
        }
    }

    //注册-失败
    public void eventRegisterFail(int accountType, String account, String errType, String errTip) {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventRegisterFail(accountType, account, errType, errTip);
        }
    }

    //接收文件
    public void eventReceiveFile(int operateState, String fileName, String type, long beginTime, long endTime) {
        // Forwards the operate state, file name, file type and both timestamps in that order.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventReceiveFile(operateState, fileName, type, beginTime, endTime);
        }
    }

    //上传文件
    public void eventUploadFile(int operateState, String fileName, String type, String tip, int isTransmit, long beginTime, long endTime) {
        // The upload wrapper adds tip and isTransmit between type and beginTime; isTransmit is an
        // int rather than a boolean.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventUploadFile(operateState, fileName, type, tip, isTransmit, beginTime, endTime);
        }
    }

    //上传文件-取消
    public void eventCancelUpload(int operateState, String fileName, String type, int progress, long beginTime, long endTime) {
        // progress is an int passed through without range checking, so a value outside 0 to 100
        // reaches the helper as given.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventCancelUpload(operateState, fileName, type, progress, beginTime, endTime);
        }
    }

    //教师文件入口
    public void eventGotoFileTrans(int teacherFileNum) {
        if (isAgreePrivacyPolicy()) {
            // teacherFileNum is forwarded as a plain count; zero or negative values are not
            // filtered here.
            generalDataHelper.eventGotoFileTrans(teacherFileNum);
        }
    }

    public void eventHistoryKeywordSearch(String keyWord, int count) {
        // Keyword and result count are forwarded unchanged; an empty or null keyword is not
        // filtered out here.
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventHistoryKeywordSearch(keyWord, count);
        }
    }

    //省电模式
    public void eventPowerSaveMode() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventPowerSaveMode();
        }
    }

    public void eventSyncLogon(long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            // Sync logon carries a begin/end pair, while the sync progress wrapper below carries
            // nothing.
            generalDataHelper.eventSyncLogon(beginTime, endTime);
        }
    }

    //同步进度
    public void eventSyncProgress() {
        if (isAgreePrivacyPolicy()) {
            generalDataHelper.eventSyncProgress();
        }
    }

    /**
     * collect 点击播放按钮
     */
    public void eventBeginPlay() {
        // Play-flow events from here to eventStopPlayConfirm go to beforeAndAfterPlayDataHelper.
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventBeginPlay();
        }
    }

    //点击"从首页开始播放"
    public void eventBeginPlayFromFirst(long beginTime, long endTime) {
        // The two start-from variants differ only in the helper method they reach; both carry the
        // begin and end times of the action.
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventBeginPlayFromFirst(beginTime, endTime);
        }
    }

    //点击"从当前页开始播放"
    public void eventBeginPlayFromCurPage(long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventBeginPlayFromCurPage(beginTime, endTime);
        }
    }

    //取消播放
    public void eventCancelPlay() {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventCancelPlay();
        }
    }

    //结束播放
    public void eventStopPlay() {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventStopPlay();
        }
    }

    //结束播放-取消
    public void eventStopPlayCancel() {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventStopPlayCancel();
        }
    }

    //结束播放-确认
    public void eventStopPlayConfirm() {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventStopPlayConfirm();
        }
    }

    /**
     * collect 开启黑屏
     */
    public void eventOpenBlackScreen() {
        if (isAgreePrivacyPolicy()) {
            // Black-screen and blackboard events route to interactiveToolDataHelper. The
            // blackboard wrappers carry the style int followed by a begin/end time pair.
            interactiveToolDataHelper.eventOpenBlackScreen();
        }
    }

    /**
     * collect 关闭黑屏
     */
    public void eventCloseBlackScreen() {
        if (isAgreePrivacyPolicy()) {
            interactiveToolDataHelper.eventCloseBlackScreen();
        }
    }

    //进入黑板
    public void eventGotoBlackboard(int style, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            interactiveToolDataHelper.eventGotoBlackboard(style, beginTime, endTime);
        }
    }

    //退出黑板
    public void eventExitBlackboard(int style, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            interactiveToolDataHelper.eventExitBlackboard(style, beginTime, endTime);
        }
    }

    //黑板提示-确认
    public void eventBlackboardTipConfirm(int style, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            interactiveToolDataHelper.eventBlackboardTipConfirm(style, beginTime, endTime);
        }
    }

    //黑板提示-不再提醒
    public void eventBlackboardTipUnPrompt(int style, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            interactiveToolDataHelper.eventBlackboardTipUnPrompt(style, beginTime, endTime);
        }
    }

    //取消进入黑板
    public void eventCancelGotoBlackboard() {
        if (isAgreePrivacyPolicy()) {
            // Cancel carries no style or times, unlike the other four blackboard wrappers above.
            interactiveToolDataHelper.eventCancelGotoBlackboard();
        }
    }

    /**
     * collect 进入画笔界面
     */
    public void eventGotoBrush(long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            // Brush-screen entry and exit carry begin/end times. The in-screen actions between
            // them carry sizes and colours as strings.
            brushDataHelper.eventGotoBrush(beginTime, endTime);
        }
    }

    /**
     * collect 画笔使用
     */
    public void eventBrushUse(MagicCustomData customData) {
        if (isAgreePrivacyPolicy()) {
            // Two overloads share this name: this one forwards a MagicCustomData object, the next
            // one two separate strings. Java picks between them at compile time by argument count
            // and types.
            brushDataHelper.eventBrushUse(customData);
        }
    }

    public void eventBrushUse(String paintSize, String paintColor) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventBrushUse(paintSize, paintColor);
        }
    }

    //画笔尺寸切换
    public void eventBrushSizeSelect(String paintSize) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventBrushSizeSelect(paintSize);
        }
    }

    //画笔颜色切换
    public void eventBrushColorSelect(String paintColor) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventBrushColorSelect(paintColor);
        }
    }

    //画笔清空
    public void eventBrushClean() {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventBrushClean();
        }
    }

    //删除选取橡皮擦
    public void eventDeleteEraser(String rubberSize) {
        if (isAgreePrivacyPolicy()) {
            // Eraser delete, undo and select each pass only the rubber size string, forwarded to
            // three distinct helper methods.
            brushDataHelper.eventDeleteEraser(rubberSize);
        }
    }

    //撤销
    public void eventBrushUndo(String rubberSize) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventBrushUndo(rubberSize);
        }
    }

    //选择橡皮擦
    public void eventEraserSelect(String rubberSize) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventEraserSelect(rubberSize);
        }
    }

    //打开画笔锁
    public void eventOpenLock(String rubberSize, String paintSize, String paintColor) {
        if (isAgreePrivacyPolicy()) {
            // Lock open and close pass the current rubber size, paint size and paint colour
            // together, in that order.
            brushDataHelper.eventOpenLock(rubberSize, paintSize, paintColor);
        }
    }

    //关闭画笔锁
    public void eventCloseLock(String rubberSize, String paintSize, String paintColor) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventCloseLock(rubberSize, paintSize, paintColor);
        }
    }

    //退出画笔界面
    public void eventExitBrush(long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            brushDataHelper.eventExitBrush(beginTime, endTime);
        }
    }

    /**
     * collect 激光笔开关
     * @param isOpen  true 打开
     * @param beginTime
     * @param endTime
     */
    public void eventOpenOrCloseLaser(boolean isOpen, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            // Routed to laserDataHelper. The magnifier and spotlight switches just below go to
            // beforeAndAfterPlayDataHelper instead, although they share the same isOpen, beginTime
            // and endTime signature.
            laserDataHelper.eventOpenOrCloseLaser(isOpen, beginTime, endTime);
        }
    }

    /**
     * collect 放大镜开关
     * @param isOpen  true 打开
     * @param beginTime
     * @param endTime
     */
    public void eventOpenOrCloseMagnifier(boolean isOpen, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventOpenOrCloseMagnifier(isOpen, beginTime, endTime);
        }
    }

    /**
     * collect 聚光灯开关
     * @param isOpen  true 打开
     * @param beginTime
     * @param endTime
     */
    public void eventOpenOrCloseSpotLight(boolean isOpen, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventOpenOrCloseSpotLight(isOpen, beginTime, endTime);
        }
    }

    //禁用
    public void eventDisableToolSelect(int toolId, String toolName) {
        if (isAgreePrivacyPolicy()) {
            // Disabled-tool and subject-tool events carry the tool's id and name; the subject-tool
            // variant adds the begin/end pair.
            beforeAndAfterPlayDataHelper.eventDisableToolSelect(toolId, toolName);
        }
    }

    //学科工具
    public void eventSubjectToolOnTab(int toolId, String toolName, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventSubjectToolOnTab(toolId, toolName, beginTime, endTime);
        }
    }

    /**
     * collect 视频放大缩小
     * @param isZoomIn
     */
    public void eventZoomOutOrIn(boolean isZoomIn) {
        if (isAgreePrivacyPolicy()) {
            // The video and image quick-function wrappers from here on carry isPlay, plus a
            // begin/end pair in the cancel variants. All of them go to
            // beforeAndAfterPlayDataHelper.
            beforeAndAfterPlayDataHelper.eventZoomOutOrIn(isZoomIn);
        }
    }

    /**
     * collect 视频快捷
     * @param isPlay
     */
    public void eventGotoVideoQuick(boolean isPlay) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventGotoVideoQuick(isPlay);
        }
    }

    /**
     * collect 视频 - 视频录制
     * @param isPlay
     */
    public void eventRecordVideo(boolean isPlay) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventRecordVideo(isPlay);
        }
    }

    /**
     * collect 视频 - 手机选视频
     * @param isPlay
     */
    public void eventVideoFromPhone(boolean isPlay) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventVideoFromPhone(isPlay);
        }
    }

    /**
     * collect 视频选择 - 退出
     * @param isPlay
     */
    public void eventExitVideoSelect(boolean isPlay) {
        if (isAgreePrivacyPolicy()) {
            beforeAndAfterPlayDataHelper.eventExitVideoSelect(isPlay);
        }
    }

    //取消快捷功能
    public void eventCancelExitVideoQuick(boolean isPlay, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()){
            // Only the cancel wrappers in the quick-video and quick-image groups add timestamps to
            // the isPlay flag.
            beforeAndAfterPlayDataHelper.eventCancelExitVideoQuick(isPlay, beginTime, endTime);
        }
    }

    //点击视频录制
    public void eventQvStartRecord(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            // The eventQv* group covers recording, upload, playback and lock-screen actions. Each
            // one forwards only isPlay to the helper method of the same name.
            beforeAndAfterPlayDataHelper.eventQvStartRecord(isPlay);
        }
    }

    //点击完成录制
    public void eventQvCompleteRecord(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvCompleteRecord(isPlay);
        }
    }

    //点击取消录制
    public void eventQvCancelRecord(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvCancelRecord(isPlay);
        }
    }

    //自动完成录制
    public void eventQvAutoCompleteRecord(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvAutoCompleteRecord(isPlay);
        }
    }

    //视频录制 - 完成录制-上传
    public void eventQvRecordVideoUpload(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvRecordVideoUpload(isPlay);
        }
    }

    //视频选择 - 完成选择上传
    public void eventQvGalleryVideoUpload(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvGalleryVideoUpload(isPlay);
        }
    }

    //上传暂停
    public void eventQvUploadPause(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvUploadPause(isPlay);
        }
    }

    //断点续传
    public void eventQvBreakPointResume(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvBreakPointResume(isPlay);
        }
    }

    //视频播放
    public void eventQvVideoPlay(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvVideoPlay(isPlay);
        }
    }

    //视频拖动跳转
    public void eventQvVideoSeek(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvVideoSeek(isPlay);
        }
    }

    //锁定屏幕
    public void eventQvLockScreen(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvLockScreen(isPlay);
        }
    }

    //确认关闭PC端课件播放
    public void eventQvEnsureClosePcPlay(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventQvEnsureClosePcPlay(isPlay);
        }
    }


    /**
     * collect 图片快捷
     * @param isPlay
     */
    public void eventGotoImageQuick(boolean isPlay) {
        if (isAgreePrivacyPolicy()) {
            // Image-quick entry, cancel and the landscape and portrait preview wrappers below all
            // forward isPlay to the same-named helper method.
            beforeAndAfterPlayDataHelper.eventGotoImageQuick(isPlay);
        }
    }

    public void eventCancelImageQuick(boolean isPlay, long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventCancelImageQuick(isPlay, beginTime, endTime);
        }
    }

    public void eventLandScapePreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventLandScapePreview(isPlay);
        }
    }

    public void eventPortraitPreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventPortraitPreview(isPlay);
        }
    }

    public void eventPortraitZoomPreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventPortraitZoomPreview(isPlay);
        }
    }

    public void eventPortraitFlipPreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventPortraitFlipPreview(isPlay);
        }
    }

    public void eventPortraitNormalPreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventPortraitNormalPreview(isPlay);
        }
    }

    public void eventPreviousPage(int operateFrom, boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            // Previous, goto and next page take operateFrom first and isPlay second, matching the
            // helper's parameter order.
            beforeAndAfterPlayDataHelper.eventPreviousPage(operateFrom, isPlay);
        }
    }

    public void eventGotoPage(int operateFrom, boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventGotoPage(operateFrom, isPlay);
        }
    }

    public void eventNextPage(int operateFrom, boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventNextPage(operateFrom, isPlay);
        }
    }

    public void eventRemark(boolean isExpand, boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            // isExpand is forwarded ahead of isPlay.
            beforeAndAfterPlayDataHelper.eventRemark(isExpand, isPlay);
        }
    }

    public void eventLandscapeZoomPreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventLandscapeZoomPreview(isPlay);
        }
    }

    public void eventLandscapeFlipPreview(boolean isPlay) {
        if (isAgreePrivacyPolicy()){
            beforeAndAfterPlayDataHelper.eventLandscapeFlipPreview(isPlay);
        }
    }

    public void eventScreenSyncInterFunc() {
        if (isAgreePrivacyPolicy()){
            // Screen-sync events form two parallel sets, plain and PlayPpt, each calling the
            // same-named method on putScreenDataHelper. Only the two MonetTips confirm wrappers
            // carry an argument, the isCheck flag.
            putScreenDataHelper.eventScreenSyncInterFunc();
        }
    }

    public void eventScreenSyncBegin() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncBegin();
        }
    }

    public void eventScreenSyncProjectionConfirm() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncProjectionConfirm();
        }
    }

    public void eventScreenSyncExit() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncExit();
        }
    }

    public void eventScreenSyncQuit() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncQuit();
        }
    }

    public void eventScreenSyncMonetTipsConfirm(boolean isCheck) {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncMonetTipsConfirm(isCheck);
        }
    }

    public void eventScreenSyncMonetTipsCancel() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncMonetTipsCancel();
        }
    }

    public void eventScreenSyncToolbarHide() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncToolbarHide();
        }
    }

    public void eventScreenSyncToolbarDisplay() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncToolbarDisplay();
        }
    }

    public void eventScreenSyncPlayPptInterFunc() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptInterFunc();
        }
    }

    public void eventScreenSyncPlayPptBegin() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptBegin();
        }
    }

    public void eventScreenSyncPlayPptProjectionConfirm() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptProjectionConfirm();
        }
    }

    public void eventScreenSyncPlayPptExit() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptExit();
        }
    }

    public void eventScreenSyncPlayPptQuit() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptQuit();
        }
    }

    public void eventScreenSyncPlayPptMonetTipsConfirm(boolean isCheck) {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptMonetTipsConfirm(isCheck);
        }
    }

    public void eventScreenSyncPlayPptMonetTipsCancel() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptMonetTipsCancel();
        }
    }

    public void eventScreenSyncPlayPptToolbarHide() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptToolbarHide();
        }
    }

    public void eventScreenSyncPlayPptToolbarDisplay() {
        if (isAgreePrivacyPolicy()){
            putScreenDataHelper.eventScreenSyncPlayPptToolbarDisplay();
        }
    }

    /**
     * 同步课件
     *
     * @param isSyncSuccess
     * @param opTips
     * @param beginTime
     * @param isFirstTime
     * @param filename
     * @param filesize
     * @param pageSize
     * @param pptType
     */
    public void eventCoursewareSync(boolean isSyncSuccess, String opTips, long beginTime, boolean isFirstTime, String filename, long filesize, int pageSize, String pptType) {
        if (isAgreePrivacyPolicy()){
            // The three courseware-sync wrappers take the same eight arguments in the same order
            // and differ only in which pptLibraryDataHelper method they call. filesize is a long
            // and pageSize an int; beginTime is the only timestamp, with no end time.
            pptLibraryDataHelper.eventCoursewareSync(isSyncSuccess, opTips, beginTime, isFirstTime, filename, filesize, pageSize, pptType);
        }
    }

    //从课件列表进入
    public void eventCoursewareSyncFromList(boolean isSyncSuccess, String opTips, long beginTime, boolean isFirstTime, String filename, long filesize, int pageSize, String pptType) {
        if (isAgreePrivacyPolicy()){
            pptLibraryDataHelper.eventCoursewareSyncFromList(isSyncSuccess, opTips, beginTime, isFirstTime, filename, filesize, pageSize, pptType);
        }
    }

    //从课件详情进入
    public void eventCoursewareSyncFromDetail(boolean isSyncSuccess, String opTips, long beginTime, boolean isFirstTime, String filename, long filesize, int pageSize, String pptType) {
        if (isAgreePrivacyPolicy()){
            pptLibraryDataHelper.eventCoursewareSyncFromDetail(isSyncSuccess, opTips, beginTime, isFirstTime, filename, filesize, pageSize, pptType);
        }
    }

    /**
     * Online and local sync replace pptType with pptTagName and add a trailing position int; the
     * first seven arguments keep the order of eventCoursewareSync.
     */
    public void eventOnlineCoursewareSync(boolean isSyncSuccess, String opTips, long beginTime, boolean isFirstTime, String filename, long fileSize, int pageSize, String pptTagName, int position) {
        if (isAgreePrivacyPolicy()){
            pptLibraryDataHelper.eventOnlineCoursewareSync(isSyncSuccess, opTips, beginTime, isFirstTime, filename, fileSize, pageSize, pptTagName, position);
        }
    }

    public void eventLocalCoursewareSync(boolean isSyncSuccess, String opTips, long beginTime, boolean isFirstTime, String filename, long fileSize, int pageSize, String pptTagName, int position) {
        if (isAgreePrivacyPolicy()){
            pptLibraryDataHelper.eventLocalCoursewareSync(isSyncSuccess, opTips, beginTime, isFirstTime, filename, fileSize, pageSize, pptTagName, position);
        }
    }

    //ai课堂助手
    public void eventAiAssistantStrat(long beginTime, long endTime) {
        if (isAgreePrivacyPolicy()){
            // AI assistant events go to aiDataHelper, from start through the auto-minimise
            // settings.
            aiDataHelper.eventAiAssistantStrat(beginTime, endTime);
        }
    }

    /**
     * The String parameter named context holds text, not an Android Context; it is forwarded
     * together with the float duration and the isInMainActivity flag.
     */
    public void eventAiAssistantInput(boolean isInMainActivity, String context, float duration) {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantInput(isInMainActivity, context, duration);
        }
    }

    public void eventAiAssistantToPCfeedbackSetting(boolean isfeedback) {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantToPCfeedbackSetting(isfeedback);
        }
    }

    public void eventAiAssistantMove() {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantMove();
        }
    }

    public void eventAiAssistantMin() {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantMin();
        }
    }

    public void eventAiAssistantMax() {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantMax();
        }
    }

    public void eventAiAssistantOpenOrCloseAutoMinSetting(boolean isOpen) {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantOpenOrCloseAutoMinSetting(isOpen);
        }
    }

    public void eventAiAssistantVoiceInputMinOrMax(boolean isMin) {
        // isMin is forwarded as given; this wrapper and the auto-minimise switch above each carry
        // a single boolean.
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantVoiceInputMinOrMax(isMin);
        }
    }

    /**
     * The auto-minimise time arrives as a String and is forwarded without parsing or validation.
     */
    public void eventAiAssistantAutoMinTimeSetting(String time) {
        if (isAgreePrivacyPolicy()){
            aiDataHelper.eventAiAssistantAutoMinTimeSetting(time);
        }
    }

    public void eventLaserSelectMode(String mode) {
        // The laser mode, shape, settings and shortcut wrappers send their events to
        // laserDataHelper.
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserSelectMode(mode);
        }
    }

    public void eventLaserSetting() {
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserSetting();
        }
    }

    public void eventLaserSelectShape(String shape) {
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserSelectShape(shape);
        }
    }

    /**
     * The two switch-setting wrappers both forward a state int and differ only in the helper
     * method they call.
     */
    public void eventLaserSwtichSetting(int state) {
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserSwtichSetting(state);
        }
    }

    public void eventLaserSwtichSettingInSetting(int state) {
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserSwtichSettingInSetting(state);
        }
    }

    //打开快捷激光笔
    public void eventLaserOpenShortcutLaser() {
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserOpenShortcutLaser();
        }
    }

    //关闭快捷激光
    public void eventLaserCloseShortcutLaser(long beginTime, long endTime) {
        // Closing the shortcut laser carries a begin/end pair, while opening it carries nothing.
        if (isAgreePrivacyPolicy()){
            laserDataHelper.eventLaserCloseShortcutLaser(beginTime, endTime);
        }
    }

    /**
     * Builds on getPptNameMap and adds doc_diection from ConstantUtils.isLand. With isLand true
     * and pptFileName "a.pptx", the result is {ppt_name=a.pptx, doc_diection=1}.
     */
    private Map<String, Object> getPptNameDirectionMap() {
        Map<String, Object> map = getPptNameMap();
        map.put("doc_diection", (ConstantUtils.isLand ? 1 : 2));//(横屏显示：1，竖屏显示：2)
        return map;
    }

    /**
     * Chains through getPptNameShowState, so the result carries ppt_name, show_state and
     * doc_diection; each call returns a new map.
     */
    private Map<String, Object> getPptNameStateDirectionMap() {
        Map<String, Object> map = getPptNameShowState();
        map.put("doc_diection", (ConstantUtils.isLand ? 1 : 2));//(横屏显示：1，竖屏显示：2)
        return map;
    }

    /**
     * Adds doc_diection to the seven-key info map, giving eight keys.
     */
    private Map<String, Object> getPptInfoDirectionMap() {
        Map<String, Object> map = getPptInfoMap();
        map.put("doc_diection", (ConstantUtils.isLand ? 1 : 2));//(横屏显示：1，竖屏显示：2)
        return map;
    }

    /**
     * Info map plus show_state plus doc_diection, nine keys in all. Example with the deck playing
     * in portrait: show_state=2 and doc_diection=2.
     */
    private Map<String, Object> getPptInfoStateDirectionMap() {
        Map<String, Object> map = getPptInfoShowState();
        map.put("doc_diection", (ConstantUtils.isLand ? 1 : 2));//(横屏显示：1，竖屏显示：2)
        return map;
    }

    /**
     * Root of the builder chains. A new HashMap on every call means callers may add keys without
     * affecting other payloads. A null pptFileName is stored as a null value, which HashMap
     * allows.
     */
    private Map<String, Object> getPptNameMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("ppt_name", GlobalParams.pptFileName);
        return map;
    }

    /**
     * Only ppt_name and ppt_pagesize come from global state. ppt_id, ppt_type and both time keys
     * are empty strings, and ppt_size is the Integer 0.
     */
    private Map<String, Object> getPptInfoMap() {
        Map<String, Object> map = getPptNameMap();
        map.put("ppt_id", "");
        map.put("ppt_type", "");
        map.put("ppt_size", 0);
        // Read from GlobalParams at the moment of the call, so the count reflects whichever deck
        // is current then.
        map.put("ppt_pagesize", GlobalParams.pptTotalPageNum);
        map.put("ppt_createtime", "");
        map.put("ppt_modifytime", "");
        return map;
    }

    /**
     * Independent of the name chain: returns only connect_state and show_state. Example: connected
     * but not playing gives {connect_state=2, show_state=1}.
     */
    private Map<String, Object> getConnectShowMap() {
        int connect, show;
        connect = (GlobalParams.isConnected() ? 2 : 1); //连接状态(已连接：2，未连接：1)
        show = (ConstantUtils.PPT_PLAY_STATUS ? 2 : 1); //播放状态(播放中：2，未播放：1)
        Map<String, Object> map = new HashMap<>();
        map.put("connect_state", connect);
        map.put("show_state", show);
        return map;
    }

    private Map<String, Object> getPptNameShowState() {
        // show_state is recomputed on each call from ConstantUtils.PPT_PLAY_STATUS, so two maps
        // built moments apart can differ.
        Map<String, Object> map = getPptNameMap();
        map.put("show_state", (ConstantUtils.PPT_PLAY_STATUS ? 2 : 1));//播放状态(播放中：2，未播放：1)
        return map;
    }

    private Map<String, Object> getPptInfoShowState() {
        Map<String, Object> map = getPptInfoMap();
        map.put("show_state", (ConstantUtils.PPT_PLAY_STATUS ? 2 : 1));//播放状态(播放中：2，未播放：1)
        return map;
    }

    /**
     * Mutates and returns the map it is given, creating one only when the argument is null. The
     * caller's map gains the six courseware keys, and any existing keys with those names are
     * overwritten.
     */
    private Map<String, Object> getCoursewareInfoMap(Map<String, Object> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("ppt_chapterid", Constant.chapterId);
        map.put("ppt_term", Constant.sectionName);
        map.put("ppt_grade", Constant.gradeName);
        map.put("ppt_subject", Constant.subjectName);
        // Joined with ">": path "A" and name "B" give "A>B". A null field is rendered as the text
        // "null" by string concatenation.
        map.put("ppt_version", Constant.teachingMaterialNamePath + ">" + Constant.teachingMaterialName);
        map.put("ppt_chapter", Constant.chapterName);
        return map;
    }


    //课本识字
    // 拍摄照片
    public void eventOcrTakePhoto(int orientation, int flashMode, int referenceLineMode, long beginTime) {
        // OCR events go to imageLiteracyDataHelper. The camera-related ones pass orientation,
        // flash mode and reference-line mode as ints in that order.
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrTakePhoto(orientation, flashMode, referenceLineMode, beginTime);
        }
    }

    //参考线切换
    public void eventOcrReferenceLineModeChange(int orientation, int flashMode, int referenceLineMode) {
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrReferenceLineModeChange(orientation, flashMode, referenceLineMode);
        }
    }

    //闪光灯模式切换
    public void eventOcrFlashModeChange(int orientation, int flashMode, int referenceLineMode) {
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrFlashModeChange(orientation, flashMode, referenceLineMode);
        }
    }

    //本地图片
    public void eventOcrPickFromGallery() {
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrPickFromGallery();
        }
    }

    //图片旋转
    public void eventOcrRotateImage(float angle) {
        if (isAgreePrivacyPolicy()) {
            // angle is a float passed unchanged; no normalisation to 0 to 360 is done here.
            imageLiteracyDataHelper.eventOcrRotateImage(angle);
        }
    }

    //图片涂鸦
    public void eventOcrScrawlImage(float percent, long beginTime) {
        if (isAgreePrivacyPolicy()) {
            // percent and beginTime pass through. Like the other timed OCR actions, only a start
            // time is sent.
            imageLiteracyDataHelper.eventOcrScrawlImage(percent, beginTime);
        }
    }

    //文字识别
    public void eventOcrRecognizeImage(int opMode, String opToast, long beginTime) {
        if (isAgreePrivacyPolicy()) {
            // Recognise, insert-to-PPT and upload-to-disk share the argument list opMode, opToast,
            // beginTime.
            imageLiteracyDataHelper.eventOcrRecognizeImage(opMode, opToast, beginTime);
        }
    }

    //文字编辑
    public void eventOcrEditText(long beginTime) {
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrEditText(beginTime);
        }
    }

    //插入课件
    public void eventOcrInsertTextToPPT(int opMode, String opToast, long beginTime) {
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrInsertTextToPPT(opMode, opToast, beginTime);
        }
    }

    //上传到网盘
    public void eventOcrUploadTextToNetDisk(int opMode, String opToast, long beginTime) {
        if (isAgreePrivacyPolicy()) {
            imageLiteracyDataHelper.eventOcrUploadTextToNetDisk(opMode, opToast, beginTime);
        }
    }

    //互动课堂 - 进入互动课堂
    public void eventLiveInterFunc() {
        if (isAgreePrivacyPolicy()) {
            // Live-classroom events come in two parallel sets, eventLive* and eventLivePlayPpt*.
            // Each wrapper forwards to the liveDataHelper method of the same name.
            liveDataHelper.eventLiveInterFunc();
        }
    }

    //互动课堂 - 退出互动课堂
    public void eventLiveExitFunc(float opDuration) {
        if (isAgreePrivacyPolicy()) {
            // opDuration is a float handed over as given.
            liveDataHelper.eventLiveExitFunc(opDuration);
        }
    }

    //互动课堂 - 开始视频录制
    public void eventLiveBeginRecord(int flashModeIndex) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLiveBeginRecord(flashModeIndex);
        }
    }

    //互动课堂 - 完成视频录制
    public void eventLiveFinishRecord(String videoName, String videoSize, String videoTime, String flashMode, float opDuration) {
        if (isAgreePrivacyPolicy()) {
            // Finish, confirm-exit and cancel-screen-sync all carry the video name, size, time and
            // flash mode as strings plus a float duration, in that order.
            liveDataHelper.eventLiveFinishRecord(videoName, videoSize, videoTime, flashMode, opDuration);
        }
    }

    public void eventLiveConfirmExitRecord(String videoName, String videoSize, String videoTime, String flashMode, float opDuration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLiveConfirmExitRecord(videoName, videoSize, videoTime, flashMode, opDuration);
        }
    }

    //互动课堂 - 停止PC端同屏
    public void eventLiveCancelScreenSyncForPc(String videoName, String videoSize, String videoTime, String flashMode, float opDuration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLiveCancelScreenSyncForPc(videoName, videoSize, videoTime, flashMode, opDuration);
        }
    }

    //互动课堂 - 播放视频
    public void eventLivePlayRecordedVideo() {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayRecordedVideo();
        }
    }

    //互动课堂 - 选择视频
    public void eventLiveChooseVideo(String title, long size, long duration) {
        if (isAgreePrivacyPolicy()) {
            // Here size and duration are longs and title a String, unlike the string-typed size
            // and time in the finish wrappers above.
            liveDataHelper.eventLiveChooseVideo(title, size, duration);
        }
    }

    public void eventLiveExitRecordedVideo() {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLiveExitRecordedVideo();
        }
    }

    public void eventLivePlayVideo() {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayVideo();
        }
    }

    //互动课堂 - 进入互动课堂
    public void eventLivePlayPptInterFunc() {
        if (isAgreePrivacyPolicy()) {
            // The PlayPpt set mirrors the eventLive* set above, argument for argument.
            liveDataHelper.eventLivePlayPptInterFunc();
        }
    }

    //互动课堂 - 退出互动课堂
    public void eventLivePlayPptExitFunc(float opDuration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptExitFunc(opDuration);
        }
    }

    //互动课堂 - 开始视频录制
    public void eventLivePlayPptBeginRecord(int flashModeIndex) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptBeginRecord(flashModeIndex);
        }
    }

    //互动课堂 - 完成视频录制
    public void eventLivePlayPptFinishRecord(String videoName, String videoSize, String videoTime, String flashMode, float opDuration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptFinishRecord(videoName, videoSize, videoTime, flashMode, opDuration);
        }
    }

    public void eventLivePlayPptConfirmExitRecord(String videoName, String videoSize, String videoTime, String flashMode, float opDuration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptConfirmExitRecord(videoName, videoSize, videoTime, flashMode, opDuration);
        }
    }

    //互动课堂 - 停止PC端同屏
    public void eventLivePlayPptCancelScreenSyncForPc(String videoName, String videoSize, String videoTime, String flashMode, float opDuration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptCancelScreenSyncForPc(videoName, videoSize, videoTime, flashMode, opDuration);
        }
    }

    //互动课堂 - 播放视频
    public void eventLivePlayPptPlayRecordedVideo() {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptPlayRecordedVideo();
        }
    }

    //互动课堂 - 选择视频
    public void eventLivePlayPptChooseVideo(String title, long size, long duration) {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptChooseVideo(title, size, duration);
        }
    }

    public void eventLivePlayPptExitRecordedVideo() {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptExitRecordedVideo();
        }
    }

    public void eventLivePlayPptPlayVideo() {
        if (isAgreePrivacyPolicy()) {
            liveDataHelper.eventLivePlayPptPlayVideo();
        }
    }

    //媒体控制
    public void eventMcControlMedia(int operateFrom) {
        if (isAgreePrivacyPolicy()) {
            // Media-control events go to audioControlDataHelper, and in every one of these
            // wrappers operateFrom is the last argument.
            audioControlDataHelper.eventMcControlMedia(operateFrom);
        }
    }

    //改变播放状态
    public void eventMcChangePlayStatus(int playStatus, int operateFrom) {
        if (isAgreePrivacyPolicy()) {
            audioControlDataHelper.eventMcChangePlayStatus(playStatus, operateFrom);
        }
    }

    //通过手势调节播放进度
    public void eventMcAdjustPositionByGesture(int operateGesture, float operateRange, int operateFrom) {
        if (isAgreePrivacyPolicy()) {
            // The gesture variants put operateGesture before operateRange; the plain variants drop
            // it and keep range then source.
            audioControlDataHelper.eventMcAdjustPositionByGesture(operateGesture, operateRange, operateFrom);
        }
    }

    //调整播放进度
    public void eventMcAdjustPosition(float operateRange, int operateFrom) {
        if (isAgreePrivacyPolicy()) {
            audioControlDataHelper.eventMcAdjustPosition(operateRange, operateFrom);
        }
    }

    //音量调整
    public void eventMcAdjustVolumeByGesture(int operateGesture, float operateRange, int operateFrom) {
        if (isAgreePrivacyPolicy()) {
            audioControlDataHelper.eventMcAdjustVolumeByGesture(operateGesture, operateRange, operateFrom);
        }
    }

    //音量调整
    public void eventMcAdjustVolume(float operateRange, int operateFrom) {
        if (isAgreePrivacyPolicy()) {
            audioControlDataHelper.eventMcAdjustVolume(operateRange, operateFrom);
        }
    }

    //图片互传-进入拍照
    public void eventImageTransferInterPhotograph() {
        if (isAgreePrivacyPolicy()) {
            // Image-transfer events go to imageTransferDataHelper. Wrappers taking a List<String>
            // pass the caller's list reference rather than a copy.
            imageTransferDataHelper.eventImageTransferInterPhotograph();
        }
    }

    //拍照页功能
    public void eventImageTransferPhotoOperation(int flashMode, int opFuncIndex) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferPhotoOperation(flashMode, opFuncIndex);
        }
    }

    //拍照后
    public void eventImageTransferAfterPhotoOperation(int opFuncIndex) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferAfterPhotoOperation(opFuncIndex);
        }
    }

    //拍照页上传
    public void eventImageTransferUploadInPhoto(float duration, boolean isUploadSuccess, String uploadTips, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            // duration is a float here, as in most upload wrappers; the success flag and tips
            // follow, with the image list last.
            imageTransferDataHelper.eventImageTransferUploadInPhoto(duration, isUploadSuccess, uploadTips, imageList);
        }
    }

    //拍照页图片编辑
    public void eventImageTransferImageEditInPhoto(int opFuncIndex, int funcPageIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferImageEditInPhoto(opFuncIndex, funcPageIndex, filePath);
        }
    }

    //图片编辑操作
    public void eventImageTransferImageEditOperate(int opFuncIndex, int funcPageIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferImageEditOperate(opFuncIndex, funcPageIndex, filePath);
        }
    }

    //裁切操作
    public void eventImageTransferImageCropOperate(double cropPercent, int opFuncIndex, int funcPageIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            // cropPercent is the only double among these wrappers' parameters.
            imageTransferDataHelper.eventImageTransferImageCropOperate(cropPercent, opFuncIndex, funcPageIndex, filePath);
        }
    }

    //进入图片预览页
    public void eventImageTransferInterPreview(int chooseImageCount) {
        if (isAgreePrivacyPolicy()) {
            // chooseImageCount is forwarded as given, including zero.
            imageTransferDataHelper.eventImageTransferInterPreview(chooseImageCount);
        }
    }

    //退出图片预览页
    public void eventImageTransferExitPreview(List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferExitPreview(imageList);
        }
    }

    //预览页图片编辑
    public void eventImageTransferPreviewEdit(int beforeImgIndex, int afterImgIndex, int opFuncIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferPreviewEdit(beforeImgIndex, afterImgIndex, opFuncIndex, filePath);
        }
    }

    //上传图片
    public void eventImageTransferUploadInPreview(float duration, boolean isUploadSuccess, boolean isCheckOriginalImage, String uploadTips, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferUploadInPreview(duration, isUploadSuccess, isCheckOriginalImage, uploadTips, imageList);
        }
    }

    /**图片检查页**/
    //图片选择结果
    public void eventImageTransferImageChoose(int chooseImageIndex, int tabIndex, String filePath, boolean ischeck) {
        if (isAgreePrivacyPolicy()) {
            // ischeck is forwarded last, after the file path.
            imageTransferDataHelper.eventImageTransferImageChoose(chooseImageIndex, tabIndex, filePath, ischeck);
        }
    }

    //查看大图
    public void eventImageTransferCheckPic(int tabIndex, int opFuncIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferCheckPic(tabIndex, opFuncIndex, filePath);
        }
    }

    //大图预览操作
    public void eventImageTransferCheckPicOperate(boolean isChooseImage, int chooseImageCount, int chooseImageIndex, int opFuncIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferCheckPicOperate(isChooseImage, chooseImageCount, chooseImageIndex, opFuncIndex, filePath);
        }
    }

    //图片检查页上传
    public void eventImageTransferUploadInCheckPicture(float duration, boolean isUploadSuccess, boolean isCheckOriginalImage, boolean isChooseImage, String uploadTips, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferUploadInCheckPicture(duration, isUploadSuccess, isCheckOriginalImage, isChooseImage, uploadTips, imageList);
        }
    }

    //删除图片
    public void eventImageTransferDeleteImage(int deleteImageIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferDeleteImage(deleteImageIndex, filePath);
        }
    }

    //浏览器上传图片
    public void eventImageTransferUploadImageInBrower(float duration, boolean isUploadSuccess, boolean isCheckOriginalImage, String uploadTips, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferUploadImageInBrower(duration, isUploadSuccess, isCheckOriginalImage, uploadTips, imageList);
        }
    }

    //退出图片检查页
    public void eventImageTransferExitShow(List<String> imageList, int opSource) {
        if (isAgreePrivacyPolicy()) {
            // opSource follows the image list here, whereas several other wrappers put it before
            // the list.
            imageTransferDataHelper.eventImageTransferExitShow(imageList, opSource);
        }
    }

    //图片拖动排序
    public void eventImageTransferPicSequenceChange(int duration, int chooseImageCount, boolean isUploadSuccess, int opSource) {
        if (isAgreePrivacyPolicy()) {
            // duration is an int in this wrapper and in eventImageTransferExitMedals, unlike the
            // float durations of the upload wrappers.
            imageTransferDataHelper.eventImageTransferPicSequenceChange(duration, chooseImageCount, isUploadSuccess, opSource);
        }
    }

    /**图片检查页工具栏**/
    //工具设置
    public void eventImageTransferToolSetup(int opFuncIndex, List<String> imageList, int opSource) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferToolSetup(opFuncIndex, imageList, opSource);
        }
    }

    //奖牌
    public void eventImageTransferMedalsOperation(int opFuncIndex, int opResult, int chooseImageIndex, int medalGrade, String filePath) {
        if (isAgreePrivacyPolicy()) {
            // opResult and medalGrade are ints forwarded without range checks.
            imageTransferDataHelper.eventImageTransferMedalsOperation(opFuncIndex, opResult, chooseImageIndex, medalGrade, filePath);
        }
    }

    //退出奖牌功能
    public void eventImageTransferExitMedals(int duration, int medalCount, String medalAwardResult, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferExitMedals(duration, medalCount, medalAwardResult, imageList);
        }
    }

    //画笔操作
    public void eventImageTransferEditBrush(int opFuncIndex, int brushFuncIndex, int paintColor, int paintSize, int opSource, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            // paintColor and paintSize are ints here, unlike the string colour and size used by
            // the brush-screen wrappers.
            imageTransferDataHelper.eventImageTransferEditBrush(opFuncIndex, brushFuncIndex, paintColor, paintSize, opSource, imageList);
        }
    }

    //退出画笔界面
    public void eventImageTransferExitBrush(int funcPageIndex, List<String> imageList, int opSource) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferExitBrush(funcPageIndex, imageList, opSource);
        }
    }

    //激光笔使用
    public void eventImageTransferUseLaser(int funcPageIndex, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferUseLaser(funcPageIndex, imageList);
        }
    }

    //激光笔退出
    public void eventImageTransferExitLaser(int funcPageIndex, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferExitLaser(funcPageIndex, imageList);
        }
    }

    //聚光灯使用
    public void eventImageTransferUseSpotlight(int funcPageIndex, int lightState, int edgeShape, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            // lightState and edgeShape sit between the page index and the image list.
            imageTransferDataHelper.eventImageTransferUseSpotlight(funcPageIndex, lightState, edgeShape, imageList);
        }
    }

    //聚光灯退出
    public void eventImageTransferExitSpotlight(int funcPageIndex, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferExitSpotlight(funcPageIndex, imageList);
        }
    }

    /**
     * 单图操作页
     *
     * @param chooseImageCount
     * @param chooseImageIndex
     * @param opSource
     */
    public void eventImageTransferCheckSingleImage(int chooseImageCount, int chooseImageIndex, int opSource) {
        if (isAgreePrivacyPolicy()) {
            // Single-image events pass the selected count and index first. Page turning adds
            // switchingDirection before opSource.
            imageTransferDataHelper.eventImageTransferCheckSingleImage(chooseImageCount, chooseImageIndex, opSource);
        }
    }

    public void eventImageTransferExitSingleImage(int chooseImageCount, int chooseImageIndex, String filePath) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferExitSingleImage(chooseImageCount, chooseImageIndex, filePath);
        }
    }

    public void eventImageTransferPageTurning(int chooseImageCount, int chooseImageIndex, int switchingDirection, int opSource) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferPageTurning(chooseImageCount, chooseImageIndex, switchingDirection, opSource);
        }
    }

    public void eventImageTransferCheckSingleToolSetup(int chooseImageIndex, int opFuncIndex, List<String> imageList, int opSource) {
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferCheckSingleToolSetup(chooseImageIndex, opFuncIndex, imageList, opSource);
        }
    }

    public void eventImageTransferInsertImage(float duration, boolean isUploadSuccess, boolean isCheckOriginalImage, boolean isInsert, int funcPageIndex, String uploadTips, List<String> imageList) {
        // Insert takes seven arguments, with isInsert and funcPageIndex placed between the
        // original-image flag and the tips.
        if (isAgreePrivacyPolicy()) {
            imageTransferDataHelper.eventImageTransferInsertImage(duration, isUploadSuccess, isCheckOriginalImage, isInsert, funcPageIndex, uploadTips, imageList);
        }
    }

    /**
     * 图片上传
     *
     * @param funcPage
     * @param duration
     * @param isUploadSuccess
     * @param isCheckOriginalImage
     * @param isChooseImage
     * @param uploadTips
     * @param imageList
     */
    public void eventImageTransferUploadImage(Variable.FUNC_PAGE funcPage, float duration, boolean isUploadSuccess, boolean isCheckOriginalImage, boolean isChooseImage, String uploadTips, List<String> imageList) {
        if (isAgreePrivacyPolicy()) {
            // Unlike the per-page upload wrappers above, this one names the page with a
            // Variable.FUNC_PAGE value as its first argument. The remaining six arguments match
            // eventImageTransferUploadInCheckPicture in type and order.
            imageTransferDataHelper.eventImageTransferUploadImage(funcPage, duration, isUploadSuccess, isCheckOriginalImage, isChooseImage, uploadTips, imageList);
        }
    }

}
