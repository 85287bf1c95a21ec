// Stand-in for the Android AWT port's and.awt.Color: an ARGB colour as android.graphics.Color holds it.
package and.awt;

public class Color extends java.awt.Color {
    public static final Color WHITE = new Color(255, 255, 255);
    public static final Color BLACK = new Color(0, 0, 0);

    public Color(int r, int g, int b) {
        super(r, g, b);
    }

    public Color(int r, int g, int b, int a) {
        super(r, g, b, a);
    }
}
