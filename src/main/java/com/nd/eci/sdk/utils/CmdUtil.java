package com.nd.eci.sdk.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

/**
 * Runs a shell command.
 */
public class CmdUtil {

	/** The command's standard output, or "" when it cannot be run. */
	public static String runCmd(String[] cmd) {
		Process process = null;
		try {
			process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
			InputStream in = process.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
			process.waitFor();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		} finally {
			if (process != null) {
				closeQuietly(process.getOutputStream());
				closeQuietly(process.getInputStream());
				closeQuietly(process.getErrorStream());
				process.destroy();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception ignored) {
		}
	}
}
