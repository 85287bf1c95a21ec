package com.nd.module_emotion.smiley.sdk.manager;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
	public R() {
		// never runs; only keeps a reference to Hack
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
