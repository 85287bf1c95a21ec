package com.nd.ppt.guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.nd.ppt.guide.storage.GuideStateStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** The zoom guide shows over the slide once, goes away after 3 s and is remembered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewGuideTest {

    @Test
    public void zoomGuideShowsOnceAndRemovesItself() {
        Activity context = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slide = new FrameLayout(context);
        context.setContentView(slide);
        assertEquals(0, GuideStateStorage.loadMagnifierOperateState(context));

        ViewGuide.showZoomAndMoveGuide(context, slide);
        assertEquals(1, slide.getChildCount());
        assertEquals(GuideStateStorage.CANCEL, GuideStateStorage.loadMagnifierOperateState(context));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, slide.getChildCount());

        ViewGuide.showZoomAndMoveGuide(context, slide);
        assertEquals(0, slide.getChildCount());
    }
}
