/*
 * Turns a PC message describing the video areas of a slide page into a PPTPageVideoInfo and posts
 * it as a sticky VideoControlEvent. The padding is an int page index followed by rectangles of
 * four floats each.
 */
package com.nd.pptshell.order.helper.handle.impl;

import com.nd.pptshell.event.VideoControlEvent;
import com.nd.pptshell.order.helper.handle.AHandleHelper;
import com.nd.pptshell.socket.MsgHeader;
import com.nd.pptshell.tools.vedioplayer.PPTPageVideoInfo;
import com.nd.pptshell.tools.vedioplayer.VideoCoordinateInfo;
import com.nd.pptshell.util.ByteUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HandleVideoListHelper extends AHandleHelper
{
	public HandleVideoListHelper()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	@Override
	public void handle(MsgHeader msgHeader)
	{
		byte[] data = msgHeader.getPadding();
		int index = ByteUtil.byte2Int(data, 0);
		// After the 4-byte index, the body must hold whole 16-byte rectangles. Otherwise the
		// message is dropped and no event is posted.
		if ((data.length - 4) % (4 * 4) != 0)
		{
			return;
		}
		PPTPageVideoInfo videoInfo = new PPTPageVideoInfo();
		videoInfo.index = index;
		// For example, 36 bytes give (36-4)/16 = 2 rectangles. Exactly 4 bytes give an empty list,
		// which is still posted.
		int num = (data.length - 4) / (4 * 4);
		ArrayList<VideoCoordinateInfo> coordinateList = new ArrayList<VideoCoordinateInfo>(num);
		videoInfo.coordinateList = coordinateList;

		for (int i = 0; i < num; i++)
		{
			// Rectangle i starts at 4 + 16*i and holds x, y, width and height as consecutive
			// 4-byte floats.
			float x = ByteUtil.byte2Float(data, 4 + 4 * 4 * i);
			float y = ByteUtil.byte2Float(data, 8 + 4 * 4 * i);
			float width = ByteUtil.byte2Float(data, 12 + 4 * 4 * i);
			float height = ByteUtil.byte2Float(data, 16 + 4 * 4 * i);
			coordinateList.add(new VideoCoordinateInfo(x, y, width, height));
		}
		EventBus.getDefault().postSticky(new VideoControlEvent(videoInfo));
	}
}
