/*
 * Records connection, login, registration, file-transfer and sync analytics events by filling a
 * key/value map and passing it to CollectionManager.addFlag with an event id and the DataType
 * categories to attach. Connection and account events start from a fresh HashMap or pass no map at
 * all. Presentation and transfer events start from base-class maps (getPptNameDirectionMap,
 * getPptNameShowState, getConnectShowMap, getPptNameMap) and merge them with putAll. Timed events
 * take begin and end timestamps from the caller.
 */
package com.nd.pptshell.tools.collection;

import android.content.Context;

import com.nd.pptshell.collection.CollectionManager;
import com.nd.pptshell.collection.bean.DataType;
import com.nd.pptshell.collection.bean.EnumEvent;
import com.nd.pptshell.collection.util.UserUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

public class GeneralDataHelper extends BaseDataHelper {

    /**
     * The guarded block never executes because Boolean.FALSE unboxes to false; only the context
     * reaches the base class.
     */
    public GeneralDataHelper(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Rename and delete-connection events attach only device and user data, with no PC or network
     * categories.
     */
    public void eventQuickRename(String oldName, String newName){
        Map<String, Object> map = new HashMap<>();
        map.put("old_machine_name", oldName);
        map.put("new_machine_name", newName);
        CollectionManager.addFlag(EnumEvent.EVENT_QUICK_RENAME, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventQuickDelConn(String pcDeviceId,String machineName){
        Map<String, Object> map = new HashMap<>();
        map.put("pc_device_id",pcDeviceId);
        map.put("machine_name",machineName);
        CollectionManager.addFlag(EnumEvent.EVENT_DELETE_CONNECTION, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    /**
     * Passes a null map, so the event carries no extra keys; the guide-exit, connection-exit and
     * dialog events below do the same.
     */
    public void eventGotoScanCodeGuide(){
        CollectionManager.addFlag(EnumEvent.EVENT_GOTO_SCAN_CODE_GUIDE, mContext, null, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    /**
     *
     * @param from 表示从哪里进入扫码连接的界面
     */
    public void eventGotoScanCodeConnect(int from){
        // The int is stored as is, not converted to a label.
        Map<String, Object> map = new HashMap<>();
        map.put("from", from);
        CollectionManager.addFlag(EnumEvent.EVENT_GOTO_SCAN_CODE_CONNECTION, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    /**
     * Adds TYPE_NETWORK, unlike the untimed scan events, and records the protocol version
     * alongside the result state.
     */
    public void eventScanCodeConnect(int operateState,int protocolVersion,long beginTime,long endTime){
        Map<String, Object> map = new HashMap<>();
        map.put("operate_state",operateState);
        map.put("protocol_version", protocolVersion);
        CollectionManager.addFlag(EnumEvent.EVENT_SCAN_CODE_CONNECTION, mContext, map, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_NETWORK});
    }

    public void eventExitScanGuide(){
        CollectionManager.addFlag(EnumEvent.EVENT_EXIT_SCAN_CODE_GUIDE, mContext, null, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventExitScanConn(){
        CollectionManager.addFlag(EnumEvent.EVENT_EXIT_SCAN_CODE_CONNECTION, mContext, null,new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    /**
     * Same keys as eventScanCodeConnect, but recorded under the retry event id from the
     * unable-to-connect dialog.
     */
    public void eventConnectionTryAgain(int operateState,int protocolVersion, long beginTime, long endTime){
        Map<String, Object> map = new HashMap<>();
        map.put("operate_state",operateState);
        map.put("protocol_version",protocolVersion);
        CollectionManager.addFlag(EnumEvent.EVENT_UNABLE_CONNECTION_DIALOG_TRY_AGAIN, mContext, map, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_NETWORK});
    }

    /**
     * Like the scan-code connection event, plus an operate_tip string describing the outcome.
     */
    public void eventQuickConnect(int operateState,String operateTip, int protocolVersion, long beginTime, long endTime){
        Map<String, Object> map = new HashMap<>();
        map.put("operate_state",operateState);
        map.put("operate_tip",operateTip);
        map.put("protocol_version",protocolVersion);
        CollectionManager.addFlag(EnumEvent.EVENT_QUICK_CONNECT, mContext, map,  beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_NETWORK});
    }

    public void eventConnectionDialogNetSetting(){
        CollectionManager.addFlag(EnumEvent.EVENT_UNABLE_CONNECTION_DIALOG_SETTING, mContext, null, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventConnectionDialogConfirm(){
        CollectionManager.addFlag(EnumEvent.EVENT_UNABLE_CONNECTION_DIALOG_CONFIRM, mContext, null, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventDisconnection(){
        // The map comes from getPptNameShowState, so these disconnection events carry presentation
        // state rather than connection details.
        CollectionManager.addFlag(EnumEvent.EVENT_DISCONNECTION, mContext, getPptNameShowState(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventDisconnectionCancel(){
        // The one disconnection event that does not request TYPE_NETWORK.
        CollectionManager.addFlag(EnumEvent.EVENT_DISCONNECTION_CANCEL, mContext, getPptNameShowState(), new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER});
    }

    public void eventDisconnectionConfirm(long beginTime, long endTime){
        CollectionManager.addFlag(EnumEvent.EVENT_DISCONNECTION_CONFIRM, mContext, getPptNameShowState(),beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventLoginSuccess(){
        // Uses the addFlag overload without a map, so no extra keys are attached.
        CollectionManager.addFlag(EnumEvent.EVENT_LOGON_SUCCESS, mContext, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventLoginFail(int accountType, String account, String errorType, String errorTip) {
        Map<String, Object> map = new HashMap<>();
        map.put("account_type", accountType);
        map.put("account", account);
        map.put("error_type", errorType);
        map.put("error_tip", errorTip);
        // Failure events attach only device data, with the attempted account passed explicitly in
        // the map.
        CollectionManager.addFlag(EnumEvent.EVENT_LOGON_FAIL, mContext, map, new DataType[]{DataType.TPYE_DEVICE});
    }

    public void eventLogout(){
        CollectionManager.addFlag(EnumEvent.EVENT_LOGOUT, mContext, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventLogoutConfirm(){
        // The event is added before UserUtil.clearData runs, because it requests TYPE_USER data
        // that the clear step removes.
        CollectionManager.addFlag(EnumEvent.EVENT_LOGOUT_CONFIRM, mContext, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
        UserUtil.clearData();
    }

    public void eventLogoutCancel(){
        CollectionManager.addFlag(EnumEvent.EVENT_LOGOUT_CANCEL, mContext, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER});
    }

    public void eventRegisterSuc(int accountType,String account){
        Map<String, Object> map = new HashMap<>();
        map.put("account_type",accountType);
        map.put("account",account);
        // Like the failure events, this attaches only device data and records the account
        // directly.
        CollectionManager.addFlag(EnumEvent.EVENT_REGISTER_SUCCESS, mContext, map, new DataType[]{DataType.TPYE_DEVICE});
    }

    public void eventRegisterFail(int accountType, String account,String errType,String errTip){
        Map<String, Object> map = new HashMap<>();
        map.put("account_type",accountType);
        map.put("account",account);
        map.put("error_type",errType);
        map.put("error_tip",errTip);
        CollectionManager.addFlag(EnumEvent.EVENT_REGISTER_FAIL, mContext, map, new DataType[]{DataType.TPYE_DEVICE});
    }

    public void eventReceiveFile(int operateState, String name, String type, long beginTime, long endTime){
        // The connect map is the base, the ppt name map is merged over it, and the explicit puts
        // come last, so on a key clash the event-specific values win.
        Map<String, Object> map = getConnectShowMap();
        map.putAll(getPptNameMap());
        map.put("operate_state", operateState);
        map.put("res_type", type);
        map.put("res_name", name);
        CollectionManager.addFlag(EnumEvent.EVENT_RECEIVE_FILE, mContext, map,beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventUploadFile(int operateState,String name,String type,String tip,int isFile, long beginTime, long endTime){
        Map<String, Object> map = getConnectShowMap();
        map.putAll(getPptNameMap());
        map.put("operate_state", operateState);
        map.put("operate_tip", tip);
        map.put("res_name", name);
        map.put("res_type", type);
        // is_transmit is the caller's int flag, stored unchanged.
        map.put("is_transmit", isFile);
        CollectionManager.addFlag(EnumEvent.EVENT_UPLOAD_FILE, mContext, map, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventCancelUpload(int operateState,String name,String type,int progress, long beginTime, long endTime){
        Map<String, Object> map = getConnectShowMap();
        map.putAll(getPptNameMap());
        map.put("operate_state",operateState);
        map.put("res_name",name);
        map.put("res_type",type);
        // Records how far the transfer got when it was cancelled, as the caller's int progress
        // value.
        map.put("transmit_progress",progress);
        CollectionManager.addFlag(EnumEvent.EVENT_CANCEL_UPLAOD_FILE, mContext, map, beginTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventGotoFileTrans(int fileNum){
        // Sends only the connection/show map; the fileNum argument is not added to it.
        Map<String, Object> map = getConnectShowMap();
        CollectionManager.addFlag(EnumEvent.EVENT_GOTO_FILE_TRANSFER, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventHistoryKeywordSearch(String keyword,int resultCount){
        // Stores the search keyword and its hit count on top of the connection/show map.
        Map<String, Object> map = getConnectShowMap();
        map.put("key",keyword);
        map.put("result_count",resultCount);
        CollectionManager.addFlag(EnumEvent.EVENT_HISTORY_KEYWORD_SEARCH, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventPowerSaveMode(){
        Map<String, Object> map = getPptNameDirectionMap();
        // The direction map is the base and the connection/show map is merged over it, so any
        // shared key takes its value from getConnectShowMap.
        map.putAll(getConnectShowMap());
        CollectionManager.addFlag(EnumEvent.EVENT_GOTO_POWER_SAVING_MODE, mContext, map ,new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventSyncLogon(long startTime, long endTime){
        // Merges presentation show state over the direction map and records the start-to-end
        // interval through the timed overload.
        Map<String, Object> map = getPptNameDirectionMap();
        map.putAll(getPptNameShowState());
        CollectionManager.addFlag(EnumEvent.EVENT_SNYC_LOGON, mContext, map, startTime, endTime, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }

    public void eventSyncProgress(){
        // Same map construction as eventPowerSaveMode, under the sync-progress event id.
        Map<String, Object> map = getPptNameDirectionMap();
        map.putAll(getConnectShowMap());
        CollectionManager.addFlag(EnumEvent.EVENT_SYNC_PROGRESS, mContext, map, new DataType[]{DataType.TPYE_DEVICE, DataType.TYPE_USER, DataType.TYPE_PCDEVICE, DataType.TYPE_PCUSER, DataType.TYPE_NETWORK});
    }



}
