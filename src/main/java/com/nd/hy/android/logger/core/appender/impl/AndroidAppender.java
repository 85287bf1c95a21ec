/*
 * Writes formatted log messages to Android's logcat, choosing the Log method from the message
 * level and taking the tag from the message namespace at a configurable depth.
 */
package com.nd.hy.android.logger.core.appender.impl;

import android.util.Log;

import com.nd.hy.android.logger.core.Level;
import com.nd.hy.android.logger.core.LogMessage;
import com.nd.hy.android.logger.core.appender.Appender;
import com.nd.hy.android.logger.core.kernel.Kernel;
import com.nd.hy.android.logger.core.utils.StringUtils;

public class AndroidAppender extends Appender {

	public AndroidAppender() {
		super();
	}
	
	/**
	 * Depth passed to StringUtils.getTagLayer when building the tag; defaults to 1.
	 */
	private int layer = 1;
	
	public void setLayer(int layer) {
		this.layer = layer;
	}
	
	@Override
	public void append(LogMessage msg, String log) throws Exception {
		
		if (log == null) {
						
			Kernel.logError("Android appender log is null");
		} else {
		
			Level level = msg.getLevel();

			Throwable e = msg.getThrowableInfo().getThrowable();

			// The inherited getThrowMessage folds the message's throwable, if any, into the logged
			// text.
			String info =  getThrowMessage(log, e);

			String tag = StringUtils.getTagLayer(msg.getNamespace(),layer);

			if (level.equals(Level.DEBUG)) {

				Log.d(tag, info);
			} else if (level.equals(Level.ERROR)) {

				Log.e(tag, info);
			} else if (level.equals(Level.INFO)) {
				
				Log.i(tag, info);
			} else if (level.equals(Level.VERBOSE)) {
				
				Log.v(tag, info);
			} else if (level.equals(Level.WARN)) {
				
				Log.w(tag, info);
			} else if (level.equals(Level.TRACE)) {
				
				// TRACE goes to Log.wtf. A level that matches none of these branches writes
				// nothing.
				Log.wtf(tag, info);
			}
		}

	}

	@Override
	public boolean needPattern() {
		return true;
	}

}
