/*
 * Reports presentation-playback and preview user actions to the collection layer as tagged events.
 * Every public method builds a parameter map from a helper inherited from BaseDataHelper, may add
 * a few keys of its own, chooses one EnumEvent constant, and makes a single call to
 * CollectionManager.addFlag with this.mContext and an array of DataType tags. Methods that take
 * beginTime and endTime use the addFlag overload with a time window, and the rest use the one
 * without times. Most methods take a boolean that picks between an after-play event constant and a
 * plain one. The class keeps no state of its own beyond the inherited context, and the shown code
 * needs no particular call order.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * Everything shared comes from BaseDataHelper: the mContext field and the map builders
 * getPptNameDirectionMap, getPptNameMap, getPptInfoStateDirectionMap and getCoursewareInfoMap.
 * Every method except the last three sends the five tags device, user, PC device, PC user and
 * network.
 */
public class BeforeAndAfterPlayDataHelper extends BaseDataHelper {

    /**
     * The context goes to the superclass, and each reporting method later passes it on to
     * CollectionManager through this.mContext.
     */
    public BeforeAndAfterPlayDataHelper(Context mContext) {
        super(mContext);
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Sends only the name/direction map and the five tags, with no time window, so nothing records
     * how long the action took.
     */
    public void eventBeginPlay() {
        CollectionManager.addFlag(EnumEvent.EVENT_BEGIN_PLAY, this.mContext, getPptNameDirectionMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * The begin and end times go to addFlag unchanged. Nothing here checks their order or units,
     * so the caller owns that.
     */
    public void eventBeginPlayFromFirst(long beginTime, long endTime) {
        CollectionManager.addFlag(EnumEvent.EVENT_BEGIN_PLAY_FROM_THE_BEGINNING, this.mContext, getPptNameDirectionMap(), beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Same as the from-first variant except for the event constant, so the two stay
     * distinguishable in the collected data.
     */
    public void eventBeginPlayFromCurPage(long beginTime, long endTime) {
        CollectionManager.addFlag(EnumEvent.EVENT_BEGIN_PLAY_FROM_CUR_PAGE, this.mContext, getPptNameDirectionMap(), beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Cancel, stop, stop-cancel and stop-confirm are separate events, so a stop dialog can be
     * traced step by step. Each one sends the same map and tags, with no timing.
     */
    public void eventCancelPlay() {
        CollectionManager.addFlag(EnumEvent.EVENT_CANCEL_PLAY, this.mContext, getPptNameDirectionMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventStopPlay() {
        CollectionManager.addFlag(EnumEvent.EVENT_STOP_PLAY, this.mContext, getPptNameDirectionMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventStopPlayCancel() {
        CollectionManager.addFlag(EnumEvent.EVENT_STOP_PLAY_CANCEL, this.mContext, getPptNameDirectionMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventStopPlayConfirm() {
        CollectionManager.addFlag(EnumEvent.EVENT_STOP_PLAY_CONFIRM, this.mContext, getPptNameDirectionMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * A true isOpen records entering the magnifier, and false records leaving it. Both directions
     * carry the same time window.
     */
    public void eventOpenOrCloseMagnifier(boolean isOpen, long beninTime, long endTime) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isOpen ? EnumEvent.EVENT_GOTO_MAGNIFIER : EnumEvent.EVENT_EXIT_MAGNIFIER, this.mContext, params, beninTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Same shape as the magnifier method: isOpen picks the GOTO or EXIT spotlight constant, and
     * the times pass through unchanged.
     */
    public void eventOpenOrCloseSpotLight(boolean isOpen, long beninTime, long endTime) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isOpen ? EnumEvent.EVENT_GOTO_SPOTLIGHT : EnumEvent.EVENT_EXIT_SPOTLIGHT, this.mContext, params, beninTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * The map from getPptNameDirectionMap is changed in place before sending. tool_id is stored as
     * a boxed Integer, and toolName is stored as given, with no null check here.
     */
    public void eventDisableToolSelect(int toolId, String toolName) {
        Map<String, Object> params = getPptNameDirectionMap();
        params.put("tool_id", Integer.valueOf(toolId));
        params.put("tool_name", toolName);
        CollectionManager.addFlag(EnumEvent.EVENT_DISABLE_TOOL_SELECT, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Carries the same tool_id and tool_name keys as the disable-tool event, plus a begin/end
     * window.
     */
    public void eventSubjectToolOnTab(int toolId, String toolName, long beginTime, long endTime) {
        Map<String, Object> params = getPptNameDirectionMap();
        params.put("tool_id", Integer.valueOf(toolId));
        params.put("tool_name", toolName);
        CollectionManager.addFlag(EnumEvent.EVENT_SUBJECT_TOOL_ONTAB, this.mContext, params, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Both outcomes are after-play constants: true gives EVENT_ZOOM_AFTERE_PLAY and false gives
     * EVENT_ZOOM_OUT_AFTERE_PLAY. The flag picks the zoom direction, not the play state.
     */
    public void eventZoomOutOrIn(boolean isZoomIn) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isZoomIn ? EnumEvent.EVENT_ZOOM_AFTERE_PLAY : EnumEvent.EVENT_ZOOM_OUT_AFTERE_PLAY, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * From here on, isPlay true selects the AFTERE_PLAY/AFTER_PLAY constant and false selects the
     * plain one. For example, eventGotoVideoQuick(false) records EVENT_GOTO_VIDEO_QUICK_TRANSFER.
     */
    public void eventGotoVideoQuick(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_GOTO_VIDEO_QUICK_TRANSFER_AFTERE_PLAY : EnumEvent.EVENT_GOTO_VIDEO_QUICK_TRANSFER, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventRecordVideo(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_RECORD_VIDEO_AFTERE_PLAY : EnumEvent.EVENT_RECORD_VIDEO, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Selecting a video from the phone is recorded apart from recording a new one, so the two
     * sources can be counted separately.
     */
    public void eventVideoFromPhone(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_SELECT_VIDEO_FROM_PHONE_AFTERE_PLAY : EnumEvent.EVENT_SELECT_VIDEO_FROM_PHONE, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventExitVideoSelect(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_EXIT_VIDEO_SELECT_AFTERE_PLAY : EnumEvent.EVENT_EXIT_VIDEO_SELECT, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * This is the only video-transfer method that sends a time window. beginTime and endTime go to
     * addFlag without a derived duration, unlike the image cancel event below.
     */
    public void eventCancelExitVideoQuick(boolean isPlay, long beginTime, long endTime) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_CANCEL_EXIT_VIDEO_QUICK_TRANSFER_AFTERE_PLAY : EnumEvent.EVENT_CANCEL_EXIT_VIDEO_QUICK_TRANSFER, this.mContext, params, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Each quick-video event gets its DataType array from getQuickVideoCommonDataType instead of
     * an inline literal. The tags are the same five used elsewhere.
     */
    public void eventQvStartRecord(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_START_RECORD_AFTER_PLAY : EnumEvent.EVENT_QV_START_RECORD, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvCompleteRecord(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_COMPLETE_RECORD_AFTER_PLAY : EnumEvent.EVENT_QV_COMPLETE_RECORD, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvCancelRecord(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_CANCEL_RECORD_AFTER_PLAY : EnumEvent.EVENT_QV_CANCEL_RECORD, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvAutoCompleteRecord(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_AUTO_COMPLETE_RECORD_AFTER_PLAY : EnumEvent.EVENT_QV_AUTO_COMPLETE_RECORD, this.mContext, params, getQuickVideoCommonDataType());
    }

    /**
     * Uploads of a newly recorded video and of a gallery video are separate constants, and so are
     * pause and breakpoint resume.
     */
    public void eventQvRecordVideoUpload(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_RECORD_VIDEO_UPLOAD_AFTER_PLAY : EnumEvent.EVENT_QV_RECORD_VIDEO_UPLOAD, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvGalleryVideoUpload(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_GALLERY_VIDEO_UPLOAD_AFTER_PLAY : EnumEvent.EVENT_QV_GALLERY_VIDEO_UPLOAD, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvUploadPause(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_UPLOAD_PAUSE_AFTER_PLAY : EnumEvent.EVENT_QV_UPLOAD_PAUSE, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvBreakPointResume(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_BREAKPOINT_RESUME_AFTER_PLAY : EnumEvent.EVENT_QV_BREAKPOINT_RESUME, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvVideoPlay(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_VIDEO_PLAY_AFTER_PLAY : EnumEvent.EVENT_QV_VIDEO_PLAY, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvVideoSeek(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_VIDEO_SEEK_AFTER_PLAY : EnumEvent.EVENT_QV_VIDEO_SEEK, this.mContext, params, getQuickVideoCommonDataType());
    }

    public void eventQvLockScreen(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_LOCK_SCREEN_AFTER_PLAY : EnumEvent.EVENT_QV_LOCK_SCREEN, this.mContext, params, getQuickVideoCommonDataType());
    }

    /**
     * Like the other Qv methods, this takes only the play state and sends the plain name/direction
     * map with no extra keys.
     */
    public void eventQvEnsureClosePcPlay(boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_QV_ENSURE_CLOSE_PC_PLAY_AFTER_PLAY : EnumEvent.EVENT_QV_ENSURE_CLOSE_PC_PLAY, this.mContext, params, getQuickVideoCommonDataType());
    }

    /**
     * Builds a new array on every call, so no single array instance is shared between events.
     */
    private DataType[] getQuickVideoCommonDataType() {
        return new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK};
    }

    /**
     * This method starts from getPptInfoStateDirectionMap instead of the name/direction map. It
     * then calls getCoursewareInfoMap on the same map for its effect on params, and nothing is
     * read back from that call. The event constant is chosen before the map is filled, but the
     * order does not matter because the two steps are independent.
     */
    public void eventGotoImageQuick(boolean isPlay) {
        Map<String, Object> params = getPptInfoStateDirectionMap();
        EnumEvent enumEvent = isPlay ? EnumEvent.EVENT_GOTO_IMAGE_QUICK_TRANSFER_AFTERE_PLAY : EnumEvent.EVENT_GOTO_IMAGE_QUICK_TRANSFER;
        getCoursewareInfoMap(params);
        CollectionManager.addFlag(enumEvent, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventCancelImageQuick(boolean isPlay, long beginTime, long endTime) {
        Map<String, Object> params = getPptInfoStateDirectionMap();
        // Duration is whole seconds, using integer division that drops the remainder, with the
        // times treated as milliseconds. For example, begin 10000 and end 13700 give 3700 / 1000 =
        // 3. If end is before begin, the value comes out negative.
        params.put("duration", Long.valueOf((endTime - beginTime) / 1000));
        // Courseware details are added after duration, into the same map, so both end up in the
        // one parameter set sent below.
        getCoursewareInfoMap(params);
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_CANCEL_IMAGE_QUICK_TRANSFER_AFTERE_PLAY : EnumEvent.EVENT_CANCEL_IMAGE_QUICK_TRANSFER, this.mContext, params, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * The preview events use getPptNameMap, which is a different builder from the name/direction
     * map used by the playback events above.
     */
    public void eventLandScapePreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_LANDSCAPE_PREVIEW_AFTER_PLAY : EnumEvent.EVENT_LANDSCAPE_PREVIEW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventPortraitPreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_PORTRAIT_PREVIEW_AFTERE_PLAY : EnumEvent.EVENT_PORTRAIT_PREVIEW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventPortraitZoomPreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_PORTRAIT_ZOOM_PREVIEW_AFTERE_PLAY : EnumEvent.EVENT_PORTRAIT_ZOOM_PREVIEW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventPortraitFlipPreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_PORTRAIT_FLIP_PREVIEW_AFTERE_PLAY : EnumEvent.EVENT_PORTRAIT_FLIP_PREVIEW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventPortraitNormalPreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_PORTRAIT_NORMAL_PREVEIW_AFTERE_PLAY : EnumEvent.EVENT_PORTRAIT_NORMAL_PREVEIW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * The gesture value is stored under the key operate_gesture, while eventGotoPage stores its
     * argument under operate_from. Code reading these events must expect both keys.
     */
    public void eventPreviousPage(int operateFrom, boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        params.put("operate_gesture", Integer.valueOf(operateFrom));
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_PREVIOUS_PAGE_AFTERE_PLAY : EnumEvent.EVENT_PREVIOUS_PAGE, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * operateFrom is boxed to Integer and added to the name/direction map before the after-play or
     * plain goto-page constant is chosen.
     */
    public void eventGotoPage(int operateFrom, boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        params.put("operate_from", Integer.valueOf(operateFrom));
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_GOTO_PAGE_AFTERE_PLAY : EnumEvent.EVENT_GOTO_PAGE, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * Mirrors eventPreviousPage, with the same operate_gesture key and isPlay choice but the
     * next-page constants.
     */
    public void eventNextPage(int operateFrom, boolean isPlay) {
        Map<String, Object> params = getPptNameDirectionMap();
        params.put("operate_gesture", Integer.valueOf(operateFrom));
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_NEXT_PAGE_AFTERE_PLAY : EnumEvent.EVENT_NEXT_PAGE, this.mContext, params, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    /**
     * The nested conditional picks one of four constants: isExpand chooses expand or retract, then
     * isPlay chooses the after-play form. For example, isExpand false with isPlay true gives
     * EVENT_RETRACT_REMARK_AFTERE_PLAY. Only four DataType tags are sent here, without
     * TYPE_NETWORK.
     */
    public void eventRemark(boolean isExpand, boolean isPlay) {
        CollectionManager.addFlag(isExpand ? isPlay ? EnumEvent.EVENT_EXPAND_REMARK_AFTERE_PLAY : EnumEvent.EVENT_EXPAND_REMARK : isPlay ? EnumEvent.EVENT_RETRACT_REMARK_AFTERE_PLAY : EnumEvent.EVENT_RETRACT_REMARK, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER});
    }

    /**
     * Like the remark event, this sends four tags and leaves out TYPE_NETWORK, unlike the portrait
     * and landscape previews above.
     */
    public void eventLandscapeZoomPreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_LANDSCAPE_ZOOM_PREVIEW_AFTERE_PLAY : EnumEvent.EVENT_LANDSCAPE_ZOOM_PREVIEW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER});
    }

    /**
     * The last of the three methods that send four tags. The name-only map goes unchanged to
     * addFlag.
     */
    public void eventLandscapeFlipPreview(boolean isPlay) {
        CollectionManager.addFlag(isPlay ? EnumEvent.EVENT_LANDSCAPE_FLIP_PREVIEW_AFTERE_PLAY : EnumEvent.EVENT_LANDSCAPE_FLIP_PREVIEW, this.mContext, getPptNameMap(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER});
    }
}
