// Stands in for the phone's motion sensors under Robolectric: the accelerometer, gravity sensor and gyroscope that the
// app's lasers, air mouse and camera ask for, and the readings they report to the listeners registered for each.
package devicestandin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** As a shadow (the start command's), a gravity listener hears the phone's gravity while registered: at rest 0 0 9.81. */
@Implements(SensorManager.class)
public class PhoneSensors extends ShadowSensorManager {
    private static final String[] NAMES = {"accelerometer", "gravity", "gyroscope"};
    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE};
    private static float[] gravity = {0f, 0f, 9.81f}; // the phone lying still, face up
    private static final java.util.Set<SensorEventListener> reporting = new java.util.HashSet<>();

    /** The phone has the sensors (Robolectric's has none). */
    public static void install(Context c) {
        SensorManager m = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        for (int type : TYPES) {
            if (m.getDefaultSensor(type) == null) shadowOf(m).addSensor(ShadowSensor.newInstance(type));
        }
    }

    /** One reading (x y z) of the named sensor, taken now, to the listeners registered for it. */
    public static void send(Context c, String name, float... values) {
        SensorManager m = (SensorManager) c.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = m.getDefaultSensor(TYPES[java.util.Arrays.asList(NAMES).indexOf(name)]);
        if (sensor.getType() == Sensor.TYPE_GRAVITY) gravity = values;
        shadowOf(m).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }

    @Implementation
    @Override
    protected boolean registerListener(SensorEventListener listener, Sensor sensor, int rate) {
        boolean on = super.registerListener(listener, sensor, rate);
        if (on && sensor != null && sensor.getType() == Sensor.TYPE_GRAVITY && reporting.add(listener)) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(new Runnable() { // it reports the phone's gravity fifty times a second while the listener is registered
                @Override
                public void run() {
                    if (!hasListener(listener, sensor)) {
                        reporting.remove(listener);
                        return;
                    }
                    listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(gravity)
                            .setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
                    main.postDelayed(this, 20);
                }
            });
        }
        return on;
    }
}
