// Stand-in for the app's POI fork fork.apache.poi.hslf.model.Slide: draws a POI 3.12 slide onto the Android drawing port.
package fork.apache.poi.hslf.model;

import net.pbdavey.awt.Graphics2D;

import java.util.concurrent.atomic.AtomicBoolean;

public class Slide {
    private final org.apache.poi.hslf.model.Slide slide;

    public Slide(org.apache.poi.hslf.model.Slide slide) {
        this.slide = slide;
    }

    /** Draws the slide; nothing is drawn once {@code stop} is set. */
    public void draw(Graphics2D graphics, AtomicBoolean stop) {
        if (!stop.get()) {
            slide.draw(graphics);
        }
    }
}
