/*
 * Turns the phone into an air mouse for the remote laser pointer. While the user holds a touch
 * view, gyroscope rates move a cursor whose position is sent to the server as fractions of the
 * screen size. Opening the laser registers gravity and gyroscope listeners and swaps the play
 * views for the touch views, and closing reverses this and shuts the worker. Each sensor event is
 * copied and handed to one worker thread. There gravity events rebuild rotationMatrix, and
 * gyroscope events project the rates through it to move and clamp the cursor. onTouchView, called
 * by the touch views, opens and closes the gate that lets events through.
 */
package com.nd.pptshell.tools.laser;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;

import com.nd.pptshell.R;
import com.nd.pptshell.command.LandToolbarCommand;
import com.nd.pptshell.socket.TalkWithServer;
import com.nd.pptshell.toolsetting.type.PanelType;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.view.utils.ViewUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AirMouseLaser extends BaseLaser implements SensorEventListener, AirMouseView.OnAirMouseViewListener {

    private SensorManager manager;

    private AirMouseView airMouseView;
    private AirMouseLandscapeView airMouseViewLand;

    private View playViewPort,playViewLand;
    private View floatingView;
    private View pageControl;

    /**
     * Gate set by onTouchView. Sensor events are dropped while it is false, but the direction
     * check in onSensorChanged still runs.
     */
    private Boolean isSensorWorking = false;
    /**
     * Pixel margins that keep the cursor on screen. With a 1080-pixel width, x stays within
     * 10..1070.
     */
    float LEFT_MARGIN = 10, TOP_MARGIN = 10, RIGHT_MARGIN = 10, BOTTOM_MARGIN = 10;
    /**
     * Row-major 3x3 rotation built by gravityChanged. It starts as all zeros, so gyro events
     * before the first gravity event give x and y of 0 and the cursor stays put.
     */
    private double[] rotationMatrix = new double[9];
    /**
     * Cursor position in screen pixels, kept between gyro events and clamped to the margins.
     */
    private float mCurrentX = 100f;
    private float mCurrentY = 100f;
    /**
     * Set until a gyro event is handled; that first event only clears it and moves nothing.
     */
    private Boolean isFirstTime = true;
    /**
     * Pixels moved per reading for each unit of projected rotation rate; the same rate moves y a
     * little more than x.
     */
    public float xGyroSensitivity = 25.f;
    public float yGyroSensitivity = 30.f;
    protected double mPreviousGyroX = 0;
    protected double mPreviousGyroY = 0;

    /**
     * Timestamp in nanoseconds of the last gyro event whose coordinate was sent, or 0 before any
     * send.
     */
    private long lastDelayMs = 0;
    /**
     * Result of the last startSensors call; a touch while it is false shows a toast.
     */
    private boolean isAvailable = true;

    public AirMouseLaser(Activity act, View fragmentView) {
        super(act, fragmentView);
        airMouseView = (AirMouseView) fragmentView.findViewById(R.id.view_air_mouse);
        airMouseView.setAirMouseViewListener(this);
        airMouseViewLand = (AirMouseLandscapeView) fragmentView.findViewById(R.id.view_air_mouse_land);
        airMouseViewLand.setAirMouseViewListener(this);

        playViewPort = fragmentView.findViewById(R.id.playview_layer_port);
        playViewLand = fragmentView.findViewById(R.id.playview_container_land);
        floatingView = fragmentView.findViewById(R.id.floating_palette_container_port);
        pageControl = fragmentView.findViewById(R.id.view_page_control);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onOpenLaser() {
        startSensors();

        // Shows both touch views, portrait and landscape, in place of both play views and the
        // floating palette.
        playViewPort.setVisibility(View.GONE);
        playViewLand.setVisibility(View.GONE);
        floatingView.setVisibility(View.GONE);

        airMouseView.setVisibility(View.VISIBLE);
        airMouseViewLand.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCloseLaser() {
        stopSensors();
        // Shutting down leaves already queued tasks to finish but rejects new ones; startSensors
        // makes a new worker when it finds this executor shut down.
        executor.shutdown();

        airMouseView.setVisibility(View.GONE);
        airMouseViewLand.setVisibility(View.GONE);

        floatingView.setVisibility(View.VISIBLE);
        playViewPort.setVisibility(View.VISIBLE);
        playViewLand.setVisibility(View.VISIBLE);
    }

    // 传感器检测
    private boolean isWrongDirection = false;
    /**
     * Cleared by startSensors, so each opening learns the holding direction again from the first
     * decisive gravity reading.
     */
    private boolean isDirectionChecked = false;

    /**
     * Unregisters first so each call starts from no registrations. Because of the &&, the
     * gyroscope is registered only if gravity registration succeeded, and true is returned only
     * when both succeed.
     */
    public boolean startSensors() {
        isDirectionChecked = false;

        manager = (SensorManager) activity.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        stopSensors();
        // A shut-down executor throws on execute, so a fresh single-thread worker is needed before
        // events arrive.
        if (executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(1);
        }

        isAvailable = manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_GRAVITY), SensorManager.SENSOR_DELAY_GAME);
        isAvailable = isAvailable && manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);

        return isAvailable;
    }

    /*
     * unregister listener
     */
    public void stopSensors() {
        // Does nothing before startSensors has set manager; an exception from unregistering is
        // printed and swallowed.
        try {
            if (manager != null) {
                manager.unregisterListener(this);
            }
        } catch (Exception ignorable) {
            ignorable.printStackTrace();
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // This runs before the touch gate, so the orientation is learned even while the view is
        // untouched. A z value below -8 marks the device as reversed and one above 0 as normal.
        // Values in between leave it unchecked, and later events try again.
        if(!isDirectionChecked && event.sensor.getType() == Sensor.TYPE_GRAVITY){
            if(event.values[2]<-8) {
                isWrongDirection = true;
                isDirectionChecked = true;
            }else if(event.values[2]>0) {
                isWrongDirection = false;
                isDirectionChecked = true;
            }
        }
        if (isSensorWorking == false)
            return;
        // The framework may reuse the event object after this callback returns, so values,
        // timestamp and type are copied before the task is queued.
        final float[] values = event.values.clone();
        final long timestamp = event.timestamp;
        final int sensorType = event.sensor.getType();
        // The single-thread executor runs these tasks one at a time in arrival order, so gravity
        // and gyro handling do not interleave on the shared fields.
        executor.execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (activity != null && !activity.isFinishing()) {
                    // Checked again because the touch may have ended between queuing and running;
                    // such late tasks send nothing.
                    if (isSensorWorking == false)
                        return;
                    // The handlers read these copies, not the arrays of the event passed to them.
                    eventValues = values;
                    eventTimestamp = timestamp;
                    switch (sensorType) {
                        case Sensor.TYPE_GYROSCOPE:
                            gyroChanged(event);
                            break;
                        case Sensor.TYPE_GRAVITY:
                            gravityChanged(event);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
    private ExecutorService executor = Executors.newFixedThreadPool(1);
    // Copies of the event being handled, written and read only on the worker thread.
    private float[] eventValues;
    private long eventTimestamp;
    /**
     * Rates are projected through the third and first rows of rotationMatrix into x and y,
     * negated, scaled by the sensitivities and added to the cursor. Example: lying flat gives the
     * identity matrix, so a rate of (0,0,1) gives x=-1 and deltaDx=-25, and the cursor moves from
     * 100 to 75.
     */
    private void gyroChanged(SensorEvent event) {

        mViewWidth = ViewUtils.getScreenWidth(activity);
        mViewHeight = ViewUtils.getScreenHegiht(activity);
        float gyroX = eventValues[0];
        float gyroY = eventValues[1];
        float gyroZ = eventValues[2];
        Log.d("laser gyroChanged", gyroX + "," + gyroY + "," + gyroZ);
        float x = -(float) (gyroX * rotationMatrix[6] + gyroY * rotationMatrix[7] + gyroZ * rotationMatrix[8]);
        float y = -(float) (gyroX * rotationMatrix[0] + gyroY * rotationMatrix[1] + gyroZ * rotationMatrix[2]);

        if (isFirstTime) {
            isFirstTime = false;
        } else {
            float deltaDx = x * xGyroSensitivity;
            float deltaDy = y * yGyroSensitivity;

            mPreviousGyroX = deltaDx;
            mPreviousGyroY = deltaDy;

            mCurrentX += mPreviousGyroX;
            mCurrentY += mPreviousGyroY;

            if (mCurrentX > mViewWidth - RIGHT_MARGIN) {
                mCurrentX = mViewWidth - RIGHT_MARGIN;
            }
            if (mCurrentX < LEFT_MARGIN) {
                mCurrentX = LEFT_MARGIN;
            }
            if (mCurrentY > mViewHeight - BOTTOM_MARGIN) {
                mCurrentY = mViewHeight - BOTTOM_MARGIN;
            }
            if (mCurrentY < TOP_MARGIN) {
                mCurrentY = TOP_MARGIN;
            }

            // Sent as fractions of the screen size: x=540 on a 1080-pixel width gives 0.5.
            float xRadio = mCurrentX / (float) mViewWidth;
            float yRadio = mCurrentY / (float) mViewHeight;
            // Example: 16,000,000 ns between sends gives 16 ms. While lastDelayMs is still 0, the
            // difference is the whole timestamp, which the cap turns into 20 ms.
            long delay = eventTimestamp - lastDelayMs;

            // nanoseconds to milliseconds, capped at 20 ms
            delay = (long) (delay / 1000000.0f);
            if (delay > 20) {
                delay = 20;
            }
            TalkWithServer.getInstance().getSendControlLaserPointerOrder().addCoordinateV2(xRadio, yRadio, (int) delay);
            // Updated only after a send, so delays are measured between sent coordinates.
            lastDelayMs = eventTimestamp;
        }
    }

    int mViewWidth;
    int mViewHeight;

    /**
     * Builds the rotation that carries the gravity direction onto +z. The axis (gy, -gx, 0) is
     * gravity crossed with z, and the angle is acos(gz/|g|). Example: gravity (0, 9.8, 0) gives
     * angle π/2 and axis (1,0,0), and the matrix maps (0,1,0) to (0,0,1).
     */
    private void gravityChanged(SensorEvent event) {
        float[] accelerometerValues = eventValues;
        Log.e("LASER", accelerometerValues[0] + "|" + accelerometerValues[1] + "|" + accelerometerValues[2]);

        // Flips the copied values in place, so the logged values are the unflipped ones.
        if(isWrongDirection){
            accelerometerValues[0] = -accelerometerValues[0];
            accelerometerValues[1] = -accelerometerValues[1];
            accelerometerValues[2] = -accelerometerValues[2];
        }

        float E = accelerometerValues[0] * accelerometerValues[0] + accelerometerValues[1] * accelerometerValues[1]
                + accelerometerValues[2] * accelerometerValues[2];
        E = (float) Math.sqrt(E);

        float angle; // 旋转角的弧度
        float[] rotationAxis = new float[3]; // 旋转轴

        // A magnitude of at most 0.05 gives no usable direction, so no rotation is applied.
        if (E <= 0.05f) {
            angle = 0;
        } else {
            angle = (float) Math.acos(accelerometerValues[2] / E);
        }
        rotationAxis[0] = accelerometerValues[1];
        rotationAxis[1] = -accelerometerValues[0];
        rotationAxis[2] = 0;
        // The axis is normalized only when its length exceeds 0.05. Otherwise it is kept as is,
        // except that a y part of exactly ±0.05 becomes axis (1,0,0) with angle π; z is always 0
        // here.
        if (Math.sqrt(rotationAxis[0] * rotationAxis[0] + rotationAxis[1] * rotationAxis[1]) <= 0.05f) {
            if (Math.abs(rotationAxis[1]) == 0.05f) {
                rotationAxis[0] = 1;
                rotationAxis[1] = 0;
                if (rotationAxis[2] >= 0)
                    angle = (float) (Math.PI);
                else
                    angle = 0;
            }
        } else {
            E = (float) Math.sqrt(rotationAxis[0] * rotationAxis[0] + rotationAxis[1] * rotationAxis[1]);
            rotationAxis[0] = rotationAxis[0] / E;
            rotationAxis[1] = rotationAxis[1] / E;
        }
        // axis-angle rotation matrix (Rodrigues)
        double[] rotationMatrix_1 = new double[9];
        // C holds the sine and S the cosine of the angle.
        double C = (float) Math.sin(angle);
        double S = (float) Math.cos(angle);

        rotationMatrix_1[0] = rotationAxis[0] * rotationAxis[0] * (1.0 - S) + S;
        rotationMatrix_1[1] = rotationAxis[0] * rotationAxis[1] * (1.0 - S) - rotationAxis[2] * C;
        rotationMatrix_1[2] = rotationAxis[0] * rotationAxis[2] * (1.0 - S) + rotationAxis[1] * C;

        rotationMatrix_1[3] = rotationAxis[0] * rotationAxis[1] * (1.0 - S) + rotationAxis[2] * C;
        rotationMatrix_1[4] = rotationAxis[1] * rotationAxis[1] * (1.0 - S) + S;
        rotationMatrix_1[5] = rotationAxis[1] * rotationAxis[2] * (1.0 - S) - rotationAxis[0] * C;

        rotationMatrix_1[6] = rotationAxis[0] * rotationAxis[2] * (1.0 - S) - rotationAxis[1] * C;
        rotationMatrix_1[7] = rotationAxis[1] * rotationAxis[2] * (1.0 - S) + rotationAxis[0] * C;
        rotationMatrix_1[8] = rotationAxis[2] * rotationAxis[2] * (1.0 - S) + S;

        // The finished matrix replaces the old one in a single assignment.
        rotationMatrix = rotationMatrix_1;
    }

    /**
     * Called by the touch views with true on touch down and false on release or cancel. While
     * touching, it dismisses the light panel and, in portrait, backs out of a secondary panel. On
     * release it shows the tool settings again when the play status flag is set.
     */
    @Override
    public void onTouchView(boolean isTouch) {
        this.isSensorWorking = isTouch;
        LandToolbarCommand.showOrHideOther(isTouch);
        if (isTouch) {
            if (getToolSettingView().getCurrentPanel() == PanelType.PANEL_LIGHT) {
                getToolSettingView().dismiss();
            }
            if (getToolSettingView().isInSecondarySettingPanel() && isPortOrientation()) {
                getToolSettingView().goBack();
            }
        } else {
            if (ConstantUtils.PPT_PLAY_STATUS) {
                getToolSettingView().show();
            }
        }

        // In landscape the page control is hidden while the finger is down and shown again on
        // release.
        if(!isPortOrientation()) pageControl.setVisibility(isTouch?View.GONE:View.VISIBLE);

        // The gate opens even when the sensors are unavailable, and this toast is then the only
        // feedback.
        if (isTouch && !isAvailable) {
            ToastHelper.showShortToast(activity,activity.getString(R.string.toast_tool_laser_not_allowed_hint));
        }
    }
}
