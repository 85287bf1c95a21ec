// Stand-in for the Android AWT port's net.pbdavey.awt.Graphics2D: the java.awt.Graphics2D calls that slide drawing makes,
// carried out on an android.graphics.Canvas (shapes as Paths, text as glyph outlines, images as Bitmaps).
package net.pbdavey.awt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

public class Graphics2D extends java.awt.Graphics2D {
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final Canvas canvas;
    private AffineTransform transform = new AffineTransform();
    private Paint paint = Color.BLACK;
    private Color background = Color.WHITE;
    private Stroke stroke = new BasicStroke();
    private Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
    private Composite composite = AlphaComposite.SrcOver;
    private Shape clip; // in device space
    private final RenderingHints hints = new RenderingHints(null);

    public Graphics2D(Canvas canvas) {
        this.canvas = canvas;
    }

    /** Fills the whole canvas with a colour. */
    public void drawColor(Color color) {
        canvas.drawColor(color.getRGB());
    }

    private static Path toPath(Shape s) {
        Path path = new Path();
        PathIterator it = s.getPathIterator(null);
        path.setFillType(it.getWindingRule() == PathIterator.WIND_EVEN_ODD ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        float[] c = new float[6];
        while (!it.isDone()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO: path.moveTo(c[0], c[1]); break;
                case PathIterator.SEG_LINETO: path.lineTo(c[0], c[1]); break;
                case PathIterator.SEG_QUADTO: path.quadTo(c[0], c[1], c[2], c[3]); break;
                case PathIterator.SEG_CUBICTO: path.cubicTo(c[0], c[1], c[2], c[3], c[4], c[5]); break;
                default: path.close();
            }
            it.next();
        }
        return path;
    }

    private static Matrix toMatrix(AffineTransform t) {
        Matrix m = new Matrix();
        m.setValues(new float[]{(float) t.getScaleX(), (float) t.getShearX(), (float) t.getTranslateX(),
                (float) t.getShearY(), (float) t.getScaleY(), (float) t.getTranslateY(), 0, 0, 1});
        return m;
    }

    private static int[] argb(Color[] colors) {
        int[] r = new int[colors.length];
        for (int i = 0; i < colors.length; i++) r[i] = colors[i].getRGB();
        return r;
    }

    private android.graphics.Paint androidPaint() {
        android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        p.setStyle(android.graphics.Paint.Style.FILL);
        if (paint instanceof Color) {
            p.setColor(((Color) paint).getRGB());
        } else if (paint instanceof GradientPaint) {
            GradientPaint g = (GradientPaint) paint;
            p.setShader(new LinearGradient((float) g.getPoint1().getX(), (float) g.getPoint1().getY(),
                    (float) g.getPoint2().getX(), (float) g.getPoint2().getY(), g.getColor1().getRGB(), g.getColor2().getRGB(),
                    g.isCyclic() ? Shader.TileMode.MIRROR : Shader.TileMode.CLAMP));
        } else if (paint instanceof LinearGradientPaint) {
            LinearGradientPaint g = (LinearGradientPaint) paint;
            p.setShader(new LinearGradient((float) g.getStartPoint().getX(), (float) g.getStartPoint().getY(),
                    (float) g.getEndPoint().getX(), (float) g.getEndPoint().getY(), argb(g.getColors()), g.getFractions(),
                    Shader.TileMode.CLAMP));
        } else if (paint instanceof RadialGradientPaint) {
            RadialGradientPaint g = (RadialGradientPaint) paint;
            p.setShader(new RadialGradient((float) g.getCenterPoint().getX(), (float) g.getCenterPoint().getY(),
                    Math.max(g.getRadius(), 0.01f), argb(g.getColors()), g.getFractions(), Shader.TileMode.CLAMP));
        } else {
            p.setColor(Color.GRAY.getRGB());
        }
        if (composite instanceof AlphaComposite) {
            p.setAlpha(Math.round(p.getAlpha() * ((AlphaComposite) composite).getAlpha()));
        }
        return p;
    }

    /** Runs a drawing step with the clip and current transform applied to the canvas. */
    private void onCanvas(Runnable step) {
        int save = canvas.save();
        if (clip != null) canvas.clipPath(toPath(clip));
        canvas.concat(toMatrix(transform));
        step.run();
        canvas.restoreToCount(save);
    }

    @Override
    public void fill(final Shape s) {
        final android.graphics.Paint p = androidPaint();
        final Path path = toPath(s);
        onCanvas(new Runnable() {
            public void run() {
                canvas.drawPath(path, p);
            }
        });
    }

    @Override
    public void draw(Shape s) {
        fill(stroke.createStrokedShape(s));
    }

