/*
 * Acts as the per-connection gateway between the app and the PC-side server. init picks a
 * wire-format socket helper from the global protocol version, registers this object as that
 * helper's callback, and builds the feature-specific sender helpers, which all share that one
 * socket helper. Callers reach it through getInstance, which returns the current connection's
 * initialized instance or, when there is none, a throwaway instance whose stub helper only logs.
 * Outgoing methods build a MsgHeader whose major and sub types are enum ordinals, plus a byte
 * padding of fixed binary fields or a 4-byte command code followed by Gson JSON. Incoming messages
 * arrive through handlerMessage and are dispatched by major type.
 */
package com.nd.pptshell.socket;

import com.google.gson.Gson;
import com.nd.pptshell.bean.TransferFileV2;
import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.global.GlobalParams;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlPPTOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.PPTShellProtocolOrder;
import com.nd.pptshell.order.PPTShellTransferFileOrder;
import com.nd.pptshell.order.PPTShellTransferFileResumeOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.order.helper.send.ASendControlImageHelper;
import com.nd.pptshell.order.helper.send.ASendUserOrderHelper;
import com.nd.pptshell.order.helper.send.impl.SendControlImageHelperV2;
import com.nd.pptshell.socket.connection.ConnectionException;
import com.nd.pptshell.socket.impl.googleprotobuf.NewSocketHelper;
import com.nd.pptshell.socket.impl.googleprotobuf.transfile.FileStateBean;
import com.nd.pptshell.socket.impl.oldproto.SocketHelper;
import com.nd.pptshell.util.ArrayUtils;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;

import java.io.ByteArrayOutputStream;

import org.greenrobot.eventbus.EventBus;

public class TalkWithServer implements ISocketCallBack {

    private static final String Tag = TalkWithServer.class.getSimpleName();

    /**
     * Sent as the last argument of the protocol handshake in sendProtocol.
     */
    private static final int PLATFORM_VERSION = 1;
    private static final int PROTOCOL_VERSION_OF_BASE = 1; //协议版本
    private static final int PROTOCOL_VERSION_OF_IMAGE_CONTRACT = 2;

    /**
     * Chosen in init from the protocol version, or a logging stub in mockTalkWithServer; every
     * sender helper is built around this same object.
     */
    private ISocketHelper mSocketHelper;

    private ByteArrayOutputStream mPointerBuffer;

    //用户命令
    private ASendUserOrderHelper mSendUserOrderHelper;

    //PPT协议命令
    private SendControlPPTOrderHelper mSendControlPPTOrderHelper;

    //视频
    private SendControlVideoOrderHelper mSendControlVideoOrderHelper;

    //同步数据命令
    private SendSyncDataOrder mSendSyncDataOrder;

    //请求命令
    private SendPullOrderHelper mSendPullOrderHelper;

    // 放大镜
    private SendControlMagnifier mSendControlMagnifier;

    private SendControlNewMagnifier mSendControlNewMagnifier;

    //聚光灯
    private SendControlSpotlight mSendControlSpotLightHelper;

    //超链接命令
    private SendControlHyperlinkOrderHelper mSendControlHyperlinkOrderHelper;

    private SendControlPPTGesture mSendControlPPTGestureHelper;
    private SendControlScreenSync mSendControlScreenSync;

    //投屏的截屏命令
    private ASendControlImageHelper mSendControlImageHelper;

    //智能小助手
    private SendAiAssistantOrder mSendAiAssistantOrder;

    //激光笔
    private SendControlLaserPointerOrder mSendControlLaserPointerOrder;

    //画笔
    private SendControlBrushOrder mSendControlBrushOrder;

    // 互动课堂
    private SendInteractClassOrderHelper mSendInteractClassOrder;

    private SendControlSubjectToolOrder mSendControlSubjectToolOrder;

    //电子白板
    private SendControlBlackboardOrder mSendControlBlackboardOrder;

    //无线鼠标键盘
    private SendControlWirelessMouse mSendControlWirelessMouse;

