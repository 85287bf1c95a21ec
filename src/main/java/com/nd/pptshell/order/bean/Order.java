/*
 * Base class for commands: it pairs a major command with a sub-command that may be any enum type,
 * and concrete subclasses add their own payload fields.
 */
package com.nd.pptshell.order.bean;

import com.nd.pptshell.order.PPTShellMajorOrder;
import com.nd.sdp.imapp.fix.Hack;

/**
 * PPTShell指令抽象类 用于生成指令
 */
public abstract class Order
{
	public PPTShellMajorOrder majorOrder;
	public Enum subOrder;

	public Order(PPTShellMajorOrder majorOrder, Enum subOrder)
	{
		super();
		this.majorOrder = majorOrder;
		this.subOrder = subOrder;
		if (Boolean.FALSE)
		{
			System.out.println(Hack.class);
		}
	}

}
