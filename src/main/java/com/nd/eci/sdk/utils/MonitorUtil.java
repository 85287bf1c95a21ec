/*
 * Samples device load from /proc and StatFs and packs it into a DeviceInfo summary. CPU and
 * traffic readings live in static arrays that refresh at most once a second and are compared with
 * the previous sample to get usage and throughput. Those getters therefore hand back the same
 * shared arrays, and the first refresh is measured against zeros. getDeviceInfo combines the
 * samples, caps each value to a fixed width and fills one static DeviceInfo that every call
 * reuses.
 */
package com.nd.eci.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.nd.eci.sdk.data.DeviceInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MonitorUtil {
	private static DeviceInfo deviceInfo = new DeviceInfo();
	/**
	 * Both timestamps start at class load, so a call within the first second returns the arrays
	 * still at zero.
	 */
	private static long timeLastUpdateCpu = System.currentTimeMillis();
	private static long timeLastUpdateTrafic = System.currentTimeMillis();
	/**
	 * Indices 0 and 1 hold total uploaded and downloaded bytes; 2 and 3 hold the upload and
	 * download rates in KB/s since the previous sample.
	 */
	private static long[] sTrafficBytes = new long[4];
	/**
	 * Indices 0 to 6 hold the first seven counters of the aggregate cpu line, 7 holds their sum,
	 * and 8 holds the busy percentage since the previous sample.
	 */
	private static long[] sCpuInfo = new long[9];

	public MonitorUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static long[] getCpuInfo() {
		updateCpuInfo();
		return sCpuInfo;
	}
	
	public static long[] getMemoryInfo() {
		// Values from /proc/meminfo are in kB: 0 total, 1 free, 2 buffers, 3 cached, and 4 used.
		// Used is total minus the other three, e.g. 2,000,000 − (500,000 + 100,000 + 400,000) =
		// 1,000,000. A missing field gives an empty string, parseLong throws, and that entry and
		// all after it stay 0.
		long[] res = new long[5];
		try {
			String result = CmdUtil.runCmd(new String[] { "cat", "/proc/meminfo" });
			
			res[0] = Long.parseLong(getValueFromResult(result, "MemTotal:\\s+(\\d+)\\skB\n"));
			res[1] = Long.parseLong(getValueFromResult(result, "MemFree:\\s+(\\d+)\\skB\n"));
			res[2] = Long.parseLong(getValueFromResult(result, "Buffers:\\s+(\\d+)\\skB\n"));
			res[3] = Long.parseLong(getValueFromResult(result, "Cached:\\s+(\\d+)\\skB\n"));
			
			res[4] = res[0]-(res[1] + res[2] + res[3]);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	public static long[] getSdcardInfo() {
		// Sizes are block size times block count: 0 and 1 are total and available bytes on the
		// system root partition, 2 and 3 the same on external storage.
		long[] res = new long[4];
		StatFs statFs = new StatFs(Environment.getRootDirectory().getPath());
		res[0] = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
		res[1] = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();

		statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		res[2] = statFs.getBlockSizeLong() * statFs.getBlockCountLong();
		res[3] = statFs.getBlockSizeLong() * statFs.getAvailableBlocksLong();
		return res;
	}
	
	public static long[] getTraficByte() {
		updateTrafficByte();
		return sTrafficBytes;
	}
	
	public static int getRssi(Context context) {
		return NetworkUtil.getCurrentNetworkRSSI(context);
	}
	
	public static int getLinkSpeed(Context context) {
		return NetworkUtil.getCurrentNetworkLinkSpeed(context);
	}
	
	/**
	 * Returns group 1 of the first match, or an empty string when the pattern does not occur.
	 */
	private static String getValueFromResult(String result, String format) {
		Pattern p = Pattern.compile(format);
		Matcher m = p.matcher(result);
		String value = "";
		if (m.find()) {
			value = m.group(1);
		}
		return value;
	}
	
	// 获取网络上传字节总量
	private static long getUpdateBytes() {
		long res = 0;
		try {
			FileReader fr = new FileReader("/proc/net/dev");
			BufferedReader in = new BufferedReader(fr, 500);
			String line = null;
			while ( (line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("rmnet")
						|| line.startsWith("eth")
						|| line.startsWith("wlan")) {
					// Sums the transmit counter over rmnet, eth and wlan interfaces. The space
					// after the colon yields an empty first token, so temp[9] is the
					// transmit-bytes field. An I/O error returns -1.
					String str = line.split(":")[1];
					String[] temp = str.split("\\s+");
					if (temp.length > 10) {
						res += Long.valueOf(temp[9]);
					}
					
				}
			}
			in.close();
		} catch (IOException e) {
			res = -1;
		}
		return res;
	}
	
	// 获取网络下载字节总量
	private static long getDownloadBytes() {
		long res = 0;
		try {
			FileReader fr = new FileReader("/proc/net/dev");
			BufferedReader in = new BufferedReader(fr, 500);
			String line = null;
			while ( (line = in.readLine()) != null) {
				line = line.trim();
				if (line.startsWith("rmnet")
						|| line.startsWith("eth")
						|| line.startsWith("wlan")) {
					String str = line.split(":")[1];
					String[] temp = str.split("\\s+");
					if (temp.length > 2) {
						// With the same token offset, temp[1] is the receive-bytes field.
						res += Long.valueOf(temp[1]);
					}
					
				}
			}
			in.close();
		} catch (IOException e) {
			res = -1;
		}
		return res;
	}
	
	// 更新网络流量
	private static void updateTrafficByte() {
		long curTime = System.currentTimeMillis();

		// Skipping calls under one second returns the cached rates and keeps the whole-second
		// divisor below at least 1.
		if (curTime - timeLastUpdateTrafic < 1000) {
			return;
		}
		long[] curBytes = new long[4];
		curBytes[0] = getUpdateBytes();
		curBytes[1] = getDownloadBytes();
		// Rate in KB/s over whole elapsed seconds: 204,800 new bytes after 2,500 ms gives 204,800
		// / 2 / 1024 = 100.
		curBytes[2] = (curBytes[0] - sTrafficBytes[0]) / ((curTime - timeLastUpdateTrafic)/1000) / 1024;
		curBytes[3] = (curBytes[1] - sTrafficBytes[1]) / ((curTime - timeLastUpdateTrafic)/1000) / 1024;
		System.arraycopy(curBytes, 0, sTrafficBytes, 0, curBytes.length);
		timeLastUpdateTrafic = curTime;
	}
	
	private static void updateCpuInfo() {
		long curTime = System.currentTimeMillis();

		if (curTime - timeLastUpdateCpu < 1000) {
			return;
		}
		long[] curcpu = new long[9];
		String result = CmdUtil.runCmd(new String[] { "cat", "/proc/stat" });
		// The aggregate cpu line must have ten numbers; only the first seven are summed, and index
		// 3 is the idle counter.
		String regrex = "cpu\\s+(\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+) (\\d+)\n";
		Pattern p = Pattern.compile(regrex);
		Matcher m = p.matcher(result);
		if (m.find()) {
			curcpu[7] = 0;
			for (int i = 0; i < 7; i++) {
				curcpu[i] = Long.parseLong(m.group(i + 1));
				curcpu[7] += curcpu[i];
			}
		} else {
			return;
		}
		// Busy percent is 100 × (Δtotal − Δidle) / Δtotal, so Δtotal 200 and Δidle 150 give 25. A
		// failed match returns early and leaves the previous sample untouched.
		curcpu[8] = 100 * (curcpu[7] - sCpuInfo[7] - (curcpu[3] - sCpuInfo[3]) )/(curcpu[7] - sCpuInfo[7] );
		System.arraycopy(curcpu, 0, sCpuInfo, 0, curcpu.length);
		timeLastUpdateCpu = curTime;
	}
	
	/**
	 * 获取SD卡可使用空间大小
	 *
	 */
	public static long getAvailableSDCardSpace() {
		// Measures free bytes on the filesystem that holds the data directory.
		long SDCardSize = 0;
		SDCardSize = getAvailableSpaceSize(Environment
				.getDataDirectory().getPath());
		return SDCardSize;
	}

	/**
	 * 根据路径获取可用存储空间
	 */
	private static long getAvailableSpaceSize(String path) {
		long availableSpaceSize;
		StatFs statFs = new StatFs(path);
		long size = statFs.getBlockSizeLong();
		long availableBlocks = statFs.getAvailableBlocksLong();
		availableSpaceSize = size * availableBlocks;
		return availableSpaceSize;
	}

	/**
	 * 获取SD卡可使用总空间大小
	 * 
	 */
	public static long getTotalSDCardSpace() {
		long totaalSDCardSize = 0;
		String Stage = Environment.getExternalStorageState();
		// Returns 0 unless external storage is mounted; when it is, the total comes from the data
		// directory's filesystem.
		if (Stage.equals(Environment.MEDIA_MOUNTED)) {
			totaalSDCardSize = getTotalSpaceSize(Environment
					.getDataDirectory().getPath());
		}
		return totaalSDCardSize;
	}

	private static long getTotalSpaceSize(String path) {
		long totalSpaceSize;
		StatFs statFs = new StatFs(path);
		long size = statFs.getBlockSizeLong();
		long totalBlocks = statFs.getBlockCountLong();
		totalSpaceSize = size * totalBlocks;
		return totalSpaceSize;
	}

	/**
	 * 获取设备综合信息
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		
		// Index 8 is the busy percentage, possibly still the cached one.
		int cpu_rate = (int)getCpuInfo()[8];
		deviceInfo.cpu_rate = cpu_rate;
		
		// The cast applies before the division, so free kB is cut to int and then converted to MB.
		// Values above 65535, the largest unsigned 16-bit value, are capped.
		int memory_free_mb = (int)getMemoryInfo()[1]/1024;
		if (memory_free_mb > 0xFFFF) {
			memory_free_mb = 0xFFFF;
		}
		deviceInfo.memory_free_mb = memory_free_mb;
		
		long[] trafficByte = getTraficByte();
		int upload_rate = (int)trafficByte[2];
		if (upload_rate > 0xFFFF) {
			upload_rate = 0xFFFF;
		}
		deviceInfo.upload_rate = upload_rate;
		
		int download_rate = (int)trafficByte[3];
		if (download_rate > 0xFFFF) {
			download_rate = 0xFFFF;
		}
		deviceInfo.download_rate = download_rate;
		
		// Link speed is capped at 255, and any exception while reading it leaves 0.
		int link_speed = 0;
		try {
			link_speed = getLinkSpeed(context);
			if (link_speed > 0xFF) {
				link_speed = 0xFF;
			}
		} catch (Exception e) {
		}
		
		deviceInfo.link_speed = link_speed;
		// The same static instance is returned every time, so later calls overwrite what earlier
		// callers received.
		return deviceInfo;
	}
}
