package com.nd.pptshell.toolsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.nd.pptshell.toolsetting.annotation.MsgType;
import com.nd.pptshell.toolsetting.common.ToolMessageDispatch;
import com.nd.pptshell.toolsetting.inter.IToolMessageListener;
import com.nd.pptshell.toolsetting.model.ToolMessage;
import com.nd.pptshell.toolsetting.type.DispatchType;
import com.nd.pptshell.toolsetting.type.PanelType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Tool panel messages reach only the listeners whose @MsgType names their panel and type. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ToolMessageDispatchTest {

    public static class PenListener implements IToolMessageListener {
        final List<ToolMessage> got = new ArrayList<>();

        @Override
        @MsgType(msgTypes = {DispatchType.COLOR_CHANGE, DispatchType.SIZE_CHANGE}, panelTypes = {PanelType.PANEL_PEN})
        public void onReceive(ToolMessage msg) {
            got.add(msg);
        }
    }

    public static class GlassListener implements IToolMessageListener {
        final List<ToolMessage> got = new ArrayList<>();

        @Override
        @MsgType(msgTypes = {DispatchType.BUTTON_CLICK}, panelTypes = PanelType.PANEL_GLASS)
        public void onReceive(ToolMessage msg) {
            got.add(msg);
        }
    }

    private static ToolMessage message(PanelType panel, DispatchType type) {
        ToolMessage msg = new ToolMessage();
        msg.panelType = panel;
        msg.type = type;
        return msg;
    }

    @Test
    public void messagesAreFilteredByPanelAndType() throws Exception {
        ToolMessageDispatch dispatch = ToolMessageDispatch.getInstance();
        PenListener pen = new PenListener();
        GlassListener glass = new GlassListener();
        dispatch.addListener(pen);
        dispatch.addListener(glass);
        try {
            dispatch.sendMessage(message(PanelType.PANEL_PEN, DispatchType.COLOR_CHANGE));
            dispatch.sendMessage(message(PanelType.PANEL_PEN, DispatchType.BUTTON_CLICK));
            dispatch.sendMessage(message(PanelType.PANEL_GLASS, DispatchType.BUTTON_CLICK));
            dispatch.sendMessage(message(null, DispatchType.SIZE_CHANGE));
            for (int i = 0; i < 200 && pen.got.size() + glass.got.size() < 3; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, pen.got.size());
            assertEquals(DispatchType.COLOR_CHANGE, pen.got.get(0).type);
            assertEquals(DispatchType.SIZE_CHANGE, pen.got.get(1).type);
            assertEquals(1, glass.got.size());
            assertTrue(glass.got.get(0).panelType == PanelType.PANEL_GLASS);
        } finally {
            dispatch.removeListener(pen);
            dispatch.removeListener(glass);
        }
    }
}
