// Stand-in for the app's POI fork fork.apache.poi.hslf.usermodel.SlideShow: opens a .ppt file with POI 3.12's HSLF.
package fork.apache.poi.hslf.usermodel;

import and.awt.Dimension;

import fork.apache.poi.hslf.model.Slide;

import org.apache.poi.hslf.HSLFSlideShow;

import java.io.File;
import java.io.IOException;

public class SlideShow {
    private final org.apache.poi.hslf.usermodel.SlideShow show;

    public SlideShow(File file) throws IOException {
        show = new org.apache.poi.hslf.usermodel.SlideShow(new HSLFSlideShow(file.getPath()));
    }

    public Dimension getPageSize() {
        java.awt.Dimension size = show.getPageSize();
        return new Dimension(size.width, size.height);
    }

    public Slide[] getSlides() {
        org.apache.poi.hslf.model.Slide[] slides = show.getSlides();
        Slide[] result = new Slide[slides.length];
        for (int i = 0; i < slides.length; i++) {
            result[i] = new Slide(slides[i]);
        }
        return result;
    }
}
