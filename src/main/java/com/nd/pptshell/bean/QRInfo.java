/*
 * Connection details with getters and setters for version, pcid, port, gate, gateport, bluemac and
 * a list of NetworkCardInfo entries, each holding one ip string. Ints default to 0 and the other
 * fields to null until set.
 */
package com.nd.pptshell.bean;

import java.util.List;

/**
 * 连接信息
 */

public class QRInfo {
	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<NetworkCardInfo> getIps() {
		return ips;
	}

	public void setIps(List<NetworkCardInfo> ips) {
		this.ips = ips;
	}

	private int version;
	private String pcid;
	private int port;
	private String gate;
	private int gateport;
	private List<NetworkCardInfo> ips;
	private String bluemac;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getPcid() {
		return pcid;
	}

	public void setPcid(String pcid) {
		this.pcid = pcid;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getGate() {
		return gate;
	}

	public void setGate(String gate) {
		this.gate = gate;
	}

	public int getGateport() {
		return gateport;
	}

	public void setGateport(int gateport) {
		this.gateport = gateport;
	}

	public String getBluemac() {
		return bluemac;
	}

	public void setBluemac(String bluemac) {
		this.bluemac = bluemac;
	}

	/**
	 * Static nested, so it can be created without a QRInfo instance.
	 */
	public static class NetworkCardInfo {
		public String getIp() {
			return ip;
		}

		public void setIp(String ip) {
			this.ip = ip;
		}

		private String ip;
	}
}
