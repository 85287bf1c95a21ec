package com.nd.pptshell.tools.picturecontrast.ui.view.anim;

import java.util.ArrayList;
import java.util.List;

/** A path of {@link ViewPoint}s for {@link ViewPathEvaluator}, built like android.graphics.Path. */
public class ViewPath {
	public static final int MOVE = 0;
	public static final int LINE = 1;
	public static final int QUAD = 2;
	public static final int CURVE = 3;

	private final List<ViewPoint> mPoints = new ArrayList<>();

	public void moveTo(float x, float y) {
		mPoints.add(new ViewPoint(x, y, MOVE));
	}

	public void lineTo(float x, float y) {
		mPoints.add(new ViewPoint(x, y, LINE));
	}

	public void curveTo(float x, float y, float x1, float y1, float x2, float y2) {
		mPoints.add(new ViewPoint(x, y, x1, y1, x2, y2, CURVE));
	}

	public List<ViewPoint> getPoints() {
		return mPoints;
	}
}
