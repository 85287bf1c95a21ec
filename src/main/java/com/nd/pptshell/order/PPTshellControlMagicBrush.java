/*
 * Holds the integer constant that identifies raw data received by the magic brush.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

public class PPTshellControlMagicBrush
{
	/**
	 * 用于指定魔法笔接收的RawData
	 */
	public static final int MAGIC_BRUSH_RAWDATA = 1;

	public PPTshellControlMagicBrush()
	{
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}
}
