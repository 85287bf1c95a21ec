package com.nd.eci.sdk.data;

/**
 * The phone's load as MonitorUtil.getDeviceInfo samples it: CPU busy percent, free memory (MB),
 * upload and download rate (KB/s) and Wi-Fi link speed (Mbps).
 */
public class DeviceInfo {
	public int cpu_rate;
	public int memory_free_mb;
	public int upload_rate;
	public int download_rate;
	public int link_speed;
}