    private SendControlWirelessKeyboard mSendControlWirelessKeyboard;

    //视频提取截图数据发送
    private SendQuickVideoDataOrder mSendQuickVideoDataOrder;

    //app点赞，使用统计
    private SendStatisticsOrder mSendStatisticsOrder;
    private SendMediaControlOrder mSendMediaControlOrder;
    //魔法画笔
    private SendControlMagicBrush mSendMagicBrushOrder;

    /**
     * Set by init and initHelpers, cleared by close; getInstance only hands out a connection's
     * instance while this flag is true.
     */
    private boolean isInited;

    /**
     * Package-private, so instances come from this package; getInstance itself only builds mocks,
     * never a live connection object.
     */
    TalkWithServer() {
    }

    private static TalkWithServer instance;

    /**
     * Reads GlobalParams.currentConnection once, then checks that it has a TalkWithServer and that
     * the instance is initialized. Any failing check logs and returns a fresh mock, so callers can
     * chain into getters and senders without null checks while disconnected. The mock is not
     * cached, so each call made while disconnected builds a new one with its own helpers.
     */
    public static TalkWithServer getInstance() {
        TalkWithServer talkWithServer;
        Connection connection = GlobalParams.currentConnection;
        if (connection != null
                && connection.getTalkWithServer() != null
                && connection.getTalkWithServer().isInited) {
            talkWithServer = connection.getTalkWithServer();
        } else {
            Log.e(Tag, "TalkWithServer 连接已断开 或 未初始化");
            talkWithServer = mockTalkWithServer();
        }
        return talkWithServer;
    }

    /**
     * Order matters: the socket helper must exist before setSocketCallBack and before initHelpers,
     * because every sender is constructed with mSocketHelper. An unsupported protocol version
     * throws ConnectionException before any field is touched, leaving isInited false.
     */
    public void init(IBaseSocket socketHelper) throws ConnectionException {
        switch (GlobalParams.getProtoVersion()) {
            case VERSION_PROTOBUF2:
                mSocketHelper = new NewSocketHelper(socketHelper);
                break;
            case VERSION_BYTE:
                mSocketHelper = new SocketHelper(socketHelper);
                break;
            default:
                throw new ConnectionException("协议不支持");
        }
        // Registering before initHelpers means an early onSocketError can run while the sender
        // fields are still null, which is why that callback null-checks them.
        mSocketHelper.setSocketCallBack(this);
        initHelpers();
        isInited = true;
    }

    /**
     * Builds every sender against the current mSocketHelper, so it must run after that field is
     * assigned. It also sets isInited, so an instance built by mockTalkWithServer has the flag set
     * as well.
     */
    private void initHelpers() {
        mSendControlImageHelper = new SendControlImageHelperV2(mSocketHelper);
        mSendUserOrderHelper = new SendUserOrderHelper(mSocketHelper);
        mSendControlPPTOrderHelper = new SendControlPPTOrderHelper(mSocketHelper);
        mSendControlVideoOrderHelper = new SendControlVideoOrderHelper(mSocketHelper);
        mSendControlLaserPointerOrder = new SendControlLaserPointerOrder(mSocketHelper);
        mSendControlBrushOrder = new SendControlBrushOrder(mSocketHelper);
        mSendSyncDataOrder = new SendSyncDataOrder(mSocketHelper);
        mSendPullOrderHelper = new SendPullOrderHelper(mSocketHelper);
        mSendControlNewMagnifier = new SendControlNewMagnifier(mSocketHelper);
        mSendControlWirelessMouse = new SendControlWirelessMouse(mSocketHelper);
        mSendControlMagnifier = new SendControlMagnifier(mSocketHelper);
        mSendControlSpotLightHelper = new SendControlSpotlight(mSocketHelper);
        mSendControlSubjectToolOrder = new SendControlSubjectToolOrder(mSocketHelper);
        mSendControlBlackboardOrder = new SendControlBlackboardOrder(mSocketHelper);
        mSendInteractClassOrder = new SendInteractClassOrderHelper(mSocketHelper);
        mSendControlHyperlinkOrderHelper = new SendControlHyperlinkOrderHelper(mSocketHelper);
        mSendControlPPTGestureHelper = new SendControlPPTGesture(mSocketHelper);
        mSendControlScreenSync = new SendControlScreenSync(mSocketHelper);
        mSendAiAssistantOrder = new SendAiAssistantOrder(mSocketHelper);
        mSendQuickVideoDataOrder = new SendQuickVideoDataOrder(mSocketHelper);
        mSendStatisticsOrder = new SendStatisticsOrder(mSocketHelper);
        mSendMagicBrushOrder = new SendControlMagicBrush(mSocketHelper);
        mSendMediaControlOrder = new SendMediaControlOrder(mSocketHelper);
        mSendControlWirelessKeyboard = new SendControlWirelessKeyboard(mSocketHelper);
        isInited = true;
    }


