/*
 * Bean carrying a play position as a string, which defaults to the empty string rather than null
 * until it is set.
 */
package com.nd.pptshell.bean;

import com.nd.sdp.imapp.fix.Hack;

public class VideoProgress {

	private String play_position = "";

	public VideoProgress() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public String getPlay_position() {
		return play_position;
	}

	public void setPlay_position(String play_position) {
		this.play_position = play_position;
	}

}
