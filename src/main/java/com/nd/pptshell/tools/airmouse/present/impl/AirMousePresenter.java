/*
 * Turns gyroscope rates into an on-screen pointer position and laser-pointer coordinates sent
 * through TalkWithServer, but only while a touch is held. startSensors registers this object for
 * gravity and gyroscope events, and onSensorChanged routes each event by sensor type.
 * gravityChanged rebuilds a rotation matrix from the gravity vector. gyroChanged projects the
 * angular rate through that matrix, scales it by sensitivity, clamps the pointer inside margins
 * and pushes it to the view and the server. doTouchEvent switches the flow on and off, setView
 * must run before startSensors, and startSensors before stopSensors.
 */
package com.nd.pptshell.tools.airmouse.present.impl;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.tools.airmouse.present.IAirMousePresenter;
import com.nd.view.utils.ViewUtils;

public class AirMousePresenter implements IAirMousePresenter.IPresenter, SensorEventListener {


    private IAirMousePresenter.IView mView;

    /**
     * True from a touch DOWN until UP or CANCEL; while false, onSensorChanged drops every sensor
     * event.
     */
    private Boolean isSensorWorking = false;


    private SensorManager manager;


    /**
     * Row-major 3x3 matrix written by gravityChanged; it is all zeros until the first gravity
     * event, so gyro motion yields zero movement until then.
     */
    private double[] rotationMatrix = new double[9];
    /**
     * Pixel insets that keep the pointer off the screen edges.
     */
    float LEFT_MARGIN = 10;
    float TOP_MARGIN = 10;
    float RIGHT_MARGIN = 10;
    float BOTTOM_MARGIN = 10;
    int mViewHeight ;
    int mViewWidth;


    /**
     * Pointer position in pixels; it starts at (100,100) and carries over from one touch to the
     * next.
     */
    private float mCurrentX = 100;
    private float mCurrentY = 100;
    /**
     * Set to false by the first gyro event and never reset, so only that one event after
     * construction is skipped.
     */
    private Boolean isFirstTime = true;

    /**
     * Pixels moved per rad/s in each gyro event; setGyroSensitivity replaces these defaults.
     */
    public float xGyroSensitivity = 25;
    public float yGyroSensitivity = 30;

    protected double mPreviousGyroX = 0;
    protected double mPreviousGyroY = 0;


    @Override
    public void setView(IAirMousePresenter.IView view) {
        mView = view;
    }


    @Override
    public void startSensors() {
        // The context comes from the view, so setView must be called first.
        manager = (SensorManager) mView.getContext().getSystemService(Context.SENSOR_SERVICE);

        Sensor gravitySensor = manager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        // Both sensors deliver to this same listener at game rate; onSensorChanged tells them
        // apart by type.
        manager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);

