package fork.apache.poi.common.usermodel;

import and.awt.Color;

/**
 * High level representation of a fill of a drawn shape.
 *
 */
public interface Fill {

    /**
     * return the fill color, if defined
     *
     * @return the fill color
     */
    Color getColor();

    /**
     * define a fill color. This color will be used together with the solid
     * fill pattern
     */
    void setColor(Color color);
}
