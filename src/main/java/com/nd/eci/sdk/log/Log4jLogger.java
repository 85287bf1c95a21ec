/*
 * Routes SDK log messages through log4j, which is set up once at class load to write to a rolling
 * file on external storage and also to logcat. Untagged calls share one "adhocsdk" logger, while
 * tagged calls look up a logger for each tag, and setLogPath can change the output file later.
 * Each level method catches and prints its own exceptions, so logging cannot interrupt the caller.
 * The info overloads first fill SLF4J-style "{}" placeholders and then log the result.
 */
package com.nd.eci.sdk.log;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;

import android.os.Environment;

import com.nd.sdp.imapp.fix.Hack;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4jLogger {
	
    /**
     * Logger behind every untagged level call and behind the pattern-formatting info overloads.
     */
    static Logger logger = Logger.getLogger("adhocsdk");
    static Log4jLogger sdkLogger = new Log4jLogger();

    static {
        // Runs after both fields above are set, and before any static logging method can be
        // called, so the default file under eci/logs/nett.log on external storage is configured
        // first. A failure here only prints a stack trace.
        try {
        	//default path
			String path = Environment.getExternalStorageDirectory() + File.separator
					+ "eci" + File.separator
					+ "logs" + File.separator
					+ "nett.log";
        	setLogPath(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public Log4jLogger() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a new configuration for the given path and applies it. All levels pass, and each line
     * carries the date, the padded level, the last two segments of the logger name and the
     * message. Files roll over at 50 MB (52,428,800 bytes) with 5 backups kept, and each record is
     * flushed at once and echoed to logcat. Errors are printed, not thrown.
     */
    public static void setLogPath(String path){
        try
		{
			final LogConfigurator logConfigurator = new LogConfigurator();
			logConfigurator.setFileName(path);
			logConfigurator.setRootLevel(Level.ALL);
			logConfigurator.setFilePattern("%d %-5p [%c{2}] %m%n");
			logConfigurator.setMaxFileSize(1024 * 1024 * 50);// 单个文件最大 50M
			logConfigurator.setMaxBackupSize(5);
			logConfigurator.setImmediateFlush(true);// 每条日志立即写入
			logConfigurator.setUseFileAppender(true);// 是否写 log 日志到文档
			logConfigurator.setUseLogCatAppender(true);// 是否输出到 logcat
			logConfigurator.configure();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    public static void d(String log) {
        try {
            logger.debug(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String log) {
        try {
        	logger.info(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void w(String log) {
        try {
        	logger.warn(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void e(String log) {
        try {
            logger.error(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    /**
     * The tagged variants use a log4j logger named by the tag instead of the shared one, so the
     * tag appears in the logger-name field of each line.
     */
    public static void d(String tag, String log) {
        try {
            Logger.getLogger(tag).debug(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void i(String tag, String log) {
        try {
        	Logger.getLogger(tag).info(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static void w(String tag, String log) {
        try {
        	Logger.getLogger(tag).warn(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void e(String tag, String log) {
        try {
            Logger.getLogger(tag).error(log);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Returns the single instance created at class load; all logging methods are static, so the
     * instance holds no state.
     */
    public static Log4jLogger getLogger(){
    	return sdkLogger;
    }

	/**
	 * Fills "{}" with the argument, so ("sent {} bytes", 42) logs "sent 42 bytes". Any throwable
	 * SLF4J extracts is passed to log4j along with the message. Unlike the level methods, these
	 * overloads have no try/catch.
	 */
	public static void info(String messagePattern, Object arg) {
        FormattingTuple ft = MessageFormatter.format(messagePattern, arg);
        logger.info(ft.getMessage(), ft.getThrowable());
	}

	public static void info(String messagePattern, Object arg1, Object arg2) {
        FormattingTuple ft = MessageFormatter.format(messagePattern, arg1, arg2);
        logger.info(ft.getMessage(), ft.getThrowable());
	}

	public static void info(String messagePattern, Object... arguments) {
        FormattingTuple ft = MessageFormatter.format(messagePattern, arguments);
        logger.info(ft.getMessage(), ft.getThrowable());
	}
    
}