        Sensor gyroSensor = manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        manager.registerListener(this, gyroSensor, SensorManager.SENSOR_DELAY_GAME);

    }

    @Override
    public void stopSensors() {
        manager.unregisterListener(this);
    }

    @Override
    public void doTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL change state; other actions are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            isSensorWorking = true;
            mView.onSensorStart();

        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            isSensorWorking = false;
            mView.onSensorStop();
            // Lifting or cancelling the touch tells the server the pointer sequence has ended.
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().sendEndOrderV2();
        }
    }

    @Override
    public void setGyroSensitivity(float x, float y) {
        xGyroSensitivity = x;
        yGyroSensitivity = y;

    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        // Outside a touch the rotation matrix is not refreshed either, so the first gyro events of
        // a touch use the orientation from the previous touch.
        if (isSensorWorking) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_GRAVITY:
                    gravityChanged(event);
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    gyroChanged(event);
                    break;
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Despite the name, holds the previous gyro event timestamp in nanoseconds; it starts at 0.
     */
    private long lastDelayMs = 0;


    /**
     * 在没有重力加速度干扰的情况下 陀螺仪数据, x,y,z 方向有顺逆时针的旋转产生系变化，
     * X: 绕X轴的旋转角速(垂直于X轴方向的通过轴的旋转量)）
     * Y:绕Y轴的旋转角速
     * Z:绕Z轴的旋转角速
     * <p/>
     * 单位 rad/s 弧度/秒，乘以灵敏度后作为像素偏移量
     */
    private void gyroChanged(SensorEvent event) {

        mViewWidth = ViewUtils.getScreenWidth(mView.getContext());
        mViewHeight =  ViewUtils.getScreenHegiht(mView.getContext());
        float x, y, z;
        float omegaX, omegaY;

        x = event.values[0];
        y = event.values[1];
        z = event.values[2];

        // Each rate is a dot product with one matrix row; with the device lying flat the matrix is
        // the identity, so omegaX = -z rate and omegaY = -x rate.
        omegaX = (float) -(x * rotationMatrix[6] + y * rotationMatrix[7] + z * rotationMatrix[8]);
        omegaY = (float) -(x * rotationMatrix[0] + y * rotationMatrix[1] + z * rotationMatrix[2]);

        if (isFirstTime) {
            isFirstTime = false;
        } else {
            // Example: omegaX 0.2 rad/s times sensitivity 25 moves the pointer 5 px in this event.
            float x_omega = omegaX * xGyroSensitivity;
            float y_omega = omegaY * yGyroSensitivity;

            float gyroX = x_omega;
            float gyroY = y_omega;

            mPreviousGyroX = gyroX;
            mPreviousGyroY = gyroY;

            mCurrentX += mPreviousGyroX;
            mCurrentY += mPreviousGyroY;

            // Example: for a screen 1080 px wide, x stays within [10, 1070].
            if (mCurrentX > mViewWidth - RIGHT_MARGIN)
                mCurrentX = (mViewWidth - RIGHT_MARGIN);

            if (mCurrentX < LEFT_MARGIN)
                mCurrentX = LEFT_MARGIN;

            if (mCurrentY > mViewHeight - BOTTOM_MARGIN)
                mCurrentY = mViewHeight - BOTTOM_MARGIN;

            if (mCurrentY < TOP_MARGIN)
                mCurrentY = TOP_MARGIN;

            mView.invalidate(mCurrentX, mCurrentY);

            // Position as a fraction of the screen, e.g. 540 / 1080 = 0.5, which is what the
            // server receives.
            float xRadio = mCurrentX / mViewWidth;
            float yRadio = mCurrentY / mViewHeight;

            // Nanosecond gap converted to milliseconds and capped at 20, e.g. 16,000,000 ns gives
            // 16; on the first send lastDelayMs is 0, so the cap yields 20.
            long delay = event.timestamp - lastDelayMs;
            delay = (long) (delay / 1000000f);
            delay = delay > 20 ? 20 : delay;

            TalkWithServer.getInstance().getSendControlLaserPointerOrder().addCoordinateV2(
                    xRadio, yRadio, (int) delay);
            lastDelayMs = event.timestamp;

        }


    }

    /**
     * 重力加速度在xyz上的分量值,由此值计算出倾斜角度
     * 当x轴指向正上方时 数据变化为 【x = g】
     * 当z轴指向正上方时  数据变化为【z = g】
     * 当y轴指向正上方时   数据变化为 【y = -g】
     * 可以理解为重力的反方向测得了实际重力加速度，又减去重力变为零
     */
    private void gravityChanged(SensorEvent event) {

        // Builds the rotation taking the gravity direction onto the device z axis, in axis-angle
        // form.
        float[] a = event.values;
        float mag = (float) Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]);

        float angle;
        // A near-zero gravity magnitude would make the acos division unstable, so the angle is
        // forced to 0.
        if (mag <= 0.05f)
            angle = 0;
        else
            angle = (float) Math.acos(a[2] / mag);

        // Axis is the cross product of gravity with (0,0,1), perpendicular to both.
        float[] rotationAxis = new float[]{a[1], -a[0], 0};
        // Gravity almost along z leaves no usable axis: x is used, with angle 0 (identity) when
        // facing up or π when facing down; e.g. a = (0,0,9.81) gives the identity.
        if (Math.abs(rotationAxis[0]) <= 0.05f && Math.abs(rotationAxis[1]) <= 0.05f) { // setting to 1,0,0
            rotationAxis[0] = 1;
            rotationAxis[1] = 0;
            angle = (a[2] >= 0) ? 0 : (float) Math.PI;
        } else {
            // normalize
            float d = (float) Math.sqrt(rotationAxis[0] * rotationAxis[0] + rotationAxis[1] * rotationAxis[1]);
            // This branch has at least one component above 0.05, so d exceeds 0.05 and the
            // division is well defined.
            rotationAxis[0] /= d;
            rotationAxis[1] /= d;
        }

        // calculate sin/cos
        double sin = (float) Math.sin(angle);
        double cos = (float) Math.cos(angle);

        double oneMinusCos = 1 - cos;

        double[] rotationAux = new double[9];

        // Rodrigues' formula R = cosθ·I + sinθ·[k]× + (1−cosθ)·k·kᵀ; since rotationAxis[2] is 0,
        // the terms using it vanish.
        rotationAux[0] = rotationAxis[0] * rotationAxis[0] * oneMinusCos + cos;
        rotationAux[1] = rotationAxis[0] * rotationAxis[1] * oneMinusCos - rotationAxis[2] * sin;
        rotationAux[2] = rotationAxis[0] * rotationAxis[2] * oneMinusCos + rotationAxis[1] * sin;
        rotationAux[3] = rotationAxis[0] * rotationAxis[1] * oneMinusCos + rotationAxis[2] * sin;
        rotationAux[4] = rotationAxis[1] * rotationAxis[1] * oneMinusCos + cos;
        rotationAux[5] = rotationAxis[1] * rotationAxis[2] * oneMinusCos - rotationAxis[0] * sin;
        rotationAux[6] = rotationAxis[0] * rotationAxis[2] * oneMinusCos - rotationAxis[1] * sin;
        rotationAux[7] = rotationAxis[1] * rotationAxis[2] * oneMinusCos + rotationAxis[0] * sin;
        rotationAux[8] = rotationAxis[2] * rotationAxis[2] * oneMinusCos + cos;

        // Replaces the whole array; the next gyroChanged reads it.
        rotationMatrix = rotationAux;


    }

}
