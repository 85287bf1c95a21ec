/*
 * Exposes the native libadhoc layer through IAdhoc as one shared instance, and hands native events
 * back to the registered listeners. The request methods are synchronized on the instance. Most of
 * them log the call, pass it to a libadhoc native method and return its result. mRole records
 * whether the node runs as servant, as master or not at all, and it decides which calls are
 * allowed. A start call first fills in default log and receive paths, using mContext, so init or
 * initOldStyleInterface has to run before it. The public on* event methods queue each event on a
 * single background thread. That thread forwards the event to the IAdhocCallback or
 * IAdhocMasterCallback listener, and also to the attached AdhocService's callback when one is set.
 */
package com.nd.eci.sdk.api;

import android.content.Context;
import android.os.Environment;
import android.os.RemoteException;

import com.nd.eci.sdk.api.defaultcallback.DefaultAdhocCallback;
import com.nd.eci.sdk.api.defaultcallback.DefaultAdhocMasterCallback;
import com.nd.eci.sdk.lib.libadhoc;
import com.nd.eci.sdk.log.Log4jLogger;
import com.nd.eci.sdk.service.AdhocService;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Adhoc 接口调用实现
 */
public class AdhocImplement implements IAdhoc {
    /**
     * 用于标记 Adhoc 的运行角色
     */
    public enum Role {
        /** 无 */
        RoleNone,
        /** Master角色 */
        RoleMaster,
        /** Servant角色 */
        RoleServant;

        /**
         * Each constant runs this constructor once when Role is initialized. The guarded print has
         * no effect, because Boolean.FALSE unboxes to false.
         */
        Role() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * 全局唯一实例
     */
    private static AdhocImplement instance = new AdhocImplement();

    /**
     * 调用方设置的回调接口实例
     */
    private IAdhocCallback mCallback = new DefaultAdhocCallback();
    /**
     * 调用方设置的回调接口实例
     */
    private IAdhocMasterCallback mMasterCallback = new DefaultAdhocMasterCallback();

    /**
     * 调用回调接口是的线程池
     */
    private ExecutorService mCallbackExecutor = Executors.newSingleThreadExecutor();

    /**
     * 设置存储的文件路径
     */
    private String mRecvPath = null;
    /**
     * 日志文件路径
     */
    private String mLogPath = null;
    /**
     * 日志路径是否已设置
     */
    private boolean mLogPathSet = false;
    /**
     * 存储路径是否已设置
     */
    private boolean mRecvPathSet = false;
    /**
     * adhoc运行角色
     */
    private Role mRole = Role.RoleNone;
    /**
     * 上下文
     */
    private Context mContext = null;
    /**
     * 已经调用过Join接口
     */
    private AtomicBoolean mJoined = new AtomicBoolean(false);
    /**
     * 老版本的接口实例 old
     */
    private AdhocService mOldStyleService = null;

    // Load JNI Source
    static {
        // Static initializers run in textual order, so the instance field above is built before
        // initJNI runs. Nothing reached from the constructor or from the field initializers may
        // call a native method. This block runs once, when the class is initialized.
        libadhoc.initJNI();
    }

    /**
     * This constructor is public even though getInstance hands out one shared object. An instance
     * made here gets its own callback executor, role, flags and listeners, and shares none of them
     * with the singleton.
     */
    public AdhocImplement() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取业务层唯一实例
     * 
     * @return 调用方调用的唯一实例
     */
    public static AdhocImplement getInstance() {
        // Returns the instance created when the class was loaded, so no locking or null check is
        // needed here. Every caller gets the same object, and with it the same role, paths, join
        // flag and listeners.
        return instance;
    }

    /**
     * 如果未在使用过程未设置相关的路径，则设置默认路径 并将实例保存的路径进行本地化
     */
    private void checkLogAndRecvPath() {
        // 各种鲁棒性处理
        File sdCard = Environment.getExternalStorageDirectory();

        // 先判断是否存在SD卡
        if (null == sdCard) {
            // 退而使用下载缓存目录
            sdCard = Environment.getDownloadCacheDirectory();
        }

        // 仍为空则跳过
        if (null != sdCard) {
            // The business log path is rewritten on every start, whatever the caller set before.
            // For example, with sdCard "/sdcard" and package "a.b" it becomes
            // "/sdcard/a.b/adhoclog/adhoc_business.log". mContext must be non-null here, or
            // getPackageName throws, so init or initOldStyleInterface has to come before any start
            // call.
            Log4jLogger.setLogPath(sdCard + "/" + mContext.getPackageName() + "/adhoclog/adhoc_business.log");
            // The native log path gets its default only if setLogPathAndName was not called since
            // the last doStop. With the same example the default is directory
            // "/sdcard/a.b/adhoclog/" and name "adhoc". The call also sets mLogPathSet, so the
            // default is applied at most once per run.
            if (!mLogPathSet) {
                setLogPathAndName(sdCard + "/" + mContext.getPackageName() + "/adhoclog/", "adhoc");
            }
            // The receive directory follows the same rule, e.g. "/sdcard/a.b/adhocrecv/".
            // setRecvFilePath records the flag and passes the path on to the native layer.
            if (!mRecvPathSet) {
                setRecvFilePath(sdCard + "/" + mContext.getPackageName() + "/adhocrecv/");
            }
        }
    }

    /**
     * 旧接口初始化 旧版本的接口，接口服务中初始化
     * 
     * @param service
     *            旧版本的Service
     */
    public synchronized void initOldStyleInterface(AdhocService service) {
        // 上下文
        mContext = service;
        // old
        mOldStyleService = service;
    }

