/*
 * Path evaluator for property animations that moves a point along one path segment, choosing the
 * curve from the end value's operation code: 1 is a straight line, 2 a quadratic Bezier and 3 a
 * cubic Bezier, while 0 and any other code jump straight to the end point. Each segment starts
 * where the previous one ended: the start value's x2/y2 if it was cubic, x1/y1 if quadratic,
 * otherwise x/y.
 */
package com.nd.pptshell.tools.picturecontrast.ui.view.anim;

import android.animation.TypeEvaluator;

import com.nd.sdp.imapp.fix.Hack;

public class ViewPathEvaluator implements TypeEvaluator<ViewPoint> {
	public ViewPathEvaluator() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public ViewPoint evaluate(float fraction, ViewPoint startValue,
			ViewPoint endValue) {
		float x = 0, y = 0;
		if (endValue.operation == 1) {
			float initLastPointX = (startValue.operation == 2) ? startValue.x1
					: startValue.x;
			float initLastPointY = (startValue.operation == 2) ? startValue.y1
					: startValue.y;
			if (startValue.operation == 3) {
				initLastPointX = startValue.x2;
				initLastPointY = startValue.y2;
			}
			// Linear interpolation; for example, from (0,0) to (10,20) at fraction 0.5 gives
			// (5,10).
			x = initLastPointX + (endValue.x - initLastPointX) * fraction;
			y = initLastPointY + (endValue.y - initLastPointY) * fraction;
		} else if (endValue.operation == 3) {
			float initLastPointX = (startValue.operation == 2) ? startValue.x1
					: startValue.x;
			float initLastPointY = (startValue.operation == 2) ? startValue.y1
					: startValue.y;
			initLastPointX = (startValue.operation == 3) ? startValue.x2
					: initLastPointX;
			initLastPointY = (startValue.operation == 3) ? startValue.y2
					: initLastPointY;
			float invertfraction = 1 - fraction;
			// Cubic Bezier with the end value's x/y and x1/y1 as control points and x2/y2 as the
			// end point; fraction 0 returns the start point and fraction 1 returns x2/y2.
			x = invertfraction * invertfraction * invertfraction
					* (initLastPointX) + 3 * invertfraction * invertfraction
					* (fraction) * (endValue.x) + 3 * (invertfraction)
					* fraction * fraction * (endValue.x1)
					+ (fraction * fraction * fraction) * (endValue.x2);
			y = invertfraction * invertfraction * invertfraction
					* (initLastPointY) + 3 * invertfraction * invertfraction
					* (fraction) * (endValue.y) + 3 * invertfraction
					* fraction * fraction * (endValue.y1)
					+ (fraction * fraction * fraction) * (endValue.y2);
		} else if (endValue.operation == 0) {
			x = endValue.x;
			y = endValue.y;
		} else if (endValue.operation == 2) {
			float invertfraction = 1 - fraction;
			float initLastPointX = (startValue.operation == 3) ? startValue.x2
					: startValue.x;
			float initLastPointY = (startValue.operation == 3) ? startValue.y2
					: startValue.y;
			initLastPointX = (startValue.operation == 2) ? startValue.x1
					: initLastPointX;
			initLastPointY = (startValue.operation == 2) ? startValue.y1
					: initLastPointY;
			// Quadratic Bezier with x/y as control and x1/y1 as end; for example, start x 0,
			// control 10 and end 20 at fraction 0.5 give 0.25*0 + 0.5*10 + 0.25*20 = 10.
			x = (invertfraction) * (invertfraction) * (initLastPointX) + 2
					* (invertfraction) * (fraction) * (endValue.x) + (fraction)
					* (fraction) * endValue.x1;
			y = (invertfraction) * (invertfraction) * (initLastPointY) + 2
					* (invertfraction) * (fraction) * (endValue.y) + (fraction)
					* (fraction) * endValue.y1;
		} else {
			x = endValue.x;
			y = endValue.y;
		}
		// A new point is built on every frame from only the computed x and y.
		return new ViewPoint(x, y);

	}
}
