/*
 * Wraps an Android RFCOMM Bluetooth link behind the same IBaseSocket interface as the TCP socket.
 * The constructor resolves the remote device from a MAC string, and connect opens a channel to it
 * on the calling thread and keeps its streams. State changes go to the SocketStatusListener with a
 * null host and port 0. read and write use the stored streams and set DISCONNECT when a stream is
 * missing or fails.
 */
package com.nd.pptshell.socket.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.nd.pptshell.socket.IBaseSocket;
import com.nd.pptshell.socket.SocketStatus;
import com.nd.pptshell.socket.SocketStatusListener;
import com.nd.pptshell.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙封装
 */
public class BluetoothSocket implements IBaseSocket {

    private static String TAG = "WrapBluetoothSocket";
    private static final UUID MY_UUID = UUID.fromString("B62C4E8D-62CC-404B-BBBF-BF3E3BBB1374");
    private SocketStatus socketStatus = SocketStatus.DISCONNECT;
    private SocketStatusListener listener;
    private android.bluetooth.BluetoothSocket client;
    private InputStream is;
    private OutputStream os;
    /**
     * Null when getBluetoothDevice could not resolve the MAC; connect then throws inside the first
     * try and reports onFailure.
     */
    private BluetoothDevice device;

    public BluetoothSocket(String mac, SocketStatusListener listener) {
        this.listener = listener;
        device = getBluetoothDevice(mac);
    }

    @Override
    public void connect() {
        // Passes secure=false, so the link is opened with an insecure RFCOMM socket.
        ConnectThread(device, false);
    }

    private void ConnectThread(final BluetoothDevice device, final boolean secure) {

        socketStatus = SocketStatus.CONNECTING;
        listener.onStart(null, 0);

        // Creating the socket and connecting sit in separate try blocks; a failure in either one
        // resets the status to DISCONNECT, reports onFailure once and stops.
        try {
            if (secure) {
                client = device.createRfcommSocketToServiceRecord(MY_UUID);
            } else {
                client = device.createInsecureRfcommSocketToServiceRecord(MY_UUID);
            }
        } catch (Exception e) {
            e.printStackTrace();
            socketStatus = SocketStatus.DISCONNECT;
            listener.onFailure(null, 0, e);
            return;
        }

        try {
            // client.connect blocks until the link is up or fails. The streams are taken and
            // CONNECTED is set only after it returns.
            client.connect();
            is = client.getInputStream();
            os = client.getOutputStream();
            socketStatus = SocketStatus.CONNECTED;
            listener.onSuccess(null, 0, this);
        } catch (Exception e) {
            e.printStackTrace();
            socketStatus = SocketStatus.DISCONNECT;
            listener.onFailure(null, 0, e);
        }
    }

    /**
     * Closes the output stream, the input stream and the socket in turn. Each field is set to null
     * in finally even if its close throws, and onClose then receives the caller's flag.
     */
    @Override
    public void close(boolean isFromUser) {
        socketStatus = SocketStatus.DISCONNECT;

        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                os = null;
            }
        }

        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                is = null;
            }
        }

        if (client != null) {
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                client = null;
            }
        }
        listener.onClose(isFromUser);
    }

    @Override
    public SocketStatus getSocketStatus() {
        return socketStatus;
    }

    /**
     * Returns what the stream read returns, including -1 at end of stream. With no stream, or on
     * an IOException, it also returns -1 and sets the status to DISCONNECT.
     */
    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount) {
        int count;
        try {
            if (is == null) {
                count = -1;
                socketStatus = SocketStatus.DISCONNECT;
            } else {
                count = is.read(buffer, byteOffset, byteCount);
            }
        } catch (IOException e) {
            Log.w(TAG, "NetSocket.read", e);
            count = -1;
            socketStatus = SocketStatus.DISCONNECT;
        }
        return count;
    }

    /**
     * With no output stream the data is dropped without an exception, and only the status becomes
     * DISCONNECT. An IOException also sets DISCONNECT and is rethrown to the caller.
     */
    @Override
    public void write(byte[] buffer) throws IOException {
        try {
            if (os == null) {
                Log.w(TAG, "NetSocket.write.os==null");
                socketStatus = SocketStatus.DISCONNECT;
            } else {
                os.write(buffer);
            }
        } catch (IOException e) {
            Log.w(TAG, "NetSocket.write", e);
            socketStatus = SocketStatus.DISCONNECT;
            throw e;
        }
    }

    @Override
    public String getInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("Bluetooth");
        sb.append("]");
        sb.append("[Socket:").append(getSocketStatus()).append("]");
        return sb.toString();
    }

    /**
     * Returns null when the MAC is empty or shorter than five characters, or when there is no
     * Bluetooth adapter or it is turned off. A running discovery is cancelled first because it
     * slows down connecting.
     */
    private static BluetoothDevice getBluetoothDevice(String mac) {
        BluetoothDevice device = null;

        if (TextUtils.isEmpty(mac)) {
            Log.w(TAG, "蓝牙Mac为空");
        } else if (mac.length() < 5) {
            Log.w(TAG, "蓝牙Mac格式有误，" + mac);
        } else {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null) {
                Log.w(TAG, "不支持蓝牙");
            } else if (!adapter.isEnabled()) {
                Log.w(TAG, "蓝牙不可用");
            } else {
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();//停止蓝牙搜索
                }
                device = adapter.getRemoteDevice(mac);
            }
        }

        return device;
    }
}
