/*
 * Sends every log level to standard output as "type----tag---msg" with no line break, so
 * consecutive messages run together on one line. write ignores its level argument and labels all
 * its output "write".
 */
package com.nd.smartcan.mockbase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.ILoggerStrategy;

public class MockLog implements ILoggerStrategy {

	public MockLog() {
		if(Boolean.FALSE){System.out.println(Hack.class);}
	}

	@Override
	public void v(String tag, String msg) {
		print("v", tag, msg);
	}

	@Override
	public void d(String tag, String msg) {
		print("d", tag, msg);
	}

	@Override
	public void i(String tag, String msg) {
		print("i", tag, msg);
	}

	@Override
	public void w(String tag, String msg) {
		print("w", tag, msg);
	}

	@Override
	public void e(String tag, String msg) {
		print("e", tag, msg);
	}

	@Override
	public void write(int level, String tag, String msg) {
		print("write", tag, msg);
	}
	
	 
	private void print(String type, String tag, String msg){
		System.out.print(type+"----"+tag+"---"+msg);
	}

}
