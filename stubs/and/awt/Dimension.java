// Stand-in for the Android AWT port's and.awt.Dimension (a width and height); on this host it is java.awt's.
package and.awt;

public class Dimension extends java.awt.Dimension {
    public Dimension(int width, int height) {
        super(width, height);
    }
}
