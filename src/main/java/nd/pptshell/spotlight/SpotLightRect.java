/*
 * A mutable holder for a spotlight region: its size, its current and previous centre, one zoom
 * point and four corner points. It has only plain getters and setters. No field is computed from
 * another, so nothing here keeps the corners, centre and size consistent with each other.
 */
package nd.pptshell.spotlight;

import com.nd.pptshell.bean.SpotLightZoomPoint;
import com.nd.sdp.imapp.fix.Hack;

public class SpotLightRect {
    /**
     * Size and centre are independent ints with no range check, so zero or negative values are
     * stored as given.
     */
    private int width;
    private int height;
    private int centerX;
    private int centerY;

    /**
     * The previous centre is set on its own. Nothing here copies centerX or centerY into it when
     * they change.
     */
    private int prevCenterX;
    private int prevCenterY;

    /**
     * There is a getter but no setter, so callers change this point in place. The instance lives
     * as long as this object.
     */
    private SpotLightZoomPoint zoomPoint = new SpotLightZoomPoint();

    /**
     * The corners start as fresh objects, but the setters replace the references. The stored
     * object is then the caller's own, so later changes on either side are shared.
     */
    private SpotLightZoomPoint leftTopPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint leftBottomPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint rightTopPoint = new SpotLightZoomPoint();
    private SpotLightZoomPoint rightBottomPoint = new SpotLightZoomPoint();

    public SpotLightRect() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public SpotLightZoomPoint getZoomPoint() {
        return zoomPoint;
    }

    public SpotLightZoomPoint getLeftTopPoint() {
        return leftTopPoint;
    }

    /**
     * A null argument is stored and later returned as is by the getter.
     */
    public void setLeftTopPoint(SpotLightZoomPoint pos) {
        this.leftTopPoint = pos;
    }

    public SpotLightZoomPoint getLeftBottomPoint() {
        return leftBottomPoint;
    }

    public void setLeftBottomPoint(SpotLightZoomPoint pos) {
        this.leftBottomPoint = pos;
    }

    public SpotLightZoomPoint getRightTopPoint() {
        return rightTopPoint;
    }

    public void setRightTopPoint(SpotLightZoomPoint pos) {
        this.rightTopPoint = pos;
    }

    public SpotLightZoomPoint getRightBottomPoint() {
        return rightBottomPoint;
    }

    public void setRightBottomPoint(SpotLightZoomPoint pos) {
        this.rightBottomPoint = pos;
    }

    public int getPrevCenterX() {
        return prevCenterX;
    }

    public void setPrevCenterX(int prevCenterX) {
        this.prevCenterX = prevCenterX;
    }

    public int getPrevCenterY() {
        return prevCenterY;
    }

    public void setPrevCenterY(int prevCenterY) {
        this.prevCenterY = prevCenterY;
    }
}
