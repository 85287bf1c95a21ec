/*
 * Turns wireless-mouse gestures into control packets and sends them through the inherited
 * mSocketHelper. Each packet is a MsgHeader whose major type is the ACTION_CONTROL ordinal and
 * whose subtype is the CONTROL_M2P_WIRELESS_MOUSE ordinal. Its padding holds a JSON body with an
 * "action" ordinal and, for moves and the scroll overloads, an "offsets" array of
 * offset_x/offset_y objects. Plain actions go through sendWirelessMouseCommand, while moves are
 * buffered in moveArray by addCoordinate and flushed by sendMoveOrder once the count reaches
 * MAX_COORD_NUM. All wire values come from ordinal(), so reordering the constants in those enums
 * changes what the receiver gets.
 */
package com.nd.pptshell.socket;

import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellControlWirelessMouse;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.sdp.imapp.fix.Hack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 发送无线鼠标指令.
 */
public class SendControlWirelessMouse extends BaseSendOrderHelper {
    // 无线鼠标的移动信息
    private final int MAX_COORD_NUM = 1; // 一次最多发送的坐标点个数
    /**
     * Holds move points that have not been sent yet. After each successful flush it is replaced by
     * a new array rather than cleared.
     */
    private JSONArray moveArray = new JSONArray();
    /**
     * Counts calls to addCoordinate since the last flush, including calls whose point failed to be
     * stored, so it can be larger than moveArray's length.
     */
    private int cur_coord_num = 0; // 当前存进去的坐标点数量

    public SendControlWirelessMouse(ISocketHelper socketHelper) {
        super(socketHelper);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 打开无线鼠标
    public void SendWirelessMouseOpen() {
        // Each no-argument action sends a body of only {"action": n}, where n is the ordinal of
        // the chosen PPTShellControlWirelessMouse constant, with no offsets.
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_OPEN.ordinal());
    }

