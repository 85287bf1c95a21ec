// Stands in for the phone's motion sensors under Robolectric: the accelerometer, gravity sensor and gyroscope that the
// app's lasers, air mouse and camera ask for, and the readings they report to the listeners registered for each.
package devicestandin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public final class PhoneSensors {
    private static final String[] NAMES = {"accelerometer", "gravity", "gyroscope"};
    private static final int[] TYPES = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GRAVITY, Sensor.TYPE_GYROSCOPE};

    private PhoneSensors() {
    }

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
        shadowOf(m).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values)
                .setTimestamp(SystemClock.elapsedRealtimeNanos()).build(), sensor);
    }
}