    /**
     * Requires both the flag and a socket helper, so an instance that was constructed but never
     * given a helper reports false.
     */
    public boolean isInited() {
        return this.isInited && mSocketHelper != null;
    }

    /**
     * Null-guarded, so it is a no-op on an instance that has no socket helper yet.
     */
    public void ping() {
        if (mSocketHelper != null) {
            mSocketHelper.ping();
        }
    }

    /**
     * Delegates to updateTimer on the socket helper; without a helper nothing happens.
     */
    public void resetHeartBeat() {
        if (mSocketHelper != null) {
            mSocketHelper.updateTimer();
        }
    }

    /**
     * Handshake message: major ACTION_PROTOCOL, sub M2P_PROTOCOL, carrying the tool version and
     * PLATFORM_VERSION via WrapData.wrap.
     */
    public void sendProtocol() {
        MsgHeader order = WrapData.wrap(PPTShellMajorOrder.ACTION_PROTOCOL.ordinal(),
                PPTShellProtocolOrder.M2P_PROTOCOL.ordinal(), VersionInfo.TOOL_VERSION, PLATFORM_VERSION);
        if (mSocketHelper != null) {
            mSocketHelper.sendOrder(order);
        }
    }

    /**
     * Header-only heartbeat with no padding: major ACTION_PROTOCOL, sub M2P_HEARTBEAT.
     */
    public void sendEcho() {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_PROTOCOL.ordinal());
        order.setSubtype(PPTShellProtocolOrder.M2P_HEARTBEAT.ordinal());
        if (mSocketHelper != null) {
            mSocketHelper.sendOrder(order);
        }
    }

    /**
     * Closes the socket helper, drops every sticky event on the default EventBus so stale state is
     * not replayed to later subscribers, then clears isInited so getInstance stops returning this
     * instance.
     */
    public void close(boolean closeByUser) {
        Log.i(Tag, "用户主动断开连接 " + closeByUser);
        if (mSocketHelper != null) {
            mSocketHelper.close(closeByUser);
        }
        EventBus.getDefault().removeAllStickyEvents();
        isInited = false;
    }

    /**
     * Called by the socket helper on a network error. It quits via ConstantUtils, closes the laser
     * pointer, brush and blackboard senders if they were built, and marks files as unreadable
     * through ConstantUtils.isFileCanRead.
     */
    @Override
    public void onSocketError(boolean user) {
        Log.i(Tag, "网络连接断开 是否用户主动断开 -> " + user);
        ConstantUtils.quit();
        if (mSendControlLaserPointerOrder != null) {
            mSendControlLaserPointerOrder.close();
        }
        if (mSendControlBrushOrder != null) {
            mSendControlBrushOrder.close();
        }
        if (mSendControlBlackboardOrder != null) {
            mSendControlBlackboardOrder.close();
        }
        ConstantUtils.isFileCanRead = false;
    }


    /**
     * Unlike ping, there is no null guard here or in the next two methods; getInstance results
     * always carry a helper, live or stub.
     */
    public void sendGateConnect() {
        Log.i(Tag, "发送外网上线包");
        mSocketHelper.sendGateConnect();
    }

    public void sendFileOrder(FileStateBean fileStateBean) {
        mSocketHelper.sendFileOrder(fileStateBean);
        // The upload start time is recorded after the send call returns, so it does not include
        // the time sendOrder took.
        ConstantUtils.uplaoadBeginTime = System.currentTimeMillis();
    }

    public void sendOrder(IMsgHeader header) {
        mSocketHelper.sendOrder(header);
    }

    /**
     * P2P路由命令-->验证文件是否存在
     */
    public void sendCheckFileExists(String fileName, int fileType, long crc) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
        order.setSubtype(PPTShellTransferFileOrder.TRANSFER_FILE_CHECK_EXISTS.ordinal());

        // The trailing NUL makes the name a C-style string; getBytes uses the platform default
        // charset.
        byte[] fileNameArry = (fileName + "\0").getBytes();
        int fileNameLen = fileNameArry.length;
        byte[] params = new byte[fileNameLen + 8];
        byte[] crcarry = ByteUtil.long2Byte(crc);
        byte[] fileTypeByte = ByteUtil.int2Byte(fileType);

        // Only the first four bytes of the array from ByteUtil.long2Byte are sent, so the crc
        // occupies a 4-byte field.
        System.arraycopy(crcarry, 0, params, 0, 4);
        System.arraycopy(fileNameArry, 0, params, 4, fileNameLen);
        System.arraycopy(fileTypeByte, 0, params, fileNameLen + 4, 4);
        order.setPadding(params);
        mSocketHelper.sendOrder(order);
    }


    /**
     * P2P路由命令-->验证文件是否存在
     */
    public void sendResumeCheckExistOrder(String fileName, int fileType, long crc) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal());
        order.setSubtype(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CHECK_EXISTS.ordinal());
        byte[] crcByte = ByteUtil.long2Byte(crc);
        // The NUL is appended to the string itself, so it also appears at the end of the logged
        // file name.
        fileName = fileName + "\0";
        byte[] fileNameByte = fileName.getBytes();
        byte[] fileTypeByte = ByteUtil.int2Byte(fileType);
        // crc 与文件类型各占 4 字节
        byte[] padding = new byte[fileNameByte.length + 8];
        System.arraycopy(crcByte, 0, padding, 0, 4);
        System.arraycopy(fileNameByte, 0, padding, 4, fileNameByte.length);
        System.arraycopy(fileTypeByte, 0, padding, fileNameByte.length + 4, 4);
        order.setPadding(padding);
        mSocketHelper.sendOrder(order);
        String log = "验证文件是否存在, crc: " + crc + " fileName: " + fileName;
        Log.i("TalkwithServer", log);
    }

    /**
     * Header-only message (major ACTION_CONTROL, sub CONTROL_M2P_INIT_FINISH); the log line
     * records it as the query about whether a resumed transfer is needed.
     */
    public void sendIsNeedFileResumeTransOrder() {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        order.setSubtype(PPTShellControlOrder.CONTROL_M2P_INIT_FINISH.ordinal());
        mSocketHelper.sendOrder(order);
        Log.i("TalkwithServer", "是否需要断点续传");
    }

    /**
     * 命令：验证文件是否存在
     *
     * @param file         文件信息
     * @param orderSubType 命令
     */
    public void sendResumeCheckExistV2Order(TransferFileV2 file, int orderSubType) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU_V2.ordinal());
        order.setSubtype(orderSubType);

        byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CHECK_EXISTS.ordinal());

        Gson gson = new Gson();
        String jsos = gson.toJson(file);
        byte[] padding = ArrayUtils.concatenate(cmd, jsos.getBytes());

        order.setPadding(padding);
        mSocketHelper.sendOrder(order);
        String log = "验证文件是否存在, crc: " + file.getFile_CRC() + " fileName: " + file.getFile_name();
        Log.i("TalkwithServer", log);
    }


    /**
     * 发送文件进度
     *
     * @param file
     */
    public void sendResumeDataResponseV2Order(TransferFileV2 file) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU_V2.ordinal());
        order.setSubtype(file.getFile_Type());

        byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_DATA_RESPONSE.ordinal());

        Gson gson = new Gson();
        String jsos = gson.toJson(file);

        byte[] padding = new byte[cmd.length + jsos.getBytes().length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);
        System.arraycopy(jsos.getBytes(), 0, padding, cmd.length, jsos.getBytes().length);
        order.setPadding(padding);
        mSocketHelper.sendOrder(order);

        String s = "发送文件进度, crc: " + file.getReceive_Pos() + " fileName: " + file.getFile_name();
    }

    /**
     * 发送文件下载完成
     *
     * @param file
     */
    public void sendResumeEndResponseV2Order(TransferFileV2 file) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU_V2.ordinal());
        order.setSubtype(file.getFile_Type());

        byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_END_RESPONSE.ordinal());

        Gson gson = new Gson();
        String jsos = gson.toJson(file);

        byte[] padding = ArrayUtils.concatenate(cmd, jsos.getBytes());

        order.setPadding(padding);
        mSocketHelper.sendOrder(order);
        String log = "发送文件下载完成, crc: " + file.getFile_CRC() + " fileName: " + file.getFile_name();
        Log.i("TalkwithServer", log);
    }

    /**
     * @param file void
     * @Description:发送文件的验证结果
     */
    public boolean sendCheckResultOrder(TransferFileV2 file) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU_V2.ordinal());
        order.setSubtype(file.getFile_Type());
        byte[] cmd = ByteUtil.int2Byte(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CHECK_RESULT.ordinal());

        Gson gson = new Gson();
        String json = gson.toJson(file);

        byte[] padding = ArrayUtils.concatenate(cmd, json.getBytes());

        order.setPadding(padding);
        mSocketHelper.sendOrder(order);
        String log = "发送文件验证结果, 文件名:" + file.getFile_name() + " crc:" + file.getFile_CRC();
        Log.i(Tag, log);
        return true;
    }


    /**
     * Padding is crc(4) + file name with no NUL terminator and no file type. For example "a.ppt"
     * gives 9 bytes: crc at 0-3, name at 4-8.
     */
    public void sendTransferCancelOrder(long crc, String fileName) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE_CONTINU.ordinal());
        order.setSubtype(PPTShellTransferFileResumeOrder.TFC_TRANSFER_FILE_CANCEL.ordinal());
        byte[] crcByte = ByteUtil.long2Byte(crc);
        byte[] fileNameByte = fileName.getBytes();
        // crc 只占 4 字节
        byte[] padding = new byte[fileNameByte.length + 4];
        System.arraycopy(crcByte, 0, padding, 0, 4);
        System.arraycopy(fileNameByte, 0, padding, 4, fileNameByte.length);
        order.setPadding(padding);
        mSocketHelper.sendOrder(order);
    }

    /**
     * Header-only request (major ACTION_TRANSFER_FILE, sub GET_UPLOAD_FILE); it returns true
     * regardless of the send result.
     */
    public boolean sendGetUploadFile() {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_TRANSFER_FILE.ordinal());
        order.setSubtype(PPTShellTransferFileOrder.GET_UPLOAD_FILE.ordinal());
        mSocketHelper.sendOrder(order);
        return true;
    }

    /**
     * 取消发送文件
     *
     * @param fileStateBean
     */
    public void cancelSendUploadFile(FileStateBean fileStateBean) {
        // Delegates to the socket helper; the stub helper in mockTalkWithServer only logs.
        mSocketHelper.sendFileCancelOrder(fileStateBean);
    }

    /**
     * 播放远程ppt
     *
     * @param crc
     * @param filepath
     * @param filename
     */
    public void sendPlayRemotePPT(int crc, String filepath, String filename, int playType) {
        //消息头
        MsgHeader order = MsgHeader.obtianMsgHeader();
        //crc
        byte[] b_crc = ByteUtil.int2Byte(crc);
        byte[] b_playtype = ByteUtil.int2Byte(playType);
        //路径
        byte[] b_path = filepath.getBytes();
        // Both length prefixes are byte counts in the default charset, not character counts, so
        // the receiver can split the name and the path.
        byte[] b_length = ByteUtil.int2Byte(b_path.length);
        byte[] b_name = filename.getBytes();
        byte[] bs_namelen = ByteUtil.int2Byte(b_name.length);
        //发送指令
        int sendlength = b_crc.length + b_playtype.length + b_path.length + b_length.length + b_name.length + bs_namelen.length;
        byte[] sendData = new byte[sendlength];
        System.arraycopy(b_crc, 0, sendData, 0, 4);
        System.arraycopy(b_playtype, 0, sendData, 4, 4);
        System.arraycopy(bs_namelen, 0, sendData, 8, 4);
        System.arraycopy(b_length, 0, sendData, 12, 4);
        System.arraycopy(b_name, 0, sendData, 16, b_name.length);
        System.arraycopy(b_path, 0, sendData, b_name.length + 16, b_path.length);
        order.setPadding(sendData);
        mSocketHelper.sendOrder(order);
    }

    /**
     * Passes a header that the caller has already built, without adding anything to it.
     */
    public void sendCancelReceiverFileOrder(MsgHeader order) {
        mSocketHelper.sendOrder(order);
    }

    /**
     * @descption 发送文字命令给服务器
     */
    public void sendTextMessage(String msg) {
        MsgHeader order = MsgHeader.obtianMsgHeader();
        order.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        order.setSubtype(PPTShellControlOrder.CONTROL_M2P_PPT.ordinal());
        // 发送文字命令
        byte[] b_cmd = ByteUtil.int2Byte(PPTShellControlPPTOrder.PPTCTL_CHAT.ordinal());
        // 文字编码
        byte[] b_data = msg.getBytes();
        // 命令串
        int len = b_cmd.length + b_data.length;
        byte[] b_info = new byte[len];
        System.arraycopy(b_cmd, 0, b_info, 0, 4);
        System.arraycopy(b_data, 0, b_info, 4, b_data.length);
        // 拼接
        order.setPadding(b_info);
        mSocketHelper.sendOrder(order);
    }

    @Override
    public void handlerMessage(MsgHeader msgHeader) {
        int major = msgHeader.getMajorType();
        AHandleHelper handleHelper = AHandleHelper.handleOrderMap.get(major);
        if (handleHelper != null) {
            handleHelper.handle(msgHeader);
        }
    }


    /**
     * All getters below return helpers created by initHelpers; they are null only on an instance
     * that has not run init or initHelpers.
     */
    public ASendUserOrderHelper getSendUserOrderHelper() {
        return mSendUserOrderHelper;
    }

    public SendControlPPTOrderHelper getSendControlPPTOrderHelper() {
        return mSendControlPPTOrderHelper;
    }

    public SendControlVideoOrderHelper getSendControlVideoOrderHelper() {
        return mSendControlVideoOrderHelper;
    }

    public SendControlHyperlinkOrderHelper getSendControlHyperlinkOrderHelper() {
        return mSendControlHyperlinkOrderHelper;
    }

    public ASendControlImageHelper getSendControlImageHelper() {
        return mSendControlImageHelper;
    }

    public SendControlLaserPointerOrder getSendControlLaserPointerOrder() {
        return mSendControlLaserPointerOrder;
    }

    public SendControlBrushOrder getSendControlBrushOrder() {
        return mSendControlBrushOrder;
    }

    public SendSyncDataOrder getSendSyncDataOrder() {
        return mSendSyncDataOrder;
    }

    public SendPullOrderHelper getSendPullOrderHelper() {
        return mSendPullOrderHelper;
    }

    public SendControlMagnifier getSendControlMagnifier() {
        return mSendControlMagnifier;
    }

    public SendControlWirelessMouse getSendControlWirelessMouse() {
        return mSendControlWirelessMouse;
    }

    public SendControlNewMagnifier getSendControlNewMagnifier() {
        return mSendControlNewMagnifier;
    }

    public SendControlSpotlight getSendControlSpotLightHelper() {
        return mSendControlSpotLightHelper;
    }

    public SendControlPPTGesture getSendControlPPTGestureHelper() {
        return mSendControlPPTGestureHelper;
    }

    public SendControlScreenSync getSendControlScreenSync() {
        return mSendControlScreenSync;
    }

    public SendAiAssistantOrder getSendAiAssistantOrder() {
        return mSendAiAssistantOrder;
    }

    public SendControlSubjectToolOrder getSendControlSubjectToolOrder() {
        return mSendControlSubjectToolOrder;
    }

    public SendControlBlackboardOrder getSendControlBlackboardOrder() {
        return mSendControlBlackboardOrder;
    }

    public SendInteractClassOrderHelper getSendInteractClassOrder() {
        return mSendInteractClassOrder;
    }

    public SendQuickVideoDataOrder getmSendQuickVideoDataOrder() {
        return mSendQuickVideoDataOrder;
    }

    public SendStatisticsOrder getmSendStatisticsOrder() {
        return mSendStatisticsOrder;
    }

    public SendMediaControlOrder getSendMediaControlOrder() {
        return mSendMediaControlOrder;
    }

    public SendControlMagicBrush getMagicBrushOrder() {
        return mSendMagicBrushOrder;
    }

    public SendControlWirelessKeyboard getmSendControlWirelessKeyboard() {
        return mSendControlWirelessKeyboard;
    }


    /**
     * The stub helper logs every call and reports false from each send method. initHelpers then
     * wires all senders to it, so code running while disconnected can use any getter without a
     * null check and its messages go nowhere.
     */
    private static TalkWithServer mockTalkWithServer() {
        Log.e(Tag, "连接已断开，mock一个TalkWithServer防止奔溃");
        TalkWithServer talkWithServer = new TalkWithServer();
        talkWithServer.mSocketHelper = new ISocketHelper() {
            @Override
            public void ping() {
                Log.e(Tag, "SocketHelper.ping 未连接");
            }

            @Override
            public void setSocketCallBack(ISocketCallBack callBack) {
                Log.e(Tag, "SocketHelper.setSocketCallBack 未连接");
            }

            @Override
            public void close(boolean fromUserClose) {
                Log.e(Tag, "SocketHelper.close 未连接");
            }

            @Override
            public boolean sendOrder(MsgHeader header) {
                Log.e(Tag, "SocketHelper.sendOrder 未连接");
                return false;
            }

            @Override
            public boolean sendOrder(IMsgHeader header) {
                Log.e(Tag, "SocketHelper.sendOrder 未连接");
                return false;
            }

            @Override
            public boolean sendOrderWithNoBlock(MsgHeader header) {
                Log.e(Tag, "SocketHelper.sendOrderWithNoBlock 未连接");
                return false;
            }

            @Override
            public void sendFileOrder(FileStateBean fileStateBean) {
                Log.e(Tag, "SocketHelper.sendFileOrder 未连接");
            }

            @Override
            public void sendFileCancelOrder(FileStateBean fileStateBean) {
                Log.e(Tag, "SocketHelper.cancleSendFileOrder 未连接");
            }

            @Override
            public void sendGateConnect() {
                Log.e(Tag, "SocketHelper.sendGateConnect 未连接");
            }

            @Override
            public void updateTimer() {
                Log.e(Tag, "SocketHelper.updateTimer");
            }
        };
        talkWithServer.initHelpers();
        return talkWithServer;
    }

}
