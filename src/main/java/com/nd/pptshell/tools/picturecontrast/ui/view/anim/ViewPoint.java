package com.nd.pptshell.tools.picturecontrast.ui.view.anim;

/**
 * One segment end of a {@link ViewPath}: operation 0 move, 1 line, 2 quadratic, 3 cubic (see
 * {@link ViewPathEvaluator}); (x,y), (x1,y1), (x2,y2) are the points that segment needs.
 */
public class ViewPoint {
	public float x, y;
	public float x1, y1;
	public float x2, y2;
	public int operation;

	public ViewPoint(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public ViewPoint(float x, float y, int operation) {
		this(x, y);
		this.operation = operation;
	}

	public ViewPoint(float x, float y, float x1, float y1, float x2, float y2, int operation) {
		this(x, y, operation);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}
}
