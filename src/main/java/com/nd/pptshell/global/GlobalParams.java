/*
 * Holds process-wide static state: the current Connection, launch flags, the slide images and PPT
 * page details being shown, and the PC's VersionInfo. The connection helpers read
 * currentConnection and give a neutral answer when it is null: NONE, false, or no action. A
 * two-party CyclicBarrier lets the thread that calls waitUI pause until UI code calls UIInited, or
 * for at most four seconds.
 */
package com.nd.pptshell.global;

import android.graphics.Bitmap;

import com.nd.pptshell.bean.VersionInfo;
import com.nd.pptshell.socket.ConnectStatus;
import com.nd.pptshell.socket.Connection;
import com.nd.pptshell.socket.ConnectionType;
import com.nd.pptshell.socket.connection.ProtoVersion;
import com.nd.pptshell.util.Log;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class GlobalParams {

    // 连接
    public static Connection currentConnection;


    public static boolean isSupportShortcutLaser = false;
    //是否是从其他应用启动的
    public static boolean fromOtherAppLaunch = false;

    public static boolean fromShortCutLaunch = false;

    public static boolean connectAgain = false;

    public static String userAvatar;

    public static Bitmap showingBitmap;
    public static Bitmap showingNextBitmap;
    public static int showingThumbPageNum;

    public static float xCenter;
    public static float yCenter;

    public static String pptSlidePath;
    public static float pptScale;
    public static int pptCurPageNum;
    public static int pptTotalPageNum;
    public static String pptFileName;
    public static String pptHDSlidePath;


    private static final String Tag = "GlobalParams";

    public static VersionInfo PCVersion;

    public GlobalParams() {
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取当前连接的协议版本
     */
    public static ProtoVersion getProtoVersion() {
        return currentConnection == null ? ProtoVersion.NONE : currentConnection.getProtoVersion();
    }

    /**
     * 获取当前连接的类型
     */
    public static ConnectionType getConnectionType() {
        return currentConnection == null ? ConnectionType.NONE : currentConnection.getConnectionType();
    }

    /**
     * 是否连接
     */
    public static boolean isConnected() {
        return currentConnection != null && currentConnection.getConnectStatus() == ConnectStatus.CONNECTED;
    }

    /**
     * 断开连接<br/>
     */
    public static void disconnectConnection(boolean closeByUser) {
        if (currentConnection != null) {
            currentConnection.disconnect(closeByUser);
        }
    }

    public static Connection getConnection() {
        return currentConnection;
    }

    public static boolean isRegister2Server() {

        return currentConnection == null ? false : currentConnection.isRegister2Server();

    }

    /**
     * UI初始化的锁<br/>
     * 用于上线时等待UI初始化完成
     */
    private static final CyclicBarrier UIInitedLock = new CyclicBarrier(2);

    /**
     * 等待UI初始化完成
     */
    public static void waitUI() {
        Log.i(Tag, "收到上线成功，开始等待UI初始化");
        try {
            // Blocks until UIInited arrives as the second party, or until four seconds pass. A
            // timeout breaks the barrier and is only logged, so the caller continues either way.
            UIInitedLock.await(4, TimeUnit.SECONDS);
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
            Log.i(Tag, "命令队列等待UI初始化完成的锁，发生异常", e);
        }
    }

    /**
     * UI初始化完成
     */
    public static void UIInited() {
        try {
            // A zero timeout means this call never waits. If waitUI is already blocked, the
            // barrier trips and both threads go on. If not, the call times out at once, the
            // barrier breaks, and the exception is ignored.
            UIInitedLock.await(0, TimeUnit.SECONDS);
        } catch (InterruptedException | BrokenBarrierException | TimeoutException e) {
        }
        // Replaces the barrier with a fresh, unbroken one for the next round. A waitUI that
        // arrives after this point finds no partner and waits the full four seconds.
        UIInitedLock.reset();
    }

    /* 判断pc是否支持功能 */
    public static boolean isSupportFunctionForPc(VersionInfo.TOOL_VERSION_POSITION p) {
        if (PCVersion == null) {
            return false;
        }
        int v = PCVersion.getToolVersion();

        // A zero or negative tool version counts as supporting nothing.
        if (v <= 0) {
            return false;
        }
        // Shift binds tighter than &, so this tests bit getBinaryPos()-1. For position 3 the mask
        // is 1<<2 = 4. With v = 6 (110 in binary), 4 & 6 = 4 > 0, which gives true. With v = 1,
        // the result is 0, which gives false.
        if ((1 << (p.getBinaryPos() - 1) & v) > 0) { // 第N位是1
            return true;
        }
        return false;
    }

}