    /**
     * 旧版本重置
     */
    public synchronized void resetOldStyleInterface() {
        // context
        mContext = null;
        // Service
        mOldStyleService = null;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.eci.sdk.api.IAdhoc#init(android.content.Context)
     */
    @Override
    public synchronized void init(Context context) {
        // context
        mContext = context;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#setCallback(com.nd.eci.sdk.api.
     * IAdhocCallback)
     */
    @Override
    public synchronized void setCallback(IAdhocCallback callback) {
        // set callback
        mCallback = callback;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#setMasterCallback(com.nd.eci.sdk.api.
     * IAdhocMasterCallback)
     */
    @Override
    public synchronized void setMasterCallback(IAdhocMasterCallback callback) {
        // set master callback
        mMasterCallback = callback;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.eci.sdk.api.IAdhoc#setRecvFilePath(java.lang.String)
     */
    @Override
    public synchronized int setRecvFilePath(String recvPath) {
        // set
        mRecvPath = recvPath;
        // The flag makes checkLogAndRecvPath keep this path on the next start. doStop clears the
        // flag, so a path set before one run has to be set again after stop, or the following
        // start replaces it with the default. The native return value is passed back unchanged.
        mRecvPathSet = true;
        // info
        Log4jLogger.getLogger();
        Log4jLogger.info("set recv path to {}", mRecvPath);
        // delegate
        return libadhoc.native_setRecvFilePath(mRecvPath);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.nd.eci.sdk.api.IAdhoc#setLogPathAndName(java.lang.String,
     * java.lang.String)
     */
    @Override
    public synchronized int setLogPathAndName(String path, String name) {
        // set
        mLogPath = path;
        // As with the receive path, the flag keeps this directory from being replaced by the
        // default only until the next doStop. name goes to the native layer but is not stored in a
        // field.
        mLogPathSet = true;
        // info
        Log4jLogger.getLogger();
        Log4jLogger.info("set log path to {}", mLogPath);
        // delegate
        libadhoc.native_setLogPathAndName(mLogPath, name);

        // Fixed success code. native_setLogPathAndName returns nothing, so the caller is never
        // told about a problem inside it.
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#startServant(java.lang.String, int)
     */
    @Override
    public int startServant(String ip, int port) {
        // list
        String[] ips = { ip };
        // Wraps ip and port into one-element arrays and hands them to the synchronized list form.
        // Both overloads therefore share the same stop-then-start logic and the same lock.
        int[] ports = { port };
        // delegate
        return startServant(ips, ports);
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#startServant(java.lang.String[], int[])
     */
    @Override
    public synchronized int startServant(String[] ip, int[] port) {
        // 检查路径
        checkLogAndRecvPath();
        // info
        Log4jLogger.getLogger();
        // The ip and port arrays are passed to the native call as given. Nothing here checks that
        // they are the same length.
        Log4jLogger.info("start servant , ip = {}, port = {}", ip, port);
        // 是否已启动
        if (Role.RoleNone != mRole) {
            // 记录
            Log4jLogger.getLogger();
            // Unlike startMaster, an active role (servant or master) is not an error here: the
            // running node is stopped and then started again as servant. checkLogAndRecvPath has
            // already run at this point, so doStop leaves both path flags false. The next start
            // then applies the default paths again.
            Log4jLogger.info("already start as {} , stop it first", mRole);
            // 停止
            doStop();
        }

        // 设置标识
        mRole = Role.RoleServant;
        // 启动Servant
        int ret = libadhoc.native_startServantWithIpList(ip, port);
        // 记录
        Log4jLogger.getLogger();
        // mRole became RoleServant before the native call and keeps that value whatever ret is.
        // Only doStop sets it back to RoleNone.
        Log4jLogger.info("native_startServant ret {}", ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#restartServant(java.lang.String[], int[])
     */
    @Override
    public synchronized int restartServant(String[] ip, int[] port) {
        // 检查路径
        checkLogAndRecvPath();
        // info
        Log4jLogger.getLogger();
        // Unlike startServant, this neither stops the node nor changes the role. A role other than
        // servant is only logged, and the native restart still runs with the new address lists.
        Log4jLogger.info("re start servant , ip = {}, port = {}", ip, port);
        // 是否以Servant启动
        if (Role.RoleServant != mRole) {
            // 记录
            Log4jLogger.getLogger();
            Log4jLogger.info("start as {} , not servant", mRole);
        }

        // 重启Servant
        int ret = libadhoc.native_restartServantWithIpList(ip, port);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_restartServantWithIpList ret {}", ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#startMaster(java.lang.String,
     * java.lang.String, int)
     */
    @Override
    public synchronized int startMaster(String id, String ip, int port) {
        // 检查路径
        checkLogAndRecvPath();
        // info
        Log4jLogger.getLogger();
        // Defaults for the log and receive paths are applied before the role check, so they are
        // set even when the call is then rejected.
        Log4jLogger.info("start master , id = {}, ip = {}, port = {}", id, ip, port);
        // 是否已启动
        if (Role.RoleNone != mRole) {
            // 记录
            Log4jLogger.getLogger();
            // Any active role, including an earlier master, makes this return -1 without calling
            // the native layer. stop() must run before a new master start.
            Log4jLogger.info("start master failed, already start as {}", mRole);
            // 失败
            return -1;
        }
        // 设置标识
        mRole = Role.RoleMaster;
        // 启动master
        int ret = libadhoc.native_startMaster(id, ip, port);
        // 记录
        Log4jLogger.getLogger();
        // mRole is already RoleMaster here whatever ret is. A failing native start therefore still
        // makes startMaster and setBroadcastPort return -1 until stop() runs.
        Log4jLogger.info("native_startMaster ret {}", ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#bindClient(java.lang.String,
     * java.lang.String)
     */
    @Override
    public synchronized boolean bindClient(String client_uuid, String client_id) {
        // info
        Log4jLogger.getLogger();
        // There is no role check. The native boolean is returned as is, whatever role is active.
        Log4jLogger.info("bindClient , client_uuid = {}, client_id = {}", client_uuid, client_id);
        // bind
        boolean ret = libadhoc.native_bindClient(client_uuid, client_id);
        // log
        Log4jLogger.getLogger();
        Log4jLogger.info("bindClient ret {}", ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#restartMaster(java.lang.String)
     */
    @Override
    public synchronized int restartMaster(String id) {
        // info
        Log4jLogger.getLogger();
        // Works only while the master role is active; otherwise it returns -1 with no native call.
        // A restart leaves mRole as it is. Unlike startMaster, it does not reapply the default
        // paths.
        Log4jLogger.info("restart master , id = {}", id);
        // 是否已启动
        if (Role.RoleMaster != mRole) {
            // 记录
            Log4jLogger.getLogger();
            Log4jLogger.info("restart master failed, current role = {}", mRole);
            // 失败
            return -1;
        }
        // 重启master
        final int ret = libadhoc.native_restartMaster(id);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_restartMaster ret {}", ret);
        // 返回
        return ret;
    }

    /**
     * 停止Adhoc master
     * 
     * @see com.nd.eci.sdk.api.IAdhoc#stopMaster()
     */
    @Override
    // 停止Adhoc Master
    public synchronized int stopMaster() {
        // info
        Log4jLogger.getLogger();
        // Checks for the master role like restartMaster, but does not reset mRole; only stop()
        // does. After stopMaster the node still counts as master for startMaster, restartMaster
        // and setBroadcastData.
        Log4jLogger.info("stop master ");
        // 是否已启动
        if (Role.RoleMaster != mRole) {
            // 记录
            Log4jLogger.getLogger();
            Log4jLogger.info("restart master failed, current role = {}", mRole);
            // 失败
            return -1;
        }
        // 停止master
        final int ret = libadhoc.native_stopMaster();
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_stopMaster ret {}", ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#setBroadcastData(long, int, int, byte[])
     */
    @Override
    public synchronized long setBroadcastData(long sessionId, int duration, int interval, byte[] data) {
        // log
        Log4jLogger.getLogger();
        // data.length is read for the log before the role check. A null data array therefore
        // throws NullPointerException even when the role would reject the call. The length is also
        // passed next to the array to the native call.
        Log4jLogger.info("set broadcast data, sid {}, duration {}, interval {}, datalen {}", sessionId, duration,
                interval, data.length);
        // 是否已启动
        if (Role.RoleMaster != mRole) {
            // 记录
            Log4jLogger.getLogger();
            // If the role is not master, the -1 result is widened to long, so callers cannot tell
            // it apart from a native result by its type.
            Log4jLogger.info("set broadcast data failed, current role = {}", mRole);
            // 失败
            return -1;
        }
        // 设置广播数据
        final long ret = libadhoc.native_setBroadcastData(sessionId, duration, interval, data, data.length);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_setBroadcastData ret {}", ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#setBroadcastPort(int)
     */
    @Override
    public synchronized int setBroadcastPort(int port) {
        // log
        Log4jLogger.getLogger();
        // The port can only change while no role is active, that is before startServant or
        // startMaster, or after stop(). Once a role is set this returns -1. The native setter
        // returns nothing, so success is always reported as 0.
        Log4jLogger.info("set broadcast port, port {}", port);
        // 已启动
        if (Role.RoleNone != mRole) {
            // 记录
            Log4jLogger.getLogger();
            Log4jLogger.info("set broadcast port failed, already start as {}", mRole);
            // 失败
            return -1;
        }
        // 配置
        libadhoc.native_setBroadcastPort(port);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_setBroadcastPort ret void");
        // 返回
        return 0;
    }

    /**
     * 创建发送的唯一Session
     * 
     * @return Session ID
     * @see com.nd.eci.sdk.api.IAdhoc#createSessionId()
     */
    @Override
    public synchronized long createSessionId() {
        // 返回
        return libadhoc.native_createSessionID();
    }

    /**
     * 发送cmd
     * 
     * @param sessionId
     *            Session ID
     * @param target
     *            目标们
     * @param cmd
     *            待发送数据
     * @param timeOut
     *            超时时间
     * @return 成功与否
     * @see com.nd.eci.sdk.api.IAdhoc#sendCmd(long,
     *      java.util.List, byte[], int)
     */
    @Override
    public synchronized long sendCmd(long sessionId, List<String> target, byte[] cmd, int timeOut) {

        // There is no role check. The list is copied into a String array of the list's size. A
        // null target or cmd throws NullPointerException before the native call. cmd.length tells
        // the native side how many bytes to send.
        Log4jLogger.getLogger();
        Log4jLogger.info("sendCmd sid {}", sessionId);
        long ret = libadhoc.native_sendCmd(sessionId, target.toArray(new String[target.size()]), cmd, cmd.length,
                timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendCmd , sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /**
     * 发送cmd
     * 
     * @param sessionId
     *            Session ID
     * @param target
     *            发送目标
     * @param cmd
     *            待发送数据
     * @param timeOut
     *            超时时间
     * @return 成功与否
     * @see com.nd.eci.sdk.api.IAdhoc#sendCmd(long,
     *      java.lang.String, byte[], int)
     */
    @Override
    public synchronized long sendCmd(long sessionId, String target, byte[] cmd, int timeOut) {
        // target
        String[] targets = { target };
        // Wraps the single target in a one-element array and uses the same native entry point as
        // the list form. The two overloads differ only in how the targets are given.
        Log4jLogger.getLogger();
        Log4jLogger.info("sendCmd sid {}", sessionId);
        // send
        long ret = libadhoc.native_sendCmd(sessionId, targets, cmd, cmd.length, timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendCmd sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /**
     * Unlike the other send methods, this one is not synchronized. It can run while another thread
     * holds the instance lock, for example during a start or a stop. Targets and length are
     * prepared as in sendCmd.
     */
    @Override
    public long sendCmdEx(long sessionId, List<String> target, byte[] cmd, int timeOut) {
        Log4jLogger.getLogger();
        Log4jLogger.info("sendCmdEx sid {}", sessionId);
        long ret = libadhoc.native_sendCmdEx(sessionId, target.toArray(new String[target.size()]), cmd, cmd.length,
                timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendCmdEx sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#multiSendData(long, java.util.List, byte[],
     * byte[], int)
     */
    @Override
    public synchronized long multiSendData(long sessionId, List<String> target, byte[] data, byte[] info, int timeOut) {
        // Both data and info must be non-null. Their lengths are passed next to the arrays, so a
        // null for either throws NullPointerException before the native call. The target list is
        // copied into an array as in sendCmd.
        Log4jLogger.getLogger();
        Log4jLogger.info("multiSendData sid {} ", sessionId);
        // send
        long ret = libadhoc.native_sendData(sessionId, target.toArray(new String[target.size()]), data, data.length,
                info, info.length, timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendData , sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#sendData(long, java.lang.String, byte[],
     * byte[], int)
     */
    @Override
    public synchronized long sendData(long sessionId, String target, byte[] data, byte[] info, int timeOut) {
        Log4jLogger.getLogger();
        Log4jLogger.info("sendData sid {} ", sessionId);
        // A one-element target array sends a single receiver through the same native_sendData path
        // as multiSendData.
        String[] targets = { target };
        long ret = libadhoc.native_sendData(sessionId, targets, data, data.length, info, info.length, timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendData , sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#multiSendFile(long, java.util.List,
     * java.lang.String, byte[], int)
     */
    @Override
    public synchronized long multiSendFile(long sessionId, List<String> target, String path, byte[] info, int timeOut) {
        Log4jLogger.getLogger();
        Log4jLogger.info("multiSendFile sid {} ", sessionId);
        // The file is given only by its path; its size is not read here. Only info's length is
        // passed, so info must be non-null.
        long ret = libadhoc.native_sendFile(sessionId, target.toArray(new String[target.size()]), path, info,
                info.length, timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendFile , sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#sendFile(long, java.lang.String,
     * java.lang.String, byte[], int)
     */
    @Override
    public synchronized long sendFile(long sessionId, String target, String path, byte[] info, int timeOut) {
        Log4jLogger.getLogger();
        Log4jLogger.info("sendFile sid {} ", sessionId);
        // This is the single-target form of multiSendFile, going through the same native_sendFile
        // call with a one-element array.
        String[] targets = { target };
        long ret = libadhoc.native_sendFile(sessionId, targets, path, info, info.length, timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_sendFile , sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc) 快速传输文件功能
     * @see com.nd.eci.sdk.api.IAdhoc#fastTransferFile(long,
     * java.lang.String, java.lang.String, byte[], int)
     */
    @Override
    public synchronized long fastTransferFile(long sessionId, String target, String filePath, byte[] info, int timeOut) {
        Log4jLogger.getLogger();
        Log4jLogger.info("FastTransferFile sid {} ", sessionId);
        // Unlike sendFile, the target string goes straight to native_FastTransferFile, without
        // being wrapped in an array. info must be non-null because its length is passed.
        long ret = libadhoc.native_FastTransferFile(sessionId, target, filePath, info, info.length, timeOut);
        Log4jLogger.getLogger();
        Log4jLogger.info("native_FastTransferFile, sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#getSessionInfo(long,
     * java.lang.String)
     */
    @Override
    public synchronized String getSessionInfo(long sessionId, String key) {
        // A plain pass-through with no logging and no role check; the string comes straight from
        // the native layer.
        return libadhoc.native_GetSessionInfo(sessionId, key);
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#getCurrentTimeStamp()
     */
    @Override
    public synchronized long getCurrentTimeStamp() {
        // delegate
        return libadhoc.native_getCurrentTimeStamp();
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#stop()
     */
    @Override
    // 停止Adhoc Service
    public synchronized int stop() {
        // Public entry point for doStop. Taking the instance lock here means doStop always runs
        // under the lock, because startServant, its only other caller, is synchronized too.
        return doStop();
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#addMulticastReceiver(long,
     * java.lang.String)
     */
    @Override
    public synchronized int addMulticastReceiver(long sessionId, String receiver) {
        // log
        Log4jLogger.getLogger();
        // Adds one receiver to the given session on each call. There is no role check, and the
        // native result is passed back as is.
        Log4jLogger.info("addMulticastReceiver, sid {}, uid {}", sessionId, receiver);
        // call
        int ret = libadhoc.native_addMulticastReceiver(sessionId, receiver);
        // log
        Log4jLogger.getLogger();
        Log4jLogger.info("native_addMulticastReceiver , sid {}, uid {}, ret {}", sessionId, receiver, ret);
        // 返回
        return ret;
    }

    /**
     * 加入WLAN，参与发现，接收数据
     * 
     * @return 成功与否
     */
    @Override
    public synchronized int join() {
        // tag
        Log4jLogger.getLogger();
        // Only a servant may join. With the master role or no role, this returns -1 and leaves
        // mJoined unchanged.
        Log4jLogger.info("join");
        // is servant
        if (Role.RoleServant != mRole) {
            // log
            Log4jLogger.getLogger();
            Log4jLogger.info("join failed, current role is {}", mRole);
            return -1;
        }
        // set flag
        mJoined.set(true);

        // 通知底层重新加入
        boolean ret = libadhoc.native_join();
        // 记录
        Log4jLogger.getLogger();
        // mJoined is already true even if native_join returns false, so a later onConnectionClosed
        // will still try to join again. The native boolean maps to 0 for true and -1 for false.
        Log4jLogger.info("native_join , ret {}", ret);
        if (ret) {
            return 0;
        }
        return -1;
    }

    /**
     * 离开WLAN，不参与发现，不接收数据
     * 
     * @return 返回值
     */
    @Override
    public synchronized int disJoin() {
        Log4jLogger.getLogger();
        // Uses the same servant check as join. Clearing mJoined before the native call stops
        // onConnectionClosed from rejoining on its own, whatever native_disJoin returns.
        Log4jLogger.info("disJoin");
        // is servant
        if (Role.RoleServant != mRole) {
            // log
            Log4jLogger.getLogger();
            Log4jLogger.info("disJoin failed, current role is {}", mRole);
            return -1;
        }
        // set flag
        mJoined.set(false);
        // 通知底层离开
        boolean ret = libadhoc.native_disJoin();
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_disJoin , ret {}", ret);
        if (ret) {
            return 0;
        }
        return -1;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#cancel(long)
     */
    @Override
    public synchronized int cancel(long sessionId) {
        Log4jLogger.getLogger();
        Log4jLogger.info("cancel, sid {}", sessionId);

        // native_cancel returns nothing, so cancel always reports 0 for any session id.
        libadhoc.native_cancel(sessionId);
        // 返回log
        Log4jLogger.getLogger();
        Log4jLogger.info("native_cancel , sid {}, ret void", sessionId);
        return 0;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#pauseSession(long)
     */
    @Override
    public synchronized int pauseSession(long sessionId) {
        // No role check. The native result is returned unchanged, and resumeSession below works
        // the same way.
        Log4jLogger.getLogger();
        Log4jLogger.info("pauseSession, sid {}", sessionId);
        // delegate
        int ret = libadhoc.native_pauseSession2(sessionId);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_pauseSession , sid {}, ret {}", sessionId, ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#resumeSession(long)
     */
    @Override
    public synchronized int resumeSession(long sessionId) {
        Log4jLogger.getLogger();
        Log4jLogger.info("resumeSession, sid {}", sessionId);
        // delegate
        int ret = libadhoc.native_resumeSession2(sessionId);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_resumeSession , sid {}, ret {}", sessionId, ret);
        // 返回
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#cancelReceive(long)
     */
    @Override
    public synchronized int cancelReceive(long sessionId) {
        // Pass-through with logging on both sides. The native result comes back unchanged, and no
        // role is checked.
        Log4jLogger.getLogger();
        Log4jLogger.info("cancelReceive, sid {}", sessionId);
        // call
        int ret = libadhoc.native_cancelReceive(sessionId);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_cancelReceive , sid {}, ret {}", sessionId, ret);
        // 返回
        return ret;
    }

    /**
     * Adhoc的内部停止接口
     * 
     * @return 成功与否
     */
    private int doStop() {
        // 标识
        mRole = Role.RoleNone;
        // 通知
        Log4jLogger.getLogger();
        // mRole is reset before native_stop runs, so the role reads RoleNone even if native_stop
        // returns an error. doStop is not synchronized itself and relies on its callers holding
        // the lock.
        Log4jLogger.info("stop");
        /* 停止服务底层 */
        int ret = libadhoc.native_stop();
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("native_stop , ret {}", ret);
        // 复位
        mLogPathSet = false;
        // Clearing both flags makes the next start reapply the default log and receive paths,
        // replacing any path set before this stop. mJoined is left as it is, so onConnectionClosed
        // may still call join, which returns -1 until the node is a servant again.
        mRecvPathSet = false;
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#startReceiveScreenCast(byte[],
     * long, int, int, int)
     */
    @Override
    public synchronized int startReceiveScreenCast(byte[] target, long wndid, int width, int height, int framerate) {
        Log4jLogger.getLogger();
        Log4jLogger.info("startReceiveScreenCast");
        // target must be non-null because its length is passed with it. wndid, width, height and
        // framerate go through unchanged, and no role is checked.
        int ret = libadhoc.native_startReceiveScreenCast(target, target.length, wndid, width, height, framerate);
        Log4jLogger.getLogger();
        Log4jLogger.info("startReceiveScreenCast, ret {}", ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#stopReceivingScreenCast(byte[])
     */
    @Override
    public synchronized int stopReceivingScreenCast(byte[] target) {
        Log4jLogger.getLogger();
        Log4jLogger.info("stopReceivingScreenCast");
        // target.length is passed with the array, so a null target throws before the native call.
        int ret = libadhoc.native_stopReceivingScreenCast(target, target.length);
        Log4jLogger.getLogger();
        Log4jLogger.info("stopReceivingScreenCast, ret {}", ret);
        return ret;
    }

    /*
     * (non-Javadoc)
     * @see com.nd.eci.sdk.api.IAdhoc#startMulticastScreen(long,
     * java.util.List, int, int, int, int, int, int, int)
     */
    @Override
    public synchronized long startMulticastScreen(long sessionId, List<String> target, int srcLeft, int srcTop,
            int srcWidth, int srcHeight, int targetWidth, int targetHeight, int frameRate) {
        Log4jLogger.getLogger();
        // The source rectangle (srcLeft, srcTop, srcWidth, srcHeight), the output size and the
        // frame rate go through without checks. The target list is copied into an array as in
        // sendCmd.
        Log4jLogger.info("startMulticastScreen, sid {}", sessionId);
        // 开始录屏
        long ret = libadhoc.native_startMulticastScreen(sessionId, target.toArray(new String[target.size()]), srcLeft,
                srcTop, srcWidth, srcHeight, targetWidth, targetHeight, frameRate);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("startMulticastScreen, sid{}, ret {}", sessionId, ret);
        // 返回
        return ret;
    }

    // 停止共享屏幕
    @Override
    public synchronized int stopMulticastScreen() {
        // Takes no session id and returns the native result directly.
        Log4jLogger.getLogger();
        Log4jLogger.info("startMulticastScreen");
        // 停止录屏
        int ret = libadhoc.native_stopMulticastScreen();
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("startMulticastScreen, ret {}", ret);
        // 返回
        return ret;
    }

    /**
     * 通过用户ID获取用户ip
     * 
     * @param uid
     *            用户ID
     * @return 用户IP
     */
    @Override
    public synchronized String getUserIpById(String uid) {
        // Lookup by user id. The string returned is whatever the native layer gives back, with no
        // role check.
        Log4jLogger.getLogger();
        Log4jLogger.info("getUserIpById, uid {}", uid);
        // 查询
        String ret = libadhoc.native_getUserIpById(uid);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("getUserIpById , uid {}, ret {}", uid, ret);
        // 返回
        return ret;
    }

    /**
     * 设置turnid
     * 
     * @param turnId
     *            TURNID
     * @return 设置成功与否
     */
    @Override
    public synchronized int setTurnId(String turnId) {
        // Pass-through with no role check. clearAddrsAndTurnid also passes through this native
        // setter.
        Log4jLogger.getLogger();
        Log4jLogger.info("setTurnId, id {}", turnId);
        // 设置
        int ret = libadhoc.native_setTurnId(turnId);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("setTurnId, id {}, ret {}", turnId, ret);
        // 返回
        return ret;
    }

    /**
     * 设置Region
     * 
     * @param regionId
     *            Region Id
     * @return 成功与否
     */
    @Override
    public synchronized int setRegion(int regionId) {
        // Pass-through with no role check. The region id is not validated here.
        Log4jLogger.getLogger();
        Log4jLogger.info("setRegion, region {}", regionId);
        // 设置
        int ret = libadhoc.native_setRegion(regionId);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("setRegion, region {}, ret {}", regionId, ret);
        // 返回
        return ret;
    }

    /**
     * 內部接口，清除IP和turn
     * 
     * @return 成功与否
     */
    public synchronized int clearAddrsAndTurnid() {
        // Passes an empty turn id, then empty address and port arrays, to the native layer,
        // without a role check. Only the setTurnId result is returned; the result of the restart
        // is not looked at.
        Log4jLogger.getLogger();
        Log4jLogger.info("clearAddrsAndTurnid ");
        // 清除
        int ret = libadhoc.native_setTurnId("");
        // 還原
        libadhoc.native_restartServantWithIpList(new String[0], new int[0]);
        // 记录
        Log4jLogger.getLogger();
        Log4jLogger.info("clearAddrsAndTurnid ret 0");
        // 返回
        return ret;
    }

    /**
     * 连接可用时的回调
     */
    public void onConnectionAvaialble() {
        // Every event method below works the same way. It queues a Runnable on the single-thread
        // executor and returns at once, so listeners run one at a time, in the order the events
        // arrived, on that thread and never on the caller's. The Future from submit is ignored, so
        // an exception thrown by a listener stays in that Future and never surfaces, and the rest
        // of that run() is skipped.
        mCallbackExecutor.submit(new Runnable() {
            {
                // Instance initializer of the anonymous Runnable. Like the guard in the
                // constructor it has no effect, and the same block appears in each Runnable below.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onConnectionAvaialble");
                // 通知
                mCallback.onConnectionAvailable(1);

                // 通知旧接口
                final AdhocService oldStyleService = mOldStyleService;
                // The field is copied to a local first, so the null check and the call use the
                // same reference even if resetOldStyleInterface clears the field in between. Both
                // listeners get the fixed value 1 here, while onConnectionAvailableV3 forwards the
                // caller's type.
                if (oldStyleService != null) {
                    try {
                        // A RemoteException from the old-style callback is printed and swallowed,
                        // so the log line after it still runs.
                        oldStyleService.getCallback().onConnectionAvailable(1);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }

                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("after onConnectionAvaialble");
            }
        });
    }

    /**
     * 网络中断时的回调
     * 
     * @param errCode
     *            错误码
     */
    public void onConnectionClosed(final int errCode) {

        // Listeners are read when the task runs, not when it is queued. A setCallback between the
        // two changes who receives this event.
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onConnectionClosed : errCode = " + errCode);

                // 通知
                mCallback.onConnectionClosed(errCode);

                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("after onConnectionClosed");

                // 通知旧接口
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onConnectionClosed(errCode);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }

                /* 如果已经处于join状态，则需要自动重新通知加入 */
                if (mJoined.get()) {
                    // log
                    Log4jLogger.getLogger();
                    // Rejoins on its own only if join was called and disJoin was not called after
                    // it. join() is synchronized, so this executor thread waits for any thread
                    // holding the instance lock, and later events stay queued meanwhile. Outside
                    // the servant role, join returns -1 and nothing else happens.
                    Log4jLogger.info("onConnectionClosed auto join");
                    // join
                    join();
                }
            }
        });
    }

    /**
     * 网络状态正常时的回调
     */
    public void onNetworkAvaialble() {

        // Only the new-style listener is told. This event, network congestion and service closed
        // are not forwarded to the old-style service.
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onNetworkAvaialble");
                // 转发出去
                mCallback.onNetworkAvaialble();
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("after onNetworkAvaialble");
            }
        });
    }

    /**
     * 网络状态拥塞时的回调
     * 
     * @param status
     *            拥塞状态
     */
    public void onNetworkCongestion(final int status) {
        // status is handed to the listener unchanged on the callback thread.
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onNetworkCongestion");
                // 通知
                mCallback.onNetworkCongestion(status);
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("after onNetworkCongestion");
            }
        });
    }

    /**
     * 服务关闭时的回调
     * 
     * @param errCode
     *            错误码
     */
    public void onServiceClosed(final int errCode) {

        // The listener gets errCode as given. mRole and mJoined are not touched here.
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onServiceClosed , errCode = {}", errCode);
                // 通知
                mCallback.onServiceClosed(errCode);
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("after onServiceClosed");
            }
        });
    }

    public void onClientBindComplete(final String uid) {
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onClientBindComplete , uid = {}", uid);

                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onClientBindComplete , uid = {}", uid);
            }
        });
    }

    public void onClientBindException(final String uid, final int errcode, final String errmsg) {
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before OnClientBindException : uid Id = " + uid + ", errcode = " + errcode
                        + ", errmsg = " + errmsg);
                Log4jLogger.d("before OnClientBindException : uid Id = " + uid + ", errcode = " + errcode
                        + ", errmsg = " + errmsg);
            }
        });
    }

    /**
     * userIds and progress are parallel arrays, paired by index up to the shorter length. When a
     * user id repeats, the later value wins.
     */
    public void onSendProgress(final long sessionId, final String[] userIds, final int[] progress) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onSendProgress : session Id = " + sessionId + ", user Id = " + userIds[0]
                        + ", progress = " + progress[0]);
                // 转发
                Map<String, Integer> progMap = new HashMap<>();
                // Example: ids {a, b, a} with progress {10, 20, 30} give the map {a=30, b=20}. If
                // progress is shorter than userIds, the extra ids are left out.
                for (int i = 0; i < userIds.length && i < progress.length; i++) {
                    // 进度信息
                    progMap.put(userIds[i], progress[i]);
                }
                // 负责以SessionId为键的user发送进度分散过程
                mCallback.onSendProgress(sessionId, progMap);

                // 老接口支持
                if (mOldStyleService != null) {
                    try {
                        int firstProg = 0;
                        // The old-style callback takes a single number. It gets progress[0] from
                        // the raw array (10 in the example above, not a's mapped 30), or 0 when
                        // nothing was paired.
                        if (progMap.size() > 0) {
                            firstProg = progress[0];
                        }
                        // 进度信息
                        mOldStyleService.getCallback().onSendProgress(sessionId, firstProg);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onSendProgress");
            }
        });
    }

    /**
     * The new listener gets the user id. The old-style callback has no such parameter, so it gets
     * only sessionId, errCode and errMsg.
     */
    public void onSendException(final long sessionId, final String userId, final int errCode, final String errMsg) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onSendException : session Id = " + sessionId + ", user Id = " + userId
                        + ", errCode = " + errCode + ", errMsg = " + errMsg);
                // 通知
                mCallback.onSendException(sessionId, userId, errCode, errMsg);

                // 老接口支持
                if (mOldStyleService != null) {
                    try {
                        // 通知
                        mOldStyleService.getCallback().onSendException(sessionId, errCode, errMsg);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onSendException");
            }
        });
    }

    /**
     * Completion is reported per user. The old-style callback gets only the session id, so several
     * users finishing one session reach it as repeated calls with the same id.
     */
    public void onSendComplete(final long sessionId, final String userId) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onSendComplete : session Id = " + sessionId + ", user Id = " + userId);
                // 通知
                mCallback.onSendComplete(sessionId, userId);

                // 老接口支持
                if (mOldStyleService != null) {
                    try {
                        // 通知
                        mOldStyleService.getCallback().onSendComplete(sessionId);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onSendComplete");
            }
        });
    }

    /**
     * Both raw lists are forwarded as given. size() is called on each for the log, so a null list
     * ends the task before the listener runs. There is no old-style forwarding.
     */
    public void onSendCompleteAll(final long sessionId, final List allTargets, final List failedTargets,
            final int errCode) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("onSendCompleteAll : sessionId = {},  allidSize = {}, failedSize = {}, errCode = {}",
                        sessionId, allTargets.size(), failedTargets.size(), errCode);
                // 通知
                mCallback.onSendCompleteAll(sessionId, allTargets, failedTargets, errCode);
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onSendCompleteAll");
            }
        });
    }

    /**
     * Broadcast data reaches only the new-style listener. data.length is read in the log, so a
     * null array ends the task before the listener runs.
     */
    public void onBroadcastArrive(final long sessionId, final byte[] data) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onBroadcastArrive : session Id = " + sessionId + ", data length = " + data.length);
                // 通知
                mCallback.onBroadcastArrive(sessionId, data);
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onBroadcastArrive");
            }
        });
    }

    /**
     * The old-style callback has no sender parameter, so from reaches only the new listener.
     */
    public void onCmdArrive(final long sessionId, final String from, final byte[] data) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onCmdArrive : session Id = " + sessionId + ", from = " + from
                        + ", data length = " + data.length);
                // 通知
                mCallback.onCmdArrive(sessionId, from, data);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onCmdArrive(sessionId, data);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onCmdArrive");
            }
        });
    }

    /**
     * Same shape as onCmdArrive, but routed to the Ex callbacks of both listeners.
     */
    public void onCmdArriveEx(final long sessionId, final String from, final byte[] data) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onCmdArriveEx : session Id = " + sessionId + ", from = " + from
                        + ", data length = " + data.length);
                // 通知
                mCallback.onCmdArriveEx(sessionId, from, data);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onCmdArriveEx(sessionId, data);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onCmdArriveEx");
            }
        });
    }

    /**
     * Returns 1 right after queuing, before any listener has seen the event, so nothing a listener
     * does changes the value returned here. info must be non-null because its length is logged
     * first.
     */
    public int onDataArriveBegin(final long sessionId, final String from, final byte[] info, final int dataLen) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onDataArriveBegin : session Id = " + sessionId + ", from = " + from
                        + ", info length = " + info.length + ", data length = " + dataLen);
                // 通知
                mCallback.onDataArriveBegin(sessionId, from, info, dataLen);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onDataArriveBegin(sessionId, info, dataLen);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onDataArriveBegin");
            }
        });

        return 1;
    }

    /**
     * totalSize and recvSize are forwarded unchanged to both listeners, in the same order as they
     * arrive.
     */
    public void onDataArriveProgress(final long sessionId, final int totalSize, final int recvSize) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onDataArriveProgress : session Id = " + sessionId + ", totalSize = " + totalSize
                        + ", recvSize = " + recvSize);
                // 通知
                mCallback.onDataArriveProgress(sessionId, totalSize, recvSize);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onDataArriveProgress(sessionId, totalSize, recvSize);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onDataArriveProgress");
            }
        });
    }

    /**
     * Both listeners get the same array reference. data.length in the log means null data ends the
     * task before either listener runs.
     */
    public void onDataArriveComplete(final long sessionId, final byte[] data) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onDataArriveComplete : session Id = " + sessionId + ", data length = "
                        + data.length);
                // 通知
                mCallback.onDataArriveComplete(sessionId, data);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onDataArriveComplete(sessionId, data);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onDataArriveComplete");
            }
        });
    }

    /**
     * errCode and errMsg reach both listeners unchanged. A RemoteException from the old-style side
     * is printed and swallowed.
     */
    public void onDataArriveException(final long sessionId, final int errCode, final String errMsg) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onDataArriveException : session Id = " + sessionId + ", errCode = " + errCode
                        + ", errMsg = " + errMsg);
                // 通知
                mCallback.onDataArriveException(sessionId, errCode, errMsg);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onDataArriveException(sessionId, errCode, errMsg);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onDataArriveException");
            }
        });
    }

    /**
     * Like onDataArriveBegin, this always returns 1 before the listeners run. The old-style
     * callback gets fileName, info and totalSize but not the sender. info must be non-null because
     * its length is logged first.
     */
    public int onFileArriveBegin(final long sessionId, final String from, final String fileName, final byte[] info,
            final int totalSize) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onFileArriveBegin : session Id = " + sessionId + ", file name = " + fileName
                        + ", file size = " + totalSize + ",file info size = " + info.length);
                // 通知
                mCallback.onFileArriveBegin(sessionId, from, fileName, info, totalSize);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onFileArriveBegin(sessionId, fileName, info, totalSize);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onFileArriveBegin");
            }
        });

        return 1;
    }

    /**
     * Sizes are forwarded unchanged to both listeners, in queue order with the other file events.
     */
    public void onFileArriveProgress(final long sessionId, final int totalSize, final int recvSize) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onFileArriveProgress : session Id = " + sessionId + ", file size = " + totalSize
                        + ", recv size = " + recvSize);
                // 通知
                mCallback.onFileArriveProgress(sessionId, totalSize, recvSize);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onFileArriveProgress(sessionId, totalSize, recvSize);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onFileArriveProgress");
            }
        });
    }

    /**
     * filePath goes as given to both listeners, in queue order after any earlier progress events
     * for the session.
     */
    public void onFileArriveComplete(final long sessionId, final String filePath) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onFileArriveComplete : session Id = " + sessionId + ", file path = " + filePath
                        + ",  havn't start?");
                // 通知
                mCallback.onFileArriveComplete(sessionId, filePath);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onFileArriveComplete(sessionId, filePath);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }

                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onFileArriveComplete");
            }
        });
    }

    public void onFileArriveException(final long sessionId, final int errCode, final String errMsg) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            // 实现
            @Override
            public void run() {
                // log
                Log4jLogger.d("before onFileArriveException : session Id = " + sessionId + ", errCode = " + errCode
                        + ", errMsg = " + errMsg + ", havn't start?");
                // 通知
                mCallback.onFileArriveException(sessionId, errCode, errMsg);

                // old
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onFileArriveException(sessionId, errCode, errMsg);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onFileArriveException");
            }
        });
    }

    /**
     * The master-side events from here to onServantCongestion go only to mMasterCallback, never to
     * the old-style service. They still share the one callback thread, so they are ordered
     * together with the servant-side events above.
     */
    public void onServantConnected(final String uuid) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onServantConnected uuid = {}", uuid);
                // 分发ServantConnected消息
                mMasterCallback.onServantConnected(uuid);
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onServantConnected");
            }
        });
    }

    public void onServantDisconnected(final String uid, final int errCode) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onServantDisconnected uid = {}, errCode = {}", uid, errCode);
                // 分发ServantDisconnected消息
                mMasterCallback.onServantDisconnected(uid, errCode);
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onServantDisconnected");
            }
        });
    }

    /**
     * ip and port go unchanged to the master listener.
     */
    public void onMasterDuplicate(final String ip, final int port) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onMasterDuplicate ip = {}, port = {}", ip, port);
                // 分发master重复消息
                mMasterCallback.onMasterDuplicate(ip, port);
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onMasterDuplicate");
            }
        });
    }

    /**
     * Pairs userIds with congesStatus by index up to the shorter array, like onSendProgress, then
     * hands the map to the master listener. For example, {u1, u2} with {0, 2, 5} gives {u1=0,
     * u2=2}, and the extra 5 is dropped.
     */
    public void onServantCongestion(final String[] userIds, final int[] congesStatus) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // 重新封装
                Map<String, Integer> congesInfo = new HashMap<>();
                for (int i = 0; i < userIds.length && i < congesStatus.length; i++) {
                    congesInfo.put(userIds[i], congesStatus[i]);
                }
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onServantCongestion ");
                // 分发servant拥塞消息
                mMasterCallback.onServantCongestion(congesInfo);
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onServantCongestion");
            }
        });
    }

    /**
     * The turn id is forwarded to both listeners. A RemoteException from the old-style side is
     * printed and swallowed.
     */
    public void onTurnSuccess(final String turnid) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onTurnSuccess turnid = {}", turnid);
                // 通知
                mCallback.onTurnSuccess(turnid);
                // 老接口
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onTurnSuccess(turnid);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onTurnSuccess");
            }
        });
    }

    public void onTurnException(final String turnid, final int errCode) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onTurnException turnid = {}, errCode = {}", turnid, errCode);
                // 通知
                mCallback.onTurnException(turnid, errCode);
                // 老接口
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onTurnException(turnid, errCode);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onTurnException");
            }
        });
    }

    /**
     * Calls the same listener method as onConnectionAvaialble, but with connectionType instead of
     * the fixed 1, and forwards it to the old-style service as well.
     */
    public void onConnectionAvailableV3(final int connectionType) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onConnectionAvailableV3 connectionType = {}", connectionType);
                // 通知
                mCallback.onConnectionAvailable(connectionType);
                // 老接口
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onConnectionAvailable(connectionType);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onConnectionAvailableV3");
            }
        });
    }

    /**
     * connectionType goes unchanged to both listeners' onConnectionChanged. The role and the join
     * flag are left as they are.
     */
    public void onConnectionChanged(final int connectionType) {
        // 移交到线程池中
        mCallbackExecutor.submit(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                // log
                Log4jLogger.getLogger();
                Log4jLogger.info("before onConnectionChanged connectionType = {}", connectionType);
                // 通知
                mCallback.onConnectionChanged(connectionType);
                // 老接口
                if (mOldStyleService != null) {
                    try {
                        mOldStyleService.getCallback().onConnectionChanged(connectionType);
                    } catch (RemoteException e) {
                        // 打印
                        e.printStackTrace();
                    }
                }
                // 记录
                Log4jLogger.getLogger();
                Log4jLogger.info("after onConnectionChanged");
            }
        });
    }
}
