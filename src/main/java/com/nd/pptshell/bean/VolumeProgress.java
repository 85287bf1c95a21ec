/*
 * Bean carrying a volume position as a string, which defaults to the empty string rather than null
 * until it is set.
 */
package com.nd.pptshell.bean;

import com.nd.sdp.imapp.fix.Hack;

public class VolumeProgress {
	
	private String volume_pos = "";

	public VolumeProgress() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getVolume_pos() {
		return volume_pos;
	}

	public void setVolume_pos(String volume_pos) {
		this.volume_pos = volume_pos;
	}

}