    @Override
    public void drawGlyphVector(GlyphVector g, float x, float y) {
        fill(g.getOutline(x, y));
    }

    @Override
    public void drawString(String str, float x, float y) {
        if (str.length() > 0) new TextLayout(str, font, getFontRenderContext()).draw(this, x, y);
    }

    @Override
    public void drawString(String str, int x, int y) {
        drawString(str, (float) x, (float) y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, float x, float y) {
        if (iterator.getEndIndex() > iterator.getBeginIndex()) new TextLayout(iterator, getFontRenderContext()).draw(this, x, y);
    }

    @Override
    public void drawString(AttributedCharacterIterator iterator, int x, int y) {
        drawString(iterator, (float) x, (float) y);
    }

    private static BufferedImage toBuffered(Image img) {
        if (img instanceof BufferedImage) return (BufferedImage) img;
        int w = img.getWidth(null), h = img.getHeight(null);
        if (w <= 0 || h <= 0) return null;
        BufferedImage b = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = b.getGraphics();
        g.drawImage(img, 0, 0, null);
        g.dispose();
        return b;
    }

    private static Bitmap toBitmap(BufferedImage b) {
        int w = b.getWidth(), h = b.getHeight();
        int[] px = b.getRGB(0, 0, w, h, null, 0, w);
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
    }

    @Override
    public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs) {
        BufferedImage b = toBuffered(img);
        if (b == null) return false;
        final Bitmap bitmap = toBitmap(b);
        final Matrix m = xform == null ? new Matrix() : toMatrix(xform);
        final android.graphics.Paint p = new android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG);
        p.setAlpha(composite instanceof AlphaComposite ? Math.round(255 * ((AlphaComposite) composite).getAlpha()) : 255);
        onCanvas(new Runnable() {
            public void run() {
                canvas.drawBitmap(bitmap, m, p);
            }
        });
        return true;
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
        int w = img.getWidth(null), h = img.getHeight(null);
        if (w <= 0 || h <= 0) return false;
        AffineTransform t = AffineTransform.getTranslateInstance(x, y);
        t.scale(width / (double) w, height / (double) h);
        return drawImage(img, t, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
        return drawImage(img, AffineTransform.getTranslateInstance(x, y), observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, observer);
    }

