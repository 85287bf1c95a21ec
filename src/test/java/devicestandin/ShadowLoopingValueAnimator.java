// Stands in for the phone's ValueAnimator: one set to repeat forever (ValueAnimator.INFINITE, a Lottie loop) repeats
// until the app stops it, as on a phone; Robolectric's own shadow cuts such a loop to one repeat.
package devicestandin;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.animation.ValueAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowValueAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

@Implements(ValueAnimator.class)
public class ShadowLoopingValueAnimator extends ShadowValueAnimator {
    @RealObject
    private ValueAnimator real;

    @Implementation
    @Override
    protected void setRepeatCount(int count) {
        reflector(ValueAnimatorReflector.class, real).setRepeatCount(count);
    }

    @ForType(ValueAnimator.class)
    interface ValueAnimatorReflector {
        @Direct
        void setRepeatCount(int count);
    }
}
