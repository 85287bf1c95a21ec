/*
 * Handles control messages from a header's padding bytes. Only the P2M response subtype does
 * anything beyond logging: it reads a 4-byte result at offset 4 and a UTF-8 description starting
 * at offset 8, with the description's length taken from the header size. A zero result sends the
 * description's JSON desc, or the raw text if it is not JSON, to the UI as a ResponseErrorEvent. A
 * non-zero result whose JSON carries operid 1 posts a BlackScreenEvent and shows a toast.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.bean.ResponseStatus;
import com.nd.pptshell.event.BlackScreenEvent;
import com.nd.pptshell.event.ResponseErrorEvent;
import com.nd.pptshell.order.PPTShellControlOrder;
import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.util.ByteUtil;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.LogUtils;
import com.nd.pptshell.util.ToastHelper;

import org.greenrobot.eventbus.EventBus;

public class HandleControlHelper extends AHandleHelper
{

    private static final String Tag = "HandleControlHelper";

    /**
     * <p/>
     * 展开: 分析 comhead 包头数据
     * 作用: 打印日志并分发事件
     */
    @Override
    public void handle(MsgHeader header)
    {
        byte[] paddingTemp = header.getPadding();
        // The switch below acts only on CONTROL_P2M_RESPONSE, so every other subtype is just
        // logged by the next statement.
        PPTShellControlOrder subtype = PPTShellControlOrder.parseInt(header.getSubtype());
        PPTShellMajorOrder majortype = PPTShellMajorOrder.parseInt(header.getMajorType());

        Log.w(Tag, "↓" + majortype + " | " + subtype + LogUtils.paddingLog(paddingTemp));

        switch (subtype)
        {
            case CONTROL_P2M_RESPONSE:
                /*
                 * 偏移4处的4个字节是结果, 偏移8起是描述字符串
                 */
                if (paddingTemp == null || paddingTemp.length < 8)
                {
                    // With fewer than 8 bytes the result int at offset 4 cannot be read, so the
                    // message is dropped after logging.
                    Log.e(Tag, "response padding too short.");
                    break;
                }
                int bResult = ByteUtil.byte2Int(paddingTemp, 4);
                // The description length is the header size minus 20 bytes, and one byte less than
                // that is read from offset 8, leaving out its last byte; for example, size 40
                // gives 20 here and 19 bytes decoded.
                int errordesclen = header.getSize() - 12 - 8;

                if (bResult == 0)
                {
                    // 结果为0表示失败
                    try
                    {
                        // Only the failure branch reports a missing description; in the success
                        // branch, 0 here becomes -1, which fails the range check and ends the case
                        // silently.
                        if (errordesclen == 0)
                        {
                            Log.e(Tag, "no error description.");
                        }
                        else if (!isDescInRange(paddingTemp, errordesclen - 1))
                        {
                            // The range check keeps the String constructor from reading past the
                            // end of padding when the header size disagrees with the bytes
                            // actually received.
                            Log.e(Tag, "invalid error description length.");
                        }
                        else
                        {
                            String DescString = new String(paddingTemp, 8, errordesclen - 1, "utf-8");
                            Log.w("remote_w", DescString);
                            try
                            {
                                // A null status or null desc posts nothing, while text that is not
                                // valid JSON reaches the catch below and is posted unchanged.
                                ResponseStatus status = new Gson().fromJson(DescString, ResponseStatus.class);
                                if (status != null && status.desc != null)
                                {
                                    //发广播给界面提示错误
                                    ResponseErrorEvent event = new ResponseErrorEvent(status.desc);
                                    EventBus.getDefault().post(event);
                                }
                            }
                            catch (JsonSyntaxException e)
                            {
                                //发广播给界面提示错误
                                ResponseErrorEvent event = new ResponseErrorEvent(DescString);
                                EventBus.getDefault().post(event);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        // Any other exception is logged here, so a malformed response never leaves
                        // this method.
                        Log.e(Tag, "", e);
                    }
                }
                else
                {
                    try
                    {
                        // When errordesclen is 0 the check receives -1 and fails, so an empty
                        // success description ends the case without logging.
                        if (!isDescInRange(paddingTemp, errordesclen - 1))
                        {
                            break;
                        }
                        String DescString = new String(paddingTemp, 8, errordesclen - 1, "utf-8");

                        Log.w("remote_w", DescString);
                        try
                        {
                            ResponseStatus status = new Gson().fromJson(DescString, ResponseStatus.class);
                            // Only operid 1 is acted on; the event is posted before the toast is
                            // shown.
                            if (status != null && status.operid == 1)
                            {
                                //黑屏响应
                                BlackScreenEvent event = new BlackScreenEvent();
                                event.desc = null;
                                event.operid = 1;
                                EventBus.getDefault().post(event);
                                ToastHelper.showShortToast(App.context(), R.string.toast_opening_black_screen);
                            }
                        }catch (JsonSyntaxException e){
                            Log.e(Tag, "", e);

                        }
                    }
                    catch (Exception e)
                    {
                    }
                }

                break;
        }

    }

    /**
     * True when descLen bytes starting at offset 8 fit inside padding; for a 30-byte padding this
     * allows 0 to 22, and it rejects negative lengths.
     */
    private static boolean isDescInRange(byte[] padding, int descLen)
    {
        return descLen >= 0 && descLen <= padding.length - 8;
    }
}
