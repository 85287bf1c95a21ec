/*
 * Declares thirteen named constants with no fields or behaviour beyond their names and ordinals.
 */
package com.nd.pptshell.guide.transformer;

import com.nd.sdp.imapp.fix.Hack;

public enum TransitionEffect {
	Default,
	Alpha,
	Rotate,
	Cube,
	Flip,
	Accordion,
	ZoomFade,
	Fade,
	ZoomCenter,
	ZoomStack,
	Stack,
	Depth,
	Zoom;

	TransitionEffect() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
