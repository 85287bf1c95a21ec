// Stands in for the phone's video recorder under Robolectric: a recording lands in its output file (an MP4 box of the
// time recorded), the media retriever then knows its length and first frame (what the camera saw), and it stops itself at its maximum duration.
package devicestandin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Robolectric's recorder (state and settings), which also writes what it recorded. */
@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {
    @RealObject
    private MediaRecorder realRecorder;
    private final Handler main = new Handler(Looper.getMainLooper());
    private long startedAt;
    private final Runnable limit = () -> {
        if (getInfoListener() != null) {
            getInfoListener().onInfo(realRecorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        }
    };

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
        if (getMaxDuration() > 0) main.postDelayed(limit, getMaxDuration());
    }

    @Implementation
    @Override
    protected void stop() {
        main.removeCallbacks(limit);
        super.stop();
        long ms = SystemClock.uptimeMillis() - startedAt;
        if (getMaxDuration() > 0) ms = Math.min(ms, getMaxDuration());
        String path = getOutputPath();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(path))) {
            out.writeInt(16);
            out.writeBytes("ftypmp42");
            out.writeInt(0);
            byte[] media = new byte[(int) Math.min(ms, 1 << 20)];
            for (int i = 0; i < media.length; i++) media[i] = (byte) (i * 7 + ms);
            out.writeInt(8 + media.length);
            out.writeBytes("mdat");
            out.write(media);
        } catch (IOException e) {
            throw new RuntimeException("stop failed: " + e.getMessage());
        }
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        Bitmap frame = Bitmap.createBitmap(Math.max(1, getVideoWidth()), Math.max(1, getVideoHeight()), Bitmap.Config.ARGB_8888);
        String image = System.getProperty(ShadowFileCamera.SETTING);
        ShadowFileCamera.seen(new Canvas(frame), image == null ? null : BitmapFactory.decodeFile(image)); // what the camera saw
        for (long us : new long[] {0, 1}) ShadowMediaMetadataRetriever.addFrame(path, us, frame); // its first frame, also where getFrameAtTime() looks (1 us)
    }
}
