// Stands in for a hardware-accelerated window under Robolectric: a laid-out TextureView gets its SurfaceTexture
// (onSurfaceTextureAvailable with the view size, later onSurfaceTextureSizeChanged), as the window's renderer gives it.
package devicestandin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTextureView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(TextureView.class)
public class ShadowShownTextureView extends ShadowTextureView {
    @RealObject
    private TextureView real;
    private SurfaceTexture surface;

    @Implementation
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        reflector(TextureViewReflector.class, real).onSizeChanged(w, h, oldw, oldh);
        TextureView.SurfaceTextureListener listener = real.getSurfaceTextureListener();
        if (w == 0 || h == 0 || listener == null) return;
        if (surface == null) {
            surface = new SurfaceTexture(false);
            listener.onSurfaceTextureAvailable(surface, w, h);
        } else {
            listener.onSurfaceTextureSizeChanged(surface, w, h);
        }
    }

    @ForType(TextureView.class)
    interface TextureViewReflector {
        @Direct
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
