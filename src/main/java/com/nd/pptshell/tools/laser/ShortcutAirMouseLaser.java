/*
 * Turns phone motion into remote laser-pointer coordinates. Opening registers for gravity and
 * gyroscope events at game rate; while a long press holds isSensorWorking true, each event's
 * values are copied and queued on a single-thread executor. Gravity events rebuild an axis-angle
 * rotation matrix from the gravity direction. Gyroscope events project the angular rates through
 * that matrix, scale them by the sensitivities, add them to a cursor clamped inside the screen,
 * and send the cursor as fractions of screen size with a capped millisecond interval. Closing
 * unregisters the sensors and shuts the executor down; the next open creates a new one.
 */
package com.nd.pptshell.tools.laser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nd.pptshell.R;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.toolsetting.type.ColorType;
import com.nd.pptshell.toolsetting.type.SizeType;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.view.utils.ViewUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShortcutAirMouseLaser extends BaseShortcutLaser implements SensorEventListener {

    private SensorManager manager;
    private Boolean isSensorWorking = false;
    int mViewWidth;
    int mViewHeight;

    float LEFT_MARGIN = 10;
    float TOP_MARGIN =10;
    float RIGHT_MARGIN = 10;
    float BOTTOM_MARGIN = 10;
    /**
     * A row-major 3×3 matrix that is all zeros until the first gravity event, so gyroscope events
     * before that compute zero rotation and send the unchanged cursor.
     */
    private double[] rotationMatrix = new double[9];

    /**
     * Kept in screen pixels and never reset, so reopening resumes from the last cursor position
     * rather than from (100,100).
     */
    private float mCurrentX = 100; // 鼠标坐标的X
    private float mCurrentY = 100; // 鼠标坐标的Y
    /**
     * The first gyroscope event after construction only clears this flag and moves nothing.
     */
    private Boolean isFirstTime = true;

    /**
     * Turns a projected rate into a per-event pixel step: a projected rate of 0.2 gives 0.2 × 25 =
     * 5 px horizontally.
     */
    public float xGyroSensitivity = 25.0f; // x轴敏感度
    public float yGyroSensitivity = 30.0f; // y轴敏感度
    protected double mPreviousGyroX = 0;
    protected double mPreviousGyroY = 0;
    /**
     * Holds the timestamp, in nanoseconds, of the last event whose coordinate was sent; it starts
     * at 0.
     */
    private long lastDelayMs = 0;
    private boolean isAvailable = true;
    private boolean isWrongDirection = false;
    private boolean isDirectionChecked = false;

    // 线程池
    private ExecutorService executor = Executors.newFixedThreadPool(1);

    public ShortcutAirMouseLaser(Activity act){
        super(act);
    }

    @Override
    public void onOpenLaser() {
        startSensors();
    }

    @Override
    public void onCloseLaser() {
        stopSensors();
    }

    @Override
    public void onLongClickListener() {
        isSensorWorking = true;
    }

    @Override
    public void onLongClickUpListener() {
        isSensorWorking = false;
    }

    @Override
    public void onLongClickMovingListener() {
    }

    @Override
    public void onTouchModeStartLaser(float eventX, float eventY, long moveTimeInterval) {

    }

    public boolean startSensors() {
        // Cleared on every open, so the upside-down check is redone with the device's current
        // pose.
        isDirectionChecked = false;
        // stopSensors shuts the executor down, and a shut-down executor accepts no new tasks, so a
        // fresh one is created here on reopen.
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }
        manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // 正常传感器
        isAvailable = manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_GRAVITY),
                SensorManager.SENSOR_DELAY_GAME);
        // The && short-circuits: the gyroscope is registered only if the gravity registration
        // succeeded, and the toast shows when either one fails.
        isAvailable = isAvailable && manager.registerListener(this,
                manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
        if(!isAvailable){
            ToastHelper.showShortToast(activity,activity.getString(R.string.toast_tool_laser_not_allowed_hint));
        }
        return isAvailable;

    }

    public void stopSensors() {
        if (manager != null) {
            manager.unregisterListener(this);
        }
        executor.shutdown();
    }
    @Override
    public void onSensorChanged(final SensorEvent event) {
        // This check runs on the sensor thread even without a long press. A z reading below −8
        // sets isWrongDirection and one above 0 clears it (for example 9.8 clears it); readings in
        // between leave the check open for the next gravity event.
        if(!isDirectionChecked&&event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            // Decide once whether the device is held upside down
            if (event.values[2] < -8) {
                isWrongDirection = true;
                isDirectionChecked = true;
            } else if (event.values[2] > 0) {
                isWrongDirection = false;
                isDirectionChecked = true;
            }
        }
        if(isSensorWorking) {
            // Values and timestamp are copied on the sensor thread because the framework may reuse
            // the SensorEvent object after this callback returns.
            final float[] values = event.values.clone();
            final long timestamp = event.timestamp;
            final int sensorType = event.sensor.getType();
            // One worker thread, so sensor work runs one task at a time in submission order, and
            // the cursor and rotation matrix are only touched from that thread.
            executor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            // isSensorWorking is checked again when the task runs, so tasks still
                            // queued after the press is released are dropped.
                            if (activity != null && !activity.isFinishing() && isSensorWorking) {
                                // The handlers read these fields rather than the event, so they
                                // see the copy taken for this task.
                                eventValues = values;
                                eventTimestamp = timestamp;
                                switch (sensorType) {
                                    case Sensor.TYPE_GYROSCOPE:
                                        gyroChanged(event);
                                        break;
                                    case Sensor.TYPE_GRAVITY:
                                        //angle method
                                        gravityChanged(event);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
            );
        }
    }
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Copies of the event being handled, written and read only on the worker thread.
    private float[] eventValues;
    private long eventTimestamp;

    private void gyroChanged(SensorEvent event) {
        // Screen size is read again on every event, so the clamp and the ratios follow orientation
        // changes.
        mViewWidth = ViewUtils.getScreenWidth(activity); // 当前屏幕的宽度
        mViewHeight = ViewUtils.getScreenHegiht(activity); // 当前屏幕的高度

        float xGyro = eventValues[0];
        float yGyro = eventValues[1];
        float zGyro = eventValues[2];

        // The rates are projected onto the third and first rows of rotationMatrix and negated; the
        // third-row value drives horizontal motion and the first-row value drives vertical motion.
        float yRotation = (float) -(xGyro * rotationMatrix[6] + yGyro
                * rotationMatrix[7] + zGyro * rotationMatrix[8]);
        float xRotation = (float) -(xGyro * rotationMatrix[0] + yGyro
                * rotationMatrix[1] + zGyro * rotationMatrix[2]);

        if(!isFirstTime) {
            mPreviousGyroX = xGyroSensitivity * yRotation;
            mPreviousGyroY = yGyroSensitivity * xRotation;

            mCurrentX = (float) (mCurrentX + mPreviousGyroX);
            mCurrentY = (float) (mCurrentY + mPreviousGyroY);
            // Clamps to a 10 px inset: on a 1080 px wide screen, a cursor at 1075 is pulled back
            // to 1070, and −3 becomes 10.
            if (mCurrentX > mViewWidth - RIGHT_MARGIN) {
                mCurrentX = mViewWidth - RIGHT_MARGIN;
            }
            if (mCurrentX < (double)LEFT_MARGIN) {
                mCurrentX = LEFT_MARGIN;
            }
            if (mCurrentY > mViewHeight - BOTTOM_MARGIN) {
                mCurrentY = mViewHeight - BOTTOM_MARGIN;
            }
            if (mCurrentY < (double)TOP_MARGIN) {
                mCurrentY = TOP_MARGIN;
            }

            float xRatio = mCurrentX / (float)mViewWidth;
            float yRatio = mCurrentY / (float)mViewHeight;
            // A gap of 16,666,667 ns becomes 16 ms; the first sent event, measured from
            // lastDelayMs = 0, gives a huge value that the cap turns into 20.
            long interval = eventTimestamp - lastDelayMs;
            // nanoseconds to milliseconds, capped at 20
            interval = (long) (interval / 1000000f);
            if(interval > 20)
                interval = 20;

            TalkWithServer.getInstance().getSendControlLaserPointerOrder().addCoordinateV2(xRatio, yRatio,
                    (int)interval);
            lastDelayMs = eventTimestamp;
        } else {
            isFirstTime = false;
        }
    }

    private void gravityChanged(SensorEvent event) {
        float[] gravityVector = eventValues;
        Log.e("LASER",""+gravityVector[0]+"|"+gravityVector[1]+"|"+gravityVector[2]);
        if(isWrongDirection) {
            // Negates the copied values in place when the device was detected upside down.
            gravityVector[0] *= -1;
            gravityVector[1] *= -1;
            gravityVector[2] *= -1;
        }
        // Compute the norm of the gravity vector
        float gravityNorm = (float) Math.sqrt(gravityVector[0]
                * gravityVector[0] + gravityVector[1] * gravityVector[1]
                + gravityVector[2] * gravityVector[2]);
        // Compute the angle between the z axis and the gravity vector
        float angle;
        // A near-zero norm would make the division meaningless, so the angle falls back to 0.
        if (gravityNorm <= 0.05f) {
            angle = 0;
        } else {
            // Example: gravity (0, 0, 9.8) gives acos(1) = 0, and gravity (0, 9.8, 0) gives π/2.
            angle = (float) Math.acos(gravityVector[2] / gravityNorm);
        }
        // compute the vector cross product gravityVector x (0,0,1)
        float[] axis = new float[] { gravityVector[1], -gravityVector[0], 0f };
        // The cross product's z component is always 0, so the axis lies in the device's x-y plane
        // and its norm uses only x and y.
        float normAxis = (float) Math.sqrt(axis[0] * axis[0] + axis[1]
                * axis[1]);
        if (normAxis <= 0.05f) {
            if (Math.abs(axis[1]) == 0.05f) {
                axis[0] = 1f;
                axis[1] = 0f;
                if(axis[2] >= 0)
                    angle = (float) Math.PI;
                else
                    angle = 0;
            }
        } else {
            // The axis is normalised only when the horizontal part of gravity exceeds 0.05;
            // otherwise it is kept as computed.
            axis[0] /= normAxis;
            axis[1] /= normAxis;
        }
        // Compute the rotation matrix
        double sin = (float) Math.sin(angle);
        // sin and cos are rounded to float before widening to double; together with the axis they
        // fill an axis-angle (Rodrigues) rotation matrix row by row.
        double cos = (float) Math.cos(angle);
        double omcos = 1.0f - cos;
        double[] rotationAux = new double[] {
                axis[0] * axis[0] * omcos + cos,
                axis[0] * axis[1] * omcos - axis[2] * sin,
                axis[0] * axis[2] * omcos + axis[1] * sin,
                axis[0] * axis[1] * omcos + axis[2] * sin,
                axis[1] * axis[1] * omcos + cos,
                axis[1] * axis[2] * omcos - axis[0] * sin,
                axis[0] * axis[2] * omcos - axis[1] * sin,
                axis[1] * axis[2] * omcos + axis[0] * sin,
                axis[2] * axis[2] * omcos + cos };
        rotationMatrix = rotationAux;
    }

    /**
     * Sends the same colour and width orders as BaseLaser.beforeOpen but does not touch the global
     * laser flag, the menu or the panels; colour codes 6 and 7 go out as 1 and 2.
     */
    @Override
    public void beforeOpen() {
        // 设置空中鼠标默认大小
        laserSize = SizeType.SIZE_LARGE.getWidth();

        // 添加空中鼠标默认颜色红色
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(activity);
        // 画笔颜色
        laserColor = sharedPreferencesUtil.getInt("last_color",
                ColorType.COLOR_RED.getCode());
        // 颜色特殊处理
        if (laserColor == 6 || laserColor == 7) {
            TalkWithServer.getInstance().getSendControlLaserPointerOrder()
                    .sendColorOrder(laserColor - 5);
        } else {
            // 设置颜色
            TalkWithServer.getInstance().getSendControlLaserPointerOrder()
                    .sendColorOrder(
                            Color.parseColor(ColorType.getTypeByCode(laserColor).getValue()));
        }
        // 发送激光笔宽度
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendWidthOrder(laserSize);
    }

    /**
     * Only sends the end order; the sensors are stopped separately by closeLaser.
     */
    @Override
    public void beforeClose() {
        // 关闭激光笔
        TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
    }
}
