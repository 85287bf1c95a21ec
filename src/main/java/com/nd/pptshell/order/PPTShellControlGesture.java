/*
 * Names four gesture actions by position only; parseInt maps 0 to 3 onto them in declaration order
 * and any other number to PSO_NONE, so parseInt(2) returns PSO_ZOOM.
 */
package com.nd.pptshell.order;

public enum PPTShellControlGesture {
	PSO_NONE,
	PSO_RESET,
	PSO_ZOOM,
	PSO_MOVE;

	public static PPTShellControlGesture parseInt(int index) {
		PPTShellControlGesture action;

		switch (index) {
		case 0:
			action = PPTShellControlGesture.PSO_NONE;
			break;
		case 1:
			action = PPTShellControlGesture.PSO_RESET;
			break;
		case 2:
			action = PPTShellControlGesture.PSO_ZOOM;
			break;
		case 3:
			action = PPTShellControlGesture.PSO_MOVE;
			break;
		default:
			action = PPTShellControlGesture.PSO_NONE;
		}
		return action;

	}
}
