/*
 * Hosts the scan-to-connect screen. On creation it places a connection fragment flagged to force
 * scanning, asks for storage write access under request code 256, and records an analytics event.
 * Results for codes 256, 257 and 259 go through PermissionUtils, which reports back to this
 * activity's granted or denied callbacks. Any other code goes to the fragment. A grant starts the
 * scan link, a storage denial shows a toast and finishes, and any activity result also closes the
 * screen.
 */
package com.nd.pptshell.newui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;

import com.nd.pptshell.BaseActivity;
import com.nd.pptshell.R;
import com.nd.pptshell.other.listener.MainActivityInteractionListener;
import com.nd.pptshell.tools.collection.DataAnalysisHelper;
import com.nd.pptshell.util.ConstantUtils;
import com.nd.pptshell.util.Log;
import com.nd.pptshell.util.PermissionUtils;
import com.nd.pptshell.util.ScanQrUtil;
import com.nd.pptshell.util.ToastHelper;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 创建连接Activity
 * <p/>
 */
public class CreateConnectionNewActivity extends BaseActivity implements
        PermissionUtils.OnPermissionRequestCallBack, MainActivityInteractionListener {
    private static final String Tag = "CreateConnectionNewActivity";

    private CreateConnectionNewFragemnt connectListFragment;
    /**
     * Starts in the unconnected mode and is not reassigned in this class, which lets other
     * permission codes reach the fragment.
     */
    private int mViewMode = MODE_UNCONNECT;

    private static final int MODE_UNCONNECT = 0;
    private static final int MODE_CONTROL_NORMAL = 1;

    private boolean isFirstDenyAppPermission = true;// 扫码连接这个activity第一次被拒绝权限

    public CreateConnectionNewActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_connection_new);
        initViews();
        checkAppPermission();
        DataAnalysisHelper.getInstance().eventGotoScanCodeGuide();// 点击首界面的连接主机按钮进入扫码连接的数据统计
    }

    private void initViews() {
        FragmentTransaction mTransaction = getSupportFragmentManager().beginTransaction();
        connectListFragment = new CreateConnectionNewFragemnt();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_force_scan_conn",true);
        connectListFragment.setArguments(bundle);
        // Replace rather than add, tagged with the fragment's class name, so the container holds
        // only this fragment.
        mTransaction.replace(R.id.content_container, connectListFragment,
                CreateConnectionNewFragemnt.class.getSimpleName())
                .commit();
    }


    /**
     * 版本>=Android6.0 要动态申请权限
     */
    private void checkAppPermission(){
        PermissionUtils.requestPermissions(this,"",this,256,Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * android 6.0 动态权限初始化回调
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array is treated as an error: a generic toast is shown and no callback
        // follows, so neither grant nor deny logic runs.
        if (grantResults == null || grantResults.length <= 0) {

            ToastHelper.showShortToast(this, getString(R.string.permission_exception_occurred));
            return;
        }

        switch (requestCode) {
            case 256:
            case 257:
                PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);
                break;
            case 259:// 请求使用省电模式
                PermissionUtils.dealRequestPermissionResult(requestCode, grantResults, this);
                break;
            default:
                // Codes this activity does not handle reach the fragment only while in unconnected
                // mode and only if the fragment is currently visible; otherwise they are dropped.
                if (mViewMode == MODE_UNCONNECT && connectListFragment.isVisible()) {
                    connectListFragment.dealRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 256:
            case 257:
                // Storage setup runs before the scan link is started, and only after the write
                // permission has been granted.
                ConstantUtils.initSd();
                ScanQrUtil.startCreateLink(this, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        switch (requestCode) {
            case 256:
            case 257:
                ToastHelper.showShortToast(this, "访问设备存储用于存储PC端同步过来的图片，未允许该权限则无法正常使用pc连接同步功能");
                // finish does not return early, so the flag below is still cleared after the
                // activity is told to close.
                finish();

                isFirstDenyAppPermission = false;
                break;
            // Denial of the power-saving request only informs the user; the activity stays open.
            case 259: {
                ToastHelper.showShortToast(this, R.string.no_permisstion_use_power_saving_mode);

                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(Tag, "requestCode=" + requestCode + "; resultCode=" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result closes this screen, whatever its request or result code.
        finish();
    }

    /**
     * The title bar and menu scroll callbacks required by the listener interface are left empty
     * here.
     */
    @Override
    public void onTitleBarLeftClick() {

    }

    @Override
    public void onTitleBarRightClick() {

    }

    @Override
    public void onMenuScroll(float moffset) {

    }
}