    // 关闭无线鼠标
    public void SendWirelessMouseClose() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_CLOSE.ordinal());
    }

    // 无线鼠标移动
    public void SendWirelessMouseMove(float offset_x, float offset_y) {
        // Moves are not sent here directly: the point is buffered and goes out only when the
        // buffer is full, which with MAX_COORD_NUM at 1 happens on every call.
        addCoordinate(offset_x, offset_y);
    }

    // 无线鼠标拖动
    public void SendWirelessMouseDrag() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_DRAG.ordinal());
    }

    // 无线鼠标按住左键
    public void SendWirelessMouseLeftDown() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_DOWN.ordinal());
    }

    // 无线鼠标松开左键
    public void SendWirelessMouseLeftUp() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_UP.ordinal());
    }

    // 无线鼠标单击左键
    public void SendWirelessMouseLeftSingleClick() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_SINGLE_CLICK.ordinal());
    }

    // 无线鼠标单击右键
    public void SendWirelessMouserRightSingleClick() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_RIGHT_SINGLE_CLICK.ordinal());
    }

    // 无线鼠标双击左键
    public void SendWirelessMouseLeftDoubleClick() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_LEFT_DOUBLE_CLICK.ordinal());
    }

    // 无线鼠标滚上
    public void SendWirelessMouseScrollUp() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_WHEEL_UP.ordinal());
    }

    // 无线鼠标滚下
    public void SendWirelessMouseScrollDown() {
        sendWirelessMouseCommand(PPTShellMajorOrder.ACTION_CONTROL.ordinal(),
                PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal(),
                PPTShellControlWirelessMouse.MOUSE_TOUCH_WHEEL_DOWN.ordinal());
    }

    /**
     * Unlike the no-argument scroll, this one sends the offset as a one-element offsets array, the
     * same shape sendMoveOrder uses, and builds it right away instead of buffering it.
     */
    public void SendWirelessMouseScrollUp(float offset_x, float offset_y) {

        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal());

        JSONObject object = new JSONObject();
        try {
            JSONArray offsetArray = new JSONArray();
            JSONObject offsetObject = new JSONObject();
            offsetObject.put("offset_x", offset_x);
            offsetObject.put("offset_y", offset_y);
            offsetArray.put(offsetObject);
            // If any put above throws, the error is only printed and the packet is still sent with
            // whatever keys were already set.
            object.put("action", PPTShellControlWirelessMouse.MOUSE_TOUCH_WHEEL_UP.ordinal());
            object.put("offsets", offsetArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // getBytes encodes with the platform default charset, and padding is an exact-length copy
        // of those bytes with no terminator added.
        byte[] cmd = object.toString().getBytes();
        byte[] padding = new byte[cmd.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);

        mPackage.setPadding(padding);

        mSocketHelper.sendOrder(mPackage);
    }

    public void SendWirelessMouseScrollDown(float offset_x, float offset_y) {

        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal());

        JSONObject object = new JSONObject();
        try {
            JSONArray offsetArray = new JSONArray();
            JSONObject offsetObject = new JSONObject();
            offsetObject.put("offset_x", offset_x);
            offsetObject.put("offset_y", offset_y);
            offsetArray.put(offsetObject);
            object.put("action", PPTShellControlWirelessMouse.MOUSE_TOUCH_WHEEL_DOWN.ordinal());
            object.put("offsets", offsetArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] cmd = object.toString().getBytes();
        byte[] padding = new byte[cmd.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);

        mPackage.setPadding(padding);

        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Example with MAX_COORD_NUM at 1: the first call raises cur_coord_num to 1 and stores the
     * point, then sees 1 >= 1. It sends one move packet holding that single point and resets, so
     * the next call starts from 0 again.
     */
    private void addCoordinate(float offset_x, float offset_y) {
        // The count goes up before the put. A point that org.json rejects, such as NaN or an
        // infinite value, still counts, so a flush can carry fewer points than were counted.
        cur_coord_num++;
        try {
            JSONObject object = new JSONObject();
            object.put("offset_x", offset_x);
            object.put("offset_y", offset_y);
            moveArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 判断当前坐标点个数, 发送移动指令和坐标数据
        try {
            if (cur_coord_num >= MAX_COORD_NUM) {
                //发送命令
                sendMoveOrder();
                //更新数据
                cur_coord_num = 0;
                // The reset runs only after sendMoveOrder returns. If sendMoveOrder throws, the
                // catch below keeps both the count and the points, and the next call resends them
                // along with its own point.
                moveArray = new JSONArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the current moveArray as the offsets of a MOUSE_TOUCH_MOVE action. Resetting the
     * buffer afterwards is left to the caller.
     */
    private void sendMoveOrder() {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(PPTShellMajorOrder.ACTION_CONTROL.ordinal());
        mPackage.setSubtype(PPTShellControlOrder.CONTROL_M2P_WIRELESS_MOUSE.ordinal());

        JSONObject object = new JSONObject();
        try {
            object.put("action", PPTShellControlWirelessMouse.MOUSE_TOUCH_MOVE.ordinal());
            object.put("offsets", moveArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] cmd = object.toString().getBytes();
        byte[] padding = new byte[cmd.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);

        mPackage.setPadding(padding);

        mSocketHelper.sendOrder(mPackage);
    }

    /**
     * Shared by the open/close, drag, button and plain scroll methods. majorOrder and ordinal
     * become the header's major type and subtype, and touchAction is the only JSON field.
     */
    private void sendWirelessMouseCommand(int majorOrder, int ordinal, int touchAction) {
        MsgHeader mPackage = MsgHeader.obtianMsgHeader();
        mPackage.setMajorType(majorOrder);
        mPackage.setSubtype(ordinal);

        JSONObject object = new JSONObject();
        try {
            object.put("action", touchAction);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] cmd = object.toString().getBytes();
        byte[] padding = new byte[cmd.length];
        System.arraycopy(cmd, 0, padding, 0, cmd.length);

        mPackage.setPadding(padding);

        mSocketHelper.sendOrder(mPackage);
    }

}