    @Override
    public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor, ImageObserver observer) {
        return drawImage(img, x, y, width, height, observer);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, ImageObserver observer) {
        BufferedImage b = toBuffered(img);
        if (b == null) return false;
        BufferedImage part = b.getSubimage(Math.min(sx1, sx2), Math.min(sy1, sy2), Math.abs(sx2 - sx1), Math.abs(sy2 - sy1));
        return drawImage(part, Math.min(dx1, dx2), Math.min(dy1, dy2), Math.abs(dx2 - dx1), Math.abs(dy2 - dy1), observer);
    }

    @Override
    public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2, Color bgcolor, ImageObserver observer) {
        return drawImage(img, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, observer);
    }

    @Override
    public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y) {
        drawImage(op == null ? img : op.filter(img, null), x, y, null);
    }

    @Override
    public void drawRenderedImage(RenderedImage img, AffineTransform xform) {
        if (img instanceof BufferedImage) drawImage((BufferedImage) img, xform, null);
    }

    @Override
    public void drawRenderableImage(RenderableImage img, AffineTransform xform) {
        drawRenderedImage(img.createDefaultRendering(), xform);
    }

    @Override
    public boolean hit(Rectangle rect, Shape s, boolean onStroke) {
        Shape shape = transform.createTransformedShape(onStroke ? stroke.createStrokedShape(s) : s);
        return shape.intersects(rect);
    }

    @Override
    public GraphicsConfiguration getDeviceConfiguration() {
        return null;
    }

    @Override
    public void setComposite(Composite comp) {
        composite = comp;
    }

    @Override
    public Composite getComposite() {
        return composite;
    }

    @Override
    public void setPaint(Paint paint) {
        if (paint != null) this.paint = paint;
    }

    @Override
    public Paint getPaint() {
        return paint;
    }

    @Override
    public void setStroke(Stroke s) {
        stroke = s;
    }

    @Override
    public Stroke getStroke() {
        return stroke;
    }

    @Override
    public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        if (hintValue == null) hints.remove(hintKey);
        else hints.put(hintKey, hintValue);
    }

    @Override
    public Object getRenderingHint(RenderingHints.Key hintKey) {
        return hints.get(hintKey);
    }

    @Override
    public void setRenderingHints(Map<?, ?> map) {
        hints.clear();
        hints.putAll(map);
    }

    @Override
    public void addRenderingHints(Map<?, ?> map) {
        hints.putAll(map);
    }

    @Override
    public RenderingHints getRenderingHints() {
        return (RenderingHints) hints.clone();
    }

    @Override
    public void translate(int x, int y) {
        transform.translate(x, y);
    }

    @Override
    public void translate(double tx, double ty) {
        transform.translate(tx, ty);
    }

    @Override
    public void rotate(double theta) {
        transform.rotate(theta);
    }

    @Override
    public void rotate(double theta, double x, double y) {
        transform.rotate(theta, x, y);
    }

    @Override
    public void scale(double sx, double sy) {
        transform.scale(sx, sy);
    }

    @Override
    public void shear(double shx, double shy) {
        transform.shear(shx, shy);
    }

    @Override
    public void transform(AffineTransform tx) {
        transform.concatenate(tx);
    }

    @Override
    public void setTransform(AffineTransform tx) {
        transform = new AffineTransform(tx);
    }

    @Override
    public AffineTransform getTransform() {
        return new AffineTransform(transform);
    }

    @Override
    public void setBackground(Color color) {
        background = color;
    }

    @Override
    public Color getBackground() {
        return background;
    }

    @Override
    public void clip(Shape s) {
        Shape device = transform.createTransformedShape(s);
        if (clip == null) {
            clip = device;
        } else {
            java.awt.geom.Area a = new java.awt.geom.Area(clip);
            a.intersect(new java.awt.geom.Area(device));
            clip = a;
        }
    }

    @Override
    public FontRenderContext getFontRenderContext() {
        return FRC;
    }

    @Override
    public java.awt.Graphics create() {
        Graphics2D g = new Graphics2D(canvas);
        g.transform = new AffineTransform(transform);
        g.paint = paint;
        g.background = background;
        g.stroke = stroke;
        g.font = font;
        g.composite = composite;
        g.clip = clip;
        g.hints.putAll(hints);
        return g;
    }

    @Override
    public Color getColor() {
        return paint instanceof Color ? (Color) paint : null;
    }

    @Override
    public void setColor(Color c) {
        if (c != null) paint = c;
    }

    @Override
    public void setPaintMode() {
        composite = AlphaComposite.SrcOver;
    }

    @Override
    public void setXORMode(Color c1) {
    }

    @Override
    public Font getFont() {
        return font;
    }

    @Override
    public void setFont(Font font) {
        if (font != null) this.font = font;
    }

    @Override
    @SuppressWarnings("deprecation")
    public FontMetrics getFontMetrics(Font f) {
        return java.awt.Toolkit.getDefaultToolkit().getFontMetrics(f);
    }

    @Override
    public Rectangle getClipBounds() {
        Shape c = getClip();
        return c == null ? null : c.getBounds();
    }

    @Override
    public void clipRect(int x, int y, int width, int height) {
        clip(new Rectangle(x, y, width, height));
    }

    @Override
    public void setClip(int x, int y, int width, int height) {
        setClip(new Rectangle(x, y, width, height));
    }

    @Override
    public Shape getClip() {
        if (clip == null) return null;
        try {
            return transform.createInverse().createTransformedShape(clip);
        } catch (java.awt.geom.NoninvertibleTransformException e) {
            return null;
        }
    }

    @Override
    public void setClip(Shape s) {
        clip = s == null ? null : transform.createTransformedShape(s);
    }

    @Override
    public void copyArea(int x, int y, int width, int height, int dx, int dy) {
    }

    @Override
    public void drawLine(int x1, int y1, int x2, int y2) {
        draw(new Line2D.Float(x1, y1, x2, y2));
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        fill(new Rectangle(x, y, width, height));
    }

    @Override
    public void clearRect(int x, int y, int width, int height) {
        Paint old = paint;
        paint = background;
        fillRect(x, y, width, height);
        paint = old;
    }

    @Override
    public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        draw(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
        fill(new RoundRectangle2D.Float(x, y, width, height, arcWidth, arcHeight));
    }

    @Override
    public void drawOval(int x, int y, int width, int height) {
        draw(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void fillOval(int x, int y, int width, int height) {
        fill(new Ellipse2D.Float(x, y, width, height));
    }

    @Override
    public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        draw(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.OPEN));
    }

    @Override
    public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
        fill(new Arc2D.Float(x, y, width, height, startAngle, arcAngle, Arc2D.PIE));
    }

    @Override
    public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
        java.awt.geom.Path2D.Float p = new java.awt.geom.Path2D.Float();
        for (int i = 0; i < nPoints; i++) {
            if (i == 0) p.moveTo(xPoints[i], yPoints[i]);
            else p.lineTo(xPoints[i], yPoints[i]);
        }
        draw(p);
    }

    @Override
    public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        draw(new java.awt.Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
        fill(new java.awt.Polygon(xPoints, yPoints, nPoints));
    }

    @Override
    public void dispose() {
    }
}
