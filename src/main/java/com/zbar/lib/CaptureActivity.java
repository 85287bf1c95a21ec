package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nd.pptshell.QrCodeDealActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.common.util.WifiConditionUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.ScanQrUtil;
import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureActivityHandler;

/**
 * The QR scan screen. A PC's code starts the link (or, when it names a Wi-Fi the phone is not on,
 * the join screen, which links after joining) and closes the screen with the text as the "result"
 * extra; any other code shows the failure dialog, whose button resumes scanning.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
    private static final String Tag = "CaptureActivity";
    public static final String EXTRA_RESULT = "result";
    private CaptureActivityHandler handler;
    private boolean hasSurface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zbar_activity_capture);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (Exception e) {
            Log.e(Tag, "open camera failed: " + e);
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this);
        }
    }

    public Handler getHandler() {
        return handler;
    }

    public void handleDecode(String result) {
        if (!ScanQrUtil.handleScanQrResult(result)) {
            ScanQrUtil.showScanFailureDialog(this, handler);
            return;
        }
        String wifiName = qrField(result, "wifi=");
        if (!TextUtils.isEmpty(wifiName) && !WifiConditionUtils.isConnectedSpecifiedWifi(this, wifiName)) {
            startActivity(new Intent(this, QrCodeDealActivity.class)
                    .putExtra("wifiInfo", new String[]{wifiName, qrField(result, "wifipwd=")})
                    .putExtra("scanQrResult", result));
        } else {
            ScanQrUtil.startCreateLink(this, true);
        }
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, result));
        finish();
    }

    /** The value of a "key=value" field after the PC's addresses, or "" when the code has none. */
    private static String qrField(String result, String key) {
        for (String field : result.split("&")) {
            if (field.startsWith(key)) {
                return field.substring(key.length());
            }
        }
        return "";
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
