/*
 * Hosts the air mouse screen. It moves a button image to positions the presenter computes, hides a
 * tip while a touch is held and lets the user tune X and Y sensitivity in a dialog with two seek
 * bars. onCreate builds the presenter and applies the sensitivity saved in shared preferences.
 * onResume starts the sensors, onPause stops them, and every touch is forwarded. Seek-bar changes
 * take effect and are saved only when the dialog's OK button is pressed.
 */
package com.nd.pptshell.tools.airmouse.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nd.pptshell.App;
import com.nd.pptshell.R;
import com.nd.pptshell.tools.airmouse.present.IAirMousePresenter;
import com.nd.pptshell.tools.airmouse.present.impl.AirMousePresenter;
import com.nd.pptshell.widget.CustomTitleBar;

public class AirMouseActivity extends Activity implements IAirMousePresenter.IView, View.OnClickListener {


    private IAirMousePresenter.IPresenter mPresenter;
    private Button btnImage;
    private TextView tvTips;

    private CustomTitleBar titleBar;

    /**
     * Used when no value is stored; this Y default of 35 differs from the presenter's 30 and
     * replaces it in onCreate.
     */
    private final int SENSITIVITY_DEFAULT_X = 25;
    private final int SENSITIVITY_DEFAULT_Y = 35;
    /** 滑块值与灵敏度之间的偏移量 */
    private int SEEKBAR_OFFSET_Y = 20;
    private int SEEKBAR_OFFSET_X = 10;
    /**
     * 当前滑块的值
     */
    private int sensorSensitivityX = 25;
    private int sensorSensitivityY = 35;
    private SeekBar sb_x, sb_y;
    private TextView tv_x, tv_y;
    private AlertDialog mdialog;
    private AlertDialog.Builder builder;
    private LayoutInflater layoutInflater;
    private View myDialogView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_mouse);

        btnImage = (Button) this.findViewById(R.id.btn_image);
        tvTips = (TextView) this.findViewById(R.id.tv_tips);
        titleBar = (CustomTitleBar) this.findViewById(R.id.titleBar);

        mPresenter = new AirMousePresenter();
        mPresenter.setView(this);

        titleBar.setOnClickRightTitleListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mdialog is created in initSeekBar later in onCreate, before any title click can
                // arrive.
                mdialog.show();
            }
        });

        /**为灵敏度赋初值*/
        sensorSensitivityX = getCoffXFromPref();
        sensorSensitivityY = getCoffYFromPref();

        /**　设置灵敏度*/
        mPresenter.setGyroSensitivity(sensorSensitivityX, sensorSensitivityY);

        /**　初始化SeekBar*/
        initSeekBar();

    }

    private void initSeekBar() {

        layoutInflater = LayoutInflater.from(this);
        myDialogView = layoutInflater.inflate(R.layout.seekbar_airmouse_sensitivity, null);

        myDialogView.findViewById(R.id.ok).setOnClickListener(this);


        builder = new AlertDialog.Builder(this);
        builder.setView(myDialogView);


        sb_x = (SeekBar) myDialogView.findViewById(R.id.sb_x);
        /** 设置灵敏度初值*/
        sb_x.setProgress(sensorSensitivityX - SEEKBAR_OFFSET_X);
        // Max 30 lets the X sensitivity reach 40.
        sb_x.setMax(40 - SEEKBAR_OFFSET_X);
        sb_x.setKeyProgressIncrement(1);
        tv_x = (TextView) myDialogView.findViewById(R.id.tv_x);
        tv_x.setText("X轴： " + sensorSensitivityX);


        mdialog = builder.create();

        sb_x.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sensorSensitivityX = SEEKBAR_OFFSET_X + progress;
                tv_x.setText("X轴： " + sensorSensitivityX);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        sb_y = (SeekBar) myDialogView.findViewById(R.id.sb_y);
        // Example: Y 35 gives progress 15; max 30 lets it reach 50.
        sb_y.setProgress(sensorSensitivityY - SEEKBAR_OFFSET_Y);
        sb_y.setMax(50 - SEEKBAR_OFFSET_Y);
        sb_y.setKeyProgressIncrement(1);
        tv_y = (TextView) myDialogView.findViewById(R.id.tv_y);
        tv_y.setText("Y轴： " + sensorSensitivityY);
        sb_y.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                sensorSensitivityY = SEEKBAR_OFFSET_Y + progress;
                tv_y.setText("Y轴： " + sensorSensitivityY);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Every touch is forwarded; the presenter acts only on DOWN, UP and CANCEL.
        mPresenter.doTouchEvent(event);

        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensor registration follows the visible lifecycle, so no events arrive while the screen
        // is paused.
        mPresenter.startSensors();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.stopSensors();
    }


    // region 实现 View 方法

    @Override
    public Context getContext() {
        // Used by the presenter for the sensor service and the screen size.
        return this;
    }

    @Override
    public void invalidate(float x, float y) {
        // Coordinates place the button's top-left corner in pixels.
        btnImage.setX(x);
        btnImage.setY(y);
    }

    @Override
    public void onSensorStart() {
        tvTips.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onSensorStop() {
        tvTips.setVisibility(View.VISIBLE);
    }

    /**
     * Left empty: the presenter is created directly in onCreate.
     */
    @Override
    public void setPresenter(IAirMousePresenter.IPresenter presenter) {

    }
    // endregion 实现 View 方法

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.ok) {

            // Apply first, then persist. Closing the dialog any other way leaves the seek-bar
            // values pending; the bars still show them, and the next OK uses them.
            mPresenter.setGyroSensitivity(sensorSensitivityX, sensorSensitivityY);
            setSensitivityCoffIntoPref(sensorSensitivityX, sensorSensitivityY);
            if (mdialog.isShowing()) {
                mdialog.dismiss();
            }
        }
    }

    /**
     * 存灵敏度系数
     */
    private void setSensitivityCoffIntoPref(int scx, int scy) {
        // Keys must match those read by getCoffXFromPref and getCoffYFromPref.
        SharedPreferences.Editor editor = App.getPreferences().edit();
        editor.putInt("GyroSensitivityX", scx);
        editor.putInt("GyroSensitivityY", scy);
        // apply saves in the background without blocking the UI thread.
        editor.apply();
    }

    /**
     * 获取灵敏度系数x
     */
    private int getCoffXFromPref() {
        // Falls back to the default when the key has never been written.
        return App.getPreferences().getInt("GyroSensitivityX", SENSITIVITY_DEFAULT_X);
    }

    /**
     * 获取灵敏度系数y
     */
    private int getCoffYFromPref() {
        return App.getPreferences().getInt("GyroSensitivityY", SENSITIVITY_DEFAULT_Y);
    }
}
