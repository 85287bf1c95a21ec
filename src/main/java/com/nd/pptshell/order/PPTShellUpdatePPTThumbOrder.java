/*
 * Lists the steps of a thumbnail update exchange, each tied to an explicit integer code, and
 * resolves a code back to its step.
 */
package com.nd.pptshell.order;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 更新PPT的缩略图的指令
 * 
 * 
 */
public enum PPTShellUpdatePPTThumbOrder
{
	NONE(0),
	/**
	 * 开始
	 */
	START(1),
	/**
	 * 缩略图总页数
	 */
	PAGE_NUM(2),
	/**
	 * 缩略图
	 */
	NEW_THUMB(3),
	/**
	 * 结束
	 */
	END(4);

	private int value;

	private PPTShellUpdatePPTThumbOrder(int value)
	{
		this.value = value;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

	/**
	 * Linear scan over values(); for example 3 returns NEW_THUMB, while an unmatched code such as
	 * 7 returns NONE.
	 */
	public static PPTShellUpdatePPTThumbOrder parseValue(int value)
	{
		PPTShellUpdatePPTThumbOrder[] array = PPTShellUpdatePPTThumbOrder
				.values();
		for (PPTShellUpdatePPTThumbOrder order : array)
		{
			if (order.value == value)
			{
				return order;
			}
		}
		return NONE;
	}

}
